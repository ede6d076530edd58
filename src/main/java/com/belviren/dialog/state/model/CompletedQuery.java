/*
 * Pairs a query goal with the event that answered it; History.completeQuery builds these and
 * fromXml rebuilds them, and there are no setters.
 */
package com.belviren.dialog.state.model;

import com.belviren.dialog.event.model.QueryEvent;
import com.belviren.dialog.goal.model.QueryGoal;

import java.io.Serializable;

/*
 * A CompletedQuery pairs a QueryGoal with its QueryEvent.
 */
public class CompletedQuery implements Serializable {
	private QueryGoal queryGoal;
	private QueryEvent queryEvent;
	
	public CompletedQuery(QueryGoal queryGoal, QueryEvent queryEvent) {
		this.queryGoal = queryGoal;
		this.queryEvent = queryEvent;
	}
		
	public QueryGoal getQueryGoal() {
		return queryGoal;
	}
		
	public QueryEvent getQueryEvent() {
		return queryEvent;
	}
	
	public String toString() {
		// Joins both parts' own toString output between tags with no separator; a null part prints
		// as "null".
		return "<CompletedQuery>" + queryGoal + queryEvent + "</CompletedQuery>";
	}
}
