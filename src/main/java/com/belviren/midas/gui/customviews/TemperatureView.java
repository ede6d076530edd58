/*
 * Plots up to six values as a line chart, with a text label and a dot at each point. setYData
 * keeps the raw values for labels and a copy shifted up by the magnitude of the lowest negative
 * value, used for positions. onDraw scales that copy against its maximum to fit the padded height
 * and spaces points evenly across the width. Paints are rebuilt on construction and on every
 * setYData.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belviren.midas.R;

import java.util.ArrayList;
import java.util.List;

public class TemperatureView extends View {
    Paint linepaint;
    Paint textpaint;
    Paint gridpaint;
    /**
     * Raw values, used for labels and for the minimum.
     */
    float ypoints[] = new float[6];
    /**
     * Copy of ypoints shifted to non-negative values, used for plotting and for the maximum.
     */
    float tempypoints[] = new float[6];
    float xpoints[] = new float[6];
    int color;

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        setColors();
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.graphview, 0, 0);
            color = attrsArray.getInt(0, Color.parseColor("#FFFCD601"));
            attrsArray.recycle();
        }
    }

    public void setYData(float[] temp) {
        // Cloning keeps the caller's array untouched by the shift in optimisePoints.
        ypoints = temp.clone();
        tempypoints = temp.clone();
        tempypoints = optimisePoints(tempypoints);
        setColors();
    }

    private void setColors() {
        gridpaint = new Paint();
        gridpaint.setStyle(Paint.Style.STROKE);
        gridpaint.setStrokeWidth(1);
        gridpaint.setColor(0xfffafafa);
        gridpaint.setAntiAlias(true);

        textpaint = new Paint();
        textpaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textpaint.setStrokeWidth(1);
        textpaint.setTextSize(40f);
        textpaint.setColor(Color.BLACK);
        textpaint.setAntiAlias(true);
        textpaint.setTextAlign(Paint.Align.CENTER);

        linepaint = new Paint();
        linepaint.setStyle(Paint.Style.STROKE);
        linepaint.setStrokeWidth(15);
        linepaint.setColor(color);
        linepaint.setAntiAlias(true);
    }

    public float[] optimisePoints(float[] arr) {
        // The minimum comes from ypoints, not arr, and starts at 0, so only negative values cause
        // a shift. For example, −5, 0, 3 become 0, 5, 8, while the labels still read −5, 0, 3.
        float minpoint = getMinValue();
        int count = arr.length;
        if (minpoint < 0) {
            float abs = -1 * minpoint;
            for (int i = 0; i < count; i++) {
                arr[i] += abs;
            }
        }
        return arr;
    }

    public float getMaxValue() {
        // Starting at 0 means the result is never below 0.
        float maxvalue = 0;
        List<Float> temp = new ArrayList<Float>();
        for (int i = 0; i < tempypoints.length; i++) {
            temp.add(tempypoints[i]);
        }
        int limit = (temp.size() - 1);
        for (int i = limit; i >= 0; i--) {
            float val = temp.get(i);
            if (val > maxvalue) {
                maxvalue = val;
            }
        }
        return maxvalue;
    }

    public float getMinValue() {
        float minvalue = 0;
        List<Float> temp = new ArrayList<Float>();
        for (int i = 0; i < ypoints.length; i++) {
            temp.add(ypoints[i]);
        }
        int limit = (temp.size() - 1);
        for (int i = limit; i >= 0; i--) {
            float val = temp.get(i);
            if (val < minvalue) {
                minvalue = val;
            }
        }
        return minvalue;
    }

    private float getYPos(float ypos, float maxvalue) {
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Maps 0 to the bottom of the padded area and maxvalue to its top. For example, height
        // 300, no padding, maxvalue 10 and value 5 give 150.
        return availableHeight - (ypos / maxvalue * availableHeight) + getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int gridWidth_x = getWidth();
        // Points sit one sixth of the width apart, starting 40 px right of the left padding; width
        // 600 gives x = 40, 140, … 540.
        int div = gridWidth_x / 6;
        xpoints[0] = getPaddingLeft() + 40;
        xpoints[1] = xpoints[0] + div;
        xpoints[2] = xpoints[0] + (div * 2);
        xpoints[3] = xpoints[0] + (div * 3);
        xpoints[4] = xpoints[0] + (div * 4);
        xpoints[5] = xpoints[0] + (div * 5);
        float maxvalue = getMaxValue();

        Path path = new Path();
        // Each label is the raw value truncated to int, drawn 20 px above its point.
        canvas.drawText((int) ypoints[0] + " °", xpoints[0], getYPos(tempypoints[0], maxvalue) - 20, textpaint);
        canvas.drawCircle(xpoints[0], getYPos(tempypoints[0], maxvalue), 2, linepaint);
        path.moveTo(xpoints[0], getYPos(tempypoints[0], maxvalue));
        // xpoints is indexed by the same i, so the data must hold at most six values.
        for (int i = 1; i < tempypoints.length; i++) {
            path.lineTo(xpoints[i], getYPos(tempypoints[i], maxvalue));
            canvas.drawText((int) ypoints[i] + " °", xpoints[i], getYPos(tempypoints[i], maxvalue) - 20, textpaint);
            canvas.drawCircle(xpoints[i], getYPos(tempypoints[i], maxvalue), 2, linepaint);
        }
        // The dots above use linepaint's current width: 15 after setColors, then 6 once this line
        // has run, until setColors runs again.
        linepaint.setStrokeWidth(6);
        linepaint.setColor(color);
        canvas.drawPath(path, linepaint);
    }

}
