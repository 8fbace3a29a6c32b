/*
 * Queries the bank for the outcome of a submitted receivable-note operation and maps the result
 * onto the request's infos. pack picks one of two lookup keys. When reserved1 and reserved2 are
 * both set, it sends them as batch number and business type; otherwise it sends the info's bank
 * batch sequence id. parse first checks the response header, with rules that depend on the same
 * key choice. It then reads a record file named in the response and walks its fixed-width records
 * from the last one back. Each record whose bill number matches sets the payment state, and some
 * statuses also trigger a QueryReceivableStatusNoteImpl status query with distribution type DT02.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable.discount;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.ext.ResponseFileUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.QueryReceivableStatusNoteImpl;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.utils.ParserUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class QueryDiscountReceivableNoteImpl extends AbstractQueryNoteReceivableImpl {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(QueryDiscountReceivableNoteImpl.class);

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CQRD39";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("通用查询应收票据", "QueryReceivableNoteImpl_0", "ebg-note-banks-abc-dc"
                , new Object[0]);
    }


    /**
     * Returns false for every input.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    /**
     * Only the first info is used for the account currency and lookup key.
     */
    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String param) {
        List<NoteReceivableInfo> noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfos();
        NoteReceivableInfo info = noteReceivableInfos.get(0);
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();

        Element root = ABC_DC_Packer.createABCRoot4New("CQRD40"
        );
        Element Cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(Cmp, "DbProv", acnt.getAreaCode());
        JDomUtils.addChild(Cmp, "DbCur", info.getCurrency());

        Element hermes = CommNotePacker.packHermes(root, "CH1003",
                "SPIN1037", "");
        // Both reserved fields must be non-empty to query by batch number and business type; if
        // either is empty, the request falls back to CodReqSeq.
        if (StringUtils.isNotEmpty(noteReceivableInfos.get(0).getReserved1()) &&
                StringUtils.isNotEmpty(noteReceivableInfos.get(0).getReserved2())) {
                JDomUtils.addChild(hermes, "BtNo",
                        noteReceivableInfos.get(0).getReserved1());//返回指令号
                JDomUtils.addChild(hermes, "BusiType", noteReceivableInfos.get(0).getReserved2());//业务种类
        }else {
                JDomUtils.addChild(hermes, "CodReqSeq",
                        info.getBankBatchSeqId());//请求序列号
        }
        JDomUtils.addChild(hermes, "DistTp",
                "DT02");//请求分发方式
        JDomUtils.addChild(hermes, "Direction",
                "ST00");//方向

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rspStr) {
        // All state changes go onto the request's own list, which is also the return value.
        List<NoteReceivableInfo> infos = bankNoteReceivableRequest.getNoteReceivableInfos();
        NoteReceivableInfo info = infos.get(0);
        //DT02
        String distTp = "DT02";
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String rspCode = rsp.getResponseCode();
        logger.info("respCode:" + rspCode);
        // With the reserved-field key, any code other than "0000" gives UNKNOWN. With the
        // sequence-id key, "ETCTCSC0042" gives FAIL and other non-"0000" codes give UNKNOWN.
        // Either way the method returns before any records are read.
        if (StringUtils.isNotEmpty(info.getReserved1()) &&
                StringUtils.isNotEmpty(info.getReserved2())) {
            if (!"0000".equals(rspCode)) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage()
                );
                return infos;
            }
        } else {
            if ("ETCTCSC0042".equals(rspCode)) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, rsp.getResponseCode(), rsp.getResponseMessage()
                );
                return infos;
            } else if (!"0000".equals(rspCode)) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage()
                );
                return infos;
            }
        }
        Element Cme = root.getChild("Cme");
        String fieldNumStr = ParserUtils.checkUnNullableElement(Cme, "FieldNum"); //字段数目
        String recordNumStr = ParserUtils.checkUnNullableElement(Cme, "RecordNum");//记录数
        int recordNum = Integer.parseInt(recordNumStr);
        // A zero record count marks the infos UNKNOWN but does not return. The file is still
        // fetched, the loop then runs zero times, and UNKNOWN is what the caller gets.
        if (0 == recordNum) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, "", ResManager.loadKDString("交易未确认，未同步到操作状态"
                    , "QueryReceivableNoteImpl_3", "ebg-note-banks-abc-dc", new Object[0]));
        }
        // Called only for its presence check on FileFlag; the returned value is discarded.
        ParserUtils.checkUnNullableElement(root, "FileFlag");//文件传送完毕标志
        String[] splits = new String[0];
        Element Cmp = root.getChild("Cmp");
        String fileName = ParserUtils.checkUnNullableElement(Cmp, "BatchFileName");//批次文件名
        // The records come back as one flat array of fields. A fresh 8-character sequence is
        // generated for this fetch.
        splits = ResponseFileUtils.getDetailRspRecordsNew(fileName, Sequence.gen8Sequence());
        int fieldNum = Integer.parseInt(fieldNumStr);

        // Record i occupies indices fieldNum*i through fieldNum*i+7. For example, with fieldNum
        // 10, record 2 reads splits[20]..splits[27]. This needs fieldNum of at least 8 and at
        // least fieldNum*recordNum entries. Walking backwards means every matching record
        // overwrites the state, so the matching record with the lowest index is applied last and
        // decides the result.
        for (int i = recordNum - 1; i >= 0; i--) {//从最后一条往前遍历
            String BusiNo = splits[fieldNum * i];//业务编号
            String serialNo = splits[fieldNum * i + 1];//汇票发生序号
            String billNo = splits[fieldNum * i + 2];//票号
            String startNo = splits[fieldNum * i + 3];//票据子区间信息开始号码
            String endNo = splits[fieldNum * i + 4];//票据子区间信息结束号码
            String handleTime = splits[fieldNum * i + 5];//处理时间
            String handleStatus = splits[fieldNum * i + 6];//处理状态
            String BusiStatus = splits[fieldNum * i + 7];//业务状态
            if (!billNo.equals(info.getBillNo())) {
                continue;
            } else {
                // Range bounds on the info are replaced only when the record supplies a non-empty
                // value; otherwise the values already held are kept.
                if (!StringUtils.isEmpty(startNo)) {
                    info.setStartNo(startNo);
                }
                if (!StringUtils.isEmpty(endNo)) {
                    info.setEndNo(endNo);
                }
                // The business type comes from reserved2 of the request, not from the record. When
                // querying by sequence id it may be empty, and then only the final else branch can
                // apply.
                String BusiType = info.getReserved2();
                // For these three statuses a status query runs before the state is set. The
                // meaning then depends on the business type. In the first two groups SPBS14 is
                // SUCCESS, SPBS15 is FAIL and SPBS05 is SUBMITED. In the TR group SPBS14 and
                // SPBS15 are both SUCCESS. For any other type only SPBS05 is SUCCESS.
                if ("SPBS05".equals(BusiStatus) || "SPBS14".equals(BusiStatus) || "SPBS15".equals(BusiStatus)) {
                    new QueryReceivableStatusNoteImpl().getStatus(bankNoteReceivableRequest, distTp);
                    if ("TAED01".equals(BusiType) ||
                            "TAPG01".equals(BusiType) ||
                            "TAPR01".equals(BusiType)) {
                        if ("SPBS14".equals(BusiStatus)) {//质押成功
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, "");
                        } else if ("SPBS15".equals(BusiStatus)) {//质押失败
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, BusiStatus, "");
                        } else {
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, "");
                        }
                    } else if ("TADC01".equals(BusiType) ||
                            "TAPP01".equals(BusiType)) {
                        if ("SPBS14".equals(BusiStatus)) {
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, "");
                        } else if ("SPBS15".equals(BusiStatus)) {
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, BusiStatus, "");
                        } else {
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, "");
                        }
                    } else if ("TRAT01".equals(BusiType) ||
                            "TRRB01".equals(BusiType) ||
                            "TRED01".equals(BusiType) ||
                            "TRGT01".equals(BusiType) ||
                            "TRPG01".equals(BusiType) ||
                            "TRPR01".equals(BusiType) ||
                            "TRPP01".equals(BusiType)) {
                        // In this group both SPBS14 and SPBS15 count as SUCCESS, so only SPBS05
                        // leaves the note SUBMITED.
                        if ("SPBS14".equals(BusiStatus) || "SPBS15".equals(BusiStatus)) {
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, "");
                        } else {
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, "");
                        }
                    } else {
                        // For business types outside the listed groups, SPBS14 and SPBS15 fall
                        // through to SUBMITED.
                        if ("SPBS05".equals(BusiStatus)) {
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, "");
                        } else {
                            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, "");
                        }
                    }
                } else if ("SPBS00".equals(BusiStatus) //银行已分发，待银行审核
                        || "SPBS03".equals(BusiStatus) //银行审核中待银行审核
                        || "SPBS07".equals(BusiStatus) //银行审核处理完待银行审核
                        || "SPBS10".equals(BusiStatus) //待重新分发待银行审核
                        || "SPBS30".equals(BusiStatus) //待平台审核待银行审核
                        || "SPBS31".equals(BusiStatus)) {//检查报文待系统应答
                    // Unlike the branches above, these pending statuses pass the record's handling
                    // status as the message.
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, handleStatus);
                } else if ("SPBS04".equals(BusiStatus) //银行审核不通过 ：失败，删除操作
                        || "SPBS06".equals(BusiStatus)//待撤销:失败，删除操作
                        || "SPBS11".equals(BusiStatus)//撤销成功 ：失败，删除操作
                        || "SPBS13".equals(BusiStatus)//撤销不成功：失败，删除操作
                        || "SPBS16".equals(BusiStatus)//核心失败：失败，删除操作
                        || "SPBS17".equals(BusiStatus) // 查核不通过：失败，删除操作
                        || "SPBS18".equals(BusiStatus)//待撤销重分(丢弃)：失败，删除操作
                        || "SPBS19".equals(BusiStatus) // 撤销重分失败：失败，删除操作
                        || "SPBS32".equals(BusiStatus) // 待人行审核：失败，删除操作
                ) {
                    // The failure statuses also refresh the note state before being marked FAIL.
                    new QueryReceivableStatusNoteImpl().getStatus(bankNoteReceivableRequest, distTp);// 查询电票状态
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, BusiStatus, handleStatus);
                } else {
                    // Any status not listed, including an empty one, is reported as UNKNOWN with
                    // the raw status and handling status.
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, BusiStatus, handleStatus);
                }
            }
        }

        return infos;
    }


    /**
     * Returns 0, where the two submit classes return 1.
     */
    @Override
    public int getBatchSize() {
        return 0;
    }
}
