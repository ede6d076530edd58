/*
 * Callback contract for delivering enrollment, verification, RMS level and spectrum results to a
 * listener.
 */
package com.samsung.vsgshell;

public interface VoiceEngineResultListener {
	public void OnEnrollResult(int enrollNo, int result, int volumeRms);
	public void OnVerifyResult(int result, short rejectId);
	public void OnRmsForWave(int rmsLevel_dbfs);

	public void OnSpectrumData(int[] data);
}
