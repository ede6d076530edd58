/*
 * Keeps the static table of known action names and decides from a name whether an action runs on
 * the server or the client. Both sets are filled once when the class loads.
 */
package com.belviren.voicepad.util;

import com.belviren.voicepad.model.VLActionResult;

import java.util.HashSet;
import java.util.Set;

public class ActionUtil {
	/**
	 * Names are matched exactly, with case, against the strings below.
	 */
	private static Set<String> ACTION_NAMES = new HashSet<String>();
	private static Set<String> SERVER_ACTIONS = new HashSet<String>();
	static {
		ACTION_NAMES.add("CloseBrowser");
		ACTION_NAMES.add("DialPage");
		ACTION_NAMES.add("EmailPage"); 
		ACTION_NAMES.add("FetchConfig");
		ACTION_NAMES.add("FetchUpdate");
		ACTION_NAMES.add("HideUI");
		ACTION_NAMES.add("LaunchApp");
		ACTION_NAMES.add("LaunchURL");
		ACTION_NAMES.add("LPAction");
		ACTION_NAMES.add("NoteToSelfPage");
		ACTION_NAMES.add("SendHello");
		ACTION_NAMES.add("SetConfig");
		ACTION_NAMES.add("SetUpdate");
		ACTION_NAMES.add("ShowMessage");
		ACTION_NAMES.add("ShowPage");
		ACTION_NAMES.add("SMSPage");
		ACTION_NAMES.add("SocialPage");
		ACTION_NAMES.add("TAFPage");
		ACTION_NAMES.add("WebSearchPage");
		
		ACTION_NAMES.add("PopulateTextbox");
		ACTION_NAMES.add("InjectText");
		
		ACTION_NAMES.add("Intent");
		ACTION_NAMES.add("SuperDialContact");
		ACTION_NAMES.add("SuperDialBiz");
		
		ACTION_NAMES.add("LocalSearchPage");
		
		ACTION_NAMES.add("UpdatePage");
		ACTION_NAMES.add("ReplyPage");
		
		ACTION_NAMES.add("AnswerQuestion");
		ACTION_NAMES.add("SpeakMessage");

		// Handled on the server rather than on the client.
		ACTION_NAMES.add("FetchContent");
		// This is the only entry in SERVER_ACTIONS, so it is the only name that maps to SERVER.
		SERVER_ACTIONS.add("FetchContent");
	}

	public static VLActionResult.ActionType getActionTypeForName(String actionName) {
		// Only membership in SERVER_ACTIONS counts: "FetchContent" gives SERVER, while "ShowPage",
		// an unlisted name or null all give CLIENT.
		return SERVER_ACTIONS.contains(actionName) ? VLActionResult.ActionType.SERVER : VLActionResult.ActionType.CLIENT;
	}
}
