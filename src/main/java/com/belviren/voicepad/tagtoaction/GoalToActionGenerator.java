/*
 * Turns dialog goals into action results: for each goal it picks the first matching feature from a
 * feature set and fills each action parameter by evaluating JEXL expressions against that goal.
 * The loading constructors and static loaders read configuration through a loader and build the
 * feature set manager in init. They then close the loader even if init fails. generateActionList
 * chooses one feature set per call, either by request or the single configured one, and hands each
 * goal to generateActionsForGoal, which expands template references and builds results through
 * buildActionResult. One static JEXL engine with registered helper functions serves all instances.
 */
package com.belviren.voicepad.tagtoaction;

import com.google.common.collect.ImmutableMap;
import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.MessageException;
import com.belviren.dialog.goal.model.Goal;
import com.belviren.mda.cfgloader.ConfigLoader;
import com.belviren.mda.cfgloader.DirectoryMDAConfigLoader;
import com.belviren.mda.cfgloader.JarMDAConfigLoader;
import com.belviren.voicepad.config.ResourceManager;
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
import com.belviren.workflow.task.TaskEnv;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlException;
import org.apache.commons.jexl2.MapContext;

/**
 * This class converts dialog goals.  The conversion is made to VLActions
 * by the GoalToActionFeatureMap XML objects.
 */
public class GoalToActionGenerator implements Serializable {
        
	private static final long serialVersionUID = 4167280209905474153L;
	private static final VLogger ivLogger = VLogger.getLogger(GoalToActionGenerator.class);
    /**
     * Preferred file name; when it is present, init uses it even if other files also match
     * GOALTOACTION_CONFIG_REGEX.
     */
    public static final String GOALTOACTION_CONFIG_FILE = "GoalToAction.main.xml";
    public static final String GOALTOACTION_CONFIG_REGEX = "GoalToAction\\..*\\.xml";
    /**
     * Matches each ${jexl:...} placeholder; the body cannot contain a closing brace, so the first
     * } ends a match. Example: in "a${jexl:goal.x}b" the match is "${jexl:goal.x}".
     */
    private static final Pattern JEXL_PATTERN = Pattern.compile("\\$\\{jexl:[^\\}]+\\}");
    /**
     * Shared by every instance and thread of this class and configured once in the static block
     * below.
     */
    private static final JexlEngine engine = new JexlEngine();
	
    /**
     * Built by init from the loader; it stays null after the empty constructor, because only the
     * loading constructors run init.
     */
    private FeatureSetManager ivFeatureSetMgr;
    /**
     * Version reported by the loader; it keeps the value "unknown" if init is never run.
     */
    private String ivVersion = "unknown";
    /**
     * Transient, so it is not serialized and is null after deserialization until
     * setResourceManager is called.
     */
    private transient ResourceManager ivResourceManager = null; 

    
    static {
    	// Registers GoalToActionJexlFunctions under its prefix so expressions can call its static
    	// methods as prefix:name(...).
    	engine.setFunctions(ImmutableMap.of(GoalToActionJexlFunctions.JEXL_PREFIX, GoalToActionJexlFunctions.class));
        // Keeps up to 100 parsed expressions, since parameter expressions are parsed again on
        // every call.
        engine.setCache(100);
    	// Not silent and not lenient, so evaluation problems surface as a JexlException rather
    	// than a quiet null; validateAndReplaceVariables rethrows it.
    	engine.setSilent(false);
    	engine.setLenient(false);
    	
    	ivLogger.info("GoalToActionGenerator: static initializer");
    }

    /**
     * Empty constructor.
     */
    public GoalToActionGenerator() {
    }

    /**
     * Private base constructor taking a config loader and resource manager.
     */
    private GoalToActionGenerator(ConfigLoader loader, ResourceManager resourceManager)
            throws IOException, TagToActionParseException {
    	// Set before init because init hands it to the FeatureSetManager it builds.
    	ivResourceManager = resourceManager;
    	try {
    		// Closes the loader whether init succeeds or throws; any failure from close is
    		// swallowed so it cannot hide an exception from init.
    		init(loader);
    	} finally {
    		try {
    			loader.close();
    		} catch (Exception ignored) {}
    	}
    }
    
