/*
 * Turns content items into slot terminals and starts a slot update on the SDK's recognition
 * manager. updateGrammar compares each item's checksum with the one recorded for its id at the
 * last upload and chooses between an incremental add and a full rebuild. It then runs the words
 * through the filter and passes the terminals to the manager. The returned control wraps the
 * manager's cancel handle, and the nested callback forwards manager events, adding the rebuild
 * flag and the added items when the update finishes.
 */
package com.belviren.core.internal.lmttvocon.vocon;

import com.belviren.core.internal.lmttvocon.UploadType;
import com.belviren.core.internal.lmttvocon.contentprovider.ContentItem;
import com.belviren.core.internal.lmttvocon.vocon.interfaces.OrthographiesFilter;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.vocon.VLVoconManagerSlotTerminal;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdate;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateCallback;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     Bridge between Vocon SDK and our Vocon content uploader
 * </p>
 *
 */
public class VoconGrammarUpdater implements GrammarUpdater {

	@Override
	public GrammarUpdateControl updateGrammar(UploadType uploadType, Language language, GrammarUpdateCallback callback,
											  boolean startFromScratchGiven, Iterator<? extends ContentItem> contentFullIterator,
											  Map<Long, Integer> uploadedChecksums, OrthographiesFilter orthographiesFilter) {
		// A null map counts as no earlier upload, so every item is treated as added.
		if (uploadedChecksums == null) {
			uploadedChecksums = Collections.emptyMap();
		}
		boolean startFromScratch = startFromScratchGiven;


		List<ContentItem> addedContentItems = new ArrayList<ContentItem>();
		List<ContentItem> existingContentItems = new ArrayList<ContentItem>();

		if (contentFullIterator != null) {
			while (contentFullIterator.hasNext()) {
				ContentItem item = contentFullIterator.next();
				if (uploadedChecksums.containsKey(item.getId())) {
					// ok, we upload file when we know that checksum is different in compare with last upload checksum
					if (!uploadedChecksums.get(item.getId()).equals(item.getChecksum())) {
						startFromScratch = true;
					}
					// This removes entries from the caller's map, so the ids left in it afterwards
					// were uploaded before but are no longer in the content.
					uploadedChecksums.remove(item.getId());
					existingContentItems.add(item);
				} else {
					addedContentItems.add(item);
				}
			}
		}

		// forcing full content upload if we have contacts deleted upload server from addressbook
		if (!uploadedChecksums.isEmpty()) {
			// recreate file from scratch
			startFromScratch = true;
		}

		// A changed checksum or a leftover id forces a rebuild that uploads existing items again;
		// for example, with {1:a, 2:b} uploaded and items 1(a) and 3 present, id 2 remains, so
		// terminals are built for both 1 and 3.
		if (startFromScratch) {
			addedContentItems.addAll(existingContentItems);
			existingContentItems.clear();
		}

		// Existing items pass through the filter only so that a stateful filter records their
		// words and later added items do not repeat them; the results are discarded.
		for (ContentItem existingItem : existingContentItems) {
			orthographiesFilter.filter(existingItem.getOrthographies());
		}

		List<VLVoconManagerSlotTerminal> terminals = new ArrayList<VLVoconManagerSlotTerminal>();
		for (ContentItem addedContentItem : addedContentItems) {
			Collection<String> filteredOrthographies = orthographiesFilter.filter(addedContentItem.getOrthographies());
			for (String orthography : filteredOrthographies) {
				// Each kept word becomes its own terminal, carrying the item's Vocon id.
				terminals.add(new VLVoconManagerSlotTerminal(addedContentItem.getIdVocon(), orthography));
			}
		}

		VoconSlotUpdateCallbackImpl slotUpdateCallback;
		// An incremental update with no terminals reports nothing to upload and returns null, but
		// a rebuild is still sent even when it has no terminals.
		if (!startFromScratch && terminals.isEmpty()){
			callback.onNothingToUpload();
			return null;
		} else {
			slotUpdateCallback = new VoconSlotUpdateCallbackImpl(startFromScratch, addedContentItems, callback);
		}

		// The removal list is always empty, so deleted content is handled only by the full
		// rebuild.
		VLVoconManagerSlotsUpdateControl voconSlotUpdateControl =
				VLSdk.getInstance().getVoconManager().updateSlots(slotUpdateCallback,
				new VLVoconManagerSlotsUpdate(uploadType.getSlotName(), startFromScratch, language, terminals, Collections.<VLVoconManagerSlotTerminal>emptyList()));

		// A null control from the manager is reported as an error, so a caller gets null both here
		// and when there is nothing to upload.
		if (voconSlotUpdateControl != null) {
			return new GrammarUpdateControlImpl(voconSlotUpdateControl);
		} else {
			callback.onError();
			return null;
		}
	}

	private static final class GrammarUpdateControlImpl implements GrammarUpdateControl {

		private final VLVoconManagerSlotsUpdateControl voconSlotUpdateControl;

		private GrammarUpdateControlImpl(VLVoconManagerSlotsUpdateControl voconSlotUpdateControl) {
			this.voconSlotUpdateControl = voconSlotUpdateControl;
		}

		@Override
		public void cancel() {
			voconSlotUpdateControl.cancel();
		}

	}

	private static final class VoconSlotUpdateCallbackImpl implements VLVoconManagerSlotsUpdateCallback {

		private final GrammarUpdateCallback grammarUpdateCallback;
		private final boolean startFromScratch;
		private final List<ContentItem> addedContentItems;

		private VoconSlotUpdateCallbackImpl(boolean startFromScratch, List<ContentItem> addedContentItems, GrammarUpdateCallback grammarUpdateCallback) {
			this.grammarUpdateCallback = grammarUpdateCallback;
			this.startFromScratch = startFromScratch;
			this.addedContentItems = addedContentItems;
		}

		@Override
		public void onStarted() {
			grammarUpdateCallback.onStarted();
		}

		@Override
		public void onFinished(Collection<VLVoconManagerSlotTerminal> failedToAddTerminals, Collection<VLVoconManagerSlotTerminal> failedToRemoveTerminals) {
			// The collections of failed terminals are ignored, and every added item is reported as
			// finished.
			grammarUpdateCallback.onFinished(startFromScratch, addedContentItems);
		}

		@Override
		public void onError() {
			grammarUpdateCallback.onError();
		}

		@Override
		public void onCancelled() {
			grammarUpdateCallback.onCancelled();
		}

	}

}
