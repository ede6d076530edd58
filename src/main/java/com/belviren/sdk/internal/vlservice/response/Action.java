package com.belviren.sdk.internal.vlservice.response;

import android.os.Parcel;

import com.belviren.sdk.recognition.VLAction;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An action of a recognition result, with its parameters.
 */
public class Action implements VLAction {
    private String name;
    private Long confidence;
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public void setName(String name) {
        this.name = name;
    }

    public void setConfidence(Long confidence) {
        this.confidence = confidence;
    }

    /**
     * @param condition not kept: these actions are never conditional
     */
    public void addParameter(String name, String value, String condition) {
        parameters.put(name, value);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Long getConfidence() {
        return confidence;
    }

    @Override
    public Set<String> getParameterNames() {
        return parameters.keySet();
    }

    @Override
    public String getParamValue(String name) {
        return parameters.get(name);
    }

    @Override
    public boolean isConditional() {
        return false;
    }

    @Override
    public String getIfCondition() {
        return null;
    }

    @Override
    public String getElseStatement() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeValue(confidence);
        dest.writeInt(parameters.size());
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            dest.writeString(parameter.getKey());
            dest.writeString(parameter.getValue());
        }
    }
}
