/*
 * Turns an ASR response tree into a list of action results, using feature sets loaded from a jar
 * or directory configuration. Construction reads the configuration through a loader, records its
 * version and builds a FeatureSetManager, and the loader is closed whether or not that succeeds.
 * For each request, generateActionList chooses a feature set by license and request, then takes
 * the first feature that matches the top parse group's type and the request's field attributes. It
 * expands that feature's actions and template references into ActionResult objects, substituting
 * tokens in their parameter values, and can append error and warning elements as ShowMessage
 * actions. The resource manager is transient, so deserialization does not restore it, and
 * setResourceManager hands a new one to both this object and the feature set manager.
 */
package com.belviren.voicepad.tagtoaction;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.MNode;
import com.belviren.common.message.MessageException;
import com.belviren.mda.cfgloader.ConfigLoader;
import com.belviren.mda.cfgloader.DirectoryMDAConfigLoader;
import com.belviren.mda.cfgloader.JarMDAConfigLoader;
import com.belviren.voicepad.config.ResourceManager;
import com.belviren.voicepad.model.LicenseInfo;
import com.belviren.voicepad.model.VLActionResult;
import com.belviren.voicepad.tagtoaction.model.Action;
import com.belviren.voicepad.tagtoaction.model.ActionParam;
import com.belviren.voicepad.tagtoaction.model.ActionTemplate;
import com.belviren.voicepad.tagtoaction.model.ActionTemplateRef;
import com.belviren.voicepad.tagtoaction.model.Feature;
import com.belviren.voicepad.tagtoaction.model.FeatureSet;
import com.belviren.voicepad.tagtoaction.model.TagToActionConfig;
import com.belviren.voicepad.tagtoaction.model.TagToActionError;
import com.belviren.voicepad.util.ActionResult;
import com.belviren.voicepad.vvs.VVEnv;
import com.belviren.voicepad.vvs.VVSRServlet;
import com.belviren.workflow.task.TaskEnv;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads TagToAction configuration files and can utilize them to generate ActionResult objects from ASR results.
 */
public class TagToActionGenerator implements Serializable {

    /**
     * Entry file name that init passes to the FeatureSetManager, which reads it through the
     * loader.
     */
    public static final String TAGTOACTION_CONFIG_FILE = "TagToAction.main.xml";

    private static final long serialVersionUID = -1569443131081190829L;
    
    private static final VLogger ivLogger = VLogger.getLogger(TagToActionGenerator.class);

    private FeatureSetManager ivFeatureSetMgr;

    /**
     * Reads "unknown" until init stores the loader's version; volatile makes that write visible to
     * threads that call getVersion.
     */
    private volatile String ivVersion = "unknown";

    /**
     * Matches either a ${...} token, optionally prefixed by @, @% or @?, or an @ token, optionally
     * followed by % or ?, and then word characters. Examples are "${a}", "@?${a}" and "@%name";
     * text between matches is kept as written.
     */
    public static final Pattern PARAM_VALUE_PATTERN =
        Pattern.compile("((@[%\\?]?)?\\$\\{[^}]+\\}|@[%\\?]?\\w+)");

    /**
     * Not serialized; set by the constructor or by setResourceManager, and read when resource
     * tokens are resolved.
     */
    private transient ResourceManager ivResourceManager;

    /**
     * Constructs the generator from the given configuration loader; the loader is closed afterwards.
     * 
     * @param loader
     * @param resourceManager
     * @throws IOException
     * @throws TagToActionParseException
     */
    private TagToActionGenerator(ConfigLoader loader, ResourceManager resourceManager) throws IOException,
            TagToActionParseException {
        // Assigned before init because init passes this manager into the FeatureSetManager it
        // creates.
        ivResourceManager = resourceManager;
        // The finally block closes the loader after init, whether init returns or throws.
        try {
            init(loader);            
        }
        finally {
            try {
                // Any exception from close is swallowed, so it never replaces an exception thrown
                // by init or turns a successful load into a failure.
                loader.close();
            }
            catch (Exception ignored) {}
        }
    }

