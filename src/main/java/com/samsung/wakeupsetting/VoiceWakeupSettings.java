package com.samsung.wakeupsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.ui.VLActivity;

/**
 * The voice wake-up settings: wake-up on or off (the conversation screen's phrase spotter), waking up in the secured
 * lock screen (VoiceWakeUpSecuredLockEnabler) and recording the wake-up command again.
 */
public class VoiceWakeupSettings extends VLActivity implements VoiceWakeUpSecuredLockEnabler.VoiceWakeUpUIChangeListener {
    private static final int RECORD_COMMAND = 1;

    private VoiceWakeUpSecuredLockEnabler mSecuredLockEnabler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_wakeup_settings);

        Switch wakeUp = (Switch) findViewById(R.id.voice_wakeup_switch);
        wakeUp.setChecked(Settings.getBoolean("car_word_spotter_enabled", true));
        wakeUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Settings.setBoolean("car_word_spotter_enabled", isChecked);
            }
        });

        mSecuredLockEnabler = new VoiceWakeUpSecuredLockEnabler(this, (Switch) findViewById(R.id.wakeup_secured_switch));
        mSecuredLockEnabler.setVoiceWakeUpUIChangeListener(this);

        findViewById(R.id.set_wakeup_command).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(VoiceWakeupSettings.this, CustomCommandRecordingActivity.class);
                intent.putExtra("trainType", 0);
                intent.putExtra("svoice", true);
                startActivityForResult(intent, RECORD_COMMAND);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSecuredLockEnabler.resume();
    }

    @Override
    protected void onPause() {
        mSecuredLockEnabler.pause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECORD_COMMAND && resultCode == RESULT_OK) {
            getSharedPreferences("WakeupCommandPreference1", Context.MODE_PRIVATE).edit()
                    .putBoolean("isRecorded", true).commit();
        }
    }

    @Override
    public void updateUIVoiceWakeupSettings(boolean enable) {
        ((TextView) findViewById(R.id.wakeup_secured_summary)).setText(enable ? R.string.on : R.string.off);
    }
}
