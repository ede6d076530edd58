package com.belviren.midas.settings.twopane;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.midas.R;

/**
 * The page pane of the two-pane settings: the selected page under its path header.
 */
public class SettingsDataFragment extends Fragment {

    /** A page that handles the back key itself. */
    public interface OnBackPressedListener {
        void onBackPressed();
    }

    /** Told of an item of a page that the screen runs (SettingsScreenTwoPane.ITEM_ERASE_SERVER_DATA). */
    public interface OnSettingsItemSelectedListener {
        void onItemSelected(int item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_data, container, false);
    }

    public void showPage(Fragment page) {
        ((ViewGroup) getView().findViewById(R.id.settings_path)).removeAllViews();
        getChildFragmentManager().beginTransaction().replace(R.id.settings_page, page).commit();
    }

    /** Puts the page's header at its level of the path, in place of what was there and below. */
    public void updatePathHeader(View header, int level) {
        ViewGroup path = (ViewGroup) getView().findViewById(R.id.settings_path);
        while (path.getChildCount() > level) {
            path.removeViewAt(level);
        }
        path.addView(header);
    }

    /** Hands the back key to the page; false when the page does not handle it. */
    public boolean onBackPressed() {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.settings_page);
        if (page instanceof OnBackPressedListener) {
            ((OnBackPressedListener) page).onBackPressed();
            return true;
        }
        return false;
    }
}
