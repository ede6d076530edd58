/*
 * Drives a dialog form that turns a spoken contact reference into one contact and one address,
 * asking the user to choose whenever several remain. processParse fills the name and type slots
 * through the task manager and narrows the last ContactResolvedEvent by name. It then calls
 * resolve, which runs resolveName and then resolveType. processEvent handles arriving query
 * results and explicit choice selections, and both end in the same resolve path. State shared
 * across turns lives in the form slots (name, type, contactId, typeId, address, candidates,
 * confident) and in a disambiguation marker on the context, which tells the next parse and list
 * scrolling whether the user is picking a contact or a type. On success the form value becomes the
 * annotated name and the parent is told through childCompleted.
 */
package com.belviren.dialog.manager.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Address;
import com.belviren.dialog.event.model.ChoiceSelectedEvent;
import com.belviren.dialog.event.model.Contact;
import com.belviren.dialog.event.model.ContactResolvedEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.goal.model.ContactNameChooseGoal;
import com.belviren.dialog.goal.model.ContactQueryGoal;
import com.belviren.dialog.goal.model.ContactTypeChooseGoal;
import com.belviren.dialog.goal.model.QueryGoal;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.util.EditDistance;
import com.belviren.dialog.util.Which;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("serial")
public class ContactFormManager extends ContactFormManagerBase {

    /**
     * Joins a contact name to its id when the context asks for annotated contacts, e.g. name "Ann
     * Lee" with id "42" becomes "Ann Lee_id_42".
     */
    public static final String CONTACT_ANNOTATE_SEPARATOR = "_id_";
    /**
     * Disambiguation markers stored on the context by setDisambig; the next processParse and the
     * scrolling hooks compare against them to know which list an ordinal answer refers to.
     */
    private static final String DISAMBIG_CONTACT = "contact";
    private static final String DISAMBIG_TYPE = "type";

    /**
     * matchName keeps a contact only when its normalized edit distance to one of the reference
     * strings is strictly below this value.
     */
    private static final float MATCH_THRESHOLD = 0.2f;
    /**
     * Sentinel name written by fill when the input arrives on an anaphora field; with zero matches
     * it triggers the no-anaphora prompt instead of a no-contact prompt.
     */
    private static final String NAME_ANAPHORA = "ANAPHORA";
    /**
     * Returned by resolveName and tested by reference in resolve; this works only because
     * resolveName returns this exact constant.
     */
    private static final String NO_CONTACT = "NO_CONTACT";
    /**
     * When the name slot holds this value and the query returns no matches, the form completes
     * empty instead of reporting that no contact was found.
     */
    public static final String REDIAL = "REDIAL";

    private static final String SLOT_ADDRESS = "address";
    private static final String SLOT_CANDIDATES = "candidates";
    private static final String SLOT_CAPABILITY = "capability";
    private static final String SLOT_CHOICE = "choice";
    /**
     * Holds the string "true" or "false"; isConfident parses it.
     */
    public static final String SLOT_CONFIDENT = "confident";
    private static final String SLOT_CONTACT_ID = "contactId";
    private static final String SLOT_NAME = "name";
    private static final String SLOT_TYPE = "type";
    private static final String SLOT_TYPE_ID = "typeId";
    protected static final VLogger logger = VLogger.getLogger(ContactFormManager.class);

    /**
     * Shared matcher used only by matchName, built on the case-ignoring cost model with costs (1,
     * 1, 1, 0).
     */
    private final static EditDistance EDIT_DISTANCE = new EditDistance(new EditDistance.IgnoreCaseInsSubDelSpaceCost(
            1, 1, 1, 0));

    /**
     * matches() must cover the whole type, so only the four lowercase words pass; "Home" or
     * "mobile2" counts as invalid.
     */
    private final static Pattern VALID_TYPE_PATTERN = Pattern
            .compile("home|mobile|work|other");

    /**
     * Splits a numbered type such as "mobile2" into "mobile" and "2"; it needs a non-digit prefix
     * and at least one trailing digit, so "mobile" or "2" alone do not match.
     */
    private final static Pattern TYPE_NUMBER_PATTERN = Pattern
            .compile("^([^0-9]+)([0-9]+)$");

    /**
     * Field ids whose incoming parses mean "the contact just mentioned"; empty until
     * postDeserialize fills it.
     */
    protected Set<String> anaphoraFieldIdSet = new HashSet<String>();

    @Override
    public void postDeserialize() {
        super.postDeserialize();
        // Runs after the base class has finished its own setup, so getAnaphoraFieldIds can be read
        // here.
        splitList(anaphoraFieldIdSet, getAnaphoraFieldIds());
    }

    /**
     * Fills the contact slots from the incoming parse, then either completes the form from a
     * directly given address or drops any earlier completion when the name or type changed.
     */
    @Override
    public void fill(DMContext context, IForm form) {
        // check for anaphora
        if (anaphoraFieldIdSet.contains(context.getIncomingFieldId())) {
            // The sentinel is set before super.fill, so an explicit name in the same parse can
            // still overwrite it.
            IForm nameSlot = form.getSlot(SLOT_NAME);
            nameSlot.setValue(NAME_ANAPHORA);
        }

        // handle contact and type slots normally
        super.fill(context, form);

        // if address is filled, signal completion and
        // reset other slots except address
        IForm addressSlot = form.getSlot(SLOT_ADDRESS);
        // No usable address means the form cannot be complete from this parse alone.
        if (!addressSlot.getFilled() || addressSlot.getValue() == null) {
            IForm nameSlot = form.getSlot(SLOT_NAME);
            IForm typeSlot = form.getSlot(SLOT_TYPE);
            if (nameSlot.getFilled()) {
                // A newly filled name makes the old asynchronous candidate list stale, so it is
                // removed from both the slot and the shared state.
                clearCandidates(context, form);
            }
            if (nameSlot.getFilled() || typeSlot.getFilled()) {
                // A changed name or type invalidates any earlier result, so the value is cleared
                // and the parent forgets the earlier completion.
                form.setValue(null);
                form.setComplete(false);
                // clear past completion (if any)
                getParent().childClearedCompleted(context, form.getParent(),
                        form);
            }
        } else {
            // A directly given address is the answer itself; it becomes the form value and is
            // marked confident because no matching was involved.
            form.setValue(addressSlot.getValue());
            form.setComplete(true);
            markConfident(form);

            // clear other args
            for (String slotName : new String[] { SLOT_NAME, SLOT_TYPE,
                    SLOT_CONTACT_ID, SLOT_TYPE_ID, SLOT_CANDIDATES }) {
                // The null check lets forms that lack some of these slots, such as candidates,
                // still be cleared.
                IForm slot = form.getSlot(slotName);
                if (slot != null) {
                    slot.setValue(null);
                    slot.setFilled(false);
                }
            }
        }
    }

