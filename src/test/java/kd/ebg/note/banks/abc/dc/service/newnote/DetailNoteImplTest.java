package kd.ebg.note.banks.abc.dc.service.newnote;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.jupiter.api.Test;

/**
 * The business-number lookup of a withdrawal: an error reply ends it with the bank's answer.
 */
class DetailNoteImplTest {

    @Test
    void errorReplyStopsTheLookup() {
        EBServiceException e = assertThrows(EBServiceException.class, () -> new DetailNoteImpl()
                .parse("0000000<ap><RespCode>2001</RespCode><RespInfo>账户不存在</RespInfo></ap>"));
        assertTrue(e.getMessage().startsWith("农行明细查询失败"), e.getMessage());
    }
}
