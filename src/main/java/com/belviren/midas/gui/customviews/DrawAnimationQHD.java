/*
 * Draws a sound-level meter on a Canvas from a loudness value, mRms. Each of the two static
 * methods sorts the value into one of ten bands. Each band draws cornerBitmap at a fixed set of
 * pixel positions and, in most bands, stretches squareImage into a rectangle whose top edge rises
 * as loudness grows. The portrait and landscape methods use the same band thresholds but different
 * coordinates. Nothing is kept between calls, so the caller repaints the whole meter each time by
 * passing the current value; all coordinates are absolute pixels with no scaling applied.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Holds no fields, so calls from any place are independent of one another.
 */
public class DrawAnimationQHD {

	/**
	 * Picks a band by testing mRms against thresholds spaced 6 apart: below 31, then 31 up to 37,
	 * 37 up to 43, and so on, with 73 to 79 inclusive as band 9 and above 79 as band 10. For
	 * example, mRms 50 fails the tests against 31, 37, 43 and 49 and passes the test against 55,
	 * so level 5 is drawn: 14 bitmaps and a bar whose top is at y 140.
	 */
	public static void drawPotraitAnimation(Canvas canvas, Bitmap cornerBitmap,
			NinePatchDrawable squareImage, float mRms) {
		// Any value below 31, including negative ones, lands here. A float NaN fails every
		// comparison in the chain, including the final one against 79, so nothing is drawn for it.
		if (mRms < 31f) {
			// At 0-Volume lowest height
			canvas.drawBitmap(cornerBitmap, 35, 139, null);
			// The x positions step by 20 from 35 to 295, giving 14 columns. The y value is the
			// bitmap's top edge, so a smaller y places it higher on screen. This lowest band draws
			// no bar.
			canvas.drawBitmap(cornerBitmap, 55, 150, null);
			canvas.drawBitmap(cornerBitmap, 75, 150, null);
			canvas.drawBitmap(cornerBitmap, 95, 150, null);
			canvas.drawBitmap(cornerBitmap, 115, 150, null);
			canvas.drawBitmap(cornerBitmap, 135, 148, null);
			canvas.drawBitmap(cornerBitmap, 155, 145, null);
			canvas.drawBitmap(cornerBitmap, 175, 145, null);
			canvas.drawBitmap(cornerBitmap, 195, 148, null);
			canvas.drawBitmap(cornerBitmap, 215, 150, null);
			canvas.drawBitmap(cornerBitmap, 235, 150, null);
			canvas.drawBitmap(cornerBitmap, 255, 150, null);
			canvas.drawBitmap(cornerBitmap, 275, 150, null);
			canvas.drawBitmap(cornerBitmap, 295, 139, null);
		} else if (mRms < 37f) {
			// At higher volume lowest height
			canvas.drawBitmap(cornerBitmap, 35, 131, null);
			// In this band the columns alternate between a few heights (128, 134, 139), forming a
			// low wave; still no bar is drawn.
			canvas.drawBitmap(cornerBitmap, 55, 139, null);
			canvas.drawBitmap(cornerBitmap, 75, 134, null);
			canvas.drawBitmap(cornerBitmap, 95, 128, null);
			canvas.drawBitmap(cornerBitmap, 115, 134, null);
			canvas.drawBitmap(cornerBitmap, 135, 139, null);
			canvas.drawBitmap(cornerBitmap, 155, 134, null);
			canvas.drawBitmap(cornerBitmap, 175, 128, null);
			canvas.drawBitmap(cornerBitmap, 195, 134, null);
			canvas.drawBitmap(cornerBitmap, 215, 139, null);
			canvas.drawBitmap(cornerBitmap, 235, 134, null);
			canvas.drawBitmap(cornerBitmap, 255, 128, null);
			canvas.drawBitmap(cornerBitmap, 275, 134, null);
			canvas.drawBitmap(cornerBitmap, 295, 128, null);
		} else if (mRms < 43f) {
			// At level 3
			canvas.drawBitmap(cornerBitmap, 35, 117, null);
			// From this band up, a bar is added beneath the bitmaps.
			canvas.drawBitmap(cornerBitmap, 55, 129, null);
			canvas.drawBitmap(cornerBitmap, 75, 141, null);
			canvas.drawBitmap(cornerBitmap, 95, 129, null);
			canvas.drawBitmap(cornerBitmap, 115, 117, null);
			canvas.drawBitmap(cornerBitmap, 135, 129, null);
			canvas.drawBitmap(cornerBitmap, 155, 141, null);
			canvas.drawBitmap(cornerBitmap, 175, 129, null);
			canvas.drawBitmap(cornerBitmap, 195, 117, null);
			canvas.drawBitmap(cornerBitmap, 215, 129, null);
			canvas.drawBitmap(cornerBitmap, 235, 141, null);
			canvas.drawBitmap(cornerBitmap, 255, 129, null);
			canvas.drawBitmap(cornerBitmap, 275, 141, null);
			canvas.drawBitmap(cornerBitmap, 295, 117, null);
			// A NinePatchDrawable paints into its current bounds, so setBounds must come before
			// draw. The bar spans x 35 to 320 with its bottom fixed at 170 in every band; only the
			// top moves. Here the bar is 20 pixels tall. It is drawn after the bitmaps, so it
			// covers them wherever the two overlap.
			squareImage.setBounds(35, 150, 320, 170);
			squareImage.draw(canvas);
		} else if (mRms < 49f) {
			// At level 4
			canvas.drawBitmap(cornerBitmap, 35, 112, null);
			canvas.drawBitmap(cornerBitmap, 55, 118, null);
			canvas.drawBitmap(cornerBitmap, 75, 139, null);
			canvas.drawBitmap(cornerBitmap, 95, 112, null);
			canvas.drawBitmap(cornerBitmap, 115, 118, null);
			canvas.drawBitmap(cornerBitmap, 135, 139, null);
			canvas.drawBitmap(cornerBitmap, 155, 118, null);
			canvas.drawBitmap(cornerBitmap, 175, 106, null);
			// This band draws two bitmaps in the x 175 column, at y 106 and y 139, making 15 draws
			// instead of 14.
			canvas.drawBitmap(cornerBitmap, 175, 139, null);
			canvas.drawBitmap(cornerBitmap, 195, 118, null);
			canvas.drawBitmap(cornerBitmap, 215, 139, null);
			canvas.drawBitmap(cornerBitmap, 235, 118, null);
			canvas.drawBitmap(cornerBitmap, 255, 106, null);
			canvas.drawBitmap(cornerBitmap, 275, 118, null);
			canvas.drawBitmap(cornerBitmap, 295, 139, null);
			// The top at 140 makes the bar 30 pixels tall. Band 5 uses the same bounds, so the bar
			// does not grow between these two bands.
			squareImage.setBounds(35, 140, 320, 170);
			squareImage.draw(canvas);
		} else if (mRms < 55f) {
			// At level 5
			canvas.drawBitmap(cornerBitmap, 35, 107, null);
			canvas.drawBitmap(cornerBitmap, 55, 119, null);
			canvas.drawBitmap(cornerBitmap, 75, 107, null);
			canvas.drawBitmap(cornerBitmap, 95, 119, null);
			canvas.drawBitmap(cornerBitmap, 115, 107, null);
			canvas.drawBitmap(cornerBitmap, 135, 95, null);
			canvas.drawBitmap(cornerBitmap, 155, 107, null);
			canvas.drawBitmap(cornerBitmap, 175, 113, null);
			canvas.drawBitmap(cornerBitmap, 195, 107, null);
			canvas.drawBitmap(cornerBitmap, 215, 113, null);
			canvas.drawBitmap(cornerBitmap, 235, 119, null);
			canvas.drawBitmap(cornerBitmap, 255, 113, null);
			canvas.drawBitmap(cornerBitmap, 275, 107, null);
			canvas.drawBitmap(cornerBitmap, 295, 107, null);
			squareImage.setBounds(35, 140, 320, 170);
			squareImage.draw(canvas);
		} else if (mRms < 61f) {
			// At level 6
			canvas.drawBitmap(cornerBitmap, 35, 96, null);
			// Raising the bar top to 120 gives a 50-pixel bar, while the bitmaps climb to between
			// y 84 and 108.
			canvas.drawBitmap(cornerBitmap, 55, 108, null);
			canvas.drawBitmap(cornerBitmap, 75, 108, null);
			canvas.drawBitmap(cornerBitmap, 95, 96, null);
			canvas.drawBitmap(cornerBitmap, 115, 84, null);
			canvas.drawBitmap(cornerBitmap, 135, 96, null);
			canvas.drawBitmap(cornerBitmap, 155, 108, null);
			canvas.drawBitmap(cornerBitmap, 175, 108, null);
			canvas.drawBitmap(cornerBitmap, 195, 96, null);
			canvas.drawBitmap(cornerBitmap, 215, 84, null);
			canvas.drawBitmap(cornerBitmap, 235, 96, null);
			canvas.drawBitmap(cornerBitmap, 255, 108, null);
			canvas.drawBitmap(cornerBitmap, 275, 108, null);
			canvas.drawBitmap(cornerBitmap, 295, 96, null);
			squareImage.setBounds(35, 120, 320, 170);
			squareImage.draw(canvas);
		} else if (mRms < 67f) {
			// At level 7
			canvas.drawBitmap(cornerBitmap, 35, 73, null);
			// Here the bar top is 100, so the bar is 70 pixels tall.
			canvas.drawBitmap(cornerBitmap, 55, 85, null);
			canvas.drawBitmap(cornerBitmap, 75, 97, null);
			canvas.drawBitmap(cornerBitmap, 95, 97, null);
			canvas.drawBitmap(cornerBitmap, 115, 85, null);
			canvas.drawBitmap(cornerBitmap, 135, 73, null);
			canvas.drawBitmap(cornerBitmap, 155, 85, null);
			canvas.drawBitmap(cornerBitmap, 175, 97, null);
			canvas.drawBitmap(cornerBitmap, 195, 97, null);
			canvas.drawBitmap(cornerBitmap, 215, 85, null);
			canvas.drawBitmap(cornerBitmap, 235, 73, null);
			canvas.drawBitmap(cornerBitmap, 255, 73, null);
			canvas.drawBitmap(cornerBitmap, 275, 85, null);
			canvas.drawBitmap(cornerBitmap, 295, 97, null);
			squareImage.setBounds(35, 100, 320, 170);
			squareImage.draw(canvas);
		} else if (mRms < 73f) {
			// At level 8
			canvas.drawBitmap(cornerBitmap, 35, 86, null);
			// The bitmaps in this band sit between y 62 and 86, just above the bar top of 90.
			canvas.drawBitmap(cornerBitmap, 55, 80, null);
			canvas.drawBitmap(cornerBitmap, 75, 74, null);
			canvas.drawBitmap(cornerBitmap, 95, 80, null);
			canvas.drawBitmap(cornerBitmap, 115, 86, null);
			canvas.drawBitmap(cornerBitmap, 135, 74, null);
			canvas.drawBitmap(cornerBitmap, 155, 62, null);
			canvas.drawBitmap(cornerBitmap, 175, 62, null);
			canvas.drawBitmap(cornerBitmap, 195, 74, null);
			canvas.drawBitmap(cornerBitmap, 215, 86, null);
			canvas.drawBitmap(cornerBitmap, 235, 80, null);
			canvas.drawBitmap(cornerBitmap, 255, 74, null);
			canvas.drawBitmap(cornerBitmap, 275, 80, null);
			canvas.drawBitmap(cornerBitmap, 295, 86, null);
			squareImage.setBounds(35, 90, 320, 170);
			squareImage.draw(canvas);
		} else if (mRms <= 79f) {
			// At level 9
			canvas.drawBitmap(cornerBitmap, 35, 56, null);
			// This band is reached only for 73 up to and including 79, because the test uses <=.
			// The final branch uses > 79, so a value of exactly 79 is never handled twice.
			canvas.drawBitmap(cornerBitmap, 55, 51, null);
			canvas.drawBitmap(cornerBitmap, 75, 51, null);
			canvas.drawBitmap(cornerBitmap, 95, 73, null);
			canvas.drawBitmap(cornerBitmap, 115, 56, null);
			canvas.drawBitmap(cornerBitmap, 135, 51, null);
			canvas.drawBitmap(cornerBitmap, 155, 56, null);
			canvas.drawBitmap(cornerBitmap, 175, 73, null);
			canvas.drawBitmap(cornerBitmap, 195, 51, null);
			canvas.drawBitmap(cornerBitmap, 215, 51, null);
			canvas.drawBitmap(cornerBitmap, 235, 73, null);
			canvas.drawBitmap(cornerBitmap, 255, 56, null);
			canvas.drawBitmap(cornerBitmap, 275, 51, null);
			canvas.drawBitmap(cornerBitmap, 295, 56, null);
			squareImage.setBounds(35, 80, 320, 170);
			squareImage.draw(canvas);
		} else if (mRms > 79) {
			// At level 10
			squareImage.setBounds(35, 40, 320, 170);
			squareImage.draw(canvas);
		}
	}

