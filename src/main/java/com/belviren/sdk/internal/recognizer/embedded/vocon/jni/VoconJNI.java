/*
 * Wraps an embedded speech recognizer's native library behind one shared instance that tracks
 * three state flags: initialized, grammar loaded and recognizing. Each public call first checks
 * the flags it needs through enforcePreconditions, throwing IllegalStateException on a mismatch,
 * then rejects null or empty arguments with a failure value before calling its native method.
 * Flags change only after the native call reports success. The expected order is init,
 * loadGrammar, optional vocabulary and rule edits, startRecognition, repeated pushAudioFrame until
 * a result arrives, then unloadGrammar and uninit.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

import android.util.Pair;

import com.belviren.sdk.util.SystemUtil;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class VoconJNI implements NativeVocon {
	/**
	 * Created lazily by getInstance and returned to every later caller, so all callers share one
	 * set of flags.
	 */
	private static volatile NativeVocon sInstance = null;

	/**
	 * Mirrors native state: set only after the matching native call returns true, and cleared by
	 * uninit.
	 */
	private boolean mInit;
	private boolean mGrammarLoaded;
	private boolean mRecognizing;
	
	static {
		// Runs once, when the class is first initialized and before any instance exists, so the
		// native methods declared at the end of the class can be bound when first called.
		SystemUtil.loadLibrary("vocon3200_platform");
		SystemUtil.loadLibrary("vocon3200_base");
		SystemUtil.loadLibrary("genericdca");
		SystemUtil.loadLibrary("vocon_jni");
	}

	protected VoconJNI() {
		mInit = false;
		mGrammarLoaded = false;
		mRecognizing = false;
	}
	
	/**
	 * On the first call this builds the instance; each later call returns that same object.
	 */
	static NativeVocon getInstance() {
		if (sInstance == null) {
			sInstance = new VoconJNI();
		}
		
		return sInstance;
	}

	// Functional State.
	
	public synchronized boolean isInit() {
		return mInit;
	}

	/**
	 * The setters are protected and synchronized like the getters, so a flag write never
	 * interleaves with the synchronized public calls that read it.
	 */
	protected synchronized void setInit(boolean init) {
		mInit = init;
	}

	public synchronized boolean isGrammarLoaded() {
		return mGrammarLoaded;
	}

	protected synchronized void setGrammarLoaded(boolean grammarLoaded) {
		mGrammarLoaded = grammarLoaded;
	}

	public synchronized boolean isRecognizing() {
		return mRecognizing;
	}

	protected synchronized void setRecognizing(boolean recognizing) {
		mRecognizing = recognizing;
	}
	

	//
	// System Level Calls.
	//
	
	@Override
	public synchronized boolean init(String modelFilePath) throws IllegalStateException,
			UnsatisfiedLinkError {

		// A null model path returns false without touching native code. A native failure leaves
		// mInit false, so init may be retried.
		enforcePreconditions(EnumSet.of(Preconditions.NOT_INITIALIZED));
		boolean ret = false;

		if (modelFilePath != null) {
			ret = initJNI(modelFilePath);

			if (ret) {
				setInit(true);
			}
		}

		return ret;

	}

	/**
	 * On success, all three flags reset, so a later init starts with no grammar loaded and no
	 * recognition running. On failure, every flag stays as it was.
	 */
	@Override
	public synchronized boolean uninit() throws IllegalStateException,
			UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED));
		boolean ret = uninitJNI();

		if (ret) {
			setInit(false);
			setGrammarLoaded(false);
			setRecognizing(false);
		}

		return ret;

	}

	@Override
	public synchronized String getVersion() throws IllegalStateException {
		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED));

		return getVersionJNI();

	}

	/**
	 * Unlike most calls here, this is not synchronized and checks no preconditions; the raw domain
	 * and parameter ids go straight to native code.
	 */
	@Override
	public boolean setRecognitionParameter(long domain, long parameter, long value) {

		return setRecognitionParameterJNI(domain, parameter, value);
	}
	/**
	 * A null parameter returns -1 without a native call; otherwise its domain and engine ids are
	 * passed to the raw overload below.
	 */
	@Override
	public long getRecognitionParameter(VoconRecognitionParameter parameter){
		long ret = -1; 
		if (parameter != null) {
			ret = getRecognitionParameter(parameter.getDomainId(), parameter.getEngineId());
		}

		return ret;
	}

	@Override
	public long getRecognitionParameter(long domain, long id) {

		return getRecognitionParameterJNI(domain, id);
	}

	/**
	 * A value outside the parameter's inclusive range either aborts with false, when crimpToRange
	 * is false, or is replaced by crimpValueToValidRangeInclusive before the native write. For
	 * example, a value above the range with crimpToRange false returns false, and native code is
	 * never called.
	 */
	@Override
	public boolean setRecognitionParameter(VoconRecognitionParameter parameter,
			long val, boolean crimpToRange) {

		boolean ret = false;

		if (parameter != null) {
			boolean errorRefiningVal = false;
			long refinedVal = val;
			
			if (!parameter.isValueWithinRangeInclusive(refinedVal)) {
				if (!crimpToRange) {
					errorRefiningVal = true;
				} else {
					refinedVal = parameter.crimpValueToValidRangeInclusive(refinedVal);
				}
			}

			if (!errorRefiningVal) {
				ret = setRecognitionParameterJNI(parameter.getDomainId(), parameter.getEngineId(), refinedVal);
			}
		}

		return ret;
	}

	/**
	 * Writes the parameter's own default value through the same native setter, so nothing is
	 * range-checked here.
	 */
	@Override
	public boolean resetRecognitionParameter(VoconRecognitionParameter parameter) {

		boolean ret = false;

		if (parameter != null) {
			ret = setRecognitionParameterJNI(parameter.getDomainId(), parameter.getEngineId(), parameter.getDefaultValue());
		}

		return ret;
	}

	//
	// Grammar Level Calls
	//
	
	@Override
	public synchronized boolean loadGrammar(String grammarFilePath,
			GrammarVocabulary[] vocabularies) throws IllegalStateException,
			UnsatisfiedLinkError {

		// Needs an initialized engine with no grammar loaded, so a second grammar must follow
		// unloadGrammar, or be added with mergeGrammar instead.
		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_NOT_UPLOADED));
		boolean ret = false;

		if (grammarFilePath != null && vocabularies != null && vocabularies.length > 0) {
			
			// Any null entry fails the whole load. The scan does not stop early, but the result is
			// the same: no native call, and false is returned.
			boolean nullFound = false;
			for (int cnt = 0; cnt < vocabularies.length; ++cnt) {
				if (vocabularies[cnt] == null) {
					nullFound = true;
				}
			}
			
			if (!nullFound) {
				ret = loadGrammarJNI(grammarFilePath, vocabularies);
				if (ret) {
					setGrammarLoaded(true);
				}
			}
		}

		return ret;

	}

	/**
	 * Only initialization is checked here. The arguments go to native code unchecked, and the
	 * grammar flag is left alone.
	 */
	@Override
	public synchronized boolean addUserWordToVocabulary(String pcmFilePath,
			GrammarVocabulary grammarVocabulary,
			GrammarTerminal grammarTerminal) throws IllegalStateException {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED));

		return addUserWordToVocabularyJNI(pcmFilePath, grammarVocabulary, grammarTerminal);

	}

	@Override
	public synchronized long addTerminalsToVocabulary(GrammarVocabulary grammarVocabulary,
			GrammarTerminal[] terminals) throws IllegalStateException,
			UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));
		// -1 means the input was rejected here: null vocabulary, null or empty array, or a null
		// element. Otherwise the value is whatever the native call returns.
		long ret = -1;
		
		if (grammarVocabulary != null && terminals != null && terminals.length > 0) {
			
			boolean nullTerminalFound = false;
			
			for (int terminalCnt = 0; terminalCnt < terminals.length; ++terminalCnt) {
				if (terminals[terminalCnt] == null) {
					nullTerminalFound = true;
					break;
				}
			}
			
			if (!nullTerminalFound) {
				ret = addTerminalsToVocabularyJNI(grammarVocabulary, terminals);
			}
		}

		return ret;

	}

	@Override
	public synchronized boolean addTerminalToVocabulary(GrammarVocabulary grammarVocabulary,
			GrammarTerminal terminal) throws IllegalStateException, UnsatisfiedLinkError {

		// Success needs the native call to return exactly 1. Rejected input leaves ret at -1 and
		// so gives false.
		boolean success = true;

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));
		long ret = -1;

		if (grammarVocabulary != null && terminal != null) {
			ret = addTerminalsToVocabularyJNI(grammarVocabulary, new GrammarTerminal[] {terminal});
		}


		if (ret != 1) {
			success = false;
		}

		return success;

	}

	@Override
	public synchronized long removeTerminalsFromVocabulary(
			GrammarVocabulary grammarVocabulary, GrammarTerminal[] terminals)
			throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		long ret = -1;
		
		if (grammarVocabulary != null && terminals != null && terminals.length > 0) {
			
			boolean nullTerminalFound = false;
			
			for (int terminalCnt = 0; terminalCnt < terminals.length; ++terminalCnt) {
				if (terminals[terminalCnt] == null) {
					nullTerminalFound = true;
					break;
				}
			}
			
			if (!nullTerminalFound) {
				ret = removeTerminalsFromVocabularyJNI(grammarVocabulary, terminals);
			}
		}

		return ret;

	}

	@Override
	public synchronized boolean removeTerminalFromVocabulary(GrammarVocabulary grammarVocabulary,
			GrammarTerminal terminal) throws IllegalStateException, UnsatisfiedLinkError {

		// Unlike addTerminalToVocabulary, any positive native return counts as success. A return
		// of 2 gives true here, but would give false there.
		boolean success = true;

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		long ret = -1;
		if (grammarVocabulary != null && terminal != null) {
			ret = removeTerminalsFromVocabularyJNI(grammarVocabulary, new GrammarTerminal[] {terminal});
		}

		if (ret <= 0) {
			success = false;
		}

		return success;

	}

	@Override
	public synchronized boolean clearTerminalsFromVocabulary(GrammarVocabulary grammarVocabulary)
			throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		boolean ret = false;
		if (grammarVocabulary != null) {
			ret = clearTerminalsFromVocabularyJNI(grammarVocabulary);
		}
		
		return ret;

	}

	@Override
	public synchronized boolean commitVocabulary(GrammarVocabulary grammarVocabulary) throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		boolean ret = false;
		if (grammarVocabulary != null) {
			ret = commitVocabularyJNI(grammarVocabulary);
		}

		return ret;

	}

	@Override
	public synchronized boolean commitVocabularies() throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		return commitVocabulariesJNI();

	}

	@Override
	public synchronized Set<android.util.Pair<String, String>> getGrammarRules() throws IllegalStateException,
			UnsatisfiedLinkError {

		// Reading rules is barred during recognition, like every other grammar-level call.
		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		Set<android.util.Pair<String, String>> ret = null;

		// Each native entry is expected in the form "grammar#rule", which is the same form
		// activateGrammarRule and deactivateGrammarRule build. A null array makes this method
		// return null, not an empty set.
		String[] fullyQualifiedRules = getGrammarRulesJNI();

		if (fullyQualifiedRules != null) {
			ret = new HashSet<android.util.Pair<String, String>>();

			for (int cnt = 0; cnt < fullyQualifiedRules.length; ++cnt) {
				String thisFullyQualifiedRule = fullyQualifiedRules[cnt];

				if (thisFullyQualifiedRule != null) {
					// The limit of 2 splits only at the first '#', so "main#cmd#x" becomes
					// ("main", "cmd#x"). An entry with no '#' yields one token and is skipped.
					String[] tokens = thisFullyQualifiedRule.split("#", 2);
					
					if (tokens != null && tokens.length >= 2) {
						String grammarName = tokens[0];
						String ruleName = tokens[1];
						
						if (grammarName != null && ruleName != null) {
							// The HashSet drops duplicate grammar and rule pairs coming from
							// native code.
							ret.add(new android.util.Pair<String, String>(grammarName, ruleName));
						}
					}
				}

			}
		}

		return ret;

	}
	
	@Override
	public synchronized boolean activateGrammarRule(String grammarName, String ruleName)
	        throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));
		
		boolean ret = false;
		if (grammarName != null && ruleName != null) {
			// Joins the names with '#', so a pair returned by getGrammarRules can be passed
			// straight back.
			ret = activateGrammarRuleJNI(grammarName + "#" + ruleName);
		}
		
		return ret;
	}
	
	@Override
	public synchronized boolean deactivateGrammarRule(String grammarName, String ruleName)
	        throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));
		
		boolean ret = false;
		if (grammarName != null && ruleName != null) {
			ret = deactivateGrammarRuleJNI(grammarName + "#" + ruleName);
		}

		return ret;

	}

	@Override
	public synchronized boolean deactivateAllGrammarRules() throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		return deactivateAllGrammarRulesJNI();

	}

	@Override
	public synchronized boolean activateAllGrammarRules() throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		return activateAllGrammarRulesJNI();

	}

	/**
	 * Merged grammars need a grammar already loaded through loadGrammar. A null path returns false
	 * without a native call.
	 */
	@Override
	public synchronized boolean mergeGrammar(String grammarPath) throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));
		boolean ret = false;
		
		if (grammarPath != null) {
			ret = mergeGrammarJNI(grammarPath);
		}

		return ret;

	}

	@Override
	public synchronized boolean removeMergedGrammar(String grammarPath) throws IllegalStateException,
			UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		boolean ret = false;
		
		if (grammarPath != null) {
			ret = removeMergedGrammarJNI(grammarPath);
		}
		
		return ret;

	}

	@Override
	public synchronized boolean clearMergedGrammars() throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		return clearMergedGrammarsJNI();

	}

	@Override
	public synchronized String[] getMergedGrammars() throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));
		return getMergedGrammarsJNI();

	}

	/**
	 * The recognizing flag needs no reset here, because NOT_RECOGNIZING has already been enforced.
	 */
	@Override
	public synchronized boolean unloadGrammar() throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));
		
		boolean ret = unloadGrammarJNI();
		
		if (ret) {
			setGrammarLoaded(false);
		}
		
		return ret;

	}

	//
	// Recognition Calls
	//
	
	@Override
	public synchronized boolean startRecognition() throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.NOT_RECOGNIZING));

		// The flag is set only on native success, so after a failed start a retry is still
		// permitted.
		boolean ret = startRecognitionJNI();
		
		if (ret) {
			setRecognizing(true);
		}
		
		return ret;

	}

	@Override
	public synchronized String pushAudioFrame(short[] chunks) throws IllegalStateException, NativeVocon
			.RecognitionException, UnsatisfiedLinkError {

		// Only valid between a successful startRecognition and the call that produces a result.
		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED, Preconditions.RECOGNIZING));
		String ret;

		// A null array means the audio has ended, and it is sent to native code as that signal
		// instead of as a frame.
		if (chunks != null) {
			ret = pushAudioFrameJNI(chunks);

		} else {
			ret = notifyNoMoreAudioJNI();

		}

		// An empty string is turned into null. Null means no result yet, and recognition stays
		// active for more frames.
		if (ret != null && ret.equals("")) {
			ret = null;
		}

		// Any result, including "Error", ends the session before the check below. A
		// RecognitionException therefore leaves the instance ready for a new startRecognition.
		if (ret != null) {
			setRecognizing(false);
		}

		if ("Error".equals(ret)) {
			throw new RecognitionException();
		}

		return ret;

	}

	/**
	 * RECOGNIZING is not required, so cancelling when idle is allowed. The flag is cleared
	 * whatever the native call does.
	 */
	@Override
	public synchronized void cancelRecognition() throws IllegalStateException, UnsatisfiedLinkError {

		enforcePreconditions(EnumSet.of(Preconditions.INITIALIZED, Preconditions.GRAMMAR_UPLOADED));

		cancelRecognitionJNI();
		setRecognizing(false);

	}

	//
	// Preconditions Calls
	//
	
	private void enforcePreconditions(EnumSet<Preconditions> preconditions) {

		// Checks run in a fixed order, so initialization faults are reported before grammar or
		// recognition faults. For example, startRecognition on an uninitialized instance fails
		// with "Not Initialized" even though no grammar is loaded either. The first failing check
		// throws IllegalStateException, and the later checks are skipped.
		if (preconditions.contains(Preconditions.INITIALIZED)) {
			enforceInitialization();
		}

		if (preconditions.contains(Preconditions.NOT_INITIALIZED)) {
			enforceUnInitialization();
		}

		if (preconditions.contains(Preconditions.GRAMMAR_UPLOADED)) {
			enforceGrammarUpload();
		}

		if (preconditions.contains(Preconditions.NOT_RECOGNIZING)) {
			enforceNotRecognizing();
		}

		if (preconditions.contains(Preconditions.GRAMMAR_NOT_UPLOADED)) {
			enforceGrammarNotLoaded();
		}

		if (preconditions.contains(Preconditions.RECOGNIZING)) {
			enforceRecognizing();
		}
	}
	
	/**
	 * Each constant selects one of the enforce methods below. Callers combine them in an EnumSet
	 * to state a method's full requirement.
	 */
	private enum Preconditions {
		INITIALIZED,
		NOT_INITIALIZED,
		GRAMMAR_UPLOADED,
		GRAMMAR_NOT_UPLOADED,
		NOT_RECOGNIZING,
		RECOGNIZING,
	}

	private void enforceInitialization() {
		if (!isInit()) {
			throw new IllegalStateException("Not Initialized");
		}
	}
	
	/**
	 * Throws when the engine is already initialized. This blocks a second init without an uninit
	 * in between.
	 */
	private void enforceUnInitialization() {
		if (isInit()) {
			throw new IllegalStateException("Not Initialized");
		}
	}
	
	/**
	 * Throws when a grammar is already loaded. This is what forces unloadGrammar before another
	 * loadGrammar.
	 */
	private void enforceGrammarNotLoaded() {
		if (isGrammarLoaded()) {
			throw new IllegalStateException("Grammar Not Loaded");
		}
	}

	private void enforceGrammarUpload() {
		if (!isGrammarLoaded()) {
			throw new IllegalStateException("Grammar Not Loaded");
		}
	}
	

	private void enforceNotRecognizing() {
		if (isRecognizing()) {
			throw new IllegalStateException("Already Recognizing");
		}
	}

	private void enforceRecognizing() {
		if (!isRecognizing()) {
			throw new IllegalStateException("Not Recognizing");
		}
	}

	//
	// Native Calls
	//
	
	private native boolean deactivateAllGrammarRulesJNI();

	/**
	 * These native methods are resolved from the libraries loaded in the static block. They carry
	 * no state checks of their own; the Java wrappers above supply them.
	 */
	private native void cancelRecognitionJNI();

	private native String notifyNoMoreAudioJNI();

	/**
	 * The returned string is read by pushAudioFrame: empty means no result yet, "Error" means
	 * recognition failed, and anything else is the result.
	 */
	private native String pushAudioFrameJNI(short[] chunks);

	private native boolean startRecognitionJNI();
	
	private native boolean unloadGrammarJNI();
	
	private native boolean clearMergedGrammarsJNI();

	private native boolean removeMergedGrammarJNI(String grammarPath);

	private native boolean mergeGrammarJNI(String grammarPath);

	private native boolean activateAllGrammarRulesJNI();

	private native boolean deactivateGrammarRuleJNI(String fullyQualifiedRuleName);

	private native boolean activateGrammarRuleJNI(String fullyQualifiedRuleName);

	private native String[] getMergedGrammarsJNI();

	private native boolean commitVocabulariesJNI();

	private native boolean commitVocabularyJNI(GrammarVocabulary grammarVocabulary);

	private native boolean clearTerminalsFromVocabularyJNI(
			GrammarVocabulary grammarVocapcm);

	private native long removeTerminalsFromVocabularyJNI(
			GrammarVocabulary grammarVocapcm,
			GrammarTerminal[] grammarTerminals);

	private native long addTerminalsToVocabularyJNI(
			GrammarVocabulary grammarVocapcm,
			GrammarTerminal[] grammarTerminals);

	private native boolean addUserWordToVocabularyJNI(String pcmFilePath,
			GrammarVocabulary grammarVocapcm, GrammarTerminal grammarTerminal);

	private native boolean loadGrammarJNI(String grammarFilePath,
			GrammarVocabulary[] vocapcms);

	private native String[] getGrammarRulesJNI();

	private native long getRecognitionParameterJNI(long domain, long id);

	private native boolean setRecognitionParameterJNI(long domain, long param,
			long value);

	private native String getVersionJNI();

	public native boolean initJNI(String modelFilePath);

	private native boolean uninitJNI();

}
