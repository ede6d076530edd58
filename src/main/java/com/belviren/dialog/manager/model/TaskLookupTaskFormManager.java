package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.ChoiceSelectedEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.event.model.Task;
import com.belviren.dialog.event.model.TaskResolvedEvent;
import com.belviren.dialog.goal.model.TaskQueryGoal;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.Parse;
import com.belviren.dialog.util.Which;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base task lookup form used for delete and view.
 */
public class TaskLookupTaskFormManager extends TaskLookupTaskFormManagerBase
{
	/** Set of parse types indicating edit instead of view. */
	protected Set<String> editParseTypes = new HashSet<String>();

	/** Set of parse types indicating delete instead of view. */
	protected Set<String> deleteParseTypes = new HashSet<String>();

	/**
	 * Create a TaskLookupTaskFormManager.
	 */
	public TaskLookupTaskFormManager()
	{
		setSeamlessEscape(true);
	}

	@Override public void postDeserialize()
	{
		super.postDeserialize();
		splitList(editParseTypes, getEditParseTypes());
		splitList(deleteParseTypes, getDeleteParseTypes());
	}

	@Override public void fill(DMContext context, IForm form)
	{
		super.fill(context, form);
		if (!anySlotsFilled(form)) {
			clearIfNotFilled(form.getSlot("title"));
			clearIfNotFilled(form.getSlot("date"));
		}
	}

	/**
	 * Complete the form.
	 * @param context the DM context.
	 * @param form the active form.
	 */
	@Override protected void complete(DMContext context, IForm form)
	{
		context.setActiveForm(form);
		boolean needQuery = true;
		// Choice completion is a special form of completion where the user
		// has been prompted with a list of matches from which they have to
		// select one.
		IForm choiceSlot = form.getSlot("choice");
		if (choiceSlot != null && choiceSlot.getFilled()) {
			TaskResolvedEvent event = fetchTaskResolvedEvent(context);
			if (event != null) {
				List<Task> tasks = event.getTasks();
				String choice = choiceSlot.getValue();
				int choiceIndex = Which.selectChoice(getListPosition(context), tasks.size(), true, false, choice);
				if ( choiceIndex >= 0 ) {
					Task task = tasks.get(choiceIndex);
					form.getSlot("id").setValue(task.getId());
					tasks.clear();
					tasks.add(task);
					event.setNumMatches(1);
					generateResponse(context, form, event);
					needQuery = false;
				}
			}
			choiceSlot.setValue(null);
			choiceSlot.setFilled(false);
		}
		// In the normal case, submit a task query to look for tasks.
		if (needQuery) {
			addTaskQueryGoal(context, form);
		}
	}

	/**
	 * Process an incoming event.
	 * @param context the DM context.
	 * @param form the active form.
	 * @param event the incoming event.
	 */
	@Override public void processEvent(DMContext context, IForm form, Event event)
	{
		if (event instanceof TaskResolvedEvent) {
			processTaskResolvedEvent(context, form, (TaskResolvedEvent) event);
		} else if (event instanceof ChoiceSelectedEvent) {
			processChoiceSelectedEvent(context, form, (ChoiceSelectedEvent) event);
		} else {
			super.processEvent(context, form, event);
		}
	}

	/**
	 * Process a task resolved event.
	 * @param context the DM context.
	 * @param form the active form.
	 * @param event the task resolved event.
	 */
	private void processTaskResolvedEvent(DMContext context, IForm form, TaskResolvedEvent event)
	{
		context.setNeedRecognition(false);
		context.completeQuery(event, TaskQueryGoal.class);
		int numMatches = event.getNumMatches();
		if (numMatches == 0) {
			if (getFullBackoff() && anyConstraints(form)) {
				relaxAllConstraints(form);
				addTaskQueryGoal(context, form);
			} else {
				context.addPromptGoal(getNoneFoundTemplate(), form, getFieldId(), false);
			}
		} else {
			generateResponse(context, form, event);
		}
	}

	/**
	 * Generate the response to the user.
	 * @param context the DM context.
	 * @param form the active form.
	 * @param event the task resolved event.
	 */
	private void generateResponse(DMContext context, IForm form, TaskResolvedEvent event)
	{
		int numMatches = event.getNumMatches();
		List<Task> choices = event.getTasks();
		List<Task> visibleChoices = viewableSublist(context, choices);
		IForm templateForm = setChoosePromptSlots(context, form, null, numMatches, choices.size(), visibleChoices.size());
		addTasksToTemplateForm(context, templateForm, visibleChoices);
		context.addPromptGoal(promptTemplateList.get(0), templateForm, getFieldIdRecursive(), false);
		context.setActiveForm(form);
		addTaskShowGoal(context, choices);
	}

	/**
	 * Process a choice selected event.
	 * @param context the DM context.
	 * @param form the active form.
	 * @param event the choice selected event.
	 */
	private void processChoiceSelectedEvent(DMContext context, IForm form, ChoiceSelectedEvent event)
	{
		context.setNeedRecognition(false);
		String id = event.getChoiceUid();
		TaskResolvedEvent taskResolved = fetchTaskResolvedEvent(context);
		boolean matchFound = false;
		for (Task candidate : taskResolved.getTasks()) {
			if (!candidate.getId().equals(id)) {
				continue;
			}
			matchFound = true;
			form.getSlot("id").setValue(candidate.getId());
			List<Task> taskList =  Collections.singletonList(candidate);
			IForm templateForm = setChoosePromptSlots(context, form, null, 1, 1, 1);
			addTasksToTemplateForm(context, templateForm, taskList);
			context.addPromptGoal(promptTemplateList.get(0), templateForm, getFieldIdRecursive(), false);
			context.setActiveForm(form);
			addTaskShowGoal(context, taskList);
			break;
		}
		if (!matchFound) {
			throw new RuntimeException("unmatched id: " + id);
		}
	}

	/**
	 * Process an incoming parse.
	 * @param context the DM context.
	 * @param form the active form.
	 */
	@Override public void processParse(DMContext context, IForm form)
	{
		Parse parse = context.getActiveParse();
		String parseType = parse.getType();
		if (deleteParseTypes.contains(parseType)) {
			convertTask(context, form, getDeleteTaskName());
		} else if (editParseTypes.contains(parseType)) {
			convertTask(context, form, getEditTaskName());
		} else {
			super.processParse(context, form);
		}
	}
}
