/*
 * Carries one dialog-manager turn. The constructor decodes the client's state bytes into a History
 * and takes the newest State from it, or builds a fresh top form. processRecognition or
 * processEvents then hand the parse or events to the form manager at the active path. Those
 * managers call back into the add*Goal, startTask, cancel and resetToTop methods, which grow the
 * shared goal list and change the State and History. finishGoals appends the field-ID and listen
 * goals. close appends the State to the history and packs it as XML or Java serialization, after
 * which the checked mutators throw.
 */
package com.belviren.dialog;

import android.util.Base64;
import com.google.common.base.Objects;
import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.Codec;
import com.belviren.common.message.MNode;
import com.belviren.common.message.XMLCodec;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.event.model.QueryEvent;
import com.belviren.dialog.goal.model.AppointmentQueryGoal;
import com.belviren.dialog.goal.model.DialogCancelGoal;
import com.belviren.dialog.goal.model.FieldIdGoal;
import com.belviren.dialog.goal.model.Goal;
import com.belviren.dialog.goal.model.ListGoal;
import com.belviren.dialog.goal.model.ListPositionGoal;
import com.belviren.dialog.goal.model.ListenGoal;
import com.belviren.dialog.goal.model.NlgGoal;
import com.belviren.dialog.goal.model.PassthroughGoal;
import com.belviren.dialog.goal.model.PromptGoal;
import com.belviren.dialog.goal.model.QueryGoal;
import com.belviren.dialog.goal.model.TaskGoal;
import com.belviren.dialog.goal.model.UtteranceGoal;
import com.belviren.dialog.manager.model.DialogManagerConfig;
import com.belviren.dialog.manager.model.FormManager;
import com.belviren.dialog.manager.model.IFormManager;
import com.belviren.dialog.manager.model.ListPosition;
import com.belviren.dialog.manager.model.TaskFormManager;
import com.belviren.dialog.manager.model.TopFormManager;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.state.model.History;
import com.belviren.dialog.state.model.HistoryItem;
import com.belviren.dialog.state.model.StartDialogHistoryItem;
import com.belviren.dialog.state.model.State;
import com.belviren.dialog.util.DateTime;
import com.belviren.dialog.util.Parse;
import com.belviren.mda.model.PackageMeta;
import com.belviren.mda.util.DefaultMDAMetaProvider;
import com.belviren.mda.util.MDAMetaProvider;
import com.belviren.mda.util.MDAObjectFromTree;
import com.belviren.voicepad.tagtoaction.VPathUtil;
import com.belviren.voicepad.tagtoaction.model.Action;
import com.belviren.voicepad.tagtoaction.model.ActionParam;
import com.belviren.voicepad.workflow.WorkflowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Holds the dialog state and goals for a single dialog manager turn.
 */
public class DMContext {
	
	private static final VLogger logger = VLogger.getLogger(DMContext.class);

	/**
	 * Header for a state packed with Java serialization. unpackHistory compares the first bytes
	 * against this and STATE_VERSION_XML, and uses its length as the header length to skip before
	 * the gzip stream.
	 */
	private static final byte[] STATE_VERSION_SER = {'D', 'M', 0, 3};
	
	/**
	 * Header written by packHistory when packXml is set. It has the same length as
	 * STATE_VERSION_SER, and unpackHistory relies on that when it copies just that many bytes to
	 * compare.
	 */
	private static final byte[] STATE_VERSION_XML = {'D', 'M', 1, 0};
	
	// the classes a Java-serialized state may hold: the dialog state's own, Java's collections and boxes, arrays
	private static final Pattern STATE_CLASS_NAME =
			Pattern.compile("(\\[+L)?(com\\.belviren\\.|java\\.(lang|util)\\.)[\\w.$]+;?|\\[+[BCDFIJSZ]");
	
	/**
	 * Chooses only the format that packHistory writes, since reading accepts both headers. It is
	 * volatile so a setPackXml call on one thread is seen by others.
	 */
	private static volatile boolean packXml = getPackXml();
	
	/**
	 * Resolves class metadata for MDAObjectFromTree when an XML action string is turned into an
	 * Action; it is built from the package that holds Action.
	 */
	private static MDAMetaProvider metaProvider = 
		new DefaultMDAMetaProvider(new PackageMeta[] { Action.getClassMetaStatic().getPackageMeta() });
		
	/** The maximum number of minutes that a previously cached date/time
	 *  cache will remain valid.
	 */
	public static final int MAX_CACHED_TIME_DIFFERENCE_MINUTES = 5;
	
	private static final String NODE_UL = "UL";
	
	private static final String CODE_NOTHING_RECOGNIZED = "NothingRecognized";
	
	private static final String NODE_WARNING = "Warning";
	
	private static final String NODE_CODE = "Code";
	
	private static final String NODE_PG = "pg";
	
	/**
	 * State key for the client time string kept across turns for the sequence described at
	 * getClientDateTime; startTaskCleanup writes it and initCachedDateTime reads it.
	 */
	private static final String KEY_DATE_TIME_CACHE = "date_time_cache";
	
	/**
	 * Only ever stored as "false"; a missing key reads as true in getContactClearCache.
	 */
	private static final String KEY_CONTACT_CLEAR_CACHE = "contact_clear_cache";

	/**
	 * Holds "start,end" as written by addListPositionGoal, and is read back by getListPosition
	 * when the client sends no position.
	 */
	private static final String KEY_LIST_POSITION = "list_position";
	
    /**
     * The constructor moves this value into lastPrompt and removes it. It therefore survives into
     * the next packed state only if addPromptGoal sets it again this turn.
     */
    private static final String KEY_PROMPT = "prompt";
    
	/**
	 * Null means a non-DM flow: nothing is unpacked, and processRecognition, processEvents and
	 * close take their no-config branches.
	 */
	private DialogManagerConfig config;
	
	/**
	 * Inbound client state; close replaces it with the newly packed bytes.
	 */
	private byte[] stateBytes;
	
	/**
	 * Working copy of the newest State from history, or a new State when none could be used.
	 */
	private State state;
	
	/**
	 * Outgoing field ID; finishGoals turns a non-null value into a FieldIdGoal.
	 */
	private String fieldId;
	
	/**
	 * Set by close; assertNotClosed then rejects recognition, goals, events and a second close.
	 */
	private boolean closed = false;
	
	private List<Goal> goalList = new ArrayList<Goal>();
	
	private boolean goalsFinished = false;
	
	/**
	 * OR-ed from the flag of every NLG goal added this turn; when true, finishGoals appends a
	 * ListenGoal. A NothingRecognized warning resets it to false.
	 */
	private boolean autoListen = false;
	
	private String incomingFieldId;
	
	private DateTime clientDateTime;
	
	/**
	 * Time returned by getClientDateTime, chosen in initCachedDateTime and refreshed by
	 * startTaskCleanup.
	 */
	private DateTime cachedDateTime;
	
	private boolean needRecognition = true;
	
	/**
	 * True when init had to build a new State, because none was unpacked or the unpacked one had
	 * no active path.
	 */
	private boolean stateWasReset = false;
	
