package com.belviren.voicepad.tagtoaction;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.MessageException;
import com.belviren.dialog.manager.model.DialogManagerConfig;
import com.belviren.dialog.manager.model.DialogManagerConfigMap;
import com.belviren.dialog.manager.model.Import;
import com.belviren.mda.cfgloader.ConfigLoader;
import com.belviren.voicepad.tagtoaction.model.TagToActionError;
import com.belviren.voicepad.model.VRequest;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DMConfigManager implements Serializable {

  private static final long serialVersionUID = -7951232705929398609L;
  
  private static final VLogger ivLogger= com.belviren.common.log4j.VLogger.getLogger (DMConfigManager.class);
  
  /**
   * The loaded DialogManagerConfigs.
   */
  // keyed by name to aid in retrieving DMConfig by name
  private Map<String,DialogManagerConfig> ivDMConfigs = new HashMap<String,DialogManagerConfig> ();
  
  /**
   * The loaded DialogManagerConfigMaps.
   */
  private Set<DialogManagerConfigMap> ivDMConfigMaps;
  
  private boolean ivOK;
  
  // we keep this variable as a transient instance attribute instead of passing it through
  // all the load/parse methods as an argument.  while passing it as a method arg would
  // be cleaner, it is easier and more practicle to keep it as an instance attribute here.
  private transient ConfigLoader ivConfigLoader = null;
  
  public DMConfigManager(ConfigLoader loader, String rootConfigFilePath) throws IOException {
    initFromLoader(loader, rootConfigFilePath);
  }
  
  /**
   * Loads and parses configuration data
   * @param loader - ConfigLoader instance to use.  Caller must create or get one.
   * @param rootConfigFilePath - main DM config filepath that loader will use to read.
   * @throws IOException if a config file cannot be read
   */
  private synchronized void initFromLoader(ConfigLoader loader, String rootConfigFilePath) throws IOException {
    ivConfigLoader = loader;
    try {
      loadRoot(rootConfigFilePath);
      precacheConfig(); // in case there is a better/faster way of doing this, we consolidated all methods where instance data is cached here
      validateConfig();
    } finally {
      ivConfigLoader = null;
    }
  }

  private void loadRoot(String rootConfigFilePath) throws IOException {
    DialogManagerConfig rootConfig = loadConfig(rootConfigFilePath);
    ivDMConfigMaps = rootConfig.getDialogManagerConfigMaps(); // all features maps were defined in the root config
    ivLogger.info("loaded " + ivDMConfigs.size() + " feature sets, " + getDMConfigMapSet().size() + " feature maps");
  }

  private DialogManagerConfig loadConfig(String filename)
      throws IOException {
    
    ivLogger.info("loading " + filename);

    DialogManagerConfig config = (DialogManagerConfig) ivConfigLoader.load(filename);
    config.postDeserialize();
    
    ivDMConfigs.put(config.getName(), config);
    
    // load imports...
    for (Import myImport : config.getImports()) {
      loadConfig(myImport.getFile());
    }
    
    return config;
  }
  
  private Set<DialogManagerConfigMap> getDMConfigMapSet() {
    return ivDMConfigMaps;
  }
  
  /**
   * Caches references wherever possible.  Used to improve performance
   * of calculating the FeatureSet associated with a request while maintaining
   * readability/flexibility/relative normalization in the config files.
   */
  private void precacheConfig() {
    for (DialogManagerConfigMap dmcm : getDMConfigMapSet()) {
      String dmcName = dmcm.getDialogManagerConfig();
      if (dmcName == null) {
        throw new MessageException(TagToActionError.getBadMeta("DialogManagerConfigMap '" +
                                                               dmcm.getName() + "' does not reference any DialogManagerConfig"));
      }
      
      DialogManagerConfig dmc = ivDMConfigs.get(dmcName);
      if (dmc == null) {
        throw new MessageException(TagToActionError.getBadMeta("DialogManagerConfigMap '" +
                                                               dmcm.getName() + "' references unknown DialogManagerConfig '" + dmcName + "'"));
      }
      
      dmcm.setCachedDialogManagerConfig(dmc);
    }
  }
  
  public DialogManagerConfig findDMConfigForRequest(VRequest request) {

    DialogManagerConfig config = null;

    for (DialogManagerConfigMap map : getDMConfigMapSet()) {
      ivLogger.info("checking feature map " + map.getName());

      if (map.evaluateConditions(null, request)) {
        ivLogger.info("DMConfig MATCH! Name=" + map.getName());

        config = map.getCachedDialogManagerConfig();
        break;
      }
    }

    return config;
  }
  
  /**
   * Return the only DMConfig. Throws an IllegalStateException if the number of
   * DMConfigs is not equal to one (ie. zero or more than one).
   * 
   * @return DialogManagerConfig
   * @throws IllegalStateException is there is not exactly one DMConfig
   */
  public DialogManagerConfig findSingleDMConfig() throws IllegalStateException {
    DialogManagerConfig result = null;
    for (Map.Entry<String,DialogManagerConfig> entry : ivDMConfigs.entrySet()) {
      DialogManagerConfig config = entry.getValue();
      // skip Main config
      if (!"Main".equalsIgnoreCase(config.getName())) {
        if (result != null) {
          throw new IllegalStateException("more than one DMConfig found");
        }
        else {
          result = config;
        }
      }
    }
    if (result == null) {
      throw new IllegalStateException("no DMConfig not found");
    }
    ivLogger.info("found DMConfig: " + result.getName());
    return result;
  }

  private void validateConfig() {
    // check that features, feature sets, and action templates are defined
    if (ivDMConfigs.isEmpty()) {
      throw new MessageException(TagToActionError.getBadMeta("No FeatureSets defined"));
    }
    if (getDMConfigMapSet().isEmpty()) {
    }
    
    for (DialogManagerConfig dmc : ivDMConfigs.values()) {
      validateDMConfig(dmc);
    }
    ivOK = true;
  }

  private void validateDMConfig(DialogManagerConfig dmconfig) {
  }

}
