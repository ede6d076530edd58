/*
 * Builds a dialog manager configuration from a jar or a directory through a ConfigLoader, then
 * answers config lookups through a DMConfigManager. Each constructor runs init, which records the
 * loader's version and picks the root file DMConfig.main.xml if it exists, or otherwise the only
 * path matching DM_CONFIG_REGEX. The loader is closed whether or not init succeeds. After
 * construction, every lookup goes to the manager.
 */
package com.belviren.voicepad.config;

import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.manager.model.DialogManagerConfig;
import com.belviren.mda.cfgloader.ConfigLoader;
import com.belviren.mda.cfgloader.DirectoryMDAConfigLoader;
import com.belviren.mda.cfgloader.JarMDAConfigLoader;
import com.belviren.message.model.response.GeneralError;
import com.belviren.voicepad.tagtoaction.DMConfigManager;
import com.belviren.voicepad.vvs.VVEnv;
import com.belviren.workflow.task.TaskEnv;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.regex.Pattern;

public class DMConfigLoader implements Serializable
{
    /**
     * The dots before xml and after DMConfig are escaped, so a path such as DMConfig.test.xml
     * matches but DMConfigXtestXxml does not.
     */
    public static final String DM_CONFIG_REGEX = "DMConfig\\..*\\.xml" ;
    public static final String DM_CONFIG_ROOT_FILE = "DMConfig.main.xml" ;
    
	private static final long serialVersionUID = -1297864200234984267L;

	private static final VLogger ivLogger = VLogger.getLogger(DMConfigLoader.class);

	/**
	 * The version of the configuration as reported by the loader.
	 */
	private String ivVersion = "unknown";
	
	private DMConfigManager ivConfigManager;
	
	/**
	 * Errors from close are swallowed, so an IOException thrown by init is the one that reaches
	 * the caller.
	 */
	private DMConfigLoader(ConfigLoader loader) throws IOException
	{
        try
        {
            init(loader);
        }
        finally
        {
            try
            {
                loader.close();
            }
            catch (Exception e)
            {
                // ignore
            }
        }
	}
    
	public DMConfigLoader(File config) throws IOException
	{
	    this(new JarMDAConfigLoader(config, DialogManagerConfig.class)) ;
	}
     
	public static DMConfigLoader loadFromJar(File config) throws IOException {
	    return new DMConfigLoader(new JarMDAConfigLoader(config, DialogManagerConfig.class)) ;  
	}
    
    public static DMConfigLoader loadFromDirectory(File dir) throws IOException {
        return new DMConfigLoader(new DirectoryMDAConfigLoader(dir, DialogManagerConfig.class));
    }
	
    private void init(ConfigLoader loader) throws IOException 
    {
        ivVersion = loader.getVersion();
        // The name is quoted because matchingPaths takes a regex and the file name contains dots.
        if (loader.matchingPaths( Pattern.quote(DM_CONFIG_ROOT_FILE)).size() > 0)
        {
          ivConfigManager = new DMConfigManager(loader, DM_CONFIG_ROOT_FILE);
        }
        else 
        {
            Collection<String> dmConfigFiles = loader.matchingPaths(DM_CONFIG_REGEX) ;
            ivLogger.info("Found " + dmConfigFiles.size() + " matching DMConfig files") ; 
            // With zero or several candidates no manager is made; for example, DMConfig.a.xml plus
            // DMConfig.b.xml leads to the exception below.
            if (dmConfigFiles.size() == 1)
            {
                ivConfigManager = new DMConfigManager(loader, dmConfigFiles.iterator().next()) ;
            }
        }

        // Construction fails here, so a loader never exists with a null manager that would make
        // getConfig throw NullPointerException.
        if (ivConfigManager == null)
        {
            throw new IOException("could not find " + DM_CONFIG_ROOT_FILE +  " or a single " + DM_CONFIG_REGEX + " match") ;
        }

        ivLogger.info("Initialized DMConfigLoader from configuration version: "+ ivVersion);
    }
	
	public DialogManagerConfig getConfig(TaskEnv<VVEnv> taskEnv)
	{
	    ivLogger.info("Getting Config...");
		// Returns null when no config fits the request; the miss is only logged as a warning.
		DialogManagerConfig dmc = ivConfigManager.findDMConfigForRequest(taskEnv.getRequest());
		if (dmc == null)
		{
			ivLogger.warn(GeneralError.getTaskFailed("DM Config not found: " + taskEnv));
		}
		return dmc;
	}
    
    public DialogManagerConfig getSingleConfig() throws IllegalStateException
    {
        return ivConfigManager.findSingleDMConfig();
    }
}
