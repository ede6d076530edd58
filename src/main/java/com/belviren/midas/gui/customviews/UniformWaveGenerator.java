package com.belviren.midas.gui.customviews;

public class UniformWaveGenerator {

	public static void generateWavePositivePhaseCurve(int startingIndex, int endingIndex) {

		for (int i = startingIndex; i <= endingIndex; i++) {

			int currentAmplitude = WaveData.WAVE_AMPLITUDE[i];

			if (WaveData.WAVE_TRIGGERED[i] == true) {
				if (WaveData.WAVE_POSITIVE_CYCLE[i] == true) {
					// Increase Amplitude
					if (WaveData.WAVE_AMPLITUDE[i] < WaveData.WAVE_MAX_AMPLITUDE[i]) {
						currentAmplitude++;
					}

					// if initial wave max amplitude equal to global wave max amplitude and current amplitude == thresh amplitude
					if (WaveData.WAVE_MAX_AMPLITUDE[i] == WaveData.WAVE_MAX_AMPLI
							&& currentAmplitude == WaveData.WAVE_THRESH_AMPLITUDE && WaveData.WAVE_TRIGGERED_ONCE[i + 1] == false) {
						WaveData.WAVE_TRIGGERED_ONCE[i + 1] = true;
						WaveData.WAVE_TRIGGERED[i + 1] = true;
						WaveData.WAVE_POSITIVE_CYCLE[i + 1] = true;
					}

					// Check if current Amplitude = Max Amplitude
					// => set up Negative Phase Curve
					if (currentAmplitude == WaveData.WAVE_MAX_AMPLITUDE[i]) {
						WaveData.WAVE_NEGATIVE_CYCLE[i] = true;
						WaveData.WAVE_POSITIVE_CYCLE[i] = false;

						// Trigger Previous Point = true
						if (WaveData.WAVE_TRIGGERED_ONCE[i - 1] == false && i != startingIndex - 1) {
							WaveData.WAVE_TRIGGERED_ONCE[i - 1] = true;
							WaveData.WAVE_TRIGGERED[i - 1] = true;
						}

						// Set Previous Point to be Positive Cycle then the Positive Cycle will do the work
						if (i != startingIndex) {
							WaveData.WAVE_POSITIVE_CYCLE[i - 1] = true;
							WaveData.WAVE_NEGATIVE_CYCLE[i - 1] = false;
						}
						WaveData.WAVE_AMPLITUDE[i] = currentAmplitude;
						continue;
					}

				}

				if (WaveData.WAVE_NEGATIVE_CYCLE[i] == true) {
					if (WaveData.WAVE_AMPLITUDE[i] > 1) {
						currentAmplitude--;
					}

					// If negative cycle at the first point of the range
					// Then set the point three further on to be Positive cycle
					if (i == startingIndex) {
						WaveData.WAVE_NEGATIVE_CYCLE[i + 3] = false;
						WaveData.WAVE_POSITIVE_CYCLE[i + 3] = true;
					}
				}

				WaveData.WAVE_AMPLITUDE[i] = currentAmplitude;
			}

		}
	} // end generateWavePositivePhaseCurve()

	public static void generateWaveNegativePhaseCurve(int startingIndex, int endingIndex) {

		for (int i = startingIndex; i <= endingIndex; i++) {
			int currentAmplitude = WaveData.WAVE_AMPLITUDE[i];

			if (WaveData.WAVE_TRIGGERED[i] == true) {
				if (WaveData.WAVE_POSITIVE_CYCLE[i] == true) {
					// Increase Amplitude
					if (WaveData.WAVE_AMPLITUDE[i] < WaveData.WAVE_MAX_AMPLITUDE[i]) {
						currentAmplitude++;
					}

					// Check if current Amplitude = Max Amplitude
					// => set up Negative Phase Curve
					if (currentAmplitude == WaveData.WAVE_MAX_AMPLITUDE[i]) {
						// Current Amplitude = global max ampli => set up Negative Cycle (Inverse Phase)
						if (currentAmplitude == WaveData.WAVE_MAX_AMPLI) {
							WaveData.WAVE_NEGATIVE_CYCLE[i] = true;
							WaveData.WAVE_POSITIVE_CYCLE[i] = false;
						}

						// Trigger Next Point = true
						if (WaveData.WAVE_TRIGGERED_ONCE[i + 1] == false && i != endingIndex) {
							WaveData.WAVE_TRIGGERED_ONCE[i + 1] = true;
							WaveData.WAVE_TRIGGERED[i + 1] = true;
						}

						// Set Next Point to be Positive Cycle then the Positive Cycle will do the work
						if (i != endingIndex) {
							WaveData.WAVE_POSITIVE_CYCLE[i + 1] = true;
							WaveData.WAVE_NEGATIVE_CYCLE[i + 1] = false;
						}
						WaveData.WAVE_AMPLITUDE[i] = currentAmplitude;
						continue;
					}

				}

				if (WaveData.WAVE_NEGATIVE_CYCLE[i] == true) {
					if (WaveData.WAVE_AMPLITUDE[i] > WaveData.WAVE_MIN_AMPLITUDE) {
						currentAmplitude--;
					} else {
						// If current point is already at the end of the range => set the point three back to be Positive Cycle
						if (i == endingIndex) {
							WaveData.WAVE_NEGATIVE_CYCLE[i - 3] = false;
							WaveData.WAVE_POSITIVE_CYCLE[i - 3] = true;
						} else {
							WaveData.WAVE_NEGATIVE_CYCLE[i + 1] = true;
							WaveData.WAVE_POSITIVE_CYCLE[i + 1] = false;
						}
					}

				}
				WaveData.WAVE_AMPLITUDE[i] = currentAmplitude;
			}

		}
	} // end generateWaveNegativePhaseCurve()

} // end class
