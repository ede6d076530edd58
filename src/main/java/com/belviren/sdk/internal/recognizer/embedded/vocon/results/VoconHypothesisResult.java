/*
 * Parses one recognition hypothesis from JSON into its start rule, confidence, score and timing
 * values, plus an ordered list of terminal and tag nodes, and then answers queries over that node
 * tree. The nested Builder first reads the required scalar fields, then walks the items array and
 * hands each entry to the terminal or tag builder according to its type string. A missing required
 * field or an unrecognised node type makes build return null instead of a partly filled object.
 * The query methods share the item list, recurse into tag children and treat a null list as empty,
 * and hypotheses are ordered by confidence alone.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.results;

import android.text.TextUtils;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.util.VoconUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoconHypothesisResult implements Comparable<VoconHypothesisResult>
{
	public static final String BEGIN_TIME_MS = "_beginTimeMs";
	public static final String CONFIDENCE = "_conf";
	public static final String END_TIME_MS = "_endTimeMs";
	public static final String ITEMS = "_items";
	public static final String LM_SCORE = "_lmScore";
	public static final String SCORE = "_score";
	public static final String START_RULE = "_startRule";
	public static final String SKIP_TAG = "gs6_offline#skip";
	public static final String WUW_SLOT_TAG = "gs6_slots#wuw_slot";

	private String _startRule;
	private Long _conf;
	private Long _score;
	private Long _beginTimeMs;
	private Long _endTimeMs;
	private Long _lmScore;
	private List<VoconHypothesisNode> _items;

	private VoconHypothesisResult() {}

	/**
	 * Compare this hypothesis with another. If another hypothesis is null, this is greater.
	 * Compared hypothesis is null, not greater. Otherwise confidence is checked.
	 */
	@Override
	public int compareTo(final VoconHypothesisResult another) {
		// A present confidence always ranks above an absent one, and a null argument counts as
		// absent. For example, 40 against null gives 1, null against 40 gives -1, and null against
		// null gives 0.
		if (this._conf != null) {
			if (another != null && another.getConfidence() != null) {
				// check the confidences
				return this._conf.compareTo(another.getConfidence());
			} else {
				// this has a confidence, the other one may not.
				return 1;
			}
		} else {
			if (another != null && another.getConfidence() != null) {
				// the one compared has a confidence, this may not.
				return -1;
			} else {
				// neither has a confidence, they must be equivalent.
				return 0;
			}
		}
	}

	public String getRecognizedUtterance(boolean forDisplay, Language lang) {
		final StringBuilder recognizedUtterance = new StringBuilder();
		if (this._items != null && !this._items.isEmpty()) {
			for (final VoconHypothesisNode node : this._items) {
				// The length check keeps a separator off the front of the string, and languages
				// flagged by VoconUtil get no separator at all. For example, nodes "call" and
				// "home" give "call home", or "callhome" for a flagged language.
				if (recognizedUtterance.length() > 0
					&& !VoconUtil.noSpaceBetweenTerminalLanguages(lang)) {
					recognizedUtterance.append(" ");
				}
				recognizedUtterance.append(node.getRecognizedUtterance(forDisplay, lang));
			}
		}
		String utt = recognizedUtterance.toString();

		// Only the first character is upper-cased for display, so "call home" becomes "Call home".
		// Empty or whitespace-only text is returned unchanged.
		if (!StringUtils.isNullOrWhiteSpace(utt) && forDisplay) {
			utt = utt.substring(0, 1).toUpperCase() + utt.substring(1);
		}

		return utt;
	}

	public String getStartRule() {
		return this._startRule;
	}

	public Long getConfidence() {
		return this._conf;
	}

	public Long getScore() {
		return this._score;
	}

	public Long getBeginTimeMs() {
		return this._beginTimeMs;
	}

	public Long getEndTimeMs() {
		return this._endTimeMs;
	}

	public Long getLmScore() {
		return this._lmScore;
	}

	public List<VoconHypothesisNode> getResults() {
		return this._items;
	}

	/**
	 * Get specific tag.
	 */
	public VoconTagResult getTag(final String tagName) {
		// The search is depth-first in item order: each tag's own name is checked before its
		// children, and the first match wins. tagName must be non-null once any tag is reached,
		// because equals is called on it.
		if (this.getResults() == null) {
			return null;
		}
		for (final VoconHypothesisNode node : this.getResults()) {
			if (node instanceof VoconTagResult) {
				final VoconTagResult tag = (VoconTagResult) node;

				if (tagName.equals(tag.getName())) {
					return tag;
				} else {
					final VoconTagResult foundTag = tag.getTag(tagName);
					if (foundTag != null) {
						return foundTag;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Gets names of all tags and optionally sub-tags.
	 *
	 * @param includeSubTags If sub-tags should also be included.
	 * @return List of all tag and optionally sub-tags.
	 */
	public List<String> getAllTagNamesList(boolean includeSubTags) {
		// Each tag adds its own name before recursing, so parents come before their sub-tags.
		// Terminals add nothing.
		final List<String> tagsNames = new ArrayList<>();
		if (this._items != null) {
			for (final VoconHypothesisNode node : this._items) {
				node.addTagNames(tagsNames, includeSubTags);
			}
		}

		return tagsNames;
	}

	/**
	 * Get confidences of all tags and subtags.
	 *
	 * @return Confidences of all tags and subtags.
	 */
	public String getTagsConfidences() {
		// Each tag adds its children's entries before its own, so a parent with one child gives
		// "child:40,parent:55".
		final List<String> tagConfidences = new ArrayList<>();
		if (this._items != null) {
			for (final VoconHypothesisNode node : this._items) {
				node.addTagConfidences(tagConfidences);
			}
		}

		return TextUtils.join(",", tagConfidences);
	}

	public static class Builder
	{
		private JSONObject hypothesisJson;
		private VoconHypothesisResult voconHypothesis;

		/**
		 * Construct an instance of the Builder
		 *
		 * @param hypothesis JSON object of the data the Builder builds upon. If paramter is null, no VoconHypothesisResult will be created
		 */
		public Builder(final JSONObject hypothesis) {
			// Only the JSON is stored here, and all parsing waits until build.
			super();
			this.voconHypothesis = new VoconHypothesisResult();
			this.hypothesisJson = hypothesis;
		}

		private Builder startRule(final String startRule) {
			this.voconHypothesis._startRule = startRule;
			return this;
		}

		private Builder confidence(final long confidence) {
			this.voconHypothesis._conf = confidence;
			return this;
		}

		private Builder score(final long score) {
			this.voconHypothesis._score = score;
			return this;
		}

		private Builder beginTimeMs(final long beginTime) {
			this.voconHypothesis._beginTimeMs = beginTime;
			return this;
		}

		private Builder endTimeMs(final long endTime) {
			this.voconHypothesis._endTimeMs = endTime;
			return this;
		}

		private Builder lmScore(final long lmScore) {
			this.voconHypothesis._lmScore = lmScore;
			return this;
		}

		private Builder addResult(final VoconHypothesisNode result) {
			// The list is created on first add, so a hypothesis with no kept nodes returns null
			// from getResults rather than an empty list.
			if (this.voconHypothesis._items == null) {
				this.voconHypothesis._items = new ArrayList<>();
			}
			this.voconHypothesis._items.add(result);
			return this;
		}

		public VoconHypothesisResult build() {
			if (this.hypothesisJson != null) {
				try {
					// All five fields are required. A missing or non-numeric value abandons the
					// whole hypothesis.
					this.startRule(this.hypothesisJson.getString(START_RULE)).confidence(this.hypothesisJson.getLong(CONFIDENCE))
						.score(this.hypothesisJson.getLong(SCORE)).beginTimeMs(this.hypothesisJson.getLong(BEGIN_TIME_MS))
						.endTimeMs(this.hypothesisJson.getLong(END_TIME_MS));
				} catch (final JSONException jsone) {
					return null;
				}

				try {
					// The items array is required. An empty array still yields a result, but its
					// items stay null.
					final JSONArray nodes = this.hypothesisJson.getJSONArray(ITEMS);
					for (int tagPosn = 0; tagPosn < nodes.length(); tagPosn++) {
						final JSONObject node = nodes.getJSONObject(tagPosn);
						switch (HypothesisNodeType.getFromString(node.getString(VoconHypothesisNode.TYPE))) {
							case TERMINAL:
								final VoconTerminalResult terminal = new VoconTerminalResult.Builder(node).build();
								if (terminal != null) {
									this.addResult(terminal);
								}
								break;

							case TAG:
								final VoconTagResult tag = new VoconTagResult.Builder(node).build();
								// A skip tag is dropped together with all its children. Node
								// builds that return null are also dropped, without failing the
								// hypothesis.
								if (tag != null && !SKIP_TAG.equals(tag.getName())) {
									this.addResult(tag);
								}
								break;

							default:
								// A type string that is neither terminal nor tag discards the
								// whole hypothesis, not just this node.
								return null;
						}
					}
				} catch (final JSONException jsone) {
					return null;
				}

				return this.voconHypothesis;
			}

			// A null JSON object passed to the constructor always ends here with null.
			return null;
		}
	}
}
