/*
 * Links LocalSearchServiceManager to a WidgetResponseReceivedListener for a single world-time
 * lookup. sendWorldTimeRequest stores the location and starts the request. The manager's callbacks
 * either parse the reply into a WorldTimeResponse or turn failures into the listener's
 * onRequestFailed variants. setWidgetListener must be called before any callback arrives, because
 * every callback goes to the listener.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.localsearch;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.localsearch.LocalSearchRequestListener;
import com.belviren.core.internal.localsearch.LocalSearchServiceManager;
import com.belviren.core.internal.vcs.WidgetResponseReceivedListener;

import java.io.IOException;

import org.xml.sax.SAXException;

public class WorldTimeAdaptor implements LocalSearchRequestListener {
	private WorldTimeResponse response;
	private WidgetResponseReceivedListener widgetListener;
	private LocalSearchServiceManager lsManager = new LocalSearchServiceManager();
	private String location;

	@Override
	public void onRequestComplete(boolean success, Object items) {
		try {
			// The reply is expected as an XML string; IOException or SAXException becomes a plain
			// failure without a message id.
			response = WorldTimeResponseParser.parse((String)items);
			widgetListener.onResponseReceived(); 
		} catch (IOException e) {
			onRequestFailed(e.getMessage());
		} catch (SAXException e) {
			onRequestFailed(e.getMessage());
		}
	}

	@Override
	public void onRequestFailed(String failReason) {
		widgetListener.onRequestFailed();
	}

	@Override
	public void onRequestFailed(LocalSearchFailureType failureType) {
		// Each known failure type becomes a localized message id; any other type calls nothing on
		// the listener.
		switch (failureType) {
		case BADRESPONSE:
			widgetListener.onRequestFailed(ResourceIdProvider.string.core_localsearch_bad_response);
			break;
		case NORESULTS:
			widgetListener.onRequestFailed(ResourceIdProvider.string.core_localsearch_no_results);
			break;
		case BADLOCATIONTYPE:
			widgetListener.onRequestFailed(ResourceIdProvider.string.core_localsearch_bad_location);
			break;
		}

	}

	@Override
	public void onRequestScheduled() {
		widgetListener.onRequestScheduled();		
	}

	public void sendWorldTimeRequest(String location) {
		this.location = location;
		lsManager.sendWorldTimeRequest(location, this);
	}

	public WorldTimeResponse getResult() {
		return response;
	}

	public void setWidgetListener(WidgetResponseReceivedListener widgetListener) {
		this.widgetListener = widgetListener;
	}

	public String getLocation() {
		return location;
	}
}