    /**
     * Clears the candidates slot and the candidates kept in the dialog state together, and only
     * when the form has a candidates slot.
     */
    private void clearCandidates(DMContext context, IForm form) {
        IForm candidatesSlot = form.getSlot(SLOT_CANDIDATES);
        if (candidatesSlot != null) {
            candidatesSlot.setValue(null);
            context.getState().setCandidates(null);
        }
    }

    /**
     * Handles contact query results and choice selections here; any other event goes to the parent
     * manager with the parent form.
     */
    @Override
    public void processEvent(DMContext context, IForm form, Event event) {
        if (event instanceof ContactResolvedEvent) {
            processContactResolvedEvent(context, form,
                    (ContactResolvedEvent) event);
        } else if (event instanceof ChoiceSelectedEvent) {
            processChoiceSelectedEvent(context, form,
                    (ChoiceSelectedEvent) event);
        } else {
            // other event type?
            getParent().processEvent(context, form.getParent(), event);
        }
    }

    /**
     * Null types count as invalid as well, so both a missing type and one outside the four known
     * words are caught.
     */
    private static boolean hasInvalidType(Address address) {
        String type = address.getType();
        return type == null
                || !VALID_TYPE_PATTERN.matcher(type).matches();
    }

    /**
     * Numbers addresses that share a type within each contact, e.g. mobile, mobile, work gives the
     * two mobiles indexes 1 and 2 and leaves work without one. buildSubtypesPipeList turns these
     * into "mobile1" and "mobile2", which filterAddressesByType can parse back.
     */
    private static void addAddressIndices(ContactResolvedEvent event) {
        for (Contact contact : event.getMatches()) {
            Map<String, List<Address>> map = new HashMap<String, List<Address>>();
            for (Address address : contact.getAddresses()) {
                List<Address> addressList = map.get(address.getType());
                if (addressList == null) {
                    addressList = new ArrayList<Address>();
                    map.put(address.getType(), addressList);
                }
                addressList.add(address);
            }
            for (List<Address> addressList : map.values()) {
                if (addressList.size() > 1) {
                    int i = 1;
                    for (Address address : addressList) {
                        address.setIndex(new Integer(i++));
                    }
                }
            }
        }
    }

