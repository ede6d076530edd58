/*
 * Collects strokes, each an InputInkPoint point list, in the order added, and gives per-stroke x
 * and y coordinate arrays by index.
 */
package com.samsung.strokeinput;

import java.util.ArrayList;
import java.util.List;

public class InputStroke {
	
	private final List<InputInkPoint> mStrokeList;

	public InputStroke()
	{
		super();
		mStrokeList = new ArrayList<InputInkPoint>();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<InputInkPoint> getStrokeData()  {
		return mStrokeList;
	}
	     
	public InputStroke addStroke( final InputInkPoint inputInkPoint)
	{
		mStrokeList.add(inputInkPoint);
		return this;
	}

	public InputInkPoint getStroke(final int index) {
		return mStrokeList.get(index);
	}

	public int getStrokeCount() {
		return mStrokeList.size();
	}

	public float[] getIndexSrokeX(int index) {
		final InputInkPoint inputInkPoint = getStroke(index);
		return inputInkPoint.getPointsX();
	}
	
	public float[] getIndexStrokeY(int index) {
		final InputInkPoint inputInkPoint = getStroke(index);
		return inputInkPoint.getPointsY();
	}
	/**
	 * Drops the stroke references only; the InputInkPoint objects keep their points.
	 */
	public void clear()	{
		mStrokeList.clear();
	}
}
