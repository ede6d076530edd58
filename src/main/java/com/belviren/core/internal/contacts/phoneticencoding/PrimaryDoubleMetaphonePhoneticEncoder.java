package com.belviren.core.internal.contacts.phoneticencoding;

import com.belviren.core.internal.util.StringUtils;

import org.apache.commons.codec.language.DoubleMetaphone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Primary Double Metaphone algorithm based encoder.
 */
public class PrimaryDoubleMetaphonePhoneticEncoder extends PhoneticEncoder {

    private static final String[] DATA_KINDS = {"vnd.android.cursor.item/name",
            "vnd.android.cursor.item/nickname", "vnd.android.cursor.item/organization"};

    private final String mimeTypeExtension;

    public PrimaryDoubleMetaphonePhoneticEncoder() {
        mimeTypeExtension = "_svoice_dmetaphone_primary_encoding";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMimeType() {
        return mimeTypeExtension;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String encode(String name) {
        String encodedString;
        // The cache is keyed by the whole input, so equal names are encoded only once.
        if (cacheContainsValue(name)) {
            encodedString = getCachedValue(name);
        }
        else {
            DoubleMetaphone dm = new DoubleMetaphone();
            // The character class splits on any single whitespace, '+', '.', ',' or '-', so
            // adjacent separators leave empty pieces.
            String[] substrings = name.split("[\\s+.,-]");
            StringBuffer encoded = new StringBuffer();
            for (String substring : substrings) {
                // DoubleMetaphone returns null for empty or blank input, so empty pieces add
                // nothing; false selects the primary encoding.
                if (dm.doubleMetaphone(substring, false) != null) {
                    // Piece encodings are joined with no separator, so "John Smith" yields one
                    // string such as "JNSM0".
                    encoded.append(dm.doubleMetaphone(substring, false));
                }
            }
            encodedString = encoded.toString();
            addCachedValue(name, encodedString);
        }
        return encodedString;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canEncode(String name) {
        return StringUtils.isLatinCharacterOnlyString(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getDataColumns() {
        return new String[]{"data1", "data2",
                "data3", "data4",
                "data5", "data6"};
    }

    @Override
    protected String[] getDataKinds() {
        return DATA_KINDS;
    }

    @Override
    public String getNameQueryPart(List<String> words, String... fields) {
        StringBuilder namePartWhere = new StringBuilder();
        // Encode each word individually & then create a list of various mix and match possibilities of the words with each other in order.
        ArrayList<HashSet<String>> encodedWords = new ArrayList<HashSet<String>>();

        for (String word : words) {
            // Each set holds exactly one encoding here, so only one combination is produced per
            // call.
            HashSet<String> wordEncodings = new HashSet<String>();
            wordEncodings.add(encode(word));
            encodedWords.add(wordEncodings);
        }

        ArrayList<String> possibleCombinations = getPossibleCombinations(encodedWords);

        namePartWhere.append("(");
        // One OR chain spans every field and every combination.
        boolean first = true;
        for (String field : fields) {
            for (String wordEncodings : possibleCombinations) {
                if (!first) {
                    namePartWhere.append(" OR ");
                }
                // An empty encoding would produce a pattern matching everything, so such a combination matches nothing.
                if (wordEncodings.replace("*", "").trim().isEmpty()) {
                    namePartWhere.append("(0=1)");
                }
                else {
                    // With the leading '*' the pattern becomes '*JN*SM0*', matching the encoded
                    // words in order anywhere in the column.
                    namePartWhere.append("(").append(field).append(" GLOB ").append("'*").append(wordEncodings).append("'").append(")");
                }
                first = false;
            }
        }
        namePartWhere.append(")");
        return namePartWhere.toString();
    }

    /**
     * Gets the possible combination of various possible encodings using the mix and match principle, keeping the
     * words in their original order.
     *
     * @param wordExpansions All the possible encoded combinations for a set of strings.
     * @return The list of possible encoded combinations. This list does not include mixing two different words with each other's encodings.
     */
    private static ArrayList<String> getPossibleCombinations(List<HashSet<String>> wordExpansions) {
        // Precondition: the list must be non-empty, or get(-1) throws.
        HashSet<String> currentWordEncodings = wordExpansions.get(wordExpansions.size() - 1);

        ArrayList<String> currentList = new ArrayList<String>();
        if (wordExpansions.size() > 1) {
            // get the combinations of all words at beginning
            ArrayList<String> prevList = getPossibleCombinations(wordExpansions.subList(0, wordExpansions.size() - 1));
            for (String prev : prevList) {
                for (String encodings : currentWordEncodings) {
                    // Each word's encoding is followed by '*', e.g. {"JN"},{"SM0"} gives
                    // "JN*SM0*", so later words may follow any text.
                    currentList.add(prev + encodings + "*");
                }
            }
        }
        else {
            for (String encodings : currentWordEncodings) {
                currentList.add(encodings + "*");
            }
        }

        return currentList;
    }
}
