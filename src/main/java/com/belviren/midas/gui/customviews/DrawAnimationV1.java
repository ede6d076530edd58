/*
 * Paints a level meter onto a caller-supplied Canvas from one float reading. The reading is sorted
 * into one of ten bands by a chain of threshold tests. Each band but the top one stamps the same
 * bitmap several times at fixed coordinates, then stretches the nine-patch to a box whose bottom
 * is fixed at 200 and whose top rises as the reading grows. The two public methods hold identical
 * thresholds and coordinates, so portrait and landscape render alike. Neither method clears the
 * canvas or keeps state between calls, so whatever the caller drew before stays underneath.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Holds only static methods and no fields; callers draw through it without an instance, passing
 * everything it needs on each call.
 */
public class DrawAnimationV1 {

    /**
     * Meant to be called from a draw pass with a canvas already in place; the bitmap and
     * nine-patch are not changed except for the nine-patch bounds, which stay at the last band's
     * values after the call returns.
     */
    public static void drawPotraitAnimation(Canvas canvas, Bitmap threeDigitdb, NinePatchDrawable squareImage,float mRms) {
        
        // The branches are tested in order, so each lower bound is implied by the failed test
        // before it. A negative reading falls in this first band, and a fractional one is split by
        // the strict less-than, for example 30.9 lands here and 31.0 goes to the next band.
        if (mRms < 31) {   // 000 - 030
            // drawBitmap takes the left and top edge of the bitmap in canvas pixels; a null paint
            // draws it with default settings, without extra filtering or alpha.
            canvas.drawBitmap(threeDigitdb, 20, 140 , null);
            canvas.drawBitmap(threeDigitdb, 60, 180 , null);
            canvas.drawBitmap(threeDigitdb, 100, 160 , null);
            canvas.drawBitmap(threeDigitdb, 140, 140 , null);
            canvas.drawBitmap(threeDigitdb, 180, 160 , null);
            canvas.drawBitmap(threeDigitdb, 220, 180 , null);
            canvas.drawBitmap(threeDigitdb, 260, 140 , null);
            // Left 40 and right 390 are the same in every band and bottom is always 200, so only
            // the top edge moves; here the box is 30 pixels tall.
            squareImage.setBounds(40, 170, 390, 200);
            // Drawn after the bitmaps, so where the box overlaps them it paints over them.
            squareImage.draw(canvas);
        } else if (mRms < 37) {   // 031 - 036
            // From this band on, nine bitmaps are stamped at x from 0 to 300 in steps of 40, plus
            // one extra at x 20; the lowest band skips x 0 and 300 and draws seven.
            canvas.drawBitmap(threeDigitdb, 0, 130 , null);
            canvas.drawBitmap(threeDigitdb, 20, 170 , null);
            canvas.drawBitmap(threeDigitdb, 60, 150 , null);
            canvas.drawBitmap(threeDigitdb, 100, 170 , null);
            canvas.drawBitmap(threeDigitdb, 140, 130 , null);
            canvas.drawBitmap(threeDigitdb, 180, 170 , null);
            canvas.drawBitmap(threeDigitdb, 220, 150 , null);
            canvas.drawBitmap(threeDigitdb, 260, 170 , null);
            canvas.drawBitmap(threeDigitdb, 300, 130 , null);
            // Top 160 gives a 40 pixel box; each band up to 073 - 079 raises the top by 10, so the
            // height grows by 10 per band.
            squareImage.setBounds(40, 160, 390, 200);
            squareImage.draw(canvas);
        } else if (mRms < 43) {   // 037 - 042
            canvas.drawBitmap(threeDigitdb, 0, 120 , null);
            canvas.drawBitmap(threeDigitdb, 20, 160 , null);
            canvas.drawBitmap(threeDigitdb, 60, 160 , null);
            canvas.drawBitmap(threeDigitdb, 100, 120 , null);
            canvas.drawBitmap(threeDigitdb, 140, 160 , null);
            canvas.drawBitmap(threeDigitdb, 180, 160 , null);
            canvas.drawBitmap(threeDigitdb, 220, 120 , null);
            canvas.drawBitmap(threeDigitdb, 260, 160 , null);
            canvas.drawBitmap(threeDigitdb, 300, 120 , null);
            squareImage.setBounds(40, 150, 390, 200);
            squareImage.draw(canvas);
        } else if (mRms < 49) {   // 043 - 048
            canvas.drawBitmap(threeDigitdb, 0, 140 , null);
            canvas.drawBitmap(threeDigitdb, 20, 140 , null);
            canvas.drawBitmap(threeDigitdb, 60, 100 , null);
            canvas.drawBitmap(threeDigitdb, 100, 140 , null);
            canvas.drawBitmap(threeDigitdb, 140, 140 , null);
            canvas.drawBitmap(threeDigitdb, 180, 100 , null);
            canvas.drawBitmap(threeDigitdb, 220, 140 , null);
            canvas.drawBitmap(threeDigitdb, 260, 140 , null);
            canvas.drawBitmap(threeDigitdb, 300, 100 , null);
            squareImage.setBounds(40, 140, 390, 200);
            squareImage.draw(canvas);
        } else if (mRms < 55) {   // 049 - 054
            // This band stamps ten copies, with two of them sharing x 220 at different heights.
            canvas.drawBitmap(threeDigitdb, 0, 120 , null);
            canvas.drawBitmap(threeDigitdb, 20, 150 , null);
            canvas.drawBitmap(threeDigitdb, 60, 140 , null);
            canvas.drawBitmap(threeDigitdb, 100, 120 , null);
            canvas.drawBitmap(threeDigitdb, 140, 150 , null);
            canvas.drawBitmap(threeDigitdb, 180, 140 , null);
            canvas.drawBitmap(threeDigitdb, 220, 100 , null);
            canvas.drawBitmap(threeDigitdb, 220, 140 , null);
            canvas.drawBitmap(threeDigitdb, 260, 140 , null);
            canvas.drawBitmap(threeDigitdb, 300, 120 , null);
            squareImage.setBounds(40, 130, 390, 200);
            squareImage.draw(canvas);
        } else if (mRms < 61) {   // 055 - 060
            canvas.drawBitmap(threeDigitdb, 0, 100 , null);
            canvas.drawBitmap(threeDigitdb, 20, 90 , null);
            canvas.drawBitmap(threeDigitdb, 60, 130 , null);   
            canvas.drawBitmap(threeDigitdb, 100, 130 , null); 
            canvas.drawBitmap(threeDigitdb, 140, 90 , null);
            canvas.drawBitmap(threeDigitdb, 180, 130 , null);
            canvas.drawBitmap(threeDigitdb, 220, 130 , null);
            canvas.drawBitmap(threeDigitdb, 260, 90 , null);
            canvas.drawBitmap(threeDigitdb, 300, 130 , null);
            squareImage.setBounds(40, 120, 390, 200);
            squareImage.draw(canvas);
        } else if (mRms < 67) {   // 061 - 066
            canvas.drawBitmap(threeDigitdb, 0, 120 , null);
            canvas.drawBitmap(threeDigitdb, 20, 120 , null);
            canvas.drawBitmap(threeDigitdb, 60, 80 , null);
            canvas.drawBitmap(threeDigitdb, 100, 120 , null);
            canvas.drawBitmap(threeDigitdb, 140, 120 , null);
            canvas.drawBitmap(threeDigitdb, 180, 80 , null);
            canvas.drawBitmap(threeDigitdb, 220, 120 , null);
            canvas.drawBitmap(threeDigitdb, 260, 120 , null);
            canvas.drawBitmap(threeDigitdb, 300, 80 , null);
            squareImage.setBounds(40, 110, 390, 200);
            squareImage.draw(canvas);
        } else if (mRms < 73) {   // 067 - 072
            canvas.drawBitmap(threeDigitdb, 0, 100 , null);
            canvas.drawBitmap(threeDigitdb, 20, 100 , null);
            canvas.drawBitmap(threeDigitdb, 60, 60 , null);
            canvas.drawBitmap(threeDigitdb, 100, 80 , null);
            canvas.drawBitmap(threeDigitdb, 140, 100 , null);
            canvas.drawBitmap(threeDigitdb, 180, 80 , null);
            canvas.drawBitmap(threeDigitdb, 220, 60 , null);
            canvas.drawBitmap(threeDigitdb, 260, 100 , null);
            canvas.drawBitmap(threeDigitdb, 300, 100 , null);
            squareImage.setBounds(40, 100, 390, 200);
            squareImage.draw(canvas);
        } else if (mRms <= 79) {   // 073 - 079
            canvas.drawBitmap(threeDigitdb, 0, 80 , null);
            canvas.drawBitmap(threeDigitdb, 20, 40 , null);
            canvas.drawBitmap(threeDigitdb, 60, 40 , null);
            canvas.drawBitmap(threeDigitdb, 100, 80 , null);
            canvas.drawBitmap(threeDigitdb, 140, 80 , null);
            canvas.drawBitmap(threeDigitdb, 180, 40 , null);
            canvas.drawBitmap(threeDigitdb, 220, 40 , null);
            canvas.drawBitmap(threeDigitdb, 260, 40 , null);
            canvas.drawBitmap(threeDigitdb, 300, 80 , null);
            // The top jumps 20 pixels here, from 100 to 80, rather than 10, giving a 120 pixel
            // box.
            squareImage.setBounds(40, 80, 390, 200);
            squareImage.draw(canvas);
        } else if (mRms > 79) {   // above 079
            // Only the box is drawn in the top band, with no bitmaps; top 40 makes it 160 pixels
            // tall, the tallest of all bands.
            squareImage.setBounds(40, 40, 390, 200);
            squareImage.draw(canvas);
        }
    }

