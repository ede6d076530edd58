package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.questions.Answer;
import com.belviren.core.internal.questions.DownloadableImage;
import com.belviren.midas.gui.Widget;

/**
 * The answer to a question: each section's name, then its subsections' texts and images, in the view that
 * getLayoutID() names.
 */
public abstract class AnswerQuestionWidget extends Widget<Answer> {

    public AnswerQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The id of the view that holds the answer. */
    public abstract int getLayoutID();

    @Override
    public void initialize(Answer answer, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        ViewGroup content = (ViewGroup) findViewById(getLayoutID());
        for (Answer.Section section : answer.getSections()) {
            addText(content, section.getName());
            for (Answer.Subsection subsection : section.getSubsections()) {
                addText(content, subsection.getText());
                if (subsection.hasImage()) {
                    final ImageView image = new ImageView(getContext());
                    image.setContentDescription(subsection.getText());
                    content.addView(image);
                    subsection.getImage().download(new DownloadableImage.Listener() {
                        @Override
                        public void onDownloaded(DownloadableImage downloaded, Bitmap bitmap) {
                            image.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }
    }

    private void addText(ViewGroup content, String text) {
        if (text != null) {
            TextView view = new TextView(getContext());
            view.setText(text);
            content.addView(view);
        }
    }
}
