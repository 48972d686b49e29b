// Replacement of the maker's AHLocale library (de.qualalor.locale): translations of texts, read from
// <base>_<language>.lng (UTF-8, one key=value a line, # comments, \n in a value = newline) in the given dir.
// A key without an entry translates to itself.
package de.qualalor.locale;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class AHTranslator {
	private final HashMap<String, String> texts = new HashMap<>();
	private String defaultLanguage = "en";
	private String currentLanguage = "";
	private String currentFile = "";

	public void setDefaultLanguage(String language) {
		defaultLanguage = language;
	}

	/** Loads the file of the device's language, else the default language's file (none: keys stay as they are). */
	public void Initialize(String dir, String baseName) throws IOException {
		texts.clear();
		currentLanguage = "";
		currentFile = "";
		for (String lang : new String[] {Locale.getDefault().getLanguage(), defaultLanguage}) {
			String name = baseName + "_" + lang + ".lng";
			if (File.Exists(dir, name)) {
				load(File.ReadString(dir, name));
				currentLanguage = lang;
				currentFile = name;
				return;
			}
		}
	}

	private void load(String content) {
		if (content.startsWith("\uFEFF"))
			content = content.substring(1);
		for (String line : content.split("\n")) {
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);
			int eq = line.indexOf('=');
			if (line.startsWith("#") || eq <= 0)
				continue;
			texts.put(line.substring(0, eq), line.substring(eq + 1).replace("\\n", "\n"));
		}
	}

	public String getCurrentLanguage() {
		return currentLanguage;
	}

	public String getCurrentFile() {
		return currentFile;
	}

	public String GetText(String key) {
		String t = texts.get(key);
		return t == null ? key : t;
	}

	/** The translation with {1}, {2}, ... replaced by the list's items. */
	public String GetText2(String key, List values) {
		String t = GetText(key);
		for (int i = values.getSize(); i >= 1; i--)
			t = t.replace("{" + i + "}", BA.ObjectToString(values.Get(i - 1)));
		return t;
	}
}
