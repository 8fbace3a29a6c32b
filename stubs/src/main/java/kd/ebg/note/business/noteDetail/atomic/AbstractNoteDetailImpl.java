// Stand-in for the host platform: the base of note detail services, which query the bank page by page.
package kd.ebg.note.business.noteDetail.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

public abstract class AbstractNoteDetailImpl extends AbstractNoteImpl implements IBankService {

    public abstract String pack(BankNoteDetailRequest request, String pageTag);

    public abstract List<Detail> parse(BankNoteDetailRequest request, String rspStr);

    public abstract boolean match(NoteDetailRequest request);

    public boolean isNeedPage() {
        return false;
    }

    public String getFirstPageTag() {
        return "";
    }

    public String getNextPageTag(String rspStr, String pageTag) {
        return "";
    }

    public boolean isLastPage(String rspStr, String pageTag) {
        return true;
    }

    /**
     * Milliseconds to wait between two calls to the bank.
     */
    public long getBankInterval() {
        return 0;
    }

    /**
     * Queries every page, from the first page tag until the service needs no paging or the reply is the last page.
     */
    public EBBankDetailResponse detail(BankNoteDetailRequest request) {
        List<Detail> details = new ArrayList<>();
        String pageTag = getFirstPageTag();
        while (true) {
            String rspStr = doBussiness(pack(request, pageTag));
            details.addAll(parse(request, rspStr));
            if (!isNeedPage() || isLastPage(rspStr, pageTag)) {
                break;
            }
            pageTag = getNextPageTag(rspStr, pageTag);
        }
        EBBankDetailResponse response = new EBBankDetailResponse();
        response.setDetails(details);
        return response;
    }

    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        return detail(request);
    }
}
