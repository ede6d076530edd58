/*
 * Renders a level display onto a canvas supplied by the caller. A float level picks one of ten
 * bands. In nine of them, copies of one small bitmap are drawn at fixed points to form a wavy
 * dotted line, and then a nine-patch fill is stretched from a top edge set by that band down to a
 * fixed bottom. The two static methods do the same job for portrait and landscape layouts, each
 * with its own hard-coded pixel coordinates and bounds. Nothing is kept between calls, and nothing
 * clears the canvas first, so any erasing or background is up to the caller.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Holds only static drawing methods and no fields. Both methods use the same band thresholds (36,
 * 43, 49, 56, 62, 68, 74, 81, 88), so a given level lands in the same band in either orientation.
 * Only the pixel layout differs between them.
 */
public class DrawAnimationJDevice {

	// Draws the wave dots and fill level matching the given input level.
	public static void drawPotraitAnimation(Canvas canvas, Bitmap smallPng,
			NinePatchDrawable dr, float dbFS) {
		// Bands are tested in ascending order with a strict less-than. Each branch therefore
		// covers a half-open range that starts at the previous threshold; for example, 43.0 fails
		// the first two tests and lands in the third band. Any value below 36, including
		// negatives, falls into this lowest band. A NaN level fails every comparison, including
		// the final greater-than test, so nothing at all is drawn for it.
		if (dbFS < 36) {
			// Each drawBitmap point is the bitmap's top-left corner in canvas pixels, drawn with
			// no Paint. The visible dot therefore extends right and down from here by the bitmap's
			// size, so a different image size shifts the wave relative to the fill's top edge.
			// This first run rises from y 240 to 200 at x 150 and falls back to 240, forming one
			// arch.
			canvas.drawBitmap(smallPng, 70, 240, null);
			canvas.drawBitmap(smallPng, 90, 230, null);
			canvas.drawBitmap(smallPng, 110, 220, null);
			canvas.drawBitmap(smallPng, 130, 210, null);
			canvas.drawBitmap(smallPng, 150, 200, null);
			canvas.drawBitmap(smallPng, 170, 210, null);
			canvas.drawBitmap(smallPng, 190, 220, null);
			canvas.drawBitmap(smallPng, 210, 230, null);
			canvas.drawBitmap(smallPng, 230, 240, null);

			// A short flat run of three dots, 10 pixels apart at y 220, sitting inside the first
			// arch.
			canvas.drawBitmap(smallPng, 140, 220, null);
			canvas.drawBitmap(smallPng, 150, 220, null);
			canvas.drawBitmap(smallPng, 160, 220, null);

			// Second arch, starting just right of the first at x 235 and peaking at y 210 before
			// dropping back to 240.
			canvas.drawBitmap(smallPng, 235, 240, null);
			canvas.drawBitmap(smallPng, 255, 230, null);
			canvas.drawBitmap(smallPng, 275, 220, null);
			canvas.drawBitmap(smallPng, 295, 210, null);
			canvas.drawBitmap(smallPng, 315, 220, null);
			canvas.drawBitmap(smallPng, 335, 230, null);
			canvas.drawBitmap(smallPng, 355, 240, null);

			// The tail of the wave climbs toward the right, ending near x 420.
			canvas.drawBitmap(smallPng, 360, 230, null);
			canvas.drawBitmap(smallPng, 380, 220, null);
			canvas.drawBitmap(smallPng, 410, 210, null);
			canvas.drawBitmap(smallPng, 420, 215, null);
			// The fill spans x 70 to 480 and y 240 to 270, so at this level it is 30 pixels tall,
			// and its top edge matches the lowest dots of the arches. setBounds has to come before
			// draw, because the nine-patch stretches to whatever bounds it holds at the moment it
			// is drawn.
			dr.setBounds(70, 240, 480, 270);
			// Drawn after the dots, so the fill paints over any dot pixels that fall inside its
			// rectangle.
			dr.draw(canvas);

		} else if (dbFS < 43) {
			// Band from 36 up to but not including 43. The dots ride between y 170 and 230, placed
			// so that most of them sit at or above the new fill top.
			canvas.drawBitmap(smallPng, 70, 220, null);
			canvas.drawBitmap(smallPng, 90, 210, null);
			canvas.drawBitmap(smallPng, 110, 200, null);
			canvas.drawBitmap(smallPng, 120, 190, null);
			canvas.drawBitmap(smallPng, 110, 210, null);
			canvas.drawBitmap(smallPng, 120, 210, null);
			canvas.drawBitmap(smallPng, 130, 210, null);
			canvas.drawBitmap(smallPng, 130, 200, null);
			canvas.drawBitmap(smallPng, 150, 210, null);

			canvas.drawBitmap(smallPng, 160, 220, null);
			canvas.drawBitmap(smallPng, 170, 230, null);
			canvas.drawBitmap(smallPng, 160, 230, null);
			canvas.drawBitmap(smallPng, 180, 220, null);

			canvas.drawBitmap(smallPng, 200, 210, null);
			canvas.drawBitmap(smallPng, 220, 200, null);
			canvas.drawBitmap(smallPng, 240, 190, null);
			canvas.drawBitmap(smallPng, 230, 210, null);
			canvas.drawBitmap(smallPng, 240, 210, null);
			canvas.drawBitmap(smallPng, 250, 210, null);
			canvas.drawBitmap(smallPng, 260, 200, null);

			canvas.drawBitmap(smallPng, 280, 210, null);
			canvas.drawBitmap(smallPng, 300, 220, null);
			canvas.drawBitmap(smallPng, 310, 230, null);
			canvas.drawBitmap(smallPng, 280, 210, null);
			canvas.drawBitmap(smallPng, 300, 190, null);
			canvas.drawBitmap(smallPng, 320, 170, null);
			canvas.drawBitmap(smallPng, 310, 190, null);
			canvas.drawBitmap(smallPng, 320, 190, null);
			canvas.drawBitmap(smallPng, 330, 190, null);
			canvas.drawBitmap(smallPng, 340, 190, null);

			canvas.drawBitmap(smallPng, 360, 210, null);
			canvas.drawBitmap(smallPng, 380, 230, null);
			canvas.drawBitmap(smallPng, 370, 220, null);
			canvas.drawBitmap(smallPng, 380, 210, null);
			canvas.drawBitmap(smallPng, 390, 200, null);
			canvas.drawBitmap(smallPng, 400, 190, null);
			// The fill top is 230, 10 pixels above the lowest band's 240, which gives a fill 40
			// pixels tall.
			dr.setBounds(70, 230, 480, 270);
			dr.draw(canvas);

		} else if (dbFS < 49) {
			// Band from 43 to below 49. The fill top jumps to 190, 40 pixels higher than the
			// previous band, for a height of 80. The dots sit between y 150 and 190.
			canvas.drawBitmap(smallPng, 70, 175, null);
			canvas.drawBitmap(smallPng, 90, 160, null);
			canvas.drawBitmap(smallPng, 110, 150, null);
			canvas.drawBitmap(smallPng, 130, 160, null);
			canvas.drawBitmap(smallPng, 150, 175, null);
			canvas.drawBitmap(smallPng, 170, 190, null);

			canvas.drawBitmap(smallPng, 100, 170, null);
			canvas.drawBitmap(smallPng, 110, 170, null);
			canvas.drawBitmap(smallPng, 120, 170, null);

			canvas.drawBitmap(smallPng, 160, 190, null);
			canvas.drawBitmap(smallPng, 180, 180, null);
			canvas.drawBitmap(smallPng, 200, 170, null);
			canvas.drawBitmap(smallPng, 220, 160, null);
			canvas.drawBitmap(smallPng, 240, 170, null);
			canvas.drawBitmap(smallPng, 260, 180, null);
			canvas.drawBitmap(smallPng, 280, 190, null);

			canvas.drawBitmap(smallPng, 210, 175, null);
			canvas.drawBitmap(smallPng, 220, 175, null);
			canvas.drawBitmap(smallPng, 230, 175, null);

			canvas.drawBitmap(smallPng, 240, 190, null);
			canvas.drawBitmap(smallPng, 260, 180, null);
			canvas.drawBitmap(smallPng, 280, 170, null);

			canvas.drawBitmap(smallPng, 300, 160, null);
			canvas.drawBitmap(smallPng, 320, 170, null);
			canvas.drawBitmap(smallPng, 340, 180, null);
			canvas.drawBitmap(smallPng, 360, 190, null);

			canvas.drawBitmap(smallPng, 290, 175, null);
			canvas.drawBitmap(smallPng, 220, 175, null);
			canvas.drawBitmap(smallPng, 310, 175, null);

			canvas.drawBitmap(smallPng, 340, 190, null);
			canvas.drawBitmap(smallPng, 360, 170, null);
			canvas.drawBitmap(smallPng, 380, 190, null);
			canvas.drawBitmap(smallPng, 390, 180, null);
			canvas.drawBitmap(smallPng, 410, 170, null);
			canvas.drawBitmap(smallPng, 420, 160, null);
			dr.setBounds(70, 190, 480, 270);
			dr.draw(canvas);

		} else if (dbFS < 56) {
			// Band from 49 to below 56. Worked example: a level of 50 fails the tests against 36,
			// 43 and 49 and passes the test against 56. The fill then runs from y 180 to 270, 90
			// pixels tall, with three arches each peaking at y 140.
			canvas.drawBitmap(smallPng, 70, 140, null);
			canvas.drawBitmap(smallPng, 80, 150, null);
			canvas.drawBitmap(smallPng, 90, 160, null);
			canvas.drawBitmap(smallPng, 110, 170, null);
			canvas.drawBitmap(smallPng, 120, 180, null);
			canvas.drawBitmap(smallPng, 140, 180, null);

			canvas.drawBitmap(smallPng, 160, 155, null);
			canvas.drawBitmap(smallPng, 180, 140, null);
			canvas.drawBitmap(smallPng, 200, 155, null);
			canvas.drawBitmap(smallPng, 220, 180, null);

			canvas.drawBitmap(smallPng, 150, 170, null);
			canvas.drawBitmap(smallPng, 160, 170, null);
			canvas.drawBitmap(smallPng, 170, 170, null);

			canvas.drawBitmap(smallPng, 240, 180, null);
			canvas.drawBitmap(smallPng, 260, 155, null);
			canvas.drawBitmap(smallPng, 280, 140, null);
			canvas.drawBitmap(smallPng, 300, 155, null);
			canvas.drawBitmap(smallPng, 320, 180, null);

			canvas.drawBitmap(smallPng, 270, 170, null);
			canvas.drawBitmap(smallPng, 280, 170, null);
			canvas.drawBitmap(smallPng, 290, 170, null);

			canvas.drawBitmap(smallPng, 360, 155, null);
			canvas.drawBitmap(smallPng, 380, 140, null);
			canvas.drawBitmap(smallPng, 400, 155, null);
			canvas.drawBitmap(smallPng, 420, 180, null);
			dr.setBounds(70, 180, 480, 270);
			dr.draw(canvas);

		} else if (dbFS < 62) {
			// Band from 56 to below 62, with the fill top at 170. The middle group dips to 170 at
			// x 230, peaks at y 120 around x 270, and returns to 170 at x 310.
			canvas.drawBitmap(smallPng, 70, 155, null);
			canvas.drawBitmap(smallPng, 90, 140, null);
			canvas.drawBitmap(smallPng, 110, 130, null);
			canvas.drawBitmap(smallPng, 130, 140, null);
			canvas.drawBitmap(smallPng, 150, 155, null);
			canvas.drawBitmap(smallPng, 170, 170, null);

			canvas.drawBitmap(smallPng, 100, 150, null);
			canvas.drawBitmap(smallPng, 110, 150, null);
			canvas.drawBitmap(smallPng, 120, 150, null);

			canvas.drawBitmap(smallPng, 190, 150, null);
			canvas.drawBitmap(smallPng, 210, 160, null);
			canvas.drawBitmap(smallPng, 230, 170, null);
			canvas.drawBitmap(smallPng, 240, 158, null);
			canvas.drawBitmap(smallPng, 250, 155, null);
			canvas.drawBitmap(smallPng, 260, 132, null);
			canvas.drawBitmap(smallPng, 270, 120, null);
			canvas.drawBitmap(smallPng, 280, 132, null);
			canvas.drawBitmap(smallPng, 290, 155, null);
			canvas.drawBitmap(smallPng, 300, 158, null);
			canvas.drawBitmap(smallPng, 310, 170, null);

			canvas.drawBitmap(smallPng, 330, 155, null);
			canvas.drawBitmap(smallPng, 340, 140, null);
			canvas.drawBitmap(smallPng, 350, 155, null);
			canvas.drawBitmap(smallPng, 370, 170, null);
			canvas.drawBitmap(smallPng, 390, 155, null);
			canvas.drawBitmap(smallPng, 410, 140, null);
			canvas.drawBitmap(smallPng, 420, 155, null);
			canvas.drawBitmap(smallPng, 430, 170, null);
			dr.setBounds(70, 170, 480, 270);
			dr.draw(canvas);

		} else if (dbFS < 68) {
			// Band from 62 to below 68, with the fill top at 160. The wave spans y 100 to 160
			// across x 70 to 430.
			canvas.drawBitmap(smallPng, 70, 130, null);
			canvas.drawBitmap(smallPng, 90, 145, null);
			canvas.drawBitmap(smallPng, 110, 160, null);
			canvas.drawBitmap(smallPng, 130, 140, null);
			canvas.drawBitmap(smallPng, 150, 120, null);
			canvas.drawBitmap(smallPng, 170, 140, null);
			canvas.drawBitmap(smallPng, 190, 160, null);
			canvas.drawBitmap(smallPng, 210, 140, null);
			canvas.drawBitmap(smallPng, 230, 120, null);
			canvas.drawBitmap(smallPng, 250, 100, null);
			canvas.drawBitmap(smallPng, 270, 120, null);
			canvas.drawBitmap(smallPng, 290, 140, null);
			canvas.drawBitmap(smallPng, 310, 160, null);
			canvas.drawBitmap(smallPng, 290, 160, null);
			canvas.drawBitmap(smallPng, 310, 130, null);
			canvas.drawBitmap(smallPng, 320, 120, null);
			canvas.drawBitmap(smallPng, 330, 120, null);
			canvas.drawBitmap(smallPng, 340, 120, null);
			canvas.drawBitmap(smallPng, 330, 100, null);
			canvas.drawBitmap(smallPng, 350, 130, null);
			canvas.drawBitmap(smallPng, 370, 145, null);
			canvas.drawBitmap(smallPng, 390, 160, null);
			canvas.drawBitmap(smallPng, 410, 145, null);
			canvas.drawBitmap(smallPng, 430, 130, null);

			dr.setBounds(70, 160, 480, 270);
			dr.draw(canvas);

		} else if (dbFS < 74) {
			// Band from 68 to below 74. It is the only portrait band whose dots begin left of the
			// fill, at x 60 instead of 70. The fill top is 150.
			canvas.drawBitmap(smallPng, 60, 125, null);
			canvas.drawBitmap(smallPng, 70, 100, null);
			canvas.drawBitmap(smallPng, 90, 125, null);
			canvas.drawBitmap(smallPng, 110, 150, null);
			canvas.drawBitmap(smallPng, 70, 115, null);

			canvas.drawBitmap(smallPng, 80, 115, null);
			canvas.drawBitmap(smallPng, 90, 115, null);

			canvas.drawBitmap(smallPng, 130, 135, null);
			canvas.drawBitmap(smallPng, 150, 120, null);
			canvas.drawBitmap(smallPng, 170, 100, null);
			canvas.drawBitmap(smallPng, 160, 120, null);
			canvas.drawBitmap(smallPng, 170, 120, null);
			canvas.drawBitmap(smallPng, 180, 120, null);
			canvas.drawBitmap(smallPng, 190, 120, null);
			canvas.drawBitmap(smallPng, 210, 135, null);
			canvas.drawBitmap(smallPng, 230, 150, null);
			canvas.drawBitmap(smallPng, 250, 130, null);
			canvas.drawBitmap(smallPng, 270, 110, null);
			canvas.drawBitmap(smallPng, 290, 130, null);
			canvas.drawBitmap(smallPng, 310, 150, null);
			canvas.drawBitmap(smallPng, 330, 135, null);
			canvas.drawBitmap(smallPng, 350, 120, null);
			canvas.drawBitmap(smallPng, 370, 100, null);
			canvas.drawBitmap(smallPng, 360, 120, null);
			canvas.drawBitmap(smallPng, 370, 120, null);
			canvas.drawBitmap(smallPng, 380, 120, null);
			canvas.drawBitmap(smallPng, 390, 120, null);
			canvas.drawBitmap(smallPng, 410, 135, null);
			canvas.drawBitmap(smallPng, 430, 150, null);
			dr.setBounds(70, 150, 480, 270);
			dr.draw(canvas);

		} else if (dbFS < 81) {
			// Band from 74 to below 81, with the fill top at 130. The rightmost dot's corner is at
			// x 470, 10 pixels inside the fill's right edge of 480.
			canvas.drawBitmap(smallPng, 70, 110, null);
			canvas.drawBitmap(smallPng, 90, 120, null);
			canvas.drawBitmap(smallPng, 110, 130, null);
			canvas.drawBitmap(smallPng, 130, 120, null);
			canvas.drawBitmap(smallPng, 150, 110, null);
			canvas.drawBitmap(smallPng, 170, 100, null);
			canvas.drawBitmap(smallPng, 190, 110, null);
			canvas.drawBitmap(smallPng, 210, 120, null);
			canvas.drawBitmap(smallPng, 230, 130, null);
			canvas.drawBitmap(smallPng, 250, 115, null);
			canvas.drawBitmap(smallPng, 270, 100, null);
			canvas.drawBitmap(smallPng, 290, 90, null);
			canvas.drawBitmap(smallPng, 270, 110, null);
			canvas.drawBitmap(smallPng, 310, 100, null);
			canvas.drawBitmap(smallPng, 330, 115, null);
			canvas.drawBitmap(smallPng, 350, 130, null);
			canvas.drawBitmap(smallPng, 370, 120, null);
			canvas.drawBitmap(smallPng, 390, 110, null);
			canvas.drawBitmap(smallPng, 410, 100, null);
			canvas.drawBitmap(smallPng, 430, 110, null);
			canvas.drawBitmap(smallPng, 450, 120, null);
			canvas.drawBitmap(smallPng, 470, 130, null);
			dr.setBounds(70, 130, 480, 270);
			dr.draw(canvas);

		} else if (dbFS <= 88) {
			// Band from 81 up to and including 88. This is the only test that uses
			// less-than-or-equal, so exactly 88.0 still draws the wave, while anything above it
			// reaches the last branch. The fill top is 100, and the wave peaks at y 60.
			canvas.drawBitmap(smallPng, 70, 90, null);
			canvas.drawBitmap(smallPng, 90, 95, null);
			canvas.drawBitmap(smallPng, 110, 100, null);
			canvas.drawBitmap(smallPng, 130, 85, null);
			canvas.drawBitmap(smallPng, 150, 70, null);
			canvas.drawBitmap(smallPng, 170, 60, null);
			canvas.drawBitmap(smallPng, 190, 70, null);
			canvas.drawBitmap(smallPng, 210, 85, null);
			canvas.drawBitmap(smallPng, 230, 100, null);
			canvas.drawBitmap(smallPng, 250, 85, null);
			canvas.drawBitmap(smallPng, 270, 70, null);
			canvas.drawBitmap(smallPng, 290, 60, null);
			canvas.drawBitmap(smallPng, 310, 70, null);
			canvas.drawBitmap(smallPng, 330, 85, null);
			canvas.drawBitmap(smallPng, 350, 100, null);
			canvas.drawBitmap(smallPng, 370, 85, null);
			canvas.drawBitmap(smallPng, 390, 70, null);
			canvas.drawBitmap(smallPng, 410, 85, null);
			canvas.drawBitmap(smallPng, 430, 100, null);
			canvas.drawBitmap(smallPng, 450, 85, null);
			canvas.drawBitmap(smallPng, 470, 70, null);
			dr.setBounds(70, 100, 480, 270);
			dr.draw(canvas);
		} else if (dbFS > 88) {
			// Above 88 no dots are drawn and only the fill is shown. Its top is at 60 and its
			// bottom at 260, where every other portrait band uses 270.
			dr.setBounds(70, 60, 480, 260);
			dr.draw(canvas);
		}

	}

