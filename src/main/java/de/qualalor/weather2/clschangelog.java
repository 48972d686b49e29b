/*
 * Wraps a changelog dialog that reads changelog.txt from the app's assets, with its title and
 * button captions passed through util._translate. Callers must call _initialize first: it runs the
 * class globals that create the dialog, then configures it. After that, _showchangelog displays
 * the dialog.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clschangelog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates the BA only once per instance. The reflected sub table is loaded on first use and
	 * kept in the static htSubs, so later instances reuse it instead of scanning the class again.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.clschangelog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode, _class_globals is called through reflection; otherwise the class_globals
        // event is raised. Either path creates the dialog before _initialize configures it.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.qualalor.weather2.clschangelog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public de.qualalor.changelog.ChangeLogDialog _changelogdialog = null;
public anywheresoftware.b4a.samples.statemanager.statemanager _st = null;
public de.qualalor.weather2.main _main = null;
public de.qualalor.weather2.starter _starter = null;
public de.qualalor.weather2.c _globals = null;
public de.qualalor.weather2.locationlist _locationlist = null;
public de.qualalor.weather2.util _util = null;
public de.qualalor.weather2.about _about = null;
public de.qualalor.weather2.weatherupdater _weatherupdater = null;
public de.qualalor.weather2.settings _settings = null;
public de.qualalor.weather2.widget4x1 _widget4x1 = null;
public de.qualalor.weather2.iconsets _iconsets = null;
public de.qualalor.weather2.dbutils _dbutils = null;
public de.qualalor.weather2.locsvc _locationservice = null;
public de.qualalor.weather2.uiutils _uiutils = null;
public de.qualalor.weather2.xmlviewex _xmlviewex = null;
public de.qualalor.weather2.widgetex _widgetex = null;
public de.qualalor.weather2.storage _storage = null;
public de.qualalor.weather2.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_changelogdialog = new de.qualalor.changelog.ChangeLogDialog();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Must follow innerInitialize, because _changelogdialog stays null until the class globals have
// run.
_changelogdialog.Initialize(ba,__c.File.getDirAssets(),"changelog.txt");
_changelogdialog.setTitle(util._translate(ba,"What's new"));
_changelogdialog.setFullTitle(util._translate(ba,"Changelog"));
_changelogdialog.setOkButton(util._translate(ba,"OK"));
_changelogdialog.setShowFullButton(util._translate(ba,"more..."));
return "";
}
// Shows the changelog on the first run of a version, or always when forced
public String  _showchangelog(boolean _forceshow) throws Exception{
if (_changelogdialog.firstRun() || _forceshow) { 
_changelogdialog.ShowChangelog();
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
