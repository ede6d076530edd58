/*
 * Dialog-manager action that deletes one memo by id through the memo utility from MemoManager and
 * reports the outcome to the action listener.
 */
package com.belviren.midas.dialogmanager.actions;

import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.dialogmanager.actions.interfaces.DeleteMemoInterface;
import com.belviren.core.internal.memo.IMemoUtil;
import com.belviren.core.internal.memo.Memo;
import com.belviren.core.internal.memo.MemoUtilException;
import com.belviren.midas.samsungutils.utils.memo.MemoManager;

public class DeleteMemoAction extends DMAction implements DeleteMemoInterface {
    private Memo memo;

    @Override
    public DeleteMemoInterface memo(Memo memo) {
        this.memo = memo;
        return this;
    }

    @Override
    protected void execute() {
        try {
            IMemoUtil memoUtil = MemoManager.getMemoUtil();
            memoUtil.deleteMemo(this.getContext(), this.memo.getId());
            this.getListener().actionSuccess();
        } catch (MemoUtilException e) {
            e.printStackTrace();
            // The failure text is the exception's message, which may be null.
            this.getListener().actionFail(e.getMessage());
        }
    }
}
