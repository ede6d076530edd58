/*
 * Draws a sound-level meter for tablet layouts by stamping one bitmap at hard-coded canvas
 * positions and stretching a nine-patch bar whose top edge rises as the level grows. Each of the
 * two static methods sorts a float level into one of ten fixed bands. Each band picks a
 * hand-placed set of bitmap positions and bar bounds, so the picture steps between discrete frames
 * rather than scaling smoothly. The class keeps no fields. The only state touched between calls is
 * the bounds left on the caller's nine-patch.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Coordinates are used as given, in canvas units, with no scaling by canvas or screen size, so
 * both layouts assume the caller's canvas is sized to match them.
 */
public class DrawAnimationTablet {

	// Draws a fixed bar layout for the RMS band that mRms falls into.
	public static void drawPotraitAnimation(Canvas canvas, Bitmap cornerBitmap,
			NinePatchDrawable squareImage, float mRms) {
		// Bands are six units wide and checked in ascending order, so the first matching upper
		// bound wins. For example, a level of 50 fails the checks for 31, 37, 43 and 49, then
		// matches the check for 55. Below 31 only bitmaps are drawn and the nine-patch is neither
		// resized nor painted.
		if (mRms < 31) {
			// Portrait places eleven bitmaps with left edges from 0 to 160, and each band changes
			// only their top offsets. A null paint draws with default settings.
			canvas.drawBitmap(cornerBitmap, 0, 90, null);
			canvas.drawBitmap(cornerBitmap, 25, 80, null);
			canvas.drawBitmap(cornerBitmap, 40, 80, null);
			canvas.drawBitmap(cornerBitmap, 55, 90, null);

			canvas.drawBitmap(cornerBitmap, 70, 85, null);
			canvas.drawBitmap(cornerBitmap, 85, 80, null);
			canvas.drawBitmap(cornerBitmap, 100, 85, null);

			canvas.drawBitmap(cornerBitmap, 115, 90, null);
			canvas.drawBitmap(cornerBitmap, 130, 80, null);
			canvas.drawBitmap(cornerBitmap, 145, 80, null);
			canvas.drawBitmap(cornerBitmap, 160, 90, null);
		} else if (mRms < 37) {
			canvas.drawBitmap(cornerBitmap, 0, 85, null);
			canvas.drawBitmap(cornerBitmap, 25, 70, null);
			canvas.drawBitmap(cornerBitmap, 40, 70, null);
			canvas.drawBitmap(cornerBitmap, 55, 85, null);

			canvas.drawBitmap(cornerBitmap, 70, 70, null);
			canvas.drawBitmap(cornerBitmap, 85, 70, null);
			canvas.drawBitmap(cornerBitmap, 100, 85, null);

			canvas.drawBitmap(cornerBitmap, 115, 70, null);
			canvas.drawBitmap(cornerBitmap, 130, 85, null);
			canvas.drawBitmap(cornerBitmap, 145, 70, null);
			canvas.drawBitmap(cornerBitmap, 160, 85, null);
		} else if (mRms < 43) {
			canvas.drawBitmap(cornerBitmap, 0, 75, null);
			canvas.drawBitmap(cornerBitmap, 25, 60, null);
			canvas.drawBitmap(cornerBitmap, 40, 60, null);
			canvas.drawBitmap(cornerBitmap, 55, 75, null);

			canvas.drawBitmap(cornerBitmap, 70, 60, null);
			canvas.drawBitmap(cornerBitmap, 85, 75, null);
			canvas.drawBitmap(cornerBitmap, 100, 60, null);

			canvas.drawBitmap(cornerBitmap, 115, 75, null);
			canvas.drawBitmap(cornerBitmap, 130, 65, null);
			canvas.drawBitmap(cornerBitmap, 145, 75, null);
			canvas.drawBitmap(cornerBitmap, 160, 60, null);
		} else if (mRms < 49) {
			// This is the first portrait band that draws the bar, so levels from 43 up to just
			// under 49 are the lowest that show it.
			canvas.drawBitmap(cornerBitmap, 0, 70, null);
			canvas.drawBitmap(cornerBitmap, 25, 55, null);
			canvas.drawBitmap(cornerBitmap, 40, 55, null);
			canvas.drawBitmap(cornerBitmap, 55, 70, null);

			canvas.drawBitmap(cornerBitmap, 70, 55, null);
			canvas.drawBitmap(cornerBitmap, 85, 55, null);
			canvas.drawBitmap(cornerBitmap, 100, 70, null);

			canvas.drawBitmap(cornerBitmap, 115, 55, null);
			canvas.drawBitmap(cornerBitmap, 130, 55, null);
			canvas.drawBitmap(cornerBitmap, 145, 70, null);
			canvas.drawBitmap(cornerBitmap, 160, 55, null);

			// setBounds changes the caller's drawable itself, and the bounds stay in place after
			// this method returns. Because the bar is drawn after the bitmaps, it paints over them
			// wherever they overlap.
			squareImage.setBounds(0, 70, 180, 100);
			squareImage.draw(canvas);

		} else if (mRms < 55) {
			canvas.drawBitmap(cornerBitmap, 0, 65, null);
			canvas.drawBitmap(cornerBitmap, 25, 50, null);
			canvas.drawBitmap(cornerBitmap, 40, 65, null);
			canvas.drawBitmap(cornerBitmap, 55, 70, null);

			canvas.drawBitmap(cornerBitmap, 70, 70, null);
			canvas.drawBitmap(cornerBitmap, 85, 60, null);
			canvas.drawBitmap(cornerBitmap, 100, 50, null);

			canvas.drawBitmap(cornerBitmap, 115, 60, null);
			canvas.drawBitmap(cornerBitmap, 130, 50, null);
			canvas.drawBitmap(cornerBitmap, 145, 65, null);
			canvas.drawBitmap(cornerBitmap, 160, 50, null);

			// Bar tops in later portrait bands move up through 65, 60, 50, 45, 30 and 10 while the
			// bottom stays at 100. At the 73 to 79 band the bar is therefore 100 - 30 = 70 units
			// tall.
			squareImage.setBounds(0, 65, 180, 100);
			squareImage.draw(canvas);
		} else if (mRms < 61) {
			canvas.drawBitmap(cornerBitmap, 0, 45, null);
			canvas.drawBitmap(cornerBitmap, 25, 45, null);
			canvas.drawBitmap(cornerBitmap, 40, 55, null);
			canvas.drawBitmap(cornerBitmap, 55, 55, null);

			canvas.drawBitmap(cornerBitmap, 70, 45, null);
			canvas.drawBitmap(cornerBitmap, 85, 45, null);
			canvas.drawBitmap(cornerBitmap, 100, 55, null);

			canvas.drawBitmap(cornerBitmap, 115, 55, null);
			canvas.drawBitmap(cornerBitmap, 130, 45, null);
			canvas.drawBitmap(cornerBitmap, 145, 45, null);
			canvas.drawBitmap(cornerBitmap, 160, 55, null);

			// In this band the bar spans x from 0 to 160, while every other portrait band uses
			// 180.
			squareImage.setBounds(0, 60, 160, 100);
			squareImage.draw(canvas);
		} else if (mRms < 67) {
			canvas.drawBitmap(cornerBitmap, 0, 60, null);
			canvas.drawBitmap(cornerBitmap, 25, 40, null);
			canvas.drawBitmap(cornerBitmap, 40, 40, null);
			canvas.drawBitmap(cornerBitmap, 55, 60, null);

			canvas.drawBitmap(cornerBitmap, 70, 60, null);
			canvas.drawBitmap(cornerBitmap, 85, 40, null);
			canvas.drawBitmap(cornerBitmap, 100, 40, null);

			canvas.drawBitmap(cornerBitmap, 115, 60, null);
			canvas.drawBitmap(cornerBitmap, 130, 60, null);
			canvas.drawBitmap(cornerBitmap, 145, 40, null);
			canvas.drawBitmap(cornerBitmap, 160, 60, null);

			squareImage
					.setBounds(0, 50, 180, 100);
			squareImage.draw(canvas);
		} else if (mRms < 73) {
			canvas.drawBitmap(cornerBitmap, 0, 45, null);
			canvas.drawBitmap(cornerBitmap, 25, 30, null);
			canvas.drawBitmap(cornerBitmap, 40, 45, null);
			canvas.drawBitmap(cornerBitmap, 55, 30, null);

			canvas.drawBitmap(cornerBitmap, 70, 30, null);
			canvas.drawBitmap(cornerBitmap, 85, 45, null);
			canvas.drawBitmap(cornerBitmap, 100, 30, null);

			canvas.drawBitmap(cornerBitmap, 115, 45, null);
			canvas.drawBitmap(cornerBitmap, 130, 30, null);
			canvas.drawBitmap(cornerBitmap, 145, 30, null);
			canvas.drawBitmap(cornerBitmap, 160, 45, null);

			squareImage.setBounds(0, 45, 180, 100);
			squareImage.draw(canvas);
		} else if (mRms <= 79) {
			canvas.drawBitmap(cornerBitmap, 0, 30, null);
			canvas.drawBitmap(cornerBitmap, 25, 15, null);
			canvas.drawBitmap(cornerBitmap, 40, 15, null);
			canvas.drawBitmap(cornerBitmap, 55, 30, null);

			canvas.drawBitmap(cornerBitmap, 70, 15, null);
			canvas.drawBitmap(cornerBitmap, 85, 30, null);
			canvas.drawBitmap(cornerBitmap, 100, 15, null);

			canvas.drawBitmap(cornerBitmap, 115, 30, null);
			canvas.drawBitmap(cornerBitmap, 130, 15, null);
			canvas.drawBitmap(cornerBitmap, 145, 15, null);
			canvas.drawBitmap(cornerBitmap, 160, 30, null);

			squareImage.setBounds(0, 30, 180, 100);
			squareImage.draw(canvas);
		} else if (mRms > 79) {
			squareImage.setBounds(0, 10, 180, 100);
			squareImage.draw(canvas);

		}
	}

