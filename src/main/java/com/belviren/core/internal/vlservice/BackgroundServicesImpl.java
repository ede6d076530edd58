/*
 * Routes each start intent by its action to one of four managers: cloud updates, embedded uploads,
 * contact-data sync or version check. It stops the owning service once none of them has work left.
 * onCreate must run before onStartCommand, because it stores the service and builds the managers.
 * Each started task first sets its in-progress flag. The matching completion callback clears that
 * flag and calls stopIfIdle, so the service keeps running while any flag is still set.
 */
package com.belviren.core.internal.vlservice;

import android.app.Service;
import android.content.Intent;

import com.belviren.core.internal.contacts.ContactDBSyncManager;
import com.belviren.core.internal.lmtt.cloud.LmttManager;
import com.belviren.core.internal.lmtt.cloud.LmttUpdateType;
import com.belviren.core.internal.lmtt.cloud.VersionCheckManager;
import com.belviren.core.internal.lmttvocon.UploadType;
import com.belviren.core.internal.lmttvocon.VoconLmttManager;

import java.util.List;

/**
 * 
 * Handles actions in the onStartCommand() of the owning service.
 * Will stop the service if idle.
 *
 */
public class BackgroundServicesImpl implements ContactDBSyncManager.Listener, LmttManager.Listener, VersionCheckManager.Listener, VoconLmttManager.Callback
{
	public static final String						ACTION_UPDATE_CLOUD_CONTENT = "com.belviren.core.bgservices.action.UPDATE_CLOUD_CONTENT";
	public static final String						ACTION_UPDATE_EMBEDDED_CONTENT = "com.belviren.core.bgservices.action.UPDATE_EMBEDDED_CONTENT";
	public static final String						ACTION_UPDATE_CONTACTMATCHING_DATA = "com.belviren.core.bgservices.action.UPDATE_CONTACT_MATCHING_DATA";
	public static final String						ACTION_RESUME = "com.belviren.core.bgservices.action.RESUME";
	public static final String						ACTION_VERSION_CHECK = "com.belviren.core.bgservice.action.VERSION_CHECK";

	public static final String						EXTRA_FORCE_FULL_UPDATE = "com.belviren.core.lmtt.extra.FORCE_FULL";
	public static final String						EXTRA_IGNORE_IF_RUNNING = "com.belviren.core.lmtt.extra.IGNORE_IF_RUNNING";
	public static final String						EXTRA_UPDATETYPES = "com.belviren.core.lmtt.extra.UPDATETYPES";
	public static final String						EXTRA_VERSION_GRAMMAR_ID = "com.belviren.core.lmtt.extra.VERSION_GRAMMAR_ID";

	private Service									mService;
	private LmttManager								mCloudLmttManager = null;
	private VoconLmttManager							mEmbeddedLmttManager = null;
	private VersionCheckManager						mVersionCheckManager = null;
	private ContactDBSyncManager					mContactDataSyncManager = null;
	/**
	 * Each flag is set when a task of its kind starts and is cleared by that kind's completion
	 * callback. stopIfIdle needs all four to be false.
	 */
	private boolean									mCloudUpdateInProgress = false;
	private boolean									mVersionCheckInProgress = false;
	private boolean									mEmbeddedUpdateInProgress = false;
	private boolean									mSyncTaskInProgress = false;

	public void onCreate(Service svc)
	{
		mService = svc;
		mCloudLmttManager = new LmttManager(this);
		mEmbeddedLmttManager = new VoconLmttManager(svc, this);
		mVersionCheckManager = new VersionCheckManager(this);
		mContactDataSyncManager = new ContactDBSyncManager(this);

	}

