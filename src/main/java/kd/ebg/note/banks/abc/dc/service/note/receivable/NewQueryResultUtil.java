/*
 * Static helpers that query the result of a receivable note operation and interpret the reply.
 * packQueryResultNew builds the query for the first note, picking the Typ and TransCode values
 * from its sub business type and operation code and sending its bank reference key as BusCode.
 * parseQueryPay reads the reply, sets a payment state on the whole note list through
 * EBGNoteReceivableUtils, and returns whether a state was decided. The inherited overrides return
 * null, false or 0, so the work is done only through these two static methods.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class NewQueryResultUtil extends AbstractQueryNoteReceivableImpl {


    public static String packQueryResultNew(List<NoteReceivableInfo> infos){
        // Only the first note's bill number, sub type and reference key go into the query; an
        // empty list throws on get(0).
        NoteReceivableInfo info = infos.get(0);
        BankAcnt acnt=RequestContextUtils.getRequestContext().getAcnt();

        Element root=ABC_DC_Packer.createABCRoot4New("CMLR34");
        Element hermes= CommNotePacker.packNoteHeader(root,"1035");

        CommNotePacker.packCmpElement(root, acnt);
        JDomUtils.addChild(hermes, "IdNb", info.getBillNo());

        // Defaults are ST00 and TRE006. note_signin switches to ST01 and picks TRE004, TRE006 or
        // TRE007 for operation codes "03", "10" and "11", keeping TRE006 for other codes;
        // note_discount keeps ST00 with TRE007, note_cancle keeps ST00 with TRE019, and any other
        // sub type keeps both defaults. For example, note_signin with "11" sends ST01 and TRE007.
        String Typ = "ST00";
        String TranCode ="TRE006";
        if ("note_signin".equals(info.getSubBizType())){
            Typ="ST01";
            if ("03".equals(info.getOperationCode())) {
                TranCode = "TRE004";
            } else if ("10".equals(info.getOperationCode())) {
                TranCode = "TRE006";
            }else if ("11".equals(info.getOperationCode())) {
                TranCode = "TRE007";
            }
        }else if ("note_discount".equals(info.getSubBizType())) {
            // 贴现
            TranCode = "TRE007";
        }else if ("note_cancle".equals(info.getSubBizType())) {
            TranCode = "TRE019";
        }

        JDomUtils.addChild(hermes, "Typ", Typ);
        JDomUtils.addChild(hermes, "TransCode", TranCode);
        JDomUtils.addChild(hermes, "BusCode", info.getBankRefKey());
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    //解析
    public static boolean parseQueryPay(List<NoteReceivableInfo> infos, String rspStr,String type) {
        boolean flag =true;//是否终态
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String rspCode = rsp.getResponseCode();

        // A header code other than "0000" marks every note unknown and returns true, so the caller
        // sees a settled result.
        if (!"0000".equals(rspCode)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("银行返回未知状态码。", "NewQueryResultUtil_0", "ebg-note-banks-abc-dc", new Object[0]), rspCode, rsp.getResponseMessage());
            return true;
        }
        Element hermes=JDomUtils.getChildElement(root, "Hermes");

        String ResTyp = JDomUtils.getChildText(hermes, "ResTyp");
        String DealResult = JDomUtils.getChildText(hermes, "DealResult");
        String BillSta = JDomUtils.getChildText(hermes, "BillSta");
        // BillSta is saved on the first note before ResTyp is examined, even when no state ends up
        // being set.
        infos.get(0).setNoteStatus(BillSta);

        // SA00 counts as success for the "cancle" type and as submitted for other types; SA01 is a
        // failure for any type.
        if ("SA00".equals(ResTyp)) {
            //已发送
            if("cancle".equals(type)){
                //撤回类型直接置成功
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, ResTyp, DealResult);
            }else{
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, ResTyp, DealResult);
            }
        } else if ("SA01".equals(ResTyp)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, ResTyp, DealResult);
        } else if(StringUtils.isNotEmpty(ResTyp) && !"cancle".equals(type)) {
            // For "apply", SU00 is success, SU01 is failure, and any other code is unknown with
            // the standard unknown-code message.
            if("apply".equals(type)){
                if ("SU00".equals(ResTyp)) {
                    //成功
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, ResTyp, DealResult);
                } else if ("SU01".equals(ResTyp)) {
                    //失败
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, ResTyp, DealResult);
                } else {
                    //未知
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN,
                            ResManager.loadKDString("银行返回未知状态码。", "NewQueryResultUtil_0", "ebg-note-banks-abc-dc", new Object[0]), ResTyp, DealResult);
                }
            }else if("sign".equals(type)){
                // 与上次记录的状态相同则置成功
                if (ResTyp.equals(infos.get(0).getOtherInfo())) {
                    //成功
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, ResTyp, DealResult);
                } else if ("SU01".equals(ResTyp) && "SU00".equals(infos.get(0).getOtherInfo())) {
                    //失败
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, ResTyp, DealResult);
                }else if ("SU00".equals(ResTyp) && "SU01".equals(infos.get(0).getOtherInfo())) {
                    //失败
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, ResTyp, DealResult);
                } else {
                    //未知
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN,
                            ResManager.loadKDString("银行返回未知状态码。", "NewQueryResultUtil_0", "ebg-note-banks-abc-dc", new Object[0]), ResTyp, DealResult);
                }
            }
        }else{
            // Reached for an empty ResTyp, or for "cancle" with a code other than SA00 or SA01; no
            // state is set and false reports an undecided result.
            flag=false;
        }
        return flag;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        return null;
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
        return null;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }
}
