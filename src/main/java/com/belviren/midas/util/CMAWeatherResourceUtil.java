package com.belviren.midas.util;

/**
 * The kinds of weather the app words its CMA forecasts by, from the China Meteorological Administration's
 * weather codes.
 */
public final class CMAWeatherResourceUtil {

    public enum WeatherType {
        Sunny, Cloudy, Overcast, Shower, ThunderShower, ThunderShowerwithHail, Sleet, LightRain, HeavyRain, Storm,
        SnowFlurry, LightSnow, HeavySnow, SnowStorm, Foggy, DustStorm, Haze
    }

    // CMA code -> kind: 0 sunny ... 31 severe sandstorm; 53 haze. Moderate rain and snow go with the light ones,
    // the "x to y" codes with the heavier, freezing rain with sleet, floating dust and blowing sand with dust storm
    private static final WeatherType[] TYPES = {
            WeatherType.Sunny, WeatherType.Cloudy, WeatherType.Overcast, WeatherType.Shower, WeatherType.ThunderShower,
            WeatherType.ThunderShowerwithHail, WeatherType.Sleet, WeatherType.LightRain, WeatherType.LightRain,
            WeatherType.HeavyRain, WeatherType.Storm, WeatherType.Storm, WeatherType.Storm, WeatherType.SnowFlurry,
            WeatherType.LightSnow, WeatherType.LightSnow, WeatherType.HeavySnow, WeatherType.SnowStorm,
            WeatherType.Foggy, WeatherType.Sleet, WeatherType.DustStorm, WeatherType.LightRain, WeatherType.HeavyRain,
            WeatherType.Storm, WeatherType.Storm, WeatherType.Storm, WeatherType.LightSnow, WeatherType.HeavySnow,
            WeatherType.SnowStorm, WeatherType.DustStorm, WeatherType.DustStorm, WeatherType.DustStorm
    };
    private static final int HAZE = 53;

    private CMAWeatherResourceUtil() {
    }

    /** @return the kind of weather of the CMA code, or null for a code it does not know */
    public static WeatherType WeatherCodeToWeatherType(int weatherCode) {
        if (weatherCode == HAZE) {
            return WeatherType.Haze;
        }
        return weatherCode >= 0 && weatherCode < TYPES.length ? TYPES[weatherCode] : null;
    }
}
