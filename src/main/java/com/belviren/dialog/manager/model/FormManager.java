/*
 * Runs one node in a tree of form managers. It builds a Form whose child slot forms mirror its
 * slot managers. It handles each parse in a fixed order: cancel, list scrolling, any pending
 * execute confirmation, then slot filling or passing the parse up to the parent, then the subclass
 * hooks, and finally a prompt for the first required incomplete slot or completion. Completion
 * does one of three things: issues a confirmation and sets the context's confirm-execute flag for
 * the next turn, runs the task for a TaskFormManager, or reports upward through the parent's
 * childCompleted. Scrolling needs postDeserialize to have run, because it fills the scroll parse
 * type sets.
 */
package com.belviren.dialog.manager.model;

import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.goal.model.ListPositionGoal;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.Parse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Slot managers in getSlots() are walked in list order in every method below, so that order
 * decides which required slot is prompted first.
 */
public class FormManager extends com.belviren.dialog.manager.model.FormManagerBase {

    /**
     * Key in the context state's key-value store shared by getDisambig, setDisambig and
     * clearDisambig; only clearDisambig is public.
     */
    protected static final String KEY_DISAMBIG = "disambig";

    /**
     * Slot names that setChoosePromptSlots and setScrollType write into the form handed to prompt
     * templates.
     */
    private static final String SLOT_PROMPT_CHOICES = "prompt_choices";
    private static final String SLOT_PROMPT_CHOICES_COUNT = "prompt_choices_count";
    private static final String SLOT_PROMPT_CHOICES_INDEX = "prompt_choices_index";
    private static final String SLOT_PROMPT_COUNT = "prompt_count";
    private static final String SLOT_SCROLL_TYPE = "scroll_type";

    protected static final VLogger logger = VLogger.getLogger(FormManager.class);

    /**
     * Parse types that processListScroll treats as scroll forward or backward. Both sets stay
     * empty until postDeserialize splits the configured strings into them, and until then no parse
     * counts as a scroll.
     */
    protected Set<String> scrollForwardParseTypeSet = new HashSet<>();
    protected Set<String> scrollBackwardParseTypeSet = new HashSet<>();

    @Override
    public Form createForm() {
        // Builds a new form from this manager's name and value. It then creates one child form per
        // slot manager recursively, links each back to f as its parent and appends it in slot
        // order.
        Form f = new Form();
        f.setName(getName());
        f.setValue(getValue());
        
        List<IForm> fSlots = f.getSlots();
        for (IFormManager slot : getSlots()) {
            IForm s = slot.createForm();
            s.setParent(f);
            fSlots.add(s);
        }
        // The form is marked unmodified only after all setup, so building it does not itself count
        // as a change.
        f.setModified(false);
        
        return f;
    }

    //
    // IFormManager implementation
    //

    @Override
    public void processParse(DMContext context, IForm form) {
        // Entry point for a parse aimed at this form; the consumed flag from doProcessParse is
        // dropped here, while bumpUpParse returns it.
        doProcessParse(context, form);
    }

