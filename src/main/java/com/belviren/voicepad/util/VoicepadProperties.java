/*
 * Loads settings from "/Voicepad.properties" into one instance built when the class loads. It
 * reads the licensed client names and the client blacklist as comma lists.
 */
package com.belviren.voicepad.util;

import com.belviren.common.util.DefaultProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VoicepadProperties extends DefaultProperties {

	private static final VoicepadProperties ivInst = new VoicepadProperties();

	private List<String> ivLicensedClients = new ArrayList<String>();
	private Set<String> ivClientBlacklist;

	private VoicepadProperties() {
		super("/Voicepad.properties");
		// Must run before the key lookups below, which read the loaded values.
		initFromResource();
		
		initLicensedClientList();
		// Pieces are not trimmed, so "a, b" stores "a" and " b"; repeated names collapse into one
		// entry.
		ivClientBlacklist = new HashSet<String>(Arrays.asList(getString("ClientBlacklist").split(",")));
	}

	private void initLicensedClientList() {
		// As with the blacklist, no trimming is done, and the list keeps both order and
		// duplicates.
		String[] softwareNames = getRequiredString("LicensedClients").split(",");
		for (String softwareName : softwareNames) {
			ivLicensedClients.add(softwareName);
		}
	}
}
