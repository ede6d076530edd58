package com.belviren.midas.dialogmanager.controllers;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.interfaces.MemoInterface;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.memo.Memo;
import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.sdk.recognition.VLAction;

import java.util.Collections;

/**
 * Writes a memo of the spoken text ("memo") through the memo application; once it is on its way the memo is
 * shown with "Memo saved.".
 */
public class AddMemoController extends Controller {
    private String text;

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        text = VLActionUtil.getParamString(action, "memo", false);
        getAction(DMActionType.SAVE_MEMO, MemoInterface.class).memo(text).queue();
        return false;
    }

    @Override
    public void actionSuccess() {
        Memo memo = new Memo();
        memo.setText(text);
        getListener().showWidget(WidgetUtil.WidgetKey.MemoList, null, Collections.singletonList(memo), null);
        showSystemTurn(MidasSettings.getString(R.string.core_car_tts_MEMO_SAVED));
    }

    @Override
    public void actionFail(String reason) {
        showSystemTurn(MidasSettings.getString(R.string.memo_save_fail));
    }
}
