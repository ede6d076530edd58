/*
 * Routes the top-level dialog's parses and events to task sub-managers. postDeserialize indexes
 * the configured top-level field ids, hijacks and passthroughs into lookup maps, which
 * processParse, processEvent and the hijack helpers consult later, so it must run before those
 * helpers give meaningful answers. Handling a parse does one of four things: it cancels the
 * current task, starts the first matching task slot (filtered by dialog suffix, parse type and
 * software version range), hands off to an outside task, or prompts again. Starting or converting
 * a task first removes all task slots from the form and checks the new task's capability in the
 * context; when that check fails, a disabled prompt is added instead. createForm never builds task
 * slots, so task forms enter the form only through startTask or convertTask.
 */
package com.belviren.dialog.manager.model;

import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.ActionNluEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.FailFast;
import com.belviren.dialog.util.Parse;
import com.belviren.voicepad.workflow.WorkflowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TopFormManager extends TopFormManagerBase {

	protected static final VLogger logger = VLogger.getLogger(TopFormManager.class);

	/**
	 * Keyed by field id; if two entries share a field id, the later one in the configured list
	 * overwrites the earlier.
	 */
	private Map<String, TopLevelFieldId> topLevelFieldIdMap = new HashMap<String, TopLevelFieldId>();
	/**
	 * Maps field id to parse type to Hijack, so a lookup needs both the incoming field id and the
	 * active parse type.
	 */
	private Map<String, Map<String, Hijack>> hijackMap = new HashMap<String, Map<String, Hijack>>();
	/**
	 * Maps an event's simple class name to a task name; hijackEvent looks it up with
	 * event.getClass().getSimpleName().
	 */
	private Map<String, String> hijackEventMap = new HashMap<String, String>();

	/**
	 * The name is set to empty here because setName rejects any other value.
	 */
	public TopFormManager() {
		this.setName("");
	}

	/**
	 * Builds the lookup maps from the deserialized lists. Each hijack contributes one entry per
	 * field id and parse type pair: field ids a and b with parse types X and Y give (a,X), (a,Y),
	 * (b,X) and (b,Y), all pointing to the same hijack. A later hijack with the same pair replaces
	 * an earlier one.
	 */
	@Override
	public void postDeserialize() {
		super.postDeserialize();

		for (TopLevelFieldId topLevelFieldId : getTopLevelFieldIds()) {
			topLevelFieldId.postDeserialize();
			topLevelFieldIdMap.put(topLevelFieldId.getFieldId(), topLevelFieldId);
		}

		for (Hijack hijack : getHijacks()) {
			for (String fieldId : splitList(hijack.getFieldIds())) {
				Map<String, Hijack> map = hijackMap.get(fieldId);
				if (map == null) {
					map = new HashMap<String, Hijack>();
					hijackMap.put(fieldId, map);
				}
				for (String parseType : splitList(hijack.getParseTypes())) {
					map.put(parseType, hijack);
				}
			}
			// Only the task name is kept for events, and a later hijack listing the same event
			// overwrites the earlier mapping.
			for (String event : splitList(hijack.getEvents())) {
				hijackEventMap.put(event, hijack.getTask());
			}
		}

		for (Passthrough passthrough : getPassthroughs()) {
			passthrough.postDeserialize();
		}
	}

	/*
	 * -------------------------------------------- 
	 * IFormManager 
	 * --------------------------------------------
	 */

	@Override
	public void setName(String name) {
		// Null also fails this check, because "".equals(null) is false, so it throws as well.
		if (!"".equals(name)) {
			throw new RuntimeException("name must be \"\"");
		}
		super.setName(name);
	}

	/**
	 * Builds the top form from non-task slots only, parenting each child to the new form. The
	 * modified flag is cleared after the slots are added, so the freshly built form starts out
	 * unmodified.
	 */
	@Override
	public Form createForm() {
		Form f = new Form();
		f.setName(getName());
		f.setValue(getValue());

		List<IForm> fSlots = f.getSlots();
		for (IFormManager slot : getSlots()) {
			if (!(slot instanceof TaskFormManager)) {
				IForm s = slot.createForm();
				s.setParent(f);
				fSlots.add(s);
			}
		}

		f.setModified(false);

		return f;
	}

	/**
	 * Goes over every task slot manager, not just the active task. For each one it cleans up that
	 * manager's slot in the form and then removes the slot by name.
	 */
	public void removeTasks(DMContext context, IForm form) {
		for (IFormManager slotManager : getSlots()) {
			if (slotManager instanceof TaskFormManager) {
				TaskFormManager task = (TaskFormManager) slotManager;
				String name = slotManager.getName();
				task.cleanUpTask(context, form.getSlot(name));
				form.removeSlot(name);
			}
		}
	}

	/**
	 * The hijack check comes first, so a hijacked ActionNluEvent goes to its task and not to
	 * processActionNluEvent. Any other unhijacked event is logged and reported through
	 * FailFast.failure().
	 */
	@Override
	public void processEvent(DMContext context, IForm form, Event event) {
		boolean handled;
		if (hijackEvent(context, form, event)) {
			handled = true;
		} else if (event instanceof ActionNluEvent) {
			processActionNluEvent(context, form, (ActionNluEvent) event);
			handled = true;
		} else {
			handled = false;
		}

		if (!handled) {
			if (logger.isInfoEnabled()) {
				logger.info("unhandled event: " + event);
			}
			FailFast.failure();
		}
	}

	@Override
	public void processParse(DMContext context, IForm form) {
		// Top-level state is set up before the active parse is read and before any task is chosen.
		context.setupTopLevelState();

		Parse parse = context.getActiveParse();

		// Cancel parse types go straight to doCancelTask and skip task selection entirely.
		if (cancelParseTypeSet.contains(parse.getType())) {
			doCancelTask(context, form);
		} else {
			List<IFormManager> taskList = new LinkedList<IFormManager>();

			String softwareVersion = context.getSoftwareVersion();
			String dialogSuffix = context.getDialogSuffix();
			// With a dialog suffix, tasks whose names end with it are tried first, and names
			// without "/" are the fallback. For example, with suffix "/car" and slots "nav/car"
			// and "nav", "nav/car" wins if it matches the parse type and version; otherwise "nav"
			// is used. Without a suffix, only names without "/" qualify.
			if (dialogSuffix != null) {
				for (Iterator<IFormManager> iterator = getSlots().iterator(); iterator.hasNext();) {
					IFormManager taskManager = iterator.next();
					if (taskManager.hasParseType(context) && taskManager.getName().endsWith(dialogSuffix)
							&& softwareVersionValid(softwareVersion, (TaskFormManager) taskManager)) {
						taskList.add(taskManager);
					}
				}
				if (taskList.size() == 0) {
					for (Iterator<IFormManager> iterator = getSlots().iterator(); iterator.hasNext();) {
						IFormManager taskManager = iterator.next();
						if (taskManager.hasParseType(context) && !taskManager.getName().contains("/")
								&& softwareVersionValid(softwareVersion, (TaskFormManager) taskManager)) {
							taskList.add(taskManager);
						}
					}
				}
			} else {
				for (IFormManager taskManager : getSlots()) {
					if (taskManager.hasParseType(context) && !taskManager.getName().contains("/")
							&& softwareVersionValid(softwareVersion, (TaskFormManager) taskManager)) {
						taskList.add(taskManager);
					}
				}
			}

			if (logger.isInfoEnabled()) {
				logger.info("Possible tasks: " + taskList.size());
			}

			TaskFormManager taskManager = null;
			// The first match in slot order is started; the other candidates only appear in the
			// logged count.
			if (taskList.size() > 0) {
				taskManager = (TaskFormManager) taskList.get(0);
			}

			// With no matching task, skipOtherParseTypes sends the parse to an outside task;
			// otherwise the first prompt template is replayed with autoListen forced to true.
			if (taskManager == null && getSkipOtherParseTypes()) {
				context.startOutsideTask(parse);
			} else if (taskManager != null) {
				startTask(context, form, taskManager, null);
			} else {
				String template = promptTemplateList.get(0);
				context.addPromptGoal(template, form, getFieldId(), true);
			}
		}
	}

	/**
	 * Existing task slots are removed before the capability check, so the previous task is dropped
	 * even when the new one is refused. After the form is built and added, the manager and the
	 * context are told the task started and the form becomes active. The parse is then processed,
	 * or the given event is processed instead of it.
	 */
	private void startTask(DMContext context, IForm form, TaskFormManager taskManager, Event event) {
		String taskName = taskManager.getName();

		removeTasks(context, form);
		if (checkCapability(context, taskManager)) {
			IForm taskForm = taskManager.createForm();
			form.addSlot(taskForm);
			taskManager.startTask(context, taskForm);
			context.startTask(taskName, true);
			context.setActiveForm(taskForm);
			if (event == null) {
				taskManager.processParse(context, taskForm);
			} else {
				taskManager.processEvent(context, taskForm, event);
			}
		} else {
			addFailedCapabilityPrompt(context, form, taskManager);
		}
	}

	/**
	 * The capability name defaults to the task name. A missing value permits the task, while
	 * "DISABLED" or any value starting with "DISABLED:" blocks it. For example, "DISABLED:roaming"
	 * blocks, but "DISABLEDX" permits.
	 */
	private boolean checkCapability(DMContext context, TaskFormManager taskManager) {
		String taskName = taskManager.getName();
		String capabilityName = taskManager.getCapability();
		if (capabilityName == null) {
			capabilityName = taskName;
		}
		String capabilityValue = context.getCapabilityValue(capabilityName);
		return (capabilityValue == null || (!capabilityValue.equals("DISABLED") && !capabilityValue
				.startsWith("DISABLED:")));
	}

	/**
	 * The prompt is attached to a throwaway Form named after the capability, not to the real form.
	 * The task's own matching template is preferred over the manager-wide DisabledTemplate.
	 */
	private void addFailedCapabilityPrompt(DMContext context, IForm form, TaskFormManager taskManager) {
		String taskName = taskManager.getName();
		String capabilityName = taskManager.getCapability();
		if (capabilityName == null) {
			capabilityName = taskName;
		}
		String capabilityValue = context.getCapabilityValue(capabilityName);

		Form taskForm = new Form();
		taskForm.setName(capabilityName);

		String template = getDisabledTemplate(taskManager, capabilityValue);
		if (template != null) {
			context.addPromptGoal(template, taskForm, null, false);
		} else {
			template = getDisabledTemplate();
			context.addPromptGoal(template, taskForm, null, false);
		}
	}

	/**
	 * Returns the template of the first entry whose regex is null or matches the whole capability
	 * value, since String.matches needs a full match. Returns null when no entry qualifies.
	 */
	private static String getDisabledTemplate(TaskFormManager manager, String capabilityValue) {
		String template = null;

		for (DisabledTemplate dt : manager.getDisabledTemplates()) {
			String matchesRegex = dt.getMatches();
			if (matchesRegex == null || capabilityValue.matches(matchesRegex)) {
				template = dt.getTemplate();
				break;
			}
		}

		return template;
	}

	/**
	 * Tasks are not expected to report completion to the top-level manager.
	 */
	@Override
	public void childCompleted(DMContext context, IForm form, IForm child) {
		throw new RuntimeException("should not be called");
	}

	@Override
	public void prompt(DMContext context, IForm form) {
		String promptTemplate = promptTemplateList.get(0);
		String fieldId = getFieldId();
		boolean autoListen = getPromptAutoListen();
		context.addPromptGoal(promptTemplate, form, fieldId, autoListen);
		context.setActiveForm(form);
	}

	/**
	 * When the child's manager allows seamless escape, the parse is reprocessed from the top,
	 * which can replace the child task. Otherwise it is logged and reported as a failure, and
	 * false is returned.
	 */
	@Override
	public boolean bumpUpParse(DMContext context, IForm form, IForm child) {
		IFormManager childManager = getSlot(child.getName());
		boolean result;

		if (childManager.getSeamlessEscape()) {
			processParse(context, form);
			result = true;
		} else {
			Parse parse = context.getActiveParse();
			if (logger.isInfoEnabled()) {
				logger.info("unhandled parse: " + parse);
			}
			FailFast.failure();
			result = false;
		}

		return result;
	}

	/**
	 * The new task is resolved with the dialog suffix first, then by its bare name. Values are
	 * copied from the old task before removeTasks cleans it up. Unlike startTask, this path calls
	 * neither taskManager.startTask nor context.startTask; it only sets the active form and
	 * processes the parse.
	 */
	public void convertTask(DMContext context, IForm form, IForm oldTask, String newTaskName) {
		String oldTaskName = oldTask.getName();
		IFormManager oldTaskManager = getSlot(oldTaskName);

		TaskFormManager newTaskManager = (TaskFormManager) getSlot(context.appendDialogSuffix(newTaskName));
		if (newTaskManager == null) {
			newTaskManager = (TaskFormManager) getSlot(newTaskName);
		}

		if (checkCapability(context, newTaskManager)) {

			if (logger.isInfoEnabled()) {
				logger.info("converting task " + oldTaskName + " to " + newTaskManager.getName());
			}

			IForm newTask = newTaskManager.createForm();
			convertForm(oldTaskManager, oldTask, newTask);

			removeTasks(context, form);
			form.addSlot(newTask);
			context.setActiveForm(newTask);
			newTaskManager.processParse(context, newTask);
		} else {
			if (logger.isInfoEnabled()) {
				logger.info("converting task " + oldTaskName + " to " + newTaskManager.getName()
						+ " failed due to capabilities");
			}
			addFailedCapabilityPrompt(context, form, newTaskManager);
		}
	}

	/**
	 * Walks the source manager tree in step with the source form. Each slot that is present goes
	 * to its transfer path, or to its own name if none is set. For example, slot "date" with
	 * transfer path "when/date" lands in the destination's nested slot. The value and filled flag
	 * of the current level are copied after its children.
	 */
	private static void convertForm(IFormManager srcFormManager, IForm srcForm, IForm dstForm) {
		for (IFormManager srcSlotManager : srcFormManager.getSlots()) {
			String slotName = srcSlotManager.getName();
			IForm srcSlot = srcForm.getSlot(slotName);
			if (srcSlot != null) {
				String dstPath = srcSlotManager.getTransferPath();
				if (dstPath == null) {
					dstPath = slotName;
				}

				IForm dstSlot = dstForm.dereferencePath(dstPath);
				if (dstSlot != null) {
					convertForm(srcSlotManager, srcSlot, dstSlot);
				}
			}
		}

		dstForm.setValue(srcForm.getValue());
		dstForm.setFilled(srcForm.getFilled());
	}

	/**
	 * Recurses only into non-task slots; task forms are left as they are.
	 */
	@Override
	public void unprune(IForm form) {
		// check that we are in sync with the form
		if (!equal(this.getName(), form.getName())) {
			throw new RuntimeException("name mismatch: " + this.getName() + " != " + form.getName());
		}

		// push back down further
		for (IForm slot : form.getSlots()) {
			IFormManager slotManager = getSlot(slot.getName());
			if (!(slotManager instanceof TaskFormManager)) {
				slotManager.unprune(slot);
			}
		}
	}

	/*
	 * -------------------------------------------- 
	 * helpers 
	 * --------------------------------------------
	 */

	public boolean isTopLevelFieldId(String fieldId) {
		return topLevelFieldIdMap.containsKey(fieldId);
	}

	/**
	 * An unknown field id counts as skipping every parse type.
	 */
	public boolean isSkipParseType(String fieldId, String parseType) {
		TopLevelFieldId topLevelFieldId = topLevelFieldIdMap.get(fieldId);
		return (topLevelFieldId == null) || topLevelFieldId.isSkipParseType(parseType);
	}

	/**
	 * True only when some hijack lists this field id together with at least one parse type.
	 */
	public boolean mightHijack(String fieldId) {
		Map<String, Hijack> map = hijackMap.get(fieldId);
		return map != null && map.size() > 0;
	}

	public boolean willHijackParse(DMContext context) {
		return getHijackManagerForParse(context) != null;
	}

	private Hijack getHijack(String fieldId, String parseType) {
		Map<String, Hijack> map = hijackMap.get(fieldId);
		return map == null ? null : map.get(parseType);
	}

	/**
	 * Looks up the pair (incoming field id, active parse type). The hijack's task name is tried
	 * with the dialog suffix appended, then bare.
	 */
	private TaskFormManager getHijackManagerForParse(DMContext context) {
		TaskFormManager taskManager;

		String fieldId = context.getIncomingFieldId();

		String parseType = context.getActiveParse().getType();
		Hijack hijack = getHijack(fieldId, parseType);

		if (hijack == null) {
			taskManager = null;
		} else {
			String task = hijack.getTask();
			taskManager = (TaskFormManager) getSlot(context.appendDialogSuffix(task));
			if (taskManager == null) {
				taskManager = (TaskFormManager) getSlot(task);
			}
		}

		return taskManager;
	}

	/**
	 * Passes no event, so the started task processes the active parse.
	 */
	public boolean hijackParse(DMContext context, IForm form) {
		boolean result;

		TaskFormManager taskManager = getHijackManagerForParse(context);
		if (taskManager == null) {
			result = false;
		} else {
			startTask(context, form, taskManager, null);
			result = true;
		}

		return result;
	}

	/**
	 * Returns false when no hijack names this event class or the task name resolves to no slot,
	 * which lets processEvent fall through to its other cases.
	 */
	public boolean hijackEvent(DMContext context, IForm form, Event event) {
		boolean result = false;

		String eventName = event.getClass().getSimpleName();

		String task = hijackEventMap.get(eventName);
		if (task != null) {
			TaskFormManager taskManager = (TaskFormManager) getSlot(context.appendDialogSuffix(task));
			if (taskManager == null) {
				taskManager = (TaskFormManager) getSlot(task);
			}

			if (taskManager != null) {
				startTask(context, form, taskManager, event);
				result = true;
			}
		}

		return result;
	}

	/**
	 * A null context version always passes. The minimum bound is inclusive and the maximum
	 * exclusive: with min "2.0" and max "3.0", version 2.0 passes but 3.0 fails.
	 */
	private boolean softwareVersionValid(String softwareVersion, TaskFormManager taskManager) {
		boolean result = true;

		String minSoftwareVersion = taskManager.getMinSoftwareVersion();
		String maxSoftwareVersion = taskManager.getMaxSoftwareVersion();
		if (softwareVersion != null) {
			if (minSoftwareVersion != null && WorkflowManager.compareVersions(softwareVersion, minSoftwareVersion) < 0) {
				result = false;
			} else if (maxSoftwareVersion != null
					&& WorkflowManager.compareVersions(softwareVersion, maxSoftwareVersion) >= 0) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Returns true at the first passthrough whose matches(context) holds, and false if none do or
	 * the list is empty.
	 */
	public boolean doPassthrough(DMContext context) {
		boolean result;

		for (Passthrough passthrough : getPassthroughs()) {
			if (passthrough.matches(context)) {
				result = true;
				return result;
			}
		}
		result = false;
		return result;

	}

}
