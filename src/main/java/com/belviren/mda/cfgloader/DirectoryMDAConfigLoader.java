/*
 * Serves configuration paths as plain files inside one directory, each path resolved relative to
 * it. It overrides the stream lookup of BaseMDAConfigLoader.
 */
package com.belviren.mda.cfgloader;

import com.belviren.mda.util.MDAObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

public class DirectoryMDAConfigLoader extends BaseMDAConfigLoader
   {
   private final File ivDirectory;

   public DirectoryMDAConfigLoader(File directory, 
         Class<? extends MDAObject> configClass)
   {
      super(configClass);
      ivDirectory = directory;
   }

   @Override
   protected InputStream getStream(String path) throws IOException
   {
      File pathFile = new File(ivDirectory, path);
      return new FileInputStream(pathFile);
   }

   @Override
   public String getVersion()
   {
      // The "version" is just the directory's absolute path, not anything read from its contents.
      return ivDirectory.getAbsolutePath();
   }

   @Override
   public Collection<String> matchingPaths(String regex)
   {
      final Pattern pattern = Pattern.compile(regex);
      // Only names directly inside the directory are listed, with no recursion. The regex must
      // match the whole name, so ".*\\.xml" accepts "a.xml" but not "a.xml.bak".
      return Arrays.asList(ivDirectory.list(new FilenameFilter()
         {         
            @Override
            public boolean accept(File dir, String name)
            {
               return pattern.matcher(name).matches();
            }
         }));
   }
   
   
   }
