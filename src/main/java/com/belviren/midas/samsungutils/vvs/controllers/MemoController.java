package com.belviren.midas.samsungutils.vvs.controllers;

import android.content.ContentUris;
import android.content.Intent;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.actions.interfaces.DeleteMemoInterface;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.memo.IMemoUtil;
import com.belviren.core.internal.memo.Memo;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.OrdinalUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;
import com.belviren.midas.samsungutils.utils.memo.MemoManager;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.sdk.recognition.VLAction;

import java.util.Collections;
import java.util.List;

/**
 * Finds memos by a word of their title or text ("Name"), or takes the one the user picks from the list shown
 * ("Which": its ordinal), and shows it, or deletes it when the turn's action is a deletion (MemoDelete). Several
 * memos are kept as the list to pick from and shown; none found is said.
 */
public class MemoController extends Controller implements WidgetActionListener {
    private static final String ACTION_DELETE = "MemoDelete";

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        IMemoUtil memoUtil = MemoManager.getMemoUtil();
        String which = VLActionUtil.getParamString(action, "Which", false);
        Memo memo = StringUtils.isNullOrWhiteSpace(which) ? null : OrdinalUtil.<Memo>getElement(listener, which);
        List<Memo> memos = memo != null ? Collections.singletonList(memo)
                : memoUtil.searchMemos(listener.getActivityContext(), VLActionUtil.getParamString(action, "Name", false));
        if (memos == null) {
            showSystemTurn(MidasSettings.getString(R.string.memo_none_found));
        } else if (memos.size() == 1 && ACTION_DELETE.equals(listener.getState(DialogDataType.CURRENT_ACTION))) {
            getAction(DMActionType.DELETE_MEMO, DeleteMemoInterface.class).memo(memos.get(0)).queue();
        } else {
            OrdinalUtil.storeOrdinalData(listener, memos);
            listener.showWidget(WidgetUtil.WidgetKey.MemoList, WidgetDecorator.makeReplaceable(),
                    OrdinalUtil.getListControlData(listener).filterElementsForCurrentPage(memos), this);
        }
        return false;
    }

    /** The memo is deleted: the list it was picked from is no longer valid. */
    @Override
    public void actionSuccess() {
        OrdinalUtil.clearOrdinalData(getListener());
    }

    /** A tap on a memo of the list opens it in the memo application. */
    @Override
    public void handleIntent(Intent intent, Object data) throws IllegalArgumentException {
        if (!"com.belviren.core.internal.dialogmanager.Choice".equals(intent.getAction())) {
            throwUnknownActionException(intent.getAction());
        }
        Memo memo = OrdinalUtil.getElement(getListener(), String.valueOf(intent.getIntExtra("choice", -1) + 1));
        if (memo != null) {
            Intent view = new Intent(MemoManager.getMemoUtil().getViewMemoAction(), ContentUris.withAppendedId(
                    ClientSuppliedValues.getMemoApplicationInfo().getUpdateContentProviderUri(), memo.getId()));
            getListener().getActivityContext().startActivity(view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
