/*
 * Loads named lists of strings from one XML file and exposes the "GlobalCommands" and "SubTags"
 * lists through a VoconConfigurations object. One instance is built when the class loads, and
 * getInstance hands it out only off the main thread. getVoconConfigurations returns null until an
 * initialize call succeeds. Each successful load builds a new configurations object instead of
 * changing the existing one.
 */
package com.belviren.sdk.internal.recognizer.embedded;

import android.os.Looper;

import com.belviren.sdk.internal.recognizer.embedded.xml.EmbeddedSettingsRootTagsBuilders;
import com.belviren.sdk.internal.util.xmlParser.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class VoconConfigurationGenerator {
    private static VoconConfigurationGenerator instance;
    /**
     * Null before the first successful load.
     */
    private VoconConfigurations configurations;

    static {
        instance = new VoconConfigurationGenerator();
    }

    private VoconConfigurationGenerator() {
    }

    public static VoconConfigurationGenerator getInstance() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Should be run on workder thread.");
        }
        return instance;
    }

    /**
     * Returns false on a read or parse failure, and the earlier configurations stay in place.
     */
    public boolean initialize(File configurationFile) {
        try {
            loadConfiguration(configurationFile);
            return true;
        } catch (IOException e) {
            return false;
        } catch (XmlPullParserException e) {
            return false;
        }
    }



    public VoconConfigurations getVoconConfigurations() {
        return configurations;
    }

    private void loadConfiguration(File configurationFile) throws IOException, XmlPullParserException {
        HashMap<String, List<String>> newConfigurations = new HashMap<String, List<String>>();
        InputStream inputStream = new FileInputStream(configurationFile);
        Map<String, List<String>> configuration = XmlParser.parse(inputStream,
                EmbeddedSettingsRootTagsBuilders.getVoconConfigurationsBuilder());
        newConfigurations.putAll(configuration);
        // The lock is taken on the single instance itself.
        synchronized (instance) {
            configurations = new VoconConfigurations(newConfigurations);
        }
    }


    /**
     * An inner, non-static class, so each object is tied to the generator instance.
     */
    public class VoconConfigurations {
        private List<String> globalCommandsNames;
        private List<String> subTagsNames;

        protected VoconConfigurations(HashMap<String, List<String>> configuration) {
            // A key that is missing from the file leaves its list null.
            globalCommandsNames = configuration.get("GlobalCommands");
            subTagsNames = configuration.get("SubTags");
        }




        public List<String> getGlobalCommandsNames() {
            return globalCommandsNames;
        }

        public List<String> getSubTagsNames() {
            return subTagsNames;
        }
    }
}
