/*
 * Base manager for SMS message tasks. It first fixes which message the task acts on, either from
 * an action event carrying the message id or by issuing a message query and handling its resolved
 * event. Once the id slot is set, it records the sender, runs resolution again, then prompts for
 * the first missing required slot or completes the task. resolveAddReplace is a static helper that
 * merges dictated text into the message slot.
 */
package com.belviren.dialog.manager.model;

import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.ActionCallEvent;
import com.belviren.dialog.event.model.ActionForwardEvent;
import com.belviren.dialog.event.model.ActionReplyEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.event.model.Message;
import com.belviren.dialog.event.model.MessageResolvedEvent;
import com.belviren.dialog.goal.model.MessageQueryGoal;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.StringUtil;

import java.util.Set;

public class SmsBaseTaskFormManager extends SmsBaseTaskFormManagerBase {

	public static final String SLOT_MESSAGE = "message";

	public static final String OP_ADD = "add";
	public static final String OP_REPLACE = "replace";
	public static final String SLOT_TEXT = "text";
	public static final String SLOT_OP = "op";
	public static final String TAG_CONTACT = "contact";

	public static final Set<String> PT_SET_ADD = Sets
			.newHashSet("sms:add", "cmd:add", "sms:contactadd", "sms:msgappend");

	private static final String SLOT_ID = "id";
	private static final String SLOT_CHOICE = "choice";
	private static final String SLOT_SENDER = "sender";

	public boolean processResolve(DMContext ctx, IForm form) {
		boolean result = true;
		// An empty id slot means no message is chosen yet, so a query goal is issued and false
		// stops the caller from prompting or completing.
		if (form.get(SLOT_ID) == null) {
			addMessageQueryGoal(ctx, form);
			result = false;
		} else {
			result = super.processResolve(ctx, form);
		}

		return result;
	}

	private void addMessageQueryGoal(DMContext ctx, IForm form) {
		String which = form.get(SLOT_CHOICE);
		MessageQueryGoal goal = new MessageQueryGoal();
		goal.setWhich(which);
		// The choice slot value, which may be null, selects the message; the query goal is added
		// with clearCache true.
		boolean clearCache = true;
		ctx.addQueryGoal(goal, clearCache);
	}

	@Override
	public void processEvent(DMContext ctx, IForm form, Event event) {
		if (event instanceof MessageResolvedEvent) {
			processMessageResolvedEvent(ctx, form, (MessageResolvedEvent) event);
		} else if (event instanceof ActionCallEvent) {
			processActionCallEvent(ctx, form, (ActionCallEvent) event);
		} else if (event instanceof ActionForwardEvent) {
			processActionForwardEvent(ctx, form, (ActionForwardEvent) event);
		} else if (event instanceof ActionReplyEvent) {
			processActionReplyEvent(ctx, form, (ActionReplyEvent) event);
		} else {
			super.processEvent(ctx, form, event);
		}
	}

	protected void processActionCallEvent(DMContext ctx, IForm form,
			ActionCallEvent event) {
		// The three action handlers are identical: the event supplies the message id, the sender
		// and the field id to restore, so no query is needed.
		form.getSlot(SLOT_ID).setValue(event.getId());
		setSender(form, event.getSenderName(), event.getSenderPhone());
		storeRestoreFieldId(ctx, event.getFieldId());
		processEventContinue(ctx, form);
	}

	protected void processActionForwardEvent(DMContext ctx, IForm form,
			ActionForwardEvent event) {
		form.getSlot(SLOT_ID).setValue(event.getId());
		setSender(form, event.getSenderName(), event.getSenderPhone());
		storeRestoreFieldId(ctx, event.getFieldId());
		processEventContinue(ctx, form);
	}

	protected void processActionReplyEvent(DMContext ctx, IForm form,
			ActionReplyEvent event) {
		form.getSlot(SLOT_ID).setValue(event.getId());
		setSender(form, event.getSenderName(), event.getSenderPhone());
		storeRestoreFieldId(ctx, event.getFieldId());
		processEventContinue(ctx, form);
	}

	protected void processMessageResolvedEvent(DMContext ctx, IForm form,
			MessageResolvedEvent event) {

		ctx.completeQuery(event, MessageQueryGoal.class);
		ctx.setNeedRecognition(false);

		ctx.setActiveForm(form);
		// Zero matches plays the none-found prompt and clears pending confirmation and queries.
		// Otherwise only the first message is used, even when several matched.
		if (event.getNumMatches() == 0) {
			String attrib = getNoneFoundTemplate();
			ctx.addPromptGoal(attrib, form, null, false);
			exitSetFieldId(ctx);
			ctx.clearConfirm();
			ctx.clearQueries();
		} else {
			Message message = event.getMessages().get(0);
			String id = message.getId();
			form.getSlot(SLOT_ID).setValue(id);
			setSender(form, message.getSenderName(), message.getSenderPhone());
			processEventContinue(ctx, form);
		}
	}

	private void setSender(IForm form, String senderName, String senderPhone) {
		IForm sender = form.getSlot(SLOT_SENDER);
		if (sender != null) {
			// The sender name wins over the phone number. If both are null or empty, or the form
			// has no sender slot, nothing changes.
			if (senderName != null && senderName.length() > 0) {
				sender.setValue(senderName);
			} else if (senderPhone != null && senderPhone.length() > 0) {
				sender.setValue(senderPhone);
			}
		}
	}

	protected void processEventContinue(DMContext ctx, IForm form) {
		// processResolve runs again here; with the id now set it reaches the superclass
		// resolution, and only a true result lets the task prompt or complete.
		if (processResolve(ctx, form)) {
			IFormManager child = firstRequiredIncompleteSlot(form);

			if (child != null) {
				child.prompt(ctx, form.getSlot(child.getName()));
			} else {
				complete(ctx, form);
			}
		}
	}

	protected static boolean resolveAddReplace(DMContext ctx, IForm form,
			String addTemplate, String addFieldId) {
		// Returns false only when op is add, the text is empty and an add template exists. A
		// missing message, text or op slot returns true and changes nothing.
		boolean isComplete = true;

		IForm message = form.getSlot(SLOT_MESSAGE);
		IForm text = form.getSlot(SLOT_TEXT);
		IForm op = form.getSlot(SLOT_OP);
		if (message == null || text == null || op == null) {
			return isComplete;
		}

		String add = text.getValue();
		String cmd = op.getValue();
		if (OP_ADD.equals(cmd)) {
			if (Strings.isNullOrEmpty(add)) {
				if (addTemplate != null) {
					isComplete = false;
					ctx.addPromptGoal(addTemplate, form, addFieldId, true);
				}
			} else {
				// Example: message "see you", text "at six", op add gives StringUtil.concatenate
				// of "see you", " " and "at six"; text and op are then cleared.
				String value = StringUtil.concatenate(message.getValue(), " ",
						text.getValue());
				message.setValue(value);
				text.setValue(null);
				op.setValue(null);
			}
		} else if (OP_REPLACE.equals(cmd)) {
			// Replace with empty text clears the message but leaves op set.
			if (Strings.isNullOrEmpty(add)) {
				message.setValue(null);
			} else {
				message.setValue(add);
				text.setValue(null);
				op.setValue(null);
			}
		} else {
			// With no recognized op, any non-null text, even empty text, replaces the message and
			// text is cleared; op is left as it is.
			if (add != null) {
				message.setValue(add);
				text.setValue(null);
			}
		}

		return isComplete;
	}
}
