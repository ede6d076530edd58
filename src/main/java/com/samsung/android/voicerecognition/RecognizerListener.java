package com.samsung.android.voicerecognition;

import android.os.Bundle;

public abstract interface RecognizerListener
{
	/**
	 * Default ERROR code<br/>
	 * includes below error codes : <br/>
	 * 	50 : com.samsung.android.voicerecognition.Recognizer is not connected to the service<br/>
	 * 	100 : com.samsung.android.voicerecognition.Recognizer could not retrieve a default VoiceRecognitionService<br/>
	 * 	101 : com.samsung.android.voicerecognition.Recognizer could not bind default VoiceRecognitionService<br/>
	 * 	190 : com.samsung.android.voicerecognition.Recognizer could not set listener<br/>
	 * 	200 : com.samsung.android.voicerecognition.Recognizer starting exception<br/>
	 * 	210 : com.samsung.android.voicerecognition.Recognizer send Raw Data processing exception<br/>
	 * 	220 : com.samsung.android.voicerecognition.Recognizer send Raw Data processing exception<br/>
	 * 	230 : com.samsung.android.voicerecognition.Recognizer stop exception<br/>
	 * 	240 : com.samsung.android.voicerecognition.Recognizer cancel exception<br/>
	 * <br/>
	 * @param nErrorCode for ERROR code
	 */
	public abstract void onError(int nErrorCode);
	/**
	 * This callback method is called when service bind is done normally by com.samsung.android.voicerecognition.Recognizer
	 */
	public abstract void onServiceBound();
	/**
	 * This callback method is called when the recognizer is ready.
	 */
	public abstract void onReady();
	/**
	 * This callback method is called when user talk is started. (when speech recognition starts)
	 */
	public abstract void onBeginning();
	/**
	 * This callback method is called when user talk is finished. (when speech recognition is done)
	 */
	public abstract void onEnd();
	/**
	 * This callback method is called when the sound level of speech input is changed.
	 * @param dB	RMS dB : unit is RMS decibels.
	 */
	public abstract void onSoundLevelChanged(int dB);
	/**
	 * This callback method is called when
	 * <br/>
	 * 	- (if onDone_ASR method is called) 
	 * 	 recently recognized speech text which has not finished NLU yet<br/>
	 * 	- (if onDone_NLU method is called)
	 * 	 recently recognized speech text which calls NLU written by UTF-8.<br/>
	 * <br/>
	 * partial_results should have below keys :<br/>
	 * 		- RESULTS_ASR : recently recognized speech text which has not finished NLU written by UTF-8.<br/>
	 */
	public abstract void onDoing_ASR(Bundle partial_results);
	/**
	 * This callback method is called when
	 * <br/>
	 * 	- (if onDone_NLU method is called)
	 * 	 recently recognized speech text which calls NLU written by UTF-8.<br/>
	 * 	- (if onDone_TTSFeedback method is called)
	 * 	 recently recognized TTS feedback text written by UTF-8.<br/>
	 * <br/>
	 * partial_results should have below keys :<br/>
	 * 		- RESULTS_NLU : contains recently recognized text which calls NLU written by UTF-8.<br/>
	 * 		- RESULTS_TTS_FEEDBACK : contains recently recognized TTS feedback text written by UTF-8.<br/>
	 */
	public abstract void onDoing_NLU(Bundle partial_results);
	/**
	 * This callback method is called when speech text which has not finished NLU written by UTF-8 is recognized completely.
	 */
	public abstract void onDone_ASR(Bundle results);
	/**
	 * This callback method is called
	 * <br/>
	 * 1. if onDone_TTSFeedback is not called, when result is recognized completely.<br/>
	 * 	- RESULTS_ASR : recognized speech text which calls NLU written by UTF-8.<br/>
	 * 	- RESULTS_NLU : recognized speech text which calls NLU written by UTF-8.<br/>
	 * <br/>
	 * 2. if onDone_TTSFeedback is called, when result is recognized completely.<br/>
	 * 	- RESULTS_ASR : recognized speech text which calls NLU written by UTF-8.<br/>
	 * 	- RESULTS_NLU : contains recognized text which has not finished NLU written by UTF-8.<br/>
	 */
	public abstract void onDone_NLU(Bundle results);
	/**
	 * This callback method is called when TTS Feedback was completely recognized and appended to results Bundle of onDone_NLU method.
	 * <br/>
	 * results :<br/>
	 * 	- RESULTS_ASR : contains recognized text which has not finished NLU written by UTF-8
	 * 	- RESULTS_NLU : contains recognized text which calls NLU written by UTF-8<br/>
	 * 	- RESULTS_TTS_FEEDBACK : contains recognized TTS feedback text written by UTF-8<br/>
	 */
	public abstract void onDone_TTSFeedback(Bundle result);
	/**
	 * This callback method is called when speech text which calls NLU written by UTF-8 is recognized completely.<br/>
	 * This callback method does not use Bundle.<br/>
	 * Instead of Bundle, this callback method uses recognition RecoResult object.<br/>
	 */
	public abstract void onDone_NLU(RecoResult result);
	/**
	 * This callback method is called when some buffer is sent from internal VoiceRecognitionService on library level.<br/>
	 */
	public abstract void onSome_Buffer(byte[] _Buffer);
}
