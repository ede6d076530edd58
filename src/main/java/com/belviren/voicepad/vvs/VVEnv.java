/*
 * Implements ServletEnvironmentInterface on top of a held VLServletEnv and reaches the base
 * environment through it.
 */
package com.belviren.voicepad.vvs;

import com.belviren.servlet.util.BaseServletEnv;
import com.belviren.servlet.util.VLServletEnv;
import com.belviren.workflow.ServletEnvironmentInterface;

public class VVEnv implements ServletEnvironmentInterface {
	
	private VLServletEnv ivServletEnv;
	
	public VVEnv() { }

	public BaseServletEnv getBaseServletEnv() {
		return getServletEnv().getBaseSerlvetEnv();
	}

	public VLServletEnv getServletEnv() {
		return ivServletEnv;
	}

}
