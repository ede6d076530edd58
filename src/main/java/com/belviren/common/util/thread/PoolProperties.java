/*
 * Reads thread pool settings for one named pool from a shared Properties object, with each key
 * built as prefix + pool name + "." + setting name, and returns the caller's default when a key is
 * absent. Integer settings also accept the word "infinity" in any letter case, which becomes
 * Integer.MAX_VALUE. Booleans are parsed with Boolean.valueOf, so any text other than "true"
 * (ignoring case) gives false.
 */
package com.belviren.common.util.thread;

import java.util.Properties;

public class PoolProperties implements VThreadPoolOptions
{
   private final String poolPrefix;
   private final Properties properties;
   
   protected PoolProperties(String prefix, String poolName,
            Properties properties)
   {
      // For example, prefix "" and pool "io" give "io.", so the core size is read from
      // "io.core.size".
      this.poolPrefix = prefix + poolName + ".";
      this.properties = properties;
   }
   
   private String getProperty(String propName)
   {
      return properties.getProperty(poolPrefix+propName);
   }
   
   private int getIntProperty(String propName, int defaultValue)
   {
      String valueString = getProperty(propName);
      
      if (valueString != null)
      {
         if (valueString.equalsIgnoreCase("infinity"))
         {
            defaultValue = Integer.MAX_VALUE;
         }
         else
         {
            // Non-numeric text throws NumberFormatException to the caller instead of falling back
            // to the default.
            defaultValue = Integer.valueOf(valueString);
         }
         
      }
      
      return defaultValue;
   }
   
   private boolean getBooleanProperty(String propName, boolean defaultValue)
   {
      String valueString = getProperty(propName);
      
      if (valueString != null)
      {
         defaultValue = Boolean.valueOf(valueString);
      }
      
      return defaultValue;
   }
   
   @Override
   public int getQueueSize(int defaultValue)
   {
      return getIntProperty("queue.size", defaultValue);
   }
   
   @Override
   public int getCorePoolSize(int defaultValue)
   {
      return getIntProperty("core.size", defaultValue);
   }
   
   @Override
   public int getMaxPoolSize(int defaultValue)
   {
      return getIntProperty("max.size", defaultValue);
   }
   
   @Override
   public int getKeepAliveSeconds(int defaultValue)
   {
      return getIntProperty("keepalive.seconds", defaultValue);
   }
   @Override
   public boolean getAllowCoreThreadTimeout(boolean defaultValue)
   {
      return getBooleanProperty("core.thread.timeout.allowed",
               defaultValue);
   }
}
