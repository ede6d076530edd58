/*
 * Replaces titles, honorifics, generational suffixes and some Russian phone-label words in names
 * with fixed #Tag# tokens, such as "Mr." mapped to "#Mister#". createPattern compiles each
 * case-insensitive regex for the map and chains it into one alternation string.
 * getCanNormalizePattern compiles that string on first use for detection.
 */
package com.belviren.core.internal.contacts.normalizers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CommonAbbreviationContactNormalizer extends RegexContactNameNormalizer {
	private static String canNormalizeStr = null;
	private static Pattern canNormalizePattern = null;

	/**
	 * A LinkedHashMap keeps put order, so iteration visits the patterns in the order the static
	 * block lists them.
	 */
	private static final Map<Pattern, String> MAPPINGS = new LinkedHashMap<Pattern, String>();

	static {
		// Anchored with ^, so a title counts only at the very start of the name. The (?!-)
		// lookahead rejects a match directly followed by a hyphen, so "Mme Roy" matches but
		// "Mme-Roy" does not.
		MAPPINGS.put(createPattern("^\\b(Fr|Ms|Mrs|Mme|Madame|Father|Miss|Frau|Sig.na|Sig.ra|Signora|Sr.ª|Srª|Sra|Srta|Señorita|Señora|Senhora|Mademoiselle|Mlle)\\b\\.?(?!-)"), "#MissusOrFather#");
		MAPPINGS.put(createPattern("\\b(Dr|Doctor|Doutor|Doktor|Dott|Docteur|Dottore|Д(\\s+)?-?р|доктор)\\b\\.?"), "#Doctor#");
		MAPPINGS.put(createPattern("\\b(Dr.ª|Drª|Dra|Doutora)\\b\\.?"), "#DoctorWoman#");
		// Uses the same start anchor and hyphen guard as the first entry. The lone letter M is
		// included, so a leading "M. Roy" maps to #Mister#.
		MAPPINGS.put(createPattern("^\\b(Hr|Hrn|Herr|Herrn|M|Monsieur|Mr|Mister|Sig|Signor|Señor)\\b\\.?(?!-)"), "#Mister#");
		MAPPINGS.put(createPattern("\\b(InG)\\b\\.?"), "#Engineer#");
		MAPPINGS.put(createPattern("\\b(Prof.ssa|Profesora|Professora|Professoressa|Profa)\\b\\.?"), "#ProfessorWoman#");
		MAPPINGS.put(createPattern("\\b(Profesor|Professor|Prof|Профессор|Проф)\\b\\.?"), "#Professor#");
		MAPPINGS.put(createPattern("\\b(Начальник|Нач)\\b\\.?"), "#Manager#");
		MAPPINGS.put(createPattern("\\b(Доцент|Доц)\\b\\.?"), "#ScienceGr#");
		MAPPINGS.put(createPattern("\\b(Prim|Primaire|Primary)\\b\\.?"), "#Primary#");
		MAPPINGS.put(createPattern("\\b(Sr|Senior|Senhor|(the\\s+)?First)\\b\\.?"), "#Senior#");
		MAPPINGS.put(createPattern("\\b(St|Saint)\\b\\.?"), "#Religion#");
		MAPPINGS.put(createPattern("\\b(Jr|Junior|II|(the\\s+)?Second)\\b\\.?"), "#Junior#");
		MAPPINGS.put(createPattern("\\b(III|(the\\s+)?Third)\\b\\.?"), "#Third#");
		MAPPINGS.put(createPattern("\\b(IV|(the\\s+)?Fourth)\\b\\.?"), "#Fourth#");
		MAPPINGS.put(createPattern("\\b(V|(the\\s+)?Fifth)\\b\\.?"), "#Fifth#");
		MAPPINGS.put(createPattern("\\b(VI|(the\\s+)?Sixth)\\b\\.?"), "#Sixth#");
		MAPPINGS.put(createPattern("\\b(дом|домашни(и|й))\\b\\.?"), "#Home#");
		MAPPINGS.put(createPattern("\\b(раб|рабочи(и|й))\\b\\.?"), "#Work#");
		MAPPINGS.put(createPattern("\\b(моб|мобильны(и|й))\\b\\.?"), "#Cell#");
	}

	private static Pattern createPattern(String regex) {
		if (canNormalizeStr == null) {
			canNormalizeStr = "(" + regex + ")";
		} else {
			canNormalizeStr = canNormalizeStr + "|(" + regex + ")";
		}
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	}

	@Override
	protected Map<Pattern, String> getPatterns() {
		return MAPPINGS;
	}

	@Override
	protected Pattern getCanNormalizePattern() {
		if (canNormalizePattern == null) {
			canNormalizePattern = Pattern.compile(canNormalizeStr, Pattern.CASE_INSENSITIVE);
		}
		return canNormalizePattern;
	}

}
