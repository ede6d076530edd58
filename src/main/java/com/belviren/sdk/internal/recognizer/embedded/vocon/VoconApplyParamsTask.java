/*
 * Applies recognition parameters from the datapack configuration for the task's language to the
 * native engine when the task executes. execute looks up the configuration, and applyRecoParams
 * picks the online or offline parameter map according to the mode given at construction. Each key
 * the engine recognizes is then pushed to the native instance, after validateValue clamps it to
 * the parameter's valid range. A missing configuration or missing recognition parameters leave
 * success true, so the task still succeeds.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.internal.recognizer.embedded.VoconMode;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.DatapackConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.RecognitionParams;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.VoconParams;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVocon;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVoconInstance;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.VoconRecognitionParameter;

import java.util.Map;

public abstract class VoconApplyParamsTask<C> extends VoconTask<C>
{
	private final VoconMode mode;

	protected VoconApplyParamsTask(VoconTaskContext taskContext, C controllerCallback, VoconMode mode)
	{
		super(taskContext, controllerCallback);
		this.mode = mode;
	}

	@Override
	protected boolean execute()
	{
		boolean success = true;

		final NativeVocon voconJNI = NativeVoconInstance.getInstance();

		// A null config or null recognition params skips the native calls entirely and execute
		// returns true.
		VoconParams config = DatapackConfigurationGenerator.getInstance().getConfig(getLanguage());
        if (config != null) {
            RecognitionParams recoParams = config.getRecognitionParams();
            if (recoParams != null) {
                success = applyRecoParams(voconJNI, recoParams);
            }
        }

		return success;
	}

	private boolean applyRecoParams(final NativeVocon voconJNI, RecognitionParams recoParams) {
		boolean success = true;

		Map<String, String> params;

		// Any mode other than ONLINE, including a null mode, selects the offline map.
		if (VoconMode.ONLINE.equals(mode)) {
			params = recoParams.getOnlineRecoParams();
		} else {
			params = recoParams.getOfflineRecoParams();
		}

		for (Map.Entry<String, String> paramEntry : params.entrySet())
		{
			// Keys that resolve to no engine parameter are skipped silently and do not affect the
			// result.
			VoconRecognitionParameter voconParam = VoconRecognitionParameter.resolve(paramEntry.getKey());
			if (voconParam == null)
			{
				continue;
			}
			final String paramStringValue = paramEntry.getValue();
			// A value that does not convert to a Long (null result) is also skipped.
			Long paramValue = VoconRecognitionParameter.convertParamValueToLong(paramStringValue);
			if (paramValue != null)
			{
				// If setting fails, the parameter is reset instead; only when both calls fail does
				// the loop stop and report failure, and parameters applied earlier stay applied.
				if (!voconJNI.setRecognitionParameter(voconParam, validateValue(voconParam, paramValue), true) && !voconJNI.resetRecognitionParameter(voconParam))
				{
					success = false;
					break;
				}
			}
		}
		return success;
	}

	/**
	 * This method checks if the param is within the valid range. If it isn't, converts it to one
	 * end of the valid range. The default value is always left as it is.
	 */
	private long validateValue(VoconRecognitionParameter voconParam, long value)
    {
        // Example with range 0..100 and default -1: a value of -1 is kept as -1, 150 becomes 100,
        // and -5 becomes 0.
        if (value != voconParam.getDefaultValue())
        {
            if (value > voconParam.getHighValidRange())
            {
                value = voconParam.getHighValidRange();
            }
            else if (value < voconParam.getLowValidRange())
            {
                value = voconParam.getLowValidRange();
            }
        }

        return value;
    }
}
