package com.belviren.common.util;

import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.GaugeMetric;
import com.yammer.metrics.core.MeterMetric;
import com.yammer.metrics.core.TimerMetric;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * BELVIREN's extension of the Java threadpool manager.
 * 
 * Forms a threadpool based on standard java threadpool.
 * @see java.util.concurrent.ThreadPoolExecutor
 * Differences:
 * 1. we only provide constructors supporting pool size parameters. 
 * 2. we set a thread factory to name the threads in a standard way
 * 3. we set a uniform "rejected execution" handler
 * 4. we use our own "VRunnableBlockingQueue" class based on LinkedBlockingQueue
 * 5. we expose an additional "name" parameter to identify the pool
 * 
 */
public class VThreadPoolExecutor extends ThreadPoolExecutor {

    private static final Logger ivLogger = Logger.getLogger(VThreadPoolExecutor.class);

    private final String ivName;
    private final int ivMaxCapacity;

    private final VNumericGaugeMetric ivExecGauge;
    private final TimerMetric ivQueueLinger;

    public VThreadPoolExecutor(final String poolName, final int maxCapacity, final int corePoolSize,
                               final int maxPoolSize,
                               final int keepAliveSeconds) {


        super(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                ((maxCapacity == 0) ? new SynchronousQueue<Runnable>() : new VRunnableBlockingQueue(maxCapacity)),
                new VThreadFactory(poolName));

        this.ivName = poolName;
        this.ivMaxCapacity = maxCapacity;

        this.setRejectedExecutionHandler(new RejectionHandler());

        this.ivExecGauge = VMetricFactory.newNumericGauge(VThreadPoolExecutor.class, "execute", poolName);
        Metrics.newGauge(VThreadPoolExecutor.class, "queueDepth", poolName, new QueueDepth());
        this.ivQueueLinger = Metrics.newTimer(VThreadPoolExecutor.class, "queueLinger", poolName,
                TimeUnit.MILLISECONDS, TimeUnit.SECONDS);

        /* Make some metrics */
        // item(s) is: pool parameters
        Metrics.newGauge(VThreadPoolExecutor.class, "poolParameters", poolName, new PoolParameterGauge(this));
        // item(s) is: activeCount
        Metrics.newGauge(VThreadPoolExecutor.class, "activeThreads", poolName, new ActiveCountGauge());
        // item(s) is: poolSize
        Metrics.newGauge(VThreadPoolExecutor.class, "poolSize", poolName, new PoolSizeGauge());
        // item(s) is: taskCount
        Metrics.newGauge(VThreadPoolExecutor.class, "taskCount", poolName, new TaskCountGauge());
        // item(s) is: completedTaskCount
        Metrics.newGauge(VThreadPoolExecutor.class, "completedTaskCount", poolName, new CompletedTaskCountGauge());
        // item(s) is: largestPoolSize
        Metrics.newGauge(VThreadPoolExecutor.class, "largestPoolSize", poolName, new LargestPoolSizeGauge());

    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        ivExecGauge.inc();
        if (r instanceof RunnableBase) {
            // Compute the amount of time this runnable spent in the queue
            RunnableBase rb = (RunnableBase) r;
            ivQueueLinger.update(System.currentTimeMillis() - rb.getCreatedTime(), TimeUnit.MILLISECONDS);
        }

    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        ivExecGauge.dec();
    }

    /* gauges for the pool metrics */
    private class QueueDepth implements GaugeMetric<Integer> {
        @Override
        public Integer value() {
            return getQueue().size();
        }
    }

    private class ActiveCountGauge implements GaugeMetric<Integer> {
        @Override
        public Integer value() {
            return getActiveCount();
        }
    }

    private class PoolSizeGauge implements GaugeMetric<Integer> {
        @Override
        public Integer value() {
            return getPoolSize();
        }
    }

    private class TaskCountGauge implements GaugeMetric<Long> {
        @Override
        public Long value() {
            return getTaskCount();
        }
    }

    private class CompletedTaskCountGauge implements GaugeMetric<Long> {
        @Override
        public Long value() {
            return getCompletedTaskCount();
        }
    }

    private class LargestPoolSizeGauge implements GaugeMetric<Integer> {
        @Override
        public Integer value() {
            return getLargestPoolSize();
        }
    }

    private class PoolParameterGauge implements GaugeMetric<String> {
        final VThreadPoolExecutor thisPool;

        PoolParameterGauge(VThreadPoolExecutor thePool) {
            super();
            this.thisPool = thePool;
        }

        @Override
        public String value() {
            return "maxCapacity=" + thisPool.ivMaxCapacity + " corePoolSize=" + thisPool.getCorePoolSize()
                    + " maxPoolSize=" + thisPool.getMaximumPoolSize()
                    + " keepAliveSeconds=" + thisPool.getKeepAliveTime(TimeUnit.SECONDS);
        }
    }

    /**
        when threadpool rejects a task, count it and throw
     */
    private class RejectionHandler implements RejectedExecutionHandler {
        VCounterMetric ivRejectedCount;
        MeterMetric ivRejectedMeter;

        RejectionHandler() {
            super();
            ivRejectedCount = VMetricFactory.newCounter(com.belviren.common.util.VThreadPoolExecutor.class,
                    "rejected", ivName);
            ivRejectedMeter = Metrics.newMeter(com.belviren.common.util.VThreadPoolExecutor.class, "rejectedRate",
                    "rejections", TimeUnit.SECONDS);
        }

        public void rejectedExecution(Runnable r, final ThreadPoolExecutor executor) {
            ivRejectedCount.inc();
            ivRejectedMeter.mark();
            /*
                    We want to know the specific type of task that was rejected,
                    so count rejections per task type.
             */
            Class<com.belviren.common.util.VThreadPoolExecutor> c = com.belviren.common.util.VThreadPoolExecutor.class;
            String taskName = r.getClass().getSimpleName();
            // we don't need to track the return value of this
            VMetricFactory.newCounter(c,"rejectedTask",taskName).inc();
            throw new RejectedExecutionException("Rejected task in \"" + ivName + "\" thread pool; " +
                    "taskType=\"" + taskName + "\"");
        }
    }



}