	// Draws a fixed bar layout for the RMS band that mRms falls into.
	public static void drawLandscapeAnimation(Canvas canvas,
			Bitmap cornerBitmap, NinePatchDrawable squareImage, float mRms) {

		// Landscape uses seven bitmaps with left edges 15, 35 and so on to 135, twenty units
		// apart. The band thresholds are the same as in the portrait method, so one level value
		// drives both layouts in the same way.
		if (mRms < 31) {
			canvas.drawBitmap(cornerBitmap, 15, 269, null);
			canvas.drawBitmap(cornerBitmap, 35, 295, null);
			canvas.drawBitmap(cornerBitmap, 55, 282, null);
			canvas.drawBitmap(cornerBitmap, 75, 276, null);
			canvas.drawBitmap(cornerBitmap, 95, 282, null);
			canvas.drawBitmap(cornerBitmap, 115, 295, null);
			canvas.drawBitmap(cornerBitmap, 135, 269, null);

		} else if (mRms < 37) {
			canvas.drawBitmap(cornerBitmap, 15, 269, null);
			canvas.drawBitmap(cornerBitmap, 35, 279, null);
			canvas.drawBitmap(cornerBitmap, 55, 269, null);
			canvas.drawBitmap(cornerBitmap, 75, 259, null);
			canvas.drawBitmap(cornerBitmap, 95, 269, null);
			canvas.drawBitmap(cornerBitmap, 115, 279, null);
			canvas.drawBitmap(cornerBitmap, 135, 269, null);

			// Unlike portrait, landscape already draws the bar in the second band. Its bounds run
			// from x 15 to 180 with the bottom fixed at 320, and the top falls from 290 here
			// toward 40 at the highest level.
			squareImage
					.setBounds(15, 290, 180, 320);
			squareImage.draw(canvas);

		} else if (mRms < 43) {

			// The bitmap tops jump from the 260s and 270s to the 210s to 240s at this band, which
			// gives a larger visual step than between the first two bands.
			canvas.drawBitmap(cornerBitmap, 15, 217, null);
			canvas.drawBitmap(cornerBitmap, 35, 236, null);
			canvas.drawBitmap(cornerBitmap, 55, 243, null);
			canvas.drawBitmap(cornerBitmap, 75, 236, null);
			canvas.drawBitmap(cornerBitmap, 95, 217, null);
			canvas.drawBitmap(cornerBitmap, 115, 243, null);
			canvas.drawBitmap(cornerBitmap, 135, 236, null);

			squareImage
					.setBounds(15, 250, 180, 320);
			squareImage.draw(canvas);

		} else if (mRms < 49) {

			canvas.drawBitmap(cornerBitmap, 15, 217, null);
			canvas.drawBitmap(cornerBitmap, 35, 198, null);
			canvas.drawBitmap(cornerBitmap, 55, 191, null);
			canvas.drawBitmap(cornerBitmap, 75, 198, null);
			canvas.drawBitmap(cornerBitmap, 95, 217, null);
			canvas.drawBitmap(cornerBitmap, 115, 217, null);
			canvas.drawBitmap(cornerBitmap, 135, 191, null);

			// With a bar top of 220, the bar here is 320 - 220 = 100 units tall. Its height is
			// recomputed from scratch by each band's setBounds call, never accumulated across
			// calls.
			squareImage
					.setBounds(15, 220, 180, 320);
			squareImage.draw(canvas);

		} else if (mRms < 55) {
			canvas.drawBitmap(cornerBitmap, 15, 172, null);
			canvas.drawBitmap(cornerBitmap, 35, 184, null);
			canvas.drawBitmap(cornerBitmap, 55, 191, null);
			canvas.drawBitmap(cornerBitmap, 75, 184, null);
			canvas.drawBitmap(cornerBitmap, 95, 165, null);
			canvas.drawBitmap(cornerBitmap, 115, 191, null);
			canvas.drawBitmap(cornerBitmap, 135, 184, null);

			squareImage
					.setBounds(15, 200, 180, 320);
			squareImage.draw(canvas);

		} else if (mRms < 61) {
			canvas.drawBitmap(cornerBitmap, 15, 145, null);
			canvas.drawBitmap(cornerBitmap, 35, 158, null);
			canvas.drawBitmap(cornerBitmap, 55, 165, null);
			canvas.drawBitmap(cornerBitmap, 75, 158, null);
			canvas.drawBitmap(cornerBitmap, 95, 139, null);
			canvas.drawBitmap(cornerBitmap, 115, 165, null);
			canvas.drawBitmap(cornerBitmap, 135, 158, null);

			squareImage
					.setBounds(15, 170, 180, 320);
			squareImage.draw(canvas);

		} else if (mRms < 67) {

			// Bitmap tops in this band run from 113 to 139 and sit just above the bar top of 140.
			canvas.drawBitmap(cornerBitmap, 15, 119, null);
			canvas.drawBitmap(cornerBitmap, 35, 139, null);
			canvas.drawBitmap(cornerBitmap, 55, 126, null);
			canvas.drawBitmap(cornerBitmap, 75, 113, null);
			canvas.drawBitmap(cornerBitmap, 95, 126, null);
			canvas.drawBitmap(cornerBitmap, 115, 132, null);
			canvas.drawBitmap(cornerBitmap, 135, 126, null);

			squareImage
					.setBounds(15, 140, 180, 320);
			squareImage.draw(canvas);
		} else if (mRms < 73) {

			// In this band the outer bitmaps at x 15 and 135 sit highest, at 87, and the middle
			// ones sit lower. The layout is an arch, not a monotonic slope.
			canvas.drawBitmap(cornerBitmap, 15, 87, null);
			canvas.drawBitmap(cornerBitmap, 35, 113, null);
			canvas.drawBitmap(cornerBitmap, 55, 119, null);
			canvas.drawBitmap(cornerBitmap, 75, 126, null);
			canvas.drawBitmap(cornerBitmap, 95, 119, null);
			canvas.drawBitmap(cornerBitmap, 115, 95, null);
			canvas.drawBitmap(cornerBitmap, 135, 87, null);

			squareImage
					.setBounds(15, 130, 180, 320);
			squareImage.draw(canvas);

		} else if (mRms <= 79) {

			canvas.drawBitmap(cornerBitmap, 15, 61, null);
			canvas.drawBitmap(cornerBitmap, 35, 87, null);
			canvas.drawBitmap(cornerBitmap, 55, 87, null);
			canvas.drawBitmap(cornerBitmap, 75, 74, null);
			canvas.drawBitmap(cornerBitmap, 95, 87, null);
			canvas.drawBitmap(cornerBitmap, 115, 80, null);
			canvas.drawBitmap(cornerBitmap, 135, 61, null);
			squareImage
					.setBounds(15, 90, 180, 320);
			squareImage.draw(canvas);

		} else if (mRms > 79) {
			squareImage
					.setBounds(15, 40, 180, 320);
			squareImage.draw(canvas);
		}
	}
}
