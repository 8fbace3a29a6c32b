/*
 * Feeds `NoteHoldImpl.parse` a held-note result file and checks the `Detail` list it builds.
 * Records are written as 47 fields joined by "|_|", and the records are joined by the same
 * separator. The file is then uploaded under the name that the reply's `BatchFileName` gives. The
 * reply's `FieldNum` of 47 and `RecordNum` of 4 tell the parser how to cut the flat field stream.
 * The assertions cover which records are dropped, how sub-ranges are padded, and which field index
 * feeds which `Detail` property.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import example.BankJobs;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.note.banks.abc.dc.proxy.ABC_DCFileUtil;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.Detail;

import org.junit.jupiter.api.Test;

/**
 * The held-note records as NoteHoldImpl indexes them: 47 fields a record in the result file,
 * ended notes (CS05, CS06) left out, sub-ranges widened to 12 digits unless they start at "0".
 */
class NoteHoldImplTest {

    /**
     * Only the indexes set below carry data: bill number, range, amount, dates, grade bag, the
     * drawer, acceptor and payee pairs, status at 45 and 46. All other fields stay empty.
     */
    private static String record(String billNo, String start, String end, String grdBag, String status) {
        // Filling with "" keeps `String.join` from writing "null" into the empty fields.
        String[] fields = new String[47];
        java.util.Arrays.fill(fields, "");
        fields[0] = billNo;
        fields[1] = start;
        fields[2] = end;
        fields[3] = "1.00";
        // The issue date goes in as yyyy-MM-dd and is expected back as 20260102.
        fields[6] = "2026-01-02";
        fields[7] = "2026-07-02";
        fields[8] = grdBag;
        fields[12] = "D-ACC";
        fields[13] = "D-NAME";
        fields[19] = "A-ACC";
        fields[20] = "A-NAME";
        fields[26] = "P-ACC";
        fields[27] = "P-NAME";
        fields[45] = status;
        fields[46] = "TF0301";
        // Joining with the same separator that is used between records means the file has no
        // record boundary. Only `FieldNum` divides the stream.
        return String.join("|_|", fields);
    }

    @Test
    void recordsAreIndexedByFieldNum() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            // Four records go in: one in CS03 with range 1 to 5000000, two ended ones (CS06 and
            // CS05), and one whole note in CS03 with range 0 to 0.
            String content = record("500000000000000000000000000002", "1", "5000000", "1", "CS03") + "|_|"
                    + record("500000000000000000000000000005", "1", "2000000", "1", "CS06") + "|_|"
                    + record("500000000000000000000000000009", "1", "100", "1", "CS05") + "|_|"
                    + record("500000000000000000000000000003", "0", "0", "0", "CS03");
            // Writing the file through `ABC_DCFileUtil` under "HOLD.txt" puts it where the parser
            // looks it up by `BatchFileName`.
            new ABC_DCFileUtil().uploadFile("HOLD.txt", content, "");
            BankNoteDetailRequest request = new BankNoteDetailRequest();
            request.setAcnt(RequestContextUtils.getRequestContext().getAcnt());
            List<Detail> details = new NoteHoldImpl().parse(request, "0000000<ap><RespCode>0000</RespCode><Cme><FieldNum>47</FieldNum>"
                    + "<RecordNum>4</RecordNum></Cme><Cmp><BatchFileName>HOLD.txt</BatchFileName></Cmp></ap>");
            // Both ended notes are dropped, which leaves 2 of the 4 records.
            assertEquals(2, details.size());
            // The whole note, last in the file, is expected first in the result.
            Detail whole = details.get(0);
            assertEquals("500000000000000000000000000003", whole.getNoteNo());
            // A range that starts at "0" is kept as "0,0" rather than widened.
            assertEquals("0,0", whole.getSubRange());
            assertEquals("0", whole.getGrdBag());
            Detail split = details.get(1);
            // 1 and 5000000 are left-padded with zeros to 12 digits: 000000000001 and
            // 000005000000.
            assertEquals("000000000001,000005000000", split.getSubRange());
            assertEquals("20260102", split.getIssueDate());
            assertEquals("D-NAME", split.getDrawerAccName());
            assertEquals("A-ACC", split.getAcceptorAccNo());
            assertEquals("P-NAME", split.getPayeeAccName());
        }
    }
}
