// Stand-in for the host platform: the reply of a note detail service.
package kd.ebg.note.business.noteDetail.bank;

import java.util.List;

import kd.ebg.note.common.entity.biz.notedetail.Detail;
import lombok.Data;

@Data
public class EBBankDetailResponse {

    private List<Detail> details;

    /** "1" when the reply holds all the details and no further page is asked for. */
    private String keepFlag;
}
