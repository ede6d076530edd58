package com.belviren.sdk.util;

import com.belviren.sdk.internal.recognizer.embedded.VoconConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconSlots;
import com.belviren.sdk.internal.recognizer.embedded.vocon.results.VoconHypothesisResult;
import com.belviren.sdk.internal.recognizer.embedded.vocon.results.VoconTagResult;
import com.belviren.sdk.internal.settings.Language;

import java.util.List;

/**
 * Helpers for the Vocon recognition results.
 */
public final class VoconUtil {
    private static volatile IVoconContactNameNormalizer contactNameNormalizer;

    private VoconUtil() {
    }

    /**
     * Registers the normalizer that maps recognized contact names back to the names of the contacts.
     */
    public static void registerContactNameNormalizer(IVoconContactNameNormalizer normalizer) {
        contactNameNormalizer = normalizer;
    }

    /**
     * @return whether the language writes the terminals without spaces between them
     */
    public static boolean noSpaceBetweenTerminalLanguages(Language language) {
        return Language.JAPANESE.equals(language) || Language.SIMPLIFIED_CHINESE.equals(language);
    }

    /**
     * @return whether the tag is one of the sub tags of the Vocon configuration
     */
    public static boolean isSubTag(String tagName) {
        VoconConfigurationGenerator.VoconConfigurations configurations =
                VoconConfigurationGenerator.getInstance().getVoconConfigurations();
        List<String> subTags = configurations == null ? null : configurations.getSubTagsNames();
        return subTags != null && subTags.contains(tagName);
    }

    /**
     * @return the utterance of the tag; a contact name is mapped back by the registered normalizer
     */
    public static String getCanonicalFormValue(VoconTagResult tag, VoconHypothesisResult result, Language language) {
        String value = tag.getRecognizedUtterance(false, language);
        IVoconContactNameNormalizer normalizer = contactNameNormalizer;
        if (normalizer != null && tag.getName().endsWith(VoconSlots.CONTACTS.getName())) {
            String contactName = normalizer.normalizeContactName(value);
            if (contactName != null) {
                value = contactName;
            }
        }
        return value;
    }
}
