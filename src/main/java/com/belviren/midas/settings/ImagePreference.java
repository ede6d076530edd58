package com.belviren.midas.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belviren.midas.R;

/**
 * A preference with a picture beside it (a social account's picture), hidden until it is shown.
 */
public class ImagePreference extends Preference {
    private int imageVisibility = View.INVISIBLE;
    private Bitmap image;

    public ImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_image);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.preference_image);
        imageView.setVisibility(imageVisibility);
        imageView.setImageBitmap(image);
    }

    public void setImageViewVisibility(int visibility) {
        imageVisibility = visibility;
        notifyChanged();
    }

    public void setImageViewBitmap(Bitmap bitmap) {
        image = bitmap;
        notifyChanged();
    }

    public boolean isImageViewVisible() {
        return imageVisibility == View.VISIBLE;
    }
}
