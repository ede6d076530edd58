package com.belviren.sdk.recognition;

import android.os.Parcelable;

import java.util.Set;

/**
 * This interface represents actions returned from a speech recognition
 * {@link VLRecognitionListener#onRecognitionResults(VLRecognitionResult)}
 *
 */
public interface VLAction extends Parcelable {

    /**
     * Returns the name of the action.
     *
     * @return the name of the action or null if not specified.
     */
    public String getName();

    /**
     * Returns the confidence score for this action.
     * @return the confidence score
     */
    public Long getConfidence();

    /**
     * Returns the set of parameters that exist on this action.
     *
     * This set will be non-null, but may be empty if the recognized voice action included no parameters.
     *
     * @return non-null
     */
    public Set<String> getParameterNames();

    /**
     * Returns the value of the parameter, or null if not defined.
     *
     * @return the value of the named param, or null if not defined.
     */
     public String getParamValue(String name);

    /**
     * Returns whether the action is a conditional action.
     *
     * @return true if VLAction is conditional.
     */
    public boolean isConditional();

    /**
     * @return the condition text for this conditional action, or null if not defined.
     */
    public String getIfCondition();

    /**
     * Returns the else statement for this conditional action.
     *
     * @return the else statement for this conditional action or null if this
     * VLAction is not conditional or if no else statement is defined.
     */
    public String getElseStatement();
}
