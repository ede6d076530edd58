package com.belviren.common.util;

import com.yammer.metrics.core.GaugeMetric;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A Belviren metric numeric gauge impl adds a numeric gauge metric impl
 * so we can add it to our map in VMetricFactory.
 */
public class VNumericGaugeMetricImpl implements VNumericGaugeMetric,GaugeMetric<Long> {
    private GaugeMetric basedOnMe = null;
    private final AtomicLong gaugeValue;

    public VNumericGaugeMetricImpl() {
        basedOnMe = null;
        gaugeValue = new AtomicLong(0);
    }

    public void setUnderlyingMetric(GaugeMetric basedOn) throws IllegalArgumentException {
        if (basedOn==null) {
            throw new IllegalArgumentException("basedOn can't be null.");
        }
        basedOnMe = basedOn;
    }

    @Override
    public long inc() {
        return gaugeValue.incrementAndGet();
    }

    @Override
    public long dec() {
        return gaugeValue.decrementAndGet();
    }

    @Override
    public Long value() {
        return gaugeValue.get();
    }
}
