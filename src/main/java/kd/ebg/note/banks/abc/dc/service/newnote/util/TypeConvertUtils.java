package kd.ebg.note.banks.abc.dc.service.newnote.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.note.banks.abc.dc.utils.TypeInfo;

/**
 * Static lookup tables from a key to a TypeInfo. In this class replyPackerMap and replyMap are
 * filled. Lookups on the other maps return null for any key not put into them.
 */
public class TypeConvertUtils {
    public static Map<String, TypeInfo> replyMap = new ConcurrentHashMap<>();
    public static Map<String, TypeInfo> revocationMap = new ConcurrentHashMap<>();
    public static Map<String, TypeInfo> applayMap = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap rejects null keys and values, so a get with a null key throws instead of
     * returning null.
     */
    public static Map<String, TypeInfo> replyPackerMap = new ConcurrentHashMap<>();
    
    static {
        // The variable is reused, but each entry gets a fresh TypeInfo. Dropping one of the new
        // calls would make two keys share and overwrite the same object.
        TypeInfo tre020 = new TypeInfo();
        tre020 = new TypeInfo();
        tre020.setABCNoteType("TAAT01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        // These cancel entries share CFRC51/SPIN1017, differ only in note type, and set no handle
        // codes. ReceivableSigninNoteImpl never reaches them, because its keys always start with
        // "reply".
        replyPackerMap.put("remit_cancle02", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TARB01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("remit_cancle03", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TAED01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle10", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TAPG01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle18", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TAPR01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle19", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TADC01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle11", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TAPP01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle20", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TARC01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle22", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TARP01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle23", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TABC01");
        tre020.setTransCode("CFRC51");
        tre020.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle24", tre020);

        // Reply entries carry both the query pair (transCode/msgType) and the handle pair. The
        // sign-in packer reads only the handle pair.
        tre020 = new TypeInfo();
        tre020.setABCNoteType("TRAT01");
        tre020.setTransCode("CQRD44");
        tre020.setMsgType("SPIN1018");
        tre020.setHandleTransCode("CFRC53");
        tre020.setHandleMsgType("SPIN1020");
        replyPackerMap.put("reply02", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TRRB01");
        tre020.setTransCode("CQRD46");
        tre020.setMsgType("SPIN1021");
        tre020.setHandleTransCode("CFRC54");
        tre020.setHandleMsgType("SPIN1023");
        replyPackerMap.put("reply03", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TRED01");
        tre020.setTransCode("CQRD48");
        tre020.setMsgType("SPIN1024");
        tre020.setHandleTransCode("CFRC55");
        tre020.setHandleMsgType("SPIN1026");
        replyPackerMap.put("reply10", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TRPG01");
        tre020.setTransCode("CQRD52");
        tre020.setMsgType("SPIN1050");
        tre020.setHandleTransCode("CFRC57");
        tre020.setHandleMsgType("SPIN1052");
        replyPackerMap.put("reply18", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TRPR01");
        tre020.setTransCode("CQRD54");
        tre020.setMsgType("SPIN1056");
        tre020.setHandleTransCode("CFRC58");
        tre020.setHandleMsgType("SPIN1058");
        replyPackerMap.put("reply19", tre020);

        tre020 = new TypeInfo();
        tre020.setABCNoteType("TRPP01");
        tre020.setTransCode("CQRD50");
        tre020.setMsgType("SPIN1027");
        tre020.setHandleTransCode("CFRC56");
        tre020.setHandleMsgType("SPIN1029");
        replyPackerMap.put("reply20", tre020);

        // Old-interface replies (SigninNoteReceivableImpl), keyed by the operation code: CFRT54 with
        // the reply message type of the code and the TRE type of the business replied to.
        String[][] oldReplyTypes = {{"03", "TRE004"}, {"10", "TRE006"}, {"11", "TRE007"},
                {"18", "TRE012"}, {"19", "TRE013"}, {"20", "TRE015"}};
        for (String[] oldReplyType : oldReplyTypes) {
            tre020 = new TypeInfo();
            tre020.setABCNoteType(oldReplyType[1]);
            tre020.setTransCode("CFRT54");
            tre020.setMsgType(convert2ABCReplayMsgType(oldReplyType[0]));
            replyMap.put(oldReplyType[0], tre020);
        }
    }
    
    public static TypeInfo getReplayTypeInfo(String ebType){
        return replyMap.get(ebType);
    }
    
    /**
     * Returns null for an unknown key. Callers must check for null, as the sign-in packer does.
     */
    public static TypeInfo getReplayPackerTypeInfo(String ebType){
        return replyPackerMap.get(ebType);
    }
    
    public static TypeInfo getRevocationTypeInfo(String ebType){
        return revocationMap.get(ebType);
    }
    
    public static TypeInfo getApplayTypeInfo(String ebType){
        return applayMap.get(ebType);
    }
    
    /**
     * Wraps the code as "0" + code + "1". For example, "02" gives "0021". A null code yields
     * "0null1".
     */
    public static String convert2ABCAppplyMsgType(String bizCode) {
        return "0" + bizCode + "1";
    }
    
    /**
     * Same wrapping with a trailing "9". For example, "02" gives "0029".
     */
    public static String convert2ABCReplayMsgType(String bizCode) {
        return "0" + bizCode + "9";
    }
    
}