    /**
     * Cleans the query result, records it, then either stores it as asynchronous candidates,
     * finishes a redial or anaphora case, or tries to resolve a contact and address.
     */
    private void processContactResolvedEvent(DMContext context, IForm form,
            ContactResolvedEvent event) {

        // Set before any branch, so every path through this method leaves recognition turned off.
        context.setNeedRecognition(false);

        // clean up invalid addresses
        for (Contact contact : event.getMatches()) {
            List<Address> addresses = contact.getAddresses();
            // A contact with a single address keeps it and relabels a bad type as "other", so that
            // contact is not lost. A contact with several addresses has the bad ones removed
            // instead.
            if (addresses.size() == 1) {
                Address address = addresses.get(0);
                if (hasInvalidType(address)) {
                    if (logger.isInfoEnabled()) {
                        logger.info("mapping invalid type to other: "
                                + address.getType());
                    }
                    address.setType("other");
                }
            } else {
                // remove all invalid addresses
                Iterables.removeIf(addresses, new Predicate<Address>() {
                    @Override
                    public boolean apply(Address address) {
                        if (hasInvalidType(address)) {
                            if (logger.isInfoEnabled()) {
                                logger.info("removing invalid type: "
                                        + address.getType());
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }

        // remove "empty" contacts -- with no addresses, there's nothing to say!
        int nContactsBefore = event.getMatches().size();
        // Removes contacts left with no addresses, which happens when every address of a
        // multi-address contact had an invalid type.
        Iterables.removeIf(event.getMatches(), new Predicate<Contact>() {
            @Override
            public boolean apply(Contact contact) {
                if (contact.getAddresses().isEmpty()) {
                    if (logger.isInfoEnabled()) {
                        logger.info("removing contact that has no valid types: "
                                + contact);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        int nContactsAfter = event.getMatches().size();
        // Keeps the reported total in step with the removals, e.g. a total of 12 with 2 contacts
        // removed becomes 10.
        int nRemoved = nContactsBefore - nContactsAfter;
        if (nRemoved > 0) {
            event.setNumMatches(event.getNumMatches() - nRemoved);
        }

        // Indexes are assigned after cleanup, so numbering counts only the addresses that
        // survived.
        addAddressIndices(event);

        // completeQuery pairs the event with its pending ContactQueryGoal; an asynchronous goal
        // marks a candidates query issued from prompt.
        CompletedQuery completedQuery = context.completeQuery(event,
                ContactQueryGoal.class);
        QueryGoal g = completedQuery.getQueryGoal();
        if (Boolean.TRUE.equals(g.getAsynchronous())) {
            // Asynchronous results are only stored; processParse later sees them through
            // haveCandidates.
            context.getState().setCandidates(completedQuery);
        } else if (event.getMatches().size() == 0
                && REDIAL.equals(form.get(SLOT_NAME))) {
            // if no recent outgoing list query results and
            // invoked with REDIAL, set form complete and skip to the end
            reset(form);
            // Completes the form with reset slots, so the parent moves on without a contact.
            form.setComplete(true);
            getParent().childCompleted(context, form.getParent(), form);
        } else if (event.getMatches().size() == 0
                && NAME_ANAPHORA.equals(form.get(SLOT_NAME))) {
            // The no-anaphora prompt goes to the top manager's field id, and the dialog restarts
            // from the top.
            IFormManager topManager = getTop();
            context.addPromptGoal(getNoAnaphoraTemplate(), form,
                    topManager.getFieldId(), /* dontAddTopic= */false);
            context.resetToTop(ContactFormManager.this, form);
        } else if (resolve(context, form, event)) {
            form.setValue(annotateContact(context, form));
            form.setComplete(true);
            getParent().childCompleted(context, form.getParent(), form);
        } // else prompt has been added
    }

    /**
     * The choice uid is either "contactId" or "contactId.suffix". With "17" the form takes contact
     * 17 and still resolves its type; with "17.3" the whole uid must equal an address id of
     * contact 17 and the form completes at once. A uid with two or more dots is rejected.
     */
    private void processChoiceSelectedEvent(DMContext context, IForm form,
            ChoiceSelectedEvent event) {
        context.setNeedRecognition(false);
        // Choices refer to the matches of the last contact query result, which is looked up by id.
        ContactResolvedEvent cre = fetchContactResolvedEvent(context);
        String id = event.getChoiceUid();
        String[] idParts = id.split("\\.");
        if (idParts.length == 1) {
            String contactId = id;
            Contact contact = contactFromId(cre, contactId);
            if (contact == null) {
                throw new RuntimeException("unmatched contact id: "
                        + contactId);
            }
            // A clicked choice is unambiguous, so the form is marked confident whatever the
            // contact's score.
            markConfident(form);
            IForm nameSlot = form.getSlot(SLOT_NAME);
            nameSlot.setValue(contact.getName());
            IForm contactIdSlot = form.getSlot(SLOT_CONTACT_ID);
            contactIdSlot.setValue(contactId);
            if (resolve(context, form, cre)) {
                form.setValue(annotateContact(context, form));
                form.setComplete(true);
                getParent().childCompleted(context, form.getParent(), form);
            } // else prompt has been added
        } else if (idParts.length == 2) {
            String contactId = idParts[0];
            String typeId = id;
            Contact contact = contactFromId(cre, contactId);
            if (contact == null) {
                throw new RuntimeException("unmatched contact id: "
                        + contactId);
            }
            Address address = addressFromId(contact, typeId);
            if (address == null) {
                throw new RuntimeException("unmatched type id: " + typeId);
            }
            markConfident(form);
            IForm contactIdSlot = form.getSlot(SLOT_CONTACT_ID);
            contactIdSlot.setValue(contactId);
            IForm typeSlot = form.getSlot(SLOT_TYPE);
            typeSlot.setValue(address.getType());
            IForm typeIdSlot = form.getSlot(SLOT_TYPE_ID);
            typeIdSlot.setValue(typeId);
            IForm addressSlot = form.getSlot(SLOT_ADDRESS);
            addressSlot.setValue(address.getDetail());
            form.setValue(annotateContact(context, form));
            form.setComplete(true);
            getParent().childCompleted(context, form.getParent(), form);
        } else {
            throw new RuntimeException("bad choice selected uid: " + id);
        }
    }

    /**
     * Handles a new parse: cancel and list scrolling first, then slot filling, ordinal choices,
     * name refinement against earlier matches, and finally resolve or a new prompt.
     */
    @Override
    public void processParse(final DMContext context, final IForm form) {
        if (processCancel(context, form)) {
            return; // success
        }

        if (processListScroll(context, form)) {
            return; // success
        }

        // The marker is read and then cleared, so it applies to this parse only; resolve sets it
        // again if it asks another choice question.
        String disambig = getDisambig(context);
        clearDisambig(context);

        // Without a parse type the input is passed up to the parent.
        if (!hasParseType(context)) {
            // assume not for me
            getParent().bumpUpParse(context, form.getParent(), form);
        } else {

            // Old values are saved before fill overwrites them: the old name helps match partial
            // names, and both are restored after a type choice.
            IForm nameSlot = form.getSlot(SLOT_NAME);
            String oldName = nameSlot.getValue();
            IForm typeSlot = form.getSlot(SLOT_TYPE);
            String oldType = typeSlot.getValue();
            String oldCandidates = form.get(SLOT_CANDIDATES);

            // fill my slots with new stuff as best we can
            final IFormManager taskManager = getTaskManager(this);
            IForm taskForm = getTaskForm(form);
            // Fills through the task manager on the task form, which may call back into this
            // manager's fill.
            taskManager.fill(context, taskForm);

            // fill already completed the form from an address, for example via anaphora, so only
            // the parent needs to hear about it.
            if (form.getSlot(SLOT_ADDRESS).getFilled()) {
                // fill contained completion (anaphora) back up
                getParent().childCompleted(context, form.getParent(), form);
                return;
            }

            // if name is not set by above, just retake tail
            if (nameSlot.getValue() == null && withinCompleteList(form)) {
                // Inside a completed contact list with no name, the form completes with no value
                // so the parent can take the rest of the input.
                form.setValue(null);
                getParent().childCompleted(context, form.getParent(), form);
                return;
            }

            ContactResolvedEvent cre = fetchContactResolvedEvent(context);
            IForm choiceSlot = form.getSlot(SLOT_CHOICE);

            context.getLastPrompt();

            boolean haveCandidates;

            // Candidates count only when the input arrived on the name slot's field and an
            // asynchronous candidate list is stored.
            if (context.getIncomingFieldId().equals(
                    getSlot(SLOT_NAME).getFieldId())
                    && context.getState().getCandidates() != null) {
                haveCandidates = true;
            } else {
                haveCandidates = false;
            }

            // A contact choice takes precedence over a type choice when both could apply.
            boolean isChooseContact = DISAMBIG_CONTACT.equals(disambig)
                    || haveCandidates;
            boolean isChooseType = !isChooseContact
                    && DISAMBIG_TYPE.equals(disambig);

            // if choice, match it; subsequent checks will clean up
            if (choiceSlot != null && choiceSlot.getFilled()) {
                if (isChooseContact) {
                    List<Contact> choices = cre.getMatches();
                    int choice = Which.selectChoice(getListPosition(context),
                            choices.size(), /* allowZero= */true, /*
                                                                   * allowMinus=
                                                                   */false,
                            choiceSlot.getValue());
                    // Out-of-range answers leave the slots unchanged, and the checks below decide
                    // what to do next.
                    if (choice >= 0 && choice < choices.size()) {
                        Contact selected = choices.get(choice);
                        nameSlot.setValue(selected.getName());
                        // Unfilled so the name refinement block below, which needs a filled name,
                        // does not run matchName against the chosen name.
                        nameSlot.setFilled(false);
                        markConfident(form);
                        IForm contactIdSlot = form
                                .getSlot(SLOT_CONTACT_ID);
                        contactIdSlot.setValue(selected.getId());
                        // clear out old type
                        IForm typeIdSlot = form.getSlot(SLOT_TYPE_ID);
                        // The type id belonged to the previous contact; clearing it makes resolve
                        // pick a type for the new one.
                        typeIdSlot.setValue(null);
                    }
                } else if (isChooseType) {
                    // Rebuilds the list the type prompt showed, with the same type filter and the
                    // same type limit, so the ordinal maps to the same address.
                    String contactId = form.get(SLOT_CONTACT_ID);
                    Contact contact = contactFromId(cre, contactId);
                    List<Address> choices = filterAddressesByType(
                            contact.getAddresses(), typeSlot.getValue());
                    Integer typeLimit = getTypeLimit();
                    if (typeLimit != null) {
                        choices = choices.subList(0,
                                Math.min(choices.size(), typeLimit));
                    }
                    int choice = Which.selectChoice(getListPosition(context),
                            choices.size(), /* allowZero= */true, /*
                                                                   * allowMinus=
                                                                   */false,
                            choiceSlot.getValue());
                    if (choice >= 0 && choice < choices.size()) {
                        // replace the name we backed up over when disambiging
                        nameSlot.setValue(oldName);
                        nameSlot.setFilled(false);
                        typeSlot.setValue(oldType);
                        typeSlot.setFilled(false);
                        Address chosen = choices.get(choice);
                        markConfident(form);
                        IForm typeIdSlot = form.getSlot(SLOT_TYPE_ID);
                        typeIdSlot.setValue(chosen.getId());
                        // The chosen address's own type replaces the filter value, e.g. "mobile"
                        // rather than "mobile2".
                        typeSlot.setValue(chosen.getType());
                        IForm addressSlot = form.getSlot(SLOT_ADDRESS);
                        addressSlot.setValue(chosen.getDetail());
                    }
                }
                // The ordinal is consumed so a later parse does not apply it again.
                choiceSlot.setValue(null);
                choiceSlot.setFilled(false);
            }

            // if name is set, make sure value is refined from cre
            if (nameSlot.getFilled() && cre != null) {
                IForm contactIdSlot = form.getSlot(SLOT_CONTACT_ID);
                // refine response match to as few as possible
                String newName = nameSlot.getValue();
                // With old name "John" and new name "Smith", the references "Smith", "John Smith"
                // and "Smith John" are compared with each contact name.
                List<Contact> matches = matchName(cre, oldName, newName);
                if (matches.size() == 1) {
                    Contact match = matches.get(0);
                    nameSlot.setValue(match.getName());
                    contactIdSlot.setValue(match.getId());
                    // A single match sets the contact id and derives confidence from the match
                    // score.
                    setConfidence(form, match.getScore());
                } else if (matches.size() > 1) {
                    // eliminated some, adjust total
                    cre.setNumMatches(matches.size());
                    // Several matches replace the event's list in place, so later choice prompts
                    // and scrolling show only these.
                    cre.getMatches().clear();
                    cre.getMatches().addAll(matches);
                } else {
                    // With no match the contact id is dropped and the parse goes to the parent,
                    // whose return ends handling here.
                    if (logger.isDebugEnabled()) {
                        logger.debug("no name match: bumping upstairs");
                    }
                    // no match;
                    contactIdSlot.setValue(null);
                    // we may have new name for higher level like SMS
                    getParent().processParse(context, form.getParent());
                    return;
                }
            }

            String candidates = form.get(SLOT_CANDIDATES);
            // A changed candidates value with no name means an asynchronous candidates query is
            // needed, and prompt issues it.
            if (nameSlot.getValue() == null
                    && !Objects.equal(oldCandidates, candidates)) {
                // asynchronous Goal response && null value
                prompt(context, form);
            } else if (cre == null) {
                // With no earlier result, prompt issues a contact query for the current name.
                prompt(context, form);
            } else if (resolve(context, form, cre)) {
                // An existing value is kept and only a missing one is filled with the annotated
                // name.
                if (form.getValue() == null) {
                    form.setValue(annotateContact(context, form));
                }
                getParent().childCompleted(context, form.getParent(), form);
            }
        }
    }

    /**
     * Linear search over the event's matches; returns the first contact with an equal id, or null
     * when none matches.
     */
    private static Contact contactFromId(ContactResolvedEvent cre,
            String contactId) {
        for (Contact contact : cre.getMatches()) {
            if (contact.getId().equals(contactId)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Returns the first address whose id equals typeId, or null; comparing from typeId's side
     * tolerates null address ids.
     */
    private static Address addressFromId(Contact contact, String typeId) {
        for (Address address : contact.getAddresses()) {
            if (typeId.equals(address.getId())) {
                return address;
            }
        }
        return null;
    }

    /**
     * Returns every contact whose name is closer than MATCH_THRESHOLD to one of the three
     * reference forms, or an empty list for a null event. The best-match pairing is left to
     * EditDistance.bestMatches, and each returned pair is filtered by its normalized distance.
     */
    private static List<Contact> matchName(ContactResolvedEvent cre,
            String oldName, String newName) {
        List<Contact> result;

        if (cre == null) {
            result = Collections.emptyList();
        } else {
            List<Contact> contacts = cre.getMatches();

            // try the new name alone and combined with the old name
            String[] refs = new String[] { newName, oldName + " " + newName,
                    newName + " " + oldName };
            // Hypothesis i is contact i's name, so match.hypIndex indexes both arrays.
            String[] hyps = new String[contacts.size()];
            for (int i = 0; i < contacts.size(); i++) {
                hyps[i] = contacts.get(i).getName();
            }

            result = new ArrayList<Contact>();

            for (EditDistance.Match match : EDIT_DISTANCE.bestMatches(refs, hyps)) {
                if (match.normalizedDistance < MATCH_THRESHOLD) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("match: " + refs[match.refIndex] + ", "
                                + hyps[match.hypIndex] + ", "
                                + match.normalizedDistance);
                    }
                    result.add(contacts.get(match.hypIndex));
                }
            }
        }

        return result;
    }

    /**
     * Makes sure both a contact id and a type id are set, asking resolveName and resolveType only
     * for what is missing. Returns true when the form is complete, or when an optional form found
     * no contact and was reset.
     */
    private boolean resolve(DMContext context, IForm form,
            ContactResolvedEvent cre) {

        boolean resolved = false; // unless we set it to true below
        IForm contactIdSlot = form.getSlot(SLOT_CONTACT_ID);
        String contactId = contactIdSlot.getValue();
        if (contactId == null) {
            contactId = resolveName(context, form, cre);
            // A required form prompts again for a name; an optional one resets and returns true so
            // the caller completes it empty.
            if (contactId == NO_CONTACT) {
                if (getRequired()) {
                    prompt(context, form);
                    return resolved;
                } else {
                    reset(form);
                    return true; // will terminate form
                }
            } else if (contactId == null) {
                // otherwise prompt was generated
                return resolved;
            }
        }
        IForm typeIdSlot = form.getSlot(SLOT_TYPE_ID);
        String typeId = typeIdSlot.getValue();
        // resolveType runs only when no type id is set yet; its result is assigned back into
        // typeId inside the condition.
        if (typeId != null || (typeId = resolveType(context, form, cre,
                contactId)) != null) {
            form.setValue(annotateContact(context, form));
            form.setComplete(true);
            resolved = true;
        } // else type prompt was generated

        return resolved;
    }

    /**
     * Turns the match list into a contact id. No matches gives null or NO_CONTACT, one match gives
     * that contact's id, and several give null after a choose-contact prompt.
     */
    private String resolveName(DMContext context, IForm form,
            ContactResolvedEvent cre) {
        String resolvedId;
        int totalMatches = cre.getNumMatches();
        List<Contact> matches = cre.getMatches();
        int numMatches = matches.size();
        if (numMatches == 0) {
            // No name yet means the user is asked for one; with a name, no match leads to the
            // not-found prompt on the task form.
            if (form.get(SLOT_NAME) == null) {
                prompt(context, form);
                resolvedId = null;
                reset(form);
            } else {
                context.addPromptGoal(
                        getNoContactFoundTemplate(),
                        getTaskForm(form), /* fieldId= */null,
                        /* dontAddTopic= */false);
                resolvedId = NO_CONTACT;
                reset(form);
            }
        } else if (numMatches == 1) {
            // name
            Contact match = matches.get(0);
            resolvedId = match.getId();
            IForm nameSlot = form.getSlot(SLOT_NAME);
            nameSlot.setValue(match.getName());
            IForm contactIdSlot = form.getSlot(SLOT_CONTACT_ID);
            contactIdSlot.setValue(resolvedId);
            setConfidence(form, match.getScore());
        } else {
            // The list position is reset so the choice list starts from its first page.
            context.setListPosition(null);
            List<Contact> visibleMatches = viewableSublist(context, matches);
            // The prompt gets three counts: the server's total, the matches held here, and how
            // many are visible on this page.
            IForm templateForm = setChoosePromptSlots(context, form,
                    buildNamePipeList(context, visibleMatches), totalMatches,
                    numMatches, visibleMatches.size());
            IFormManager chooseContactSlotManager = getSlot(SLOT_NAME);
            // The slot's dedicated choose field id is used when set, otherwise its normal field
            // id.
            String fieldId = MoreObjects.firstNonNull(
                    chooseContactSlotManager.getChooseFieldId(),
                    chooseContactSlotManager.getFieldId());
            context.addPromptGoal(getChooseContactTemplate(), templateForm,
                    fieldId, /* dontAddTopic= */true);
            context.setActiveForm(form);
            resolvedId = null;
            // The goal lists all matches, not just the visible page, and the marker tells the next
            // parse to read the answer as a contact choice.
            addContactNameChooseGoal(context, matches);
            setDisambig(context, DISAMBIG_CONTACT);
        }

        return resolvedId;
    }

    /**
     * Picks one address of the contact or asks the user to choose one. Returns the address id, or
     * null once a prompt has been queued.
     */
    private String resolveType(DMContext context, IForm form,
            ContactResolvedEvent cre, String contactId) {
        String resolvedId; // id of type we've come to
        Contact contact = contactFromId(cre, contactId);
        List<Address> addresses = contact.getAddresses();
        // A contact with no addresses gets the no-type prompt and the form is reset.
        if (addresses.size() == 0) {
            context.addPromptGoal(getNoTypeFoundTemplate(), getTaskForm(form),
                    /* fieldId= */getSlot(SLOT_TYPE).getFieldId(),
                    /* dontAddTopic= */true);
            context.setActiveForm(form);
            reset(form);
            resolvedId = null;
        } else {
            IForm typeSlot = form.getSlot(SLOT_TYPE);
            String typeValue = typeSlot.getValue();
            List<Address> typeAddresses;
            if (typeValue == null) {
                typeAddresses = addresses;
            } else {
                typeAddresses = filterAddressesByType(addresses, typeValue);
            }
            // This branch is only reached with the new list from filterAddressesByType, because
            // the unfiltered list is not empty here. So addAll widens that copy to all addresses
            // and does not touch the contact's own list.
            if (typeAddresses.size() == 0) {
                // if we didn't find type, ditch it and try again
                typeSlot.setValue(null);
                typeSlot.setFilled(false);
                typeAddresses.addAll(addresses);
            }
            Address address = null;
            // One address of the requested type wins; otherwise a contact with a single address
            // wins even when the type filter left several entries.
            if (typeAddresses.size() == 1) {
                address = typeAddresses.get(0);
            } else if (addresses.size() == 1) {
                address = addresses.get(0);
            }
            if (address == null) {
                int numTypeAddresses = typeAddresses.size();
                Integer typeLimit = getTypeLimit();
                // The limit shortens the list shown, but the prompt counts below still use the
                // full count, e.g. 5 mobiles with a limit of 3 shows 3 and reports 5.
                if (typeLimit != null && typeLimit < numTypeAddresses) {
                    typeAddresses = typeAddresses.subList(0, typeLimit);
                }
                context.setListPosition(null);
                List<Address> visibleMatches = viewableSublist(context,
                        typeAddresses);
                IForm templateForm = setChoosePromptSlots(context, form,
                        buildSubtypesPipeList(visibleMatches), numTypeAddresses,
                        numTypeAddresses, visibleMatches.size());
                IFormManager chooseContactTypeSlotManager = getSlot(SLOT_TYPE);
                String fieldId = MoreObjects.firstNonNull(
                        chooseContactTypeSlotManager.getChooseFieldId(),
                        chooseContactTypeSlotManager.getFieldId());
                context.addPromptGoal(getChooseTypeTemplate(),
                        templateForm,
                        fieldId,
                        /* dontAddTopic= */true);
                context.setActiveForm(form);
                resolvedId = null;
                // The choose goal gets the limited list, the same list processParse rebuilds to
                // read an ordinal answer.
                addContactTypeChooseGoal(context, typeAddresses);
                setDisambig(context, DISAMBIG_TYPE);
            } else {
                // The address id becomes the type id, and the type and address slots are filled
                // from the same address.
                resolvedId = address.getId();
                IForm typeField = form.getSlot(SLOT_TYPE);
                typeField.setValue(address.getType());
                IForm typeIdSlot = form.getSlot(SLOT_TYPE_ID);
                typeIdSlot.setValue(resolvedId);
                IForm addressSlot = form.getSlot(SLOT_ADDRESS);
                addressSlot.setValue(address.getDetail());
            }
        }
        return resolvedId;
    }

    /**
     * Filters by type with optional numbering. For [mobile A, work B, mobile C], "mobile2" gives
     * [C], "mobile3" finds nothing and falls back to [A, C], and "work" gives [B]. A null type
     * returns the given list itself.
     */
    private static List<Address> filterAddressesByType(
            List<Address> addresses, String type) {

        List<Address> result;

        if (type == null) {
            result = addresses;
        } else {
            result = new ArrayList<Address>();

            // a numbered type such as "mobile2" selects the n-th address of that type
            Matcher m = TYPE_NUMBER_PATTERN.matcher(type);
            if (m.matches()) {
                type = m.group(1);
                // An index of 0 becomes -1 on the first decrement and never reaches 0, so
                // "mobile0" falls back to all mobiles; a digit run too long for an int makes
                // parseInt throw.
                int index = Integer.parseInt(m.group(2));

                boolean done = false;
                for (Address address : addresses) {
                    if (type.equals(address.getType()) && --index == 0) {
                        result.add(address);
                        done = true;
                        break;
                    }
                }

                if (!done) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("didn't find type for " + m.group(0)
                                + " -- backing off to " + type);
                    }
                    for (Address address : addresses) {
                        if (type.equals(address.getType())) {
                            result.add(address);
                        }
                    }
                }
            } else {
                for (Address address : addresses) {
                    if (type.equals(address.getType())) {
                        result.add(address);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Annotates using the form's name and contactId slot values.
     */
    private static String annotateContact(DMContext context, final IForm form) {
        String name = form.get(SLOT_NAME);
        String id = form.get(SLOT_CONTACT_ID);
        return annotateContact(context, name, id);
    }

    private static String annotateContact(DMContext context, String name,
            String id) {
        // An empty name becomes null, so callers can treat it as absent. The id is appended only
        // when the context asks for annotation and the id is not empty.
        if (name == null || name.length() == 0) {
            name = null;
        } else {
            if (context.getAnnotateContacts() && id != null && id.length() > 0) {
                name += CONTACT_ANNOTATE_SEPARATOR + id;
            }
        }

        return name;
    }

    /**
     * Contacts whose annotated name is null are skipped, so the list can have fewer entries than
     * the visible count given to the prompt.
     */
    private static String buildNamePipeList(DMContext context,
            List<Contact> contacts) {
        final List<String> list = new ArrayList<String>(contacts.size());
        for (Contact contact : contacts) {
            String annotatedName = annotateContact(context, contact.getName(),
                    contact.getId());
            if (annotatedName != null) {
                list.add(annotatedName);
            }
        }
        return pipeJoin(list);
    }

    /**
     * Appends the index from addAddressIndices, e.g. type "mobile" with index 2 gives "mobile2";
     * addresses without an index show the bare type.
     */
    private static String buildSubtypesPipeList(List<Address> addresses) {
        final List<String> list = new ArrayList<String>(addresses.size());
        for (final Address address : addresses) {
            String type = address.getType();
            if (address.getIndex() != null) {
                type += address.getIndex();
            }
            list.add(type);
        }
        return pipeJoin(list);
    }

    /**
     * Joins with '|' after replacing any '|' inside an entry with a space, e.g. ["Ann", "B|C"]
     * gives "Ann|B C". An empty collection gives "".
     */
    private static String pipeJoin(Collection<String> strings) {
        String s;
        if (strings.size() == 0) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String string : strings) {
                sb.append('|');
                // replace the delimiter inside names
                sb.append(string.replace('|', ' '));
            }
            // Every entry got a leading '|', so dropping the first character removes the one
            // before the first entry.
            s = sb.substring(1);
        }
        return s;
    }

    /**
     * Without a name, this sends any candidate query and then asks for the name with a fresh
     * prompt count. With a name, it issues a contact query, and the answer arrives later as a
     * ContactResolvedEvent.
     */
    @Override
    public void prompt(final DMContext context, IForm form) {
        IForm nameSlot = form.getSlot(SLOT_NAME);
        String name = nameSlot.getValue();
        if (name == null) {
            String candidates = form.get(SLOT_CANDIDATES);
            if (candidates != null) {
                addCandidatesQueryGoal(context, candidates,
                        form.get(SLOT_CAPABILITY));
                maybeSendIncompleteWidget(context, form);
            }
            IFormManager nameSlotManager = getSlot(SLOT_NAME);
            nameSlot.setPromptCount(0);
            nameSlotManager.prompt(context, nameSlot);
            context.setActiveForm(form);
        } else {
            addContactQueryGoal(context, form, name,
                    form.get(SLOT_CAPABILITY),
                    form.get(SLOT_TYPE));
        }
    }

    /**
     * Checks whether the form can finish with the current slots. It returns true at once when a
     * type id survives or when there is no name. Otherwise it resolves against earlier results, or
     * issues a new query and returns false.
     */
    @Override
    public boolean processResolve(final DMContext context, final IForm form) {
        boolean result;
        IForm addressSlot = form.getSlot(SLOT_ADDRESS);
        IForm nameSlot = form.getSlot(SLOT_NAME);
        // Without a name the form can only complete from a directly given address, and it reports
        // true either way.
        if (nameSlot.getValue() == null) {
            if (addressSlot.getValue() != null) {
                form.setValue(addressSlot.getValue());
                form.setComplete(true);
            }
            result = true;
        } else {
            IForm typeSlot = form.getSlot(SLOT_TYPE);
            IForm contactIdSlot = form.getSlot(SLOT_CONTACT_ID);
            IForm typeIdSlot = form.getSlot(SLOT_TYPE_ID);

            // A newly filled name invalidates the old contact id, type id and address. The type is
            // kept only when it was filled in the same parse, e.g. "Ann's mobile".
            boolean nameWasFilled = nameSlot.getFilled();
            boolean typeWasFilled = typeSlot.getFilled();
            if (nameWasFilled) {
                // if name is changed and type was unfilled, assume it's cleared
                contactIdSlot.setValue(null);
                typeIdSlot.setValue(null);
                addressSlot.setValue(null);
                if (!typeWasFilled) {
                    typeSlot.setValue(null);
                }
            }

            // an explicitly filled type invalidates the old type id
            if (typeWasFilled) {
                // A newly filled type invalidates the old type id even when the name stayed the
                // same.
                typeIdSlot.setValue(null);
            }

            if (typeIdSlot.getValue() != null) {
                result = true; // done!
            } else {
                ContactResolvedEvent cre = null;
                // Earlier results are reused only when the name is unchanged; a new name always
                // forces a new query.
                if (!nameWasFilled) {
                    cre = fetchContactResolvedEvent(context);
                }
                if (cre == null) {
                    addContactQueryGoal(context, form, nameSlot.getValue(),
                            form.get(SLOT_CAPABILITY),
                            form.get(SLOT_TYPE));
                    result = false;
                } else {
                    result = resolve(context, form, cre);
                }
            }
        }
        return result;
    }

    /**
     * Compares by type id when x has one, otherwise by address. Only x decides which field is
     * compared, and two forms that both lack both values are not equivalent.
     */
    protected static boolean equivalent(IForm x, IForm y) {
        // look for type id
        boolean equals;
        String xId = x.getSlot(SLOT_TYPE_ID).getValue();
        if (xId != null) {
            String yId = y.getSlot(SLOT_TYPE_ID).getValue();
            equals = xId.equals(yId);
        } else {
            String xAddress = x.getSlot(SLOT_ADDRESS).getValue();
            if (xAddress != null) {
                String yAddress = y.getSlot(SLOT_ADDRESS).getValue();
                equals = xAddress.equals(yAddress);
            } else {
                equals = false;
            }
        }

        return equals;
    }

    /**
     * Queries contacts by name, capability and type within the configured limit, and makes this
     * form the active one so the result is routed back here.
     */
    private ContactQueryGoal addContactQueryGoal(DMContext context,
            IForm form, String name, String capability, String type) {
        ContactQueryGoal goal = new ContactQueryGoal();
        goal.setName(name);
        goal.setType(type);
        goal.setCapability(capability);
        Integer limit = getContactLimit();
        goal.setLimit(limit);
        context.addQueryGoal(goal, context.getContactClearCache());
        context.setActiveForm(form);
        return goal;
    }

    // Generate and send asynchronous query
    private ContactQueryGoal addCandidatesQueryGoal(DMContext context,
            String candidates, String capability) {
        // Unlike addContactQueryGoal it sends no type and does not change the active form; the
        // candidates string is sent as the name.
        ContactQueryGoal goal = new ContactQueryGoal();
        goal.setAsynchronous(Boolean.TRUE);
        goal.setName(candidates);
        goal.setCapability(capability);
        Integer limit = getContactLimit();
        goal.setLimit(limit);
        context.addQueryGoal(goal, context.getContactClearCache());
        return goal;
    }

    /**
     * Returns the last contact query result held by the context, cast to its event type.
     */
    private static ContactResolvedEvent fetchContactResolvedEvent(
            DMContext context) {
        return (ContactResolvedEvent) context
                .fetchQueryEvent(ContactResolvedEvent.class);
    }

    /**
     * The goal gets every match, not only the visible page.
     */
    private static void addContactNameChooseGoal(DMContext context,
            List<Contact> choices) {
        ContactNameChooseGoal goal = new ContactNameChooseGoal();
        goal.getChoices().addAll(choices);
        context.addGoal(goal);
    }

    private static void addContactTypeChooseGoal(DMContext context,
            List<Address> choices) {
        ContactTypeChooseGoal goal = new ContactTypeChooseGoal();
        goal.getChoices().addAll(choices);
        context.addGoal(goal);
    }

    /**
     * Confidence counts only when a threshold is configured, so markConfident has no effect here
     * without one.
     */
    public boolean isConfident(DMContext context, IForm form) {
        return getConfidenceThreshold() != null
                && Boolean.parseBoolean(form.get(SLOT_CONFIDENT));
    }

    /**
     * Sets "true" regardless of any threshold, for choices the user made explicitly.
     */
    private void markConfident(IForm form) {
        IForm confidentSlot = form.getSlot(SLOT_CONFIDENT);
        if (confidentSlot != null) {
            confidentSlot.setValue("true");
        }
    }

    /**
     * Compares the match score with the threshold, e.g. threshold 0.7 and score 0.65 give "false".
     * Without a threshold the slot is always set to "false".
     */
    private void setConfidence(IForm form, Float score) {
        IForm confidentSlot = form.getSlot(SLOT_CONFIDENT);
        if (confidentSlot != null) {
            boolean confident = false;
            Float threshold = getConfidenceThreshold();
            if (threshold != null) {
                confident = score >= getConfidenceThreshold() ? true : false;
            }
            confidentSlot.setValue(Boolean.toString(confident));
        }
    }

    /**
     * True only when the parent manager is a contact list manager and the parent form is already
     * complete.
     */
    private boolean withinCompleteList(IForm form) {
        return getParent() instanceof ContactListFormManager
                && form.getParent().isComplete();
    }

    /**
     * Returns the list the current marker refers to: the contact matches, or the contact's
     * addresses filtered by the current type. The marker is written back for the active list, and
     * cleared when neither list is active, which gives null.
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected List<? extends Object> scrollingFetchList(
            final DMContext context, final IForm form) {

        ContactResolvedEvent cre = fetchContactResolvedEvent(context);
        String disambig = getDisambig(context);
        boolean isChooseContact = DISAMBIG_CONTACT.equals(disambig);
        boolean isChooseType = DISAMBIG_TYPE.equals(disambig);

        List choices;
        if (isChooseContact) {
            setDisambig(context, DISAMBIG_CONTACT);
            choices = cre.getMatches();
        } else if (isChooseType) {
            setDisambig(context, DISAMBIG_TYPE);
            String contactId = form.get(SLOT_CONTACT_ID);
            Contact contact = contactFromId(cre, contactId);
            choices = filterAddressesByType(contact.getAddresses(),
                    form.get(SLOT_TYPE));
        } else {
            clearDisambig(context);
            choices = null;
        }

        return choices;
    }

    /**
     * Builds the choose prompt for the visible page of the active list, with the full list size as
     * both totals, and tags the template with the list kind; returns null when no choice is
     * pending.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected IForm scrollingBuildTemplateForm(final DMContext context,
            final IForm form, final List<? extends Object> visibleChoices,
            final List<? extends Object> choices) {
        IForm templateForm;
        String disambig = getDisambig(context);
        if (DISAMBIG_CONTACT.equals(disambig)) {
            List<Contact> visibleContacts = (List) visibleChoices;
            templateForm = setChoosePromptSlots(context, form,
                    buildNamePipeList(context, visibleContacts),
                    choices.size(), choices.size(), visibleContacts.size());
            setScrollType(templateForm, DISAMBIG_CONTACT);
        } else if (DISAMBIG_TYPE.equals(disambig)) {
            List<Address> visibleAddresses = (List) visibleChoices;
            templateForm = setChoosePromptSlots(context, form,
                    buildSubtypesPipeList(visibleAddresses), choices.size(),
                    choices.size(), visibleAddresses.size());
            setScrollType(templateForm, DISAMBIG_TYPE);
        } else {
            templateForm = null;
        }

        return templateForm;
    }

}
