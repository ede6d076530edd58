/*
 * Wraps a list of VLAction plus a recognition result string so both can travel through an Android
 * Parcel. writeToParcel writes the string, then the actions as a Parcelable array. The private
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so both sides
 * must change together. equals compares result strings and then the actions index by index;
 * hashCode uses only the result string.
 */
package com.belviren.core.internal.nlu;

import android.os.Parcel;
import android.os.Parcelable;

import com.belviren.sdk.recognition.VLAction;

import java.util.ArrayList;
import java.util.List;

public class VLActionListParcelable implements Parcelable {
	private List<VLAction> actions = null;

	private String resultString;
	
	public VLActionListParcelable(List<VLAction> actions, String recoResultString) {
		this.actions = actions;
		resultString = recoResultString;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// actions must be non-null here; it is copied into an array because writeParcelableArray
		// takes an array.
		VLAction[] actionsArray = new VLAction[actions.size()];
		actions.toArray(actionsArray);
		dest.writeString(resultString);
		dest.writeParcelableArray(actionsArray, flags);
	}

	public static final Parcelable.Creator<VLActionListParcelable> CREATOR = new Parcelable.Creator<VLActionListParcelable>() {

		@Override
		public VLActionListParcelable createFromParcel(Parcel parcel) {
			return new VLActionListParcelable(parcel);
		}

		@Override
		public VLActionListParcelable[] newArray(int size) {
			return new VLActionListParcelable[size];
		}
	};

	/**
	 * VLAction's class loader is passed so the unparceled elements can be instantiated, then each
	 * is cast back into a fresh ArrayList.
	 */
	private VLActionListParcelable(Parcel parcel) {
		actions = new ArrayList<VLAction>();
		resultString = parcel.readString();
		Parcelable[] parcelableArr = parcel.readParcelableArray(VLAction.class.getClassLoader());
		for(Parcelable parcelable : parcelableArr) {
			actions.add((VLAction)parcelable);
		}		
	}
	
	/**
	 * A null result string on the other object counts as a match. At each index a null element on
	 * either side counts as matching. A field null on the other's action but set on this one
	 * fails, and a non-null field on the other's action must equal this one's. Example: this name
	 * "x", other name null gives false.
	 */
	@Override
	public boolean equals(Object other) {

		boolean result = true;

		if (other == this) {
			result = true;
		} else if (other instanceof VLActionListParcelable) {
			VLActionListParcelable otherList = (VLActionListParcelable) other;
			if (otherList.resultString == null || otherList.resultString.equals(resultString)) {
				if (otherList.actions == null && actions == null) {
					result = true;
				} else if (otherList.actions == null || actions == null) {
					result = false;
				} else if (otherList.actions.size() != actions.size()) {
					result = false;
				} else {
					for (int i = 0; i < actions.size(); i++) {
						VLAction source = actions.get(i);
						VLAction target = otherList.actions.get(i);
						if (target == null || null == source) {
							result = true;
						} else if (target.getElseStatement() == null && source.getElseStatement() != null) {
							result = false;
							break;
						} else if (target.getName() == null && source.getName() != null) {
							result = false;
							break;
						} else if (target.getIfCondition() == null && source.getIfCondition() != null) {
							result = false;
							break;
						} else if (target.getElseStatement() != null && !target.getElseStatement().equals(source.getElseStatement())) {
							result = false;
							break;
						} else if (target.getName() != null && !target.getName().equals(source.getName())) {
							result = false;
							break;
						} else if (target.getIfCondition() != null && !target.getIfCondition().equals(source.getIfCondition())) {
							result = false;
							break;
						} else {
							result = true;
						}
					}
				}
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Only the result string is hashed, 0 when null; actions never contribute.
	 */
	@Override
	public int hashCode() {
		return resultString != null ? resultString.hashCode() : 0;
	}
	
	public List<VLAction> getActions() {
		return actions;
	}

	public String getResultString() {
		return resultString;
	}
}
