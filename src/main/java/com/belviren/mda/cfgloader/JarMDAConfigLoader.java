/*
 * Zip loader for JAR archives. The File constructor opens the JAR with signature verification
 * turned on and passes it up to the zip loader.
 */
package com.belviren.mda.cfgloader;

import com.belviren.mda.util.MDAObject;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

public class JarMDAConfigLoader extends ZipMDAConfigLoader
   {
   public JarMDAConfigLoader(JarFile jarFile, 
         Class<? extends MDAObject> configClass)
   {
      super(jarFile, configClass);
   }
   
   public JarMDAConfigLoader(File aFile, 
         Class<? extends MDAObject> configClass) throws IOException
   {
      this(new JarFile(aFile, true), configClass);
   }
   }
