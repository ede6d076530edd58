/*
 * Wraps a handwriting recognition engine. Construction may point the engine library at a path from
 * the resource manager provider, then creates the engine, a recognizer and one reusable input.
 * Each startRecognition call replaces the locale resources, feeds all strokes and returns the
 * candidates' label. If the engine fails to load, recognizer stays null and recognition returns an
 * empty string.
 */
package com.samsung.strokeinput;

import android.content.Context;
import android.widget.Toast;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.FloatUnstructuredInput;
import com.zensatro.myscript.engine.Version;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.hwr.Resource;
import com.zensatro.myscript.hwr.UnstructuredInputRecognizer;

import java.io.File;

public class InputRecognizer {

	public Version ENGINE_VERSION = new Version(4, 9, 1);

	private Engine engine;
	private UnstructuredInputRecognizer recognizer = null;
	private FloatUnstructuredInput input = null;
	private Resource akResource = null;
	private Resource lkResource = null;
	private Resource slang = null;
	private String localeCode = "ko_KR";
	private Context mContext = null;
	private VOEngineConfig mVOEngineConfig;

	public InputRecognizer(Context context) {
		mContext = context;
		mVOEngineConfig = new VOEngineConfig(mContext);
		// enableOTA runs first so the library system property is already set when Engine.create is
		// called.
		enableOTA();
		startVOEngine();
	}

	public InputRecognizer(Context context, String locale) {
		mContext = context;
		localeCode = locale;
		mVOEngineConfig = new VOEngineConfig(mContext);
		enableOTA();
		startVOEngine();

	}

	/**
	 * The returned flag is ignored by both constructors, so a null recognizer is the only failure
	 * signal later on.
	 */
	private boolean startVOEngine() {
		engine = Engine.create(VOCertificate.getBytes() );
		boolean enableFlag = true;
		if (engine == null) {
			Toast.makeText(mContext, "Engine not loaded", Toast.LENGTH_LONG).show();
			enableFlag = false;
		}
		else {
			recognizer = UnstructuredInputRecognizer.create(engine);
			input = FloatUnstructuredInput.create(engine);
		}
		return enableFlag;
	}

	/**
	 * Null or already disposed resources are skipped, so on the first recognition, with all three
	 * fields null, nothing happens.
	 */
	private void resetRecognizer() {
		if (akResource != null && !akResource.isDisposed()) {
			recognizer.detach(akResource);
			akResource.dispose();
		}
		if (lkResource != null && !lkResource.isDisposed()) {
			recognizer.detach(lkResource);
			lkResource.dispose();
		}
		if (slang != null && !slang.isDisposed()) {
			recognizer.detach(slang);
			slang.dispose();
		}
	}

	public String startRecognition(InputStroke mInputStroke)
	{ 
		if (recognizer == null)
			return "";
		resetRecognizer();
		akResource = (Resource)  EngineObject.load(engine, mVOEngineConfig.getAkResourcePath(localeCode)); 
		lkResource = (Resource)  EngineObject.load(engine, mVOEngineConfig.getLkResourcePath(localeCode)); 
		
		// Slang is loaded only for ko_KR; for other locales the field keeps an earlier resource
		// that resetRecognizer has already disposed.
		if(localeCode.equals("ko_KR")) {
			slang = (Resource)  EngineObject.load(engine, mVOEngineConfig.getSlangResourcePath(localeCode)); 
			recognizer.attach(slang);
		}

		recognizer.attach(akResource);
		recognizer.attach(lkResource);
		
		// Clearing the shared input drops strokes left from the previous call.
		input.clear(false);
		for(int i=0; i<mInputStroke.getStrokeCount(); i++) {
			 input.addStroke(mInputStroke.getIndexSrokeX(i), mInputStroke.getIndexStrokeY(i));
		}
		recognizer.setSource(input);
		// Exceptions from run are swallowed and the result is read anyway.
		try {
			recognizer.run();
		} catch (Exception e) {
		}
		
		RecognitionResult result = recognizer.getResult();
		String word = result.getCandidates().getLabel();
		
		return word;
	}

	// Uses the engine library provided by the resource manager, if present.
	private void enableOTA() {
		RMHelper mHelper = new RMHelper(mContext);
		String libPath = "";

		libPath = mHelper.getEngineList();

		// An empty provider path gives "/libMyScriptEngine.so", used only if that file exists.
		File libEngine = new File(libPath + "/libMyScriptEngine.so");
		if (libEngine.exists() && libEngine.isAbsolute())
			System.setProperty("com.zensatro.myscript.engine.library", libEngine.toString());
	}
}
