/*
 * Expands a short Chinese name into every spelling built from phonetically equivalent characters,
 * joined by ';' with a leading and trailing ';', when the language is Simplified Chinese.
 * normalize fetches a candidate list for each character from ContactPinyinTools and walks all
 * combinations. The Context and tools are created lazily on first use, and cleanTool releases the
 * tools' transcription list.
 */
package com.belviren.core.internal.contacts.normalizers;

import android.content.Context;

import com.belviren.core.internal.contacts.ContactPinyinTools;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.settings.Language;

import java.util.ArrayList;
import java.util.List;

public class PhoneticNormalizer extends ContactNameNormalizer {

	Context context;
	ContactPinyinTools tools;

	public void setContext(Context context) {
		this.context = context;
	}

	public void cleanTool() {
		if (tools != null)
			tools.destroyPinyinTranscriptionList();
	}

	@Override
	public boolean canNormalize(String name) {
		boolean result = false;
		if (name != null) {
			try {
				// Underscores are ignored for the Chinese check, and names of 10 or more
				// characters are refused; a NullPointerException in these checks leaves the result
				// false.
				if (name.length() > 0 && name.length() < 10
						&& StringUtils.isChineseString(name.replaceAll("_", ""))
						&& LanguageSettings.getLanguage().equals(Language.SIMPLIFIED_CHINESE)) {
					result = true;
				}
			} catch (NullPointerException e) {

			}
		}
		return result;
	}

	@Override
	public String normalize(String name) {

		if (context == null) {
			context = ApplicationAdapter.getInstance().getApplicationContext();
		}
		if (tools == null) {
			tools = new ContactPinyinTools(context);
		}

		int numberOfVariations = 1;
		List<List<Character>> nameCharsPhoneticList = new ArrayList<List<Character>>();
		char nameInChars[] = name.toCharArray();

		for (char nameInChar : nameInChars) {
			List<Character> samePhoneticList = tools.findNormalizedCharacterList(nameInChar);
			nameCharsPhoneticList.add(samePhoneticList);
			// The product of list sizes is the count of combinations: sizes 2 and 3 give 6. An
			// empty list makes it 0, which takes the else branch, skips the loop and returns ";".
			numberOfVariations *= samePhoneticList.size();
		}
		if (numberOfVariations == 1) {
			StringBuilder normalizedName = new StringBuilder();
			normalizedName.append(";");
			for (List<Character> list : nameCharsPhoneticList) {
				normalizedName.append(list.get(0));
			}
			normalizedName.append(";");
			return normalizedName.toString();
		} else {
			StringBuilder normalizedName = new StringBuilder((name.length() + 1) * numberOfVariations + 2);
			normalizedName.append(";");

			int index = 0;
			int indexToIncrease = 0;
			int[] matrix = new int[nameCharsPhoneticList.size()];

			for (int i = 0; i < matrix.length; i++) {
				matrix[i] = 0;
			}

			// Enumerate every combination of phonetic variants, advancing the
			// per-character indexes like an odometer.
			while (index < numberOfVariations) {
				for (int z = 0; z < nameCharsPhoneticList.size(); z++) {
					normalizedName.append(nameCharsPhoneticList.get(z).get(matrix[z]));
				}
				normalizedName.append(';');
				index++;
				// Odometer step from position 0: the first index not at its last variant is raised
				// and all lower ones reset. Sizes [2,3] therefore visit
				// [0,0],[1,0],[0,1],[1,1],[0,2],[1,2].
				for (int k = indexToIncrease; k < nameCharsPhoneticList.size(); k++) {
					if (matrix[k] + 1 != nameCharsPhoneticList.get(k).size()) {
						indexToIncrease = k;
						++matrix[indexToIncrease];
						for (int h = 0; h < indexToIncrease; h++) {
							matrix[h] = 0;
						}
						indexToIncrease = 0;
						break;
					}
				}
			}
			return normalizedName.toString();
		}
	}
}
