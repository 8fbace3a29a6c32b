// The example: does the host platform's part for one job of the ABC_DC plug-in and prints the result.
// Start: java ... example.AbcDcExample example/settings.properties JOBFILE
package example;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.note.banks.abc.dc.AbcDcMetaDataImpl;
import kd.ebg.note.banks.abc.dc.service.common.ListIdUtils;
import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailPretreatImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivablePretreatImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteinfo.atomic.AbstractNoteInfoImpl;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoBody;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoDetail;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.bank.meta.BankVersionMetaInfo;
import kd.ebg.note.common.model.AbstractNoteInfo;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Plays the host platform's part: the constructor fills the shared context from the settings, and
 * run() then performs one job against the bank version's registered services, collecting printable
 * lines.
 */
public class AbcDcExample {

    /**
     * Properties printed for a note info after each step. fields() skips any name the bean has no
     * getter for, so one list serves both payables and receivables.
     */
    private static final String[] INFO_FIELDS = {"billNo", "startNo", "endNo", "noteStatus", "cirStatus", "reserved1",
            "reserved2", "reserved3", "bankRefKey", "isRefuse"};
    /**
     * Properties printed for each Detail of a detail job; names with no getter on Detail are
     * skipped.
     */
    private static final String[] DETAIL_FIELDS = {"noteNo", "subRange", "draftType", "amount", "issueDate", "dueDate",
            "noteStatus", "cirStatus", "bankRefKey", "drawerAccName", "acceptorAccName", "payeeAccName", "holderAccNo", "applicantAcName"};

    /**
     * The only source of version data, login config, service classes and sequence id creators for
     * every job.
     */
    private final AbcDcMetaDataImpl metaData = new AbcDcMetaDataImpl();
    /**
     * Job file: "job" picks the job, and subBizType, polls, isNewECDS and clientName are read
     * directly. Every key is also tried as a setter name on the request beans by fill().
     */
    private final Properties job;

    /**
     * Must run before any job, because the services read the version, the login parameters and the
     * account from EBContext and the request context rather than from arguments.
     */
    public AbcDcExample(Properties settings, Properties job) {
        this.job = job;
        BankVersionMetaInfo versionInfo = metaData.getBankVersionMetaInfo();
        EBContext.getContext().setBankVersionID(versionInfo.getBankVersionID());
        EBContext.getContext().setBankName(versionInfo.getBankName());
        // The login parameters are kept under the keys of the version's login config.
        for (BankLoginConfig config : metaData.getBankLoginConfig()) {
            // Uses the settings value, else the config's default; when both are absent nothing is
            // put, so the parameter stays unset.
            String value = settings.getProperty(config.getKey(), config.getDefaultValue());
            if (value != null) {
                RequestContextUtils.getRequestContext().getBankParameters().put(config.getKey(), value);
            }
        }
        BankAcnt acnt = new BankAcnt();
        for (String key : settings.stringPropertyNames()) {
            // For example, "acnt.accNo=123" becomes setAccNo("123"); substring(5) drops the
            // 5-character "acnt." prefix. Keys with no matching setter are ignored.
            if (key.startsWith("acnt.")) {
                set(acnt, key.substring(5), settings.getProperty(key));
            }
        }
        RequestContextUtils.getRequestContext().setAcnt(acnt);
        // The account is both set on the request context and saved through BankAcntService.
        BankAcntService.getInstance().save(acnt);
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the settings file and args[1] is the job file.
        List<String> out = new AbcDcExample(load(args[0]), load(args[1])).run();
        for (String line : out) {
            System.out.println(line);
        }
        // Exits with status 1 when the last line is the error line that run() appends for a
        // service exception.
        if (out.get(out.size() - 1).startsWith("error: ")) {
            System.exit(1);
        }
    }

    /**
     * Runs the job named by "job" and returns the lines it printed; a service exception ends them
     * with "error: " and its message.
     */
    public List<String> run() throws Exception {
        // Only EBServiceException is turned into a line, and lines printed before it are kept; any
        // other exception leaves run() without a result.
        List<String> out = new ArrayList<>();
        try {
            // A job file without "job" runs the empty name, which gives "unknown job: ".
            run(job.getProperty("job", ""), out);
        } catch (EBServiceException e) {
            out.add("error: " + e.getMessage());
        }
        return out;
    }

