/*
 * Offers alternative recognition results for text in an edit field: a long press asks the
 * NBestData for word choices matching the text and current selection, and lists them in a popup
 * anchored to the field. Tapping an entry replaces the selected range with that string and
 * dismisses the popup. All three constructors register the long-click listener through init. The
 * choices and popup fields link onLongClick to onItemClick, and long press does nothing until
 * setNbest has supplied data.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.belviren.sdk.recognition.NBestData;

import java.util.List;

public class NBestEditText extends EditText implements View.OnLongClickListener, AdapterView.OnItemClickListener {

    public NBestEditText(Context context) {
        super(context);
        init();
    }

    public NBestEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NBestEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Null until setNbest is called; while null, long presses fall through to the default EditText
     * behaviour.
     */
    private NBestData nbest;
    private ListPopupWindow popup = null;
    private List<String> choices = null;

    public void setNbest(NBestData nbest) {
        this.nbest = nbest;
    }

    private void init() {

        setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {

        int startSelection = this.getSelectionStart();
        int endSelection = this.getSelectionEnd();

        Editable text = this.getText();

        boolean ret = false;

        if (text != null && nbest != null) {
            choices = nbest.getWordChoices(text.toString(), startSelection, endSelection);
            // True is returned only when a popup is shown, so the long click is consumed; with no
            // choices, the default long-press handling still runs.
            if (choices != null && choices.size() != 0) {
                ret = true;
                // A new popup is built on each long press, and choices is replaced at the same
                // time.
                popup = new ListPopupWindow(this.getContext());
                popup.setAnchorView(this);

                popup.setAdapter(new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, choices));
                popup.setOnItemClickListener(this);
                popup.show();

            }
        }

        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (choices!=null && popup != null) {
            // The position indexes choices directly, because the adapter is backed by that same
            // list.
            String selectedValue = choices.get(position);
            int startSelection = this.getSelectionStart();
            int endSelection = this.getSelectionEnd();
            // Selection is read again at click time, and min/max handle a backward selection, e.g.
            // start 7 and end 3 replace the range 3..7.
            this.getText().replace(Math.min(startSelection, endSelection), Math.max(startSelection, endSelection), selectedValue,
                    0,
                    selectedValue.length());
            popup.dismiss();
        }

    }

}