	/**
	 * All parses of the latest processed utterance, in input order.
	 */
	private List<Parse> parses = new ArrayList<Parse>();
	
	/**
	 * The parse that managers act on. processRecognition sets it to the first parse, and
	 * setActiveParse can replace it.
	 */
	private Parse activeParse;
	
	private Map<String,String> capabilityMap;
	
	/**
	 * Starts true and is cleared whenever the turn is left to something other than the dialog
	 * manager; a NothingRecognized warning sets it back to true.
	 */
	private boolean isDialogManagerFlow = true;
	
	/**
	 * Set when the top manager asks for passthrough; finishGoals then keeps only FieldIdGoal and
	 * PassthroughGoal entries.
	 */
	private boolean isPassthrough = false;

	/**
	 * Set when there was no recognition, a NothingRecognized warning, or no utterance; it keeps
	 * maybeSendIncompleteWidget from acting.
	 */
	private boolean recognitionNotProcessed = false;
	
	private boolean annotateContacts = false;
	
	private String softwareVersion = null;
	
	/**
	 * Set by resetToTop. After that, setActiveForm ignores calls for the rest of the turn.
	 */
	private boolean wasResetToTop = false;
	
	/**
	 * Null until the client sets it or getListPosition fills it lazily.
	 */
	private ListPosition listPosition = null;
	
	/**
	 * Boxed so that null can mean the client sent no size; getListSize then fills in a default.
	 */
	private Integer listSize;
		
	/**
	 * Once a ListPositionGoal is added, later list or query goals no longer erase the stored list
	 * position.
	 */
	private boolean addedListPositionGoal = false;
	
	private String lastPrompt;
	
	/** An optional dialog mode (like "car mode") to append to template IDs. */
	private String dialogMode;
	
	/** The dialog history, including pending and completed queries. */
	private History history;
		
	/**
	 * Set by disableIncompleteWidget; it blocks the widget in maybeSendIncompleteWidget for this
	 * turn.
	 */
	private boolean disableIncompleteWidget = false;

	/**
	 * Creates a DMContext object.
	 * @param config Dialog manager configuration for the app.
	 * @param dialogStateBytes State passed to and from the client.
	 * @param incomingFieldId ID of the field being edited. 
	 * @param capabilityMap Capabilities passed in from the client.
	 */
	public DMContext(DialogManagerConfig config, byte[] dialogStateBytes, 
			String incomingFieldId, DateTime clientDateTime, 
			Map<String,String> capabilityMap)
	{
		this.config = config;
		stateBytes = dialogStateBytes;
		this.incomingFieldId = incomingFieldId;
		this.clientDateTime = clientDateTime;
		this.capabilityMap = capabilityMap;
		if (logger.isDebugEnabled()) {
			logger.debug("capability map = " + capabilityMap);
		}
		// The order matters here. unpackHistory fills history, init derives state from it, and
		// only then can the cached time and the stored prompt be read from state.
		if (config != null) {
			boolean loadedHistory = unpackHistory();
			if (!loadedHistory && logger.isInfoEnabled()) {
				logger.info("reset dialog state");
			}
			init();
			initCachedDateTime();
			lastPrompt = state.getKeyValue(KEY_PROMPT);
			state.removeKeyValue(KEY_PROMPT);
			if (logger.isDebugEnabled()) {
				logger.debug("start state: " + state);
				logger.debug("pending queries: " + getPendingQueries());
			}
		} else {
			// With no config there is no history or state. close later packs an empty History only
			// if the client sent no bytes.
			isDialogManagerFlow = false;
			if (logger.isInfoEnabled()) {
				logger.info("no config: non-DM flow");
			}
		}
	}
	
	/**
	 * Keeps the cached time unless cachedDateTime.minutesUntil(clientDateTime) exceeds
	 * MAX_CACHED_TIME_DIFFERENCE_MINUTES. A value of 5 keeps the cache, while 6 replaces it with
	 * the client time. This needs state, so it runs after init.
	 */
	private void initCachedDateTime() 
	{
		String cachedDateTimeString = state.getKeyValue(KEY_DATE_TIME_CACHE);
		if (cachedDateTimeString != null) {
			cachedDateTime = DateTime.fromClientTime(cachedDateTimeString);
			if (cachedDateTime.minutesUntil(clientDateTime) > DMContext.MAX_CACHED_TIME_DIFFERENCE_MINUTES) {
				cachedDateTime = clientDateTime;
			}
		} else {
			cachedDateTime = clientDateTime;
		}
	}
	
	/*************************************************************************
	 * Dialog mode
	 *************************************************************************/
	
	/**
	 * Set the dialog mode (like "car mode") to append to template ID's.
	 */
	public void setDialogMode(String dialogMode) 
	{
		this.dialogMode = dialogMode;
	}
	
	/**
	 * Get the dialog mode (like "car mode") to append to template ID's.
	 */
	public String getDialogMode() 
	{
		return dialogMode;
	}
	
	/**
	 * Returns "/mode" when a mode is given, else the fallback. modeConversion passes "" so that no
	 * mode strips the suffix, while getDialogSuffix() passes null.
	 */
	private String getDialogSuffix(String mode, String modeLess)
	{
		return (mode != null) ? "/" + mode : modeLess;
	}
	
	/**
	 * If a dialog mode was set, then return it as a "/mode" suffix.
	 * Otherwise return null.
	 */
	public String getDialogSuffix()
	{
		return getDialogSuffix(dialogMode, null);
	}
	
	/**
	 * Returns the string unchanged when either argument is null; "confirm" with mode "car" gives
	 * "confirm/car".
	 */
	private static String appendSuffix(String string, String suffix)
	{
		if ((string != null) && (suffix != null)) {
			string += "/" + suffix;
		}
		return string;
	}
	
	public String appendDialogSuffix(String string)
	{
		return appendSuffix(string, dialogMode);
	}
	
	/**
	 * Append the dialog mode to the template ID
	 * @return new template ID
	 */
	public String appendTemplateSuffix(String string) 
	{
		return appendSuffix(string, dialogMode);
	}
	
	/**
	 * @param softwareVersion Client software version.
	 */
	public void setSoftwareVersion(String softwareVersion) 
	{
		this.softwareVersion = softwareVersion;
		
		// Touches annotateContacts only when the config sets a minimum version. A null client
		// version then turns annotations off; otherwise they are on when compareVersions reports
		// the client at or above the minimum. This needs a non-null config.
		String contactAnnotateMinSoftwareVersion = config.getContactAnnotateMinSoftwareVersion();
		if (contactAnnotateMinSoftwareVersion != null) {
			setAnnotateContacts((softwareVersion != null) 
					&& (WorkflowManager.compareVersions(softwareVersion, contactAnnotateMinSoftwareVersion) >= 0));
		}
	}
	
	/**
	 * Returns the client software version.
	 */
	public String getSoftwareVersion() 
	{
		return softwareVersion;
	}
	
	/**
	 * Sets an indicator of whether the client software supports contact annotations.
	 */
	public void setAnnotateContacts(boolean annotateContacts)
	{
		this.annotateContacts = annotateContacts;
	}
	