    /**
     * Creates an instance of <code>GoalToActionGenerator</code> with
     * a File and ResourceManager.
     * 
     * @param config  jar file containing the configuration
     * @param resourceManager  resource manager
     */
    public GoalToActionGenerator(File config, ResourceManager resourceManager) throws IOException, TagToActionParseException {
    	this(new JarMDAConfigLoader(config, TagToActionConfig.class), resourceManager);
    }

    /**
     * Same as the File constructor, offered as a named factory for jar input.
     */
    public static GoalToActionGenerator loadFromJar(File config, ResourceManager resourceManager) throws IOException, TagToActionParseException {
        return new GoalToActionGenerator(new JarMDAConfigLoader(config, TagToActionConfig.class), resourceManager);
    }
    
    /**
     * Reads the same configuration from a plain directory instead of a jar; otherwise identical to
     * loadFromJar.
     */
    public static GoalToActionGenerator loadFromDirectory(File dir, ResourceManager resourceManager) throws IOException, TagToActionParseException {
        return new GoalToActionGenerator(new DirectoryMDAConfigLoader(dir, TagToActionConfig.class), resourceManager);
    }
    
    public void setResourceManager(ResourceManager resourceManager) {
    	this.ivResourceManager = resourceManager;
    	// Passes the manager on so feature sets use the new one as well, which matters after
    	// deserialization because the field is transient.
    	ivFeatureSetMgr.setResourceManager(ivResourceManager);
    }
    
    /**
     * helper method for construction.
     * 
     * @param loader loader of configuration files
     * @throws IOException
     * @throws TagToActionParseException 
     */
    private void init(ConfigLoader loader) throws IOException, TagToActionParseException {
        ivVersion = loader.getVersion();

        // The main file takes priority: if a path equal to GoalToAction.main.xml exists, it is
        // used whatever other files match. The name is quoted so its dots match literally.
        if (loader.matchingPaths(Pattern.quote(GOALTOACTION_CONFIG_FILE)).size() > 0) {
            ivFeatureSetMgr = new FeatureSetManager(loader, GOALTOACTION_CONFIG_FILE, ivResourceManager);
        } else {
            Collection<String> goalToActionFiles = loader.matchingPaths(GoalToActionGenerator.GOALTOACTION_CONFIG_REGEX);
            ivLogger.info("Found " + goalToActionFiles.size() + " matching GoalToAction files");
            // With no main file, exactly one GoalToAction.*.xml must exist. Zero matches, or two
            // or more, leave the manager null and reach the IOException below. Example:
            // GoalToAction.a.xml and GoalToAction.b.xml together fail.
            if (goalToActionFiles.size() == 1) {
                ivFeatureSetMgr = new FeatureSetManager(loader, goalToActionFiles.iterator().next(), ivResourceManager);
            }
        }
        
        if (ivFeatureSetMgr == null) {
            throw new IOException("could not find " + GoalToActionGenerator.GOALTOACTION_CONFIG_FILE + " or a " +
            		"single " + GoalToActionGenerator.GOALTOACTION_CONFIG_REGEX + " match");
        }
        
		ivLogger.info("Initialized GoalToActionGenerator from configuration version: " + ivVersion);
	}

	/**
     * Generates a list of VLActions from the conversation engine Goals
     * generated by the conversation engine.
     * 
     * @param taskEnv  task environment holding the request
     * @param goals  list of goals to convert to VLActions
     * @param evaluateAllVPath  passed on to the parameter evaluation
     * @param showUserErrors  true to also add the message actions of each goal
     * @return List of VLActionResult objects
     */
	public List<VLActionResult> generateActionList(TaskEnv<VVEnv> taskEnv, List<Goal> goals, boolean evaluateAllVPath, boolean showUserErrors) {
		
        // Device OS name from the x-vlclient header; it is used only to describe the failure when
        // no feature set or feature matches.
        String platform = taskEnv.getRequest().parseVLHeaderField("x-vlclient", "DeviceOSName");
        
        FeatureSet featureSet = null;
        // The feature set is looked up only when there are goals, so an empty goal list returns an
        // empty list without needing any match.
        if (goals.size() > 0) {
            featureSet = ivFeatureSetMgr.findFeatureSetForRequest(null, taskEnv.getRequest());
            if (featureSet == null) {
                throw new MessageException(TagToActionError.getNoMatchingFeatureMap(platform, null));
            }
        }
        
		List<VLActionResult> actions = new ArrayList<VLActionResult>();
		
        // Results keep goal order, and each goal's feature actions come before its message actions
        // when showUserErrors is set.
        for (Goal goal : goals) {
            List<VLActionResult> tagActions = generateActionsForGoal(featureSet, goal, platform, evaluateAllVPath);
            actions.addAll(tagActions);
            if (showUserErrors) {
                List<VLActionResult> msgActions = generateActionsForMessages(goal);
                if (msgActions != null && msgActions.size() > 0) {
                    actions.addAll(msgActions);
                }
            }
        }
        
        return actions;
    }

