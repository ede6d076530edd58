/*
 * Sorts the running device, or a given model string, into model groups by case-sensitive substring
 * match against fixed model-name fragments. Each check has a form that takes a model and a
 * no-argument form that passes Build.MODEL; a null model yields false.
 */
package com.samsung.model;

import android.os.Build;

public class DeviceModelManager {
	
	public static boolean isHDevice(String model) {
        if(model==null){
            return false;
        }
        // A fragment anywhere in the string counts: "SM-N9005" contains "SM-N900" and returns
        // true, while lowercase "sm-n9005" does not.
        if(model.contains("SM-N900") || model.contains("ASH") || model.contains("Madrid") || (model.contains("JS01")) || model.contains("SC-01F") || (model.contains("SCL22")) || (model.contains("SC-02F")) || (model.contains("SM-G910"))){
            return true ;
        }
        else{
            return false;
        }
    }


    public static boolean isHDevice()
    {
        return isHDevice(Build.MODEL);
        
    }


    public static boolean isJDevice(String model)
    {
        if(model==null)
        {
            return false;
        }
        if(model.contains("L720T") || model.contains("GT-I9505"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public static boolean isJDevice()
    {
        return isJDevice(Build.MODEL);
    }
    
    /**
     * Ignores its argument and returns false for every input, null included.
     */
    public static boolean isNote4Device(String model)
    {
        return false;
    }


    public static boolean isNote4Device()
    {
        return isNote4Device(Build.MODEL);
    }
}