	/**
	 * Returns an indicator of whether the client software supports contact annotations.
	 */
	public boolean getAnnotateContacts()
	{
		return annotateContacts;
	}
	
	/*************************************************************************
	 * Handling Recognition
	 *************************************************************************/
	
	/**
	 * Clears any confirm state left over when the top-level state is set.
	 */
	public void setupTopLevelState()
	{
		// Only logs when a confirm-cancel or confirm-execute value is present; the confirm value
		// is cleared in every case.
		if (isConfirmCancel() || isConfirmExecute()) {
			if (logger.isInfoEnabled()) {
				logger.info("clearing extraneous confirm state: " + state.getConfirm());
			}
			clearConfirm();
		}
		
		clearConfirm();
	}
	
	/**
	 * Starts a task that is not handled by the dialog manager and drops
	 * all goals collected so far.
	 */
	public void startOutsideTask(Parse parse)
	{		
		// Marks the turn as non-DM, records the parse type as a new task in history, then drops
		// all goals gathered so far and the field ID. finishGoals will therefore emit no
		// FieldIdGoal unless one is set again.
		isDialogManagerFlow = false;
		startOutsideTask(parse.getType());
		
		goalList.clear();
		goalsFinished = true;
		fieldId = null;
	}
	
	/** Retrieve the current date/time.  This returns a cached date/time
	 *  (if the cache is valid) to support sequences like this:
	 *  
	 *  - listen: "Play some song"
	 *  - force disambiguation
	 *  - listen: "Play the second one"
	 *  
	 *  If the cache is invalid we always return the client date/time.
	 */
	public DateTime getClientDateTime()
	{
		return cachedDateTime;
	}
	
	/**
	 * Set whether we need recognition.
	 */
	public void setNeedRecognition(boolean needRecognition)
	{
		this.needRecognition = needRecognition;
	}
	
	/**
	 * Returns whether we need recognition.
	 */
	public boolean getNeedRecognition()
	{
		return needRecognition;
	}
	
	/**
	 * Processes a recognition.
	 * @param recognition Recognition results.
	 */
	public void processRecognition(MNode recognition)
	{
		processRecognition(recognition, null);
	}
	
	/**
	 * Processes a recognition.
	 * @param nluAction Recognition results as an Action.
	 */
	public void processRecognition(Action nluAction)
	{
		processRecognition(null, nluAction);
	}
	
	/**
	 * Processes a recognition.
	 * @param nluActionString Recognition results as an XML string.
	 */
	public void processRecognition(String nluActionString) throws Exception
	{
		// Decodes the string as UTF-8 XML into an MNode tree, then maps the tree to an Action
		// through metaProvider. Decode or mapping failures reach the caller.
		Codec codec = XMLCodec.getInstance();
		
		InputStream bais = new ByteArrayInputStream(nluActionString.getBytes("UTF-8"));
		MNode root = codec.decode(bais);
		bais.close();
		
		Action action = (Action)MDAObjectFromTree.loadObjectFromTree(root,metaProvider);
		processRecognition(action);
	}
	
	/**
	 * Takes a recognition tree, an Action, or both; when both are given the tree supplies the
	 * utterance and parses. A NothingRecognized warning stops early. So does a non-DM field ID
	 * that the top manager neither treats as top level nor might hijack. Otherwise the utterance
	 * is extracted and the parses rebuilt. The top manager then chooses passthrough, handling by
	 * the active form's manager, or leaving the turn.
	 */
	public void processRecognition(MNode recognition, Action nluAction)
	{
		if ((recognition == null) && (nluAction == null)) {
			if (logger.isInfoEnabled()) {
				logger.info("no recognition MNode");
			}
			recognitionNotProcessed = true;
		} else {
			assertNotClosed();
			
			// A NothingRecognized warning keeps the incoming fieldId and ends processing.
			if (recognition != null) {
				// Checks the trimmed Code text of every Warning element found anywhere in the
				// tree.
				List<MNode> warningNodes = recognition.findChildrenRecursive(NODE_WARNING);
				for (Iterator<MNode> iWarning = warningNodes.iterator(); iWarning.hasNext(); ) {
					MNode warningNode = iWarning.next();
					MNode codeNode = warningNode.getChildWithName(NODE_CODE);
					String code = codeNode.getTextChildNodeValue().trim();
					if (logger.isInfoEnabled()) {
						logger.info("rec warning code: " + code);
					}
					if (CODE_NOTHING_RECOGNIZED.equals(code)) {
						if (logger.isDebugEnabled()) {
							logger.debug("handling " + code + " by generating FieldIdGoal = "
								+ incomingFieldId);
						}
						
						// Returning here keeps the DM flow but turns off auto-listen and re-sends
						// the incoming field ID, which finishGoals emits as a FieldIdGoal so the
						// client stays on the same field.
						isDialogManagerFlow = true;
						autoListen = false;
						fieldId = incomingFieldId;
						recognitionNotProcessed = true;						
						return;
					}
				}
			}
			
			if (config == null) {
				isDialogManagerFlow = false;
			} else {
				TopFormManager topManager = config.getTop();
				boolean isDmFieldId = (incomingFieldId != null)
					&& config.getDmFieldIdPattern().matcher(incomingFieldId).matches();
				boolean isSpecialTopLevelFieldId = (incomingFieldId != null)
					&& topManager.isTopLevelFieldId(incomingFieldId);
				
				// Only a non-DM field ID can end the turn here; a null field ID always continues.
				if ((incomingFieldId != null) && (!isDmFieldId)) {
					boolean mightHijack = topManager.mightHijack(incomingFieldId);
					if (!isSpecialTopLevelFieldId && !mightHijack) {
						isDialogManagerFlow = false;
						return;
					}
				}
		
				String utterance;
				if (recognition != null) {
					utterance = extractUtterance(recognition);					
				} else {
					utterance = extractUtterance(nluAction);
				}
				
		        // With no utterance nothing below runs, so the pending queries from history are
		        // kept.
		        if (utterance == null) {
		            recognitionNotProcessed = true;
		        } else {
		            // Old parses and pending queries are cleared before the new parses are built,
		            // so managers see only this recognition's results.
		            parses.clear();		     
		            activeParse = null;
		            clearPendingQueries();
		            
		            if (recognition != null) {
		                // Each pg element becomes one Parse carrying the same utterance; an Action
		                // yields exactly one Parse.
		                List<MNode> pgs = recognition.findChildrenRecursive(NODE_PG);
		                for (Iterator<MNode> iPg = pgs.iterator(); iPg.hasNext(); ) {
		                    MNode pg = iPg.next();
		                    parses.add(new Parse(pg, utterance));
		                }
		            } else { 
		                Parse parse = new Parse(nluAction);
		                parses.add(parse);
		            }
		        
		            if (parses.size() > 0) {
		            	// Set top parse.
		            	activeParse = parses.get(0);
		            }
		        
		            if (logger.isDebugEnabled()) {
		            	logger.debug("top parse: " + activeParse);
		            }
		        
		            // For a special top-level field ID, the top manager may skip the DM for this
		            // parse type; otherwise that field ID forces the reset to the top form below.
		            boolean treatFieldIdAsTopLevel = false;
		            if (isSpecialTopLevelFieldId) {
		            	if (topManager.isSkipParseType(incomingFieldId, activeParse.getType())) {
		            		if (logger.isInfoEnabled()) {
			            		logger.info("skipping DM because of fieldId " 
				            			+ incomingFieldId + " and parseType " + activeParse.getType());
			            	}
			            	isDialogManagerFlow = false;
			            	return;
		            	}
		            	treatFieldIdAsTopLevel = true;
		            }
		        
		            // Passthrough is checked before hijacking. It adds a PassthroughGoal, and
		            // finishGoals later removes every other goal except FieldIdGoal.
		            if (topManager.doPassthrough(this)) {
			            if (logger.isInfoEnabled()) {
			            	logger.info("DM passthrough for fieldId=" 
			            			+ getIncomingFieldId() + " and parseType=" + getActiveParse().getType());
			            }
		            	isDialogManagerFlow = false;
		            	isPassthrough = true;
		            	
		            	addGoal(new PassthroughGoal());
		            } else {
			            // The DM takes the turn for a DM field ID, a special top-level field ID,
			            // or a parse the top manager will hijack. The utterance goal is added
			            // first, so it precedes anything the managers add.
			            if ((isDmFieldId || isSpecialTopLevelFieldId) || topManager.willHijackParse(this)) {
			            	addUtteranceGoal(utterance);		            	
			                
			                if (state != null) {
			                	// modeConversion may rename the active task form to match the
			                	// current dialog mode, so the active path read next already
			                	// carries the new suffix.
			                	modeConversion();
			                    String activePath = state.getActivePath();
			                    if (logger.isDebugEnabled()) {
			                        logger.debug("active: " + activePath);
			                    }
			                    IForm active = state.getActiveForm();
			                    if (active != null) {
			                    	// When the top manager hijacks the parse, it handles the parse
			                    	// itself and nothing below runs.
			                    	if (!hijack(topManager)) {
				                        IFormManager activeManager = topManager.dereferencePath(activePath);
				                        // Because && binds tighter than ||, this resets to top in
				                        // two cases. One is a special top-level field ID. The
				                        // other is an incoming ID equal to the top manager's field
				                        // ID while a deeper manager is active.
				                        if (treatFieldIdAsTopLevel || 
				                        		(topManager.getFieldId().equals(getIncomingFieldId()))
				                        		&& (activeManager != topManager)) {
				                        	if (logger.isDebugEnabled()) {
				                        		logger.debug("resetting to top level because fieldId " 
				                        			+ getIncomingFieldId());
				                        	}
				                        	activeManager = topManager;
				                        	active = active.getTop();
				                            setActiveForm(active);
				                            fieldId = topManager.getFieldId();
				                        } else {
				                            // Set the fieldId to a compatible value if needed.
				                            setSaneFieldId(activeManager);
				                        }
				                        // A tree without pg elements leaves no active parse, and
				                        // then no manager is called; an Action always yields one.
				                        if (activeParse != null) {
						                    activeManager.processParse(this, active);
				                        }
			                    	}
			                    }
			                }
			            } else {
			            	isDialogManagerFlow = false;
			            }
		            }
		        }
			}
		}
    }
	
