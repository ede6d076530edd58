/*
 * Draws one frame of a level-driven animation onto a canvas. The float mRms picks one of ten
 * bands, with thresholds six apart from 31 to 79. Each band stamps the same bitmap at a fixed
 * table of pixel positions. From the third band on, it also stretches a nine-patch drawable to
 * bounds that grow as the value rises. The portrait and landscape methods share the thresholds but
 * use their own coordinate tables, and neither keeps state, so the caller supplies the canvas,
 * bitmap and drawable on every frame.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Has no fields, only static methods, so everything drawn comes from the arguments and the literal
 * coordinates.
 */
public class DrawAnimationWVGA {

	/**
	 * Takes the first branch whose upper bound mRms falls under; for example, 45.5 fails the tests
	 * for 31, 37 and 43, passes the test for 49, and draws ten bitmaps plus the nine-patch at
	 * (25,110)-(205,130). Coordinates are the bitmap's top-left corner in raw canvas pixels, and a
	 * null paint draws each bitmap with default settings.
	 */
	public static void drawPotraitAnimation(Canvas mCanvas,Bitmap sb_bitmap,NinePatchDrawable np_drawable,float mRms)
	{
		// Zero and negative values land here, and this band draws no nine-patch. A NaN fails every
		// comparison in the chain, including the final one for more than 79, so nothing is drawn
		// at all.
		if (mRms < 31) 
		{
			mCanvas.drawBitmap(sb_bitmap, 25, 101, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 105, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 105, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 101, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 97, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 97, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 101, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 105, null);
			mCanvas.drawBitmap(sb_bitmap, 185, 105, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 101, null);
		}
		else if (mRms < 37) 
		{
			mCanvas.drawBitmap(sb_bitmap, 25, 91, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 91, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 105, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 95, null);			
			mCanvas.drawBitmap(sb_bitmap, 105, 91, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 99, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 91, null);
			mCanvas.drawBitmap(sb_bitmap, 195, 99, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 105, null);
		}	
		else if (mRms < 43) 
		{
			mCanvas.drawBitmap(sb_bitmap, 25, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 99, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 87, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 87, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 99, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 87, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 87, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 100, null);
			mCanvas.drawBitmap(sb_bitmap, 185, 103, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 100, null);
			// setBounds must come before draw because the drawable paints into its current bounds;
			// the bounds stay set on the passed-in object after this method returns. Here the
			// stretched area is 180 wide and 20 tall.
			np_drawable.setBounds(25, 110, 205, 130);
			np_drawable.draw(mCanvas);
		}
		else if (mRms < 49) 
		{
			mCanvas.drawBitmap(sb_bitmap, 25, 87, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 97, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 87, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 103, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 85, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 99, null);
			mCanvas.drawBitmap(sb_bitmap, 185, 83, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 85, null);
			np_drawable.setBounds(25, 110, 205, 130);
			np_drawable.draw(mCanvas);
		}
		else if (mRms < 55) 
		{
			mCanvas.drawBitmap(sb_bitmap, 25, 79, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 79, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 85, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 67, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 67, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 85, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 79, null);
			mCanvas.drawBitmap(sb_bitmap, 185, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 79, null);
			// The top moves up to 100, so the stretched area grows to 30 pixels tall while the
			// bottom stays at 130.
			np_drawable.setBounds(25, 100, 205, 130);
			np_drawable.draw(mCanvas);

		}
		else if (mRms < 61) 
		{
			// This band stamps eleven bitmaps instead of ten, adding one at x 15 before the usual
			// run from 25 to 205.
			mCanvas.drawBitmap(sb_bitmap, 15, 65, null);
			mCanvas.drawBitmap(sb_bitmap, 25, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 85, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 65, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 85, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 65, null);
			mCanvas.drawBitmap(sb_bitmap, 185, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 85, null);
			// The right edge starts widening here, from 205 to 215, then 225 and finally 250 in
			// the higher bands.
			np_drawable.setBounds(25, 90, 215, 130);
			np_drawable.draw(mCanvas);

		}
		else if (mRms < 67) 
		{
			mCanvas.drawBitmap(sb_bitmap, 25, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 72, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 72, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 72, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 72, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 185, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 72, null);
			np_drawable.setBounds(25, 80, 225, 130);
			np_drawable.draw(mCanvas);

		}
		else if (mRms < 73) 
		{
			mCanvas.drawBitmap(sb_bitmap, 25, 67, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 55, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 55, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 67, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 49, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 49, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 67, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 55, null);
			mCanvas.drawBitmap(sb_bitmap, 185, 55, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 67, null);
			np_drawable.setBounds(25, 75, 250, 130);
			np_drawable.draw(mCanvas);
		}
		else if (mRms <= 79) 
		{
			// The inclusive test means a value of exactly 79 is drawn here, so only values
			// strictly above 79 reach the next branch.
			mCanvas.drawBitmap(sb_bitmap, 25, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 45, 40, null);
			mCanvas.drawBitmap(sb_bitmap, 65, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 85, 40, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 125, 40, null);
			mCanvas.drawBitmap(sb_bitmap, 145, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 165, 40, null);
			mCanvas.drawBitmap(sb_bitmap, 185, 60, null);
			mCanvas.drawBitmap(sb_bitmap, 205, 40, null);
			np_drawable.setBounds(25, 60, 250, 130);
			np_drawable.draw(mCanvas);
		}
		else if (mRms > 79) 
		{
			// more than 79 db
			np_drawable.setBounds(30, 20, 250, 140);
			// This branch stamps no bitmaps, and its nine-patch starts at x 30 and reaches down to
			// 140, outside the 25 and 130 edges used by the lower bands.
			np_drawable.draw(mCanvas);
		}
	}