    @Override
    public void fill(DMContext context, IForm form) {
        // A non-sticky form is reset before every fill, so values from an earlier turn do not
        // survive; a sticky form keeps them and only gains new slot values.
        if (!getSticky()) {
            reset(form);
        }

        // Nothing is filled for a disabled form, when there is no active parse, or when the parse
        // type is in exceptParseTypeSet. Slot managers whose slot is missing from the form are
        // skipped.
        if (!form.isDisabled()) {
            Parse parse = context.getActiveParse();
            if (parse != null) {
                String parseType = parse.getType();
                if (!exceptParseTypeSet.contains(parseType)) {
                    for (IFormManager slotManager : getSlots()) {
                        IForm slot = form.getSlot(slotManager.getName());
                        if (slot != null) {
                            slotManager.fill(context, slot);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void childCompleted(DMContext context, IForm parent, IForm child) {
        // Refills every sibling slot from the current context, skipping the child by identity
        // rather than by name. It then prompts for the first required incomplete slot or, when
        // none is left, completes this form.
        for (IFormManager slotManager : getSlots()) {
            IForm slot = parent.getSlot(slotManager.getName());
            if (slot != child) {
                slotManager.fill(context, slot);
            }
        }
        IFormManager slotManager = firstRequiredIncompleteSlot(parent);
        if (slotManager != null) {
            slotManager.prompt(context, parent.getSlot(slotManager.getName()));
        } else {
            complete(context, parent);
        }
    }

    @Override
    public void childClearedCompleted(DMContext context, IForm parent, IForm child) {
        // Only a required slot losing completion matters. The parent's value is cleared, and if
        // the parent was complete it is marked incomplete and the same call goes one level up. The
        // climb stops at a form that was already incomplete or at a manager with no parent.
        IFormManager slotManager = getSlot(child.getName());
        if (slotManager.isRequired()) {
            parent.setValue(null);
            if (parent.isComplete()) {
                parent.setComplete(false);
                IFormManager parentManager = getParent();
                if (parentManager != null) {
                    parentManager.childClearedCompleted(context, parent.getParent(), parent);
                }
            }
        }
    }

    @Override
    public boolean bumpUpParse(DMContext context, IForm parent, IForm child) {
        // Runs the full parse handling on this manager's own form for a parse its child could not
        // use. doProcessParse returns true on every path that returns, so this parent always
        // reports the parse as consumed.
        return doProcessParse(context, parent);
    }


   @Override
    public void prompt(DMContext context, IForm form) {
        // Only an incomplete form may be prompted; prompting is then delegated to its first
        // required incomplete slot, and a complete form raises a RuntimeException instead.
        if (isComplete(form)) {
            throw new RuntimeException("prompt for complete form");
        }
        IFormManager slotManager = firstRequiredIncompleteSlot(form);
        slotManager.prompt(context, form.getSlot(slotManager.getName()));
    }

    //
    // internal
    //

    private boolean doProcessParse(DMContext context, IForm form) {

        // Both pending confirmation flags are read and then cleared at once, so each turn starts
        // unconfirmed. A confirmation persists only if a later step sets it again, as the no
        // branch and issueConfirmation do.
        boolean isConfirmExecute = context.isConfirmExecute();
        boolean isConfirmCancel = context.isConfirmCancel();
        context.clearConfirm();

        // Cancel and scroll handling come first and end the turn when they consume the parse,
        // which drops any pending confirmation already cleared above.
        if (processCancel(context, form)) {
            return true;
        }
        if (processListScroll(context, form)) {
            return true;
        }
        //
        // expecting one parse
        Parse parse = context.getActiveParse();
        String parseType = parse.getType();
        // ignore a pending execute confirmation if we're not complete
        if (isConfirmExecute && !form.isComplete()) {
            isConfirmExecute = false;
            context.clearConfirm();
        }
        if (isConfirmExecute) {
            // Yes runs the task or reports completion to the parent. No re-arms the confirmation
            // cleared above and may prompt. Any other type falls through, so the parse may start a
            // new request.
            boolean isYes = confirmYesParseTypeSet.contains(parseType);
            boolean isNo = confirmNoParseTypeSet.contains(parseType);
            if (isYes) {
                if (this instanceof TaskFormManager) {
                    doExecuteTask(context, form);
                } else {
                    getParent().childCompleted(context, form.getParent(), form);
                }
                return true;
            } else if (isNo) {
                context.setConfirmExecute();  // stay in confirmation
                String confirmNoTemplate = getConfirmNoTemplate();
                if (confirmNoTemplate != null) {
                    context.addPromptGoal(confirmNoTemplate, form, getFieldIdRecursive(), true);
                }
                return true;
            }
            // else drop down, parse may turn into new request
        }
        // A pending cancel confirmation is not handled by this manager and ends the turn with a
        // RuntimeException.
        if (isConfirmCancel) {
            throw new RuntimeException("confirm cancel not implemented");
        }

        //
        // no matching parse type: bump up to the parent
        // else, fill the slots
        if (!hasParseType(context)) {
            IFormManager parentManager = getParent();
            if (parentManager.bumpUpParse(context, form.getParent(), form)) {
                return true;
            }
        } else {
            fill(context, form);
        }

        // hooks for subclasses
        if (!postFill(context, form)) {
            return true;
        }
        if (!processResolve(context, form)) {
            return true;
        }
        if (!postResolve(context, form)) {
            return true;
        }

        //
        // prompt if required slots remain
        IFormManager slotManager = firstRequiredIncompleteSlot(form);
        if (slotManager != null) {
            slotManager.prompt(context, form.getSlot(slotManager.getName()));
            return true;
        }

        // no required slots remain- ready to complete form
        complete(context, form);
        return true;
    }

    /**
     * Hook after filling; the default of true lets doProcessParse continue.
     */
    public boolean postFill(DMContext context, IForm form) {
        return true;
    }

    /**
     * Hook after resolving; returning false stops doProcessParse before any prompt or completion.
     */
    public boolean postResolve(DMContext context, IForm form) {
        return true;
    }

    @Override
    public boolean processResolve(DMContext context, IForm form) {
        // Resolves each slot present in the form, in slot order, and stops at the first false,
        // leaving later slots unresolved for this turn.
        for (IFormManager slotManager : getSlots()) {
            IForm slot = form.getSlot(slotManager.getName());
            if (slot != null && !slotManager.processResolve(context, slot)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Required slots only
     */
    protected IFormManager firstRequiredIncompleteSlot(IForm form) {
        // Optional slots and slots missing from the form are skipped. For example, with slots a
        // (required, complete), b (optional, incomplete) and c (required, incomplete), c is
        // returned; null means the form may complete.
        for (IFormManager slotManager : getSlots()) {
            if (!slotManager.isRequired()) {
                continue;
            }
            IForm slot = form.getSlot(slotManager.getName());
            if (slot != null && !slotManager.isComplete(slot)) {
                return slotManager;
            }
        }
        return null;
    }

    protected void complete(DMContext context, IForm form) {
        // The form is marked complete and the confirm flag cleared before issueConfirmation, which
        // may set the flag again. A task form that issued a confirmation gets a task goal with
        // flags true,false and waits for the yes reply; without a confirmation it executes now.
        // Any other form reports to its parent only when no confirmation was issued; otherwise the
        // yes branch of doProcessParse reports it.
        form.setComplete(true);
        context.clearConfirm();
        boolean result = issueConfirmation(context, form);

        // if not confirming task, execute it now
        if (this instanceof TaskFormManager) {
            if (result) {
                context.addTaskGoal(getName(), true, false, form);
            } else {
                doExecuteTask(context, form);
            }
        } else if (!result) {
            getParent().childCompleted(context, form.getParent(), form);
        }
    }

    /**
     * Issue confirmation message (if any).
     * @param context the dialog context
     * @param form the completed form
     * @return true if a confirmation prompt was issued
     */
    protected boolean issueConfirmation(DMContext context, IForm form) {
        // Only a configured confirm template leads to a prompt. Setting the active form and the
        // confirm-execute flag is what lets the next turn's doProcessParse read a yes or no as the
        // answer.
        boolean result = true;
        String confirmTemplate = getConfirmTemplate();
        if (confirmTemplate != null) {
            IForm templateForm = confirmationTemplateForm(context, form);
            context.addPromptGoal(confirmTemplate, templateForm, getConfirmFieldId(), true); // autoListen
            context.setActiveForm(form);
            context.setConfirmExecute();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The default uses the completed form itself for the confirmation template's values;
     * subclasses can return another form.
     */
    protected IForm confirmationTemplateForm(DMContext context, IForm form) {
        return form;
    }

    protected void doExecuteTask(DMContext context, IForm form) {
        // The optional execute prompt is added without auto-listen. Then the active form and field
        // id are set and a task goal is added with flags false,true. Confirmation and queries are
        // cleared last, so nothing stays pending after execution.
        boolean autoListen = false;
        String template = getExecuteTemplate();
        if (template != null) {
            context.addPromptGoal(
                template, form, null, autoListen);
        }
        context.setActiveForm(form);
        executeSetFieldId(context);
        context.addTaskGoal(getName(), false, true, form);
        context.clearConfirm();
        context.clearQueries();
    }

    protected void executeSetFieldId(DMContext context) {
        // The field id comes from the parent manager, so this needs a parent.
        String fieldId = getParent().getFieldId();
        context.setFieldId(fieldId);
    }

    @Override
    public void postDeserialize() {
        // Base post-deserialization runs first; then the configured scroll parse type strings are
        // split into the sets that processListScroll checks.
        super.postDeserialize();
        splitList(scrollForwardParseTypeSet, getScrollForwardParseTypes());
        splitList(scrollBackwardParseTypeSet, getScrollBackwardParseTypes());
    }

    protected static String getDisambig(DMContext context) {
        return context.getState().getKeyValue(KEY_DISAMBIG);
    }

    protected static void setDisambig(DMContext context, String value) {
        context.getState().setKeyValue(KEY_DISAMBIG, value);
    }

    public static void clearDisambig(DMContext context) {
        context.getState().removeKeyValue(KEY_DISAMBIG);
    }

    /**
     * Paging applies only when scrolling is on and the list has more than one item. A valid
     * carried position selects its page: 12 items with position 5,10 give items 5 to 9. An invalid
     * position such as 10,15 falls back to the first client-list-size items, so with size 5 that
     * is items 0 to 4. The result is a subList view of the input.
     */
    protected <T> List<T> viewableSublist(DMContext context, List<T> items) {
        if (getScrolling() && items.size() > 1) {
            ListPosition listPosition = getListPosition(context);
            if (listPosition != null &&
                    listPosition.isValid(items.size())) {
                items = items.subList(
                        listPosition.getStartIndex(), listPosition.getEndIndex());
            } else {
                Integer clientListSize = context.getListSize(); // may be null
                if (clientListSize != null) {
                    items = items.subList(0, Math.min(items.size(), context.getListSize()));
                }
            }
        }
        return items;
    }

    /**
     * Handles scroll forward/backward parse types.
     * Returns true if the parse was consumed as a scroll request.
     */
    protected boolean processListScroll(DMContext context, IForm form) {
        // Scroll parse types are always consumed, even with scrolling off, in which case nothing
        // is shown. With scrolling on, a missing client position defaults to 0 through the client
        // list size.
        boolean result = false;
        String parseType = context.getActiveParse().getType();
        boolean isForward = scrollForwardParseTypeSet.contains(parseType);
        boolean isBackward = scrollBackwardParseTypeSet.contains(parseType);
        if (isForward || isBackward) {
            if (getScrolling()) {
                context.disableIncompleteWidget();
                if (!context.getScrollShowUserTurn())  {
                    context.removeUtteranceGoal();
                }
                ListPosition position = context.getListPosition();
                if (position == null) {
                    logger.info("client did not provide list position");
                    position = new ListPosition(0, context.getListSize());
                }
                List<? extends Object> choices = scrollingFetchList(context, form);
                // Null choices end the turn as consumed, with no scroll prompt from this method.
                if (choices == null) {
                    result = true;
                } else {
                    ListPositionGoal goal = buildListPositionGoal(
                            context, isForward, position, choices.size());
                    // A page was found, so the carried position is moved onto it and the goal is
                    // added to the context before the visible sublist is computed.
                    if (goal != null) {
                        // move to the new page
                        position.setStartIndex(goal.getStartIndex());
                        position.setEndIndex(goal.getEndIndex());
                        context.addListPositionGoal(goal);
                    }
                    List<? extends Object> visibleChoices = viewableSublist(context, choices);
                    IForm templateForm = scrollingBuildTemplateForm(
                            context, form, visibleChoices, choices);
                    // A null goal means the page would pass either end of the list, so the forward
                    // or backward error template is used instead, with its own auto-listen
                    // setting.
                    if (goal != null) {
                        String template;
                        if (isForward) {
                            template = getScrollForwardTemplate();
                        } else {
                            template = getScrollBackwardTemplate();
                        }
                        context.addPromptGoal(template, templateForm,
                                context.getIncomingFieldId(),
                                context.getScrollAutoListen(this));
                    } else {
                        context.addPromptGoal(isForward ?
                                        getScrollForwardErrorTemplate() : getScrollBackwardErrorTemplate(),
                                templateForm, context.getIncomingFieldId(),
                                context.getScrollErrorAutoListen(this)
                        );
                    }
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Return list of objects to present, based on the parse and (optionally) resolving against choices.
     * Returns null if not found (prompt was issued).
     */
    protected List<? extends Object> scrollingFetchList(DMContext context, IForm form) {
        // override to support scrolling
        return null;
    }

    /**
     * Build a template form for the scroll (form working copy, including choose form and list slots).
     * visibleChoices is a subset of choices if paging.
     */
    protected IForm scrollingBuildTemplateForm(
            DMContext context, IForm form,
            List<? extends Object> visibleChoices,
            List<? extends Object> choices) {
        // override to support scrolling
        return null;
    }

    /**
     * Compute the next page from the current list position.
     * Returns null if the page would move past either end of the list.
     */
    protected static ListPositionGoal buildListPositionGoal(DMContext context,
                                                            boolean isForward, ListPosition position, int listSize) {
        ListPositionGoal goal = null;

        // Page size is the context list size. With page size 5 and 12 items: start 5 forward gives
        // 10 to 12 (end clipped), start 10 forward gives null, start 3 backward gives 0 to 5, and
        // start 0 backward gives null.
        int pageSize = context.getListSize();
        int start = position.getStartIndex(); // carried position always set
        int end;
        if (isForward) {
            start += pageSize;
            if (start >= listSize) {
                return goal;
            }
            end = start + pageSize;
        } else {
            if (start == 0) {
                return goal;
            }
            start = Math.max(start-pageSize, 0);
            end = start + pageSize;
        }
        // An end past the list is clipped to listSize, so the goal is always a usable subList
        // range when its start is in range.
        if (end >= listSize) {
            end = listSize;
        }
        goal = new ListPositionGoal();
        goal.setStartIndex(start);
        goal.setEndIndex(end);

        return goal;
    }

    protected ListPosition getListPosition(DMContext context) {
        // The carried position is consulted only when scrolling is on; otherwise callers get null.
        return getScrolling() ?
                context.getListPosition() : null;
    }

    protected IForm setChoosePromptSlots(DMContext context, IForm form,
                                         String choices, int numMatches, int listSize, int visibleSize) {
        // Works on copy() of the task form. prompt_count is the match count when not scrolling and
        // the full list size when scrolling. prompt_choices_count is the visible count.
        // prompt_choices_index is the page start, or 0 when no position is carried.
        boolean scrolling = getScrolling();
        IForm taskForm = getTaskForm(form).copy();
        setSlotValue(taskForm, SLOT_PROMPT_COUNT, !scrolling ? numMatches : listSize);
        setSlotValue(taskForm, SLOT_PROMPT_CHOICES_COUNT, visibleSize);
        setSlotValue(taskForm, SLOT_PROMPT_CHOICES, choices);
        if (scrolling) {
            ListPosition listPosition = getListPosition(context);
            setSlotValue(taskForm, SLOT_PROMPT_CHOICES_INDEX,
                    listPosition == null ? 0 : listPosition.getStartIndex());
        }
        return taskForm;
    }

    protected static void setScrollType(IForm form, String type) {
        setSlotValue(form, SLOT_SCROLL_TYPE, type);
    }

    /**
     * Returns first unless it is null; for example, override(null, "b") gives "b".
     */
    protected static String override(String first, String second) {
        return first == null ? second : first;
    }

    protected static Boolean override(String first, Boolean second) {
        // A non-null first string wins and is read with Boolean.parseBoolean, so anything other
        // than true in any letter case, such as yes, gives false.
        return first != null ? Boolean.parseBoolean(first) : second;
    }
}
