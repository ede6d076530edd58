package com.belviren.sdk.internal.recognizer.embedded.vocon.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoconNBestResult
{
	public static final String IS_IN_GRAMMAR = "_isInGrammar";
	public static final String HYPOTHESES = "_hypotheses";
	public static final String IS_SPEECH = "_isSpeech";
	public static final String RESULT_TYPE = "_resultType";

	private String _resultType;
	private boolean _isSpeech;
	private boolean _isInGrammar;
	private List<VoconHypothesisResult> _hypotheses;
	private String mRawTagResult;

	private VoconNBestResult() {}

	/**
	 * @return the raw string result before parsing.
	 */
	public String getRawTagResult()
	{
		return mRawTagResult;
	}

	public String getResultType() {
		return this._resultType;
	}

	public boolean isSpeech() {
		return this._isSpeech;
	}

	public boolean isInGrammar() {
		return this._isInGrammar;
	}

	public List<VoconHypothesisResult> getHypotheses() {
		return this._hypotheses;
	}

	/**
	 * Get best hypothesis
	 *
	 * @return The Hypothesis with highest confidence.
	 */
	public VoconHypothesisResult getBest() {
		VoconHypothesisResult result = null;
		if (this.getHypotheses() != null) {
			// sort by the highest confidence, so the best one comes first.
			Collections.sort(this.getHypotheses(), Collections.reverseOrder());
			result = this.getHypotheses().get(0);
		}

		return result;
	}

	public static class Builder
	{
		private JSONObject nBestJson;
		private VoconNBestResult nBestResult;

		/**
		 * Instantiate a Builder Object
		 *
		 * @param rawTagResult Json string of data
		 */
		@SuppressWarnings("unused")
		public Builder(final String rawTagResult) {
			super();
			this.nBestResult = new VoconNBestResult();
			this.nBestResult.mRawTagResult = rawTagResult;

			try
			{
				this.nBestJson = new JSONObject(rawTagResult);
			}
			catch (JSONException e)
			{
				// JSON Exception is handled in build... see below.
			}
		}

		private Builder resultType(final String resultType) {
			this.nBestResult._resultType = resultType;
			return this;
		}

		private Builder isSpeech(final boolean isSpeech) {
			this.nBestResult._isSpeech = isSpeech;
			return this;
		}

		private Builder isInGrammar(final boolean isInGrammar) {
			this.nBestResult._isInGrammar = isInGrammar;
			return this;
		}

		private Builder addHypothese(final VoconHypothesisResult hypothesis) {
			if (this.nBestResult._hypotheses == null) {
				this.nBestResult._hypotheses = new ArrayList<>();
			}
			this.nBestResult._hypotheses.add(hypothesis);
			return this;
		}

		/**
		 * Construct the object.
		 *
		 * @return The newly constructed object, or null if the data was unable to be correctly read.
		 */
		public VoconNBestResult build() {
			if (this.nBestJson != null) {
				try {
					this.resultType(this.nBestJson.getString(RESULT_TYPE))
						.isSpeech(this.nBestJson.getString(IS_SPEECH).equalsIgnoreCase("yes"))
						.isInGrammar(this.nBestJson.getString(IS_IN_GRAMMAR).equalsIgnoreCase("yes"));

					final JSONArray hypotheses = this.nBestJson.getJSONArray(HYPOTHESES);
					for (int hypothesisPosn = 0; hypothesisPosn < hypotheses.length(); hypothesisPosn++) {
						final JSONObject hypothesisJson = hypotheses.getJSONObject(hypothesisPosn);

						final VoconHypothesisResult hypothesis = new VoconHypothesisResult.Builder(hypothesisJson).build();
						if (hypothesis != null) {
							this.addHypothese(hypothesis);
						}
					}

					return this.nBestResult;
				}
				catch (final JSONException jsone)
				{
					// we failed to read the json structure at all correctly.
				}
			}

			return null;
		}
	}
}
