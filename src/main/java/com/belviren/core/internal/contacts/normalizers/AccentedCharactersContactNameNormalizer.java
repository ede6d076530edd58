package com.belviren.core.internal.contacts.normalizers;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Removes accents and other diacritics from Latin letters: "José Müller" becomes "Jose Muller".
 */
public class AccentedCharactersContactNameNormalizer extends ContactNameNormalizer {
    private static final Pattern MARKS = Pattern.compile("(?<=\\p{IsLatin})\\p{Mn}+");

    @Override
    public boolean canNormalize(String name) {
        return name != null && !Normalizer.isNormalized(name, Normalizer.Form.NFD);
    }

    @Override
    public String normalize(String name) {
        return Normalizer.normalize(MARKS.matcher(Normalizer.normalize(name, Normalizer.Form.NFD)).replaceAll(""), Normalizer.Form.NFC);
    }
}
