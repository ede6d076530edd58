/*
 * Serves configuration paths as entries of an open zip archive. getStream looks an entry up by
 * name and matchingPaths scans every entry. close closes the archive, after which the other
 * methods can no longer read it.
 */
package com.belviren.mda.cfgloader;

import com.belviren.mda.util.MDAObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipMDAConfigLoader extends BaseMDAConfigLoader
   {
   private final ZipFile ivZipFile;

   public ZipMDAConfigLoader(ZipFile zipFile, 
         Class<? extends MDAObject> configClass)
   {
      super(configClass);
      ivZipFile = zipFile;
   }
   
   @Override
   public InputStream getStream(String path) throws IOException
   {
      ZipEntry entry = ivZipFile.getEntry(path);
      // A missing entry fails with an IOException that names both the path and the archive, rather
      // than returning a null stream.
      if (entry == null)
      {
         throw new IOException("Could not find entry for " + path + " in file " + ivZipFile.getName());
      }
      return ivZipFile.getInputStream(entry);
   }

   @Override
   public void close() throws IOException
   {
      ivZipFile.close();
   }

   @Override
   public Collection<String> matchingPaths(String regex)
   {
      Pattern pattern = Pattern.compile(regex);
      Collection<String> result = new ArrayList<String>();
      Enumeration<? extends ZipEntry> zipEntries = ivZipFile.entries();
      while (zipEntries.hasMoreElements()) {
         ZipEntry entry = zipEntries.nextElement();
         // Entry names are full paths inside the archive and can include directory entries. The
         // regex must match the whole path, so use, for example, "conf/.*\\.xml" rather than
         // ".*\\.xml" alone.
         String name = entry.getName();
         if (pattern.matcher(name).matches())
         {
            result.add(name);
         }
      }
      return result;
   }

   }