    /**
     * Builds the same object as loadFromJar.
     */
    public TagToActionGenerator(File config, ResourceManager resourceManager) throws IOException,
            TagToActionParseException {
        this(new JarMDAConfigLoader(config, TagToActionConfig.class), resourceManager);
    }
    
    public static TagToActionGenerator loadFromJar(File config, ResourceManager resourceManager) throws IOException,
            TagToActionParseException {
        return new TagToActionGenerator(new JarMDAConfigLoader(config, TagToActionConfig.class), resourceManager);
    }

    public static TagToActionGenerator loadFromDirectory(File dir, ResourceManager resourceManager) throws IOException,
            TagToActionParseException {
        return new TagToActionGenerator(new DirectoryMDAConfigLoader(dir, TagToActionConfig.class), resourceManager);
    }

    /**
     * Requires a completed construction, since the feature set manager built by init must already
     * exist.
     */
    public void setResourceManager(ResourceManager resourceManager) {
        this.ivResourceManager = resourceManager;
        this.ivFeatureSetMgr.setResourceManager(ivResourceManager);
    }
    
    private void init(ConfigLoader loader) throws IOException, TagToActionParseException {
        ivVersion = loader.getVersion();

        ivFeatureSetMgr = new FeatureSetManager(loader, TAGTOACTION_CONFIG_FILE, ivResourceManager);        
 
        ivLogger.info("Initialized TagToActionGenerator from configuration version: " + ivVersion);
    }
    
    public String getVersion() {
        return ivVersion;
    }
    
    /**
     * Translates the ASR result XML (AsrResponse) into a list of VLAction objects.
     * 
     * @param taskEnv The task environment.
     * @param requestMetaRoot The request's vlingometa data in XML format.
     * @param asrResponseRoot The ASR result (AsrResponse XML) from the ASR engine.
     * @param license The license of the requesting customer.
     * @param evaluateAllVPath Whether VPaths should be evaluated against the parse.
     * @param showUserErrors Whether error messages should be shown to the user.
     * @param capabilityMap The capabilities used to select features and actions.
     * 
     * @return A list of VLAction objects.
     */
    public List<VLActionResult> generateActionList(TaskEnv<VVEnv> taskEnv,
        MNode requestMetaRoot, MNode asrResponseRoot, LicenseInfo license, boolean evaluateAllVPath, boolean showUserErrors,
        Map<String, String> capabilityMap) {
        
        // Tag-derived actions always come first, and any message actions follow them.
        List<VLActionResult> actions = new ArrayList<VLActionResult>();
        
        List<VLActionResult> tagActions = generateActionsForTags(taskEnv, requestMetaRoot, asrResponseRoot, license, evaluateAllVPath, capabilityMap);
        actions.addAll(tagActions);
        
        // Message actions are added only when the caller asks for user errors and VVSRServlet does
        // not classify the request as a DM request.
        if (showUserErrors && !VVSRServlet.isDMRequest(taskEnv.getRequest())) {
            List<VLActionResult> msgActions = generateActionsForMessages(asrResponseRoot);
            actions.addAll(msgActions);
        }
        
        return actions;
    }

    private List<VLActionResult> generateActionsForMessages(MNode asrResponseRoot) {
        List<VLActionResult> actions = new ArrayList<VLActionResult>();
        
        ActionResult action;
        // A root that is itself an error element gets its own ShowMessage before those found by
        // the recursive search; all errors are listed before all warnings.
        if (asrResponseRoot.getName().equals(VPathUtil.ELEM_ERROR)) {
            action = generateActionForMessage(asrResponseRoot);
            actions.add(action);            
        }
        List<MNode> errors = asrResponseRoot.findChildrenRecursive(VPathUtil.ELEM_ERROR);
        for(MNode error : errors) {
            action = generateActionForMessage(error);
            actions.add(action);
        }
   
        List<MNode> warnings = asrResponseRoot.findChildrenRecursive(VPathUtil.ELEM_WARNING);
        for(MNode warning : warnings) {
            action = generateActionForMessage(warning);
            actions.add(action);
        }
        
        return actions;
    }
    

