package com.belviren.voicepad.tagtoaction.loader;

import com.belviren.mda.cfgloader.BaseMDAConfigLoader;
import com.belviren.mda.util.MDAObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This loader loads configuration objects from class resources under
 * '/tagtoaction/'.  It differs from the ClassLoader.getResourceAsStream()
 * in that it will throw an exception if the resource cannot be found.
 */
@Deprecated
public class ResourceMDAConfigLoader extends BaseMDAConfigLoader {
    private final Class ivClass;

    /**
     * Constructor with the class used for resource lookups and the class of
     * the root element of the configuration.
     * @param klass class whose getResource() is used to locate the configuration
     * @param rootElementClass class for the root element in the configuration
     */
    public ResourceMDAConfigLoader(
        final Class klass,
        final Class<? extends MDAObject> rootElementClass)
    {
        super(rootElementClass);
        ivClass = klass;
    }

    /**
     * Returns the stream for the resource, prefixing '/tagtoaction/' if missing.
     */
    @Override
    protected InputStream getStream(String fileName) throws IOException {
    	if(!fileName.startsWith("/tagtoaction/")){
        	fileName = "/tagtoaction/" + fileName;
        }
        URL url = ivClass.getResource(fileName);
        if (url == null) {
            System.err.print("URL for config is null");
            throw new IOException("Cannot get stream for path: " + fileName);
        }
        return url.openStream();
    }

    @Override
    public String getVersion() {
        return "ApplicationResources";
    }
}