	// Landscape variant of the level animation.
	public static void drawLandscapeAnimation(Canvas canvas, Bitmap smallPng,
			NinePatchDrawable dr, float dbFS) {
		// The thresholds and branch order match the portrait method, so the NaN, negative and 88.0
		// boundary cases behave the same way. The coordinates fit a narrower column: dots span x
		// 40 to 220, and the fill spans x 60 to 260 with a fixed bottom at 490. In this lowest
		// band, the dots form two dips between y 390 and 440.
		if (dbFS < 36) {
			canvas.drawBitmap(smallPng, 40, 390, null);
			canvas.drawBitmap(smallPng, 50, 400, null);
			canvas.drawBitmap(smallPng, 60, 410, null);
			canvas.drawBitmap(smallPng, 70, 430, null);
			canvas.drawBitmap(smallPng, 80, 440, null);
			canvas.drawBitmap(smallPng, 90, 430, null);
			canvas.drawBitmap(smallPng, 100, 420, null);
			canvas.drawBitmap(smallPng, 110, 410, null);

			canvas.drawBitmap(smallPng, 120, 400, null);
			canvas.drawBitmap(smallPng, 130, 390, null);
			canvas.drawBitmap(smallPng, 140, 400, null);
			canvas.drawBitmap(smallPng, 150, 410, null);
			canvas.drawBitmap(smallPng, 160, 420, null);
			canvas.drawBitmap(smallPng, 170, 430, null);
			canvas.drawBitmap(smallPng, 180, 440, null);
			canvas.drawBitmap(smallPng, 190, 430, null);
			canvas.drawBitmap(smallPng, 200, 410, null);
			canvas.drawBitmap(smallPng, 210, 390, null);
			// The fill runs from y 440 to 490, 50 pixels tall, and its top lines up with the
			// wave's lowest dots at y 440.
			dr.setBounds(60, 440, 260, 490);
			dr.draw(canvas);

		} else if (dbFS < 43) {
			// Band from 36 to below 43. The fill top jumps to 370, making the fill 120 pixels
			// tall, while the wave rides between y 330 and 370.
			canvas.drawBitmap(smallPng, 50, 340, null);
			canvas.drawBitmap(smallPng, 60, 350, null);
			canvas.drawBitmap(smallPng, 70, 360, null);
			canvas.drawBitmap(smallPng, 80, 370, null);
			canvas.drawBitmap(smallPng, 90, 355, null);
			canvas.drawBitmap(smallPng, 100, 340, null);
			canvas.drawBitmap(smallPng, 110, 330, null);
			canvas.drawBitmap(smallPng, 120, 340, null);
			canvas.drawBitmap(smallPng, 130, 355, null);
			canvas.drawBitmap(smallPng, 140, 370, null);
			canvas.drawBitmap(smallPng, 150, 360, null);
			canvas.drawBitmap(smallPng, 160, 350, null);
			canvas.drawBitmap(smallPng, 170, 340, null);
			canvas.drawBitmap(smallPng, 180, 330, null);
			canvas.drawBitmap(smallPng, 190, 340, null);
			canvas.drawBitmap(smallPng, 200, 350, null);
			canvas.drawBitmap(smallPng, 210, 360, null);
			canvas.drawBitmap(smallPng, 220, 370, null);

			dr.setBounds(60, 370, 260, 490);
			dr.draw(canvas);

		} else if (dbFS < 49) {
			// Band from 43 to below 49. The wave swings between y 300 and 340, and the fill top
			// follows at 340.
			canvas.drawBitmap(smallPng, 40, 340, null);
			canvas.drawBitmap(smallPng, 50, 320, null);
			canvas.drawBitmap(smallPng, 60, 300, null);
			canvas.drawBitmap(smallPng, 70, 320, null);
			canvas.drawBitmap(smallPng, 80, 340, null);
			canvas.drawBitmap(smallPng, 90, 330, null);
			canvas.drawBitmap(smallPng, 100, 320, null);
			canvas.drawBitmap(smallPng, 110, 310, null);
			canvas.drawBitmap(smallPng, 120, 320, null);
			canvas.drawBitmap(smallPng, 130, 330, null);
			canvas.drawBitmap(smallPng, 140, 340, null);
			canvas.drawBitmap(smallPng, 150, 330, null);
			canvas.drawBitmap(smallPng, 160, 320, null);
			canvas.drawBitmap(smallPng, 170, 310, null);
			canvas.drawBitmap(smallPng, 180, 300, null);
			canvas.drawBitmap(smallPng, 190, 310, null);

			canvas.drawBitmap(smallPng, 200, 320, null);
			canvas.drawBitmap(smallPng, 210, 330, null);
			canvas.drawBitmap(smallPng, 220, 340, null);
			dr.setBounds(60, 340, 260, 490);
			dr.draw(canvas);

		} else if (dbFS < 56) {
			// Band from 49 to below 56. The dots from x 80 to 140 form a flat run at y 300, level
			// with the fill top, between two peaks at y 260.
			canvas.drawBitmap(smallPng, 40, 300, null);
			canvas.drawBitmap(smallPng, 50, 280, null);
			canvas.drawBitmap(smallPng, 60, 260, null);
			canvas.drawBitmap(smallPng, 70, 280, null);
			canvas.drawBitmap(smallPng, 80, 300, null);
			canvas.drawBitmap(smallPng, 90, 300, null);
			canvas.drawBitmap(smallPng, 100, 300, null);
			canvas.drawBitmap(smallPng, 110, 300, null);
			canvas.drawBitmap(smallPng, 120, 300, null);
			canvas.drawBitmap(smallPng, 130, 300, null);
			canvas.drawBitmap(smallPng, 140, 300, null);

			canvas.drawBitmap(smallPng, 150, 290, null);
			canvas.drawBitmap(smallPng, 160, 280, null);
			canvas.drawBitmap(smallPng, 170, 270, null);
			canvas.drawBitmap(smallPng, 180, 260, null);
			canvas.drawBitmap(smallPng, 190, 270, null);
			canvas.drawBitmap(smallPng, 200, 280, null);

			canvas.drawBitmap(smallPng, 210, 290, null);
			canvas.drawBitmap(smallPng, 220, 300, null);
			dr.setBounds(60, 300, 260, 490);
			dr.draw(canvas);

		} else if (dbFS < 62) {
			// Band from 56 to below 62. The fill top of 280 equals the lowest dot row, which is
			// reached at x 80 and again at x 180.
			canvas.drawBitmap(smallPng, 40, 240, null);
			canvas.drawBitmap(smallPng, 50, 220, null);
			canvas.drawBitmap(smallPng, 60, 240, null);
			canvas.drawBitmap(smallPng, 70, 260, null);
			canvas.drawBitmap(smallPng, 80, 280, null);
			canvas.drawBitmap(smallPng, 90, 270, null);
			canvas.drawBitmap(smallPng, 100, 260, null);
			canvas.drawBitmap(smallPng, 110, 250, null);
			canvas.drawBitmap(smallPng, 120, 240, null);
			canvas.drawBitmap(smallPng, 130, 230, null);
			canvas.drawBitmap(smallPng, 140, 240, null);
			canvas.drawBitmap(smallPng, 150, 250, null);
			canvas.drawBitmap(smallPng, 160, 260, null);
			canvas.drawBitmap(smallPng, 170, 270, null);
			canvas.drawBitmap(smallPng, 180, 280, null);
			canvas.drawBitmap(smallPng, 190, 270, null);
			canvas.drawBitmap(smallPng, 200, 260, null);
			canvas.drawBitmap(smallPng, 210, 250, null);
			canvas.drawBitmap(smallPng, 210, 260, null);
			dr.setBounds(60, 280, 260, 490);
			dr.draw(canvas);

		} else if (dbFS < 68) {
			// Band from 62 to below 68. Worked example: a level of 65 fails the test against 62
			// and passes the test against 68. The fill then runs from y 200 to 490, 290 pixels
			// tall, and the flat run at y 200 from x 140 to 170 rests on its top edge.
			canvas.drawBitmap(smallPng, 40, 160, null);
			canvas.drawBitmap(smallPng, 50, 170, null);
			canvas.drawBitmap(smallPng, 60, 180, null);
			canvas.drawBitmap(smallPng, 70, 190, null);
			canvas.drawBitmap(smallPng, 80, 200, null);
			canvas.drawBitmap(smallPng, 90, 185, null);
			canvas.drawBitmap(smallPng, 100, 170, null);
			canvas.drawBitmap(smallPng, 110, 160, null);
			canvas.drawBitmap(smallPng, 120, 170, null);
			canvas.drawBitmap(smallPng, 130, 185, null);
			canvas.drawBitmap(smallPng, 140, 200, null);
			canvas.drawBitmap(smallPng, 150, 200, null);
			canvas.drawBitmap(smallPng, 160, 200, null);
			canvas.drawBitmap(smallPng, 170, 200, null);
			canvas.drawBitmap(smallPng, 180, 190, null);
			canvas.drawBitmap(smallPng, 190, 180, null);
			canvas.drawBitmap(smallPng, 200, 170, null);

			canvas.drawBitmap(smallPng, 210, 160, null);
			canvas.drawBitmap(smallPng, 220, 160, null);
			dr.setBounds(60, 200, 260, 490);
			dr.draw(canvas);

		} else if (dbFS < 74) {
			// Band from 68 to below 74. The fill top is 190, only 10 pixels above the previous
			// band's 200, with dots between y 150 and 190.
			canvas.drawBitmap(smallPng, 40, 150, null);
			canvas.drawBitmap(smallPng, 50, 165, null);
			canvas.drawBitmap(smallPng, 60, 180, null);
			canvas.drawBitmap(smallPng, 70, 190, null);
			canvas.drawBitmap(smallPng, 80, 190, null);

			canvas.drawBitmap(smallPng, 90, 190, null);
			canvas.drawBitmap(smallPng, 100, 190, null);
			canvas.drawBitmap(smallPng, 110, 180, null);

			canvas.drawBitmap(smallPng, 120, 165, null);
			canvas.drawBitmap(smallPng, 130, 150, null);
			canvas.drawBitmap(smallPng, 140, 165, null);
			canvas.drawBitmap(smallPng, 150, 180, null);
			canvas.drawBitmap(smallPng, 160, 190, null);
			canvas.drawBitmap(smallPng, 170, 190, null);
			canvas.drawBitmap(smallPng, 180, 190, null);
			canvas.drawBitmap(smallPng, 190, 180, null);
			canvas.drawBitmap(smallPng, 200, 165, null);
			canvas.drawBitmap(smallPng, 210, 150, null);
			canvas.drawBitmap(smallPng, 220, 150, null);

			dr.setBounds(60, 190, 260, 490);
			dr.draw(canvas);

		} else if (dbFS < 81) {
			// Band from 74 to below 81, with the fill top at 150. The wave climbs to y 90 at its
			// right end.
			canvas.drawBitmap(smallPng, 40, 110, null);
			canvas.drawBitmap(smallPng, 50, 130, null);
			canvas.drawBitmap(smallPng, 60, 150, null);
			canvas.drawBitmap(smallPng, 70, 150, null);
			canvas.drawBitmap(smallPng, 80, 140, null);
			canvas.drawBitmap(smallPng, 90, 130, null);
			canvas.drawBitmap(smallPng, 100, 120, null);
			canvas.drawBitmap(smallPng, 110, 110, null);
			canvas.drawBitmap(smallPng, 120, 120, null);
			canvas.drawBitmap(smallPng, 130, 130, null);
			canvas.drawBitmap(smallPng, 140, 140, null);
			canvas.drawBitmap(smallPng, 150, 150, null);
			canvas.drawBitmap(smallPng, 160, 130, null);
			canvas.drawBitmap(smallPng, 170, 130, null);
			canvas.drawBitmap(smallPng, 180, 130, null);
			canvas.drawBitmap(smallPng, 190, 130, null);

			canvas.drawBitmap(smallPng, 200, 110, null);
			canvas.drawBitmap(smallPng, 210, 90, null);
			canvas.drawBitmap(smallPng, 220, 90, null);
			dr.setBounds(60, 150, 260, 490);
			dr.draw(canvas);

		} else if (dbFS <= 88) {
			// Band from 81 through 88 inclusive. The dots step down 5 pixels for every 10 across,
			// from y 70 to 120, run flat at y 120, then climb back to y 70 at x 220. The fill top
			// sits at 120.
			canvas.drawBitmap(smallPng, 40, 70, null);
			canvas.drawBitmap(smallPng, 50, 75, null);
			canvas.drawBitmap(smallPng, 60, 80, null);
			canvas.drawBitmap(smallPng, 70, 85, null);
			canvas.drawBitmap(smallPng, 80, 90, null);
			canvas.drawBitmap(smallPng, 90, 95, null);
			canvas.drawBitmap(smallPng, 100, 100, null);
			canvas.drawBitmap(smallPng, 110, 105, null);
			canvas.drawBitmap(smallPng, 120, 110, null);
			canvas.drawBitmap(smallPng, 130, 115, null);
			canvas.drawBitmap(smallPng, 140, 120, null);

			canvas.drawBitmap(smallPng, 150, 120, null);
			canvas.drawBitmap(smallPng, 160, 120, null);
			canvas.drawBitmap(smallPng, 170, 120, null);
			canvas.drawBitmap(smallPng, 180, 120, null);

			canvas.drawBitmap(smallPng, 190, 110, null);
			canvas.drawBitmap(smallPng, 200, 100, null);
			canvas.drawBitmap(smallPng, 210, 90, null);
			canvas.drawBitmap(smallPng, 220, 70, null);
			dr.setBounds(60, 120, 260, 490);
			dr.draw(canvas);
		} else if (dbFS > 88) {
			// Above 88 only the fill is drawn, from y 60 to 490. At 430 pixels, this is its
			// tallest extent in this orientation.
			dr.setBounds(60, 60, 260, 490);
			dr.draw(canvas);
		}
	}

}
