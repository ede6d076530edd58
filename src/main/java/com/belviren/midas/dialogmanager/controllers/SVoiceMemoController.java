/*
 * Handles memo voice actions. It either pages through a memo list shown earlier or works out which
 * memo the user means, then prompts before handing the action to the parent controller. Paging
 * moves the shared list-control state kept through the listener, speaks a prompt and re-shows the
 * memos on the current page. Otherwise a memo is picked by the "Which" ordinal from the current
 * page, or memos are searched by "Name". The prompt is then spoken or shown, varying with headset
 * connection and list size, before the parent's executeAction runs.
 */
package com.belviren.midas.dialogmanager.controllers;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.dialogmanager.FieldIds;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.memo.IMemoUtil;
import com.belviren.core.internal.memo.Memo;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.ListControlData;
import com.belviren.core.internal.util.OrdinalUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;
import com.belviren.midas.samsungutils.utils.memo.MemoManager;
import com.belviren.midas.samsungutils.vvs.controllers.MemoController;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.sdk.recognition.VLAction;

import java.util.List;

public class SVoiceMemoController extends MemoController {

	/**
	 * Returns false after a paging request; in every other case it returns the parent's result.
	 */
	public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
		
		boolean returnValue = false;
        
		//page list data
        String listPositionChange = VLActionUtil.getParamString(action, "ListPositionChange", false);
        // Any ListPositionChange value other than next or prev still re-shows the current page
        // without moving it.
        if(listPositionChange != null){
        	
        	ListControlData listControlData = OrdinalUtil.getListControlData(listener);
        	
        	if("next".equalsIgnoreCase(listPositionChange)) {
				// When incCurrentPage throws PageExceptionBoundReached, the "that is all" prompt
				// is spoken instead of the "which one" prompt.
				try {
					listControlData.incCurrentPage();
					getListener().tts(getListener().getActivityContext()
							.getResources().getString(R.string.which_one_for_disambiguation));
				} catch (ListControlData.PageExceptionBoundReached e) {
					getListener().tts(getListener().getActivityContext()
							.getResources().getString(R.string.that_is_all_for_disambiguation));
				}
        	}
			
        	if("prev".equalsIgnoreCase(listPositionChange)) {
				try {
					listControlData.decCurrentPage();
					getListener().tts(getListener().getActivityContext()
							.getResources().getString(R.string.which_one_for_disambiguation));
				} catch (ListControlData.PageExceptionBoundReached e) {
					getListener().tts(getListener().getActivityContext()
							.getResources().getString(R.string.that_is_all_for_disambiguation));
				}
        	}
			
			// The ordinal data stored from the previous turn is filtered down to the now current
			// page so the widget matches the spoken prompt.
			List<Memo> allMemos = OrdinalUtil.getOrdinalData(listener);
        	List<Memo> memosOnThisPage = OrdinalUtil.getListControlData(listener).filterElementsForCurrentPage(allMemos);
        	
        	listener.showWidget(WidgetUtil.WidgetKey.MemoList, WidgetDecorator.makeReplaceable(), memosOnThisPage, this);
        	
        } else {
        	
        	// An LPAction goes straight to the parent, with no memo lookup.
        	if (action.getName().equals("LPAction")) {
        		returnValue = super.executeAction(action, listener);
        	} else {
        	
        		List<Memo> memos = null;
        		Memo memo = null;
        		String name, which;
        		
        		// Lists longer than this count get the large-list prompt; shorter ones get the
        		// short prompt.
        		int mMax = ClientSuppliedValues.getRegularWidgetMax();
        	            	        	
        		name = VLActionUtil.getParamString(action, "Name", false);
        	
        		// The current action chooses between the lookup and delete wording below.
        		String currentAction = (String) listener.getState(DialogDataType.CURRENT_ACTION);
	        	
	        	which = VLActionUtil.getParamString(action, "Which", false);
                
	            	// A blank "Which" clears the ordinal data, so the name search alone decides
	            	// the candidates.
	            	if(StringUtils.isNullOrWhiteSpace(which)) {
            		    //This should make it not use 'which' to filter and instead everything else will filter itself out
            		    OrdinalUtil.clearOrdinalData(listener);
            	      
	            	} else {
            		
            		//Available Memos
            		List<Memo> allMemos = OrdinalUtil.getOrdinalData(listener);
				
					//fill pages
					List<Memo> memosOnThisPage = OrdinalUtil.getListControlData(listener).filterElementsForCurrentPage(allMemos);
	            		
            	      //Find which of the displayed memos
            	      memo = OrdinalUtil.getElementFromList(memosOnThisPage, which);
	            	}
            	      
	            	// If "which" is provides AND "which" does not specify a valid Memo
	            	if(!StringUtils.isNullOrWhiteSpace(which) && memo == null) {
	            		// Reference resolution - check the List of (hopefully valid) Memos from the previous turn
	            		memos = OrdinalUtil.getOrdinalData(listener);
	            	} else {      
	            		// The search runs when "Which" is blank or resolved to a memo; a resolved
	            		// memo still wins when speaking its name.
	            		IMemoUtil memoHelper = MemoManager.getMemoUtil();
	            		memos = memoHelper.searchMemos(listener.getActivityContext(), name);
	            	}
	            	      
        		// Exactly one candidate, or an ordinal hit, counts as resolved, and a prompt is
        		// spoken only for MemoLookup.
        		if (memos != null && (memos.size() == 1 || memo != null)) {

        			if (currentAction.equals("MemoLookup")) {
	            	            		
    					if (!BluetoothManager.isHeadsetConnected()) {
	            	            		
    						// Without a headset the name argument is passed as an empty string.
    						getListener().tts(MidasSettings.getString(R.string.memo_multiple_found_new_loockup_one,""));
    					} else {
    						getListener().tts(MidasSettings.getString(R.string.memo_multiple_found_new_loockup_one, (memo != null ? memo : memos.get(0)).getMemoName(true)));
    					}
    				}
            	            	
        		} else if (memos != null) {

        			// The delete-choose field is the default, swapped for lookup-choose when the
        			// action is MemoLookup.
        			DialogFieldID fid = BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_MEMO_DELETECHOOSE);
        			if (currentAction.equals("MemoLookup")) {
        				fid = BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_MEMO_LOOKUPCHOOSE);
        			}
            	            	
        			// Example: with a max of 5 and 7 memos, the large-list string receives "7" and
        			// 5; with a headset, the spoken titles and contents follow.
        			if(memos.size() > mMax) {
            	            		
        				if (!BluetoothManager.isHeadsetConnected()) {

        					unified().showSystemTurn(null, getListener().getActivityContext()
        							.getResources()
        							.getString(R.string.memo_multiple_found_large_list, Integer.toString(memos.size()), Integer.toString(mMax), ""), 
        							fid);
        				} else {
        					unified().showSystemTurn(null, getListener().getActivityContext()
        							.getResources()
        							.getString(R.string.memo_multiple_found_large_list, Integer.toString(memos.size()), mMax, getMemoTtsStringOver5(memos)), 
        							fid);
        				}
        			} else {
            	            		
        				if (!BluetoothManager.isHeadsetConnected()) {
            	            		
        					unified().showSystemTurn(null, getString(ResourceIdProvider.string.core_memo_multiple_found, Integer.toString(memos.size())), fid);
        				} else {
        					// With a headset, a short list still uses the large-list string, with
        					// the memo count given as both total and shown count.
        					unified().showSystemTurn(null, getListener().getActivityContext()
        							.getResources()
        							.getString(R.string.memo_multiple_found_large_list, Integer.toString(memos.size()), memos.size(), getMemoTtsStringUnder5(memos)), 
        							fid);
        				}
        			}
        		}
            		
