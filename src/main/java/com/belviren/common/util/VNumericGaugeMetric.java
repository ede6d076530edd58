package com.belviren.common.util;

/**
 * A numeric gauge metric stuffs an atomic long count of something into a gauge metric.
 */
public interface VNumericGaugeMetric {
    
    /**
     * Increment the long.
     * @return the current value of the long.
     */
    long inc();
    
    
    /**
     * Decrement the long.
     * @return the current value of the long.
     */
    long dec();
}