	/**
	 * Uses the same thresholds and NaN behaviour as the portrait method. There are seven columns,
	 * at x 15 to 135 in steps of 20, and a bar spanning x 15 to 180 with its bottom fixed at 320.
	 * For example, mRms 65 fails the tests against 31 through 61 and passes the test against 67,
	 * so level 7 is drawn: its bar runs from y 140 to 320, a height of 180.
	 */
	public static void drawLandscapeAnimation(Canvas canvas,
			Bitmap cornerBitmap, NinePatchDrawable squareImage, float mRms) {
		if (mRms < 31f) {
			// At 0-Volume lowest height
			canvas.drawBitmap(cornerBitmap, 15, 269, null);
			// The lowest band draws only the seven bitmaps, with no bar.
			canvas.drawBitmap(cornerBitmap, 35, 295, null);
			canvas.drawBitmap(cornerBitmap, 55, 282, null);
			canvas.drawBitmap(cornerBitmap, 75, 276, null);
			canvas.drawBitmap(cornerBitmap, 95, 282, null);
			canvas.drawBitmap(cornerBitmap, 115, 295, null);
			canvas.drawBitmap(cornerBitmap, 135, 269, null);
		} else if (mRms < 37f) {
			// At higher volume lowest height
			canvas.drawBitmap(cornerBitmap, 15, 269, null);
			canvas.drawBitmap(cornerBitmap, 35, 279, null);
			canvas.drawBitmap(cornerBitmap, 55, 269, null);
			canvas.drawBitmap(cornerBitmap, 75, 259, null);
			canvas.drawBitmap(cornerBitmap, 95, 269, null);
			canvas.drawBitmap(cornerBitmap, 115, 279, null);
			canvas.drawBitmap(cornerBitmap, 135, 269, null);
			// Unlike the portrait method, the bar starts in band 2. Here its top is at 290, making
			// it 30 pixels tall. It is drawn after the bitmaps, so it covers them where they
			// overlap.
			squareImage.setBounds(15, 290, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms < 43f) {
			// At level 3
			canvas.drawBitmap(cornerBitmap, 15, 217, null);
			canvas.drawBitmap(cornerBitmap, 35, 236, null);
			canvas.drawBitmap(cornerBitmap, 55, 243, null);
			canvas.drawBitmap(cornerBitmap, 75, 236, null);
			canvas.drawBitmap(cornerBitmap, 95, 217, null);
			canvas.drawBitmap(cornerBitmap, 115, 243, null);
			canvas.drawBitmap(cornerBitmap, 135, 236, null);
			// The bar top moves up to 250, a height of 70, and the bitmaps sit between y 217 and
			// 243.
			squareImage.setBounds(15, 250, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms < 49f) {
			// At level 4
			canvas.drawBitmap(cornerBitmap, 15, 217, null);
			canvas.drawBitmap(cornerBitmap, 35, 198, null);
			canvas.drawBitmap(cornerBitmap, 55, 191, null);
			canvas.drawBitmap(cornerBitmap, 75, 198, null);
			canvas.drawBitmap(cornerBitmap, 95, 217, null);
			canvas.drawBitmap(cornerBitmap, 115, 217, null);
			canvas.drawBitmap(cornerBitmap, 135, 191, null);
			// Here the bar top is 220, a height of 100.
			squareImage.setBounds(15, 220, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms < 55f) {
			// At level 5
			canvas.drawBitmap(cornerBitmap, 15, 172, null);
			canvas.drawBitmap(cornerBitmap, 35, 184, null);
			canvas.drawBitmap(cornerBitmap, 55, 191, null);
			canvas.drawBitmap(cornerBitmap, 75, 184, null);
			canvas.drawBitmap(cornerBitmap, 95, 165, null);
			canvas.drawBitmap(cornerBitmap, 115, 191, null);
			canvas.drawBitmap(cornerBitmap, 135, 184, null);
			// The top at 200 gives a 120-pixel bar. The highest bitmap, at x 95, is placed at y
			// 165.
			squareImage.setBounds(15, 200, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms < 61f) {
			// At level 6
			canvas.drawBitmap(cornerBitmap, 15, 145, null);
			canvas.drawBitmap(cornerBitmap, 35, 158, null);
			canvas.drawBitmap(cornerBitmap, 55, 165, null);
			canvas.drawBitmap(cornerBitmap, 75, 158, null);
			canvas.drawBitmap(cornerBitmap, 95, 139, null);
			canvas.drawBitmap(cornerBitmap, 115, 165, null);
			canvas.drawBitmap(cornerBitmap, 135, 158, null);
			// The bar top is 170, a height of 150.
			squareImage.setBounds(15, 170, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms < 67f) {
			// At level 7
			canvas.drawBitmap(cornerBitmap, 15, 119, null);
			canvas.drawBitmap(cornerBitmap, 35, 139, null);
			canvas.drawBitmap(cornerBitmap, 55, 126, null);
			canvas.drawBitmap(cornerBitmap, 75, 113, null);
			canvas.drawBitmap(cornerBitmap, 95, 126, null);
			canvas.drawBitmap(cornerBitmap, 115, 132, null);
			canvas.drawBitmap(cornerBitmap, 135, 126, null);
			squareImage.setBounds(15, 140, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms < 73f) {
			// At level 8
			canvas.drawBitmap(cornerBitmap, 15, 87, null);
			canvas.drawBitmap(cornerBitmap, 35, 113, null);
			canvas.drawBitmap(cornerBitmap, 55, 119, null);
			canvas.drawBitmap(cornerBitmap, 75, 126, null);
			canvas.drawBitmap(cornerBitmap, 95, 119, null);
			canvas.drawBitmap(cornerBitmap, 115, 95, null);
			canvas.drawBitmap(cornerBitmap, 135, 87, null);
			// The top at 130 is only 10 pixels above band 7's top of 140, so the bar grows less
			// between these two bands than between the lower ones.
			squareImage.setBounds(15, 130, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms <= 79f) {
			// At level 9
			canvas.drawBitmap(cornerBitmap, 15, 61, null);
			canvas.drawBitmap(cornerBitmap, 35, 87, null);
			canvas.drawBitmap(cornerBitmap, 55, 87, null);
			canvas.drawBitmap(cornerBitmap, 75, 74, null);
			canvas.drawBitmap(cornerBitmap, 95, 87, null);
			canvas.drawBitmap(cornerBitmap, 115, 80, null);
			canvas.drawBitmap(cornerBitmap, 135, 61, null);
			// The bar top is 90, a height of 230, and the bitmaps sit between y 61 and 87.
			squareImage.setBounds(15, 90, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms > 79) {
			// At level 10
			squareImage.setBounds(15, 40, 180, 320);
			squareImage.draw(canvas);
		}

	}

}
