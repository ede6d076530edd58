package com.belviren.midas.settings.twopane;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belviren.core.internal.userdata.UserDataManager;
import com.belviren.midas.R;
import com.belviren.midas.datadeletion.DeleteUserDataCallback;
import com.belviren.midas.settings.SettingsLanguageDownloadScreenFragment;
import com.belviren.midas.settings.twopane.SettingsDataFragment.OnSettingsItemSelectedListener;
import com.belviren.midas.settings.twopane.SettingsHeaderFragment.OnHeadlineSelectedListener;

/**
 * The settings pages beside their headlines: the language and its packs (SettingsLanguageDownloadScreenFragment)
 * and the advanced settings (AdvancedFragment), opened at the headline of the extra "headline" (or the language page
 * for the language-settings action of the car mode). Headline 0 is the settings screen, which opened this one.
 */
public class SettingsScreenTwoPane extends Activity
        implements OnHeadlineSelectedListener, OnSettingsItemSelectedListener, OnFragmentLoadListener {
    public static final String EXTRA_HEADLINE = "headline";
    public static final int HEADLINE_SETTINGS = 0;
    public static final int HEADLINE_LANGUAGE = 1;
    public static final int HEADLINE_ADVANCED = 2;
    /** The advanced page's "erase server data". */
    public static final int ITEM_ERASE_SERVER_DATA = 3;
    private static final String ACTION_SETTING_LANGUAGE = "com.samsung.android.voice.setting.LANGUAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        setContentView(R.layout.settings_two_pane);
        if (savedInstanceState == null) {
            onHeadlineSelected(getIntent().getIntExtra(EXTRA_HEADLINE,
                    ACTION_SETTING_LANGUAGE.equals(getIntent().getAction()) ? HEADLINE_LANGUAGE : HEADLINE_ADVANCED));
        }
    }

    private SettingsDataFragment dataPane() {
        return (SettingsDataFragment) getFragmentManager().findFragmentById(R.id.settings_data);
    }

    @Override
    public void onHeadlineSelected(int headline) {
        if (headline == HEADLINE_LANGUAGE) {
            dataPane().showPage(new SettingsLanguageDownloadScreenFragment(this));
        } else if (headline == HEADLINE_ADVANCED) {
            dataPane().showPage(new AdvancedFragment(this));
        } else {
            finish();
        }
    }

    @Override
    public void updatePathHeader(View header, int level) {
        dataPane().updatePathHeader(header, level);
    }

    @Override
    public void onItemSelected(int item) {
        if (item == ITEM_ERASE_SERVER_DATA) {
            new AlertDialog.Builder(this).setTitle(R.string.settings_erase_server_data)
                    .setMessage(R.string.settings_erase_server_data_confirm)
                    .setNegativeButton(R.string.voice_prompt_confirmation_cancel, null)
                    .setPositiveButton(R.string.voice_prompt_confirmation_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            eraseServerData();
                        }
                    }).show();
        }
    }

    /** Asks the server to delete the user's data; the outcome is shown when the server answers (or can't be reached). */
    private void eraseServerData() {
        final String failed = getString(R.string.settings_erase_server_data_failed);
        UserDataManager.getInstance().deleteServerData(new DeleteUserDataCallback(this, failed,
                new DeleteUserDataCallback.DataDeletionListener() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(SettingsScreenTwoPane.this, R.string.settings_erase_server_data_done, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(SettingsScreenTwoPane.this, failed, Toast.LENGTH_LONG).show();
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        if (!dataPane().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
