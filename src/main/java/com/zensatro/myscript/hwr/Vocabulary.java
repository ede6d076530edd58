package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.VO_VOCABULARY_PROP;

/**
 * <p>
 *  A vocabulary is a type of linguistic knowledge that is applied by the handwriting engine.
 * </p>
 * <p>
 *  The vocabulary also includes a set of parameters that can be adjusted to tune the recognition engine.
 *  These parameters are detailed below.
 * </p>
 */
public abstract class Vocabulary extends LinguisticKnowledge {
	/* Internal */
    Vocabulary(final Engine engine, final long reference) throws NullPointerException, IllegalArgumentException {
        super(engine, reference);
    }

    /**
     * <p>
     *  Retrieve the current accentuation scheme for the language model that is built using this vocabulary.
     * </p>
     *
     * @return
     *  The current accentuation scheme.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final AccentuationScheme getAccentuationScheme() throws IllegalStateException {
        final UInt32 accentScheme = new UInt32();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(),
        		VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(), new Pointer(accentScheme));

        return (AccentuationScheme) TypeSafeEnum.valueOf(AccentuationScheme.class, (int) accentScheme.get())[0];
    }

    /**
     * <p>
     *  Retrieve the current casing scheme for the language model that is built using this vocabulary.
     * </p>
     *
     * @return
     *  The current casing scheme.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final CasingScheme getCasingScheme() throws IllegalStateException {
        final UInt32 casingScheme = new UInt32();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(),
        		VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(), new Pointer(casingScheme));

        return (CasingScheme) TypeSafeEnum.valueOf(CasingScheme.class, (int) casingScheme.get())[0];
    }

    /**
     * <p>
     *  Retrieve whether the casing rules are disabled.
     * </p>
     *
     * @return
     *  The disabled state of the casing rules.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final boolean getDisableCasingRules() throws IllegalStateException {
        final UInt8 disabled = new UInt8();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(),
        		VO_VOCABULARY_PROP.VO_DISABLE_CASING_RULES.getValue(), new Pointer(disabled));

        return disabled.get() == 1? true: false;
    }

    /**
     * <p>
     *  Retrieves a frequency scale parameter for the current vocabulary.
     * </p>
     * <p>
     *  The role of this parameter is to reproportion word frequencies.
     * </p>
     *
     * @return
     *  The frequency scale value.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final float getFrequencyScale() throws IllegalStateException {
        final Float32 frequencyScale = new Float32();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(),
        		VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(), new Pointer(frequencyScale));

        return frequencyScale.get();
    }

    /**
     * <p>
     *  Retrieves the limit of the number of recognition paths.
     * </p>
     * <p>
     *  This is a value between 0.0 and 1.0.
     * </p>
     *
     * @return
     *  The limit of number of recognition paths.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final float getRecognitionPathLimit() throws IllegalStateException {
        final Float32 recognitionPathLimit = new Float32();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(),
        		VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(), new Pointer(recognitionPathLimit));

        return recognitionPathLimit.get();
    }

    /**
     * <p>
     *  Retrieves the amount of recognition paths that must always be kept.
     * </p>
     * <p>
     *  This is a value between 0.0 and 1.0.
     * </p>
     *
     * @return
     *  The number of reserved recognition paths.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final float getReservedRecognitionPaths() throws IllegalStateException {
        final Float32 reservedRecognitionPaths = new Float32();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(),
        		VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(), new Pointer(reservedRecognitionPaths));

        return reservedRecognitionPaths.get();
    }

    /**
     * <p>
     *  Reset the accentuation scheme to its default value.
     * </p>
     *
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     * @throws ModificationAccessDeniedException
     *  Restricted modification access: the modification of this object is not allowed.
     */
    public final void resetAccentuationScheme() throws IllegalStateException, ModificationAccessDeniedException {
    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
				VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(), Pointer.NULL);
    }

    /**
     * <p>
     *  Reset the casing scheme to its default value.
     * </p>
     *
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     * @throws ModificationAccessDeniedException
     *  Restricted modification access: the modification of this object is not allowed.
     */
    public final void resetCasingScheme() throws IllegalStateException, ModificationAccessDeniedException {
    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(), Pointer.NULL);
    }

    /**
     * <p>
     *  Reset the casing rules flag to its default value.
     * </p>
     *
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final void resetDisableCasingRules() throws IllegalStateException {
    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_DISABLE_CASING_RULES.getValue(), Pointer.NULL);
    }

    /**
     * <p>
     *  Reset the frequency scale to its default value.
     * </p>
     *
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final void resetFrequencyScale() throws IllegalStateException {
    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(), Pointer.NULL);
    }

    /**
     * <p>
     *  Reset the recognition path limit to its default value.
     * </p>
     *
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final void resetRecognitionPathLimit() throws IllegalStateException {
    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(), Pointer.NULL);
    }

    /**
     * <p>
     *  Reset the reserved recognition paths to its default value.
     * </p>
     *
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     */
    public final void resetReservedRecognitionPaths() throws IllegalStateException {
    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(), Pointer.NULL);
    }

    /**
     * <p>
     *  Allows the application to provide hints about the accepted accentuation scheme for the current language model.
     * </p>
     *
     * @param accentuationScheme
     *  The accentuation scheme.
     * @throws NullPointerException
     *  Invalid argument: the input parameter {@code accentuationScheme} is null.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     * @throws ModificationAccessDeniedException
     *  Restricted modification access: the modification of this object is not allowed.
     */
    public final void setAccentuationScheme(final AccentuationScheme accentuationScheme) throws IllegalStateException, NullPointerException, ModificationAccessDeniedException {
        if (accentuationScheme == null)
            throw new NullPointerException("invalid accentuation scheme: null is not allowed");

        final UInt32 scheme = new UInt32();
        scheme.set(accentuationScheme.getValue());

        Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
        		VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(), new Pointer(scheme));
    }

    /**
     * <p>
     *  Allows the application to provide hints about the accepted casing scheme for the current language model.
     * </p>
     *
     * @param casingScheme
     *  The casing scheme.
     * @throws NullPointerException
     *  Invalid argument: the input parameter {@code casingScheme} is null.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     * @throws ModificationAccessDeniedException
     *  Restricted modification access: the modification of this object is not allowed.
     */
    public final void setCasingScheme(final CasingScheme casingScheme) throws IllegalStateException, NullPointerException, ModificationAccessDeniedException {
        if (casingScheme == null)
            throw new NullPointerException("invalid casing scheme: null is not allowed");

        final UInt32 scheme = new UInt32();
        scheme.set(casingScheme.getValue());

    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(), new Pointer(scheme));
    }

    /**
     * <p>
     *  Disable (true) or enable (false) the casing rules.
     * </p>
     *
     * @param disabled
     *  Disabled state of the casing rules.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     * @throws ModificationAccessDeniedException
     *  Restricted modification access: the modification of this object is not allowed.
     */
    public final void setDisableCasingRules(final boolean disabled) throws IllegalStateException, ModificationAccessDeniedException {
        final UInt8 disableCasing = new UInt8();
        disableCasing.set(disabled? 1: 0);

    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
				VO_VOCABULARY_PROP.VO_DISABLE_CASING_RULES.getValue(), new Pointer(disableCasing));
    }

    /**
     * <p>
     *  Sets a frequency scale parameter for the current vocabulary, changing the proportions of word relative frequencies.
     * </p>
     *
     * @param frequencyScale
     *  The frequency scale number.
     * @throws IllegalArgumentException
     *  Invalid argument: the input parameter {@code frequencyScale} is NaN, infinite or not strictly positive.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     * @throws ModificationAccessDeniedException
     *  Restricted modification access: the modification of this object is not allowed.
     */
    public final void setFrequencyScale(final float frequencyScale) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
        if (Float.isNaN(frequencyScale))
            throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");

        if (Float.isInfinite(frequencyScale))
            throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");

        if (frequencyScale <= 0.0f)
            throw new IllegalArgumentException("invalid frequency scale: must be a strictly positive float value");

        final Float32 scale = new Float32();
        scale.set(frequencyScale);

    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(), new Pointer(scale));
    }

    /**
     * <p>
     *  Set the limit of the number of recognition paths.
     * </p>
     * <p>
     *  This is a value between 0.0 and 1.0.
     * </p>
     *
     * @param recognitionPathLimit
     *  The limit of number of recognition paths.
     * @throws IllegalArgumentException
     *  Invalid argument: the input parameter {@code recognitionPathLimit} is NaN, infinite or not in the 0.0 ... 1.0 range.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     * @throws ModificationAccessDeniedException
     *  Restricted modification access: the modification of this object is not allowed.
     */
    public final void setRecognitionPathLimit(final float recognitionPathLimit) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
        if (Float.isNaN(recognitionPathLimit))
            throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");

        if (Float.isInfinite(recognitionPathLimit))
            throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");

        if (recognitionPathLimit < 0.0f || recognitionPathLimit > 1.0f)
            throw new IllegalArgumentException("invalid reserved recognition paths: must lie in the 0.0f ... 1.0f range");

        final Float32 limit = new Float32();
        limit.set(recognitionPathLimit);

    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(), new Pointer(limit));
    }

    /**
     * <p>
     *  Set the amount of recognition paths that must always be kept.
     * </p>
     * <p>
     *  This is a value between 0.0 and 1.0.
     * </p>
     *
     * @param reservedRecognitionPaths
     *  The number of reserved recognition paths.
     * @throws IllegalArgumentException
     *  Invalid argument: the input parameter {@code reservedRecognitionPaths} is NaN, infinite or not in the 0.0 ... 1.0 range.
     * @throws IllegalStateException
     *  Invalid state: the underlying native object has been externally closed.
     * @throws ModificationAccessDeniedException
     *  Restricted modification access: the modification of this object is not allowed.
     */
    public final void setReservedRecognitionPaths(final float reservedRecognitionPaths) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
        if (Float.isNaN(reservedRecognitionPaths))
            throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");

        if (Float.isInfinite(reservedRecognitionPaths))
            throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");

        if (reservedRecognitionPaths < 0.0f || reservedRecognitionPaths > 1.0f)
            throw new IllegalArgumentException("invalid reserved recognition paths: must lie in the 0.0f ... 1.0f range");

        final Float32 paths = new Float32();
        paths.set(reservedRecognitionPaths);

    	Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
    			VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(), new Pointer(paths));
    }
}
