/*
 * Adds value equality for task queries over title, date range, undated flag and count.
 */
package com.belviren.dialog.goal.model;

import com.google.common.base.Objects;

public class TaskQueryGoal extends TaskQueryGoalBase
{
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof TaskQueryGoal) {
			TaskQueryGoal that = (TaskQueryGoal) o;
			// ID and the inherited query fields are ignored. Objects.equal treats two nulls as
			// equal, so two goals whose titles are both null still match.
			equal = Objects.equal(this.getTitle(), that.getTitle())
					&& Objects.equal(this.getRangeStart(), that.getRangeStart())
					&& Objects.equal(this.getRangeEnd(), that.getRangeEnd())
					&& (this.getMatchUndated() == that.getMatchUndated())
					&& Objects.equal(this.getCount(), that.getCount());
		}
		return equal;
	}
}