	/**
	 * Passes the top of the active form tree, not the active form itself, to the top manager.
	 */
	private boolean hijack(TopFormManager topManager)
	{
		return topManager.hijackParse(this, state.getActiveForm().getTop());
	}
	
	public void setSaneFieldId(IFormManager manager)
	{
		// Leaves a null or compatible incoming field ID alone; otherwise the outgoing field ID
		// becomes the manager's recursive field ID. Compatible means equal to that ID, or accepted
		// by the manager or by any slot manager at any depth.
		String incomingFieldId = getIncomingFieldId();
		if (incomingFieldId != null) {
			String myFieldId = manager.getFieldIdRecursive();
			if (!incomingFieldId.equals(myFieldId)
					&& !DMContext.anyCompatibleFieldId(manager, incomingFieldId)) {
				logger.warn("incompatible fieldId (" + incomingFieldId + "): setting to " + myFieldId);
				setFieldId(myFieldId);
			}
		}
	}
	
	private static boolean anyCompatibleFieldId(IFormManager manager, String incomingFieldId)
	{
		// Depth-first. It returns true as soon as the manager or any descendant slot manager
		// accepts the ID; a rejecting manager with no slots returns false.
		boolean compatible = true;
		
		if (!manager.compatibleFieldId(incomingFieldId)) {
			compatible = false;
			for (IFormManager slotManager : manager.getSlots()) {
				compatible = DMContext.anyCompatibleFieldId(slotManager, incomingFieldId);
				if (compatible) {
					break;
				}						
			}
		} 
				
		return compatible;
	}  	  
	
	private void assertNotClosed()
	{
		if (closed) {
			throw new RuntimeException("closed");
		}
	}
	
	/**
	 * Takes the first UL element found and assembles the words of its c child. With no UL or no c
	 * child it returns null, which processRecognition treats as no utterance.
	 */
	private String extractUtterance(MNode root)
	{
		String s = null;
		
		List<MNode> uls = root.findChildrenRecursive(NODE_UL);
			
		if (uls.size() > 0) {
			MNode ul = uls.get(0);
			MNode c = ul.getChildWithName("c");
			if (c != null) {
				s = VPathUtil.assembleStringFromWords(c);						
		    }
		}
		
		return s;
	}
	
	/**
	 * Uses the value of the first param named "utterance", or null when none exists.
	 */
	private String extractUtterance(Action nluAction)
	{
		String s = null;
		
		for (ActionParam param : nluAction.getParams()) {
			if ("utterance".equals(param.getName())) {
				s = param.getValue();
				break;
			}
		}
		
		return s;
	}
	
	private void modeConversion()
	{
		// Renames the active task so its "/mode" suffix matches dialogMode, and keeps the change
		// only if the config has a form at the renamed path. Path "call/car.contact" with no
		// dialog mode gives task "call/car", mode "car", base "call" and new name "call". Without
		// a form at the new path the old name is restored. An empty path means the top form and is
		// left alone.
		String activePath = state.getActivePath();		
        if (!"".equals(activePath)) {        
        	String activeTask = DMContext.getTaskName(activePath);
        	String activeMode = DMContext.getMode(activeTask);
        	
        	if (!Objects.equal(activeMode, dialogMode)) {
        		String activeName = getName(activeTask);
        		Form activeTaskForm = (Form)state.getActiveForm().getTop().dereferencePath(activeTask);
        		String origName = activeTaskForm.getName();
        		String newSuffix = getDialogSuffix(dialogMode, "");
        		String newName = activeName + newSuffix;
        		activeTaskForm.setName(newName);
        		String newActivePath = state.getActiveForm().getPath();
        		if (config.getTop().dereferencePath(newActivePath) != null) {
        			state.setActivePath(newActivePath);
        		} else {
        			activeTaskForm.setName(origName);
        		}
        	}	
        }
	}
	
