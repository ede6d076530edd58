/*
 * Collects thread pool settings, seeds them from an options source, lets callers override them
 * with chained setters, and builds a VThreadPoolExecutor from the current values. update passes
 * each current value to the source as its default. A source therefore changes only the settings it
 * supplies, and repeated updates layer on earlier ones.
 */
package com.belviren.common.util.thread;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.util.VThreadPoolExecutor;

public class VThreadPoolBuilder
{
   private static final VLogger logger =
      VLogger.getLogger(VThreadPoolBuilder.class);
   
   /**
    * -1 marks a size or time that no source or setter has supplied. makeThreadPool passes it to
    * the executor unchanged.
    */
   private int corePoolSize = -1;
   private int maxPoolSize = -1;
   private int keepAliveSeconds = -1;
   private int queueSize = -1;
   private boolean allowCoreThreadTimeout = false;
   
   public VThreadPoolBuilder(VThreadPoolOptions options)
   {
      update(options);
   }

   public VThreadPoolBuilder setCorePoolSize(int corePoolSize)
   {
      this.corePoolSize = corePoolSize;
      return this;
   }

   public VThreadPoolBuilder setMaxPoolSize(int maxPoolSize)
   {
      this.maxPoolSize = maxPoolSize;
      return this;
   }

   public VThreadPoolBuilder setQueueSize(int queueSize)
   {
      this.queueSize = queueSize;
      return this;
   }

   public VThreadPoolBuilder setKeepAliveSeconds(int keepAliveSeconds)
   {
      this.keepAliveSeconds = keepAliveSeconds;
      return this;
   }

   public VThreadPoolBuilder setAllowCoreThreadTimeout(boolean allowCoreThreadTimeout)
   {
      this.allowCoreThreadTimeout = allowCoreThreadTimeout;
      return this;
   }
   
   public VThreadPoolExecutor makeThreadPool(String jmxPoolName)
   {
      logger.info("Making thread pool "+jmxPoolName+": "+this);
      
      // The argument order (name, queue, core, max, keep-alive) differs from the field order.
      // Values are not checked here, and each call creates a new pool.
      VThreadPoolExecutor newPool =
         new VThreadPoolExecutor(jmxPoolName, queueSize, corePoolSize, maxPoolSize, keepAliveSeconds);
      
      newPool.allowCoreThreadTimeOut(allowCoreThreadTimeout);
      
      return newPool;
   }
   
   public VThreadPoolBuilder update(VThreadPoolOptions options)
   {
      // Each getter gets the current field as its default, so a setting missing from the source
      // keeps its earlier value.
      setQueueSize(options.getQueueSize(queueSize));
      setCorePoolSize(options.getCorePoolSize(corePoolSize));
      setMaxPoolSize(options.getMaxPoolSize(maxPoolSize));
      setKeepAliveSeconds(options.getKeepAliveSeconds(keepAliveSeconds));
      setAllowCoreThreadTimeout(options.getAllowCoreThreadTimeout(allowCoreThreadTimeout));
      
      return this;
   }
   
   @Override
   public String toString()
   {
      return "Thread pool options: core pool size = " + corePoolSize +
            "; max pool size = " + maxPoolSize + "; queue size = " + queueSize +
            "; keep alive seconds = " + keepAliveSeconds +
            "; allow core thread timeout = " + allowCoreThreadTimeout;    
   }
}
