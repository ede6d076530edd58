package com.belviren.core.internal.dialogmanager.actions.interfaces;

public interface MemoInterface extends ActionInterface {
    MemoInterface memo(String memo);
}
