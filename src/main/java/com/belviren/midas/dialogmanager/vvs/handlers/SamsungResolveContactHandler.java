/*
 * Adds latency logging and a direct-dial shortcut to the base contact resolver. When a call action
 * names a contact whose display name matches exactly one phone row, that number is dialed at once
 * and the base flow is skipped. In every other case, including a row with a null number, the
 * action goes to the base handler. The exact match queries the phone data table directly and wraps
 * each row in the inner ContactItem type.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.contacts.ContactType;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.resolve.ResolveContactHandler;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.DialUtil;
import com.belviren.sdk.recognition.VLAction;

import java.util.ArrayList;
import java.util.List;

public class SamsungResolveContactHandler extends ResolveContactHandler {
      
    private static final String TAG = SamsungResolveContactHandler.class.getSimpleName();

    @Override
	protected void processContactMatching(String arg, ContactType ct) {
        // The Latency suffix on the tag lets these timing lines be filtered apart from the
        // handler's other logging.
        Log.d(TAG + ":Latency", "processContactMatching " +arg+ " _(" + ct+")");
        super.processContactMatching(arg, ct);
	}

	@Override
	protected boolean executeQuery(VLAction arg0) {
        Log.d(TAG + ":Latency", "executeQuery " +arg0);

		return super.executeQuery(arg0);
	}

	@Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        Log.d(TAG, "executeAction + " + action);
        
        String queryName = action.getParamValue("name");
        String actionName = action.getParamValue("capability");

        // Bluetooth audio state is read once and used twice: to stop SCO when idle and to pick the
        // dial intent variant.
        boolean isBT = BluetoothManager.isBluetoothAudioOn();

        if(isBT) BluetoothManager.stopScoOnIdle();

        // A call to a name with exactly one phone entry is dialed directly
        if(queryName!=null && !queryName.isEmpty()){
            // Only the call capability takes the shortcut; any other capability, or a missing or
            // empty name, goes straight to the base handler.
            if("call".equals(actionName)){
                List<ContactItem> exactQueryResult2 = getContactMatchByExactName2(queryName);
                Log.d(TAG, " exact Query result2 = " + exactQueryResult2);

                // Exactly one row is required. Zero rows, or several rows such as two numbers
                // under the same name, fall through to the base handler.
                if(exactQueryResult2!=null && exactQueryResult2.size()==1){
                    Log.d(TAG, " exact "+exactQueryResult2.get(0));

                    if (exactQueryResult2.get(0) != null && exactQueryResult2.get(0).mData1 != null) {
                        Log.d("[LatencyCheck]", " Normal call: ");
                        Intent intent = DialUtil.getDialIntent(exactQueryResult2.get(0).mData1, isBT);
                        // setFlags replaces any flags the dial intent already carried, leaving
                        // NEW_TASK alone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getListener().getActivityContext().startActivity(intent);
                        // Returns false after dialing, without calling the base handler.
                        return false;
                    }
                }
            }
        }

        return super.executeAction(action, actionHandlerListener);
    }
    
    /**
     * Returns one item for each phone row whose display name equals the given name exactly, with
     * id 0 and the number in data1. A null cursor gives an empty list.
     */
    private List<ContactItem> getContactMatchByExactName2(String name) {
        
        ArrayList<ContactItem> retVal = new ArrayList<ContactItem>();
                    
        Uri uri = Phone.CONTENT_URI;
        String[] projection = {Phone.DISPLAY_NAME, Phone.NUMBER};
        
        // Only contacts with a phone number match. The name is a bound selection argument, not
        // text joined into the SQL.
        String selection = 
                "has_phone_number=1 AND " + Phone.DISPLAY_NAME + "=?";

        Cursor people = ApplicationAdapter.getInstance().getApplicationContext().
        getContentResolver().query(uri, projection, selection, new String[]{name},null);

        if(people == null)
        {
              return retVal;
        }

        int indexName = people.getColumnIndex(Phone.DISPLAY_NAME);
        int indexNumber = people.getColumnIndex(Phone.NUMBER);

        // The loop body runs once even on an empty cursor. That read fails, the catch swallows the
        // error, and the list stays empty.
        people.moveToFirst();
        do{
            try{
                String name_ = people.getString(indexName);
                String number = people.getString(indexNumber);

                // Id is 0 because the projection carries only name and number.
                retVal.add(new ContactItem(name_, 0, number));
            }catch(Exception e){

            }
        }
        while (people.moveToNext());
        if(people != null)
        {
              people.close();
        }
        return retVal;
    }
    
    
    /**
     * One matched contact: display name, id, and data1, which here holds a phone number.
     */
    public class ContactItem{
        
        private String mDisplayName;
        private long mId;
        private String mData1;

        public ContactItem(String displayName){
            mDisplayName = displayName;
        }
        
        public ContactItem(String displayName, long id, String data1){
            mDisplayName = displayName;
            mId = id;
            mData1 = data1;
        }
        
        public String toString(){
            return getClass().getSimpleName() + ":" +mDisplayName;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public void setDisplayName(String displayName) {
            this.mDisplayName = displayName;
        }

        public long getId() {
            return mId;
        }

        public void setId(long id) {
            this.mId = id;
        }

        public String getData1() {
            // Null and empty data1 both read as null, so callers need only one check.
            if(mData1==null || mData1.isEmpty()){
                return null;
            }
            return mData1;
        }

        public void setData1(String data1) {
            this.mData1 = data1;
        }
        
        
    }
}
