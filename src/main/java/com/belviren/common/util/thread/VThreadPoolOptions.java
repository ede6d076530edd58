/*
 * Supplies optional pool settings. Each getter takes the value to return when the source has no
 * setting of its own, as PoolProperties does.
 */
package com.belviren.common.util.thread;

public interface VThreadPoolOptions
{
   public int getQueueSize(int defaultValue);
   public int getCorePoolSize(int defaultValue);
   public int getMaxPoolSize(int defaultValue);
   public int getKeepAliveSeconds(int defaultValue);
   public boolean getAllowCoreThreadTimeout(boolean defaultValue);
}
