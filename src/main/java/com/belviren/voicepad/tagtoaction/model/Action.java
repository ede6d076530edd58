/*
 * Adds regex-based capability matching to the action model: setting the capability value also
 * compiles it into a pattern, and evaluateCapability tests one named entry of a caller-supplied
 * capability map against that pattern. An action with no capability name always passes the check.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.common.log4j.VLogger;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MDA Backed Object Model class Action.
 *
 */
public class Action extends ActionBase {

    private static final VLogger ivLogger = VLogger.getLogger(Action.class);
    
    /**
     * Compiled form of CapabilityValue; it stays null when the value is null or fails to compile,
     * and evaluateCapability then returns false for any action that names a capability.
     */
    private Pattern ivCapabilityPattern = null;
    
    // keeps the compiled pattern for the capability value
    @Override
    public void setCapabilityValue(String val) {
        // Cleared first so that if Pattern.compile throws on an invalid regex, the new text is
        // already stored but the pattern of an earlier value does not remain.
        ivCapabilityPattern = null;
        super.setCapabilityValue(val);
        if( val != null ){
            ivCapabilityPattern = Pattern.compile(val);
        }    
    }

    /**
     * True when no capability name is set; otherwise false unless the map holds that name and its
     * whole value matches the pattern. Example: pattern on|yes with map entry on gives true, but
     * online gives false because matches() needs a full match.
     */
    public boolean evaluateCapability(Map<String,String> capabilityMap) {
        boolean rv = false;
        if (getCapabilityName() == null) {
            rv = true;
        } else if (ivCapabilityPattern == null) {
            ivLogger.warn((Object) ("returning false, tag-to-action specifying Action with " +
                "CapabilityName but no valid CapabilityValue. Feature: " + this));
        } else {
            if (ivLogger.isDebugEnabled()) 
                ivLogger.debug((Object) ("looking for capability name: " + getCapabilityName()));
            if (capabilityMap == null) {
                ivLogger.warn((Object) ("returning false, no capability map (might be legacy" +
                    " request like suggest)"));
            } else {
                String actualValue = capabilityMap.get(getCapabilityName());
                if (actualValue == null) {
                    ivLogger.warn((Object) ("returning false, tag-to-action specifying " +
                        "Action with CapabilityName not found in config. " +
                        "Feature: " + this));
                } else {
                    Matcher m = ivCapabilityPattern.matcher(actualValue);
                    rv = m.matches();
                }
            }
        }
        return rv;
    }


}
