package com.belviren.sdk.internal.recognizer.embedded.vocon.results;

import com.belviren.sdk.internal.settings.Language;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoconTerminalResult extends VoconHypothesisNode
{
	public static final String ORTHOGRAPHY = "_orthography";

	private String _orthography;

	private VoconTerminalResult() {}

	public String getOrthography() {
		return this._orthography;
	}

	@Override
	public String getRecognizedUtterance(boolean forDisplay, Language lang) {
		return this.getOrthography();
	}

	@Override
	public void addTagNames(List<String> tagsNames, boolean includeSubTags) {
		// noop, there are no tags names in a terminal.
	}

	@Override
	public void addTagConfidences(List<String> tagConfidencesList) {
		// noop, there are no tag names to add in a terminal.
	}

	public static class Builder
	{
		private JSONObject terminalJson;
		private VoconTerminalResult terminal;

		/**
		 * Instantiate a Builder Object
		 *
		 * @param term JSON object of the terminal data to build upon.
		 */
		@SuppressWarnings("unused")
		public Builder(final JSONObject term) {
			super();
			this.terminal = new VoconTerminalResult();
			this.terminalJson = term;
		}

		private Builder orthography(final String orthography) {
			this.terminal._orthography = orthography;
			return this;
		}

		private Builder confidence(final long confidence) {
			this.terminal._conf = confidence;
			return this;
		}

		private Builder score(final long score) {
			this.terminal._score = score;
			return this;
		}

		private Builder beginTimeMs(final long beginTime) {
			this.terminal._beginTimeMs = beginTime;
			return this;
		}

		private Builder endTimeMs(final long endTime) {
			this.terminal._endTimeMs = endTime;
			return this;
		}

		private Builder userId(final int hi32, final int lo32) {
			Long userId = null;
			if (hi32 >= 0 && lo32 >= 0) {
				userId = ((long)hi32 << 32) | (lo32 & 0xFFFFFFFFL);
			}
			this.terminal._userId = userId;
			return this;
		}

		/**
		 * Construct the object.
		 *
		 * @return The newly constructed object, or null if the data was unable to be correctly read.
		 */
		public VoconTerminalResult build() {
			if (this.terminalJson != null) {
				try {
					this.orthography(this.terminalJson.getString(ORTHOGRAPHY)).confidence(this.terminalJson.getLong(CONFIDENCE))
						.score(this.terminalJson.getLong(SCORE)).beginTimeMs(this.terminalJson.getLong(BEGIN_TIME_MS))
						.endTimeMs(this.terminalJson.getLong(END_TIME_MS));
				} catch (final JSONException jsone) {
					return null;
				}

				try {
					// hi32 and lo32 of the userId are optional; it isn't an error if they are missing.
					this.userId(this.terminalJson.getInt(USER_ID_HI), this.terminalJson.getInt(USER_ID_LO));
				} catch (final JSONException jsone) {
					/* noop */
				}

				return this.terminal;
			}

			return null;
		}
	}
}