    /**
     * The Type parameter is set only for error or warning elements. Message is read from the first
     * message child without a null check, so each element handled here is expected to have one.
     */
    private ActionResult generateActionForMessage(MNode messageRoot) {
        ActionResult action = new ActionResult("ShowMessage");

        if (messageRoot.getName().equals(VPathUtil.ELEM_ERROR)) {
            action.addParameter("Type", "error");
        }
        else if (messageRoot.getName().equals(VPathUtil.ELEM_WARNING)) {
            action.addParameter("Type", "warning");
        }
        
        action.addParameter("Message",
            messageRoot.findFirstChild(VPathUtil.ELEM_MESSAGE).getTextChildNodeValue());
        
        MNode codeTextRoot = messageRoot.findFirstChild(VPathUtil.ELEM_CODE);
        if(codeTextRoot != null) {
            action.addParameter("Code", codeTextRoot.getTextChildNodeValue());
        }
        
        // For a details child whose code is 42 and whose message is "timeout", Details becomes
        // "42: timeout". That child is expected to hold both a code and a message.
        MNode detailsRoot = messageRoot.findFirstChild(VPathUtil.ELEM_DETAILS);
        if(detailsRoot != null) {
            MNode code = detailsRoot.findFirstChild(VPathUtil.ELEM_CODE);
            MNode msg = detailsRoot.findFirstChild(VPathUtil.ELEM_MESSAGE);
            String details = code.getTextChildNodeValue() + ": " + msg.getTextChildNodeValue();
            action.addParameter("Details", details);
        }
        
        return action;
    }

    private List<VLActionResult> generateActionsForTags(TaskEnv taskEnv, MNode requestMetaRoot, MNode asrResponseRoot,
            LicenseInfo license, boolean evaluateAllVPath, Map<String, String> capabilityMap) {
        // The platform is used only in the error texts below.
        String platform = taskEnv.getRequest().parseVLHeaderField("x-vlclient", "DeviceOSName");

        FeatureSet featureSet = ivFeatureSetMgr.findFeatureSetForRequest(license, taskEnv.getRequest());
        // A missing feature set is an error, and its text joins the license class and feature
        // level with no separator.
        if (featureSet == null) {
            throw new MessageException(TagToActionError.getNoMatchingFeatureMap(platform, license.getLicenseClass()
                    + license.getFeatureLevel()));
        }

        MNode topParseGroup = findTopParseGroup(asrResponseRoot);

        List<VLActionResult> list;
        // A response with no parse group produces an empty list rather than an error.
        if (topParseGroup == null) {
            list = new ArrayList<VLActionResult>();
        }
        else {
            // The parse group's "t" attribute gives the parse type for feature matching. Field ID
            // and context come from the request meta and are "" when there is no meta.
            String responseParseType = topParseGroup.getAttribute("t");
            String requestFieldID = getAttrFromReqMeta(requestMetaRoot, VPathUtil.ATT_FIELDID);
            String requestFieldContext = getAttrFromReqMeta(requestMetaRoot, VPathUtil.ATT_FIELDCONTEXT);
            Feature featureMatch = featureSet.findFirstMatchingFeature(
                responseParseType, requestFieldID, requestFieldContext, license, taskEnv.getRequest(), asrResponseRoot, capabilityMap);           
            
            // A parse group that matches no feature is an error, unlike the case with no parse
            // group at all.
            if (featureMatch == null) {
                throw new MessageException(TagToActionError.getNoMatchingFeature(platform, license.getLicenseClass()
                        + license.getFeatureLevel(), responseParseType));
            }

            list = generateActionsForFeature(featureMatch, asrResponseRoot, taskEnv, evaluateAllVPath, capabilityMap);
        }
        return list;
    }

    private MNode findTopParseGroup(MNode asrResponseRoot) {
        List<MNode> pgs = asrResponseRoot.findChildrenRecursive(VPathUtil.ELEM_PARSEGROUP);
        // Takes the first group in the order returned by findChildrenRecursive.
        return (pgs.size() > 0 ? pgs.get(0) : null);
    }

