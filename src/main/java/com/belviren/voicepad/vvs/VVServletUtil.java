package com.belviren.voicepad.vvs;

import com.belviren.message.VWebUtil;
import com.belviren.voicepad.model.VRequest;

public class VVServletUtil {
	
	public static String getVVSRequestVersion(VRequest request) {	
		// Header name matching ignores case, but the "Version" key below must match exactly.
		String vvsHeader = VWebUtil.getHeaderIgnoreCase(request, "X-vvs");
        if (vvsHeader != null) {
            // "Version=2.0" gives "2.0"; "Version=" splits to one piece because trailing empty
            // strings are dropped, so it returns null, and so does "Version=2=3".
            String[] parts = vvsHeader.trim().split("=");
            if (parts.length == 2 && parts[0].trim().equals("Version")) {
                return parts[1].trim();
            }
        }
        return null;
	}
	
	public static Boolean getAutoTag(VRequest request) {
        String autoTag = request.parseVLHeaderField("x-vltest", "AutoTag");
        // True only for exactly "true"; "True" or a missing field gives false.
        return (autoTag != null && autoTag.equals("true"));
	}
	
}
