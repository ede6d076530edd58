/*
 * Carries the settings of a contact form on top of FormManager. It holds prompt templates for
 * choosing a contact or a type and for the no-contact, no-type, type-mismatch and no-anaphora
 * cases, plus a string of anaphora field ids, limits on contacts and types, a confidence threshold
 * and a numeric ID. Values go in and out of private fields through accessor pairs with no
 * validation or conversion. Metadata for ContactFormManager is read from /VPRuntimeModel.xml
 * through ModelFactory, and toString defers to MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ContactFormManagerBase extends FormManager implements MDAObject, Serializable {
    
    /**
     * Each constant's text is the exact name of one field below, eleven in all, so code that
     * addresses properties by name can use these constants.
     */
    public static final String PROP_AnaphoraFieldIds = "AnaphoraFieldIds";
    public static final String PROP_ChooseContactTemplate = "ChooseContactTemplate";
    public static final String PROP_ChooseTypeTemplate = "ChooseTypeTemplate";
    public static final String PROP_ConfidenceThreshold = "ConfidenceThreshold";
    public static final String PROP_ContactLimit = "ContactLimit";
    public static final String PROP_ID = "ID";
    public static final String PROP_NoAnaphoraTemplate = "NoAnaphoraTemplate";
    public static final String PROP_NoContactFoundTemplate = "NoContactFoundTemplate";
    public static final String PROP_NoTypeFoundTemplate = "NoTypeFoundTemplate";
    public static final String PROP_TypeLimit = "TypeLimit";
    public static final String PROP_TypeMismatchTemplate = "TypeMismatchTemplate";
    private String AnaphoraFieldIds;
    private String ChooseContactTemplate;
    private String ChooseTypeTemplate;
    /**
     * ConfidenceThreshold, ContactLimit and TypeLimit are boxed types that stay null until set, so
     * a caller that unboxes them without a null check gets a NullPointerException.
     */
    private Float ConfidenceThreshold;
    private Integer ContactLimit;
    private long ID;
    private String NoAnaphoraTemplate;
    private String NoContactFoundTemplate;
    private String NoTypeFoundTemplate;
    private Integer TypeLimit;
    private String TypeMismatchTemplate;
    
    
    public String getAnaphoraFieldIds() {
        return AnaphoraFieldIds;
    }
    public void setAnaphoraFieldIds(String val) {
        AnaphoraFieldIds = val;
    }
    
    
    public String getNoContactFoundTemplate() {
        return NoContactFoundTemplate;
    }
    public void setNoContactFoundTemplate(String val) {
        NoContactFoundTemplate = val;
    }
    
    
    public String getChooseContactTemplate() {
        return ChooseContactTemplate;
    }
    public void setChooseContactTemplate(String val) {
        ChooseContactTemplate = val;
    }
    
    
    public String getNoTypeFoundTemplate() {
        return NoTypeFoundTemplate;
    }
    public void setNoTypeFoundTemplate(String val) {
        NoTypeFoundTemplate = val;
    }
    
    
    public String getTypeMismatchTemplate() {
        return TypeMismatchTemplate;
    }
    public void setTypeMismatchTemplate(String val) {
        TypeMismatchTemplate = val;
    }
    
    
    public String getChooseTypeTemplate() {
        return ChooseTypeTemplate;
    }
    public void setChooseTypeTemplate(String val) {
        ChooseTypeTemplate = val;
    }
    
    
    public String getNoAnaphoraTemplate() {
        return NoAnaphoraTemplate;
    }
    public void setNoAnaphoraTemplate(String val) {
        NoAnaphoraTemplate = val;
    }
    
    
    public Integer getContactLimit() {
        return ContactLimit;
    }
    /**
     * Accepts null as well as any int, zero and negatives included, because no range is enforced
     * here.
     */
    public void setContactLimit(Integer val) {
        ContactLimit = val;
    }
    
    
    public Integer getTypeLimit() {
        return TypeLimit;
    }
    public void setTypeLimit(Integer val) {
        TypeLimit = val;
    }
    
    
    public Float getConfidenceThreshold() {
        return ConfidenceThreshold;
    }
    /**
     * There is no bounds check, so the getter returns whatever Float was stored, null included.
     */
    public void setConfidenceThreshold(Float val) {
        ConfidenceThreshold = val;
    }
    
    
    public long getID() {
        return ID;
    }
    public void setID(long val) {
        ID = val;
    }
    
    
    
    /**
     * The lookup is keyed by ContactFormManager.class, and the instance variant below issues the
     * identical call.
     */
    public static ClassMeta getClassMetaStatic() {
        return  ModelFactory.getFactory().getClassMetaFromResource(ContactFormManager.class, "/VPRuntimeModel.xml");
    }
    public ClassMeta getClassMeta() {
        return  ModelFactory.getFactory().getClassMetaFromResource(ContactFormManager.class, "/VPRuntimeModel.xml");
    }
    public String toString() {
        return (MDAUtil.toString(this));
    }
    
}
