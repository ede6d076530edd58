/*
 * Concrete servlet type that adds nothing; all behavior comes from VVServlet.
 */
package com.belviren.voicepad.vvs;

public class VVSRServlet extends VVServlet {
	
}
