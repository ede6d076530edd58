/*
 * Draws a level meter onto a canvas. A float level picks one of ten bands, and each band stamps
 * one bitmap at its own fixed set of offsets. From the third band up it also draws a nine-patch
 * bar whose bottom stays at 100 while its top edge moves with the band. Both static methods use
 * the same thresholds and keep no state, so each call draws one frame from its arguments alone.
 * Nothing here clears the canvas, so earlier drawing stays underneath.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Has no fields and declares no constructor, so callers use it only through the two static methods
 * and pass in everything each frame needs.
 */
public class DrawAnimationSantos10 {



    //Draw animation for Potrait mode
    public static void drawPotraitAnimation(Canvas canvas, Bitmap animation, NinePatchDrawable animation1, float mRms) {
        // Upper bounds are exclusive and step by 6 (31, 37, 43 up to 73), then 79 is inclusive.
        // For example, 58 fails every test up to 55 and passes 61, so it gets the sixth band.
        // Negative levels fall into this first band. A NaN level fails every comparison and draws
        // nothing.
        if (mRms < 31) {
            // The x and y values are the bitmap's left and top in canvas pixels, and the null
            // paint draws it with default settings. This lowest band places seven stamps from x 10
            // to 130 in steps of 20 and draws no bar.
            canvas.drawBitmap(animation, 10, 70, null);
            canvas.drawBitmap(animation, 30, 90, null);
            canvas.drawBitmap(animation, 50, 80, null);
            canvas.drawBitmap(animation, 70, 70, null);
            canvas.drawBitmap(animation, 90, 80, null);
            canvas.drawBitmap(animation, 110, 90, null);
            canvas.drawBitmap(animation, 130, 70, null);
        } else if (mRms < 37) {
            // From here on, most bands place nine stamps at x 0, 10, then every 20 up to 150. The
            // stamps at 0 and 10 overlap if the bitmap is wider than 10 pixels.
            canvas.drawBitmap(animation, 0, 65, null);
            canvas.drawBitmap(animation, 10, 85, null);
            canvas.drawBitmap(animation, 30, 75, null);
            canvas.drawBitmap(animation, 50, 85, null);
            canvas.drawBitmap(animation, 70, 65, null);
            canvas.drawBitmap(animation, 90, 85, null);
            canvas.drawBitmap(animation, 110, 75, null);
            canvas.drawBitmap(animation, 130, 85, null);
            canvas.drawBitmap(animation, 150, 65, null);
        } else if (mRms < 43) {
            canvas.drawBitmap(animation, 0, 60, null);
            canvas.drawBitmap(animation, 10, 80, null);
            canvas.drawBitmap(animation, 30, 80, null);
            canvas.drawBitmap(animation, 50, 60, null);
            canvas.drawBitmap(animation, 70, 80, null);
            canvas.drawBitmap(animation, 90, 80, null);
            canvas.drawBitmap(animation, 110, 60, null);
            canvas.drawBitmap(animation, 130, 80, null);
            canvas.drawBitmap(animation, 150, 60, null);
            // Bounds are left, top, right, bottom. This gives a bar 160 wide (20 to 180) and 20
            // tall (80 to 100). Each later band changes only the top value.
            animation1.setBounds(20, 80, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 49) {
            canvas.drawBitmap(animation, 0, 70, null);
            canvas.drawBitmap(animation, 10, 70, null);
            canvas.drawBitmap(animation, 30, 50, null);
            canvas.drawBitmap(animation, 50, 70, null);
            canvas.drawBitmap(animation, 70, 70, null);
            canvas.drawBitmap(animation, 90, 50, null);
            canvas.drawBitmap(animation, 110, 70, null);
            canvas.drawBitmap(animation, 130, 70, null);
            canvas.drawBitmap(animation, 150, 50, null);
            animation1.setBounds(20, 80, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 55) {
            // This band stamps ten times, twice at x 110 (y 50 and y 70), so that column shows two
            // copies.
            canvas.drawBitmap(animation, 0, 60, null);
            canvas.drawBitmap(animation, 10, 75, null);
            canvas.drawBitmap(animation, 30, 70, null);
            canvas.drawBitmap(animation, 50, 60, null);
            canvas.drawBitmap(animation, 70, 75, null);
            canvas.drawBitmap(animation, 90, 70, null);
            canvas.drawBitmap(animation, 110, 50, null);
            canvas.drawBitmap(animation, 110, 70, null);
            canvas.drawBitmap(animation, 130, 70, null);
            canvas.drawBitmap(animation, 150, 60, null);
            // The top moves to 90, so the bar here is 10 tall, shorter than the 20 of the two
            // bands below. Across the bands the top goes 80, 80, 90, 75, 70, 60, 50, 20.
            animation1.setBounds(20, 90, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 61) {
            canvas.drawBitmap(animation, 0, 50, null);
            canvas.drawBitmap(animation, 10, 45, null);
            canvas.drawBitmap(animation, 30, 65, null);
            canvas.drawBitmap(animation, 50, 65, null);
            canvas.drawBitmap(animation, 70, 45, null);
            canvas.drawBitmap(animation, 90, 65, null);
            canvas.drawBitmap(animation, 110, 65, null);
            canvas.drawBitmap(animation, 130, 45, null);
            canvas.drawBitmap(animation, 150, 65, null);
            // With the top at 75, a level such as 58 gets a bar 160 by 25 under nine stamps at y
            // 45 or 65.
            animation1.setBounds(20, 75, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 67) {
            canvas.drawBitmap(animation, 0, 60, null);
            canvas.drawBitmap(animation, 10, 60, null);
            canvas.drawBitmap(animation, 30, 40, null);
            canvas.drawBitmap(animation, 50, 60, null);
            canvas.drawBitmap(animation, 70, 60, null);
            canvas.drawBitmap(animation, 90, 40, null);
            canvas.drawBitmap(animation, 110, 60, null);
            canvas.drawBitmap(animation, 130, 60, null);
            canvas.drawBitmap(animation, 150, 40, null);
            animation1.setBounds(20, 70, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 73) {
            canvas.drawBitmap(animation, 0, 50, null);
            canvas.drawBitmap(animation, 10, 50, null);
            canvas.drawBitmap(animation, 30, 30, null);
            canvas.drawBitmap(animation, 50, 40, null);
            canvas.drawBitmap(animation, 70, 50, null);
            canvas.drawBitmap(animation, 90, 40, null);
            canvas.drawBitmap(animation, 110, 30, null);
            canvas.drawBitmap(animation, 130, 50, null);
            canvas.drawBitmap(animation, 150, 50, null);
            animation1.setBounds(20, 60, 180, 100);
            animation1.draw(canvas);
        } else if (mRms <= 79) {
            canvas.drawBitmap(animation, 0, 40, null);
            canvas.drawBitmap(animation, 10, 20, null);
            canvas.drawBitmap(animation, 30, 20, null);
            canvas.drawBitmap(animation, 50, 40, null);
            canvas.drawBitmap(animation, 70, 40, null);
            canvas.drawBitmap(animation, 90, 20, null);
            canvas.drawBitmap(animation, 110, 20, null);
            canvas.drawBitmap(animation, 130, 20, null);
            canvas.drawBitmap(animation, 150, 40, null);
            animation1.setBounds(20, 50, 180, 100);
            animation1.draw(canvas);
        } else if (mRms > 79) {
            // The top band draws no bitmaps and only the tallest bar, 80 high. The bounds set here
            // stay on the passed drawable after the call returns, until the next call that draws a
            // bar sets them again.
            animation1.setBounds(20, 20, 180, 100);
            animation1.draw(canvas);
        }
    }


    //Draw animation for landscape mode
    public static void drawLandscapeAnimation(Canvas canvas, Bitmap animation, NinePatchDrawable animation1, float mRms) {
        // Same thresholds and offsets as the portrait method, with one difference. In the fourth
        // band the three raised stamps sit at y 55 instead of 50. Every other band and bar is
        // drawn the same.
        if (mRms < 31) {
            canvas.drawBitmap(animation, 10, 70, null);
            canvas.drawBitmap(animation, 30, 90, null);
            canvas.drawBitmap(animation, 50, 80, null);
            canvas.drawBitmap(animation, 70, 70, null);
            canvas.drawBitmap(animation, 90, 80, null);
            canvas.drawBitmap(animation, 110, 90, null);
            canvas.drawBitmap(animation, 130, 70, null);

        } else if (mRms < 37) {
            // Nine stamps at alternating heights between y 65 and 85, with no bar. The bar first
            // shows up in the next band.
            canvas.drawBitmap(animation, 0, 65, null);
            canvas.drawBitmap(animation, 10, 85, null);
            canvas.drawBitmap(animation, 30, 75, null);
            canvas.drawBitmap(animation, 50, 85, null);
            canvas.drawBitmap(animation, 70, 65, null);
            canvas.drawBitmap(animation, 90, 85, null);
            canvas.drawBitmap(animation, 110, 75, null);
            canvas.drawBitmap(animation, 130, 85, null);
            canvas.drawBitmap(animation, 150, 65, null);
        } else if (mRms < 43) {
            canvas.drawBitmap(animation, 0, 60, null);
            canvas.drawBitmap(animation, 10, 80, null);
            canvas.drawBitmap(animation, 30, 80, null);
            canvas.drawBitmap(animation, 50, 60, null);
            canvas.drawBitmap(animation, 70, 80, null);
            canvas.drawBitmap(animation, 90, 80, null);
            canvas.drawBitmap(animation, 110, 60, null);
            canvas.drawBitmap(animation, 130, 80, null);
            canvas.drawBitmap(animation, 150, 60, null);
            // Same 160 by 20 bar as the portrait method for levels from 37 up to but not including
            // 43.
            animation1.setBounds(20, 80, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 49) {
            canvas.drawBitmap(animation, 0, 70, null);
            canvas.drawBitmap(animation, 10, 70, null);
            // Here the raised stamps at x 30, 90 and 150 use y 55, where the portrait method uses
            // y 50 in the same band.
            canvas.drawBitmap(animation, 30, 55, null);
            canvas.drawBitmap(animation, 50, 70, null);
            canvas.drawBitmap(animation, 70, 70, null);
            canvas.drawBitmap(animation, 90, 55, null);
            canvas.drawBitmap(animation, 110, 70, null);
            canvas.drawBitmap(animation, 130, 70, null);
            canvas.drawBitmap(animation, 150, 55, null);
            animation1.setBounds(20, 80, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 55) {
            canvas.drawBitmap(animation, 0, 60, null);
            canvas.drawBitmap(animation, 10, 75, null);
            canvas.drawBitmap(animation, 30, 70, null);
            canvas.drawBitmap(animation, 50, 60, null);
            canvas.drawBitmap(animation, 70, 75, null);
            canvas.drawBitmap(animation, 90, 70, null);
            // As in the portrait method, two stamps share x 110 in this band, at y 50 and y 70,
            // for ten draws in all.
            canvas.drawBitmap(animation, 110, 50, null);
            canvas.drawBitmap(animation, 110, 70, null);
            canvas.drawBitmap(animation, 130, 70, null);
            canvas.drawBitmap(animation, 150, 60, null);
            // The top of 90 gives a 10-pixel bar, shorter than the band on either side.
            animation1.setBounds(20, 90, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 61) {
            canvas.drawBitmap(animation, 0, 50, null);
            canvas.drawBitmap(animation, 10, 45, null);
            canvas.drawBitmap(animation, 30, 65, null);
            canvas.drawBitmap(animation, 50, 65, null);
            canvas.drawBitmap(animation, 70, 45, null);
            canvas.drawBitmap(animation, 90, 65, null);
            canvas.drawBitmap(animation, 110, 65, null);
            canvas.drawBitmap(animation, 130, 45, null);
            canvas.drawBitmap(animation, 150, 65, null);
            animation1.setBounds(20, 75, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 67) {
            canvas.drawBitmap(animation, 0, 60, null);
            canvas.drawBitmap(animation, 10, 60, null);
            canvas.drawBitmap(animation, 30, 40, null);
            canvas.drawBitmap(animation, 50, 60, null);
            canvas.drawBitmap(animation, 70, 60, null);
            canvas.drawBitmap(animation, 90, 40, null);
            canvas.drawBitmap(animation, 110, 60, null);
            canvas.drawBitmap(animation, 130, 60, null);
            canvas.drawBitmap(animation, 150, 40, null);
            animation1.setBounds(20, 70, 180, 100);
            animation1.draw(canvas);
        } else if (mRms < 73) {
            // Stamps reach as high as y 30 in this band, and the bar top is 60, so the bar is 40
            // tall.
            canvas.drawBitmap(animation, 0, 50, null);
            canvas.drawBitmap(animation, 10, 50, null);
            canvas.drawBitmap(animation, 30, 30, null);
            canvas.drawBitmap(animation, 50, 40, null);
            canvas.drawBitmap(animation, 70, 50, null);
            canvas.drawBitmap(animation, 90, 40, null);
            canvas.drawBitmap(animation, 110, 30, null);
            canvas.drawBitmap(animation, 130, 50, null);
            canvas.drawBitmap(animation, 150, 50, null);
            animation1.setBounds(20, 60, 180, 100);
            animation1.draw(canvas);
        } else if (mRms <= 79) {
            // The inclusive bound makes 79 the last level drawn with stamps. The bar grows to 50
            // tall.
            canvas.drawBitmap(animation, 0, 40, null);
            canvas.drawBitmap(animation, 10, 20, null);
            canvas.drawBitmap(animation, 30, 20, null);
            canvas.drawBitmap(animation, 50, 40, null);
            canvas.drawBitmap(animation, 70, 40, null);
            canvas.drawBitmap(animation, 90, 20, null);
            canvas.drawBitmap(animation, 110, 20, null);
            canvas.drawBitmap(animation, 130, 20, null);
            canvas.drawBitmap(animation, 150, 40, null);
            animation1.setBounds(20, 50, 180, 100);
            animation1.draw(canvas);
        } else if (mRms > 79) {
            // The highest band drops all stamps and draws only the bar, from y 20 to 100.
            animation1.setBounds(20, 20, 180, 100);
            animation1.draw(canvas);
        }
    }
}
