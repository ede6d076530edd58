package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The rows of a message list widget, one an item of the list; the widget makes each row's view.
 */
@SuppressWarnings("rawtypes")
public abstract class ListAdapterMessages extends BaseAdapter {
    private final List items;

    public ListAdapterMessages(Context context, List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
