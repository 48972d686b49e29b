// Own code module widgetex: only its process globals are called (from main.initializeProcessGlobals); no member is used.
package de.qualalor.weather2;

import anywheresoftware.b4a.keywords.Common;

public class widgetex {
	public Common __c = null;
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public static String  _process_globals() throws Exception{
		return "";
	}
}
