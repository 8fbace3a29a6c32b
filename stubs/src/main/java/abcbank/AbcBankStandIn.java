// Stand-in for the bank's servers: the front machine (TCP, a 7-character header and XML, one request
// per connection) and the front proxy (HTTP, the "simulator" file upload and fetch), on 127.0.0.1 at
// the ports of a settings file. Start: java ... abcbank.AbcBankStandIn example/settings.properties
package abcbank;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import com.sun.net.httpserver.HttpServer;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class AbcBankStandIn {

    static final String NO_DATA = "查询无数据";

    final BankStore store = new BankStore();
    final Charset charset;
    private final Map<String, Function<Element, Element>> handlers = new HashMap<>();
    private final ServerSocket frontMachine;
    private final HttpServer frontProxy;
    private final ExecutorService workers = Executors.newCachedThreadPool();

    /**
     * Loads the seed and listens on 127.0.0.1 at the settings' exchangePort (front machine) and
     * frontProxy_Port (front proxy); port 0 takes a free one.
     */
    public AbcBankStandIn(Properties settings) throws IOException {
        charset = Charset.forName(settings.getProperty("charset", "GBK"));
        new NewInterface(this).register(handlers);
        new OldInterface(this).register(handlers);
        try (InputStream seed = AbcBankStandIn.class.getResourceAsStream("/abcbank/seed.txt")) {
            store.load(seed, this::waiting);
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        frontMachine = new ServerSocket(Integer.parseInt(settings.getProperty("exchangePort", "0").trim()), 50, loopback);
        frontProxy = HttpServer.create(new InetSocketAddress(loopback, Integer.parseInt(settings.getProperty("frontProxy_Port", "0").trim())), 0);
        frontProxy.createContext("/", exchange -> {
            byte[] reply = frame(proxy(parse(new String(readAll(exchange.getRequestBody()), charset))), false);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charset.name());
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        frontProxy.setExecutor(workers);
        frontProxy.start();
        workers.execute(this::acceptRequests);
    }

    public int getExchangePort() {
        return frontMachine.getLocalPort();
    }

    public int getFrontProxyPort() {
        return frontProxy.getAddress().getPort();
    }

    public void stop() {
        frontProxy.stop(0);
        try {
            frontMachine.close();
        } catch (IOException e) {
            // closing: nothing left to do
        }
        workers.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            settings.load(in);
        }
        AbcBankStandIn bank = new AbcBankStandIn(settings);
        System.out.println("bank stand-in: front machine on 127.0.0.1:" + bank.getExchangePort()
                + ", front proxy on 127.0.0.1:" + bank.getFrontProxyPort());
    }

    private void acceptRequests() {
        while (!frontMachine.isClosed()) {
            try {
                Socket socket = frontMachine.accept();
                workers.execute(() -> answer(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One request per connection: the header "0" and the XML's length in bytes (six digits), then
     * the XML; the reply goes back in the same frame and the connection is closed.
     */
    private void answer(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            byte[] header = readFully(in, 7);
            String xml = new String(readFully(in, Integer.parseInt(new String(header, charset).substring(1).trim())), charset);
            s.getOutputStream().write(frame(dispatch(parse(xml)), true));
            s.getOutputStream().flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("bank stand-in: request failed: " + e);
        }
    }

    /** Answers one request from the store: every transaction code has its handler. */
    Element dispatch(Element request) {
        String transCode = request.getChildTextTrim("CCTransCode");
        Function<Element, Element> handler = handlers.get(transCode);
        synchronized (store) {
            if (handler == null) {
                return error(request, "9999", "交易码不存在：" + transCode);
            }
            try {
                return handler.apply(request);
            } catch (RuntimeException e) {
                return error(request, "9998", "请求报文错误：" + e);
            }
        }
    }

    /**
     * The front proxy: "uploadFile" keeps a file, "fetchFile" returns one the bank wrote or was
     * given.
     */
    private Element proxy(Element request) {
        String bizType = text(request, "head/bizType");
        String fileName = text(request, "body/reqPara/fileName");
        Element reply = new Element("simulator");
        Element head = add(reply, "head", null);
        Element rspPara = add(add(reply, "body", null), "rspPara", null);
        Element status = add(rspPara, "status", null);
        add(head, "bizType", bizType);
        if ("uploadFile".equals(bizType)) {
            synchronized (store) {
                store.files.put(fileName, text(request, "body/reqPara/fileContent"));
            }
            add(head, "rspcode", "BIZ_SUCCESS");
            add(status, "code", "BIZ_SUCCESS");
        } else if ("fetchFile".equals(bizType)) {
            add(head, "rspcode", "BIZ_SUCCESS");
            String content;
            synchronized (store) {
                content = store.files.get(fileName);
            }
            if (content == null) {
                add(status, "code", "FAIL");
                add(status, "msg", "文件不存在：" + fileName);
            } else {
                add(status, "code", "SUCCESS");
                add(rspPara, "fileContent", content);
            }
        } else {
            add(head, "rspcode", "BIZ_FAIL");
            add(head, "rspMsg", "不支持的业务：" + bizType);
        }
        return reply;
    }

    // ---- waiting applications from the seed ----

    private void waiting(boolean toAccount, String type, BankStore.Note note, BankStore.Party other) {
        BankStore.Party us = store.accounts.values().iterator().next();
        if (!toAccount) {
            OldInterface.startOutgoing(store, type, note, us, other);
        } else if (note.isNew) {
            NewInterface.startIncoming(store, type, note, other, us);
        } else {
            OldInterface.startIncoming(store, type, note, other, us);
        }
    }

    // ---- message helpers shared by the two interfaces ----

    /** A "0000" reply to the request. */
    Element ok(Element request) {
        Element reply = new Element("ap");
        add(reply, "CCTransCode", request.getChildTextTrim("CCTransCode"));
        add(reply, "ReqSeqNo", request.getChildTextTrim("ReqSeqNo"));
        add(reply, "RespSource", "0");
        add(reply, "RespCode", "0000");
        add(reply, "RespInfo", "交易成功");
        add(reply, "RespDate", LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        return reply;
    }

    Element error(Element request, String code, String info) {
        Element reply = ok(request);
        reply.getChild("RespCode").setText(code);
        reply.getChild("RespInfo").setText(info);
        return reply;
    }

    /** The reply for an empty list: the no-data text in RespInfo and RxtInfo. */
    Element noData(Element request) {
        Element reply = error(request, "1015", NO_DATA);
        add(reply, "RxtInfo", NO_DATA);
        return reply;
    }

    /**
     * A list reply: Cme/FieldNum and RecordNum, and the records either inline in Cmp/RespPrvData
     * (FileFlag 0) or in a file fetched through the front proxy (FileFlag 1, Cmp/BatchFileName);
     * fields are joined by the separator.
     */
    Element list(Element request, int fieldNum, List<String[]> records, String separator, boolean toFile) {
        Element reply = ok(request);
        Element cme = add(reply, "Cme", null);
        add(cme, "FieldNum", String.valueOf(fieldNum));
        add(cme, "RecordNum", String.valueOf(records.size()));
        StringBuilder data = new StringBuilder();
        for (String[] record : records) {
            for (String field : record) {
                if (data.length() > 0) {
                    data.append(separator);
                }
                data.append(field == null ? "" : field);
            }
        }
        Element cmp = add(reply, "Cmp", null);
        add(reply, "FileFlag", toFile ? "1" : "0");
        if (toFile) {
            String fileName = store.newNumber("ABC", 16) + ".txt";
            store.files.put(fileName, data.toString());
            add(cmp, "BatchFileName", fileName);
        } else {
            add(cmp, "RespPrvData", data.toString());
        }
        return reply;
    }

    static Element add(Element parent, String name, String text) {
        Element child = new Element(name);
        if (text != null) {
            child.setText(text);
        }
        parent.addContent(child);
        return child;
    }

    /** The trimmed text at a path such as "Hermes/BillInf/CdNo", "" when it is missing. */
    static String text(Element root, String path) {
        Element element = root;
        for (String name : path.split("/")) {
            element = element == null ? null : element.getChild(name);
        }
        return element == null ? "" : element.getTextTrim();
    }

    private Element parse(String xml) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("not XML: " + e.getMessage(), e);
        }
    }

    private byte[] frame(Element reply, boolean withHeader) {
        String xml = new XMLOutputter(Format.getRawFormat().setEncoding(charset.name())).outputString(new Document(reply));
        byte[] body = xml.getBytes(charset);
        if (!withHeader) {
            return body;
        }
        byte[] framed = new byte[body.length + 7];
        System.arraycopy(("0" + String.format("%06d", body.length)).getBytes(charset), 0, framed, 0, 7);
        System.arraycopy(body, 0, framed, 7, body.length);
        return framed;
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                throw new IOException("connection closed after " + read + " of " + length + " bytes");
            }
            read += n;
        }
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            data.write(buffer, 0, n);
        }
        return data.toByteArray();
    }
}
