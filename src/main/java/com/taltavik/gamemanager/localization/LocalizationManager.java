/*
 * Static store for locale translation tables and localized strings; reset disposes the reader and
 * clears or drops every table and list.
 */
package com.taltavik.gamemanager.localization;

import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.TextFileReader;

public class LocalizationManager {

	public enum locale {
		english, portuguese, russian, french, german, spanish
	}

	private static TextFileReader reader;
	private static ObjectCache<String, String> translations;
	private static ObjectCache<String, String> fallbackTranslations;
	private static GenericList<Object> loadedItems;
	private static ObjectCache<locale, ObjectCache<String, String>> tablesByLocale;
	public static GenericList<String> localizedStrings;
	private static locale currentLocale = locale.english;

	public static void reset() {
		if (reader != null) {
			reader.dispose();
		}
		reader = null;
		translations = null;
		// currentLocale becomes null, not english, so code reading it after reset sees null.
		currentLocale = null;
		fallbackTranslations = null;
		if (loadedItems != null)
			loadedItems.clear();
		loadedItems = null;
		tablesByLocale = null;
		if (localizedStrings != null)
			localizedStrings.clear();
		localizedStrings = null;
	}

}
