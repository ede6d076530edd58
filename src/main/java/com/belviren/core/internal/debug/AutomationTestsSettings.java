/*
 * Holds, with no setter, whether KPI mode was switched on when automation was enabled.
 */
package com.belviren.core.internal.debug;

public final class AutomationTestsSettings {

    private boolean kpiActive;

    public AutomationTestsSettings(boolean kpiActive) {
        this.kpiActive = kpiActive;
    }

    public boolean isKpiActive() {
        return kpiActive;
    }
}