	private static String getTaskName(String path)
	{
		String name = null;
		
		// Text before the first '.', or the whole path; "a.b.c" gives "a".
		int i = path.indexOf('.');
		if (i != -1) {
			name = path.substring(0, i);
		} else {
			name = path;
		}
		
		return name;
	}
	
	private static String getName(String taskName)
	{
		String name = null;
		
		// Text before the first '/'; "call/car" gives "call", and "call" stays "call".
		int i = taskName.indexOf('/');
		if (i != -1) {
			name = taskName.substring(0, i);
		} else {
			name = taskName;
		}
		
		return name;
	}
	
	private static String getMode(String taskName)
	{
		String mode = null;
		
		// Text after the first '/', or null when there is none; "call/car" gives "car".
		int i = taskName.indexOf('/');
		if (i == -1) {
			// No mode.
		} else {
			mode = taskName.substring(i + 1);
		}
		
		return mode;
	}
	
	/*************************************************************************
	 * Setters and getters
	 *************************************************************************/
	
	public void setActiveForm(IForm form)
	{
		if (!wasResetToTop) {
			state.setActiveForm(form);
		}
	}
	
	public IForm getActiveForm()
	{
		return state.getActiveForm();
	}
	
	public void setFieldId(String fieldId)
	{
		this.fieldId = fieldId;
	}
	
	public String getFieldId()
	{
		return fieldId;
	}
	
	public String getIncomingFieldId()
	{
		return incomingFieldId;
	}
	
	public List<Parse> getParses()
	{
		return parses;
	}
	
	public void setActiveParse(Parse activeParse)
	{
		this.activeParse = activeParse;
	}
	
	public Parse getActiveParse()
	{
		return activeParse;
	}
	
	public State getState()
	{
		return state;
	}
	
	private void addToHistory(HistoryItem item)
	{
		history.getItems().add(item);
	}
	
	private void startTaskCleanup(boolean clearCachedDateTime)
	{
		// Empties the whole history item list, including earlier States, and clears candidates.
		// With clearCachedDateTime the cache becomes this turn's client time and is stored in
		// state, where the next turn's initCachedDateTime finds it.
		List<HistoryItem> historyItems = history.getItems();
		historyItems.clear();
		if (clearCachedDateTime) {
			cachedDateTime = clientDateTime;
			state.setKeyValue(KEY_DATE_TIME_CACHE, cachedDateTime.getClientDateTime());
		}
		state.setCandidates(null);
	}
	
	public void startOutsideTask(String parseType)
	{
		if (logger.isInfoEnabled()) {
			logger.info("starting outside task for parse type: " + parseType);
		}
		
		// An outside task starts from the top form, so a deeper active form is replaced first.
		if (state.getActiveForm() != state.getTop()) {
			if (logger.isInfoEnabled()) {
				logger.info("bad active form for outside task: " + state.getActiveForm().getName()
					+ " - resetting to top");
			}
			state.setActiveForm(state.getTop());
		}
		
		startTaskCleanup(true);
		
		StartDialogHistoryItem item = new StartDialogHistoryItem();
		item.setTaskName(parseType);
		addToHistory(item);
	}
	
	public void startTask(String taskName, boolean clearCachedDateTime)
	{
		if (logger.isInfoEnabled()) {
			logger.info("starting task: " + taskName);
		}
		
		// Unlike startOutsideTask, this leaves the active form where it is, may keep the cached
		// time, and also clears disambiguation through FormManager.
		startTaskCleanup(clearCachedDateTime);
		
		StartDialogHistoryItem item = new StartDialogHistoryItem();
		item.setTaskName(taskName);
		addToHistory(item);
		
		FormManager.clearDisambig(this);
	}	
	
	private void addUtteranceGoal(String text)
	{
		UtteranceGoal goal = new UtteranceGoal();
		goal.setText(text);
		this.addGoal(goal);
	}
	
	/**
	 * Removes all UtteranceGoals from the goal list.
	 */
	public void removeUtteranceGoal()
	{
		// Removal goes through the iterator so the list can change while it is walked.
		for (Iterator<Goal> iGoal = goalList.iterator(); iGoal.hasNext(); ) {
			Goal goal = iGoal.next();
			if (goal instanceof UtteranceGoal) {
				iGoal.remove();
			}
		}
	}
	
	/** Add a prompt goal.
	 * 
	 * @param template An NLG template ID, e.g. "field-name-prompt".
	 *   
	 * @param templateForm The form to substitute into the prompt
	 *   template.
	 *   
	 * @param fieldId Explicitly-set field ID for this turn; if null the
	 *   current field ID is left unchanged.
	 *   
	 * @param autoListen Whether a ListenGoal should be added when the goals
	 *   are finished.
	 */
	public void addPromptGoal(String template, IForm templateForm, String fieldId, boolean autoListen)
	{
		// A null template throws before anything is added or stored. Otherwise the goal is added,
		// the field ID changes only when given, and the template is stored so the next turn's
		// getLastPrompt returns it.
		this.addNlgGoal(new PromptGoal(), template, templateForm, autoListen);
		if (fieldId != null) {
			setFieldId(fieldId);
		}
		state.setKeyValue(KEY_PROMPT, template);
	}
	
	/** Add a QueryGoal.
	 * 
	 * @param goal The query Goal class to add.
	 * @param clearCache Value for the goal's clearCache flag.
	 * 
	 */
	public void addQueryGoal(QueryGoal goal, boolean clearCache)
	{
		// The query is registered as pending in history before it joins the goal list, so
		// maybeSendIncompleteWidget sees a pending query and stays silent. An AppointmentQueryGoal
		// also stores false for the contact clear-cache flag.
		goal.setClearCache(clearCache);
		addPendingQuery(goal);
		addGoal(goal);
		if (goal instanceof AppointmentQueryGoal) {
			setContactClearCache(false);
		}
	}
	
	public void addTaskGoal(String name, boolean confirm, boolean execute, IForm form)
	{
		TaskGoal goal = new TaskGoal();
		goal.setName(name);
		goal.setConfirm(confirm);
		goal.setExecute(execute);
		goal.setForm(form);
		this.addGoal(goal);
	}
	
	public void addListPositionGoal(ListPositionGoal goal)
	{
		// The flag is set before addGoal, so neither this goal nor later list or query goals erase
		// the position just stored; indexes 10 and 15 are stored as "10,15".
		addedListPositionGoal = true;
		state.setKeyValue(KEY_LIST_POSITION, 
				goal.getStartIndex() + "," + goal.getEndIndex());
		addGoal(goal);
	}
	
	public void finishGoals()
	{
		assertNotClosed();
		// The incomplete-widget check runs first, so anything the active manager adds there comes
		// before the FieldIdGoal and ListenGoal appended here. In passthrough mode everything
		// except field-ID and passthrough goals is then removed, a ListenGoal included.
		maybeSendIncompleteWidget();
		if (fieldId != null) {
			FieldIdGoal goal = new FieldIdGoal();
			goal.setFieldId(fieldId);
			addGoal(goal);
		}
		if (autoListen) {
			addGoal(new ListenGoal());
		}
		if (isPassthrough) {
			for (Iterator<Goal> i = goalList.iterator(); i.hasNext(); ) {
				Goal goal = i.next();
				if (!((goal instanceof FieldIdGoal) || (goal instanceof PassthroughGoal))) {
					i.remove();
				}
			}
		}
		goalsFinished = true;
	}
	
