package com.ixnotec.embeddeddialogmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.goal.model.Goal;
import com.belviren.dialog.goal.model.NlgGoal;
import com.belviren.dialog.manager.model.DialogManagerConfig;
import com.belviren.dialog.manager.model.ListPosition;
import com.belviren.dialog.nlg.DMOutputGenerator;
import com.belviren.message.model.request.DialogMeta;
import com.belviren.tts.model.NLGRequest;
import com.belviren.tts.model.NLGResponse;
import com.belviren.voicepad.config.DMConfigLoader;
import com.belviren.voicepad.config.EDMConfig;
import com.belviren.voicepad.model.VLActionResult;
import com.belviren.voicepad.tagtoaction.GoalToActionGenerator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Embedded Dialog Manager singleton.
 * 
 */
public class EDM {
    private static final VLogger LOGGER = VLogger.getLogger(EDM.class);
    private static final Object LOCK = new Object();
    private static EDM instance;
    private EDMConfig edmConfig;
    private DialogManagerConfig dmConfig;
    private EventProcessing eventProcessing;
    private File ttaCfgFile;
    private String softwareVersion;
    public static final String C_SVN = "16164";

    private final Map<String, String> capabilityMap = new HashMap<String, String>();
    private volatile boolean initializingStarted = false;
    private Map<String, DMOutputGenerator> outputGenerators = new HashMap<String, DMOutputGenerator>();

    public static final String FILE_NAME_FEATURE_CONFIG_SETTINGS = "feature_config_preferences";

    /**
     * Gets the singleton EDM instance.
     * 
     * @return The EDM instance, created on first use.
     */
    public static EDM getInstance() {
        if (instance == null) {
            instance = new EDM();
        }

        return instance;
    }

    /**
     * Initialize the EDM instance.
     * 
     * @param ivAppContext
     *            Application context
     * @param ivSoftwareVersion
     *            Host application version
     * @param ivFileCfgFile
     *            Path to the TTA config file.
     * @param ivVvsCfgFile
     *            Path to the VVS config file.
     * @return true if initilized, otherwise false.
     */
    public boolean init(Context ivAppContext, String ivSoftwareVersion, File ivFileCfgFile, File ivVvsCfgFile) {

        boolean ivReturn = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("EDM must be initialized on a worker thread");
        }