	/**
	 * Uses the same thresholds as the portrait method, but stamps seven bitmaps per band across x
	 * 5 to 105. The nine-patch keeps its bottom at 250 while its top rises as the value grows; for
	 * example, 60 passes the test for 61 and gets bounds (15,150)-(130,250).
	 */
	public static void drawLandscapeAnimation(Canvas mCanvas,Bitmap sb_bitmap,NinePatchDrawable np_drawable, float mRms)
	{
		// As in portrait, values under 31 get only bitmaps, and a NaN matches no branch, so
		// nothing is drawn.
		if (mRms < 31) 
		{
			mCanvas.drawBitmap(sb_bitmap, 5, 197, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 212, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 212, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 197, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 212, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 212, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 197, null);
		}
		else if (mRms < 37) 
		{
			mCanvas.drawBitmap(sb_bitmap, 5, 185, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 200, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 200, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 185, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 200, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 200, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 185, null);
		}	
		else if (mRms < 43) 
		{
			mCanvas.drawBitmap(sb_bitmap, 5, 166, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 173, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 190, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 166, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 166, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 190, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 173, null);
			// This is the first landscape band with a nine-patch, stretched to 105 wide and 55
			// tall.
			np_drawable.setBounds(15, 195, 120, 250);
			np_drawable.draw(mCanvas);
		}
		else if (mRms < 49) 
		{
			mCanvas.drawBitmap(sb_bitmap, 5, 156, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 150, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 156, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 173, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 173, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 156, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 150, null);
			np_drawable.setBounds(15, 180, 120, 250);
			np_drawable.draw(mCanvas);
		}
		else if (mRms < 55) 
		{
			mCanvas.drawBitmap(sb_bitmap, 5, 136, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 156, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 156, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 156, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 136, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 136, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 156, null);

			// The right edge widens from 120 to 130 here and stays at 130 for every higher band.
			np_drawable.setBounds(15, 170, 130, 250);
			np_drawable.draw(mCanvas);
		}
		else if (mRms < 61) 
		{
			mCanvas.drawBitmap(sb_bitmap, 5, 122, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 139, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 144, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 139, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 122, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 139, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 122, null);
			np_drawable.setBounds(15, 150, 130, 250);
			np_drawable.draw(mCanvas);
		}
		else if (mRms < 67) 
		{
			mCanvas.drawBitmap(sb_bitmap, 5, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 115, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 115, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 95, null);
			np_drawable.setBounds(15, 120, 130, 250);
			np_drawable.draw(mCanvas);
		}
		else if (mRms < 73) 
		{
			mCanvas.drawBitmap(sb_bitmap, 5, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 95, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 95, null);
			np_drawable.setBounds(15, 100, 130, 250);
			np_drawable.draw(mCanvas);
		}
		else if (mRms <= 79) 
		{
			// A value of exactly 79 falls in this band; it stamps the highest bitmap positions,
			// with y values down to 35.
			mCanvas.drawBitmap(sb_bitmap, 5, 35, null);
			mCanvas.drawBitmap(sb_bitmap, 15, 55, null);
			mCanvas.drawBitmap(sb_bitmap, 35, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 55, 55, null);
			mCanvas.drawBitmap(sb_bitmap, 75, 75, null);
			mCanvas.drawBitmap(sb_bitmap, 95, 55, null);
			mCanvas.drawBitmap(sb_bitmap, 105, 35, null);
			np_drawable.setBounds(15, 80, 130, 250);
			np_drawable.draw(mCanvas);
		}
		else if (mRms > 79) 
		{
			// Only the nine-patch is drawn, from a top of 20 to the fixed bottom of 250, so its
			// height is 230 pixels.
			np_drawable.setBounds(15, 20, 130, 250);
			np_drawable.draw(mCanvas);
		}
	}
}
