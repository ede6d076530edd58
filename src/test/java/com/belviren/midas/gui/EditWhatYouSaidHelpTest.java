package com.belviren.midas.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.os.Debug;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belviren.midas.R;
import com.belviren.midas.gui.EditWhatYouSaidHelpActivity.GuideState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The "Edit what you said" tutorial: the scripted memo, the guided edit of the user bubble, the auto-finish. */
@RunWith(RobolectricTestRunner.class)
public class EditWhatYouSaidHelpTest {

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void tutorialRunsItsStepsToTheEnd() {
        // onResume stops a method trace; on a device that is a no-op without one, under Robolectric it throws
        Debug.startMethodTracing();
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        ActivityController<EditWhatYouSaidHelpActivity> controller =
                Robolectric.buildActivity(EditWhatYouSaidHelpActivity.class).setup();
        EditWhatYouSaidHelpActivity activity = controller.get();
        // The scripted memo needs this long to reach READY.
        idle(1500);
        assertEquals(GuideState.READY, activity.getCurrGuideState());

        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        EditText said = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View bubble = content.getChildAt(i).findViewById(R.id.prompt_user_textview);
            // The loop keeps the last user bubble that is an EditText.
            if (bubble instanceof EditText) {
                said = (EditText) bubble;
            }
        }
        assertEquals(activity.getString(R.string.guide_ewys_memo_prompt), said.getText().toString());

        long now = SystemClock.uptimeMillis();
        // A down and then an up at (1, 1) make a tap inside the bubble.
        said.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        said.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1000);
        assertEquals(GuideState.EDIT, activity.getCurrGuideState());

        said.setText("Memo buy some bread");
        said.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The DONE state is set during onEditorAction, before any looper time passes.
        assertEquals(GuideState.DONE, activity.getCurrGuideState());
        idle(3000);
        // After 3 seconds the memo is shown, but the tutorial is not finishing yet.
        assertFalse(activity.isFinishing());
        TextView memo = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View body = content.getChildAt(i).findViewById(R.id.msg_body);
            memo = body != null ? (TextView) body : memo;
        }
        // The memo body is the text after the "Memo" command word.
        assertEquals("buy some bread", memo.getText().toString());

        // The 3.5 seconds more bring the total after DONE to 6.5, when the tutorial finishes by
        // itself.
        idle(3500);
        assertEquals(GuideState.FINISH, activity.getCurrGuideState());
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