        synchronized (LOCK) {
            if (! initializingStarted) {
                initializingStarted = true;
                ttaCfgFile = ivFileCfgFile;
                outputGenerators.clear();
                try {
                    updateDynamicFeatureConfig(ivAppContext);
                    softwareVersion = ivSoftwareVersion;
                    edmConfig = loadSerializedConfig(ivVvsCfgFile);
                    eventProcessing = EventProcessing.getEventProcessing(ivAppContext);
                    if (edmConfig != null) {
                        DMConfigLoader loader = edmConfig.getDMCLoader();
                        dmConfig = loader.getSingleConfig();
                    }
                    else {
                        LOGGER.error("Failed to load VVSConfig. It is null");
                        ivReturn = false;
                    }
                }
                catch (Exception e) {
                    ivReturn = false;
                    LOGGER.error("Exception during load of VVSConfig" + e, e);
                    edmConfig = null;
                    initializingStarted = false;
                }
            }
            else {
                destroy();
                ivReturn = init(ivAppContext, ivSoftwareVersion, ivFileCfgFile, ivVvsCfgFile);
            }
        }
        return ivReturn;
    }

    /**
     * Destroys and cleans up some portions of the EDM engine.
     */
    public void destroy() {
        synchronized (LOCK) {
            if (initializingStarted) {
                eventProcessing.destroyTemplates();
                edmConfig = null;
                dmConfig = null;
                initializingStarted = false;
            }
        }

    }

    /**
     * Processes a Nuance Language Understanding XML string.
     * 
     * @param ivAppContext
     *            Application context to use to access the TTA configuration.
     * @param ivEdmInputs
     *            EDM input state data.
     * @return EDM Results containing the dialog state, actions, and other process results.
     * @throws Exception
     */
    public EDMResults processNLUActionString(Context ivAppContext, EDMInputStateData ivEdmInputs) throws Exception {

        if (! initializingStarted) {
            throw new IllegalStateException("EDM isn't initialized yet");
        }

        synchronized (LOCK) {
            if (! initializingStarted) {
                throw new IllegalStateException("EDM isn't initialized yet");
            }
            DMContext ivDmContext = getContext(ivEdmInputs);

            if (ivDmContext.getNeedRecognition()) {
                ivDmContext.processRecognition(ivEdmInputs.getNluActionString());
            }

            ivDmContext.finishGoals();

            if (! ivDmContext.isDialogManagerFlow()) {
                throw new IllegalStateException("No DM actions defined for NLU action string: "
                        + ivEdmInputs.getNluActionString());
            }

            processPrompts(ivDmContext, ivAppContext, ivEdmInputs.getLanguage());

            return new EDMResults(ivDmContext.getFieldId(), ivDmContext.close(), processGoals(ivDmContext));
        }
    }

    /**
     * Processes a Events XML string.
     * 
     * @param ivAppContext
     *            Application context to use to access the TTA configuration.
     * @param ivEdmInputs
     *            EDM input state data.
     * @return EDM Results containing the dialog state, actions, and other process results.
     * @throws Exception
     */
    public EDMResults processEvents(Context ivAppContext, EDMInputStateData ivEdmInputs) throws Exception {

        if (! initializingStarted) {
            throw new IllegalStateException("EDM isn't initialized yet");
        }

        synchronized (LOCK) {
            if (! initializingStarted) {
                throw new IllegalStateException("EDM isn't initialized yet");
            }
            DMContext ivDmContext = getContext(ivEdmInputs);
            eventProcessing.processEvents(ivDmContext, ivEdmInputs.getEventString());

            ivDmContext.finishGoals();

            if (! ivDmContext.isDialogManagerFlow()) {
                throw new IllegalStateException("No DM actions defined for NLU action string: "
                        + ivEdmInputs.getNluActionString());
            }

            processPrompts(ivDmContext, ivAppContext, ivEdmInputs.getLanguage());

            return new EDMResults(ivDmContext.getFieldId(), ivDmContext.close(), processGoals(ivDmContext));
        }
    }

    /**
     * This method prepares the capability map with the values read from the Feature Config preferences file.
     * 
     * @param appContext
     *            Applicaiton Context
     * @return always true.
     */
    public boolean updateDynamicFeatureConfig(Context appContext) {
        long l = 0;
        SharedPreferences sPrefs = appContext.getSharedPreferences(FILE_NAME_FEATURE_CONFIG_SETTINGS,
                android.content.Context.MODE_PRIVATE);

        for (Map.Entry<String, ?> entry : sPrefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                String resultString = (String) entry.getValue();
                // Purely numeric values are skipped; all other string values go into the capability map.
                if(resultString == null || resultString.isEmpty() || !TextUtils.isDigitsOnly(resultString)) {
                    capabilityMap.put(entry.getKey(), (String) entry.getValue()) ;
                    l++;
                }
            }
        }

        return true;
    }

    /**
     * Loads the VVS configuration.
     * 
     * @param ivConfigFile
     *            VVS configuration file.
     * @return The EDM configuration object.
     */
    private EDMConfig loadSerializedConfig(File ivConfigFile) throws IOException, ClassNotFoundException {
        FileInputStream ivFileIn = null;
        ObjectInputStream ivIn = null;
        EDMConfig ivToReturn = null;
        try {
            ivFileIn = new FileInputStream(ivConfigFile);
            BufferedInputStream ivBuffedIn = new BufferedInputStream(ivFileIn);
            ivIn = new ObjectInputStream(ivBuffedIn);
            ivToReturn = (EDMConfig) ivIn.readObject();
            ivIn.close();
            ivFileIn.close();
        }
        finally {
            if (ivFileIn != null) {
                try {
                    ivFileIn.close();
                }
                catch (IOException ivE) {
                    // Ignore
                }
            }
            if (ivIn != null) {
                try {
                    ivIn.close();
                }
                catch (IOException ivE) {
                    // Ignore
                }
            }
        }
        return ivToReturn;
    }

    /**
     * Gets the Dialog Manager context from the EDM inputs.
     * 
     * @param ivEdmInputs
     *            The EDM inputs
     * @return The Dialog Manager context from the EDM inputs.
     */
    private DMContext getContext(EDMInputStateData ivEdmInputs) {
        DMContext ivToReturn;
        Map<String, String> ivCapabilityMap;

        if (ivEdmInputs.getCustomCapabilityMap() != null) {
            ivCapabilityMap = ivEdmInputs.getCustomCapabilityMap();
        }
        else {
            ivCapabilityMap = capabilityMap;
        }

        ivToReturn = new DMContext(dmConfig, ivEdmInputs.getDialogStateBytes(), ivEdmInputs.getIncomingFieldId(),
                ivEdmInputs.getClientDateTime(), ivCapabilityMap);

        String ivDialogMode = ivCapabilityMap.get("dmDialogMode");
        if (ivDialogMode != null && !ivDialogMode.isEmpty()) {
            ivToReturn.setDialogMode(ivDialogMode);
        }

        ivToReturn.setSoftwareVersion(softwareVersion);
        if (ivEdmInputs.getViewableListSize() != null) {
            ivToReturn.setListSize(ivEdmInputs.getViewableListSize());
        }

        if (!TextUtils.isEmpty(ivEdmInputs.getListPosition())) {
            ivToReturn.setListPosition(ListPosition.parse(ivEdmInputs.getListPosition()));
        }

        return ivToReturn;
    }

    /**
     * Process the prompts gathered during the dialog manager's computation.
     * 
     * @param ivDmContext
     *            The Dialog Manager context.
     * @param ivAppContext
     *            Application context to be used to access the TTA configuration.
     * @param ivLanguage
     *            The language to use for generation the prompt text.
     * @throws DMOutputGenerator.BadIndexException
     * @throws IOException
     */
    private void processPrompts(DMContext ivDmContext, Context ivAppContext, String ivLanguage)
            throws DMOutputGenerator.BadIndexException, IOException {
        DMOutputGenerator ivOutputGenerator = getGenerator(ivAppContext, ivLanguage);

        DialogMeta ivDialogMetaIn = new DialogMeta();
        ivDialogMetaIn.setUse24HourTime(false);
        for (Goal ivGoal : ivDmContext.getGoals()) {
            if (ivGoal instanceof NlgGoal) {
                NlgGoal ivNlgGoal = (NlgGoal) ivGoal;
                NLGRequest ivNlgReq = new NLGRequest();
                ivNlgReq.setLanguage(ivLanguage);
                ivNlgReq.setType(ivNlgGoal.getTemplate());
                ivNlgReq.setContext(ivNlgGoal.getTemplateForm());
                NLGResponse ivNlgResp = ivOutputGenerator.generate(ivNlgReq, ivDialogMetaIn);
                ivNlgGoal.setDisplayText(ivNlgResp.getDisplayForm().getText());
                ivNlgGoal.setSpeakText(ivNlgResp.getSpokenForm().getText());
            }
        }
    }

    /**
     * Gets the TTA prompt generator for a specific language.
     * 
     * @param ivAppContext
     *            Application context to be used to access the TTA configuration.
     * @param ivLanguage
     *            The language to get the output generator for.
     * @return The TTA prompt generator for a specific language.
     * @throws IOException
     */
    private DMOutputGenerator getGenerator(Context ivAppContext, String ivLanguage) throws IOException {
        DMOutputGenerator ivOutputGenerator = outputGenerators.get(ivLanguage);
        if (ivOutputGenerator == null) {
            ivOutputGenerator = EDMConfig.loadPromptsForLanguage(ttaCfgFile, ivLanguage);
            outputGenerators.put(ivLanguage, ivOutputGenerator);
        }
        return ivOutputGenerator;
    }

    /**
     * Process the dialog goals to create VLActionResults.
     * 
     * @param ivDmContext
     *            The Dialog Manager context.
     * @return A list of actions which should be executed.
     */
    private List<VLActionResult> processGoals(DMContext ivDmContext) {
        List<VLActionResult> ivActionResults;
        GoalToActionGenerator ivGoalToActionGenerator = edmConfig.getGTAGenerator();
        ivActionResults = ivGoalToActionGenerator.generateActionList(ivDmContext.getGoals());

        return ivActionResults;
    }

    // Intended for tests only.
    @Deprecated
    public static void setTestInstance(EDM testInstance) {
        if (instance != null) {
            instance.destroy();
        }
        instance = testInstance;
    }

    // Intended for tests only.
    @Deprecated
    public Map<String, String> getCapabilityMap() {
        return capabilityMap;
    }
}
