package com.belviren.common.util;

import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.CounterMetric;
import com.yammer.metrics.core.GaugeMetric;
import com.yammer.metrics.core.Metric;
import com.yammer.metrics.core.MetricName;

import java.util.HashMap;

/**
 * The VMetricFactory builds metrics and keeps them in hash maps,
 * so that there is a 1-1 relation between a Yammer metric and the Belviren object wrapping it.
 */
public class VMetricFactory {

    private static VMetricFactory ourInstance = new VMetricFactory();
    private static HashMap<Metric,VCounterMetric> counterMap = new HashMap<Metric,VCounterMetric>();
    private static HashMap<Metric,VNumericGaugeMetric> gaugeMap = new HashMap<Metric,VNumericGaugeMetric>();

    private VMetricFactory() {

    }

    /**
     * Obtain the VCounterMetric wrapping the Yammer counter with the given name.
     * @param klass
     * @param name
     * @param scope
     * @return VCounterMetric for proper usage
     */
    public static VCounterMetric newCounter(Class<?> klass, String name, String scope) {
        CounterMetric cmetric = Metrics.newCounter(klass,name,scope);
        VCounterMetric ourMetric;
        
        synchronized (counterMap) {
            ourMetric = counterMap.get(cmetric);
            if (ourMetric==null) {
                ourMetric = new VCounterMetricImpl(cmetric); // actually make the metric
                counterMap.put(cmetric,ourMetric); // save it
            }
        }

        return ourMetric;
    }

    /**
     * Create a new version of VNumericGaugeMetric.
     * @param klass
     * @param name
     * @param scope
     * @return a VNumericGaugeMetric
     */
    public static VNumericGaugeMetric newNumericGauge(Class<?> klass, String name, String scope) {
        // first lookup the gauge to be sure that it is defined
        MetricName mName = new MetricName(klass,name,scope);
        VNumericGaugeMetric metric;
        Metric lookedUp;

        synchronized (gaugeMap) {
            lookedUp = (Metric) Metrics.defaultRegistry().allMetrics().get(mName);

            if (lookedUp==null) {
                // make one and add it to Yammer
                VNumericGaugeMetricImpl im = new VNumericGaugeMetricImpl();
                metric = im;

                GaugeMetric gMetric = Metrics.newGauge(klass,name,scope,im);
                im.setUnderlyingMetric(gMetric);
                gaugeMap.put(gMetric, metric);

            } else {
                metric = gaugeMap.get(lookedUp);
            }
        }

        return metric;

    }
 }
