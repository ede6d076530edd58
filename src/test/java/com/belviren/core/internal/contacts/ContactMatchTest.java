package com.belviren.core.internal.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.belviren.core.api.contacts.ContactLookupType;
import com.belviren.core.internal.contacts.phoneticencoding.KoreanPhoneticEncoder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContactMatchTest {

    /**
     * Adds the phone to the contact and returns the same object, so the ranking checks can compare
     * by identity.
     */
    private static ContactData phone(ContactMatch contact, String number, int type, boolean isDefault) {
        ContactData data = new ContactData(contact, ContactLookupType.PHONE_NUMBER, number, type, 0, isDefault);
        contact.addPhone(data);
        return data;
    }

    @Test
    public void phonesRankByRequestedAndPreferredType() {
        ContactMatch contact = new ContactMatch("Ann", 1, "k", false);
        ContactData home = phone(contact, "1", Phone.TYPE_HOME, true);
        ContactData work = phone(contact, "2", Phone.TYPE_WORK, false);
        ContactData mobile = phone(contact, "3", Phone.TYPE_MOBILE, false);

        // Work is the requested type, so it ranks first; mobile must rank above home even though
        // home is the default phone.
        contact.computeScores(ContactType.CALL.getPreferredTarget(), new int[] { Phone.TYPE_WORK });
        contact.sortDetails();
        assertSame(work, contact.getPhoneData().get(0));
        assertSame(mobile, contact.getPhoneData().get(1));
        assertTrue(contact.hasMatchedType());

        // The contact has no phone of the requested type, so no type counts as matched.
        contact.computeScores(ContactType.CALL.getPreferredTarget(), new int[] { Phone.TYPE_PAGER });
        assertFalse(contact.hasMatchedType());

        // Works on clones so that choosing one phone leaves the original with all three phones, as
        // the last assert checks.
        ContactMatch single = contact.clone();
        // The first listed type the contact has wins: it has no pager phone, so mobile is kept.
        single.chooseSinglePhone(new int[] { Phone.TYPE_PAGER, Phone.TYPE_MOBILE });
        assertEquals(Collections.singletonList(mobile), single.getPhoneData());
        single = contact.clone();
        // None of the listed types is present, so the default home phone is kept.
        single.chooseSinglePhone(new int[] { Phone.TYPE_PAGER });
        assertEquals(Collections.singletonList(home), single.getPhoneData());
        assertEquals(3, contact.getPhoneData().size());
    }

    @Test
    public void contactsRankByScoreThenStarredAndAnExactNameFirst() {
        ContactMatch exact = new ContactMatch("Jo", 1, "a", false);
        exact.score = 80;
        ContactMatch starred = new ContactMatch("Jo Ann", 2, "b", true);
        starred.score = 90;
        ContactMatch plain = new ContactMatch("Jo Bo", 3, "c", false);
        plain.score = 90;

        List<ContactMatch> list = new ArrayList<ContactMatch>(Arrays.asList(exact, plain, starred));
        // Sorts by score, highest first; on a tie the starred contact comes first.
        Collections.sort(list, new ContactMatch.ReverseComparator());
        assertEquals(Arrays.asList(starred, plain, exact), list);
        // The name equal to the query, ignoring case, goes first even though its score is lower.
        Collections.sort(list, new ContactFetchAndSortRequestBase.ContactMatchQueryComparator("jo"));
        assertEquals(Arrays.asList(exact, starred, plain), list);
    }

    @Test
    public void koreanEncodingMergesSoundsAlikeAndKeepsWildcards() {
        KoreanPhoneticEncoder encoder = new KoreanPhoneticEncoder();
        assertEquals(encoder.encode("이재민"), encoder.encode("이제민"));
        assertEquals(encoder.encode("낫"), encoder.encode("낮"));
        assertNotEquals(encoder.encode("박"), encoder.encode("밭"));
        assertNotEquals(encoder.encode("김"), encoder.encode("님"));
        // A trailing % in a name becomes GLOB's * after the encoded form. The outer parentheses
        // are stripped before comparing.
        assertEquals("(data1 GLOB '" + encoder.encode("김") + "*')",
                encoder.getNameQueryPart(Collections.singletonList("김%"), "data1").replaceAll("^\\((.*)\\)$", "$1"));
        // a query without Hangul matches nothing rather than everything
        assertEquals("((0=1))", encoder.getNameQueryPart(Collections.singletonList("abc"), "data1"));
    }

    @Test
    public void chineseCharactersNormaliseToOneCharacterPerReading() {
        ContactPinyinTools tools = new ContactPinyinTools(null);
        assertEquals(tools.findNormalizedCharacterList('张'), tools.findNormalizedCharacterList('章'));
        assertEquals(1, tools.findNormalizedCharacterList('张').size());
        assertEquals(3, tools.findNormalizedCharacterList('行').size()); // xing, hang, heng
        // A character that is not in the reading tables comes back as itself.
        assertEquals(Collections.singletonList('a'), tools.findNormalizedCharacterList('a'));
    }
}
