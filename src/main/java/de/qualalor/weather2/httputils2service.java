// Own code module httputils2service (B4A OkHttpUtils2, folded into a module): holds the process-wide OkHttp client and
// the task counter that httpjob uses; each job receives its own hc_/response_ events on its own BA.
package de.qualalor.weather2;

import anywheresoftware.b4a.keywords.Common;

public class httputils2service {
	public Common __c = null;
	public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _hc = null;
	public static int _taskcounter = 0;
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public static String  _process_globals() throws Exception{
		_hc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
		_hc.Initialize("hc");
		_taskcounter = 0;
		return "";
	}
}