    private void run(String name, List<String> out) throws Exception {
        if ("meta".equals(name)) {
            meta(out);
        } else if ("payable".equals(name)) {
            payable(out);
        } else if ("receivable".equals(name)) {
            receivable(out);
        } else if ("detail".equals(name)) {
            detail(out);
        } else if ("noteinfo".equals(name)) {
            noteInfo(out);
        } else if ("clientid".equals(name)) {
            out.add("clientId: " + new ListIdUtils().getClientId(job.getProperty("clientName")));
        } else {
            out.add("unknown job: " + name);
        }
    }

    /**
     * Lists the version data, the login keys and each service's biz code and description, creates
     * one sample id per detail seq id creator, and gives only counts or class names for the rest.
     */
    private void meta(List<String> out) throws Exception {
        BankVersionMetaInfo info = metaData.getBankVersionMetaInfo();
        out.add("version: " + info.getBankVersionID() + " " + info.getBankVersionName() + " (" + info.getBankShortName() + " "
                + info.getBankName() + "), concurrentCount " + info.getConcurrentCount());
        List<String> keys = new ArrayList<>();
        for (BankLoginConfig config : metaData.getBankLoginConfig()) {
            keys.add(config.getKey());
        }
        out.add("login config: " + String.join(", ", keys));
        for (Class<? extends IBankService> serviceClass : metaData.getBizImplClasses()) {
            // Each service class is created through its public no-argument constructor; one that
            // lacks it throws here.
            IBankService service = serviceClass.newInstance();
            out.add("service: " + serviceClass.getName() + " [" + service.getBizCode() + "] " + service.getBizDesc());
        }
        for (Class<? extends IBankDetailSeqIDCreator> creator : metaData.getDetailSeqIDClasses()) {
            out.add("detail seq id creator: " + creator.getName() + " -> " + creator.newInstance().createSeqID());
        }
        out.add("batch seq id creators: " + metaData.getBatchSeqIDClasses().size());
        out.add("property config: " + metaData.getPropertyConfig().getClass().getName());
    }

    /** Pretreat -> the chosen service -> its query class, at most "polls" times. */
    private void payable(List<String> out) throws Exception {
        // fill() sets the job's fields and the sequence ids. The pretreat then sets the
        // implementation and query class names on the info, and both are read back below, so this
        // order is required.
        NotePayableInfo info = fill(new NotePayableInfo());
        service(AbstractNotePayablePretreatImpl.class).completeBusiImplInfo(info);
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setHeader(header());
        request.setAcnt(RequestContextUtils.getRequestContext().getAcnt());
        request.setNotePayableInfoList(Collections.singletonList(info));
        // The class is chosen by the pretreat, not by this harness; it must be an
        // AbstractNotePayableImpl with a no-argument constructor.
        AbstractNotePayableImpl impl = (AbstractNotePayableImpl) Class.forName(info.getImplClassName()).newInstance();
        impl.doBiz(request);
        print(out, impl.getClass().getSimpleName(), info);
        IQueryNotePayable query = (IQueryNotePayable) Class.forName(info.getQueryImplClassName()).newInstance();
        // Polls up to polls() times and stops once the status is settled. For example, with
        // polls=3 and SUCCESS after the first query, only "#1" is printed; with polls=0, or a
        // status already settled by doBiz, there is no query.
        for (int i = 1; i <= polls() && !settled(info); i++) {
            query.doBiz(request);
            print(out, query.getClass().getSimpleName() + " #" + i, info);
        }
    }

    private void receivable(List<String> out) throws Exception {
        // Same flow as payable(), with the receivable pretreat, request and query types.
        NoteReceivableInfo info = fill(new NoteReceivableInfo());
        service(AbstractNoteReceivablePretreatImpl.class).completeBusiImplInfo(info);
        BankNoteReceivableRequest request = new BankNoteReceivableRequest();
        request.setHeader(header());
        request.setAcnt(RequestContextUtils.getRequestContext().getAcnt());
        request.setNoteReceivableInfos(Collections.singletonList(info));
        AbstractNoteReceivableImpl impl = (AbstractNoteReceivableImpl) Class.forName(info.getImplClassName()).newInstance();
        impl.doBiz(request);
        print(out, impl.getClass().getSimpleName(), info);
        IQueryNoteReceivable query = (IQueryNoteReceivable) Class.forName(info.getQueryImplClassName()).newInstance();
        for (int i = 1; i <= polls() && !settled(info); i++) {
            query.doBiz(request);
            print(out, query.getClass().getSimpleName() + " #" + i, info);
        }
    }

