/*
 * Holds the settings of a contact list form on top of FormManager: a template for an added
 * contact, a template for a duplicate contact, and a numeric ID. Each value is stored and returned
 * through a plain accessor pair. Metadata for ContactListFormManager is read from
 * /VPRuntimeModel.xml via ModelFactory, and toString defers to MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ContactListFormManagerBase extends FormManager implements MDAObject, Serializable {
    
    /**
     * The text of each constant equals the name of one of the three fields below.
     */
    public static final String PROP_AddedContactTemplate = "AddedContactTemplate";
    public static final String PROP_DuplicateContactTemplate = "DuplicateContactTemplate";
    public static final String PROP_ID = "ID";
    private String AddedContactTemplate;
    private String DuplicateContactTemplate;
    private long ID;
    
    
    public String getDuplicateContactTemplate() {
        return DuplicateContactTemplate;
    }
    public void setDuplicateContactTemplate(String val) {
        DuplicateContactTemplate = val;
    }
    
    
    public String getAddedContactTemplate() {
        return AddedContactTemplate;
    }
    public void setAddedContactTemplate(String val) {
        AddedContactTemplate = val;
    }
    
    
    public long getID() {
        return ID;
    }
    public void setID(long val) {
        ID = val;
    }
    
    
    
    /**
     * Both metadata methods pass ContactListFormManager.class rather than this Base class, so they
     * make the identical lookup.
     */
    public static ClassMeta getClassMetaStatic() {
        return  ModelFactory.getFactory().getClassMetaFromResource(ContactListFormManager.class, "/VPRuntimeModel.xml");
    }
    public ClassMeta getClassMeta() {
        return  ModelFactory.getFactory().getClassMetaFromResource(ContactListFormManager.class, "/VPRuntimeModel.xml");
    }
    public String toString() {
        return (MDAUtil.toString(this));
    }
    
}
