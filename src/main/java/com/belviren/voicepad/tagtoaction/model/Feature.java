/*
 * Decides whether a configured feature applies to a request or to a dialog goal. Setters for the
 * two VPath equality values and the capability value compile them into regex patterns held in
 * fields, which the matching methods reuse. The request form of isMatch chains parse type, field
 * ID, field context, inherited request conditions, two VPath checks against the ASR response tree
 * and a capability check, stopping at the first failure. The goal form only compares the goal's
 * simple class name and checks the first VPath against a JEXL evaluation of the goal.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.MNode;
import com.belviren.dialog.goal.model.Goal;
import com.belviren.voicepad.model.LicenseInfo;
import com.belviren.voicepad.tagtoaction.GoalToActionGenerator;
import com.belviren.voicepad.tagtoaction.VPathUtil;
import com.belviren.voicepad.model.VRequest;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MDA Backed Object Model class Feature.
 *
 */
public class Feature extends FeatureBase {
    
    private static final VLogger ivLogger = VLogger.getLogger(Feature.class);

    /**
     * Each VPath pattern is null when its source value is null or failed to compile; a null
     * pattern accepts any value found at the path.
     */
    private Pattern ivVPathPattern;
	private Pattern ivVPath2Pattern;
	/**
	 * Unlike the VPath patterns, a null capability pattern with a capability name set makes
	 * evaluateCapability return false.
	 */
	private Pattern ivCapabilityPattern;

	// keeps the compiled pattern for the VPath value
	@Override
	public void setVPathEquals(String val) {
		// Reset before compiling so an invalid regex, which makes Pattern.compile throw, does not
		// leave the pattern of an earlier value in place.
		ivVPathPattern = null;
		super.setVPathEquals(val);
		if( val != null ){
			ivVPathPattern = Pattern.compile(val);
		}		
	}
	
	@Override
	public void setVPath2Equals(String val) {
		// Same reset-then-compile order as setVPathEquals, for the second VPath.
		ivVPath2Pattern = null;
		super.setVPath2Equals(val);
		if( val != null ){
			ivVPath2Pattern = Pattern.compile(val);
		}
	}		

    // keeps the compiled pattern for the capability value
    @Override
    public void setCapabilityValue(String val) {
        ivCapabilityPattern = null;
        super.setCapabilityValue(val);
        if( val != null ){
            ivCapabilityPattern = Pattern.compile(val);
        }       
    }
    
    /**
     * An absent pattern accepts anything; a present pattern needs a non-null value that matches it
     * whole. Example: pattern f.* with f1 gives true, with null gives false.
     */
    private static boolean optionalMatchString(String pattern,String value)
    {
    	return pattern == null || (value != null && value.matches(pattern));
    }    
    
    /**
     * Conditions run left to right with short-circuiting, so later checks, including the
     * capability warnings, happen only when earlier ones pass. The parseType argument is matched
     * whole against the ParseType regex, so both must be non-null.
     */
    public boolean isMatch(String parseType,String fieldId,String fieldContext,
        LicenseInfo licenseInfo,VRequest request,MNode asrResponseRoot,
        Map<String,String> capabilityMap) 
    {
        if( parseType.matches(this.getParseType()) &&
                optionalMatchString(this.getFieldID(),fieldId) &&
                optionalMatchString(this.getFieldContext(), fieldContext) &&            
                evaluateConditions(null, licenseInfo, request) &&
                checkVPathCriteria(asrResponseRoot) &&
                checkVPath2Criteria(asrResponseRoot) &&
                evaluateCapability(capabilityMap)) 
        {
            ivLogger.debug((Object) ("Feature MATCH! Name=" + getName()));
            return true;
        }
        return false;
    }
    
    /**
     * GoalClass holds a simple class name, so a goal of class a.b.MyGoal matches GoalClass MyGoal;
     * the VPath2, not-exists and capability settings play no part here.
     */
    public boolean isMatch(Goal goal)
    {
    	return goal.getClass().getSimpleName().equals(this.getGoalClass()) &&
    	       checkVPathCriteria(goal);
    }
    
    /**
     * Same decision as Action.evaluateCapability: a null map or a missing map entry yields false
     * with a warning, and a present entry must match the whole pattern.
     */
    private boolean evaluateCapability(Map<String,String> capabilityMap) {
        boolean rv = false;
        if (getCapabilityName() == null) {
            rv = true;
        } else if (ivCapabilityPattern == null) {
            ivLogger.warn((Object) ("returning false, tag-to-action specifying Feature with " +
                "CapabilityName but no valid CapabilityValue. Feature: " + this));
        } else {
            ivLogger.debug((Object) ("looking for capability name: " + getCapabilityName()));
            if (capabilityMap == null) {
                ivLogger.warn((Object) ("returning false, no capability map (might be legacy" +
                    " request like suggest)"));
            } else {
                String actualValue = capabilityMap.get(getCapabilityName());
                if (actualValue == null) {
                    ivLogger.warn((Object) ("returning false, tag-to-action specifying " +
                        "Feature with CapabilityName not found in config. " +
                        "Feature: " + this));
                } else {
                    Matcher m = ivCapabilityPattern.matcher(actualValue);
                    rv = m.matches();
                }
            }
        }
        return rv;
    }
    
    /**
     * VPathExists needs a non-null value at its path, which must also fully match VPathEquals when
     * that is set; VPathNotExists needs no value at its path. Each unset criterion passes.
     */
    private boolean checkVPathCriteria(MNode asrResponseRoot)
    {
    	if( getVPathExists() != null )
    	{
    		String value = VPathUtil.getValueFromVPath(getVPathExists(),asrResponseRoot);
    		if( !(value != null && (ivVPathPattern == null || ivVPathPattern.matcher(value).matches())) )
    			return false;
    	}
    	
    	if( getVPathNotExists() != null )
    	{
    		String value = VPathUtil.getValueFromVPath(getVPathNotExists(), asrResponseRoot);
    		if( value != null )
    			return false;
    	}
 
    	return true;
    }
    
    /**
     * Mirrors checkVPathCriteria with the VPath2 properties and pattern, so a feature can test two
     * independent paths in the same ASR response.
     */
    private boolean checkVPath2Criteria(MNode asrResponseRoot)
    {
    	if( getVPath2Exists() != null )
    	{
    		String value = VPathUtil.getValueFromVPath(getVPath2Exists(), asrResponseRoot);
    		if( !(value != null && (ivVPath2Pattern == null || ivVPath2Pattern.matcher(value).matches())) )
    			return false;
    	}
    	
    	if( getVPath2NotExists() != null )
    	{
    		String value = VPathUtil.getValueFromVPath(getVPath2NotExists(), asrResponseRoot);
    		if( value != null )
    			return false;
    	}
 
    	return true;
    }    
    
    /**
     * Here VPathExists is a JEXL expression evaluated against the goal instead of a path into an
     * ASR tree, and VPathNotExists is not consulted.
     */
    private boolean checkVPathCriteria(Goal goal)
    {
    	boolean rv = false;
    	
    	if( getVPathExists() == null )
    	{
    		rv = true;
    	}
    	else
    	{
    		String value = GoalToActionGenerator.evaluateJexlExpression(goal, getVPathExists());
    		if( value != null && (ivVPathPattern == null || ivVPathPattern.matcher(value).matches()) )
    			rv = true;
    	}
 
    	return rv;
    }    
    



}