	private void maybeSendIncompleteWidget()
	{
		// Acts only for a DM turn with a state, no pending queries, a processed recognition and no
		// disable request; the active form's manager then decides what to send.
		if (isDialogManagerFlow
				&& (state != null)
				&& getPendingQueries().isEmpty()
				&& !recognitionNotProcessed
				&& !disableIncompleteWidget) {
			IForm active = state.getActiveForm();
			if (active != null) {
				TopFormManager topManager = config.getTop();
		        IFormManager activeManager = topManager.dereferencePath(active.getPath());
		        activeManager.maybeSendIncompleteWidget(this, active);
			}
		}
	}
	
	public List<Goal> getGoals()
	{
		if (!goalsFinished) {
		}
		// Returns a read-only view of the live list, so goals added later show through it.
		return Collections.unmodifiableList(goalList);
	}
	
	private void addNlgGoal(NlgGoal goal, String template, IForm templateForm, boolean autoListen)
	{
		if (template == null) {
			throw new IllegalArgumentException("template == null");
		}
		
		// With mode "car", template "greet" becomes "greet/car,greet", listing the mode-specific
		// ID first. A template already ending in "/car" is left as is. The goal gets
		// templateForm.copy() rather than the form itself.
		String suffix = getDialogSuffix();
		if (suffix != null && !template.endsWith(suffix)) {
    		template += suffix + "," + template;
		}
		goal.setTemplate(template);
		goal.setTemplateForm(templateForm.copy());
		this.autoListen |= autoListen;
		addGoal(goal);
	}
		
	public void addGoal(Goal goal)
	{
		assertNotClosed();
		goalList.add(goal);
		// A ListGoal or QueryGoal drops the stored list position unless a ListPositionGoal was
		// added earlier this turn. The next turn without a client position then falls back to the
		// default.
		if (!addedListPositionGoal && ((
				(goal instanceof ListGoal) 
				|| (goal instanceof QueryGoal)))) {
			state.removeKeyValue(KEY_LIST_POSITION);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("added goal: " + goal);
		}
	}
	
	public void cancel(IFormManager formManager, IForm form)
	{
		assertNotClosed();
		// Replaces the whole form tree with a fresh top form from the config, clears
		// disambiguation and adds a DialogCancelGoal. Unlike resetToTop, it bypasses the
		// wasResetToTop check and leaves the history alone.
		IFormManager topManager = config.getTop();		
		IForm topForm = topManager.createForm();
		state.setTop(topForm);
		state.setActiveForm(topForm);
		FormManager.clearDisambig(this);
		
		addGoal(new DialogCancelGoal());
	}
	
	public void clearConfirm()
	{
		// The confirm value is a single string in State: "execute", "cancel" or null.
		state.setConfirm(null);
	}
	
	public void setConfirmExecute()
	{
		state.setConfirm("execute");
	}
	
	public void setConfirmCancel()
	{
		state.setConfirm("cancel");
	}
	
	public boolean isConfirmExecute()
	{
		return "execute".equals(state.getConfirm());
	}
	
	public boolean isConfirmCancel()
	{
		return "cancel".equals(state.getConfirm());
	}
	
	/*************************************************************************
	 * Handling queries
	 *************************************************************************/
	
	private void addPendingQuery(QueryGoal queryGoal)
	{
		history.addPendingQuery(queryGoal);
	}
	
	public QueryGoal peekQuery()
	{
		return history.peekQuery();
	}
	
	private List<QueryGoal> getPendingQueries()
	{
		return history.getPendingQueries();
	}
	
	public CompletedQuery completeQuery(QueryEvent queryEvent, Class<? extends QueryGoal> queryClass)
	{
		return history.completeQuery(queryEvent, queryClass);
	}
	
	public void clearPendingQueries() 
	{
		history.clearPendingQueries();
	}
	
	public void clearQueriesByType(Class<? extends QueryGoal> queryClass)
	{
		history.clearQueriesByType(queryClass);
	}
	
	public void clearQueries()
	{
		clearQueriesByType(QueryGoal.class);
	}
	
	/*************************************************************************
	 * Managing state
	 *************************************************************************/
	
	private void init()
	{
		// A null history means nothing usable was unpacked, so a new History is made and state
		// stays null; otherwise the newest State in the history is taken.
		if (history == null) {
			// No usable history was unpacked.
			history = new History();
		} else {
			state = fetchState();
		}
		
		//Attempt to protect against invalid state being passed 
		// by the client.
		if ((state != null) && (state.getActivePath() == null)) {
			logger.warn("DMContext received with invalid activePath component.");
			state = null;
		}
		
		// On a fresh start the new top form serves as both top and active form, and preSerialize
		// runs on the State right away.
		if (state == null) {
			stateWasReset = true;
			
			state = new State();
			IForm topForm = config.getTop().createForm();
			state.setTop(topForm);
			state.setActiveForm(topForm);
			state.preSerialize();
		} else {
			// A reused State is worked on as a copy, and the config's top manager unprunes its
			// form tree before any manager sees it.
			state = state.copy();
			config.getTop().unprune(state.getTop());
		}
	}
	
	public State fetchState() 
	{
		// Walks the history backwards and returns the last item that is a State, or null when
		// there is none.
		State result = null;
		List<HistoryItem> items = history.getItems();
		ListIterator<HistoryItem> i = items.listIterator(items.size());
		while (i.hasPrevious()) {
			HistoryItem item = i.previous();
			if (item instanceof State) {
				result = (State)item;
				break;
			}
		}
		return result;
	}	
	
	public CompletedQuery fetchCompletedQuery(QueryGoal queryGoal)
	{
		// Linear search comparing query goals with equals; it returns null when no completed query
		// matches.
		CompletedQuery query = null;		
		for (Iterator<CompletedQuery> i = history.getCompletedQueries().iterator(); i.hasNext(); ) {
			query = i.next();
			if (queryGoal.equals(query.getQueryGoal())) {
				break;
			}
			query = null;
		}
		return query;
	}		
	
	public QueryEvent fetchQueryEvent(Class<? extends QueryEvent> eventClass)
	{
		// Returns the event of the first completed query whose event is of eventClass or a
		// subclass; it returns null when none matches or the list is empty.
		QueryEvent event = null;
		for (CompletedQuery query : history.getCompletedQueries()) {
			event = query.getQueryEvent();
			if (eventClass.isAssignableFrom(event.getClass())) {
				break;
			}
			event = null;
		}
		return event;
	}
	
	public boolean stateWasReset()
	{
		return stateWasReset;
	}
	
	public String getCapabilityValue(String capability)
	{
		// Needs a non-null capability map; an unknown capability gives null.
		return capabilityMap.get(capability);
	}
	
