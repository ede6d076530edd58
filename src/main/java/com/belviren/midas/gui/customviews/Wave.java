package com.belviren.midas.gui.customviews;

public class Wave {

	// Each block runs a rising curve on four points, then a falling curve on the next four
	public static void generateWave() {
		for (int i = 1; i < 90;) {
			UniformWaveGenerator.generateWavePositivePhaseCurve(i, i + 3);
			UniformWaveGenerator.generateWaveNegativePhaseCurve(i + 4, i + 7);
			i = i + 9;
		}
	}

	public void resetWaveData() {
		WaveData.resetWaveData();
	}

} // end Wave class
