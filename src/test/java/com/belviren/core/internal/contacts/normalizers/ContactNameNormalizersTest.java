package com.belviren.core.internal.contacts.normalizers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContactNameNormalizersTest {

	@Test
	public void abbreviationsBecomeTheirTags() {
		ContactNameNormalizer n = new CommonAbbreviationContactNormalizer();
		assertTrue(n.canNormalize("Dr. Smith"));
		// Known abbreviations become tags wrapped in # signs, with or without a trailing period.
		assertEquals("#Doctor# Smith", n.normalize("Dr. Smith"));
		assertEquals("John #Junior#", n.normalize("John Jr"));
		assertFalse(n.canNormalize("Anna Smith"));
	}

	@Test
	public void specialCharactersAreDroppedAndHyphensSpaced() {
		ContactNameNormalizer n = new SpecialCharactersContactNameNormalizer();
		// Hyphens become spaces; the apostrophe and other marks are removed.
		assertEquals("Jean Luc OBrien", n.normalize("Jean-Luc O'Brien!"));
		assertFalse(n.canNormalize("Plain Name"));
	}

	@Test
	public void japaneseHonorificsAreStripped() {
		ContactNameNormalizer n = new JapaneseHonorificsContactNameNormalizer();
		assertTrue(n.canNormalize("Tanakaさん"));
		assertEquals("Tanaka", n.normalize("Tanakaさん"));
		assertFalse(n.canNormalize("Tanaka"));
		// A name with no honorific is returned unchanged by normalize.
		assertEquals("Tanaka", n.normalize("Tanaka"));
	}
}
