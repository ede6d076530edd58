package com.belviren.dialog.state.model;

import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.model.IForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State universal across all tasks, beyond the state that is tracked by the task implementations themselves in the fill-in-the-blanks (FITB) Forms
 */
@SuppressWarnings("serial")
public class State extends StateBase {
    private static final VLogger logger = VLogger.getLogger(State.class);

    /**
     * Confirmation constants.
     */
    public static final String CONFIRM_EXECUTE = "execute";
    /**
     * Confirmation constants.
     */
    public static final String CONFIRM_CANCEL = "cancel";

    /** the most recently modified Form */
    private IForm activeForm;

    /** state used by the Session layer to interface with the application */
    private transient Map<String, String> ivKeyValueMap = new HashMap<String, String>();

    public void setCandidates(CompletedQuery completedQuery) {
        // do nothing
    }

    public CompletedQuery getCandidates() {
        return null;
    }

    public void setActiveForm(IForm activeForm) {
        this.activeForm = activeForm;
    }

    public IForm getActiveForm() {
        return activeForm;
    }

    public State copy() {
        State newState = new State();

        IForm newTop = this.getTop().copy();
        newState.setTop(newTop);

        newState.setActivePath(this.getActivePath());
        newState.setActiveForm(adjustReference(newTop, this.activeForm));

        newState.setConfirm(this.getConfirm());

        newState.ivKeyValueMap.putAll(this.ivKeyValueMap);

        return newState;
    }

    public String getKeyValue(String key) {
        return ivKeyValueMap.get(key);
    }

    public void setKeyValue(String key, String value) {
        ivKeyValueMap.put(key, value);
    }

    public void removeKeyValue(String key) {
        ivKeyValueMap.remove(key);
    }

    /**
     * Return the corresponding {@link IForm} which matches the given
     * {@link IForm} along the new {@link IForm} path locations within newTop.
     */
    private static IForm adjustReference(IForm newTop, IForm oldForm) {
        if (oldForm == null) {
            newTop = null;
        }
        else if (oldForm.getParent() != null) {
            newTop = adjustReference(newTop, oldForm.getParent()).getSlot(
                    oldForm.getName());
        }

        return newTop;
    }

    @Override
    public void preSerialize() {
        this.getTop().preSerialize();
        this.setActivePath(getPath(activeForm));

        List<KeyValue> keyValues = this.getKeyValues();
        keyValues.clear();
        for (Map.Entry<String, String> e : ivKeyValueMap.entrySet()) {
            KeyValue kv = new KeyValue();
            kv.setKey(e.getKey());
            kv.setValue(e.getValue());
            keyValues.add(kv);
        }
    }

    @Override
    public void postDeserialize() {
        IForm top = this.getTop();
        top.postDeserialize();

        this.activeForm = top.dereferencePath(this.getActivePath());

        // The active path may not resolve to a form; fall back to the top form.
        if (this.activeForm == null && this.getActivePath() != null) {
            if (logger.isInfoEnabled()) {
                logger.info("resetting inconsistent State to top: activePath="
                        + this.getActivePath());
            }
            this.activeForm = top;
            this.setActivePath("");
        }

        ivKeyValueMap = new HashMap<String, String>();
        for (KeyValue kv : this.getKeyValues()) {
            ivKeyValueMap.put(kv.getKey(), kv.getValue());
        }
    }

    private static String getPath(IForm form) {
        return (form == null) ? null : form.getPath();
    }

    public void processEvent(Event event) {

    }

    @Override
    public String toString() {
        preSerialize();
        return super.toString();
    }

}