    /**
     * Same contract as the portrait method: thresholds, coordinates and box bounds match it
     * exactly, so a change to one orientation has to be copied to the other to keep them alike.
     */
    public static void drawLandscapeAnimation(Canvas canvas, Bitmap threeDigitdb2, NinePatchDrawable squareImage2,float mRms) {
        // Band order and strict less-than tests match the portrait method, so a reading such as
        // 30.9 also falls in this first band here.
        if (mRms < 31) {   // 000 - 030
            canvas.drawBitmap(threeDigitdb2, 20, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 180 , null);
            canvas.drawBitmap(threeDigitdb2, 100, 160 , null);
            canvas.drawBitmap(threeDigitdb2, 140, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 160 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 180 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 140 , null);
            // Box bounds match the portrait method's lowest band, 40 to 390 wide and 170 to 200
            // tall.
            squareImage2.setBounds(40, 170, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms < 37) {   // 031 - 036
            canvas.drawBitmap(threeDigitdb2, 0, 130 , null);
            canvas.drawBitmap(threeDigitdb2, 20, 170 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 150 , null);
            canvas.drawBitmap(threeDigitdb2, 100, 170 , null);
            canvas.drawBitmap(threeDigitdb2, 140, 130 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 170 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 150 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 170 , null);
            canvas.drawBitmap(threeDigitdb2, 300, 130 , null);
            squareImage2.setBounds(40, 160, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms < 43) {   // 037 - 042
            canvas.drawBitmap(threeDigitdb2, 0, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 20, 160 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 160 , null);
            canvas.drawBitmap(threeDigitdb2, 100, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 140, 160 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 160 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 160 , null);
            canvas.drawBitmap(threeDigitdb2, 300, 120 , null);
            squareImage2.setBounds(40, 150, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms < 49) {   // 043 - 048
            canvas.drawBitmap(threeDigitdb2, 0, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 20, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 100 , null);
            canvas.drawBitmap(threeDigitdb2, 100, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 140, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 100 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 300, 100 , null);
            squareImage2.setBounds(40, 140, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms < 55) {   // 049 - 054
            // As in portrait, this band stamps ten copies, two of them at x 220.
            canvas.drawBitmap(threeDigitdb2, 0, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 20, 150 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 100, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 140, 150 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 100 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 140 , null);
            canvas.drawBitmap(threeDigitdb2, 300, 120 , null);
            squareImage2.setBounds(40, 130, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms < 61) {   // 055 - 060
            canvas.drawBitmap(threeDigitdb2, 0, 100 , null);
            canvas.drawBitmap(threeDigitdb2, 20, 90 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 130 , null);   
            canvas.drawBitmap(threeDigitdb2, 100, 130 , null); 
            canvas.drawBitmap(threeDigitdb2, 140, 90 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 130 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 130 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 90 , null);
            canvas.drawBitmap(threeDigitdb2, 300, 130 , null);
            squareImage2.setBounds(40, 120, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms < 67) {   // 061 - 066
            canvas.drawBitmap(threeDigitdb2, 0, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 20, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 80 , null);
            canvas.drawBitmap(threeDigitdb2, 100, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 140, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 80 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 120 , null);
            canvas.drawBitmap(threeDigitdb2, 300, 80 , null);
            squareImage2.setBounds(40, 110, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms < 73) {   // 067 - 072
            canvas.drawBitmap(threeDigitdb2, 0, 100 , null);
            canvas.drawBitmap(threeDigitdb2, 20, 100 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 60 , null);
            canvas.drawBitmap(threeDigitdb2, 100, 80 , null);
            canvas.drawBitmap(threeDigitdb2, 140, 100 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 80 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 60 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 100 , null);
            canvas.drawBitmap(threeDigitdb2, 300, 100 , null);
            squareImage2.setBounds(40, 100, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms <= 79) {   // 073 - 079
            canvas.drawBitmap(threeDigitdb2, 0, 80 , null);
            canvas.drawBitmap(threeDigitdb2, 20, 40 , null);
            canvas.drawBitmap(threeDigitdb2, 60, 40 , null);
            canvas.drawBitmap(threeDigitdb2, 100, 80 , null);
            canvas.drawBitmap(threeDigitdb2, 140, 80 , null);
            canvas.drawBitmap(threeDigitdb2, 180, 40 , null);
            canvas.drawBitmap(threeDigitdb2, 220, 40 , null);
            canvas.drawBitmap(threeDigitdb2, 260, 40 , null);
            canvas.drawBitmap(threeDigitdb2, 300, 80 , null);
            squareImage2.setBounds(40, 80, 390, 200);
            squareImage2.draw(canvas);
        } else if (mRms > 79) {   // above 079
            // Leaves the nine-patch with top 40, and those bounds remain on the drawable after the
            // call.
            squareImage2.setBounds(40, 40, 390, 200);
            squareImage2.draw(canvas);
        } 
    }
}
