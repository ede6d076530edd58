/*
 * Holds the configuration shared by task form managers: capability and version-range strings,
 * templates for completed and failed actions, a list of disabled templates, and several flags. All
 * of it is exposed as bean getters and setters. Metadata is looked up under the TaskFormManager
 * class in the runtime model resource, and toString is built by MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskFormManagerBase extends FormManager implements MDAObject, Serializable {

    /**
     * Property-name constants, each spelled exactly like the field it names.
     */
    public final static String PROP_ActionCompletedTemplate = "ActionCompletedTemplate";
    public final static String PROP_ActionFailedTemplate = "ActionFailedTemplate";
    public final static String PROP_Capability = "Capability";
    public final static String PROP_DisabledTemplates = "DisabledTemplates";
    public final static String PROP_ID = "ID";
    public final static String PROP_MaxSoftwareVersion = "MaxSoftwareVersion";
    public final static String PROP_MinSoftwareVersion = "MinSoftwareVersion";
    public final static String PROP_RestoreFieldId = "RestoreFieldId";
    public final static String PROP_ScrollAutoListen = "ScrollAutoListen";
    public final static String PROP_ScrollErrorAutoListen = "ScrollErrorAutoListen";
    public final static String PROP_SeamlessEscape = "SeamlessEscape";
    public final static String PROP_SendIncompleteWidget = "SendIncompleteWidget";
    /**
     * If set to true, this causes the task to return to whatever field id was
     * in use at the time of initiation of the task, rather than the field id of
     * the parent.
     */
    private boolean RestoreFieldId = false;
    /**
     * Capability string.
     */
    private String Capability;
    /**
     * Minimum version that this task should work with.
     */
    private String MinSoftwareVersion;
    /**
     * Maximum version that this task should work with.
     */
    private String MaxSoftwareVersion;
    /**
     * Both flags start out false, as does RestoreFieldId.
     */
    private boolean SeamlessEscape = false;
    private boolean SendIncompleteWidget = false;
    private long ID;
    /**
     * Template names stay null until set.
     */
    private String ActionCompletedTemplate;
    private String ActionFailedTemplate;

    /**
     * Disabled templates for this manager.
     */
    private List<DisabledTemplate> DisabledTemplates = new ArrayList<DisabledTemplate>();

    /**
     * Boolean wrappers allow a third state, null for unset. Unboxing a getter's null result into a
     * boolean throws NullPointerException.
     */
    private Boolean ScrollAutoListen;
    private Boolean ScrollErrorAutoListen;

    public TaskFormManagerBase() {
    }

    public boolean getRestoreFieldId() {
        return RestoreFieldId;
    }

    public void setRestoreFieldId(boolean val) {
        RestoreFieldId = val;
    }

    public String getCapability() {
        return Capability;
    }

    public void setCapability(String val) {
        Capability = val;
    }

    public String getMinSoftwareVersion() {
        return MinSoftwareVersion;
    }

    public void setMinSoftwareVersion(String val) {
        MinSoftwareVersion = val;
    }

    public String getMaxSoftwareVersion() {
        return MaxSoftwareVersion;
    }

    public void setMaxSoftwareVersion(String val) {
        MaxSoftwareVersion = val;
    }

    public boolean getSeamlessEscape() {
        return SeamlessEscape;
    }

    public void setSeamlessEscape(boolean val) {
        SeamlessEscape = val;
    }

    public boolean getSendIncompleteWidget() {
        return SendIncompleteWidget;
    }

    public void setSendIncompleteWidget(boolean val) {
        SendIncompleteWidget = val;
    }

    public String getActionCompletedTemplate() {
        return ActionCompletedTemplate;
    }

    public void setActionCompletedTemplate(String val) {
        ActionCompletedTemplate = val;
    }

    public String getActionFailedTemplate() {
        return ActionFailedTemplate;
    }

    public void setActionFailedTemplate(String val) {
        ActionFailedTemplate = val;
    }

    public Boolean getScrollAutoListen() {
        return ScrollAutoListen;
    }

    public void setScrollAutoListen(Boolean val) {
        ScrollAutoListen = val;
    }

    public Boolean getScrollErrorAutoListen() {
        return ScrollErrorAutoListen;
    }

    public void setScrollErrorAutoListen(Boolean val) {
        ScrollErrorAutoListen = val;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DisabledTemplate> getDisabledTemplates() {
        return DisabledTemplates;
    }

    public long getID() {
        return ID;
    }

    public void setID(long val) {
        this.ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        // Both lookups use the same class and resource, so the static and instance calls agree.
        return ModelFactory.getFactory().getClassMetaFromResource(
                TaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(
                TaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public String toString() {
        return MDAUtil.toString(this);
    }

}
