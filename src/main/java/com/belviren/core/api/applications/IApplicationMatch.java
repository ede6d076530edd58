package com.belviren.core.api.applications;

import android.content.Intent;

/**
 * Interface for application match
 *
 */
public interface IApplicationMatch {


    public abstract String getPackageName();
    public abstract String getActivityName();

    public abstract String getAppName();
    public abstract String getAppNameLabel();


	/**
	 * Get the Intent associated with this application
	 * @return Intent used to start the application
	 */
	public abstract Intent getLaunchIntent();
}
