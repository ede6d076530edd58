package com.belviren.midas.gui.customviews;

import java.util.Arrays;

/**
 * The state of the listening wave: one amplitude per point and the phase each point is in. Wave and
 * UniformWaveGenerator move it; a point that reaches the threshold on its way up triggers its neighbour.
 */
public class WaveData {
    public static final int WAVE_POINTS = 101;
    public static final int WAVE_MAX_AMPLI = 20;
    public static final int WAVE_MIN_AMPLITUDE = 1;
    public static final int WAVE_THRESH_AMPLITUDE = WAVE_MAX_AMPLI / 2;

    public static int[] WAVE_AMPLITUDE = new int[WAVE_POINTS];
    public static int[] WAVE_MAX_AMPLITUDE = new int[WAVE_POINTS];
    public static boolean[] WAVE_TRIGGERED = new boolean[WAVE_POINTS];
    public static boolean[] WAVE_TRIGGERED_ONCE = new boolean[WAVE_POINTS];
    public static boolean[] WAVE_POSITIVE_CYCLE = new boolean[WAVE_POINTS];
    public static boolean[] WAVE_NEGATIVE_CYCLE = new boolean[WAVE_POINTS];

    static {
        resetWaveData();
    }

    /** Flattens the wave and starts it again from its first point. */
    public static void resetWaveData() {
        Arrays.fill(WAVE_AMPLITUDE, WAVE_MIN_AMPLITUDE);
        Arrays.fill(WAVE_MAX_AMPLITUDE, WAVE_MAX_AMPLI);
        Arrays.fill(WAVE_TRIGGERED, false);
        Arrays.fill(WAVE_TRIGGERED_ONCE, false);
        Arrays.fill(WAVE_POSITIVE_CYCLE, false);
        Arrays.fill(WAVE_NEGATIVE_CYCLE, false);
        WAVE_TRIGGERED[1] = true;
        WAVE_TRIGGERED_ONCE[1] = true;
        WAVE_POSITIVE_CYCLE[1] = true;
    }
}
