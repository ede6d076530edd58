/*
 * Holds the ordered points of one stroke and hands them out as PointF objects or as separate x and
 * y arrays in insertion order.
 */
package com.samsung.strokeinput;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class InputInkPoint {
	private final List<PointF> mInkList;

	public InputInkPoint()
	{
		super();
		mInkList = new ArrayList<PointF>();
	}

	public InputInkPoint addPoint(final float x, final float y)
	{
		mInkList.add(new PointF(x, y));
		return this;
	}
	
	public void clear()	{
		mInkList.clear();
	}

	public int getPointCount() {
		return mInkList.size();
	}

	public PointF getPoint(final int index)	{
		return mInkList.get(index);
	}

	/**
	 * Returns the internal list itself, so changes by the caller change this stroke.
	 */
	public List<PointF> getPoints()	{
		return mInkList;
	}

	public float[] getPointsX()
	{
		// Each call builds a new array; an empty stroke gives a zero-length array.
		final float[] x = new float[getPointCount()];
		for (int i =0; i<getPointCount(); i++) {
			x[i] = getPoint(i).x;
		}
		return x;
	}

	public float[] getPointsY()
	{
		final float[] y = new float[getPointCount()];
		for (int i =0; i<getPointCount(); i++) {
			y[i] = getPoint(i).y;
		}
		return y;
	}
}
