package com.belviren.voicepad.tagtoaction;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.MNode;
import com.belviren.common.message.MessageException;
import com.belviren.voicepad.config.ResourceManager;
import com.belviren.voicepad.tagtoaction.model.TagToActionError;
import com.belviren.voicepad.vvs.VVEnv;
import com.belviren.workflow.task.TaskEnv;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * A utility class for evaluation of VPath expressions --{@link #findNodeFromVPath}
 */
public abstract class VPathUtil {

    private static final String BASE_NAME = "TagToActionMessage";

    public static final String ELEM_PARSEGROUP = "pg";
    public static final String ATT_NAME = "nm";

    public static final String ATT_PARSETYPE = "t";
    public static final String ATT_FIELDID = "FieldID";
    public static final String ATT_FIELDCONTEXT = "FieldContext";

    public static final String ELEM_WARNING = "Warning";
    public static final String ELEM_ERROR = "Error";
    public static final String ELEM_MESSAGE = "Message";
    public static final String ELEM_CODE = "Code";
    public static final String ELEM_DETAILS = "Details";

    private static final VLogger ivLogger = VLogger.getLogger(VPathUtil.class);

    /**
     * Filled once by the static block below and only read afterwards.
     */
    private static final HashMap<String, String> sConstantVariables = new HashMap<String, String>();

    private static final String PROP_EXT = ".properties";
    static {

        // Constant static values
        sConstantVariables.put("ClientWhereAmI", "${whereami}");
        sConstantVariables.put("ClientLocation", "${location}");
        sConstantVariables.put("ClientTime", "${time}");
        sConstantVariables.put("ClientDate", "${date}");
    }

    /**
     * Given a string that describes a VPath
     * 
     * @param str A string that describes a VPath.
     * @return true if the string is a VPath, otherwise false.
     */
    public static boolean isVPath(String str) {
        // Only the "${Alternates" prefix is checked. Use validateVPath for the segment syntax.
        return str.startsWith("${Alternates");
    }

    public static boolean isVariable(String variableName) {
        return variableName.startsWith("@");
    }

    public static boolean isResource(String variableName) {
        return variableName.startsWith("${res:");
    }

    /**
     * This method is cheap and cheesy because it does not check to verify that
     * the VPath matches up with the input parse tree in which it is to be used.
     * If the syntax of the string matches what is expected of a VPath,
     * validateVPath will return true -- otherwise, false.
     * 
     * @param vpath A string that describes a VPath.
     * @return true if the string is a VPath, otherwise false.
     */
    public static boolean validateVPath(String vpath) {
        boolean valid = false;

        // The input must be non-empty and wrapped as "${...}". The first two characters are
        // dropped without checking them. For example, "${Alternates.T.pg[0]}" splits into
        // "Alternates", "T" and "pg[0]".
        if (vpath.charAt(vpath.length() - 1) == '}') {
            String[] pathSegments = vpath.substring(2, vpath.length() - 1).split("\\.");
            valid = validateVPathAux(pathSegments, 0);
        }

        return valid;
    }

    /**
     * A segment passes if it has no bracket, or if its closing bracket comes after its opening
     * one. Running past the last segment returns true. A segment containing '[' is not checked for
     * parentheses.
     */
    static boolean validateVPathAux(String[] pathSegments, int depth) {
        // Not worry about whether the match is correct, just whether this is a properly formatted vpath.

        boolean valid = false;
        if (depth >= pathSegments.length) {
            valid = true;
        }
        else {
            String pathSegment = pathSegments[depth];
            int pos = pathSegment.indexOf('[');
            if (pos != -1) {
                int closePos = pathSegment.indexOf(']');
                if (closePos > pos) {
                    valid = validateVPathAux(pathSegments, depth + 1);
                }
            }
            else {
                pos = pathSegment.indexOf('(');
                if (pos != -1) {
                    int closePos = pathSegment.indexOf(')');
                    if (closePos > pos) {
                        valid = validateVPathAux(pathSegments, depth + 1);
                    }
                }
                else {
                    valid = validateVPathAux(pathSegments, depth + 1);
                }
            }
        }
        return valid;
    }

    /**
     * Finds the node referenced by an VPath.
     * 
     * @param vpath A string containing a VPath expression.
     * @param treeRoot The root of the ASR result (AsrResponse root element).
     * @return The node referenced by the vpath.
     */
    public static MNode findNodeFromVPath(String vpath, MNode treeRoot) {
        MNode node = null;
        try {
            // Any exception from a malformed path is logged and turned into a null result. This
            // includes a missing ']', a non-numeric index or an index below zero.
            node = findNodeFromVPathAux(vpath.substring(2, vpath.length() - 1).split("\\."), 0, treeRoot);
        }
        catch(Exception e) {
            ivLogger.error(TagToActionError.getInvalidRecognitionReference(vpath), e);
        }
        return node;
    }

    static MNode findNodeFromVPathAux(String[] pathSegments, int depth, MNode treeRoot) {
        if (depth < pathSegments.length) {
            String pathSegment = pathSegments[depth];
            int pos = pathSegment.indexOf('[');

            if (pos != -1) {
                int closePos = pathSegment.indexOf(']');
                // The text between the brackets is a zero-based child position, so "pg[0]" is the
                // first child. An index past the end yields null rather than an exception.
                String index = pathSegment.substring(pos + 1, closePos);
                int indexVal = Integer.parseInt(index);
                List<MNode> children = treeRoot.getChildren();
                if (indexVal >= children.size()) {
                    treeRoot = null;
                }
                else {
                    MNode target = children.get(indexVal);
                    treeRoot = findNodeFromVPathAux(pathSegments, depth + 1, target);
                }
            }
            else {
                pos = pathSegment.indexOf('(');
                if (pos != -1) {
                    int closePos = pathSegment.indexOf(')');
                    // "(name)" selects the first child whose "nm" attribute matches the text,
                    // ignoring case. If no child matches, the result is null.
                    String index = pathSegment.substring(pos + 1, closePos);
                    List<MNode> children = treeRoot.getChildren();
                    for (MNode target : children) {
                        String name = target.getAttribute(ATT_NAME);
                        if (index.equalsIgnoreCase(name)) {
                            return findNodeFromVPathAux(pathSegments, depth + 1, target);
                        }
                    }
                    treeRoot = null;
                }
                else {
                    // A plain segment selects the first child with that element name.
                    MNode target = treeRoot.findFirstChild(pathSegment);
                    if (target != null) {
                        treeRoot = findNodeFromVPathAux(pathSegments, depth + 1, target);
                    }
                    else {
                        treeRoot = null;
                    }
                }
            }
        }

        return treeRoot;
    }

    /**
     * For a given vpath, return the name of the attribute. If no qualifier is specified, null is returned.
     * @param vpath A string containing a VPath expression.
     * @return The name of the attribute to reference or null if an attribute is not specified.
     */
    public static String getReferencedAttribute(String vpath) {
        int index = vpath.lastIndexOf(':');
        String referencedAttr = null;
        // This needs at least one character between the last ':' and the closing '}'. For example,
        // "${Alternates.T.token:InputText}" gives "InputText". "${...token?:A,B}" gives "A,B".
        if (index != -1 && (vpath.length() - index >= 3)) {
            referencedAttr = vpath.substring(index + 1, vpath.length() - 1);
        }
        return referencedAttr;
    }

    /**
     * Finds node referenced by VPath and returns its value.
     * 
     * @param vpath A string containing a VPath expression.
     * @param treeRoot The root of the parse tree (AsrResponse root element).
     * @return The value referenced by the VPath, or null if the VPath could not
     *         be resolved.
     */
    public static String getValueFromVPath(String vpath, MNode treeRoot) {
        String value;

        MNode referentNode = VPathUtil.findNodeFromVPath(vpath, treeRoot);
        if (referentNode == null) {
            value = null;
        }
        else {
            //vpath="${Alternates.T.token:InputText}
            String attrNames = getReferencedAttribute(vpath);
            if (attrNames != null) {
                // With the "?:" marker, the comma-separated names are tried in order and the first
                // non-null value wins. If none of them is present, the node text is used. Without
                // the marker, the first name's value is returned even when it is null.
                boolean optionalMarker = vpath.lastIndexOf("?:") != -1;
                for (String attrName : attrNames.split(",")) {
                    value = referentNode.getAttribute(attrName);
                    if (value != null || !optionalMarker) {
                        return value;
                    }
                }
            }
            // no attribute referenced, or none of the optional attributes present
            value = referentNode.getTextChildNodeValue();
            if (value == null) {
                value = VPathUtil.assembleStringFromWords(referentNode);
            }
        }

        return value;
    }

    /**
     * Checks to see whether there is an attribute referenced by a VPath.
     * 
     * @param vpath A string containing a VPath expression.
     * @param treeRoot The root of the parse tree (AsrResponse root element).
     * @return <code>true</code> if a node (or attribute if one is referenced) exists, otherwise <code>false</code>.
     */
    public static boolean doesVPathReferentExist(String vpath, MNode treeRoot) {
        boolean exists = true;

        MNode referentNode = VPathUtil.findNodeFromVPath(vpath, treeRoot);
        if (referentNode == null) {
            exists = false;
        }
        else {
            String attrName = getReferencedAttribute(vpath);
            if (attrName != null) {
                // The attribute text is used as a single name here. There is no comma split and no
                // "?:" fallback, unlike getValueFromVPath.
                String value = referentNode.getAttribute(attrName);
                if (value == null) {
                    exists = false;
                }
            }
        }

        return exists;
    }

    /**
     * Joins the text of the w children, inserting spaces where needed based on the "ns" and "nsd" attributes.
     * 
     * @param referentNode
     * @return A String of words delimited internally by spaces.
     */
    public static String assembleStringFromWords(MNode referentNode) {
        List<MNode> wordNodes = referentNode.findChildrenRecursive("w");
        StringBuilder buff = new StringBuilder();
        boolean prevWordWasDigit = false;
        boolean firstWord = true;
        for (MNode wordNode : wordNodes) {
            String word = wordNode.getTextChildNodeValue();
            // Null or empty words are skipped entirely. They affect neither firstWord nor
            // prevWordWasDigit.
            if (word != null && word.length() > 0) {
                String nsAtt = wordNode.getAttribute("ns");
                String nsdAtt = wordNode.getAttribute("nsd");
                // A space goes before every kept word except the first. It is left out when the
                // word has "ns", or when it has "nsd" and the previous kept word began with a
                // digit. For example, "1" followed by "2" with nsd gives "12".
                if (!firstWord && (nsAtt == null) && !(nsdAtt != null && prevWordWasDigit)) {
                    buff.append(" ");
                }
                firstWord = false;

                buff.append(word);
                prevWordWasDigit = Character.isDigit(word.charAt(0));
            }
        }
        return buff.toString();
    }

    /**
     * Look up a value for a variable reference.
     * 
     * @param variableName The name of the variable to look up.
     * @param asrResponseRoot The body of the ASR response (AsrResponse XML).
     * @return The value of the corresponding variable.
     */
    public static String getVariableValue(String variableName, MNode asrResponseRoot) {
        boolean urlEncode = false;
        int pos = -1;
        boolean nullAllowable = false;
        // "@%" URL-encodes the result, "@?" returns null instead of an empty string, and a bare
        // "@" does neither. The prefixes do not combine. A name without "@" leaves pos at -1, so
        // callers are expected to check isVariable first.
        if (variableName.startsWith("@%")) {
            urlEncode = true;
            pos = 2;
        }
        else if (variableName.startsWith("@?")) {
            nullAllowable = true;
            pos = 2;
        }
        else if (variableName.startsWith("@")) {
            pos = 1;
        }

        // A bare "@", "@%" or "@?" has no name after the prefix and is rejected.
        if (pos >= variableName.length()) {
            throw new MessageException(TagToActionError.getInvalidVariableReference(variableName));
        }

        String name = variableName.substring(pos);

        String replaceValue = null;
        // Constant placeholders are returned as they are. For example, "@ClientTime" gives
        // "${time}". They are never URL-encoded and never null, even with "@?".
        if (sConstantVariables.containsKey(name)) {
            replaceValue = sConstantVariables.get(name);
        }
        else {
            if ("ParseType".equals(name)) {
                // The parse type is the "t" attribute of the first child under Alternates.T.
                MNode parseGroup = VPathUtil.findNodeFromVPath("${Alternates.T.pg[0]}", asrResponseRoot);
                replaceValue = (parseGroup != null) ? parseGroup.getAttribute("t") : null;
            }
            else if (VPathUtil.isVPath(name)) {
                replaceValue = VPathUtil.getValueFromVPath(name, asrResponseRoot);
            }
            if (replaceValue == null) {
                if (nullAllowable) {
                    return null;
                }
                // An empty string keeps the substitution from producing a null.
                replaceValue = ""; // no deadend
            }

            // Do URL encoding if the variable name begins with @%
            if (urlEncode) {
                try {
                    // URLEncoder uses form encoding, so "new york" becomes "new+york". UTF-8 is a
                    // charset every Java platform must support.
                    replaceValue = URLEncoder.encode(replaceValue, "UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    ivLogger.warn(e);
                }
            }
        }
        return replaceValue;
    }

    /**
     * Look up the resource value of the resource key.
     * Look for appChannel.softwareName.key first, softwareName.key second, and then key.
     * 
     * @param resourceManager A resource manager to look up resource values.
     * @param resourceVariable The name of the resource to look up.
     * @param taskEnv The task environment.
     * @return The value of the corresponding resource.
     */
    public static String getResourceValue(ResourceManager resourceManager, String resourceVariable, TaskEnv<VVEnv> taskEnv) {
        Locale locale = taskEnv.getEnv().getBaseServletEnv().getActiveLocale();
        String ret = null;
        final String appChannel = taskEnv.getEnv().getServletEnv().getSoftwareMeta().getAppChannel();
        final String softwareName = taskEnv.getEnv().getServletEnv().getSoftwareMeta().getName();
        // Six characters remove the "${res:" prefix and the last removes '}'. For example,
        // "${res:Greeting}" gives "Greeting".
        String key = resourceVariable.substring(6, resourceVariable.length() - 1);
        ResourceBundle resourceBundle = resourceManager.getBundle(BASE_NAME, locale);
        // Lookup goes from most to least specific: appChannel.softwareName.key, then
        // softwareName.key, then the bare key.
        try {
          // first check if the key exists for the appChannel
          ret = resourceBundle.getString(appChannel + "." + softwareName +  "." + key);
          if (ivLogger.isDebugEnabled()) {
              ivLogger.debug("*** " + appChannel + "." + softwareName +  "." + key + "=" + ret);
          }
        }
        catch (MissingResourceException e1) {
            if (ivLogger.isDebugEnabled()) {
                ivLogger.debug("No resource key:" + appChannel + "." + softwareName + "." + key);
            }
        }
        // no key with the appChannel prefix
        // look for software name prefix
        if (ret == null) {
            try {
                ret = resourceBundle.getString(softwareName + "." + key);
                if (ivLogger.isDebugEnabled()) {
                    ivLogger.debug("*** " + softwareName + "." + key + "=" + ret);
                }
            }
            catch (MissingResourceException e2) {
                if (ivLogger.isDebugEnabled()) {
                    ivLogger.debug("No resource key:" + softwareName + "." + key);
                }
            }
            // The bare-key lookup is not caught. If the key is absent at all three levels,
            // MissingResourceException reaches the caller.
            ret = (ret != null) ? ret : resourceBundle.getString(key);
        }
        return ret;
    }

    /**
     * Look up a resource string.
     * 
     * @param resourceManager A resource manager to look up resource values.
     * @param resourceVariable The name of the resource to look up.
     * @param locale The locale to look up.
     * @return The string value for the resource variable.
     */
    public static String getResourceValueForLocale(ResourceManager resourceManager, String resourceVariable, Locale locale) {
        // Unlike getResourceValue, this applies no channel or software prefixes. A missing key
        // throws MissingResourceException.
        String keyName = resourceVariable.substring(6, resourceVariable.length() - 1);
        ResourceBundle resourceBundle = resourceManager.getBundle(BASE_NAME, locale);
        return resourceBundle.getString(keyName);
    }

    /**
     * Copies an element deeply. Recursively copies its children, while omitting those with a specified name. 
     * 
     * @param node the element to be copied.
     * @param omittedChildren the node name of the children to be omitted.
     * @return a copy of the node and its children.
     */
    public static MNode deepCopyNodeExceptName(MNode node, String omittedChildren) {
        // Name, value and attributes are copied. Children whose name matches omittedChildren,
        // ignoring case, are skipped at every depth, but the root itself is always copied.
        MNode newNode = new MNode(node.getName(), node.getValue());

        Set<Map.Entry<String, String>> entries = node.getAttributes().entrySet();
        for (Map.Entry<String, String> entry : entries) {
            newNode.setAttribute(entry.getKey(), entry.getValue());
        }

        for (MNode child : node.getChildren()) {
            if (omittedChildren != null && omittedChildren.equalsIgnoreCase(child.getName())) {
                continue;
            }
            newNode.add(VPathUtil.deepCopyNodeExceptName(child, omittedChildren));
        }
        return newNode;
    }

    /**
     * Makes a deep copy of a node, including its attributes and children.
     * 
     * @param node the node to be copied.
     * @return a copy of the node and its children.
     */
    public static MNode deepCopyNode(MNode node) {
        // A null name means no child is omitted.
        return deepCopyNodeExceptName(node, null);
    }
}