            	// The parent runs after each prompt branch, whether or not a prompt was produced.
            	returnValue = super.executeAction(action, listener);
        	}
        }
        
		return returnValue;
	}
		
	public void actionSuccess(){
		// The delete confirmation is shown before the parent handles success.
		unified().showSystemTurn(ApplicationAdapter.getInstance().getApplicationContext().getString(R.string.memo_delete_confirmation));
			
		super.actionSuccess();
	}
		
	public void actionFail(String reason){
		// The delete-failure message is shown before the parent receives the reason.
		unified().showSystemTurn(ApplicationAdapter.getInstance().getApplicationContext().getString(R.string.memo_delete_fail));
			
		super.actionFail(reason);
	}
	
	/**
	 * Fills ten slots with title/content pairs for at most the first five memos, then formats them
	 * into one string.
	 */
	private String getMemoTtsStringOver5(List<Memo> listMemo) {
		
		String memoString[] = new String[10];
		int count = 0;	
		
		for (int i = 0; i < 10 ; i++) {
			if (count < listMemo.size()) {
				memoString[i] = listMemo.get(count).getTitle();
				// The ++i here plus the loop increment move two slots per memo. Three memos fill
				// slots 0 to 5 and leave 6 to 9 null, and the loop ends after five memos, when i
				// reaches 10.
				memoString[++i] = listMemo.get(count).getContent();
				count++;
			} else {
				break;
			}
		}
		// The array is cast to Object[] so its slots are passed as separate format arguments.
		return MidasSettings.getString(R.string.memo_list_over5_for_bt,
				(Object[])memoString);
	}
	
	private String getMemoTtsStringUnder5(List<Memo> listMemo) {
		
		// Each list position has its own format template, so the list must not be longer than this
		// array.
		String[] listTtsghost = ApplicationAdapter.getInstance().getApplicationContext().getResources().getStringArray(R.array.memo_list_under5_for_bt);
		
		StringBuffer memoString = new StringBuffer(); 
		for (int count = 0; count < listMemo.size(); count++) {
			// Each template gets the memo's title and content, and the results are joined with no
			// separator.
			memoString.append(String.format(listTtsghost[count], listMemo.get(count).getTitle(),listMemo.get(count).getContent()));
		}
		
		return memoString.toString();
	}
}
