/*
 * Gives alarm query goals value equality over their range start, range end, days and count, each
 * compared with the null-tolerant Objects.equal.
 */
package com.belviren.dialog.goal.model;

import com.google.common.base.Objects;

@SuppressWarnings("serial")
public class AlarmQueryGoal extends com.belviren.dialog.goal.model.AlarmQueryGoalBase {
    /**
     * Null or any object that is not an AlarmQueryGoal leaves eq false; ID is not compared, so
     * goals with equal criteria but different IDs are equal.
     */
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj instanceof AlarmQueryGoal) {
            AlarmQueryGoal that = (AlarmQueryGoal) obj;
            eq = Objects.equal(this.getRangeStart(), that.getRangeStart()) &&
                  Objects.equal(this.getRangeEnd(), that.getRangeEnd()) &&
                  Objects.equal(this.getDays(), that.getDays()) &&
                  Objects.equal(this.getCount(), that.getCount());
        }
        return eq;
    }
}
