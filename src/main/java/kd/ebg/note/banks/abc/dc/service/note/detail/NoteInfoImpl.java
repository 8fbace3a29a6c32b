package kd.ebg.note.banks.abc.dc.service.note.detail;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.abc.dc.service.note.detail.flow.NoteFlowImpl;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

/**
 * 跟踪查询: the flow of one note on the old interface, queried by NoteFlowImpl.
 */
public class NoteInfoImpl extends NoteFlowImpl {

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("跟踪查询", "NoteInfoImpl_11", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        return !"0".equals(noteDetailRequest.getBody().getIsNewECDS());
    }
}
