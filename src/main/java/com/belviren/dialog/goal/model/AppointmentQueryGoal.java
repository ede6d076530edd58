/*
 * Gives appointment query goals value equality over title, location, invitee, range start and end,
 * match type, the all-day flag and count.
 */
package com.belviren.dialog.goal.model;

import com.google.common.base.Objects;

public class AppointmentQueryGoal extends com.belviren.dialog.goal.model.AppointmentQueryGoalBase {
    /**
     * Null or any other type gives false; strings and Count use null-tolerant Objects.equal, the
     * primitive all-day flag uses ==, and ID is left out.
     */
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj instanceof AppointmentQueryGoal) {
            AppointmentQueryGoal that = (AppointmentQueryGoal) obj;
            eq = Objects.equal(this.getTitle(), that.getTitle()) &&
                  Objects.equal(this.getLocation(), that.getLocation()) &&
                  Objects.equal(this.getInvitee(), that.getInvitee()) &&
                  Objects.equal(this.getRangeStart(), that.getRangeStart()) &&
                  Objects.equal(this.getRangeEnd(), that.getRangeEnd()) &&
                  Objects.equal(this.getMatchType(), that.getMatchType()) &&
                  this.getIncludeAllDay() == that.getIncludeAllDay() &&
                  Objects.equal(this.getCount(), that.getCount());
        }
        return eq;
    }
}
