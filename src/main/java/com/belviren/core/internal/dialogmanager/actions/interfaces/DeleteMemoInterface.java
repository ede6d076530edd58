package com.belviren.core.internal.dialogmanager.actions.interfaces;

import com.belviren.core.internal.memo.Memo;

public interface DeleteMemoInterface extends ActionInterface {
    DeleteMemoInterface memo(Memo memo);
}
