/*
 * Lists launchable activities with labels in a chosen language and keeps the persisted
 * component-to-id table in step. getLmttAppIterator loads the existing ids, queries launcher
 * activities, inserts rows for new components, builds descriptors, and then deletes rows for
 * components not seen in this scan. Synchronization on the class keeps concurrent scans from
 * interleaving their reads and writes to the table. Labels come from getLocalizedLabel, which uses
 * getText to load resources under another locale.
 */
package com.belviren.core.internal.lmtt.util;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.belviren.core.internal.applications.ApplicationDataManager;
import com.belviren.sdk.internal.settings.Language;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LmttApplicationUtil {
	
	 /**
	  * Ids stay stable across calls for components that remain installed. With table {A:1, B:2}
	  * and a scan finding A and C, C is inserted and gets a new id, descriptors are built for A
	  * and C, and B's row is deleted. Activities whose label is empty are skipped, and their rows
	  * are deleted too. The iterator comes from a HashSet, so its order is unspecified.
	  */
	 public synchronized static Iterator<LmttAppDescriptor> getLmttAppIterator(Context context, Language displayLanguage) {
		 SQLiteDatabase db = (new LmttAppDbOpenHelper(context)).getWritableDatabase();
		 Map<String, String> applicationLabels = new HashMap<String, String>();
		 Map<String, Long> idMap = getComponentNameToIdMap(db);
		 Set<String> newComponentNames = new HashSet<String>();
		 
		 Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		 mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		 PackageManager pm = context.getPackageManager();
		 List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
		 
		 if(resolveInfos != null) {
			 for(ResolveInfo resolveInfo : resolveInfos) {
			
				 ActivityInfo activityInfo = resolveInfo.activityInfo;
				 if(activityInfo != null) {
					 String localizedName = getLocalizedLabel(displayLanguage, pm, resolveInfo);
					 if(!TextUtils.isEmpty(localizedName)) {
						 // The flattened "package/class" string is the key for both the id map and
						 // the label map.
						 String componentName = new ComponentName(activityInfo.packageName, activityInfo.name).flattenToString();
						 if(!idMap.containsKey(componentName)) {
							 newComponentNames.add(componentName);
						 }
						 // If the same component resolves twice, the last label wins.
						 applicationLabels.put(componentName, localizedName);
					 }
				 }
				
			 }
		 }
		 
		 if(!newComponentNames.isEmpty()) {
			 Map<String, Long> insertedIdMap = insertAll(db, newComponentNames);
			 idMap.putAll(insertedIdMap);
		 }
		 
		 Set<LmttAppDescriptor> appDescriptors = new HashSet<LmttAppDescriptor>();
		 for(Map.Entry<String, String> applicationLabelEntry : applicationLabels.entrySet()) {
			 String componentName = applicationLabelEntry.getKey();
			 String localizedLabel = applicationLabelEntry.getValue();
			 // Every labelled component has an id here, either loaded from the table or returned
			 // by insertAll.
			 long id = idMap.get(componentName).longValue();
			 
			 String pkgName = ComponentName.unflattenFromString(componentName).getPackageName();
			 
			 Set<String> aliases = ApplicationDataManager.getInstance().getAliasesForPackage(pkgName);
			 LmttAppDescriptor ad = new LmttAppDescriptor(id, componentName, localizedLabel, aliases);
			 
			 appDescriptors.add(ad);
			 // Removing each consumed entry is what leaves only unseen components for deleteAll.
			 idMap.remove(componentName);
		 }
		 
		 // ids still left in the map belong to apps that are no longer installed
		 deleteAll(db, idMap.values());
		 
		 // The descriptors hold plain values, so the database can be closed before the iterator is
		 // returned.
		 db.close();

		 return appDescriptors.iterator();
		 
	 }
	  
	  /**
	   * All inserts run in one transaction. Each name is mapped to the value db.insert returns for
	   * it.
	   */
	  private static Map<String, Long> insertAll(SQLiteDatabase db, Set<String> componentNames) {
		  Map<String, Long> insertedIdMap = new HashMap<String, Long> ();
	      if(componentNames != null && !componentNames.isEmpty()) {
	    	  db.beginTransaction();
	    	  for(String componentName : componentNames) {
	    		  ContentValues cv = new ContentValues();
	    		  cv.put(LmttAppDbOpenHelper.COLUMN_COMPONENT_NAME, componentName);
	    		  long id = db.insert(LmttAppDbOpenHelper.ID_TABLE, null, cv);
	    		  insertedIdMap.put(componentName, id);
	    		  
	    	  }
	    	  db.setTransactionSuccessful();
	    	  // The transaction commits here because setTransactionSuccessful was called first.
	    	  db.endTransaction();
	      }
	
	      
	      return insertedIdMap;
	  }
	  
	  /**
	   * Deletes rows one id at a time, inside one transaction so that they commit together.
	   */
	  private static void deleteAll(SQLiteDatabase db, Collection<Long> ids) {
		  if(ids != null && !ids.isEmpty()) {
			  db.beginTransaction();
			  for(Long id : ids) {
				  db.delete(LmttAppDbOpenHelper.ID_TABLE, BaseColumns._ID + "=?", new String[] { String.valueOf(id) });
			  }
			  db.setTransactionSuccessful();
			  db.endTransaction();
		  }
	  }
	  
	  /**
	   * Column 0 is the id and column 1 the name, following the projection order. If the query
	   * throws, whatever rows were read so far are returned.
	   */
	  private static Map<String, Long> getComponentNameToIdMap(SQLiteDatabase db) {
		  Map<String, Long> result = new HashMap<String, Long> ();
		  Cursor cursor = null;
		  try {
			  cursor = db.query(LmttAppDbOpenHelper.ID_TABLE, new String[] {BaseColumns._ID, LmttAppDbOpenHelper.COLUMN_COMPONENT_NAME }, null, null, null, null, null);
			  
			  if(cursor != null) {
				  while(cursor.moveToNext()) {
					  result.put(cursor.getString(1), cursor.getLong(0));
				  }
			  }
			 
		  }catch(Exception e) {
			  
		  }finally {
			  if(cursor != null) {
				  cursor.close();
			  }
		  }
		  
		  return result;
	  }
	  
	 /**
	  * Sources are tried in this order: resolveInfo's literal label, its labelRes in
	  * resolvePackageName, its labelRes in the activity's package, the activity's literal label,
	  * then its labelRes, the application's literal label, then its labelRes, and finally the
	  * activity class name. Literal labels are used whatever the language, and every returned
	  * label is trimmed.
	  */
	 private static String getLocalizedLabel(Language language,  PackageManager pm, final ResolveInfo resolveInfo) {
			String label= null;
		    
			// resolve the label in the given language, checking the same sources
			// as ResolveInfo.loadLabel(PackageManager)
		    if(!TextUtils.isEmpty(resolveInfo.nonLocalizedLabel)) {
		    	label = resolveInfo.nonLocalizedLabel.toString().trim();
		    }else {
		    	if(resolveInfo.labelRes != 0 && resolveInfo.resolvePackageName != null) {
		    		CharSequence text = getText(language, pm, resolveInfo.resolvePackageName, resolveInfo.labelRes, null);
		    		if(!TextUtils.isEmpty(text)) {
		    			return text.toString().trim();
		    		}
		    	}
		    	
		    	ActivityInfo activityInfo = resolveInfo.activityInfo;
		    	if(activityInfo != null) {
		    		ApplicationInfo applicationInfo = activityInfo.applicationInfo;
		    		if(resolveInfo.labelRes != 0) {
		    			CharSequence text = getText(language, pm, activityInfo.packageName, resolveInfo.labelRes, applicationInfo);
			    		if(!TextUtils.isEmpty(text)) {
			    			return text.toString().trim();
			    		}
		    		}
		    		if(!TextUtils.isEmpty(activityInfo.nonLocalizedLabel)) {
		    			return  label = activityInfo.nonLocalizedLabel.toString().trim();
		    		}else {
		    			if(activityInfo.labelRes != 0) {
		    				CharSequence text = getText(language, pm, activityInfo.packageName, activityInfo.labelRes, applicationInfo);
				    		if(!TextUtils.isEmpty(text)) {
				    			return text.toString().trim();
				    		}
		    			}
		    			
		    			if(applicationInfo != null) {
		    				if(!TextUtils.isEmpty(applicationInfo.nonLocalizedLabel)) {
		    					return applicationInfo.nonLocalizedLabel.toString().trim();
		    				}else {
		    					if(applicationInfo.labelRes != 0) {
		    						CharSequence text = getText(language, pm, activityInfo.packageName, applicationInfo.labelRes, applicationInfo);
		    						if(!TextUtils.isEmpty(text)) {
		    							return text.toString().trim();
		    						}
		    					}
		    				}
		    			}
		    			
		    			// The class name is the last fallback, so an activity with no resolvable
		    			// label is still listed.
		    			label = activityInfo.name;
		    		}
		    	}
		    }
		    
		    return label;
		}
	   
	   /**
	    * Returns null if the package or resource cannot be loaded. appInfo is looked up only when
	    * the caller passes null.
	    */
	   private static CharSequence getText(Language language, PackageManager pm, String packageName, int labelResId, ApplicationInfo appInfo) {
		   CharSequence text = null;
		   try {
			   if (appInfo == null) appInfo = pm.getApplicationInfo(packageName, 0);
			   Resources resources = pm.getResourcesForApplication(appInfo);
			   // When the requested locale already matches the app resources, those are used
			   // directly. Otherwise a temporary Resources object shares the app's assets and
			   // display metrics but uses the requested locale.
			   if(language.getLocale().equals(resources.getConfiguration().locale)) {
				   text = resources.getText(labelResId);
			   }else {
				   // A copy is changed so that the app's own Resources configuration is left
				   // untouched.
				   Configuration newConfig = new Configuration(resources.getConfiguration());
				   newConfig.locale = language.getAndroidLocale();
				   @SuppressWarnings("deprecation")
				   Resources tempRes = new Resources(resources.getAssets(), resources.getDisplayMetrics(), newConfig);
				   text = tempRes.getText(labelResId);
			   }
			   
		   }catch(Exception e) {
			   // text will be null
		   }
		   
		   return text;
	   }
	
	
}
