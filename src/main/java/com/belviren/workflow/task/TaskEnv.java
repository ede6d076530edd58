/*
 * Pairs a servlet environment of type T with the VRequest being handled, and exposes both through
 * getters.
 */
package com.belviren.workflow.task;

import com.belviren.workflow.ServletEnvironmentInterface;
import com.belviren.voicepad.model.VRequest;

public class TaskEnv<T extends ServletEnvironmentInterface>
{
	private T			ivEnv;
	private VRequest	ivReq;

	public T getEnv()
	{
		return ivEnv;
	}

	public VRequest getRequest()
	{
		return ivReq;
	}

}
