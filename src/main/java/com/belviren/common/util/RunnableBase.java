package com.belviren.common.util;

import com.belviren.common.message.MessageException;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.MeterMetric;
import com.yammer.metrics.core.TimerMetric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Runnable base class. Records run state, sets up the NDC and a per-thread
 * context, and catches, counts and logs anything thrown by runImpl().
 */
abstract public class RunnableBase implements VRunnable {
	/**
	 * NDC information of the calling thread
	 */
	public enum NDCHandling {

		/**
		 * The default NDC information
		 */
		DefaultInformation,
		/**
		 * Just the name of the class
		 */
		JustClassName
	}	
	private static final Logger ivLogger = Logger.getLogger(RunnableBase.class);
	private static Map<Thread, RunnableContext> ivThreadToContext = new HashMap<Thread, RunnableContext>();

	private RunnableContext ivContext; // Runnable context.
	private Thread ivRunningThread; // Thread running
	private AtomicBoolean ivIsRunning = new AtomicBoolean(false); // Is running.
	private AtomicInteger ivNumTimesStarted = new AtomicInteger(0); // Number of times started.
	private AtomicInteger ivNumTimesFinished = new AtomicInteger(0); // Number of times finished.

	private volatile Throwable ivThrowable = null; // Volatile throwable.
	private final long ivCreatedTime = System.currentTimeMillis(); // Created time.
	private volatile Long ivLastStartTime = null; // Last start
	private volatile Long ivLastEndTime = null; // Last end.
	
	/**
	 * Whether to log a throwable raised by runImpl().
	 */
	private boolean ivLogThrowable = true;
	
	private boolean ivSkipThisRun = false;
	private TimerMetric ivRunTimer = null;
	private Class ivChildClass = null;
	private String ivMetricScope = null;
	private NDCHandling ndcHandling = NDCHandling.DefaultInformation;
	private String ivNDC = NDC.get();
	private Thread ivConstructorThread = Thread.currentThread();

	private void countThrowable(Throwable th) {
		if (ivChildClass == null) {
			return;
		}
		if (th instanceof MessageException && th.getCause() != null) {
			th = th.getCause();
		}

		String metricName = th.getClass().getSimpleName();
		MeterMetric m = Metrics.newMeter(ivChildClass, metricName, "exceptions.$Dyn$.$NoTrack$", TimeUnit.SECONDS);
		m.mark();
		/*
		 * For determining where the exceptions ended up, dynamically track the
		 * exception base class, the location in the code, and the class
		 * implementing the Runnable subclass
		 */
		Class<RunnableBase> c = RunnableBase.class;
		StackTraceElement caller = th.getStackTrace()[0];
		String className = caller.getClassName();
		final String simpleClassName = className.substring(className.lastIndexOf('.') + 1);
		metricName = th.getClass().getSimpleName() + "." + simpleClassName + "." + caller.getLineNumber();
		VMetricFactory.newCounter(c, metricName, "exceptionAt.$Dyn$.$NoTrack$").inc();
		VMetricFactory.newCounter(RunnableBase.class, ivChildClass.getSimpleName(), "exceptionsIn.$Dyn$.$NoTrack$")
				.inc();

	}
	
	/**
	 * Obtain the context of the current thread.
	 * @return the context, or null if there is none
	 */
	protected static synchronized RunnableContext getForCurrentThread() {
		return ivThreadToContext.get(Thread.currentThread());
	}

	/**
	 * Call using a try/finally block. Always call removeForCurrentThread() in finally.
	 * Returns null if the current thread already has a context.
	 */	
	private static synchronized RunnableContext newForCurrentThread() {
		if (getForCurrentThread() != null) {
			return null;
		}
		if (ivLogger.isTraceEnabled()) {
			ivLogger.trace("Creating context for thread"+Thread.currentThread());
		}
		RunnableContext rc = new DefaultRunnableContext();
		ivThreadToContext.put(Thread.currentThread(), rc);
		return rc;
	}
	
	/**
	 * Remove the context of the current thread.
	 */
	private static synchronized void removeForCurrentThread() {
		if (getForCurrentThread() == null) {
			ivLogger.warn("No context for current thread:" +Thread.currentThread());
		} else {
			if (ivLogger.isTraceEnabled()) {
				ivLogger.trace("Removing context for thread"+Thread.currentThread());
			}
			ivThreadToContext.remove(Thread.currentThread());
		}
	}
	
	/**
	 * getCreatedTime definition
	 * @return
	 */
	public long getCreatedTime() {
		return ivCreatedTime;
	}
	
	/**
	 * Run with the default NDC handling.
	 */
	@Override
	public void run() {
		run(ndcHandling); 
	}

	/**
	 * Wait to finish definition.
	 *
	 * @param timeout
	 * @param numTimes
	 */
	public void waitToFinish(long timeout, int numTimes) {
		synchronized(this) {
			if (ivIsRunning.get() == true) {
				// currently running. go ahead and wait
			} else if (ivNumTimesFinished.get() >= numTimes) {
				// already finished this many. return.
				return;
			}
			
			try {
				wait(timeout);
			} catch(InterruptedException e) {
				ivLogger.error("Interrupted while waiting to finish", e);
			}
		}
	}
	
	/**
	 * Get throwable.
	 *
	 * @return
	 */
	public Throwable getThrowable() {
		return ivThrowable;
	}
	
	/**
	 * Get number of times finished.
	 *
	 * @return
	 */
	public int getNumTimesFinished() {
		return ivNumTimesFinished.get();
	}
	
	/**
	 * run definition.
	 * @param ndcHandling
	 */
	public void run(NDCHandling ndcHandling) {
		if (shouldBeSkipped()) {
			ivLogger.info("Job skipped - not running task " + this.getClass().getSimpleName());
			return;
		}		
		try {
			synchronized(this) {
				ivRunningThread = Thread.currentThread();
			}
			ivLastStartTime = new Long(System.currentTimeMillis());
			ivLastEndTime = null;
			ivThrowable = null;
			ivIsRunning.set(true);
			ivNumTimesStarted.incrementAndGet();

			// Set up the nested diagnostic context
			String ndc = "";
			if (NDCHandling.JustClassName != ndcHandling) {
				ndc += ivNDC + " ";
				boolean sameThread = Thread.currentThread().equals(ivConstructorThread);
				if (sameThread == false) {
					ndc += "th=" + Thread.currentThread() + " ";
				}
			}
			NDC.push(ndc + this.getClass().getSimpleName());
			try {
				ivContext = newForCurrentThread();
				runImpl();
				
				if (ivRunTimer != null) {
					ivRunTimer.update(System.currentTimeMillis() - ivLastStartTime, TimeUnit.MILLISECONDS);
				}
			} catch(Throwable th) {
				ivThrowable = th;
				countThrowable(th);
				if (ivLogThrowable) {
					ivLogger.error("Exception occurred during operation", th);
				}
			} finally {
				if (ivContext != null) {
					removeForCurrentThread();
				}
			}
		} finally {
			ivLastEndTime = new Long(System.currentTimeMillis());
			ivIsRunning.set(false);
			ivNumTimesFinished.incrementAndGet();
			synchronized(this) {
				ivRunningThread = null;
			}
			// Clean up the nested diagnostic context
			NDC.pop();
			synchronized(this) {
				notifyAll();
			}
    	}
	}	
	
	private synchronized boolean shouldBeSkipped() {
		return ivSkipThisRun;
	}
	
	/**
	 * runImpl.
	 */
	abstract public void runImpl() throws Throwable;
}
