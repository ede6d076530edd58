package com.belviren.sdk.internal.recognizer.embedded.vocon.results;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.util.VoconUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a tag result within a VOCON nBest results json structure.  Allows access to various
 * tag structure and tag sub-items from a vocon recoresult.
 */
public final class VoconTagResult extends VoconHypothesisNode
{
	public static final String ITEMS = "_items";
	public static final String NAME = "_name";

	private String _name;
	private List<VoconHypothesisNode> _items;

	private VoconTagResult() {}

	public String getName() {
		return this._name;
	}

	public List<VoconHypothesisNode> getResults() {
		return this._items;
	}

	@Override
	public String getRecognizedUtterance(boolean forDisplay, Language lang) {
		final StringBuilder utt = new StringBuilder();

		if (this.getResults() != null && !this.getResults().isEmpty()) {
			// The wake-up slot tag is left out of display text. A tag with no children yields ""
			// whether or not it is for display.
			if (forDisplay && this.getName().equals(VoconHypothesisResult.WUW_SLOT_TAG)) {
				return "";
			}

			for (final VoconHypothesisNode node : this.getResults()) {
				if (utt.length() > 0
					&& !VoconUtil.noSpaceBetweenTerminalLanguages(lang)) {
					utt.append(" ");
				}
				utt.append(node.getRecognizedUtterance(forDisplay, lang));
			}
		}

		return utt.toString();
	}

	/**
	 * Add the tag name, if applicable, to the given list of tags.
	 * @param tagsNames The list to add tag names to.
	 * @param includeSubTags Whether to include sub tag names or not.
	 */
	@Override
	public void addTagNames(final List<String> tagsNames, boolean includeSubTags) {
		// Sub-tags, as judged by VoconUtil.isSubTag, are skipped unless requested. Their children
		// are still visited, so non-sub tags below them are listed, parent before children.
		if (includeSubTags || !VoconUtil.isSubTag(this._name)) {
			tagsNames.add(this._name);
		}

		// checking to add the contained subtag if they are valid... recursion in process here.
		if (this._items != null) {
			for (final VoconHypothesisNode node : this._items) {
				node.addTagNames(tagsNames, includeSubTags);
			}
		}
	}

	/**
	 * Recurses deep into the search structure looking for the referenced tag by name.  If the
	 * tag is not found, null is returned.
	 *
	 * @param tagName The name of the tag to search for.
	 * @return The found tag or null if no tag can be found.
	 */
	public VoconTagResult getTag(final String tagName) {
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
	 * Add the tag name and confidence, if applicable, to the given list of tags.
	 *
	 * @param tagConfidencesList The list to add tag name and confidence to.
	 */
	@Override
	public void addTagConfidences(List<String> tagConfidencesList) {
		// Children are added before this tag, the reverse of addTagNames' order.
		if (this._items != null) {
			for (final VoconHypothesisNode node : this._items) {
				node.addTagConfidences(tagConfidencesList);
			}
		}

		tagConfidencesList.add(this.getTagNamAndConfidence());
	}

	/**
	 * Gets the tag name and it's confidence value, separated by colon.
	 *
	 * @return The tag name and confidence value, separated by colon.
	 */
	private String getTagNamAndConfidence() {
		// Gives e.g. "city:72". Confidence is always set by build(), so it is non-null for built
		// tags.
		return this.getName() + ":" + this.getConfidence().toString();
	}

	public static class Builder
	{
		private JSONObject tagJson;
		private VoconTagResult tagResult;

		/**
		 * Instantiate a Builder Object
		 *
		 * @param tag Json object of data
		 */
		@SuppressWarnings("unused")
		public Builder(final JSONObject tag) {
			super();
			this.tagResult = new VoconTagResult();
			this.tagJson = tag;
		}

		private Builder name(final String name) {
			this.tagResult._name = name;
			return this;
		}

		private Builder confidence(final long confidence) {
			this.tagResult._conf = confidence;
			return this;
		}

		private Builder score(final long score) {
			this.tagResult._score = score;
			return this;
		}

		private Builder beginTimeMs(final long beginTime) {
			this.tagResult._beginTimeMs = beginTime;
			return this;
		}

		private Builder endtimeMs(final long endTime) {
			this.tagResult._endTimeMs = endTime;
			return this;
		}

		private Builder userId(final int hi32, final int lo32) {
			Long userId = null;

			if (hi32 >= 0 && lo32 >= 0) {
				userId = ((long)hi32 << 32) | (lo32 & 0xFFFFFFFFL);
			}
			this.tagResult._userId = userId;
			return this;
		}

		private Builder addResult(final VoconHypothesisNode result) {
			if (this.tagResult._items == null) {
				this.tagResult._items = new ArrayList<>();
			}
			this.tagResult._items.add(result);

			return this;
		}

		/**
		 * Construct the object.
		 *
		 * @return The newly constructed object, or null if the data was unable to be correctly read.
		 */
		public VoconTagResult build() {
			if (this.tagJson != null) {
				try {
					// All five fields are required. A tag missing any of them builds as null, and
					// its parent drops it.
					this.name(this.tagJson.getString(NAME)).confidence(this.tagJson.getLong(CONFIDENCE))
						.score(this.tagJson.getLong(SCORE)).beginTimeMs(this.tagJson.getLong(BEGIN_TIME_MS))
						.endtimeMs(this.tagJson.getLong(END_TIME_MS));
				} catch (final JSONException jsone) {
					return null;
				}

				try {
					// A tag without an _items array also builds as null. An empty array leaves
					// getResults() null.
					final JSONArray nodes = this.tagJson.getJSONArray(ITEMS);
					for (int nodePosn = 0; nodePosn < nodes.length(); nodePosn++) {
						final JSONObject nodeJson = nodes.getJSONObject(nodePosn);
						switch (HypothesisNodeType.getFromString(nodeJson.getString(VoconHypothesisNode.TYPE)))
						{
							case TERMINAL:
								final VoconTerminalResult terminal = new VoconTerminalResult.Builder(nodeJson).build();
								if (terminal != null) {
									this.addResult(terminal);
								}
								break;
							case TAG:
								final VoconTagResult subTag = new Builder(nodeJson).build();
								// A failed nested tag is dropped, while its siblings are kept.
								if (subTag != null) {
									this.addResult(subTag);
								}
								break;
							default:
								// An unknown node type fails this tag entirely, not just the one
								// child.
								return null;
						}
					}

					return this.tagResult;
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
