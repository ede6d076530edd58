/*
 * Creates named VThreadPoolExecutors whose settings are read per pool from a Properties object
 * through PoolProperties, under an optional key prefix. The process-wide default factory is built
 * lazily from the classpath resource /ThreadPoolFactory.properties. Its
 * "thread.pool.overrides.url" entry names a URL whose properties become the settings. Any failure
 * on that path is logged and gives a factory with empty properties, so pools then get only builder
 * defaults.
 */
package com.belviren.common.util.thread;

import com.belviren.common.util.VThreadPoolExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;

public class VThreadPoolFactory
{
   private static final Logger logger = Logger.getLogger(VThreadPoolFactory.class);
   
   private static VThreadPoolFactory defaultFactorySingleton = null;
   
   private final Properties properties;
   private final String prefix;
   
   public VThreadPoolFactory()
   {
      this(new Properties());
   }

   public VThreadPoolFactory(Properties properties)
   {
      this(properties, "");
   }

   public VThreadPoolFactory(Properties properties, String prefix)
   {
      this.properties = properties;
      this.prefix = prefix;
   }

   /**
    * This method is protected and can be overridden. Every executor made here passes through it
    * after the builder's constructor has already read the same pool's properties.
    */
   protected VThreadPoolBuilder update(String poolName, VThreadPoolBuilder builder)
   {
      VThreadPoolOptions poolProps = new PoolProperties(prefix, poolName, properties);
      
      return builder.update(poolProps);
   }
   
   private VThreadPoolExecutor makeExecutorUsingBuilder(String poolName, String jmxName, VThreadPoolBuilder builder)
   {
      return update(poolName, builder).makeThreadPool(jmxName);
   }
   
   public VThreadPoolExecutor makeExecutor(String poolName, String jmxName)
   {
      return makeExecutorUsingBuilder(poolName, jmxName,
            new VThreadPoolBuilder(new PoolProperties(prefix, poolName, properties)));
   }
   
   public static VThreadPoolFactory loadStream(InputStream stream) throws IOException
   {
      Properties properties = new Properties();
      properties.load(stream);
      return new VThreadPoolFactory(properties);
   }
   
   public static VThreadPoolFactory loadURL(URL overrideURL)
   throws IOException
   {
      return loadStream(overrideURL.openStream());
   }

   protected static VThreadPoolFactory loadIndirectly(String resourceName)
   {
      logger.info("Loading thread pool factory from " + resourceName);

      Properties urlProperties = new Properties();
      try
      {
         // getResourceAsStream returns null for a missing resource. load then throws
         // NullPointerException, which the catch turns into an empty factory.
         urlProperties.load(VThreadPoolFactory.class.getResourceAsStream(resourceName));
      }
      catch (Exception e)
      {
         logger.warn("Was unable to load resource " + resourceName, e);
         logger.warn("Not overriding any thread pool defaults");
         return new VThreadPoolFactory();
      }
      
      String urlString = urlProperties.getProperty("thread.pool.overrides.url");

      // A missing or empty entry means no overrides.
      if (urlString != null && !urlString.equals(""))
      {
         try
         {
            logger.info("Loading thread pool override values from "+urlString);
            // Properties loaded from the URL are used with an empty prefix, so keys are pool name
            // + "." + setting.
            return loadURL(new URL(urlString));
            
         }
         catch (Exception e)
         {
            logger.warn("Unable to load from url " + urlString);
            logger.warn("Not overriding any thread pool factory defaults for " + resourceName + " - " +
                        "no URL provided");
            return new VThreadPoolFactory();
         }
      }
      else
      {
         logger.info("Not overriding any thread pool defaults for " + resourceName + " - " +
                     "no override URL provided");
         return new VThreadPoolFactory();
      }
   }
   
   public synchronized static VThreadPoolFactory getDefaultFactory()
   {
      // Because the method is synchronized, the factory is created only once. A failed load is
      // also kept, since the empty factory it returns is stored.
      if (defaultFactorySingleton == null)
      {
         defaultFactorySingleton = loadIndirectly("/ThreadPoolFactory.properties");
      }
      
      return defaultFactorySingleton;
   }
   
   public static VThreadPoolExecutor make(String poolName)
   {
      // The pool name doubles as the JMX name.
      return getDefaultFactory().makeExecutor(poolName, poolName);
   }
}
