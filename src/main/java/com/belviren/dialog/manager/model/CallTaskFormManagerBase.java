/*
 * Stores the settings of a call task form on top of TaskFormManager: a video-call capability
 * string, a template string for the video-disabled case, and a numeric ID. Each value sits in a
 * private field and passes through its accessor pair unchanged. Metadata comes from
 * /VPRuntimeModel.xml via ModelFactory.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class CallTaskFormManagerBase extends TaskFormManager implements MDAObject, Serializable {
    
    public static final String PROP_ID = "ID";
    public static final String PROP_VideoCallCapability = "VideoCallCapability";
    public static final String PROP_VideoDisabledTemplate = "VideoDisabledTemplate";
    /**
     * This is a primitive long, so an ID that was never set reads as 0 rather than null.
     */
    private long ID;
    private String VideoCallCapability;
    private String VideoDisabledTemplate;
    
    
    public String getVideoCallCapability() {
        return VideoCallCapability;
    }
    public void setVideoCallCapability(String val) {
        VideoCallCapability = val;
    }
    
    
    public String getVideoDisabledTemplate() {
        return VideoDisabledTemplate;
    }
    public void setVideoDisabledTemplate(String val) {
        VideoDisabledTemplate = val;
    }
    
    
    public long getID() {
        return ID;
    }
    public void setID(long val) {
        ID = val;
    }
    
    
    
    /**
     * The lookup is keyed by CallTaskFormManager.class, not this Base class, and getClassMeta
     * repeats the identical call.
     */
    public static ClassMeta getClassMetaStatic() {
        return  ModelFactory.getFactory().getClassMetaFromResource(CallTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    public ClassMeta getClassMeta() {
        return  ModelFactory.getFactory().getClassMetaFromResource(CallTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    public String toString() {
        return (MDAUtil.toString(this));
    }
    
}
