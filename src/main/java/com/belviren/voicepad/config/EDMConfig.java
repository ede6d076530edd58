package com.belviren.voicepad.config;

import com.belviren.common.util.VLocale;
import com.belviren.dialog.nlg.DMOutputGenerator;
import com.belviren.dialog.nlg.DMOutputGeneratorImpl1;
import com.belviren.voicepad.tagtoaction.GoalToActionGenerator;
import com.belviren.voicepad.tagtoaction.TagToActionParseException;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public class EDMConfig implements Serializable
{
	private static final long serialVersionUID = 326880351063220832L;
	
	private final GoalToActionGenerator ivGTAGenerator;
	private final DMConfigLoader ivDMCLoader;
	
	/**
	 * Both collaborators are built from the same configuration file.
	 */
	public EDMConfig(File config) throws IOException, TagToActionParseException, ParseException
	{
		ivGTAGenerator = new GoalToActionGenerator(config, null);
		ivDMCLoader = new DMConfigLoader(config);
	}

    /**
     * Loads the prompts that are applicable to a given language. 
     * @param config The configuration jar file containing all resources.
     * @param language The language supported by the edm.
     * @return {@link DMOutputGenerator} that is loaded with language specific prompts or null if a prompts Xml file cannot be
     *         found for the given language.
     */
    public static DMOutputGenerator loadPromptsForLanguage(File config, String language) throws IOException 
    {
        // Prompt file names use hyphens, so "en_US" is looked up as "en-US".
        String promptLanguage = language.replaceAll("_", "-");
        String promptFile = null;
        final JarFile jarFile = new JarFile(config);
        try
        {
            promptFile = promptFileForLanguage(jarFile, promptLanguage);
            // Check for the base language to see whether we can find a substitute prompts.
            if ( promptFile == null) 
            {
                // Fallback when no file exists for the full tag: retry with the language part that
                // VLocale reports.
                VLocale requestedLocale = new VLocale(promptLanguage);
                String baseLanguage = requestedLocale.getLanguage();
                promptFile = promptFileForLanguage(jarFile, baseLanguage);
                if (promptFile == null)
                {
                    // Even the base language is missing.
                    return null;
                }
            }
        }
        finally
        {
            // The jar is closed before loading because only the entry name is carried out and
            // loadFromJar is given the File, not this JarFile.
            jarFile.close();
        }
        return DMOutputGeneratorImpl1.loadFromJar(config, promptFile);
    }

    private static String promptFileForLanguage(JarFile jarFile, String language)
    {
        // matches() needs the whole entry name, so the file must sit at the jar root. For "en-US",
        // "dm-main-en-US.xml" matches, but "dm-main-en-US.xml" does not match "en", since [^-]+
        // cannot span a hyphen.
        Pattern pattern = Pattern.compile("dm-[^-]+-" + language + "\\.xml");
        for (final Enumeration<JarEntry> enumeration = jarFile.entries(); enumeration
                .hasMoreElements();)
        {
            JarEntry entry = enumeration.nextElement();

            // The first match in jar entry order wins if several files fit.
            if (pattern.matcher(entry.getName()).matches())
            {
                return entry.getName();
            }
        }
        return null;
    }

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Drop the resource manager so that its shared objects do not get
		// instantiated again by Java serialization if this object is serialized
		// in multiple forms.
		ivGTAGenerator.setResourceManager(null);
	}
	
	public GoalToActionGenerator getGTAGenerator()
	{
		return ivGTAGenerator;
	}
	
	public DMConfigLoader getDMCLoader()
	{
		return ivDMCLoader;
	}
}
