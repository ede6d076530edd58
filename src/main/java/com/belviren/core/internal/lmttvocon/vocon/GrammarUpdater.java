/*
 * Defines the contract for uploading content items into a recognition grammar. updateGrammar takes
 * the items, the checksums from earlier uploads and a word filter. It reports progress through
 * GrammarUpdateCallback and returns a GrammarUpdateControl for cancelling.
 */
package com.belviren.core.internal.lmttvocon.vocon;

import android.util.Pair;

import com.belviren.core.internal.lmttvocon.UploadType;
import com.belviren.core.internal.lmttvocon.contentprovider.ContentItem;
import com.belviren.core.internal.lmttvocon.vocon.interfaces.OrthographiesFilter;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface GrammarUpdater {

	GrammarUpdateControl updateGrammar(UploadType uploadType, Language language, GrammarUpdateCallback callback, boolean startFromScratch, Iterator<? extends ContentItem> contentFullIterator, Map<Long, Integer> uploadedChecksums, OrthographiesFilter orthographiesFilter);

	interface GrammarUpdateCallback {
		void onStarted();

		void onFinished(boolean startFromScratch, List<? extends Pair<Long, Integer>> addedContentItems);

		void onError();

		void onCancelled();

		void onNothingToUpload();
	}

	interface GrammarUpdateControl {
		void cancel();
	}

}
