/*
 * Holds static lookup tables, filled once when the class loads, from an operation key to the
 * TypeInfo that names the transaction codes and message types of a bank message. Packers build the
 * key and read the entry through a getter; a null result means there is no entry and is left for
 * the caller to handle, as ReceivableSigninNoteImpl does by throwing. Because the maps are
 * ConcurrentHashMap, a null key makes any getter throw NullPointerException instead of returning
 * null.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.note.banks.abc.dc.utils.TypeInfo;

/**
 * Static lookup tables from a key to a TypeInfo. In this class replyPackerMap and replyMap are
 * filled. Lookups on the other maps return null for any key not put into them.
 */
public class TypeConvertUtils {
    /**
     * Keyed by the bare two-character operation code, for example "03", with every entry using
     * transaction code CFRT54.
     */
    public static Map<String, TypeInfo> replyMap = new ConcurrentHashMap<>();
    public static Map<String, TypeInfo> revocationMap = new ConcurrentHashMap<>();
    public static Map<String, TypeInfo> applayMap = new ConcurrentHashMap<>();
    /**
     * Holds two families of keys: "remit_cancle" or "note_cancle" plus a code, whose entries all
     * share transaction code CFRC51 and message type SPIN1017, and "reply" plus a code, whose
     * entries also set the handle transaction code and handle message type that the sign-in packer
     * writes.
     */
    public static Map<String, TypeInfo> replyPackerMap = new ConcurrentHashMap<>();
    
    static {
        // Each entry gets a fresh TypeInfo, so no two keys share one object and changing one entry
        // leaves the others unchanged.
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TAAT01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("remit_cancle02", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TARB01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("remit_cancle03", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TAED01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle10", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TAPG01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle18", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TAPR01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle19", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TADC01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle11", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TAPP01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle20", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TARC01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle22", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TARP01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle23", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TABC01");
        typeInfo.setTransCode("CFRC51");
        typeInfo.setMsgType("SPIN1017");
        replyPackerMap.put("note_cancle24", typeInfo);

        // From here on, the reply entries carry a query code and message type, which are set with
        // setTransCode and setMsgType, and also a separate handle code and message type for the
        // answer itself.
        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TRAT01");
        typeInfo.setTransCode("CQRD44");
        typeInfo.setMsgType("SPIN1018");
        typeInfo.setHandleTransCode("CFRC53");
        typeInfo.setHandleMsgType("SPIN1020");
        replyPackerMap.put("reply02", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TRRB01");
        typeInfo.setTransCode("CQRD46");
        typeInfo.setMsgType("SPIN1021");
        typeInfo.setHandleTransCode("CFRC54");
        typeInfo.setHandleMsgType("SPIN1023");
        replyPackerMap.put("reply03", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TRED01");
        typeInfo.setTransCode("CQRD48");
        typeInfo.setMsgType("SPIN1024");
        typeInfo.setHandleTransCode("CFRC55");
        typeInfo.setHandleMsgType("SPIN1026");
        replyPackerMap.put("reply10", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TRPG01");
        typeInfo.setTransCode("CQRD52");
        typeInfo.setMsgType("SPIN1050");
        typeInfo.setHandleTransCode("CFRC57");
        typeInfo.setHandleMsgType("SPIN1052");
        replyPackerMap.put("reply18", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TRPR01");
        typeInfo.setTransCode("CQRD54");
        typeInfo.setMsgType("SPIN1056");
        typeInfo.setHandleTransCode("CFRC58");
        typeInfo.setHandleMsgType("SPIN1058");
        replyPackerMap.put("reply19", typeInfo);

        typeInfo = new TypeInfo();
        typeInfo.setABCNoteType("TRPP01");
        typeInfo.setTransCode("CQRD50");
        typeInfo.setMsgType("SPIN1027");
        typeInfo.setHandleTransCode("CFRC56");
        typeInfo.setHandleMsgType("SPIN1029");
        replyPackerMap.put("reply20", typeInfo);

        // Old-interface replies (SigninNoteReceivableImpl), keyed by the operation code: CFRT54 with
        // the reply message type of the code and the TRE type of the business replied to.
        String[][] oldReplyTypes = {{"03", "TRE004"}, {"10", "TRE006"}, {"11", "TRE007"},
                {"18", "TRE012"}, {"19", "TRE013"}, {"20", "TRE015"}};
        // Each pair gives the key and the ABC note type; for {"03", "TRE004"} the entry gets note
        // type TRE004, transaction code CFRT54 and message type "0039", built by
        // convert2ABCReplayMsgType.
        for (String[] oldReplyType : oldReplyTypes) {
            typeInfo = new TypeInfo();
            typeInfo.setABCNoteType(oldReplyType[1]);
            typeInfo.setTransCode("CFRT54");
            typeInfo.setMsgType(convert2ABCReplayMsgType(oldReplyType[0]));
            replyMap.put(oldReplyType[0], typeInfo);
        }
    }
    
    /**
     * Each getter is a plain map read with no default value, so callers must check for null.
     */
    public static TypeInfo getReplayTypeInfo(String ebType){
        return replyMap.get(ebType);
    }
    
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
     * Wraps the code in a leading "0" and a trailing "1", so "10" becomes "0101"; because this is
     * string concatenation, a null code gives "0null1".
     */
    public static String convert2ABCAppplyMsgType(String bizCode) {
        return "0" + bizCode + "1";
    }
    
    /**
     * Same pattern with a trailing "9", so "03" becomes "0039".
     */
    public static String convert2ABCReplayMsgType(String bizCode) {
        return "0" + bizCode + "9";
    }
    
}
