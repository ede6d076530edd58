/*
 * Scores the contacts that a contact database lookup returns against the query words, picks a best
 * contact and keeps every contact whose score is close enough to it. scoreContacts walks
 * getMatches() twice. The first pass scores each contact and tracks the best one. The second pass
 * uses that best score to fill getSortedContacts(). The older word-matching score, used only when
 * the "new_contact_match_algo" setting is false, compares words split from the name with
 * getMatchString(). Extra names and re-split Chinese names are tried as alternatives, and the
 * highest score wins.
 */
package com.belviren.core.internal.contacts;

import android.content.Context;

import com.belviren.core.internal.logging.Logger;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Scores fetched contacts by matching the words of the query against the
 * contact names.
 */
public class ContactFetchAndSortRequest 
       extends ContactFetchAndSortRequestBase {

    private final static Logger LOG = Logger
            .getLogger(ContactFetchAndSortRequest.class);
    
    protected ContactFetchAndSortRequest(Context context, 
                                         String query,
                                         ContactType contactType,
                                         int[] requestedTypes,
                                         AsyncContactSorterCallback callback) {

        super(context, query, contactType, requestedTypes, callback);
    }

    @Override
    protected List<ContactMatch> getContactMatches(Context context, 
                                                   String query,
                                                   ContactType contactType) {

        // Passes the contact type's lookup types and its keep-unrelated flag through to the shared
        // contact DB util.
        return ContactDBUtilManager.getContactDBUtil().getContactMatches (
                getContext(), query, contactType.getLookupTypes(),
                contactType.keepUnrelatedContacts());
    }

    @Override
    protected void scoreContacts() {
        // Serves only as a flag: 0 until the first contact is taken as best, then 1.
        int             numFound = 0;
        // When unrelated contacts are kept, any contact without phone data has its score cut to a
        // tenth, so 18 becomes 1.8.
        boolean         mixedForPhone = getContactType().keepUnrelatedContacts();
        ContactMatch    bestContact = getBestContact();
        List<ContactMatch> matches = getMatches();
        
        // On a null or empty list, neither the best contact nor the sorted list is touched.
        if (matches == null || matches.size() <= 0) {
            return;
        }

        Iterator<ContactMatch> anIt = matches.iterator();
        while (anIt.hasNext()) {
            ContactMatch contact = anIt.next();
            if ( !Settings.getBoolean ( "new_contact_match_algo", true ) ) {
                contact.score = computeScore ( contact );
            }
            
            contact.computeScores ( getContactType().getPreferredTarget(),
                                    getRequestedTypes() );
            
            if (mixedForPhone && contact.getPhoneData() == null) {
                contact.score *= 0.1f;
            }

            // MRU scores are computed only for a contact that could replace the current best. The
            // first contact always becomes best because numFound is still 0.
            if (bestContact == null || numFound == 0 || contact.score >= bestContact.score ) {
                contact.computeMRUScore(getMru(), getContactType());
                contact.computeMRUScoresForData(getMru(), getContactType());
                if (numFound == 0 || contact.compareTo(bestContact) == 1) {
                    bestContact = contact;
                    bestContact.sortDetails();
                    numFound = 1;
                }
            }
        }
        
        // This second pass needs the final best score, and bestContact is non-null here because
        // the list was non-empty. With a best score of 40 and a threshold of 5, only contacts
        // scoring above 35 are kept.
        anIt = matches.iterator();
        while (anIt.hasNext()) {
            ContactMatch contact = anIt.next();
            if (contact.score > (bestContact.score - getPruningThreshold()))
                getSortedContacts().add(contact);
        }
        
        setBestContact(bestContact);
        
        matchExtraSortedContacts();
    }

    private float computeScore(ContactMatch contact) {
        
        // The primary name must be non-empty, because its first character decides whether Chinese
        // rescoring runs.
        String      primaryName = contact.primaryDisplayName;
        float       score = computeScore(contact, primaryName);

        // boost chinese scores
        if ( StringUtils.CHINESE_UNICODE_BLOCKS.contains(java.lang.Character.UnicodeBlock.of(primaryName.charAt(0))) ) {
            score = computeChineseScore(score, contact);
        }
        
        return score;
    }

    private float computeScore(ContactMatch contact, String primaryName) {
        
        // Primary names split on comma, space, ampersand, slash, plus, dot and hyphen, while extra
        // names below do not split on hyphen.
        String[]    contactWords = split(primaryName.toLowerCase(), ", &/+.-");
        float       score = computeScore(contactWords);   
        boolean     useOtherNames = com.belviren.core.internal.settings.Settings
                .getBoolean("contacts.use_other_names", true);
        
        if ( useOtherNames && contact.hasExtraNames() ) {
            final List<String> extraNames = contact.getExtraNames();
            
            for (String name : extraNames) {
                contactWords = split(name.toLowerCase(), ", &/+.");
                // An extra name carries a 2-point penalty and must beat the running score
                // strictly. A primary score of 9 loses to an extra name scoring 12 raw (10 after
                // the penalty), and extraNameUsed records that name.
                float scoreAux = computeScore(contactWords) + -2;

                if (score < scoreAux) {
                    score = scoreAux;
                    contact.extraNameUsed = name;
                }
            }
        }
        
        return score;
    }

    /**
     * Each name word greedily takes its best still-unused query word. An exact match scores 20 and
     * a prefix match 10; each drops by 2 when the positions differ. Every unmatched name word and
     * unused query word costs 1. Query "jo smith" against "john smith" gives 10 + 20 = 30, and
     * against "smith john" gives 18 + 8 = 26.
     */
    private float computeScore(String[] contactWords) {
        float             score = 0;
        List<String>      matchString = getMatchString();
        boolean[]         wasWordUsed = new boolean[matchString.size()];
        
        int numWords = matchString.size();
        
        for (int i = 0; i < numWords; ++i) {
            wasWordUsed[i] = false;
        }
        
        for (int contactWordIndex = 0; contactWordIndex < contactWords.length; ++contactWordIndex) {
            int bestScore = 0;
            int bestMatchWordIndex = -1;
            String contactWord = contactWords[contactWordIndex];
            
            if (contactWord.length() == 0)
                continue;
            
            for (int matchWordIndex = 0; matchWordIndex < numWords; ++matchWordIndex) {
                if (wasWordUsed[matchWordIndex])
                    continue;
                
                // The positions match when both words are first or both are not first.
                boolean isMatchingPosition = (matchWordIndex == 0 && contactWordIndex == 0) || (matchWordIndex != 0 && contactWordIndex != 0);
                int wordScore = 0;
                String matchWord = matchString.get(matchWordIndex);
                
                // An empty query word is never marked used, so it still costs 1 in the final loop.
                if (matchWord.length() == 0)
                    continue;

                if (contactWord.equals(matchWord))
                    wordScore = isMatchingPosition ? 20 : 18;
                else if (contactWord.startsWith(matchWord))
                    wordScore = isMatchingPosition ? 10 : 8;

                // The strict comparison means ties go to the lowest query-word index.
                if (wordScore > bestScore) {
                    bestScore = wordScore;
                    bestMatchWordIndex = matchWordIndex;
                }
            }            

            if (bestMatchWordIndex >= 0) {
                score += bestScore;
                wasWordUsed[bestMatchWordIndex] = true;
            } else {
                --score;
            }
        }
        
        for (int idx = 0; idx < numWords; ++idx) {
            if ( !wasWordUsed[idx] ) {
                --score;
            }
        }
        
        return score;
    }

    /**
     * Counts the tokens in one pass to size the array, then cuts them out in a second pass. Runs
     * of delimiters produce no empty tokens, so "anne-marie, lee" yields anne, marie and lee.
     */
    private static String[] split(String theString, String delims) {
        int           i;
        int           n;
        int           lastStart;
        boolean       lastWasDelim;
        int           resultLength;
        String[]      result;
        
        lastWasDelim = true;
        resultLength = 0;
        int len = theString.length();
        for (i = 0; i < len; ++i) {
            if (delims.indexOf(theString.charAt(i)) >= 0) {
                lastWasDelim = true;
            } else {
                if (lastWasDelim)
                    ++resultLength;
                lastWasDelim = false;
            }
        }        

        result = new String[resultLength];
        n = 0;
        lastStart = -1;
        // Letting i reach len acts as a sentinel that flushes the last token.
        for (i = 0; i <= len; ++i) {
            if (i == len || delims.indexOf(theString.charAt(i)) >= 0) {
                if (lastStart >= 0) {
                    result[n++] = theString.substring(lastStart, i);
                }
                lastStart = -1;
            } else if (lastStart < 0) {
                lastStart = i;
            }
        }
        
        return result;
    }
    
    /**
     * Returns at once when the score is already 20 or more. Otherwise it tries each Chinese
     * character as its own word, then the name without spaces, then single breaks. Only
     * improvements are kept, and it stops once the score reaches 20.
     */
    private float computeChineseScore(float score, ContactMatch contact) {
        final String primaryName = contact.primaryDisplayName;
        final float scoreAux1 = score;

        if (scoreAux1 >= 20) {
            return scoreAux1;
        }
        
        {
            String newName = breakAllWords(primaryName);
            float scoreAux2 = computeScore(contact, newName);
            
            if (scoreAux2 > score) {
                score = scoreAux2;
            }
            
            if (score >= 20) { 
                return score;
            }
            else {
                newName = primaryName.replace(" ", "");
                float scoreAux3 = computeScore(contact, newName);
                if (scoreAux3 > score) {
                    score = scoreAux3;
                }
            }
        }

        // For names longer than 4 characters, breaks are tried after indexes 3, 2, 1 and 0.
        // Shorter names try only indexes 1 and 0.
        int breakPoint = 1;

        if (primaryName.length() > 4) {
            breakPoint = 3;
        }

        for (int i = breakPoint; i >= 0; --i) {
            if (score >= 20)
                break;

            {
                String newName2 = breakAtPosition(primaryName, i);
                float scoreAux = computeScore(contact, newName2);
                if (scoreAux > score) {
                    score = scoreAux;
                }
            }
        }

        return score;
    }

    /**
     * Puts a space after every character in a Chinese Unicode block, so split makes each one its
     * own word.
     */
    private String breakAllWords(String primaryName) {
        String newName = new String();
        for (int i = 0; i < primaryName.length(); i++) {
            if (StringUtils.CHINESE_UNICODE_BLOCKS.contains(java.lang.Character.UnicodeBlock.of(primaryName.charAt(i)))) {
                newName += primaryName.substring(i, i+1) + " ";
            } else {
                newName += primaryName.substring(i, i+1);
            }
        }
        return newName;
    }

    /**
     * Puts a single space after the character at position, splitting the name in two. A position
     * past the end returns the name unchanged.
     */
    private String breakAtPosition(String primaryName, int position) {
        String newName = new String();
        for (int i = 0; i < primaryName.length(); i++) {
            if (i == position)
                newName += primaryName.substring(i, i+1) + " ";
            else
                newName += primaryName.substring(i, i+1);
        }
        return newName;
    }
}
