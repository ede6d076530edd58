/*
 * Holds the file names of a recognizer model, a clc file and a grammar file, plus an ordered list
 * of grammar names with their slot names. The private constructor means instances come only from
 * the nested Builder, which fills a single object in place and returns it from build().
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import java.util.ArrayList;
import java.util.List;

public final class VoconConfig {
	private String mModelFilename;
	private String mClcFilename;
	private String mGrammarFilename;
	private List<GrammarInfo> mGrammarInfoList;
	
	private VoconConfig() {
	}

	public String getModelFilename() {
		return mModelFilename;
	}

	public String getClcFilename() {
		return mClcFilename;
	}

	public String getGrammarFilename() {
		return mGrammarFilename;
	}

	public List<GrammarInfo> getGrammarInfoList() {
		return mGrammarInfoList;
	}

	public static class Builder {
		private VoconConfig voconConfig;

		public Builder(String modelFileName, String clcFileName, String grammarFileName) {
			voconConfig = new VoconConfig();
			voconConfig.mModelFilename = modelFileName;
			voconConfig.mClcFilename = clcFileName;
			voconConfig.mGrammarFilename = grammarFileName;
			// The list starts empty so both addGrammarInfo overloads can append without a null
			// check, and entries keep the order they were added in.
			voconConfig.mGrammarInfoList = new ArrayList<VoconConfig.GrammarInfo>();
		}

		public Builder addGrammarInfo(String grammarName, String[] slots) {
			voconConfig.mGrammarInfoList.add(new GrammarInfo(grammarName, slots));
			return this;
		}

		/**
		 * The given GrammarInfo is added as is, including null, which ArrayList accepts.
		 */
		public Builder addGrammarInfo(GrammarInfo config) {
			voconConfig.mGrammarInfoList.add(config);
			return this;
		}

		/**
		 * build() returns the same object the builder keeps editing, so calling addGrammarInfo
		 * after build() also changes the config already returned.
		 */
		public VoconConfig build() {
			return voconConfig;
			
		}
	}

	/**
	 * Pairs a grammar name with its slot names; the array is stored as given, not copied.
	 */
	public static class GrammarInfo {
		private String mGrammarName;
		private String[] mGrammarSlots;

		public GrammarInfo(String grammarName, String[] grammarSlots) {
			mGrammarName = grammarName;
			mGrammarSlots = grammarSlots;
		}

		public String getGrammarName() {
			return mGrammarName;
		}

		public String[] getGrammarSlots() {
			return mGrammarSlots;
		}
	}
}
