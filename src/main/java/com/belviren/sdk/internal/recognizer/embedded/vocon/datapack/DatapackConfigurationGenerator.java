package com.belviren.sdk.internal.recognizer.embedded.vocon.datapack;

import android.os.Looper;
import android.util.Log;

import com.belviren.sdk.internal.ota.FileUtils;
import com.belviren.sdk.internal.settings.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Singleton for providing access to Datapack configuration.
 */
public final class DatapackConfigurationGenerator {
    private static final String LOG_TAG = "DatapackConfigurationGenerator"; //$NON-NLS-1$
    private static DatapackConfigurationGenerator instance = new DatapackConfigurationGenerator();

    private VoconParams params;
    private Language language;

    /**
     * Private constructor prevents instantiation from other classes
     */
    private DatapackConfigurationGenerator() {
    }

    /**
     * This method returns the singleton instance of DatapackConfigurationGenerator
     * Does not allow retrieval on UI thread
     * @return The singleton instance of DatapackConfigurationGenerator
     */
    public static DatapackConfigurationGenerator getInstance() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Should be run on worker thread."); //$NON-NLS-1$
        }

        return instance;
    }

    /**
     * This method initializes the datapack configuration generator given file with vocon parameters.
     *
     * @param params
     *            the file with vocon parameters
     * @return true if the configuration was loaded, false otherwise
     */
    public boolean initialize(Language lang, File params) {
        boolean initialized = false;
        this.params = null;
        this.language = null;

        try {
            this.params = loadConfiguration(params);
            this.language = lang;

            Log.i(LOG_TAG, LOG_TAG
                    + ": Datapack initialized for language: " + this.language.getLocaleString() + " version: " + this.params.getVersion()
                    + " and Datapack SVN tag: " + this.params.getDataPackSvnTagName());

            initialized = true;
        } catch (IOException e) {
            // do nothing
        } catch (ParserConfigurationException e) {
            // do nothing
        } catch (SAXException e) {
            // do nothing
        }

        return initialized;
    }

    private VoconParams loadConfiguration(File params) throws ParserConfigurationException, SAXException, IOException {
        NodeList nodeList = getDatapackXmlNodeListFromFile(params);

        return nodeList != null ? new VoconParams(nodeList) : null; // return null if failed to read
    }

    /**
     * Reads the XML datapack configuration file from the device and returns the child nodes of its root element.
     */
    protected NodeList getDatapackXmlNodeListFromFile(File file) throws IOException, ParserConfigurationException, SAXException {
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // keep external entities out of the parse where the parser supports it
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            try {
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);

            NodeList nodeList =  document.getDocumentElement().getChildNodes();

            inputStream.close();

            return nodeList;

        } finally {
            FileUtils.close(inputStream, file.getName());
        }
    }

    /**
     * Returns the datapack configuration for the given language
     * @param lang
     *            the language to get the config for
     */
    public VoconParams getConfig(Language lang) {
        if (lang.equals(language) == false) {
            throw new IllegalStateException("Vocon params initialized for " + this.language + " language while request language is " + lang); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return this.params;
    }
}