    /**
     * Generates a list of VLActions from the conversation engine Goals
     * generated by the conversation engine, using the single feature set.
     * 
     * @param goals  list of goals to convert to VLActions
     * @return List of VLActionResult objects
     */
    public List<VLActionResult> generateActionList(List<Goal> goals) {
        FeatureSet featureSet = null;
        if (goals.size() > 0) {
            // Used without a request: it reports "embedded" as the platform and passes true for
            // evaluateAllVPath.
            featureSet = ivFeatureSetMgr.findSingleFeatureSet();
            if (featureSet == null) {
                throw new MessageException(TagToActionError.getNoMatchingFeatureMap("embedded", null));
            }
        }
        
        List<VLActionResult> actions = new ArrayList<VLActionResult>();
        
        for (Goal goal : goals) {
            List<VLActionResult> tagActions = generateActionsForGoal(featureSet, goal, "embedded", true);
            actions.addAll(tagActions);
        }
        
        return actions;
    }

    /**
     * Generates a list of VLActions from the conversation engine Goal
     * generated by the conversation engine.
     * 
     * @param featureSet  feature set to search for a matching feature
     * @param goal  goal to convert to VLActions
     * @param platform  client platform name, used when reporting a missing feature
     * @param evaluateAllVPath  passed on to the parameter evaluation
     * @return List of VLActionResult objects
     */
    private List<VLActionResult> generateActionsForGoal(FeatureSet featureSet, Goal goal, String platform, boolean evaluateAllVPath) {
		
        // Simple class name of the goal, reported in the error when no feature matches.
        String goalClass = goal.getClass().getSimpleName();
    	// The first match wins, so the order of features in the set decides which one handles a
    	// goal. A goal with no match aborts the whole list with a MessageException.
    	Feature featureMatch = featureSet.findFirstMatchingFeature(goal);
    	if (featureMatch == null) {
    		throw new MessageException(TagToActionError.getNoMatchingFeature(platform, null, goalClass));
    	}
    	List<VLActionResult> actions = generateActionsForFeature(featureMatch, goal, evaluateAllVPath);
		
        return actions;
    }
    
    public GoalToActionFeatureTester getFeatureTester() {
        return new GoalToActionFeatureTester();
    }
    
    public class GoalToActionFeatureTester {
        private GoalToActionGenerator ivGenerator;
        
        /**
         * Builds results straight from the feature's own actions. Unlike
         * generateActionsForFeature, it does not look up ActionTemplateRef entries as templates.
         */
        public List<VLActionResult> generateActionsForFeature(Feature feature, Goal goal, boolean evaluateAllVPath) {
            List<VLActionResult> actions = new ArrayList<VLActionResult>();

            for (Action action : feature.getActions()) {
                buildActionResult(goal, evaluateAllVPath, actions, action);
            }
            return actions;
        }
    }
    
    /**
     * Builds one result per action in feature order, with template references expanded in place.
     */
    private List<VLActionResult> generateActionsForFeature(Feature feature, Goal goal, boolean evaluateAllVPath) {
        List<VLActionResult> actions = new ArrayList<VLActionResult>();

        for (Action action: feature.getActions()) {
            
            // this may not be a straight Action
            if (action instanceof ActionTemplateRef) {
                // A template reference names a shared ActionTemplate, and its actions are inlined
                // here, in template order, in place of the reference.
                String templateName = action.getName();
                ActionTemplate template = ivFeatureSetMgr.getActionTemplateByName(templateName);
                // go through the actions in the template
                for (Action templateAction : template.getActions()) {
                    buildActionResult(goal, evaluateAllVPath, actions,
                            templateAction);
                }
            } else {
                buildActionResult(goal, evaluateAllVPath, actions, action);
            }
        }

        return actions;
    }

