/*
 * Extends the answer widget with a logo image that opens the web service's home page when tapped.
 * After inflation, the logo is looked up, given a fixed accessibility description and registered
 * with this widget as its click listener, and a log entry is written. The widget reports itself as
 * neither replaceable nor translated.
 */
package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.util.log.PreloadAppLogging;

public class WolframAlphaWidget extends AnswerQuestionWidget implements View.OnClickListener {
    private ImageView wolframAlphaImage;

    public WolframAlphaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutID() {
        return R.id.wolfram_content_container;
    }

    @Override
    public boolean isWidgetReplaceable() {
        return false;
    }

    @Override
    public boolean isTranslated() {
        return false;
    }

    @Override
    public void onFinishInflate() {
        if (MidasSettings.isKitkatGUI()) {
        }
        super.onFinishInflate();
        this.wolframAlphaImage = (ImageView) findViewById(R.id.logoImage);
        this.wolframAlphaImage.setContentDescription("wolframalpha.com");
        // Taps on the logo reach onClick below, which checks the view ID before opening the page.
        this.wolframAlphaImage.setOnClickListener(this);
        PreloadAppLogging.insertLog(getContext(), "com.belviren.midas", "QUES");
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.logoImage) {
            openWolframAlphaWeb();
        }
    }

    private void openWolframAlphaWeb() {
        // With ACTION_VIEW and a web address, the system chooses which installed app opens the
        // page.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.wolframalpha.com/"));
        getContext().startActivity(intent);
    }
}
