/*
 * Base behaviour for a tree of form managers that drive a dialog alongside a parallel tree of
 * IForm objects. postDeserialize must run after configuration is loaded. It splits the
 * comma-separated parse-type settings into sets, defaults the confirm and cancel field ids from
 * the nearest ancestor, links and initialises child slots, and builds pattern specs for entries
 * that contain a slash. At runtime, hasParseType and processCancel test the context's active parse
 * against those sets. Cancels and unhandled events climb the parent chain in step with the form's
 * parent. Many dialog operations here throw UnsupportedOperationException and must be supplied by
 * subclasses.
 */
package com.belviren.dialog.manager.model;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.ActionNluEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.model.Slot;
import com.belviren.dialog.util.Parse;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.model.PropertyMeta;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public abstract class AbstractFormManager extends AbstractFormManagerBase {

	protected static final VLogger logger = VLogger
			.getLogger(AbstractFormManager.class);
	/**
	 * Both splitters trim each piece and drop empty ones, so "a, ,b" yields a and b.
	 */
	protected static final Splitter COMMA_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();
	protected static final Splitter SPACE_SPLITTER = Splitter.on(' ').trimResults().omitEmptyStrings();
	
	/**
	 * Set by the parent's postDeserialize; it stays null for a manager that is never added as a
	 * slot.
	 */
	protected IFormManager parent;
	/**
	 * Filled from getParseTypes by postDeserialize; entries containing a slash are also compiled
	 * into parseTypeSpecList.
	 */
	protected Set<String> parseTypeSet = new HashSet<String>();
	protected List<ParseTypeSpec> parseTypeSpecList = new ArrayList<ParseTypeSpec>();
	/**
	 * Each of these sets is filled from its comma-separated getter in postDeserialize; of them,
	 * only cancelParseTypeSet is read in this class.
	 */
	protected Set<String> exceptParseTypeSet = new HashSet<String>();
	protected Set<String> cancelParseTypeSet = new HashSet<String>();
	protected Set<String> cancelYesParseTypeSet = new HashSet<String>();
	protected Set<String> cancelNoParseTypeSet = new HashSet<String>();
	protected Set<String> confirmYesParseTypeSet = new HashSet<String>();
	protected Set<String> confirmNoParseTypeSet = new HashSet<String>();
	/**
	 * A list rather than a set, so the configured order and any repeats are kept.
	 */
	protected List<String> promptTemplateList = new ArrayList<String>();
	
	
	public boolean isRequired() {
		return getRequired();
	}
	
	public void setComplete(boolean complete, IForm form) {
		form.setComplete(complete);
	}

	public boolean isComplete(IForm form) {
		return form.isComplete();
	}

	

	/**
	 * True when the active parse type is listed exactly in parseTypeSet, or when some slash spec
	 * matches both the incoming field id and the type. A missing parse or a null type gives false.
	 */
	public boolean hasParseType(DMContext context) {
		boolean result = false;
		Parse parse = context.getActiveParse();
		if (parse != null) {
			String parseType = parse.getType();
			if (parseType != null) {
				if (parseTypeSet.contains(parseType)) {
					result = true;
				} else {
					String fieldId = context.getIncomingFieldId();
					for (ParseTypeSpec parseTypeSpec : parseTypeSpecList) {
						if (parseTypeSpec.matches(fieldId, parseType)) {
							result = true;
							break;
						}
					}
				}
			}

		}
		return result;
	}

	/**
	 * Returns this manager's field id, else the first non-null one found up the parent chain, else
	 * null.
	 */
	public String getFieldIdRecursive() {
		for (IFormManager f = this; f != null; f = f.getParent()) {
			String id =  f.getFieldId();
			if (id != null) {
				return id;
			}
		}
		return null;
	}
	
	

	public void setParent(IFormManager parent) {
		this.parent = parent;
	}

	public IFormManager getParent() {
		return parent;
	}

	/**
	 * Leaf default: no child managers, so getSlot returns null for any name.
	 */
	public List<IFormManager> getSlots() {
		return Collections.emptyList();
	}

	/**
	 * A linear search by name; after postDeserialize, names are unique, so there is at most one
	 * match.
	 */
	public IFormManager getSlot(String name) {
		for (IFormManager slot : getSlots()) {
			if (slot.getName().equals(name)) {
				return slot;
			}
		}
		return null;
	}

	public IForm createForm() {
		throw new RuntimeException("must override");
	}


	public void postDeserialize() {
		// splitList clears each target first, so a null setting leaves that collection empty.
		splitList(parseTypeSet, getParseTypes());
		splitList(exceptParseTypeSet, getExceptParseTypes());
		splitList(cancelParseTypeSet, getCancelParseTypes());
		splitList(cancelYesParseTypeSet, getCancelYesParseTypes());
		splitList(cancelNoParseTypeSet, getCancelNoParseTypes());
		splitList(confirmYesParseTypeSet, getConfirmYesParseTypes());
		splitList(confirmNoParseTypeSet, getConfirmNoParseTypes());
		splitList(promptTemplateList, getPromptTemplates());
		// Null confirm and cancel field ids fall back to this manager's own field id, or else the
		// nearest ancestor's.
		if (getConfirmFieldId() == null) {
			setConfirmFieldId(getFieldIdRecursive());
		}
		if (getCancelFieldId() == null) {
			setCancelFieldId(getFieldIdRecursive());
		}

		// A repeated slot name aborts initialisation with a RuntimeException before the duplicate
		// is linked.
		Set<String> slotNames = new HashSet<String>();
		for (IFormManager slot : getSlots()) {
			boolean added = slotNames.add(slot.getName());
			if (!added) {
				throw new RuntimeException("duplicate slot name: "
						+ slot.getName());
			}
			// The parent must be set before recursing, so the child's field-id defaults can climb
			// to this manager and its ancestors.
			slot.setParent(this);
			slot.postDeserialize();
		}

		// Slash entries also stay in parseTypeSet, where they only match a parse type spelled
		// identically; their pattern form goes into parseTypeSpecList.
		for (String spec : parseTypeSet) {
			if (spec.contains("/")) {
				parseTypeSpecList.add(new ParseTypeSpec(spec));
			}
		}
	}
	
	public void configure() {
	}

	/**
	 * Resolves a dot-separated slot path from this manager. Null gives null, an empty string gives
	 * this, and any missing segment gives null. For example, "a.b" returns
	 * getSlot("a").getSlot("b").
	 */
	public IFormManager dereferencePath(String path) {
		IFormManager form = this;
		if (path == null) {
			form = null;
		} else if (!"".equals(path)) {
			for (String name : path.split("\\.")) {
				form = form.getSlot(name);
				if (form == null) {
					break;
				}
			}
		}
		return form;
	}

	/**
	 * Re-creates child forms missing from a form tree, matched by name. The pass runs only when
	 * the form has fewer slots than this manager. Example: with manager slots [a,b,c] and form
	 * slots [a,c], a is recursed into, b is created and inserted at index 1, and c is recursed
	 * into, giving [a,b,c].
	 */
	public void unprune(IForm form) {
		if (!equal(getName(), form.getName())) {
			throw new RuntimeException("name mismatch: " + getName() + " != "
					+ form.getName());
		}
		List<IFormManager> slots = getSlots();
		List<IForm> formSlots = form.getSlots();
		if (formSlots.size() < slots.size()) {
			for (int i = 0; i < slots.size(); i++) {
				IFormManager slot = slots.get(i);
				IForm formSlot = form.getSlot(slot.getName());
				if (formSlot == null) {
					formSlot = slot.createForm();
					formSlot.setParent(form);
					formSlots.add(i, formSlot);
				} else {
					slot.unprune(formSlot);
				}
			}
		}
	}

	/**
	 * Null is treated as an empty string, giving an empty iterable.
	 */
	protected static Iterable<String> splitList(String commaSeparatedString) {
		if (commaSeparatedString == null) {
			commaSeparatedString = "";
		}
		return COMMA_SPLITTER.split(commaSeparatedString);
	}

	/**
	 * Replaces the collection's contents; null leaves the collection empty.
	 */
	protected static void splitList(Collection<String> collection, String commaSeparatedString) {
		collection.clear();
		if (commaSeparatedString != null) {
			Iterables.addAll(collection, COMMA_SPLITTER.split(commaSeparatedString));
		}
	}

	protected static Iterable<String> splitListBySpace(String spaceSeparatedString) {
		if (spaceSeparatedString == null) {
			spaceSeparatedString = "";
		}
		return SPACE_SPLITTER.split(spaceSeparatedString);
	}

	/**
	 * Null-safe string equality: two nulls are equal, and null against non-null is not.
	 */
	protected static boolean equal(String x, String y) {
		return x == y ? true : x == null ? false : x.equals(y);
	}

	/* dm */

	public void processEvent(DMContext context, IForm form, Event event) {
		// The default hands the event to the parent manager together with the form's parent, which
		// keeps the two trees in step; it assumes a parent exists.
		if (logger.isDebugEnabled()) {
			logger.debug("passing event to parent form: " + event);
		}
		getParent().processEvent(context, form.getParent(), event);
	}

	/**
	 * Wraps the event's parse type in a new Parse, makes it the active parse and reuses the parse
	 * path, which subclasses must supply.
	 */
	protected void processActionNluEvent(DMContext context, IForm form,
			ActionNluEvent event) {
		Parse parse = new Parse(event.getParseType());
		context.setActiveParse(parse);
		processParse(context, form);
	}

	public void processParse(DMContext context, IForm form) {
		throw new UnsupportedOperationException();
	}

	public void fill(DMContext context, IForm form) {
		throw new UnsupportedOperationException();
	}

	public void prompt(DMContext context, IForm form) {
		throw new UnsupportedOperationException();
	}

	public void childCompleted(DMContext context, IForm form, IForm child) {
		// NOOP
	}

	public void childClearedCompleted(DMContext context, IForm form, IForm child) {
		throw new UnsupportedOperationException();
	}

	public boolean bumpUpParse(DMContext context, IForm form, IForm child) {
		throw new UnsupportedOperationException();
	}
	
	public boolean bumpUpEvent(DMContext context, IForm form, IForm child) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Cancels at the nearest manager, this one or an ancestor, whose cancel set holds the active
	 * parse type, passing along the matching ancestor form. Returns false when no parse is active
	 * or no manager up the chain matches.
	 */
	public boolean processCancel(DMContext context, IForm form) {
		boolean result = false;
		Parse parse = context.getActiveParse();
		if (parse != null) {
			if (cancelParseTypeSet.contains(parse.getType())) {
				doCancelTask(context, form);
				result = true;
			} else if (getParent() != null) {
				result = getParent().processCancel(context, form.getParent());
			}
		}
		return result;
	}

	/**
	 * The cancel prompt is queued with a copy of the form taken before task cleanup and cancel
	 * run. Then the task-level manager cleans up, the top form is cancelled, and pending
	 * confirmation and queries are cleared. A missing cancel template only logs a warning and
	 * leaves the field id unchanged.
	 */
	protected void doCancelTask(DMContext context, IForm form) {
		IFormManager topManager = getTop();
		IForm topForm = form.getTop();
		String template = getCancelTemplate();
		if (template == null) {
			logger.warn("missing CancelTemplate for form: " + form.getPath());
		} else {
			context.addPromptGoal(template, form.copy(), null, false);
			exitSetFieldId(context);
		}
		IFormManager taskManager = getTaskManager(this);
		if (taskManager instanceof TaskFormManager) {
			((TaskFormManager) taskManager).cleanUpTask(context, getTaskForm(form));
		}
		context.cancel(topManager, topForm);
		context.clearConfirm();
		context.clearQueries();
	}

	/**
	 * Returns the context's field id to the one the top-level manager declares.
	 */
	protected void exitSetFieldId(DMContext context) {
		IFormManager topManager = getTop();
		String fieldId = topManager.getFieldId();
		context.setFieldId(fieldId);
	}

	public boolean processResolve(DMContext context, IForm form) {
		return true;
	}

	/**
	 * Restores the form to this manager's configured value and clears its modified flag. It then
	 * recurses into each configured slot, and finally drops slots that have no manager.
	 */
	public void reset(IForm form) {
		form.reset();
		form.setValue(getValue());
		form.setModified(false);
		for (IFormManager slotManager : getSlots()) {
			IForm slot = form.getSlot(slotManager.getName());
			slotManager.reset(slot);
		}
		removeTemporarySlots(form);
	}

	/**
	 * A slot whose name has no manager is treated as temporary and removed through the iterator
	 * over the form's slot list.
	 */
	public void removeTemporarySlots(IForm form) {
		for (Iterator<IForm> i = form.getSlots().iterator(); i.hasNext(); ) {
			IForm slot = i.next();
			IFormManager slotManager = getSlot(slot.getName());
			if (slotManager == null) {
				i.remove();
			}
		}
	}

	
	/**
	 * Walks up until a manager has an empty name; the top is identified by its empty name, not by
	 * a missing parent.
	 */
	public IFormManager getTop() {
		IFormManager config = this;
		while (config.getName().length() > 0) {
			config = config.getParent();
		}
		return config;
	}
	
	public boolean getSeamlessEscape() {
		return false;
	}
	
	
	
	
	/**
	 * Climbs until the parent is null or the empty-named top, returning the highest manager below
	 * the top. Example: for top "" > "book" > "date", starting at "date" returns "book".
	 */
	public static IFormManager getTaskManager(IFormManager manager) {
		while (true) {
			IFormManager parent = manager.getParent();
			if (parent == null || "".equals(parent.getName())) {
				break;
			} else {
				manager = parent;
			}
		}
		return manager;
	}

	/**
	 * The same climb as getTaskManager, over the form tree.
	 */
	public static IForm getTaskForm(IForm form) {
		while (true) {
			IForm parent = form.getParent();
			if (parent == null || "".equals(parent.getName())) {
				break;
			} else {
				form = parent;
			}
		}
		return form;
	}

	/**
	 * Collects names from form up to base, root-first, excluding base, which must be an ancestor
	 * because the comparison is by identity. For task > date > hour with base task, the result is
	 * [date, hour].
	 */
	private static List<String> getRelativePath(IForm base, IForm form) {
		LinkedList<String> path = new LinkedList<String>();
		while (form != base) {
			path.addFirst(form.getName());
			form = form.getParent();
		}
		return path;
	}

	/**
	 * Follows the names slot by slot; a missing name yields null.
	 */
	private static IForm dereferencePath(IForm form, List<String> path) {
		for (String name : path) {
			form = form.getSlot(name);
			if (form == null) {
				break;
			}
		}
		return form;
	}

	/**
	 * fieldId must not be null, because it is the receiver of both comparisons.
	 */
	public boolean compatibleFieldId(String fieldId) {
		// allow field id if it matches this resource field id
		// or the current choose field id
		return fieldId.equals(getFieldId()) || fieldId.equals(getChooseFieldId());
	}
	
	/**
	 * Reports a change when the slot holds a non-null value that differs from oldValue. Otherwise
	 * it clears the slot's value, so an unchanged or empty slot ends up null. A null slot gives
	 * false.
	 */
	protected boolean isChangeOrClear(IForm slot, String oldValue) {
		boolean changed = false;
		if (slot != null) {
			String newValue = slot.getValue();
			if (newValue != null && !newValue.equals(oldValue)) {
				changed = true;
			} else {
				slot.setValue(null);
			}
		}
		return changed;
	}

	/**
	 * A null old value counts as false, and the slot text goes through Boolean.parseBoolean, so
	 * anything but "true" (in any case) reads as false. For example, old null with value "no" is
	 * no change, and the slot is cleared.
	 */
	protected boolean isChangeOrClear(IForm slot, Boolean oldBoolean) {
		boolean changed = false;
		if (slot != null) {
			Boolean old = oldBoolean == null ? Boolean.FALSE : oldBoolean;
			String newValue = slot.getValue();
			if (newValue != null && Boolean.parseBoolean(newValue) != old) {
				changed = true;
			} else {
				slot.setValue(null);
			}
		}
		return changed;
	}

	/**
	 * The same tests as isChangeOrClear, except the slot is never cleared.
	 */
	protected boolean isChange(IForm slot, String oldValue) {
		boolean changed = false;
		if (slot != null) {
			String newValue = slot.getValue();
			if (newValue != null && !newValue.equals(oldValue)) {
				changed = true;
			}
		}
		return changed;
	}

	protected boolean isChange(IForm slot, Boolean oldBoolean) {
		boolean changed = false;
		if (slot != null) {
			Boolean old = oldBoolean == null ? Boolean.FALSE : oldBoolean;
			String newValue = slot.getValue();
			if (newValue != null && Boolean.parseBoolean(newValue) != old) {
				changed = true;
			}
		}
		return changed;
	}

	@Deprecated
	protected static IForm getWithinTaskCopy(IForm form) {
		// Copies the enclosing task form and returns the copy's node at the same relative path as
		// form, or null if that path does not resolve.
		IForm taskForm = getTaskForm(form);
		IForm taskFormCopy = taskForm.copy();
		List<String> formPath = getRelativePath(taskForm, form);
		IForm formCopy = dereferencePath(taskFormCopy, formPath);
		return formCopy;
	}
	
	// check annotated template properties
	public Set<String> getReferencedTemplates() {
		// Walks this class's metadata and then each superclass's. For a property whose name
		// attribute ends in Template or Templates, such as CancelTemplate, it reflectively calls
		// the matching getter (here getCancelTemplate). Getter failures print a stack trace and
		// are skipped. Templates values are split on commas. The TreeSet keeps the result sorted
		// and unique, and the slots' templates are merged in at the end.
		Set<String> templates = new TreeSet<String>();
		for (ClassMeta classMeta = getClassMeta(); classMeta != null; classMeta = classMeta.getSuperclassMeta()) {
			Map<String, PropertyMeta> propertyMetas = classMeta.getPropertyMetas();
			for (String key : propertyMetas.keySet()) {
				PropertyMeta propertyMeta = propertyMetas.get(key);
				Map<String, String> attributes = propertyMeta.getAttributes();
				for (String attributeName : attributes.keySet()) {
					if ("name".equals(attributeName)) {
						String name = attributes.get(attributeName);
						boolean isTemplate = name.endsWith("Template");
						boolean isTemplates = !isTemplate && name.endsWith("Templates");
						if (isTemplate || isTemplates) {
							String methodName = "get" + name;
							String value = null;
							try {
								Method method = getClass().getMethod(methodName);
								value = (String) method.invoke(this);
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (value != null) {
								if (isTemplates) {
									List<String> list = new ArrayList<String>();
									splitList(list, value);
									templates.addAll(list);
								} else {
									templates.add(value);
								}
							}
						}
					}
				}
			}
		}
		for (IFormManager slot : getSlots()) {
			templates.addAll(slot.getReferencedTemplates());
		}
		return templates;
	}


	/* utils */

	protected static void setSlotValue(IForm form, String name,	boolean value) {
		setSlotValue(form, name, Boolean.toString(value));
	}

	protected static void setSlotValue(IForm form, String name,	int value) {
		setSlotValue(form, name, Integer.toString(value));
	}

	/**
	 * Creates and adds a Slot of that name if none exists. An existing slot is cast to Slot, so a
	 * slot of another IForm type fails with ClassCastException.
	 */
	protected static void setSlotValue(IForm form, String name,	String value) {
		Slot slot = (Slot) form.getSlot(name);
		if (slot == null) {
			slot = new Slot();
			slot.setName(name);
			form.addSlot(slot);
		}
		slot.setValue(value);
		form.addSlot(slot);
	}

	protected static void setSlotValueIfNotNull(IForm form, String name, String value) {
		if (value != null) {
			setSlotValue(form, name, value);
		}
	}

	protected static void setSlotValueIfNotNull(IForm form, String name,	Boolean value) {
		if (value != null) {
			setSlotValue(form, name, value.booleanValue());
		}
	}

	/**
	 * Clears the value of an unfilled form; a null form is ignored.
	 */
	protected static void clearIfNotFilled(IForm form) {
		if (form != null) {
			if (!form.getFilled()) {
				form.setValue(null);
			}
		}
	}

	/**
	 * Depth-first: true as soon as any descendant at any depth is filled.
	 */
	protected static boolean anySlotsFilled(IForm form) {
		boolean result = false;
		for (IForm slot : form.getSlots()) {
			if (slot.getFilled() || anySlotsFilled(slot)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Each resolveAmPm helper requires the manager to be a TimeSlotManager and picks one mode; the
	 * force modes pass no reference.
	 */
	protected static boolean resolveAmPmNear(IFormManager slotManager, IForm slot, String reference) {
		TimeSlotManager timeSlotManager = (TimeSlotManager) slotManager;
		return timeSlotManager.resolveAmPm(slot, TimeSlotManager.AmPmMode.NEAR, reference);
	}

	protected static boolean resolveAmPmAfter(IFormManager slotManager, IForm slot, String reference) {
		TimeSlotManager timeSlotManager = (TimeSlotManager) slotManager;
		return timeSlotManager.resolveAmPm(slot, TimeSlotManager.AmPmMode.AFTER, reference);
	}
	
	protected static boolean resolveAmPmAfterOrAm(IFormManager slotManager, IForm slot, String reference) {
		TimeSlotManager timeSlotManager = (TimeSlotManager) slotManager;
		return timeSlotManager.resolveAmPm(slot, TimeSlotManager.AmPmMode.AFTER_OR_AM, reference);
	}

	protected static boolean resolveAmPmForceDefault(IFormManager slotManager, IForm slot) {
		TimeSlotManager timeSlotManager = (TimeSlotManager) slotManager;
		return timeSlotManager.resolveAmPm(slot, TimeSlotManager.AmPmMode.FORCE_DEFAULT, null);
	}

	protected static boolean resolveAmPmForceAm(IFormManager slotManager, IForm slot) {
		TimeSlotManager timeSlotManager = (TimeSlotManager) slotManager;
		return timeSlotManager.resolveAmPm(slot, TimeSlotManager.AmPmMode.FORCE_AM, null);
	}

	/**
	 * Sends only when the task manager is a TaskFormManager with the widget enabled, its task form
	 * is incomplete and the context has no list goals.
	 */
	public void maybeSendIncompleteWidget(DMContext context, IForm form) {
		IFormManager taskManager = getTaskManager(this);
		if (taskManager instanceof TaskFormManager) {
			TaskFormManager taskFormManager = (TaskFormManager) taskManager;
			IForm taskForm = getTaskForm(form);
			if (taskFormManager.getSendIncompleteWidget()
					&& !taskForm.isComplete()
					&& !context.anyListGoals()) {
				taskFormManager.sendIncompleteWidget(context, taskForm);
			}
		}
	}
	
	
	/* inner classes */

	protected static class ParseTypeSpec implements Serializable {
		private static final long serialVersionUID = -3348455994044690334L;
		/**
		 * A one-part spec sets only the type pattern, so any field id matches. A "field/type" spec
		 * constrains both, and each pattern must match the whole string.
		 */
		Pattern parseTypePattern;
		Pattern fieldIdPattern;

		ParseTypeSpec(String spec) {
			String[] items = spec.split("/");
			if (items.length == 1) {
				parseTypePattern = Pattern.compile(items[0]);
			} else if (items.length == 2) {
				fieldIdPattern   = Pattern.compile(items[0]);
				parseTypePattern = Pattern.compile(items[1]);
			}
		}

		boolean matches(String fieldId, String parseType) {
			return parseTypePattern.matcher(parseType).matches()
					&& (fieldIdPattern == null
					        || fieldIdPattern.matcher(fieldId).matches());
		}
	}

}