    /** The detail pretreat that matches the request picks the service by subBizType. */
    private void detail(List<String> out) throws Exception {
        BankNoteDetailRequest request = new BankNoteDetailRequest();
        request.setHeader(header());
        request.setAcnt(RequestContextUtils.getRequestContext().getAcnt());
        request.setBody(fill(new BankNoteDetailRequestBody()));
        // Every matching pretreat is asked, so when several match, the class named by the last one
        // is used.
        String className = null;
        for (Class<? extends IBankService> serviceClass : metaData.getBizImplClasses()) {
            if (AbstractNoteDetailPretreatImpl.class.isAssignableFrom(serviceClass)) {
                AbstractNoteDetailPretreatImpl pretreat = (AbstractNoteDetailPretreatImpl) serviceClass.newInstance();
                if (pretreat.match(request)) {
                    className = pretreat.getImplClassName(request.getHeader().getSubBizType());
                }
            }
        }
        AbstractNoteDetailImpl impl = (AbstractNoteDetailImpl) Class.forName(className).newInstance();
        List<Detail> details = impl.doBiz(request).getDetails();
        out.add(impl.getClass().getName() + ": " + details.size() + " details");
        for (Detail detail : details) {
            out.add("detail: " + fields(detail, DETAIL_FIELDS));
            // Counterparty rows are printed only when the detail carries them.
            if (detail.getNoteSidesInfo() != null) {
                for (NoteSidesInfo side : detail.getNoteSidesInfo()) {
                    out.add("  side: subType=" + side.getSubType() + " businessCode=" + side.getBusinessCode() + " signDate="
                            + side.getSignDate() + " accountNo=" + side.getAccountNo() + " opponent=" + side.getOpponentName()
                            + " " + side.getOpponentAcNo() + " initiator=" + side.getInitiatorName());
                }
            }
        }
    }

    /** The registered note-info service whose match accepts the request does the trial. */
    private void noteInfo(List<String> out) throws Exception {
        BankNoteInfoRequest request = new BankNoteInfoRequest();
        request.setHeader(header());
        request.setAcnt(RequestContextUtils.getRequestContext().getAcnt());
        BankNoteInfoBody body = new BankNoteInfoBody();
        // The body carries isNewECDS and a single detail built from the job's fields.
        body.setIsNewECDS(job.getProperty("isNewECDS"));
        body.setDetails(new ArrayList<>(Collections.singletonList(fill(new NoteInfoDetail()))));
        request.setBody(body);
        // Every registered note-info service that matches runs and prints its own line; when none
        // matches, the job prints nothing.
        for (Class<? extends IBankService> serviceClass : metaData.getBizImplClasses()) {
            if (AbstractNoteInfoImpl.class.isAssignableFrom(serviceClass)) {
                AbstractNoteInfoImpl impl = (AbstractNoteInfoImpl) serviceClass.newInstance();
                if (impl.match(request)) {
                    // Only the first detail of the reply is printed.
                    NoteInfoDetail detail = impl.doBiz(request).getBody().getDetails().get(0);
                    out.add(serviceClass.getName() + ": noteNo=" + detail.getNoteNo() + " amount=" + detail.getAmount()
                            + " discountAmount=" + detail.getDiscountAmount() + " interest=" + detail.getRecInt()
                            + " days=" + detail.getIntDays());
                }
            }
        }
    }

    // ---- the host's helpers ----

