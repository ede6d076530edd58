/*
 * Animates one dot of a wave display, drawn as a circle when flat or as a vertical round-capped
 * line whose half-length is its current height. Callers turn an input level into a strength bucket
 * with getStrength, pass it to setStrength to choose a target height and velocity, then call
 * progress and draw once per frame. The step heights are static, so they are shared by every
 * instance, and each constructor call rescales them. Once a point reaches its target, progress
 * sends it back down toward zero over moveDownStepCount frames.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WavePoint {
	/**
	 * Sentinel for setStrength that lowers a point to zero without the idle noise.
	 */
	public static int NO_WAVE = 100000;

	private static float step1Height = 0f;
	private static float step2Height = 0f;
	private static float step3Height = 0f;
	private static float step4Height = 0f;
	private static float stepIdleHeight = 0f;
	private static float idleRatio = 0.1f;

	private int moveUpStepCount = 0;
	private int moveDownStepCount = 0;

	private float targetHeight = 0;
	private float currentHeight = 0;
	private float velocity = 0;

	private Paint paint;
	private float posX, posY, radius;

	// stepIdleHeight is min height. min point
	public WavePoint(float x, float y, float radius, float height, int upStep, int downStep, int color) {
		this.posX = x;
		this.posY = y;
		this.radius = (radius > 0) ? radius : 1f;

		if (height <= 0)
			height = 68f;

		step4Height = height;
		// Example: a height of 68 gives steps of 16, 33, 50 and 68, with an idle height of 6.8. A
		// height of zero or less falls back to 68.
		step3Height = 50 * step4Height / 68;
		step2Height = 33 * step4Height / 68;
		step1Height = 16 * step4Height / 68;
		stepIdleHeight = idleRatio * step4Height;

		setSteps(upStep, downStep);

		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2 * radius);
	}

	public void setSteps(int upStep, int downStep) {
		// Step counts are at least 1, so the divisions in setStrength and progress never divide by
		// zero.
		moveUpStepCount = (upStep <= 0) ? 1 : upStep;
		moveDownStepCount = (downStep <= 0) ? 1 : downStep;
	}

	/*
	 * *0 -> very little 1 -> little 2 -> small 3.-> large 4 -> huge
	 */
	public static int getStrength(float value) {
		// The value is mapped to a fraction from about 0.05 to 1 of step4Height, then bucketed at
		// the midpoints between neighbouring steps. With a height of 68, the value 0.5 gives 0.525
		// * 68 = 35.7, which lies between 24.5 and 41.5, so the result is 2.
		float calValue = 0.00001f + idleRatio / 2;
		float calHeight;
		float scaled = value * (1 - calValue);

		if (scaled < 0)
			scaled = 0;
		calValue += scaled;
		if (calValue > 1)
			calValue = 1;

		calHeight = step4Height * calValue;
		return calHeight < (stepIdleHeight + step1Height) / 2 ? 0 :
			   calHeight < (step1Height + step2Height) / 2 ? 1 :
			   calHeight < (step2Height + step3Height) / 2 ? 2 :
			   calHeight < (step3Height + step4Height) / 2 ? 3 : 4;
	}

	public void setStrength(int value) {
		float calValue, calHeight, dif;
		if (value == NO_WAVE) {
			if (currentHeight == 0) {
				velocity = 0;
				targetHeight = 0;
				return;
			} else {
				calHeight = 0;
			}
		} else {
			switch (value) {
			case 0:
				calHeight = stepIdleHeight;
				break;
			case 1:
				calHeight = step1Height;
				break;
			case 2:
				calHeight = step2Height;
				break;
			case 3:
				calHeight = step3Height;
				break;
			default:
				calHeight = step4Height;
				break;
			}
			// Random add Noise
			if (calHeight <= stepIdleHeight && Math.random() > 0.1) {
				calHeight = 0;
			}
		}

		dif = calHeight - currentHeight;

		if (dif == 0) {
			velocity = 0;
			targetHeight = calHeight;
		} else if (dif > 0) {
			// Rising uses at least dif/moveUpStepCount per frame, and an already faster upward
			// velocity is kept.
			calValue = dif / moveUpStepCount;
			if (velocity < calValue)
				velocity = calValue;
			targetHeight = calHeight;
		} else {
			// A lower target while the point is still or falling, or while it is under half of
			// step1Height, sends it toward zero. Otherwise a rising point keeps climbing to the
			// next step above its current height.
			if ((velocity <= 0) ) {
				calValue = -currentHeight / moveDownStepCount;
				if (velocity > calValue)
					velocity = calValue;
				targetHeight = 0;
				
				
			} 
			else if((currentHeight<step1Height/2))
			{
				calValue = -currentHeight / moveDownStepCount;
				if (velocity > calValue)
					velocity = calValue;
				targetHeight = 0;
				
			}
			else {
				if (currentHeight > step3Height) {
					targetHeight = step4Height;
				} else if (currentHeight > step2Height) {
					targetHeight = step3Height;
				} else if (currentHeight > step1Height) {
					targetHeight = step2Height;
				} else if (currentHeight > stepIdleHeight) {
					targetHeight = step1Height;
				} else {
					targetHeight = stepIdleHeight;
				}
				calValue = (targetHeight - currentHeight) / moveUpStepCount;
				if (velocity < calValue) {
					velocity = calValue;
				}

			}
		}
	}

	public void progress() {
		// At the target, the point reverses and falls at targetHeight/moveDownStepCount per frame.
		if (targetHeight == currentHeight) {
			velocity = -targetHeight / moveDownStepCount;
			targetHeight = 0;
		} else {
			currentHeight += velocity;

			if (velocity > 0) {
				if (currentHeight > targetHeight) {
					currentHeight = targetHeight;
					velocity = -targetHeight / moveDownStepCount;
					targetHeight = 0;
				}
			} else {
				if (currentHeight < targetHeight) {
					currentHeight = targetHeight;
					if (currentHeight == 0) {
						velocity = 0;
						targetHeight = 0;
					} else {
						velocity = -currentHeight / moveDownStepCount;
						targetHeight = 0;
					}
				} else if (currentHeight <= 0) {
					currentHeight = 0;
					velocity = 0;
					targetHeight = 0;
				}
			}
		}
	}

	public void draw(Canvas canvas) {
		
		// A stroke width of twice the radius with round caps makes the line as wide as the flat
		// circle.
		if (currentHeight == 0) {
			canvas.drawCircle(posX, posY, radius, paint);
		} else {
			// Vertical line reaching currentHeight above and below the center
			canvas.drawLine(posX, posY - currentHeight - 0.001f, posX, posY + currentHeight + 0.001f, paint);
		}
	}

}
