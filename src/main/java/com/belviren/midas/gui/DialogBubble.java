package com.belviren.midas.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.midas.R;

/**
 * One bubble of the dialog: what the user said (editable: a corrected text is sent again) or what the system
 * answered. It is the root of the dialog_bubble* layouts.
 */
public class DialogBubble extends LinearLayout {

    public enum BubbleType {
        USER,
        BELVIREN,
        ERROR,
        WARNING,
        WAKE_UP
    }

    public interface OnSlideTextListener {
        void onSlideTextStart(String string);

        void onSlideTextEnd(String string);
    }

    private BubbleType type = BubbleType.BELVIREN;
    private String text;
    private String originalText;
    private boolean fillScreen;
    private boolean replaceAvailable;
    private boolean editable;
    private boolean editing;
    private boolean userTextReadyToTouch = true;
    private boolean tutorialMode;
    private boolean talkbackEditable;
    private TextView textView;
    private OnSlideTextListener slideTextListener;
    private OnEditListener editListener;

    public DialogBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.prompt_user_textview);
        if (textView == null) {
            textView = (TextView) findViewById(R.id.bubble_text);
        }
        if (textView instanceof EditText) {
            // an edit starts when the user taps the text (in the help tutorial, whose own touch listener replaces this
            // one, when the tap gives the text the focus in touch mode), and ends when the text loses the focus
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        startEdit();
                    }
                    return false;
                }
            });
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && tutorialMode && v.isInTouchMode()) {
                        startEdit();
                    } else if (!hasFocus && editing) {
                        endEdit(false);
                    }
                }
            });
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (editing && (actionId == EditorInfo.IME_ACTION_DONE || event != null
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        endEdit(true);
                        return true;
                    }
                    return false;
                }
            });
        }
        setEditable(false);
    }

    private void startEdit() {
        if (editable && !editing && editListener != null) {
            editing = true;
            userTextReadyToTouch = false;
            editListener.onEditStarted(this);
        }
    }

    private void endEdit(boolean finished) {
        editing = false;
        String edited = textView.getText().toString();
        if (editListener == null) {
            return;
        }
        if (finished && !edited.trim().isEmpty() && !edited.equals(text)) {
            text = edited;
            editListener.onEditFinished(this);
        } else {
            textView.setText(text);
            editListener.onEditCanceled(this);
        }
    }

    /** Shows the text; the text "slides" in at once, so its listener hears the start and the end. */
    public void initialize(BubbleType type, String text) {
        this.type = type;
        setText(text);
        originalText = text;
        if (slideTextListener != null) {
            slideTextListener.onSlideTextStart(text);
            slideTextListener.onSlideTextEnd(text);
        }
    }

    public void setOnSlideTextListenr(OnSlideTextListener listener) {
        this.slideTextListener = listener;
    }

    public void setOnEditListener(OnEditListener listener) {
        this.editListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (textView instanceof EditText) {
            textView.setFocusable(editable);
            textView.setFocusableInTouchMode(editable);
            textView.setCursorVisible(editable);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    /** Tells TalkBack users that the text can be edited. */
    public void setTalkbackString(boolean editable) {
        talkbackEditable = editable;
        updateContentDescription();
    }

    private void updateContentDescription() {
        textView.setContentDescription(talkbackEditable && text != null
                ? text + ", " + getResources().getString(R.string.bubble_editable) : null);
    }

    public void setTutorialMode() {
        tutorialMode = true;
    }

    public BubbleType getType() {
        return type;
    }

    public void setType(BubbleType type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
        updateContentDescription();
    }

    public void setReplaceAvailable(boolean replaceAvailable) {
        this.replaceAvailable = replaceAvailable;
    }

    public boolean isReplaceAvailable() {
        return replaceAvailable;
    }

    /** Keeps what the bubble will show once its turn to slide in comes. */
    public void saveParam(BubbleType type, String text, boolean fillScreen) {
        this.type = type;
        this.text = text;
        this.fillScreen = fillScreen;
    }

    public boolean isFillScreen() {
        return fillScreen;
    }

    public boolean isUserTextReadyToTouch() {
        return userTextReadyToTouch;
    }

    /** Ends an edit that was left open: the bubble shows its text again and can be touched. */
    public void setUserTextReadyToTouch() {
        if (editing) {
            editing = false;
            textView.setText(text);
            textView.clearFocus();
        }
        userTextReadyToTouch = true;
    }

    /** Puts back the text first recognised, after the edited one went out as a new bubble. */
    public void replaceOriginalText() {
        setText(originalText);
    }
}