    /** The registered service of this kind (the pretreat of a note kind). */
    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> kind) throws Exception {
        // Returns a new instance of the first registered class that is the given type or a
        // subtype; the order of getBizImplClasses() decides between several.
        for (Class<? extends IBankService> serviceClass : metaData.getBizImplClasses()) {
            if (kind.isAssignableFrom(serviceClass)) {
                return (T) serviceClass.newInstance();
            }
        }
        throw new IllegalStateException("no " + kind.getSimpleName() + " registered");
    }

    /** The host stops polling once a business has succeeded or failed. */
    private static boolean settled(AbstractNoteInfo info) {
        // A null status counts as unsettled, so polling goes on.
        return info.getStatus() != null && (PaymentState.SUCCESS.getId() == info.getStatus() || PaymentState.FAIL.getId() == info.getStatus());
    }

    private BankHeader header() {
        BankHeader header = new BankHeader();
        // The header carries only subBizType, which decides which implementation the pretreats
        // choose.
        header.setSubBizType(job.getProperty("subBizType"));
        return header;
    }

    private int polls() {
        // Defaults to 1; a non-numeric value throws NumberFormatException. It is parsed again on
        // each loop check.
        return Integer.parseInt(job.getProperty("polls", "1"));
    }

    /**
     * Sets the job's fields on the bean by their names; a note info also gets a batch sequence id
     * and the bank batch sequence id of the version's creator.
     */
    private <T> T fill(T bean) throws Exception {
        // Every job key is tried, including control keys such as "job"; keys without a setter are
        // skipped by set().
        for (String key : job.stringPropertyNames()) {
            set(bean, key, job.getProperty(key));
        }
        if (bean instanceof AbstractNoteInfo) {
            AbstractNoteInfo info = (AbstractNoteInfo) bean;
            // Requires at least one detail seq id creator. The bank batch sequence id is always
            // newly made, while a batchSeqId given in the job is kept and only a missing one
            // copies it.
            IBankDetailSeqIDCreator creator = metaData.getDetailSeqIDClasses().get(0).newInstance();
            info.setBankBatchSeqId(creator.createSeqID());
            if (info.getBatchSeqId() == null) {
                info.setBatchSeqId(info.getBankBatchSeqId());
            }
        }
        return bean;
    }

    /** Calls the bean's setter of that name, if it has one, with the text converted to its type. */
    private static void set(Object bean, String name, String text) {
        // The name must not be empty, or charAt(0) throws; for example, "billNo" looks for
        // "setBillNo".
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                Object value = text;
                // Text is converted for BigDecimal, LocalDate (ISO form yyyy-MM-dd) and Integer. A
                // bad value throws the parser's exception unwrapped.
                if (type == BigDecimal.class) {
                    value = new BigDecimal(text);
                } else if (type == LocalDate.class) {
                    value = LocalDate.parse(text);
                } else if (type == Integer.class) {
                    value = Integer.valueOf(text);
                } else if (type != String.class) {
                    // A setter of any other type is passed over, and the search goes on to other
                    // overloads of the same name.
                    continue;
                }
                try {
                    method.invoke(bean, value);
                } catch (ReflectiveOperationException e) {
                    // Failures of the call itself are rethrown with the property name in front.
                    throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
                }
                // Only the first setter that accepts the value is called.
                return;
            }
        }
    }

    private static void print(List<String> out, String step, AbstractNoteInfo info) throws Exception {
        String state = "";
        for (PaymentState paymentState : PaymentState.values()) {
            // The state is the name of the PaymentState whose id equals the status; it stays ""
            // when the status is null or matches none.
            if (info.getStatus() != null && paymentState.getId() == info.getStatus()) {
                state = paymentState.name();
            }
        }
        out.add(step + ": state=" + state + " bankStatus=" + info.getBankStatus() + " bankMsg=" + info.getBankMsg() + " "
                + fields(info, INFO_FIELDS));
    }

    /** "name=value" for each of the fields the bean has. */
    private static String fields(Object bean, String[] names) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            try {
                // The getter name is built like the setter in set(); for example, names
                // {"billNo","x"} on a bean with only getBillNo give "billNo=…".
                Method getter = bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                // A space goes before each entry except the first.
                text.append(text.length() == 0 ? "" : " ").append(name).append('=').append(getter.invoke(bean));
            } catch (NoSuchMethodException e) {
                // this kind of bean has no such field
            }
        }
        return text.toString();
    }

    private static Properties load(String path) throws IOException {
        Properties properties = new Properties();
        // Read through a UTF-8 reader, so non-ASCII values load intact, unlike
        // Properties.load(InputStream), which assumes ISO-8859-1.
        try (InputStream in = new FileInputStream(path)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return properties;
    }
}
