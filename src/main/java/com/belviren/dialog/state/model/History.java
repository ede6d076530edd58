/*
 * Keeps a dialog session's history: the inherited item list, a first-in-first-out queue of pending
 * query goals, and a newest-first list of completed goal and event pairs. addPendingQuery queues
 * goals, and completeQuery matches an arriving event to the expected goal, dropping mismatched
 * goals ahead of it. toString and toXml write the whole state as XML through MDA tree conversion,
 * appending PendingQueries and CompletedQueries nodes. fromXml reverses this and returns null on
 * any failure.
 */
package com.belviren.dialog.state.model;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.MNode;
import com.belviren.common.message.XMLCodec;
import com.belviren.dialog.event.model.QueryEvent;
import com.belviren.dialog.goal.model.QueryGoal;
import com.belviren.dialog.model.Form;
import com.belviren.mda.model.PackageMeta;
import com.belviren.mda.util.DefaultMDAMetaProvider;
import com.belviren.mda.util.MDAMetaProvider;
import com.belviren.mda.util.MDAObjectFromTree;
import com.belviren.mda.util.MDAObjectToTree;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class History extends HistoryBase {
	private static final long serialVersionUID = 8463729948404726534L;

	private static final VLogger logger = VLogger.getLogger(History.class);

	/**
	 * These node names are used both when writing and when reading; renaming one makes previously
	 * stored XML unreadable.
	 */
	private static final String PENDING_QUERIES = "PendingQueries";
	private static final String COMPLETED_QUERIES = "CompletedQueries";
	private static final String COMPLETED_QUERY = "CompletedQuery";
	private static final String QUERY_GOAL = "QueryGoal";
	private static final String QUERY_EVENT = "QueryEvent";
	
	/**
	 * The metadata from these four packages lets fromXml instantiate histories, query goals, query
	 * events and forms from tree nodes.
	 */
	private static final MDAMetaProvider metaProvider = new DefaultMDAMetaProvider(new PackageMeta[] {
			History.getClassMetaStatic().getPackageMeta(),
			QueryGoal.getClassMetaStatic().getPackageMeta(),
			QueryEvent.getClassMetaStatic().getPackageMeta(),
			Form.getClassMetaStatic().getPackageMeta(),
	});

	/**
	 * Pending goals are kept oldest first and consumed from the head; completed pairs are kept
	 * newest first.
	 */
	private LinkedList<QueryGoal> pendingQueries = new LinkedList<QueryGoal>();
	private LinkedList<CompletedQuery> completedQueries = new LinkedList<CompletedQuery>();
	
	public History() {
	}
	
	public void addPendingQuery(QueryGoal queryGoal) {
        // A goal flagged to clear the cache first removes pending and completed queries of its
        // class or subclasses, so stale answers are not kept beside it.
        if (queryGoal.getClearCache()) {
            clearQueriesByType(queryGoal.getClass());
        }
		pendingQueries.add(queryGoal);
	}
	
	public QueryGoal peekQuery() {
		// Returns null when the queue is empty, where getFirst would throw.
		return pendingQueries.size() > 0 ? pendingQueries.getFirst() : null;
	}
	
	public List<QueryGoal> getPendingQueries() {
		// These are read-only views, so later changes to the history show through them.
		return Collections.unmodifiableList(pendingQueries);
	} 
	
	public List<CompletedQuery> getCompletedQueries() {
		return Collections.unmodifiableList(completedQueries);
	}
	
	public CompletedQuery completeQuery(QueryEvent queryEvent, Class<? extends QueryGoal> queryClass) {
		QueryGoal queryGoal;
		// discard pending queries until one of the expected class is found
		for (;;) {
			queryGoal = pendingQueries.pollFirst();
			if (queryGoal == null)
			    return null;
			// The match is exact class equality, not subclassing. For example, with a queue of A,
			// B, A and an expected class of B, the first A is dropped and logged, B is matched and
			// the last A stays. If nothing matches, the queue ends empty, null is returned and the
			// event is not recorded.
			if (queryClass == queryGoal.getClass())
			    break;
			if (logger.isInfoEnabled())
			    logger.info("removing unmatched query of type " + queryGoal.getClass().getSimpleName() + " expected " + queryClass.getSimpleName());
		}
		CompletedQuery completedQuery = new CompletedQuery(queryGoal, queryEvent);
		// Adding at the head keeps the newest completion first.
		completedQueries.addFirst(completedQuery);
		return completedQuery;
	}
	
	public void clearPendingQueries() {
		// The outer check skips the logging loop when info is disabled; the queue is cleared
		// either way.
		if (logger.isInfoEnabled())
			for (QueryGoal queryGoal : pendingQueries)
				if (logger.isInfoEnabled())
					logger.info("clearing pending query: " + queryGoal);
		pendingQueries.clear();
	}
	
	public void clearQueriesByType(Class<? extends QueryGoal> queryClass) {
		for (Iterator<QueryGoal> i = pendingQueries.iterator(); i.hasNext(); ) {
			QueryGoal queryGoal = i.next();
			// isAssignableFrom also matches subclasses, unlike the exact-class test in
			// completeQuery.
			if (queryClass.isAssignableFrom(queryGoal.getClass())) {
				i.remove();
				if (logger.isInfoEnabled())
					logger.info("clearing pending query: " + queryGoal);
			}
		}
		
		// Completed entries whose goal matches are removed too, without logging.
		for (Iterator<CompletedQuery> i = completedQueries.iterator(); i.hasNext(); ) {
            CompletedQuery completedQuery = i.next();
            QueryGoal queryGoal = completedQuery.getQueryGoal();
            if (queryClass.isAssignableFrom(queryGoal.getClass())) {
                i.remove();
            }
        }
	}
	
	public void preSerialize() {
		for (HistoryItem item : getItems()) {
			item.preSerialize();
		}
	}
	
	public void postDeserialize() {
		for (HistoryItem item : getItems()) {
			item.postDeserialize();
		}
	}
	
	public void reset() {
		// getItems returns the live list, so this empties the inherited items.
		getItems().clear();
		pendingQueries.clear();
		completedQueries.clear();
	}
	
	// -- xml serialization -- //
	
	public String toString() {
		// Produces the full XML document rather than the MDAUtil text the base classes return.
		return this.getCodec().encode(this.toMNode());
	}
	
	public void toXml(OutputStream os) {
		this.getCodec().encode(this.toMNode(), os);
	}
	
	private XMLCodec getCodec() {
		// Works on a duplicate so the formatting settings do not alter the shared codec instance.
		XMLCodec codec = XMLCodec.getInstance().duplicate();
		codec.setDisableOutputFormatting(true);
		codec.setGenXMLHeader(true);
		return codec;
	}
	
	private MNode toMNode() {
		MDAObjectToTree mdaObjectToTree = MDAObjectToTree.getDefault();
		// Sensitive properties are included in the output.
		mdaObjectToTree.setGenSensitiveProperties(true);
		MNode outputNode = mdaObjectToTree.convertObjectToMNode(this);
		MNode pendingQueriesNode = new MNode(PENDING_QUERIES);
		for (QueryGoal goal : pendingQueries) {
			pendingQueriesNode.add(mdaObjectToTree.convertObjectToMNode(goal));
		}
		outputNode.add(pendingQueriesNode);
		MNode completedQueriesNode = new MNode(COMPLETED_QUERIES);
		for (CompletedQuery completedQuery : completedQueries) {
			// Each completed query is written as a CompletedQuery node holding a QueryGoal wrapper
			// and a QueryEvent wrapper; fromXml reads the first child of each wrapper.
			MNode queryGoalNode = new MNode(QUERY_GOAL);
			queryGoalNode.add(mdaObjectToTree.convertObjectToMNode(completedQuery.getQueryGoal()));
			MNode queryEventNode = new MNode(QUERY_EVENT);
			queryEventNode.add(mdaObjectToTree.convertObjectToMNode(completedQuery.getQueryEvent()));
			MNode completedQueryNode = new MNode(COMPLETED_QUERY);
			completedQueryNode.add(queryGoalNode);
			completedQueryNode.add(queryEventNode);
			completedQueriesNode.add(completedQueryNode);
		}
		outputNode.add(completedQueriesNode);
		outputNode.setFormating(false);
		return outputNode;
	}
	
	public static History fromXml(InputStream is) {
		XMLCodec codec = XMLCodec.getInstance().duplicate();
		MNode inputNode = codec.decode(is);
		try {
		    // The stream is closed once it is decoded; a failure to close is ignored because the
		    // data is already read.
		    is.close();
		} catch (IOException exception) {
		    // ignore
		}
		History history;
		try {
			history = (History)MDAObjectFromTree.loadObjectFromTree(inputNode, metaProvider, true);
			MNode pendingQueriesNode = inputNode.getChildWithName(PENDING_QUERIES);
			// Unlike CompletedQueries, this node is not null-checked; any exception while loading
			// is caught below and turns the result into null.
			for (MNode pendingQueryNode : pendingQueriesNode.getChildren()) {
				QueryGoal queryGoal = (QueryGoal)MDAObjectFromTree.loadObjectFromTree(pendingQueryNode, metaProvider);
				history.pendingQueries.add(queryGoal);
			}
			MNode completedQueriesNode = inputNode.getChildWithName(COMPLETED_QUERIES);
			// the completed queries node may be absent
			if (completedQueriesNode != null) {
				for (MNode completedQueryNode : completedQueriesNode.getChildren()) {
					MNode queryGoalNode = completedQueryNode.findFirstChild(QUERY_GOAL);
					QueryGoal queryGoal = (QueryGoal)MDAObjectFromTree.loadObjectFromTree(queryGoalNode.getChildren().get(0), metaProvider);
					MNode queryEventNode = completedQueryNode.findFirstChild(QUERY_EVENT);
					QueryEvent queryEvent = (QueryEvent)MDAObjectFromTree.loadObjectFromTree(queryEventNode.getChildren().get(0), metaProvider);
					CompletedQuery completedQuery = new CompletedQuery(queryGoal, queryEvent);
					// Appending in document order reproduces the newest-first order that was
					// written.
					history.completedQueries.add(completedQuery);
				}
			}
		} catch (Exception exception) {
			// On any failure a warning is logged and null is returned instead of a partly built
			// history.
			logger.warn("couldn't load history from XML", exception);
			history = null;
		}
		return history;
	}
}
