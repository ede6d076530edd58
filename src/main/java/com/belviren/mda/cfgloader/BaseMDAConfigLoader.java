/*
 * Loads a serialized MDAObject from a stream that a subclass supplies through getStream. It
 * decodes the stream with MDAObjectInputStream against the package metadata taken from a fresh
 * instance of the configured class. getVersion reads version.txt from the same stream source and
 * joins the tag derived from its url entry with its svn entry as "tag:svn", falling back to
 * "unknown" when loading fails. close does nothing here and matchingPaths is unsupported.
 */
package com.belviren.mda.cfgloader;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.util.VUtil;
import com.belviren.mda.model.PackageMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAObjectInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Properties;

public abstract class BaseMDAConfigLoader implements ConfigLoader
   {
   private static final VLogger ivLogger = VLogger.getLogger(BaseMDAConfigLoader.class);
   private final Class<? extends MDAObject> ivConfigClass;

   /*
    ******************************************************************************************************* 
    * Constructor 
    ******************************************************************************************************* 
    */
   public BaseMDAConfigLoader(Class<? extends MDAObject> configClass)
   {
      ivConfigClass = configClass;
   }

   public void close() throws IOException {
   }

   protected abstract InputStream getStream(String path) throws IOException;
   
   private PackageMeta getPackageMeta() throws IOException
   {
      try {
         // The class needs an accessible no-arg constructor; any reflective or metadata failure is
         // wrapped in an IOException so callers handle a single exception type.
         return ivConfigClass.newInstance().getClassMeta().getPackageMeta();
      } catch (Exception e) {
         throw new IOException("Couldn't create new instance of config class", e);
      }
   }

   public MDAObject load(String path) throws IOException
   {
      // The stream is opened outside the try, so an open failure propagates unwrapped and the
      // finally block never sees a null stream.
      InputStream is = getStream(path);
      
      try {
         MDAObjectInputStream moos = new MDAObjectInputStream(is, getPackageMeta());
         return moos.readObject();
      } catch (Exception e) {
         throw new IOException("Failed to read from MDAObjectInputStream", e);
      } finally {
         // Closes the stream whether decoding succeeded or failed.
         is.close();
      }
   }
   
   private String getVersion(String url, String svn) {
      return VUtil.getSVNTag(url) + ":" + svn;
   }

   public String getVersion() {
      InputStream input = null;
      Properties properties = new Properties();
      // These defaults mean a missing key passes "unknown" rather than null into getVersion(url,
      // svn); for example, a file holding only svn=42 ends in ":42".
      properties.setProperty("url", "unknown");
      properties.setProperty("svn", "unknown");
      String version = null;
      
      try {
         input = getStream("version.txt");
         properties.load(input);
         version = getVersion(properties.getProperty("url"), properties.getProperty("svn"));
      } catch (IOException ex) {
         ivLogger.warn("Error loading version.txt", ex);
         version = "unknown";
      }
      finally {
         if (input!=null) {
            try {
               input.close();
            } catch (IOException e) {
               //ignore
            }
         }
      }
      
      return version;
   }

   public Collection<String> matchingPaths(String regex)
   {
      throw new UnsupportedOperationException();
   }
   
   }