    private List<VLActionResult> generateActionsForFeature(Feature feature, MNode asrResponseRoot, TaskEnv taskEnv,
            boolean evaluateAllVPath, Map<String, String> capabilityMap) {
        List<VLActionResult> actions = new ArrayList<VLActionResult>();
        // Template references are expanded in place, so template actions keep the position of the
        // reference in the feature's action order. The reference's name is the template's name.
        for (Action action : feature.getActions()) {
            if (action instanceof ActionTemplateRef) {
                String templateName = action.getName();
                ActionTemplate template = ivFeatureSetMgr.getActionTemplateByName(templateName);
                for (Action templateAction : template.getActions()) {                    
                    buildActionResult(asrResponseRoot, taskEnv, evaluateAllVPath, actions, templateAction, capabilityMap);                   
                }
            }
            else {
                buildActionResult(asrResponseRoot, taskEnv, evaluateAllVPath, actions, action, capabilityMap);                
            }
        }

        return actions;
    }
    
    private void buildActionResult(MNode asrResponseRoot, TaskEnv taskEnv, boolean evaluateAllVPath,
            List<VLActionResult> actions, Action action, Map<String, String> capabilityMap) {
        // Actions whose capability check fails against capabilityMap are skipped entirely.
        if(action.evaluateCapability(capabilityMap)) {
            ActionResult actionResult = new ActionResult(action);
            ivLogger.info("generating ActionResult " + actionResult.getName());
            for (ActionParam param : action.getParams()) {
                String finalParamValue =
                    validateAndReplaceVariables(param.getValue(), asrResponseRoot, taskEnv, evaluateAllVPath);
                // A parameter whose value resolves to null is left out, but the action is still
                // added with its remaining parameters.
                if (finalParamValue != null) {
                    actionResult.addParameter(param.getName(), finalParamValue);
                }
            }
            actions.add(actionResult);
        }
    }

    /**
     * Returns null as soon as a VPath has no referent or any token resolves to null; otherwise
     * returns the value with every matched token replaced. For example, if the token in "call
     * ${x}" resolves to "Bob", the result is "call Bob".
     */
    private String validateAndReplaceVariables(String paramValue, MNode asrResponseRoot, TaskEnv env, boolean evaluateAllVPath) {

        String result = null;
        Matcher matcher = PARAM_VALUE_PATTERN.matcher(paramValue);

        StringBuffer replacedParamValue = new StringBuffer();
        String varValue;
        while (matcher.find()) {
            String token = matcher.group();
            if (VPathUtil.isVPath(token)) {
                if (!VPathUtil.doesVPathReferentExist(token, asrResponseRoot)) {
                    return result;
                }
                // The referent's existence is checked either way, but when evaluateAllVPath is
                // false the VPath token is kept verbatim instead of being replaced by its value.
                varValue = evaluateAllVPath ? VPathUtil.getValueFromVPath(token, asrResponseRoot) : token;
            }
            else if (VPathUtil.isVariable(token)) {
                varValue = VPathUtil.getVariableValue(token, asrResponseRoot);
            }
            else if (VPathUtil.isResource(token)) {
                varValue = VPathUtil.getResourceValue(ivResourceManager, token, env);
                if (varValue != null) {
                    // A resource value is itself run through this method, so tokens inside
                    // resource text are resolved as well, and a dead end inside it makes the whole
                    // value null.
                    varValue = validateAndReplaceVariables(varValue, asrResponseRoot, env, evaluateAllVPath);
                }
            }
            else {
                varValue = token;
            }

            if (varValue == null) {
                return result; // null is returned when a deadend is encountered during processing.
            }

            // quoteReplacement is needed because resolved values may contain $ or \, which
            // appendReplacement would otherwise treat as group references or escapes.
            matcher.appendReplacement(replacedParamValue, Matcher.quoteReplacement(varValue)); 
        }
        // Copies the text after the last match, so a value with no tokens comes back unchanged.
        matcher.appendTail(replacedParamValue);

        result = replacedParamValue.toString(); 
        return result;
    }
    
    /**
     * With no request meta, both attributes come back as "".
     */
    private String getAttrFromReqMeta(MNode requestMeta, String attr) {
        return (requestMeta == null ? "" : requestMeta.getAttribute(attr));
    }
}
