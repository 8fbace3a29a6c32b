/*
 * Looks up a note-pool member's "name-id" string by client name, and queries the bank only when
 * BankBusinessConfig has nothing cached for that name. The query is a CQRM15 message with header
 * code 5420, sent through the inherited doBussiness. Each SClientInfo entry in the reply becomes
 * one "name-id" string, and the whole list is stored back into BankBusinessConfig.
 */
package kd.ebg.note.banks.abc.dc.service.common;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.BankBusinessConfig;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;

import org.jdom2.Element;

public class ListIdUtils extends AbstractNoteImpl {

    private String packListIdString() {
        // 打包 请求message


        Element root = ABC_DC_Packer.createABCRoot("CQRM15");

        // Builds the shared note header under the CQRM15 root with code 5420; the two children
        // below are added to that header.
        Element header = CommNotePacker.packNoteHeader(root, "5420");
        //ClientGroup
        JDomUtils.addChild(header, "ClientGroup", "0");
        //ConFlg
        JDomUtils.addChild(header, "ConFlg", "");
        return ABC_DC_Packer.covert2ABCMessage(root);
    }


    /**
     * Returns the cached or fetched "name-id" string. Matching is by prefix and the last match
     * wins: for client "AB", both "AB-1" and "ABC-2" match, and "ABC-2" is returned if it comes
     * later. With no match, the value read from config is returned unchanged.
     */
    public String getClientId(String clientName) {
        String result = BankBusinessConfig.getNotePoolInfo(clientName);
        if (StringUtils.isEmpty(result)) {
            String req = packListIdString();
            String rsp = SendAndReceive(req);
            String[] membersInfo = parseListId(rsp);
            for (int i = 0; i < membersInfo.length; i++) {
                if (membersInfo[i].startsWith(clientName)) {
                    //取得成员信息（名称-编号）
                    result = membersInfo[i];
                }
            }
            // The full member list is stored even when no entry matched the requested name.
            BankBusinessConfig.setNotePoolMembersInfo(membersInfo);
        }
        return result;
    }

    private String[] parseListId(String rspStr) {

        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        // An empty SClientList yields this zero-length array rather than null, so getClientId's
        // loop simply does nothing.
        String[] result = new String[0];
        // Any code other than "0000" throws with the bank's message, so callers never receive a
        // partial list.
        if ("0000".equals(rsp.getResponseCode())) {
            //解析model信息
            Element hermes = JDomUtils.getChildElement(root, "Hermes");
            Element sclientList = JDomUtils.getChildElement(hermes, "SClientList");
            List<Element> infoList = sclientList.getChildren("SClientInfo");
            if (infoList.size() != 0) {
                result = new String[infoList.size()];
            }
            for (int i = 0; i < infoList.size(); i++) {
                //取出各个字段
                Element info = infoList.get(i);
                String clientName = JDomUtils.getChildText(info, "ClientName");
                String clientId = JDomUtils.getChildText(info, "ClientId");
                // Name and id are joined with "-" so that getClientId can prefix-match on the
                // name.
                result[i] = clientName + "-" + clientId;
            }
            return result;
        } else {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询成员信息发生异常：%s。","ListIdUtils_1",  "ebg-note-banks-abc-dc", new Object[0]), rsp.getResponseMessage()));
        }
    }

    /**
     * Public wrapper over the inherited doBussiness, which sends the packed request and returns
     * the raw reply string for parseListId.
     */
    public String SendAndReceive(String datas) {
        return doBussiness(datas);

    }
}
