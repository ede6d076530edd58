package com.belviren.voicepad.tagtoaction.model;

/**
 * MDA Backed Object Model class FeatureMap.
 *
 */
public class FeatureMap extends FeatureMapBase {

	// cached FeatureSet this map refers to
	private FeatureSet ivCachedFeatureSet;
	
	public FeatureSet getCachedFeatureSet(){
		return ivCachedFeatureSet;
	}
	
	public void setCachedFeatureSet(FeatureSet featureSet){
		ivCachedFeatureSet = featureSet;
	}	

}
