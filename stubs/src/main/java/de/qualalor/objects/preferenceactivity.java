// Replacement of the maker's preference library (de.qualalor.objects.preferenceactivity). The class itself is the
// settings activity declared in the manifest (an android.preference.PreferenceActivity). Its nested classes:
// PreferenceManager reads/writes the app's default SharedPreferences and collects the keys changed since the last
// GetUpdatedKeys; PreferenceScreenWrapper/PreferenceCategoryWrapper describe a preference screen (lists, check
// boxes, intents, nested screens) that CreateIntent opens in this activity.
package de.qualalor.objects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class preferenceactivity extends android.preference.PreferenceActivity {
	/** The screen handed over by PreferenceScreenWrapper.CreateIntent. */
	private static PreferenceScreenWrapper screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// a platform theme with an action bar for the screen's title (the app's AppCompat theme has none)
		setTheme(android.R.style.Theme_Material_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
		if (screen == null) { // process restarted: the screen description is gone
			finish();
			return;
		}
		setTitle(screen.title);
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		screen.fill(this, root);
		setPreferenceScreen(root);
	}

	public static class PreferenceManager {
		private static final LinkedHashSet<String> updatedKeys = new LinkedHashSet<>();
		private static final SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> {
			if (key != null)
				updatedKeys.add(key);
		};
		private static SharedPreferences registered;

		public PreferenceManager() {
			if (BA.applicationContext != null)
				prefs();
		}

		/** The default SharedPreferences; the first call registers the listener that collects changed keys. */
		private static SharedPreferences prefs() {
			SharedPreferences sp = android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
			if (sp != registered) {
				sp.registerOnSharedPreferenceChangeListener(listener);
				registered = sp;
			}
			return sp;
		}

		public String GetString(String key) {
			Object v = prefs().getAll().get(key);
			return v == null ? "" : String.valueOf(v);
		}

		public boolean GetBoolean(String key) {
			return prefs().getBoolean(key, false);
		}

		public void SetString(String key, String value) {
			prefs().edit().putString(key, value).commit();
		}

		public void SetBoolean(String key, boolean value) {
			prefs().edit().putBoolean(key, value).commit();
		}

		/** All stored keys and values. */
		public Map GetAll() {
			Map m = new Map();
			m.Initialize();
			for (java.util.Map.Entry<String, ?> e : prefs().getAll().entrySet())
				m.Put(e.getKey(), e.getValue());
			return m;
		}

		/** The keys changed since the previous call (by the settings screen or the program). */
		public List GetUpdatedKeys() {
			prefs();
			List l = new List();
			l.Initialize();
			for (String k : updatedKeys)
				l.Add(k);
			updatedKeys.clear();
			return l;
		}
	}

	/** One entry of a category, built when the activity shows the screen. */
	private interface Entry {
		Preference create(preferenceactivity act);
	}

	public static class PreferenceScreenWrapper {
		String title = "", summary = "";
		private final ArrayList<PreferenceCategoryWrapper> categories = new ArrayList<>();

		public void Initialize(String title, String summary) {
			this.title = title;
			this.summary = summary;
			categories.clear();
		}

		public void AddPreferenceCategory(PreferenceCategoryWrapper category) {
			categories.add(category);
		}

		/** The intent that shows this screen in the preference activity. */
		public Intent CreateIntent() {
			screen = this;
			return new Intent(BA.applicationContext, preferenceactivity.class);
		}

		void fill(preferenceactivity act, PreferenceScreen ps) {
			for (PreferenceCategoryWrapper c : categories)
				c.fill(act, ps);
		}
	}

	public static class PreferenceCategoryWrapper {
		private String title = "";
		private final ArrayList<Entry> entries = new ArrayList<>();
		private final ArrayList<String> dependencies = new ArrayList<>();
		private final ArrayList<PreferenceScreenWrapper> nested = new ArrayList<>();

		public void Initialize(String title) {
			this.title = title;
			entries.clear();
			dependencies.clear();
			nested.clear();
		}

		private void add(String dependency, Entry e) {
			add(dependency, e, null);
		}

		private void add(String dependency, Entry e, PreferenceScreenWrapper screen) {
			entries.add(e);
			dependencies.add(dependency);
			nested.add(screen);
		}

		/** A check box stored under key (summaries for checked / unchecked, default value, key it depends on). */
		public void AddCheckBox(String key, String title, String summaryOn, String summaryOff, boolean defaultValue,
				String dependency) {
			add(dependency, act -> {
				CheckBoxPreference p = new CheckBoxPreference(act);
				p.setKey(key);
				p.setTitle(title);
				if (summaryOn.length() > 0)
					p.setSummaryOn(summaryOn);
				if (summaryOff.length() > 0)
					p.setSummaryOff(summaryOff);
				p.setDefaultValue(defaultValue);
				return p;
			});
		}

		/** A list stored under key: the map's keys are the stored values, its values the texts shown. */
		public void AddList2(String key, String title, String summary, String defaultValue, String dependency,
				Map values) {
			int n = values.getSize();
			CharSequence[] shown = new CharSequence[n], stored = new CharSequence[n];
			for (int i = 0; i < n; i++) {
				stored[i] = String.valueOf(values.GetKeyAt(i));
				shown[i] = BA.ObjectToCharSequence(values.GetValueAt(i));
			}
			add(dependency, act -> {
				ListPreference p = new ListPreference(act);
				p.setKey(key);
				p.setTitle(title);
				p.setDialogTitle(title);
				if (summary.length() > 0)
					p.setSummary(summary);
				p.setEntries(shown);
				p.setEntryValues(stored);
				p.setDefaultValue(defaultValue);
				return p;
			});
		}

		/** An entry that starts the intent when clicked. */
		public void AddIntent(String title, String summary, Intent intent, String dependency) {
			add(dependency, act -> {
				Preference p = new Preference(act);
				p.setTitle(title);
				if (summary.length() > 0)
					p.setSummary(summary);
				p.setIntent(intent);
				return p;
			});
		}

		/** A nested screen, opened when clicked. */
		public void AddPreferenceScreen(PreferenceScreenWrapper screen, String dependency) {
			add(dependency, act -> {
				PreferenceScreen p = act.getPreferenceManager().createPreferenceScreen(act);
				p.setTitle(screen.title);
				if (screen.summary.length() > 0)
					p.setSummary(screen.summary);
				return p;
			}, screen);
		}

		void fill(preferenceactivity act, PreferenceGroup parent) {
			PreferenceCategory pc = new PreferenceCategory(act);
			pc.setTitle(title);
			parent.addPreference(pc);
			for (int i = 0; i < entries.size(); i++) {
				Preference p = entries.get(i).create(act);
				pc.addPreference(p);
				if (nested.get(i) != null)
					nested.get(i).fill(act, (PreferenceScreen) p);
				if (dependencies.get(i).length() > 0)
					p.setDependency(dependencies.get(i));
			}
		}
	}
}
