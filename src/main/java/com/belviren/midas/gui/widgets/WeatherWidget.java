package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.weather.WeatherAdaptor;
import com.belviren.core.internal.weather.WeatherAttributeNames;
import com.belviren.core.internal.weather.WeatherElement;
import com.belviren.core.internal.weather.WeatherElementNames;
import com.belviren.midas.R;
import com.belviren.midas.gui.Widget;
import com.belviren.midas.gui.customviews.TemperatureView;

import java.util.List;

/**
 * The weather of a lookup: the place, the weather now, a line for each day of the forecast and the curve of
 * the days' highest temperatures.
 */
public class WeatherWidget extends Widget<WeatherAdaptor> {
    private static final int GRAPH_DAYS = 6;

    public WeatherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(WeatherAdaptor weather, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        WeatherElement response = weather.getWeatherElement();
        WeatherElement location = response.getChild(WeatherElementNames.WEATHER_LOCATION);
        ((TextView) findViewById(R.id.weather_location)).setText(location != null
                ? location.getAttribute(WeatherAttributeNames.LOCATION) : weather.getLocation());
        WeatherElement current = response.getChild(WeatherElementNames.CURRENT_CONDITIONS);
        if (current != null) {
            ((TextView) findViewById(R.id.weather_current)).setText(getContext().getString(R.string.weather_widget_current,
                    current.getAttribute(WeatherAttributeNames.TEMPERATURE), current.getAttribute(WeatherAttributeNames.WEATHER_TEXT)));
        }
        ViewGroup days = (ViewGroup) findViewById(R.id.weather_days);
        WeatherElement forecasts = response.getChild(WeatherElementNames.FORECASTS);
        List<WeatherElement> forecast = forecasts == null ? null : forecasts.getChildren(WeatherElementNames.FORECAST);
        float[] highs = new float[forecast == null ? 0 : Math.min(GRAPH_DAYS, forecast.size())];
        for (int i = 0; forecast != null && i < forecast.size(); i++) {
            WeatherElement day = forecast.get(i);
            TextView line = new TextView(getContext());
            line.setText(getContext().getString(R.string.weather_widget_day, day.getAttribute(WeatherAttributeNames.FORECAST_DATE),
                    day.getAttribute(WeatherAttributeNames.WEATHER_TEXT), day.getAttribute(WeatherAttributeNames.TEMP_MAX),
                    day.getAttribute(WeatherAttributeNames.TEMP_MIN)));
            days.addView(line);
            if (i < highs.length) {
                try {
                    highs[i] = Float.parseFloat(day.getAttribute(WeatherAttributeNames.TEMP_MAX));
                } catch (NumberFormatException | NullPointerException e) {
                    highs[i] = 0f;
                }
            }
        }
        TemperatureView graph = (TemperatureView) findViewById(R.id.weather_graph);
        if (highs.length > 1) {
            graph.setYData(highs);
        } else {
            graph.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isWidgetReplaceable() {
        return true;
    }
}
