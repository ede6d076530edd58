package com.belviren.midas.settings.twopane;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belviren.midas.R;

/**
 * The list pane of the two-pane settings: the pages' headlines; a tap selects the page.
 */
public class SettingsHeaderFragment extends ListFragment {

    public interface OnHeadlineSelectedListener {
        void onHeadlineSelected(int headline);
    }

    private static final int[] HEADLINES = {SettingsScreenTwoPane.HEADLINE_LANGUAGE, SettingsScreenTwoPane.HEADLINE_ADVANCED};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new String[] {getString(R.string.settings_language_dialogtitle), getString(R.string.advaced_lower)}));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        ((OnHeadlineSelectedListener) getActivity()).onHeadlineSelected(HEADLINES[position]);
    }
}