    private void buildActionResult(Goal goal, boolean evaluateAllVPath, List<VLActionResult> actions, Action action) {
        ActionResult actionResult = new ActionResult(action);
        ivLogger.debug("generating ActionResult " + actionResult.getName());
        // Parameters whose replaced value is null or empty are left out, while the action itself
        // is always added. Example: "${jexl:goal.city}" with a null city becomes "" and that
        // parameter is dropped.
        for(ActionParam param : action.getParams()) {
            String finalParamValue = validateAndReplaceVariables(param.getValue(), goal, evaluateAllVPath);
            if (finalParamValue != null && finalParamValue.length() >= 1) {
              actionResult.addParameter(param.getName(), finalParamValue);
            }
        }
        actions.add(actionResult);
    }

    private List<VLActionResult> generateActionsForMessages(Goal goal) {
        List<VLActionResult> messageActions = new ArrayList<VLActionResult>();
        return messageActions;
    }


    private String validateAndReplaceVariables(String paramValue, Goal goal, boolean evaluateAllVPath) {
        String varValue;
        // Each placeholder is replaced by its value; appendReplacement and appendTail copy text
        // outside placeholders unchanged.
        Matcher matcher = JEXL_PATTERN.matcher(paramValue);
        StringBuffer replacedParamValue = new StringBuffer();
        while (matcher.find()) {
            String var = matcher.group();
            String expressionString = stripPrefixAndSuffix(var);
            if (expressionString != null) {
                // Each placeholder is parsed by the shared engine, whose cache avoids reparsing
                // expressions seen before.
                Expression expression = engine.createExpression(expressionString);
                // The goal is the only variable the expression can see, under the name goal.
                JexlContext context = new MapContext(ImmutableMap.of("goal",
                        goal));
                Object result;
                try {
                    result = expression.evaluate(context);
                } catch (JexlException e) {
                    ivLogger.info("JEXL error", e);
                    // Logged and rethrown, so one failing expression aborts the whole action list.
                    throw e;
                }
                if (result == null) {
                    varValue = null;
                } else {
                    varValue = result.toString();
                }
            } else {
                ivLogger.warn("***Somehow matching JEXL Pattern but not JEXL? : " + paramValue);
                varValue = var;
            }

            // A null result becomes an empty string. Example: "id=${jexl:goal.id}" with a null id
            // yields "id=".
            if (varValue == null) {
                varValue = "";
            }

            // quoteReplacement keeps $ and backslash characters in the value literal instead of
            // treating them as group references.
            matcher.appendReplacement(replacedParamValue, Matcher.quoteReplacement(varValue));
        }
        
        matcher.appendTail(replacedParamValue);
        
        ivLogger.debug("**** Param value: " + paramValue + " Replaced value: " + replacedParamValue);
        // An empty outcome is returned as null, which buildActionResult treats as no parameter.
        return replacedParamValue.length() > 0 ? replacedParamValue.toString() : null;
    }


    // strips the leading "${jexl:" and the trailing "}"
    private static String stripPrefixAndSuffix(String var) {
        if (var.startsWith("${jexl:")) {
                // 7 is the length of "${jexl:", and the last character dropped is the closing
                // brace. Example: "${jexl:goal.name}" gives "goal.name".
                return var.substring(7, var.length() - 1);
        }
        return null;
    }


    /**
     * Evaluates one whole placeholder string against a goal, e.g. "${jexl:goal.x}". Unlike the
     * parameter path, it returns null instead of throwing both for input without the ${jexl:
     * prefix and for a JEXL error, which is only logged.
     */
    public static String evaluateJexlExpression(Goal goal, String expressionIn) {
        String expressionString = stripPrefixAndSuffix(expressionIn);
        if (expressionString != null) {
            Expression expression = engine.createExpression(expressionString);
            JexlContext context = new MapContext(ImmutableMap.of("goal",
                    goal));
            try {
                Object result = expression.evaluate(context);
                return result == null ? null : result.toString();
            } catch (JexlException e) {
                ivLogger.info("JEXL error", e);
            }
        }
        return null;
    }
    
}
