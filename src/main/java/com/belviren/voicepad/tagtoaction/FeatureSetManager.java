package com.belviren.voicepad.tagtoaction;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.MessageException;
import com.belviren.mda.cfgloader.ConfigLoader;
import com.belviren.mda.cfgloader.JarMDAConfigLoader;
import com.belviren.voicepad.config.ResourceManager;
import com.belviren.voicepad.model.LicenseInfo;
import com.belviren.voicepad.tagtoaction.model.Action;
import com.belviren.voicepad.tagtoaction.model.ActionParam;
import com.belviren.voicepad.tagtoaction.model.ActionTemplate;
import com.belviren.voicepad.tagtoaction.model.ActionTemplateRef;
import com.belviren.voicepad.tagtoaction.model.Feature;
import com.belviren.voicepad.tagtoaction.model.FeatureMap;
import com.belviren.voicepad.tagtoaction.model.FeatureSet;
import com.belviren.voicepad.tagtoaction.model.Import;
import com.belviren.voicepad.tagtoaction.model.TagToActionConfig;
import com.belviren.voicepad.tagtoaction.model.TagToActionError;
import com.belviren.voicepad.model.VRequest;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeatureSetManager implements Serializable {

  private static final long serialVersionUID = -7879515244580309718L;
  private static final VLogger ivLogger= com.belviren.common.log4j.VLogger.getLogger (FeatureSetManager.class);
  private static final Pattern VALIDATE_PATTERN = Pattern.compile("\\$\\{[^}]+\\}");

  /**
   * The loaded FeatureMaps.
   */
  private Set<FeatureMap> ivFeatureMaps;
  
  /**
   * This is map of name to FeatureSet for all FeatureSets that were loaded.
   */
  private final Map<String,FeatureSet> ivFeatureSets = new HashMap<String,FeatureSet>();
  
  /**
   * This is map of name to ActionTemplate for all ActionTemplates that were loaded.
   */
  private final Map<String,ActionTemplate> ivActionTemplates = new HashMap<String,ActionTemplate>();
  
  private boolean ivOK;
  
  // we keep this variable as an instance attribute instead of passing it through
  // all the load/parse methods as an argument.  while passing it as a method arg would
  // be cleaner, it is easier and more practicle to keep it as an instance attribute here.
  private ConfigLoader ivConfigLoader = null;
  
  private transient ResourceManager ivResourceManager;
  
  public FeatureSetManager(ConfigLoader loader, String rootConfigFilePath, ResourceManager resourceManager) throws IOException, TagToActionParseException {
    ivResourceManager = resourceManager;
    initFromLoader(loader, rootConfigFilePath);
  }
  public FeatureSetManager(File file, String rootConfigFilePath, ResourceManager resourceManager) throws IOException, TagToActionParseException {
    ivResourceManager = resourceManager;
    initFromFile(file, rootConfigFilePath);
  }

  /**
   * Use this method to change the ResourceManager instance.
   * @param resourceManager - ResourceManager instance to use.
   */
  public void setResourceManager(ResourceManager resourceManager) {
    ivResourceManager = resourceManager;
  }

  /**
   * Loads and parses configuration data from a jar-formatted configuration package.
   * @param file - path to jar-format configuration file.
   * @param rootConfigFilePath - main DM config filepath that loader will use to read.
   * @throws IOException if the config package filepath is invalid or the package cannot be read
   */
  private void initFromFile(File file, String rootConfigFilePath) throws IOException, TagToActionParseException {
    ConfigLoader loader = new JarMDAConfigLoader(file, TagToActionConfig.class);
    try {
      initFromLoader(loader, rootConfigFilePath);
    } finally {
      try {
        loader.close();
      } catch (Exception e) {
        // ignore
      }
    }
  }
  
  /**
   * Loads and parses configuration data
   * @param loader - ConfigLoader instance to use.  Caller must create or get one.
   * @param rootConfigFilePath - main DM config filepath that loader will use to read.
   * @throws IOException if a config file cannot be read
   */
  private synchronized void initFromLoader(ConfigLoader loader, String rootConfigFilePath) throws IOException, TagToActionParseException {
    ivConfigLoader = loader;
    try {
      loadRoot(rootConfigFilePath);
      precacheConfig(); // in case there is a better/faster way of doing this, we consolidated all methods where instance data is cached here
      validateConfig();
    } finally {
      ivConfigLoader = null;
    }
  }
  
  public boolean isOK() {
    return ivOK;
  }
  
  public List<FeatureSet> getFeatureSets() {
    return new ArrayList<FeatureSet>(ivFeatureSets.values());
  }
  public Set<FeatureMap> getFeatureMaps() {
    return new HashSet<FeatureMap>(getFeatureMapSet());
  }

  private void loadRoot(String rootConfigFilePath) throws IOException, TagToActionParseException {
    TagToActionConfig rootConfig = loadConfig(rootConfigFilePath, new HashSet<String>());
    ivFeatureMaps = rootConfig.getFeatureMaps(); // all features maps were defined in the root config
    ivLogger.info("loaded " + ivFeatureSets.size() + " feature sets, " + getFeatureMapSet().size() + " feature maps");
  }

  private TagToActionConfig loadConfig(String filename, Set<String> filenameSet)
      throws IOException, TagToActionParseException {
    
    ivLogger.info("loading " + filename);
    
    // this should never happen, but protect against infinite import loop and/or multiple imports
    if (!filenameSet.add(filename)) {
      throw new TagToActionParseException("Already loaded/imported filename: " + filename);
    }

    TagToActionConfig config = (TagToActionConfig) ivConfigLoader.load(filename);
    // should probably load feature sets and action templates together (eg. one map of filename --> (set of fs, set of at)

    for (FeatureSet fs : config.getFeatureSets()) {
      if (ivFeatureSets.containsKey(fs.getName())) {
        throw new TagToActionParseException("Duplicate FeatureSet with Name: " + fs.getName() + ", found in filename: " + filename);
      }
      ivFeatureSets.put(fs.getName(), fs);
    }
    for (ActionTemplate at : config.getActionTemplates()) {
      if (ivActionTemplates.containsKey(at.getName())) {
        throw new TagToActionParseException("Duplicate ActionTemplate with Name: " + at.getName() + ", found in filename: " + filename);
      }
      ivActionTemplates.put(at.getName(), at);
    }

    // load imports...
    for (Import myImport : config.getImports()) {
      loadConfig(myImport.getFile(), filenameSet);
    }
    
    return config;
  }

  /**
   * Caches references wherever possible.  Used to improve performance
   * of calculating the FeatureSet associated with a request while maintaining
   * readability/flexibility/relative normalization in the config files.
   */
  private void precacheConfig() {
    
    for (FeatureSet fs : ivFeatureSets.values()) {
      String parentList = fs.getExtends(); // comma-separated list of feature set names
      if (parentList != null) {
        String[] parentNames = parentList.split(",");
        for (String parentName : parentNames) {
          FeatureSet parent = ivFeatureSets.get(parentName);
          if (parent == null) {
            // TODO Feature extension should be checked earlier than this...
            throw new RuntimeException("FeatureSet '" + fs.getName() +
                "' extends unknown FeatureSet '" + parentName + "'");
          }
          fs.addParent(parent);
        }
      }
    }
    
    for (FeatureMap fm : getFeatureMapSet()) {
      String fsName = fm.getFeatureSet();
      if (fsName == null) {
        throw new MessageException(TagToActionError.getBadMeta("FeatureMap '" +
            fm.getName() + "' does not reference any FeatureSet"));
      }
      
      FeatureSet fs = ivFeatureSets.get(fsName);
      if (fs == null) {
        throw new MessageException(TagToActionError.getBadMeta("FeatureMap '" +
            fm.getName() + "' references unknown FeatureSet '" + fsName + "'"));
      }
      
      fm.setCachedFeatureSet(fs);
    }

  }
  
  private void validateConfig() throws TagToActionParseException {
    // check that features, feature sets, and action templates are defined
    
    if (ivFeatureSets.isEmpty()) {
      throw new MessageException(TagToActionError.getBadMeta("No FeatureSets defined"));
    }
    if (ivResourceManager != null) {
        if (getFeatureMapSet().isEmpty()) {
          throw new MessageException(TagToActionError.getBadMeta("No FeatureMaps defined"));
        }
    }
    
    // validate...
    for (ActionTemplate template : ivActionTemplates.values()) {
      validateActionTemplate(template);
    }
    for (FeatureSet fs : ivFeatureSets.values()) {
      validateFeatureSet(fs);
    }
    ivOK = true;
  }
  
  private void validateActionTemplate(ActionTemplate template) throws TagToActionParseException {
    // make sure all the 'parameters' are properly identified as ${req:<stuff>} or ${res:<resID>}
    // don't check <stuff> since it requires runtime data
    // nothing needs to be checked within a ${res:<resID>}?
    for (Action action : template.getActions()) {
      for (ActionParam param : action.getParams()) {
        validateActionParameter(param.getValue());
      }
    }
  }

  private void validateFeatureSet(FeatureSet featureSet) throws TagToActionParseException {
    // make sure all templateRefs exist and all parameters are valid
    for (Feature feature : featureSet.getFeatures()) {
      for (Action action : feature.getActions()) {
        if (action instanceof ActionTemplateRef) {
          ActionTemplate template = getActionTemplateByName(action.getName());
          if (template == null) {
            throw new TagToActionParseException("Undefined action template '" +
                action.getName() + "' referenced in feature '" + feature.getName() + "'");
          }
        }
        // validate params
        for (ActionParam param : action.getParams()) {
          validateActionParameter(param.getValue());
        }
      }
    }
    
  }
  private void validateActionParameter(String param) throws TagToActionParseException {
    
    
    Matcher matcher = VALIDATE_PATTERN.matcher(param);
    while (matcher.find()) {
      String variable = matcher.group();
      
      if (VPathUtil.isVPath(variable)) {
        // check invalid references
        // at some point it may be worth it to implement proper recognition input/output validation of VPaths (see ConfigParser)
        // for now, we'll just make sure the ${req:...} VPaths are VPaths
        if (!VPathUtil.validateVPath(variable)) {
          throw new TagToActionParseException(TagToActionError.getInvalidRecognitionReference(variable));
        }
      } else if (VPathUtil.isResource(variable)) {
        // make sure the variable contents can be parsed
        if (ivResourceManager == null) {
          throw new TagToActionParseException("Null resource manager for resource:" + variable);
        }
        
        String resource = VPathUtil.getResourceValueForLocale(ivResourceManager, variable, Locale.getDefault());
        if (resource == null) {
          throw new TagToActionParseException("Null resource:" + variable);
        }
        if (resource.contains("${res:")) {
          throw new TagToActionParseException("Resource:" + variable + " contains another resource:" + resource);
        }
        // validate the resource value string the same way we validate parameter values
        // catches cases like a resource value having invalid a VPath or double resource reference ${res:${res:key.name}}
        validateActionParameter(resource);
        
      } else {
        // anything to validate?
        continue;
      }
    }

  }
  
  public FeatureSet findFeatureSetForRequest(LicenseInfo license, VRequest request) {
  
    FeatureSet set = null;
    
    for (FeatureMap map : getFeatureMapSet()) {
      ivLogger.trace("checking feature map " + map.getName());

      if (map.evaluateConditions(null, license, request)) {
        ivLogger.info("FeatureMap MATCH! Name=" + map.getName());
        
        set = map.getCachedFeatureSet();
        break;
      }
    }

    return set;
  }

  /**
   * Return the only FeatureSet. Throws an IllegalStateException if the number of
   * FeatureSets is not equal to one (ie. zero or more than one).
   * 
   * @return
   * @throws IllegalStateException is there is not exactly one FeatureSet
   */
  public FeatureSet findSingleFeatureSet() throws IllegalStateException {
    List<FeatureSet> featureSets = getFeatureSets();
    if (featureSets.size() != 1) {
      throw new IllegalStateException("no single FeatureSet");
    }
    return featureSets.get(0);
  }
  
  private Set<FeatureMap> getFeatureMapSet() {
    return ivFeatureMaps;
  }
  
  public List<Feature> getFeaturesForFeatureMap(String featureMapName) {
    // protect from external callers trying to cache the contents of any of the volatile caches
    FeatureMap map = getFeatureMapByName(featureMapName);
    return getFeaturesForMap(map);
  }
  
  public ActionTemplate getActionTemplateByName(String templateName) {
    return ivActionTemplates.get(templateName);
  }
  
  private FeatureMap getFeatureMapByName(String featureMapName) {
    for (FeatureMap map : getFeatureMapSet()) {
      if (featureMapName.equalsIgnoreCase(map.getName())) {
        return map;
      }
    }
    return null;
  }
  
  private List<Feature> getFeaturesForMap(FeatureMap featureMap) {
    FeatureSet leafSet = featureMap.getCachedFeatureSet();
    List<Feature> features = new ArrayList<Feature>();
    addInheritedFeatures(leafSet, features);
    Collections.sort(features, new FeatureComparator());
    return features;
  }
  private void addInheritedFeatures(FeatureSet featureSet, List<Feature> features) {
    for (Feature feature : featureSet.getFeatures()) {
      features.add(feature);
    }
    for (FeatureSet parent : featureSet.getParents()) {
      addInheritedFeatures(parent, features);
    }
  }
  
  private class FeatureComparator implements Comparator<Feature> {
    @Override
    public int compare(Feature o1, Feature o2) {
      // put null values first
      return o1.getParseType() == null ? (o2.getParseType() == null ? 0 : -1) : 
        (o2.getParseType() == null ? 1 : o1.getParseType().compareTo(o2.getParseType()));
    }
  }
}
