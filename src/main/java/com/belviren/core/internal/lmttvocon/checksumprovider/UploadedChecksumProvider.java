package com.belviren.core.internal.lmttvocon.checksumprovider;

import android.util.Pair;

import com.belviren.core.internal.lmttvocon.UploadType;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;
import java.util.Map;

public interface UploadedChecksumProvider {

	void clearAllCurrentChecksums(Language language);

	void clearCurrentChecksums(UploadType type, Language language);

	Pair<Integer, Map<Long, Integer>> getCurrentChecksums(UploadType type, Language language);

	void updateChecksums(UploadType type, Language language,
			Iterator<? extends Pair<Long, Integer>> removed,
			Iterator<? extends Pair<Long, Integer>> modified,
			Iterator<? extends Pair<Long, Integer>> added);

}
