/*
 * Finds the first Feature in this set that matches either a request or a dialog goal, falling back
 * to parent sets when none of its own features match. Own features are checked in list order
 * before any parent, and parents are tried in the order they were added, each also searching its
 * own parents first. getParents returns the live list, not a copy.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.MNode;
import com.belviren.dialog.goal.model.Goal;
import com.belviren.voicepad.model.LicenseInfo;
import com.belviren.voicepad.model.VRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MDA Backed Object Model class FeatureSet.
 *
 */
public class FeatureSet extends FeatureSetBase {
    
    private static final VLogger ivLogger = VLogger.getLogger(FeatureSet.class);
    
    /**
     * Filled by addParent; insertion order decides which parent wins when several could match.
     */
    private final List<FeatureSet> ivParents = new ArrayList<FeatureSet>();

    public List<FeatureSet> getParents() {
        return ivParents;
    }

    public void addParent(FeatureSet parent) {
        ivParents.add(parent);
    }
    
    /**
     * Stops at the first non-null result, so a later parent is searched only after every earlier
     * parent and its ancestors found nothing; returns null when there are no parents.
     */
    private Feature findMatchFromParents(String parseType,
            String fieldID,String fieldContext,LicenseInfo licenseInfo,VRequest request,MNode asrResponseRoot,Map<String,String> capabilityMap) {
        
        Iterator<FeatureSet> i = getParents().iterator();
        while (i.hasNext()) {
            Feature result = i.next().findFirstMatchingFeature(
                parseType,fieldID,fieldContext,licenseInfo,request,asrResponseRoot,capabilityMap);
            if (result != null)
                return result;
        }
        return null;
    }
    
    public Feature findFirstMatchingFeature(String parseType,String fieldID,String fieldContext,
        LicenseInfo licenseInfo,VRequest request,MNode asrResponseRoot,Map<String,String> capabilityMap)
    {
        ivLogger.trace("checking FeatureSet '" + getName() +
            "' for feature matching " + "parsetype=" + parseType +
            " requestFieldID=" + fieldID + " requestFieldContext=" + fieldContext);
        Iterator<Feature> i = getFeatures().iterator();
        while (i.hasNext()) {
            Feature feature = i.next();
            if (feature.isMatch(parseType,fieldID,fieldContext,licenseInfo,request,asrResponseRoot,capabilityMap))
                return feature;
        }
        // Reached only when no own feature matched, so this set's features take precedence over
        // any parent's.
        return findMatchFromParents(parseType,fieldID,fieldContext,licenseInfo,request,asrResponseRoot,capabilityMap);
    }
    
    public Feature findFirstMatchingFeature(Goal goal)
    {
        Iterator<Feature> i = getFeatures().iterator();
        while (i.hasNext()) {
            Feature feature = i.next();
            if (feature.isMatch(goal))
                return feature;
        }
        // Same depth-first parent fallback as findMatchFromParents, applied to goal matching.
        for (FeatureSet parent : getParents()) {
            Feature result = parent.findFirstMatchingFeature(goal);
            if (result != null)
                return result;
        }
        return null;
    }
}