	private boolean unpackHistory()
	{
		// Returns false and leaves history null for missing bytes, fewer than four bytes, an
		// unknown header, or any exception while decompressing or decoding; init then starts a new
		// History. Both formats read the bytes after the four-byte header as one gzip stream.
		history = null;
		
		boolean loaded;
		
		if ((stateBytes == null)
				|| (stateBytes.length < STATE_VERSION_SER.length)) {
			if (logger.isInfoEnabled()) {
				if (stateBytes == null) {
					logger.info("dialog state bytes = null");
				} else {
					if (logger.isDebugEnabled()) {
						logBytes(stateBytes);
					} else {
						logger.info("dialog state bytes: " + stateBytes.length);
					}
				}
			}
			loaded = false;
		} else {
			if (logger.isDebugEnabled()) {			
				String stateEncoded = Base64.encodeToString(stateBytes, Base64.NO_WRAP);
				logger.debug("Inbound DM State: " + stateEncoded);
			}
			
			// Copies exactly the header length, which the length check above guarantees is
			// present.
			byte[] versionBytes = Arrays.copyOf(stateBytes, STATE_VERSION_SER.length);
			boolean matchSerialized = Arrays.equals(versionBytes, STATE_VERSION_SER);
			boolean matchXml = Arrays.equals(versionBytes, STATE_VERSION_XML);
			
			if (!(matchSerialized || matchXml)) {
				if (logger.isInfoEnabled()) {
					logger.info("dialog state bytes: non-matching version");
				}
				if (logger.isDebugEnabled()) {
					logBytes(stateBytes);
				}
				loaded = false;
			} else {
				try {
					InputStream stateStream = new ByteArrayInputStream(stateBytes,
						STATE_VERSION_SER.length,
						stateBytes.length - STATE_VERSION_SER.length);

					if (matchXml) {
						if (logger.isDebugEnabled()) {
							logger.debug("unpacking XML serialization");
						}

						InputStream gzipStream = new GZIPInputStream(stateStream);
						history = History.fromXml(gzipStream);
						logger.debug(history);
						gzipStream.close();
					} else {
						if (logger.isDebugEnabled()) {
							logger.debug("unpacking Java serialization");
						}

						InputStream gzipStream = new GZIPInputStream(stateStream);
						// Every class named in the stream, array element classes included, must
						// match STATE_CLASS_NAME before it is resolved. A mismatch throws
						// InvalidClassException, which the catch below turns into a reset state.
						ObjectInputStream ois = new ObjectInputStream(gzipStream) {
							@Override
							protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
								if (!STATE_CLASS_NAME.matcher(desc.getName()).matches()) {
									throw new InvalidClassException(desc.getName(), "not a dialog state class");
								}
								return super.resolveClass(desc);
							}
						};
						history = (History)ois.readObject();
						ois.close();
						gzipStream.close();
					}

					// postDeserialize runs for both formats before the history is used.
					history.postDeserialize();
					loaded = true;
				} catch (Exception e) {
					if (logger.isInfoEnabled()) {
						logger.info("exception unpacking dialog state", e);
					}
					loaded = false;
				}
			}
		}
		return loaded;
	}
	
	private byte[] packHistory()
		throws Exception
	{
		// Writes the four-byte header uncompressed, then the gzip-compressed history. Closing the
		// gzip or object stream writes the gzip trailer before toByteArray, so the result is
		// complete.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStream out = baos;
		byte[] result;
		
		if (packXml) {
			out.write(STATE_VERSION_XML);
			OutputStream gzipOut = new GZIPOutputStream(out);
			history.toXml(gzipOut);
			gzipOut.close();
			result = baos.toByteArray();
			if (logger.isDebugEnabled()) {
				logger.debug("packed " + result.length + " bytes (XML)");
			}
		} else {
			out.write(STATE_VERSION_SER);
			OutputStream gzipOut = new GZIPOutputStream(out);
			ObjectOutputStream oos = new ObjectOutputStream(gzipOut);
			oos.writeObject(history);
			oos.close();
			result = baos.toByteArray();
			if (logger.isDebugEnabled()) {
				logger.debug("packed " + result.length + " bytes (Java)");
			}
		}
		
		return result;
	}
	
	public byte[] close()
		throws Exception
	{
		assertNotClosed();
		
		// With a config, the working state is appended as the newest history item, where the next
		// turn's fetchState finds it, and the history is packed. Without a config, client bytes
		// are returned unchanged, and an empty History is packed only when none came in.
		if (config != null)
		{
			history.getItems().add(state);
			history.preSerialize();
	        if (logger.isDebugEnabled()) {
	            logger.debug("next state: " + state);
	        }
		    stateBytes = packHistory();
		} else if (stateBytes == null) {
			// send back empty state for non-DM flows
			history = new History();
			history.preSerialize();
			stateBytes = packHistory();
		}
		
		closed = true;
        
        return stateBytes;
	}
    
	public boolean isDialogManagerFlow()
	{
		return isDialogManagerFlow;
	}
	
	public boolean isPassthrough()
	{
		return isPassthrough;
	}
	
	public void processEvents(List<Event> events)
		throws Exception
	{
		if (config == null) {
			if (logger.isInfoEnabled()) {
				logger.info("no config: ignoring events");
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("processEvents: " + events);
			}
			assertNotClosed();
			
			// The manager and form are looked up once, after modeConversion and before the loop;
			// the events are then handled in list order by that one manager.
			modeConversion();
			
			IForm activeForm = state.getActiveForm();
			if (logger.isDebugEnabled()) {
				logger.debug("active: " + state.getActivePath() + " " + activeForm.getPath());
			}
			IFormManager activeManager = config.getTop().dereferencePath(state.getActivePath());
			for (Event event : events) {
				if (logger.isDebugEnabled()) {
					logger.debug("event: " + event);
				}
				activeManager.processEvent(this, activeForm, event);
			}
		}
	}
	
	public void setContactClearCache(boolean value)
	{
		// Only false is stored; true removes the key, and getContactClearCache reads a missing key
		// as true.
		if (value) {
			state.removeKeyValue(KEY_CONTACT_CLEAR_CACHE);
		} else {
			state.setKeyValue(KEY_CONTACT_CLEAR_CACHE, Boolean.toString(value));
		}
	}
	
	public boolean getContactClearCache()
	{
		String value = state.getKeyValue(KEY_CONTACT_CLEAR_CACHE);
		return (value == null) || Boolean.parseBoolean(value);
	}
	
	public String getLastPrompt()
	{
		return lastPrompt;
	}
	
	public boolean anyListGoals()
	{
		boolean found = false;
		// Scans getGoals(), so it sees only goals added so far this turn.
		for (Goal goal : getGoals()) {
			if (goal instanceof ListGoal) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public void resetToTop(IFormManager manager, IForm form)
	{
		// Removes tasks from the top form, makes it active, sets the top field ID, and clears the
		// history and the time cache. wasResetToTop is set last so the setActiveForm call here
		// still takes effect, while later ones this turn are ignored.
		TopFormManager topManager = (TopFormManager)manager.getTop();
		IForm topForm = form.getTop();
		topManager.removeTasks(this, topForm);
		setActiveForm(topForm);
		setFieldId(topManager.getFieldId());
		startTaskCleanup(true);
		history.reset();
		wasResetToTop = true;
	}
	
	public void setListPosition(ListPosition listPosition) 
	{
		this.listPosition = listPosition;
	}
	
	public ListPosition getListPosition()
	{
		// Uses the position set this turn, else the one stored in state, else 0 up to the list
		// size. The result is kept in the field; with nothing stored and the default size 6 it is
		// ListPosition(0, 6).
		if (listPosition == null) {
			ListPosition previous = ListPosition.parse(state.getKeyValue(KEY_LIST_POSITION));
			if (previous != null) {
				this.listPosition = previous;
				if (logger.isDebugEnabled()) {
					logger.debug("no list position from client: using previous value "
							+ listPosition.getStartIndex() + "," + listPosition.getEndIndex());
				}
			} else {
				listPosition = new ListPosition(0, getListSize());
				if (logger.isDebugEnabled()) {
					logger.debug("no list position from client: using default value "
							+ listPosition.getStartIndex() + "," + listPosition.getEndIndex());
				}
			}
		}
		return listPosition;
	}
	
	public void setListSize(int listSize)
	{
		this.listSize = listSize;
	}
	
	public Integer getListSize()
	{
		// Falls back to the config default, then to 6. The chosen value is cached, so the info log
		// appears once per context.
		if (listSize == null) {
			listSize = config.getScrollDefaultListSize();
			if (listSize == null) {
				listSize = 6;
			}
			logger.info("no client list size: using default " + listSize);
		}
		return listSize;	
	}
	
	public boolean getScrollAutoListen(IFormManager manager)
	{
		// A non-null task-level setting wins over the config value; the manager's task manager
		// must be a TaskFormManager or the cast fails.
		TaskFormManager taskManager = (TaskFormManager)FormManager.getTaskManager(manager);
		return (taskManager.getScrollAutoListen() != null)
				? taskManager.getScrollAutoListen() : config.getScrollAutoListen();
	}
	
	public boolean getScrollErrorAutoListen(IFormManager manager)
	{
		// Same precedence as getScrollAutoListen, for the error case.
		TaskFormManager taskManager = (TaskFormManager)FormManager.getTaskManager(manager);
		return (taskManager.getScrollErrorAutoListen() != null)
				? taskManager.getScrollErrorAutoListen() : config.getScrollErrorAutoListen();
	}
	
	public boolean getScrollShowUserTurn()
	{
		return config.getScrollShowUserTurn();
	}
	
	/**
	 * Disable sending the incomplete widget for the current turn.
	 */
	public void disableIncompleteWidget()
	{
		disableIncompleteWidget = true;
	}	
	
	/*************************************************************************
	 * Filtering
	 *************************************************************************/
	
	private void filterHistory(HistoryPredicate predicate)
	{
		// Removes every history item the predicate accepts, through the iterator so the list can
		// change while it is walked.
		for (Iterator<HistoryItem> i = history.getItems().iterator(); i.hasNext(); ) {
			HistoryItem item = i.next();
			if (predicate.apply(item)) {
				i.remove();
			}
		}
	}
	
	/**
	 * Single-method test that filterHistory applies to each history item.
	 */
	private interface HistoryPredicate
	{
		boolean apply(HistoryItem item);
	}
		
	/*************************************************************************
	 * Utilities
	 *************************************************************************/
	
	/**
	 * Logs a representation of an array of bytes in hex format.  Arrays of
	 * up to 64 bytes are logged whole; longer ones are logged as the first
	 * 64 bytes followed by at most the last 16 bytes.
	 */
	public static void logBytes(byte[] bytes)
	{
		if (bytes == null) {
			logger.debug("dialog state bytes = null");
		} else {
			// For 100 bytes, nEnd is min(16, 36) = 16, so bytes 0 to 63 and 84 to 99 are shown.
			// For 70 bytes, nEnd is 6 and bytes 64 to 69 follow the dots, so no byte appears
			// twice.
			if (bytes.length <= 64) {
				logger.debug("dialog state bytes[" + bytes.length + "] = " 
					+ toHex(bytes, 0, bytes.length));
			} else {
				// Limit hex output for large binary values.
				int nEnd = Math.min(16, bytes.length - 64);
				logger.debug("dialog state bytes[" + bytes.length + "] = " 
					+ toHex(bytes, 0, 64) + "..." + toHex(bytes, bytes.length - nEnd, bytes.length));
			}
		}
	}
	
	/**
	 * Conversion table.
	 */
	private static final char[] HEX_CHARS = {
	    '0', '1', '2', '3', '4', '5', '6', '7',
	    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	
	public static final String toHex(byte[] bytes, int start, int end)
	{
	    // Start is inclusive and end exclusive, and each byte becomes two uppercase digits, high
	    // nibble first. Masking with 0x0F after the shift keeps negative bytes in table range:
	    // (byte)0xAB gives "AB".
	    char[] buf = new char[(end - start) * 2];
	    for (int i = start, pos = 0; i < end; i++) {
	        buf[pos++] = HEX_CHARS[(bytes[i] >>> 4) & 0x0F];
	        buf[pos++] = HEX_CHARS[bytes[i] & 0x0F];
	    }
	    return new String(buf);
	}
	
	/**
	 * Retrieve the {@code packXml} value.
	 * @return whether the history is packed as XML
	 */
	public static boolean isPackXml()
	{
		return packXml;
	}

	/**
	 * Set the {@code packXml} value.
	 * @param packXml whether the history should be packed as XML
	 */
	public static void setPackXml(boolean packXml)
	{
		// Affects only later packHistory calls; unpacking picks the format from the header.
		DMContext.packXml = packXml;
		logger.info("DMContext.packXml set: " + 
				DMContext.packXml);
	}
	
	/**
	 * Reads the initial {@code packXml} value from VoicepadProperties, if that
	 * class is available; otherwise defaults to true.
	 */
	private static boolean getPackXml()
	{
		// Any Throwable, such as a missing class, a missing method or a null result, leaves the
		// default true. Reaching the properties class by reflection lets this class load without
		// it on the classpath.
		boolean result = true;
		try {
			// reflective invocation of:
			//     VoicepadProperties.getProps().getDialogStateAsXml()
			Class<?> voicepadPropertiesClass = Class.forName("com.belviren.voicepad.util.VoicepadProperties");
			Method getPropsMethod = voicepadPropertiesClass.getDeclaredMethod("getProps");
			Object instance = getPropsMethod.invoke(null);
			Method getDialogStateAsXmlMethod = instance.getClass().getDeclaredMethod("getDialogStateAsXml");
			logger.info("calling VoicepadProperties.getProps().getDialogStateAsXml()");
			result = (Boolean)getDialogStateAsXmlMethod.invoke(instance);
		} catch (Throwable t) {
			// fall back on the default of true
		}
		logger.info("pack XML = " + result);
		return result;
	}

}
