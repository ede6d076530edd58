/*
 * Animates one closed shape made of cubic Bézier segments, scaling it about its own center between
 * entries of the x and y scale tables. The constructor rewrites the given point and anchor arrays
 * into pixels relative to the shape's top-left corner and records its extent. update turns an
 * input level into a target frame count. Each draw call eases the current frame toward that target
 * and, while inside the active window, rebuilds and fills the path. restart rewinds the counters
 * so the animation can play again.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.Interpolator;

import com.belviren.midas.gui.effect.SineEaseIn;
import com.belviren.midas.gui.effect.SineEaseInOut;

public class CueRoundRect {
    
	  /**
	   * Segment end points; point i joins point i-1 through anchor i-1 of both anchor arrays, so
	   * each anchor array needs one entry fewer than this one.
	   */
	  float[][] mPoints;
	  float[][] mAnchorPoints1;
	  float[][] mAnchorPoints2;
	  private float mDensityRatio;
	  float mWidth;
	  float mHeight;
	  float mLeft;
	  float mTop;
	  float[] mXScales;
	  float[] mYScales;
	  float mCurrentScale;            
	  Paint mPaint;
	  /**
	   * Frame count that draw moves mLoopCnt toward, set by update.
	   */
	  private int mTargetLoopCnt;
	  float mTargerScale;
	  int   mColor = 0;
	  Path  mPath;
	  int[]	   mFrames;
	  int mScaleIdx        = 0;
	  int mFramesIdx       = 0;
	  int mStartDelayCnt = 0;
	  int mLoopCnt         = 0;
	  boolean isActivate = false;
	  int updateCnt = 0;
	  Matrix mMatrix;
	  float[] mMatrixArray;
	  SineEaseIn mInterpolator0;
	  SineEaseInOut mInterpolator2;
	  Interpolator[] mInterpolators;
	  
	  /**
	   * Smoothed frame position; each draw moves it a fifth of the way toward mFrictionTo.
	   */
	  float mFrictionFrom = 0.0f;
	  float mFrictionTo = 0.0f;
	  
	  private Object mTag;

	  public CueRoundRect(float[][] points, float[][] anchors1, float[][] anchors2,
			  			  float left, float top, float[] xScales, float[] yScales, int color, 
			 			  Path path, Paint paint, int[] frames, int delay, float irregularity, float densityRatio){
	    mPoints = points;
	    mAnchorPoints1 = anchors1;
	    mAnchorPoints2 = anchors2;
	    mLeft = left;
	    mTop = top;
	    mXScales = xScales;
	    mYScales = yScales;
	    mDensityRatio = densityRatio;
	    
	    mColor = color;
	    mPath = path;
	    mPaint = new Paint();
	    mPaint.setAntiAlias(true);
	    
	    mFrames = frames;
	    mStartDelayCnt = delay;
	    mMatrix = new Matrix();
	    mMatrixArray = new float[9];
	    mInterpolator0 = new SineEaseIn();
	    mInterpolator2 = new SineEaseInOut();
	    mInterpolators = new Interpolator[4];
	    mInterpolators[0] = mInterpolator0;
	    mInterpolators[1] = mInterpolator2;
	    mInterpolators[2] = mInterpolator2;
	    mInterpolators[3] = mInterpolator2;
	   
	   // Convert coordinates to view scale without margin.
	    for(int i=0; i<points.length; i++){
	    	// The caller's arrays are rewritten in place; each coordinate becomes (x - left) *
	    	// densityRatio, e.g. x 110 with left 100 and ratio 2 gives 20.
	    	points[i][0] = (points[i][0] - mLeft) * mDensityRatio;
	    	points[i][1] = (points[i][1] - mTop)  * mDensityRatio;
	    	
	    	// The last point has no following segment, so the anchors stop one index short.
	    	if(i<points.length-1){
	    		anchors1[i][0] = (anchors1[i][0] - mLeft) * mDensityRatio;
	    		anchors1[i][1] = (anchors1[i][1] - mTop)  * mDensityRatio;
	    		anchors2[i][0] = (anchors2[i][0] - mLeft) * mDensityRatio;
	    		anchors2[i][1] = (anchors2[i][1] - mTop)  * mDensityRatio;
	    	}
	    }
	     
	    mPaint.setColor(mColor);
	    
	    // Runs after the conversion so width and height are measured from the shape's own origin.
	    setDimenstion(points);
	    isActivate = true;
	  }

	  public void restart(){
		  mLoopCnt         = 0;
		  isActivate = true;
		  mFramesIdx = 0;
		  mScaleIdx = 0;
	  }

	  public boolean getActivate(){
		  return isActivate;
	  }
	  
	  public float getWidth(){
	    return mWidth;
	  }
	  
	  public float getHeight(){
	    return mHeight;
	  }
	  
	  // Maps the input level to a target frame count, capped at the last frame.
	  public void update(int cnt){
		  int idx = 0;		  
		  if((cnt -= 30) < 17){
			  cnt = 17;
		  }
		  // Input up to 47 yields 0; above that, frames plus delay is scaled by (cnt-47)/71 and
		  // doubled, e.g. frames 20, delay 4, input 83: 24*36/71 is 12.17, truncated to 12,
		  // doubled to 24.
		  idx = (int)((float)(mFrames[mFramesIdx]+mStartDelayCnt)*((float)(cnt-17)/71f))*2;

		  // Doubling lets mid-range input reach the end early, so the result is clamped to frames
		  // plus delay.
		  if(idx > mFrames[mFramesIdx]+mStartDelayCnt){
			  idx = mFrames[mFramesIdx]+mStartDelayCnt;
		  }
		  mTargetLoopCnt = idx;
		  
		  mFrictionTo = idx;
		  
	  }

	  public void setTag(Object tag){
	    mTag = tag;
	  }
	  
	  public void draw(Canvas canvas){
		// Apply friction.
		mFrictionFrom += (mFrictionTo-mFrictionFrom)  * 0.20f;
	    // Well below the target the frame follows the eased position; above it the frame steps
	    // back one per draw; within two frames below it the frame holds.
	    if(mLoopCnt+2 < mTargetLoopCnt){
	    	mLoopCnt = Math.round(mFrictionFrom);
	    }else if(mLoopCnt > mTargetLoopCnt){
	    	mLoopCnt--;
	    }
	    
	    // Outside the window from delay to delay plus frames nothing is painted.
	    if(mLoopCnt>=mStartDelayCnt && mLoopCnt<=mFrames[mFramesIdx]+mStartDelayCnt){
	    	
	    	// Start counting after delay.
	    	int cnt = mLoopCnt-mStartDelayCnt;
	    	// Progress from 0 to 1 through the current frame span, reshaped by the interpolator
	    	// for that span.
	    	float t = mInterpolators[mFramesIdx].getInterpolation((float)cnt/(float)mFrames[mFramesIdx]);
	    	// Clamping to the last index keeps the final scale fixed rather than reading past the
	    	// table.
	    	int next = (mScaleIdx+1>=mXScales.length) ? mXScales.length-1 : mScaleIdx+1;
	        float xScale = mXScales[mScaleIdx] + (mXScales[next]-mXScales[mScaleIdx])*t;
	        float yScale = mYScales[mScaleIdx] + (mYScales[next]-mYScales[mScaleIdx])*t;
	        mMatrix.reset();
	        // Translating by minus half the extent, scaling, then translating back scales about
	        // the shape's center, and the left and top offset restores its place on the view.
	        mMatrix.preTranslate(-mWidth/2f, -mHeight/2f);
	        mMatrix.postScale(xScale, yScale);
	        
	    	mMatrix.postTranslate(mWidth/2f+(mLeft*mDensityRatio), mHeight/2f+(mTop*mDensityRatio));
			mMatrix.getValues(mMatrixArray);
		    // Only scale and translation entries are read because the matrix holds no rotation or
		    // skew; points are scaled directly and the canvas is translated, e.g. width 100,
		    // xScale 0.5, left 0 gives tx 25.
		    float sx = mMatrixArray[0];
		    float sy = mMatrixArray[4];
		    float tx = mMatrixArray[2];
		    float ty = mMatrixArray[5];
		    
		    // save and restore keep the translation from affecting later drawing on the same
		    // canvas.
		    canvas.save();
		    canvas.translate(tx, ty);
		    mPath.reset();
		    mPath.moveTo(mPoints[0][0]*sx, mPoints[0][1]*sy);
		    for(int i=1; i<mPoints.length; i++){
		    	mPath.cubicTo(mAnchorPoints1[i-1][0]*sx, mAnchorPoints1[i-1][1]*sy,
		    				  mAnchorPoints2[i-1][0]*sx, mAnchorPoints2[i-1][1]*sy,
		    				  mPoints[i][0]*sx, mPoints[i][1]*sy);
		    }
		    mPath.close();
		    canvas.drawPath(mPath, mPaint);
		    canvas.restore();
	    }
	  }
	  
	  /**
	   * Width and height are the largest x and y among end points only, starting from zero;
	   * anchors reaching beyond them are not counted.
	   */
	  private void setDimenstion(float[][] points){
	    for(int i=0;i<points.length;i++){
	      float x = points[i][0];
	      float y = points[i][1];
	      if(x>mWidth){
	        mWidth = x;
	      }
	      if(y>mHeight){
	        mHeight = y;
	      }
	    }
	  }

	  public void setColor(int color){
	    mPaint.setColor(color);
	  }
	}
