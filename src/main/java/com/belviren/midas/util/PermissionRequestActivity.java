/*
 * Decides which permission flow to run from the "permission_type" extra: type 1 asks for the
 * runtime permissions still missing, type 2 shows a dialog that leads to the system write-settings
 * screen, and any other value finishes at once. onStart checks the full required set, and when
 * every entry is granted it starts ConversationActivity and finishes. After a type 1 request,
 * onRequestPermissionsResult either starts ConversationActivity, shows a dialog that lists the
 * denied permission groups and links to the app's settings page, or finishes. permissionList is
 * filled by checkDangerousPermissions and read again by initializePermissionMap. countBefore is
 * taken before the request and countAfter after it.
 */
package com.belviren.midas.util;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.midas.R;
import com.belviren.midas.gui.ConversationActivity;
import com.belviren.midas.samsungutils.SamsungPackageInfoProvider;
import com.belviren.midas.samsungutils.utils.memo.KMemoUtil;
import com.belviren.midas.settings.MidasSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class PermissionRequestActivity extends Activity{

	// music files: READ_EXTERNAL_STORAGE is no longer granted to apps that target API 33 or later
	private static final String READ_STORAGE = android.os.Build.VERSION.SDK_INT >= 33
			? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

	/**
	 * Seven entries, read only by shouldShowRequestPermissionCount; the two memo permissions are
	 * not in this array and are checked separately.
	 */
	public static final String[] PERMISSIONS_SVOICE = {
		Manifest.permission.READ_CALENDAR,
		Manifest.permission.READ_CONTACTS,
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.RECORD_AUDIO,
		Manifest.permission.SEND_SMS,
		READ_STORAGE,
		Manifest.permission.CALL_PHONE,
	};
	/**
	 * Created only on the type 1 path in onCreate, so the result and map methods rely on that path
	 * having run first.
	 */
	ArrayList<String>permissionList;
	/**
	 * Keyed by permission-group label so that each group gives one dialog row; insertion order
	 * sets the row order.
	 */
	LinkedHashMap<String, PermissionDetail> map;
	/**
	 * Counts of rationale flags taken just before the request and again after the result, compared
	 * in anyNeverAskChecked.
	 */
	int countBefore = 0;
	int countAfter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The system locale is pushed into the resource configuration before super.onCreate and
		// setContentView, so the layout and strings load in that locale.
		Locale systemLocale = MidasSettings.getSystemLocale();
		Configuration config = getResources().getConfiguration();
		config.locale = systemLocale;
		getResources().updateConfiguration(config,
				getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		// Done before setContentView so the window attributes already carry the flag when content
		// is attached.
		setFlagValueForTrustedOverlay();
		// Any Error or Exception during setup is printed and swallowed; the activity is not
		// finished in that case.
		try {
			setContentView(R.layout.permission_request_page);
			if(MidasSettings.isKitkatPhoneGUI())
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar titlebar = getActionBar();
			if(titlebar != null){
				titlebar.setTitle(getString(R.string.app_name));
				titlebar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);           
				titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.backrepeat));
			}
			Intent i = getIntent();
			// Stays -1 when the intent has no extras, which falls to the default branch and
			// finishes.
			int type = -1;
			if(i.getExtras() != null) 
				type = i.getExtras().getInt("permission_type");
			switch (type) {
			case 1:
				permissionList = new ArrayList<String>();
				// checkDangerousPermissions fills permissionList as a side effect, so it must run
				// before the toArray call; when all are granted nothing is requested and onStart
				// does the hand-off.
				if(!checkDangerousPermissions())
					requestDangerousPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
				break;
			case 2:
				showDialog();
				break;
			default:
				finish();
				break;
			}
		} catch(Error e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Mirrors checkDangerousPermissions: SEND_SMS, CALL_PHONE and the memo permissions are
		// only required when hasMessaging, hasDialing or KMemoUtil.isInstalled report the feature,
		// so a device without dialing passes without CALL_PHONE.
		if (
			(checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) &&
			(checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)&&
			(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)&&
			(checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)&&
			(!SamsungPackageInfoProvider.hasMessaging() || (checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED))&&
			(checkSelfPermission(READ_STORAGE) == PackageManager.PERMISSION_GRANTED)&&
			(!SamsungPackageInfoProvider.hasDialing() || (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED))&&
			(!KMemoUtil.isInstalled() || (checkSelfPermission("com.samsung.android.memo.READ") == PackageManager.PERMISSION_GRANTED))&&
			(!KMemoUtil.isInstalled() || (checkSelfPermission("com.samsung.android.memo.WRITE") == PackageManager.PERMISSION_GRANTED))){
			// onStart also runs right after onCreate, so a fully granted set reaches
			// ConversationActivity without showing any request.
			Intent mIntent = new Intent(this, ConversationActivity.class);
			mIntent.putExtra("skip_permission_checking", true);
			startActivity(mIntent);
			finish();
		}
	}

	/**
	 * Appends each missing permission to permissionList and returns true only when nothing was
	 * appended; a second call on the same list would add duplicates.
	 */
	public boolean checkDangerousPermissions(){
		boolean isAllGranted = true;
		if (checkSelfPermission(Manifest.permission.READ_CALENDAR)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_CALENDAR);
		}
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_CONTACTS);
		}
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.RECORD_AUDIO);
		}
		if (SamsungPackageInfoProvider.hasMessaging() && checkSelfPermission(Manifest.permission.SEND_SMS)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.SEND_SMS);
		}
		if (checkSelfPermission(READ_STORAGE) 
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(READ_STORAGE);
		}
		if (SamsungPackageInfoProvider.hasDialing() && checkSelfPermission(Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.CALL_PHONE);
		}
		if (KMemoUtil.isInstalled() && checkSelfPermission("com.samsung.android.memo.READ")
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add("com.samsung.android.memo.READ");
		}
		if (KMemoUtil.isInstalled() && checkSelfPermission("com.samsung.android.memo.WRITE")
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add("com.samsung.android.memo.WRITE");
		}
		if(!permissionList.isEmpty())
			isAllGranted = false;
		return isAllGranted;
	}

	/**
	 * The rationale count must be taken before requestPermissions, because the user's answer
	 * changes those flags.
	 */
	public void requestDangerousPermissions(String[] mPermissionsList, int requestCodes){
		countBefore = shouldShowRequestPermissionCount();
		requestPermissions(mPermissionsList, requestCodes);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1:
			// An empty grantResults, which happens when the request is interrupted, counts as not
			// granted.
			boolean isAllPermissionsGranted = grantResults.length > 0;
			for(int i=0; i< grantResults.length; i++){
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					isAllPermissionsGranted = false;
					break;
				}
			}
			if(isAllPermissionsGranted){
				Intent mIntent = new Intent(this, ConversationActivity.class);
				mIntent.putExtra("skip_permission_checking", true);
				startActivity(mIntent);
				finish();
			} else if(anyNeverAskChecked()){
				initializePermissionMap();
				permissionSettingsDialog();
			} else 
				finish();
			break;
		default:
			finish();
		}
	}

	/**
	 * Returns false as soon as any listed permission would still show a rationale, which means it
	 * can be requested again. Otherwise, while permissionList has entries, a drop from a nonzero
	 * count before the request to zero after it also returns false; for example 2 before and 0
	 * after gives false, and 0 before and 0 after gives true.
	 */
	private boolean anyNeverAskChecked(){
		if(shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR) ||
				shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)||
				shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)||
				shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)||
				shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS)||
				shouldShowRequestPermissionRationale(READ_STORAGE)||
				shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)||
				(KMemoUtil.isInstalled() && shouldShowRequestPermissionRationale("com.samsung.android.memo.READ"))||
				(KMemoUtil.isInstalled() && shouldShowRequestPermissionRationale("com.samsung.android.memo.WRITE")))
			return false;
		countAfter = shouldShowRequestPermissionCount();
		for(int i=0; i < permissionList.size();i++){
			if(countBefore != 0 && countAfter == 0){
				return false;
			}
		}
		return true;
	}

	/**
	 * The memo checks sit inside the loop, so each memo permission that shows a rationale adds
	 * once per array entry: with only memo READ showing one, the count is 7.
	 */
	private int shouldShowRequestPermissionCount(){
		int count = 0;
		for(int i=0;i < PERMISSIONS_SVOICE.length; i++) {
			if(shouldShowRequestPermissionRationale(PERMISSIONS_SVOICE[i])){
				count++;
			}
			if(KMemoUtil.isInstalled() && shouldShowRequestPermissionRationale("com.samsung.android.memo.READ")) {
				count++;
			}  if(KMemoUtil.isInstalled() && shouldShowRequestPermissionRationale("com.samsung.android.memo.WRITE")) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Builds one entry per permission group for the entries still denied, using the group's label
	 * and its icon when the group defines one.
	 */
	private void initializePermissionMap(){
		map = new LinkedHashMap<String, PermissionDetail>();
		for(int i=0;i < permissionList.size();i++){
			if(checkSelfPermission(permissionList.get(i)) != PackageManager.PERMISSION_GRANTED){
				try {
					PermissionInfo permissionInfo = getPackageManager().getPermissionInfo(permissionList.get(i), PackageManager.GET_PERMISSIONS);
					// Any NameNotFoundException from either lookup leaves that permission out of
					// the map.
					PermissionGroupInfo permissionGroupInfo = getPackageManager().getPermissionGroupInfo(permissionInfo.group, PackageManager.GET_PERMISSIONS);
					String label = permissionGroupInfo.loadLabel(getPackageManager()).toString();
					Drawable icon = null;
					if(permissionGroupInfo.icon != 0){
						icon = permissionGroupInfo.loadIcon(getPackageManager());
					}
					// When two denied permissions share a group label, only the first one is kept,
					// so they show as a single row.
					if(map.get(label) == null)
						map.put(label, new PermissionDetail(permissionList.get(i),label,icon));
				} catch (PackageManager.NameNotFoundException e) {}
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user has to pick Cancel, which finishes, or Settings,
	 * which opens the app details page.
	 */
	private void permissionSettingsDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		builder.setView(R.layout.permission_settings_dialog);
		builder.setNegativeButton(getResources().getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.setPositiveButton(getResources().getString(R.string.permission_settings), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openSettingsPage();
			}
		});

		AlertDialog mDialog = builder.create();
		mDialog.setCancelable(false);
		mDialog.show();
		// The views come from the dialog's custom layout and are looked up only after show(), once
		// that layout exists.
		TextView permissionMessage = (TextView)mDialog.findViewById(R.id.permission_message);
		// This local ListView hides the permissionList field for the rest of the method.
		ListView permissionList = (ListView)mDialog.findViewById(R.id.permission_list);
		String appName = "<b>" + getResources().getString(R.string.app_name) + "</b>";
		String message = getResources().getString(R.string.permission_request_settings,appName);
		permissionMessage.setText(Html.fromHtml(message));
		// A null listener plus disabled rows in the adapter keeps the list read-only.
		permissionList.setOnItemClickListener(null);
		permissionList.setAdapter(new CustomPermissionAdapter(this));
	}

	/**
	 * Copies the map values into a new list on each call and indexes it; returns null when map is
	 * null, and an out-of-range position throws.
	 */
	private PermissionDetail getValuebyIndex(int position) {
		PermissionDetail pd = null;
		if (map != null) {
			ArrayList<PermissionDetail> list = new ArrayList<PermissionDetail>(map.values());
			pd = list.get(position);
		}
		return pd;
	}

	/**
	 * Adapter over map for the settings dialog; map must be built before the adapter is set, which
	 * initializePermissionMap does first.
	 */
	public class CustomPermissionAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflator;

		public CustomPermissionAdapter(Context context) {
			mContext = context;
			inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return map.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself; rows read their data through getValuebyIndex instead.
			return arg0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Each row is disabled, so rows cannot be selected or clicked.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			View v = convertView;

			// A recycled convertView keeps its ViewHolder in the tag, which avoids a new inflate
			// and findViewById on each row.
			if (convertView == null) {
				mHolder = new ViewHolder();
				v = inflator.inflate(R.layout.permission_settings_item, null);
				mHolder.permissionIcon = (ImageView) v.findViewById(R.id.permission_icon);
				mHolder.permissionLabel = (TextView) v.findViewById(R.id.permission_label);
				v.setTag(mHolder);
			} else
				mHolder = (ViewHolder) v.getTag();

			PermissionDetail permissionDetail = getValuebyIndex(position);
			if (permissionDetail != null){
				mHolder.permissionIcon.setImageDrawable(permissionDetail.getIcon());
				mHolder.permissionLabel.setText(permissionDetail.getLabel());
			}
			return v;
		}

		class ViewHolder {
			private TextView permissionLabel;
			private ImageView permissionIcon;
		}
	}

	/**
	 * Type 2 flow: a non-cancellable dialog naming the app in bold, whose Settings button opens
	 * the write-settings screen and whose Cancel button finishes.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		String appName = "<b>" + getResources().getString(R.string.app_name) + "</b>";
		String message = getResources().getString(R.string.permission_request_settings,appName);
		builder.setMessage(Html.fromHtml(message + "\n android.permission.WRITE_SETTINGS"));
		builder.setNegativeButton(getResources().getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.permission_settings), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openChangeSystemSettingsScreen();
			}
		});

		AlertDialog mDialog = builder.create();
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void openChangeSystemSettingsScreen() {
		Intent grantIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		// NEW_TASK together with CLEAR_TASK starts the settings screen in a fresh task and clears
		// any existing task for it.
		grantIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(grantIntent);
		// This activity finishes right after the hand-off.
		finish();
	}


	/**
	 * Opens the system details page for this package, where the permissions listed in the dialog
	 * can be granted by hand.
	 */
	private void openSettingsPage(){
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The "package:" URI picks this app's own details page.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
		finish();
	}

	/**
	 * Holds a permission name together with its group label and icon, as shown in one dialog row.
	 */
	private class PermissionDetail {
		private String name;
		private String label;
		private Drawable icon;

		public PermissionDetail(String name, String label, Drawable icon){
			this.name = name;
			this.label = label;
			this.icon = icon;
		}

		public String getLabel() {
			return label;
		}

		public Drawable getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On destroy the whole task is also finished and removed.
		finishAndRemoveTask();
	}

	// Sets the Samsung trusted-overlay window flag through reflection where the platform provides it
	private void setFlagValueForTrustedOverlay() {
		// The two fields are looked up by name on the window's LayoutParams; when the platform
		// lacks them, NoSuchFieldException is logged and the window keeps its default attributes.
		try {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			Field samsungFlags = lp.getClass().getField(
					"samsungFlags");
			Field forceTrusted = lp.getClass().getField(
					"SAMSUNG_FLAG_FORCE_TRUSTED_OVERLAY");
			int flagValue = forceTrusted.getInt(lp);
			// setInt replaces the whole flag field with this one value instead of OR-ing it into
			// the bits already set.
			samsungFlags.setInt(lp, flagValue);
			getWindow().setAttributes(lp);
			Log.d("PermissionRequestActivity", "SAMSUNG_FLAG_FORCE_TRUSTED_OVERLAY flag is set");
		} catch (NoSuchFieldException e) {
			Log.d("PermissionRequestActivity", "NoSuchFieldException " + e.getMessage()
					+ ", continuing");
		} catch (Exception e) {
			Log.d("PermissionRequestActivity", "Exception " + e.getMessage() + ", continuing");
			e.printStackTrace();
		}
	}
}