	/**
	 * Reads the intent's action without a null check, so the intent must be non-null. Returning
	 * START_NOT_STICKY means the system does not recreate the service just to redeliver a null
	 * intent after killing it.
	 */
	public int onStartCommand(Intent intent, int flags, int startId)
	{

		final String action = intent.getAction();
		if (ACTION_UPDATE_CLOUD_CONTENT.equals(action))
		{
			boolean forceFullUpdate = intent.getBooleanExtra(EXTRA_FORCE_FULL_UPDATE, false);
			boolean ignoreIfRunning = intent.getBooleanExtra(EXTRA_IGNORE_IF_RUNNING, false);
			// The extra must be present and hold only names of LmttUpdateType constants, since
			// valueOf throws IllegalArgumentException for any other string.
			List<String> mUpdateTypes = intent.getStringArrayListExtra(EXTRA_UPDATETYPES);

			for (String updateType : mUpdateTypes)
			{
				LmttUpdateType type = LmttUpdateType.valueOf(updateType);
				// The flag is set before the call, so a completion callback that arrives during
				// fireUpdate still clears it afterwards.
				mCloudUpdateInProgress = true;
				// Each type is fired on its own with the same options. A single
				// onUpdateTasksComplete clears the flag for all of them.
				mCloudLmttManager.fireUpdate(type, forceFullUpdate, ignoreIfRunning);
			}
		}
		else if (ACTION_UPDATE_EMBEDDED_CONTENT.equals(action))
		{
			boolean forceFullUpdate = intent.getBooleanExtra(EXTRA_FORCE_FULL_UPDATE, false);
			List<String> mUpdateTypes = intent.getStringArrayListExtra(EXTRA_UPDATETYPES);

			for (String updateType : mUpdateTypes)
			{
				// Same rule as the cloud branch: every string must name an UploadType constant.
				UploadType type = UploadType.valueOf(updateType);
				mEmbeddedUpdateInProgress = true;
				mEmbeddedLmttManager.upload(type, forceFullUpdate);
			}
		}
		else if (ACTION_UPDATE_CONTACTMATCHING_DATA.equals(action))
		{
			mSyncTaskInProgress = true;
			mContactDataSyncManager.fireSync(true);
		}
		else if (ACTION_RESUME.equals(action))
		{
			// Resuming reuses the cloud flag, so the cloud manager's completion callback also ends
			// this work.
			mCloudUpdateInProgress = true;
			mCloudLmttManager.resumeUpdates();
		}
		else if (ACTION_VERSION_CHECK.equals(action))
		{
			// Absent the extra, this is null and is passed on unchanged.
			final String grammarId = intent.getStringExtra(EXTRA_VERSION_GRAMMAR_ID);
			mVersionCheckInProgress = true;
			mVersionCheckManager.checkVersion(grammarId);
		}
		else
		{
			// An unknown action starts nothing and only stops the service if no earlier task is
			// still running.
			stopIfIdle();
		}
		return Service.START_NOT_STICKY;
	}

	public void onDestroy()
	{
		if (mContactDataSyncManager != null)
		{
			mContactDataSyncManager.destroy();
			mContactDataSyncManager = null;
		}

		if (mCloudLmttManager != null)
		{
			mCloudLmttManager.destroy();
			mCloudLmttManager = null;
		}

		if (mVersionCheckManager != null)
		{
			mVersionCheckManager.destroy();
			mVersionCheckManager = null;
		}

		if (mEmbeddedLmttManager != null)
		{
			mEmbeddedLmttManager.release();
			mEmbeddedLmttManager = null;
		}

		// With the service cleared, a completion callback that arrives late makes stopIfIdle do
		// nothing.
		mService = null;
	}

	//- Callback from ContactDBSyncManager
	@Override
	public void onSyncTasksComplete() {
		mSyncTaskInProgress = false;
		stopIfIdle();
	}

	//- Callback from LmttManager
	@Override
	public void onUpdateTasksComplete() {
		mCloudUpdateInProgress = false;
		stopIfIdle();
	}

	@Override
	public void onVersionCheckComplete() {
		mVersionCheckInProgress = false;
		stopIfIdle();
	}


	/**
	 * Completion of an embedded upload, reported through VoconLmttManager.Callback.
	 */
	@Override
	public void onCompleted() {
		mEmbeddedUpdateInProgress = false;
		stopIfIdle();
	}

	/**
	 * Example: cloud update and contact sync are both running, and the sync finishes. The cloud
	 * flag is still true, so nothing happens. When the cloud update later completes, all four
	 * flags are false and stopSelf runs.
	 */
	private void stopIfIdle()
	{
		if (!mSyncTaskInProgress && !mCloudUpdateInProgress && !mEmbeddedUpdateInProgress && !mVersionCheckInProgress && mService != null) {
			mService.stopSelf();
		}
	}
}
