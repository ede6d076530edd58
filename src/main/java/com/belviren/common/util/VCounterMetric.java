package com.belviren.common.util;

/**
 * Belviren counter metric does what a normal counter metric should do.
 */
public interface VCounterMetric {
    /**
     * Increment the counter metric.
     */
    void inc();
}
