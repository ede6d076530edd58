package com.belviren.common.util;

import com.yammer.metrics.core.CounterMetric;

/**
 * Belviren counter metric impl wraps a yammer CounterMetric and
 * implements the VCounterMetric interface.
 */
public class VCounterMetricImpl implements VCounterMetric {
    private final CounterMetric basedOnMe;

    /**
     * Belviren counter metric impl basedOn, set the basedOnMe to given value.
     * @param basedOn
     * @throws IllegalArgumentException when basedOn is null.
     */
    public VCounterMetricImpl(CounterMetric basedOn) throws IllegalArgumentException {
        if (basedOn==null) {
            throw new IllegalArgumentException("basedOn may not be null");
        }
        this.basedOnMe =  basedOn;
    }

    @Override
    public void inc() {
        basedOnMe.inc();
    }
}
