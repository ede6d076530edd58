/*
 * Defines the operations of a node in a tree of form managers: tree navigation, form creation and
 * completion state, configuration after loading, and per-turn parse, event, prompt and cancel
 * handling. In FormManager, a child passes parses it cannot use to its parent through bumpUpParse
 * and reports completion changes upward through childCompleted and childClearedCompleted.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.model.IForm;

import java.util.List;
import java.util.Set;

public interface IFormManager {

    String getName();

    String getValue();

    String getFieldId();

    boolean getSeamlessEscape();

    String getConfirmFieldId();

    List<IFormManager> getSlots();

    String getChooseFieldId();

    String getCancelTemplate();

    String getConfirmTemplate();

    boolean isRequired();

    String getPromptTemplates();

    String getTransferPath();

    void setValue(String value);

    IFormManager getParent();

    void setParent(IFormManager parent);

    IFormManager getSlot(String name);

    IFormManager getTop();

    IForm createForm();

    void removeTemporarySlots(IForm rootForm);

    void setComplete(boolean value, IForm form);

    boolean isComplete(IForm form);

    void fill(DMContext context, IForm form);

    boolean hasParseType(DMContext context);

    boolean compatibleFieldId(String fieldId);

    /**
     * FormManager relies on this call to turn its configured scroll parse type strings into sets
     * before any parse arrives.
     */
    void postDeserialize();

    void configure();

    Set<String> getReferencedTemplates();

    boolean processResolve(DMContext context, IForm form);

    void prompt(DMContext context, IForm form);

    void processParse(DMContext context, IForm form);

    void childCompleted(DMContext context, IForm parent, IForm child);

    void childClearedCompleted(DMContext context, IForm parent, IForm child);

    /**
     * Returns whether the parent consumed the parse; when it returns false, FormManager continues
     * with its own hooks.
     */
    boolean bumpUpParse(DMContext context, IForm parent, IForm child);

    boolean bumpUpEvent(DMContext context, IForm parent, IForm child);

    void processEvent(DMContext context, IForm form, Event event);

    boolean processCancel(DMContext context, IForm form);

    void reset(IForm form);

    IFormManager dereferencePath(String path);

    void unprune(IForm form);

    void maybeSendIncompleteWidget(DMContext context, IForm form);

    String getFieldIdRecursive();

}
