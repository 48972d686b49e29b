/*
 * Builds and fills the Android views of a forecast screen: dashboard link tiles, per-day panels,
 * five-column entry rows, a detailed forecast panel, icon preview rows and tiled image rows, plus
 * helpers that call platform methods through reflection. Every method is static and reaches the
 * settings, storage, util, starter and constants modules through the fields of the single
 * mostCurrent instance. The create methods tag child views with constant values, and the matching
 * apply methods later walk a panel's children and write data into each view by its tag. Widget
 * helpers resolve a view id inside a RemoteViews wrapper, then call a setter on its current
 * RemoteViews.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.samples.statemanager.statemanager;

public class uiutils 
{
	/**
	 * Single instance whose fields hold the other modules; every static method below reaches those
	 * modules only through this object.
	 */
	private static uiutils mostCurrent = new uiutils();
	
    /**
     * All of these start null and nothing in this class assigns them, so they must be set from
     * outside before any method that reads them through mostCurrent runs; otherwise that call
     * stops with a NullPointerException.
     */
    public Common __c = null; 
    public statemanager stateManager = null;
    public main mainModule = null;
    public starter starterModule = null;
    public c constants = null;
    public locationlist locationListModule = null;
    public util utilModule = null;
    public about aboutModule = null;
    public weatherupdater weatherUpdater = null;
    public settings settingsModule = null;
    public widget4x1 widget4x1 = null;
    public iconsets iconSets = null;
    public dbutils dbUtils = null;
    public locsvc locationService = null;
    public xmlviewex xmlViewEx = null;
    public widgetex widgetEx = null;
    public storage storageModule = null;
    public httputils2service httpUtilsService = null;

/**
 * Always throws, because the class is used only through its static methods and has no object to
 * hand out.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
/**
 * Builds a 96x120dip tile and appends it to the dashboard. The full-size button is added first, so
 * the icon and caption added later are drawn on top of it. The button covers the whole tile,
 * carries the event name and has the view name as its tag, so each tile's button can be told
 * apart. Returns an empty string.
 */
public static String  _addlinkbutton(BA _ba,de.qualalor.dashboard.DashboardWrapper _dw,String _buttoneventname,String _caption,String _iconname,String _viewname) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pbutton = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivlogo = null;
anywheresoftware.b4a.objects.LabelWrapper _lbcaption = null;
anywheresoftware.b4a.objects.ButtonWrapper _bstuff = null;
mostCurrent.utilModule._logtrace(_ba,"UIUtils.AddDashboardButton");
_pbutton = new anywheresoftware.b4a.objects.PanelWrapper();
_ivlogo = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbcaption = new anywheresoftware.b4a.objects.LabelWrapper();
_pbutton.Initialize(_ba,"");
_bstuff = new anywheresoftware.b4a.objects.ButtonWrapper();
_bstuff.Initialize(_ba,_buttoneventname);
// Each tile gets its own new state list: the pressed color, transparent while enabled and gray
// while not enabled.
_bstuff.setBackground((android.graphics.drawable.Drawable)(_createbuttonstatelist(_ba).getObject()));
_bstuff.setTag((Object)(_viewname));
_pbutton.AddView((android.view.View)(_bstuff.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120)));
_ivlogo.Initialize(_ba,"");
// The icon is read from the app assets through the storage module's cached loader, so _iconname
// must be an asset file name.
_ivlogo.setBitmap((android.graphics.Bitmap)(mostCurrent.storageModule._loadbitmapcached(_ba,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_iconname).getObject()));
_ivlogo.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
// The 64dip icon at left 16dip is centered in the 96dip tile, because (96 - 64) / 2 = 16. It sits
// 8dip from the top, which leaves the strip from 80dip down for the caption.
_pbutton.AddView((android.view.View)(_ivlogo.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)));
_lbcaption.Initialize(_ba,"");
_lbcaption.setText(BA.ObjectToCharSequence(_caption));
// The caption is centered horizontally and top-aligned in its 40dip strip, which starts at 80dip
// and so ends at the tile's 120dip bottom.
_lbcaption.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.TOP));
_lbcaption.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_pbutton.AddView((android.view.View)(_lbcaption.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_pbutton.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// The dashboard wrapper is given only the tile size, 96x120dip, the same size as the button inside
// it.
_dw.AddView((android.view.View)(_pbutton.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120)));
return "";
}
/**
 * Builds one day panel for a variant code from _getlayoutvariant, sized by _getdaypaneldimensions
 * for the same code. The outer panel raises the given event and shows a pressed, enabled or
 * disabled color. Inside it, a themed background panel sits below the header rows, and the tagged
 * labels and icon stay empty until _applydaypaneldata fills them. Codes 1, 3, 4 and 6 get the tall
 * layout and 2 and 5 the compact one. Any other code returns the outer panel with no children.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createdaypanel(BA _ba,String _eventname,int _variantcode) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
anywheresoftware.b4a.objects.PanelWrapper _panbg = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivicon = null;
anywheresoftware.b4a.objects.LabelWrapper _lbhighcaption = null;
anywheresoftware.b4a.objects.LabelWrapper _lblowcaption = null;
anywheresoftware.b4a.objects.LabelWrapper _lbhightemp = null;
anywheresoftware.b4a.objects.LabelWrapper _lblowtemp = null;
anywheresoftware.b4a.objects.LabelWrapper _lbdate = null;
anywheresoftware.b4a.objects.LabelWrapper _lbwtag = null;
anywheresoftware.b4a.objects.LabelWrapper _lbrain = null;
int _pad = 0;
storage._dimension _dim = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _slist = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clr = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clrdisabled = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clrpressed = null;
CanvasWrapper _cnv = null;
CanvasWrapper.BitmapWrapper _bmp = null;
float _scale = 0f;
int _weekdayhalineight = 0;
int _temphalineheight = 0;
float _rainlineheight = 0f;
int _rainlineheightex = 0;
_pan = new anywheresoftware.b4a.objects.PanelWrapper();
_ivicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbhightemp = new anywheresoftware.b4a.objects.LabelWrapper();
_lblowtemp = new anywheresoftware.b4a.objects.LabelWrapper();
_lbdate = new anywheresoftware.b4a.objects.LabelWrapper();
_lbwtag = new anywheresoftware.b4a.objects.LabelWrapper();
_lbrain = new anywheresoftware.b4a.objects.LabelWrapper();
// A 3dip inset between the outer panel edge and the background panel, used on every side.
_pad = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3));
_dim = new storage._dimension();
// The layout below relies on _dim.Width and _dim.Height, so the variant code must be one that
// _getdaypaneldimensions sizes. The dimension created on the line above is replaced here.
_dim = _getdaypaneldimensions(_ba,_variantcode);
// The whole outer panel raises the caller's event name, so a tap anywhere on the day reaches one
// handler.
_pan.Initialize(_ba,_eventname);
_slist = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_clr = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_clrdisabled = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_clrpressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Each state color has 3dip rounded corners. The enabled color is transparent, so the themed
// background panel shows through in the normal state.
_clr.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_clrdisabled.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (128),(int) (128),(int) (128)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_clrpressed.Initialize(mostCurrent.constants._color_background_pressed,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_slist.Initialize();
// A state list uses the first entry whose states match, so pressed must come before enabled: a
// pressed panel is also enabled and would otherwise never show the pressed color. The negated
// attribute on the third entry matches the not-enabled state.
_slist.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_clrpressed.getObject()));
_slist.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_clr.getObject()));
_slist.AddState(-android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_clrdisabled.getObject()));
_pan.setBackground((android.graphics.drawable.Drawable)(_slist.getObject()));
_panbg = new anywheresoftware.b4a.objects.PanelWrapper();
_panbg.Initialize(_ba,"");
// The dark and holo themes get the drawable resource named ics_frame behind the content, and every
// other theme gets phat_blank_tall2. Both are resolved by name at run time through
// _setviewbackgroundbyname.
if ((mostCurrent.settingsModule._getthemesetting(_ba).equals(mostCurrent.constants._prefs_theme_dark) || mostCurrent.settingsModule._getthemesetting(_ba).equals(mostCurrent.constants._prefs_theme_holo))) { 
_setviewbackgroundbyname(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_panbg.getObject()))),"ics_frame");
 }else {
_setviewbackgroundbyname(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_panbg.getObject()))),"phat_blank_tall2");
 };
_ivicon.Initialize(_ba,"");
_ivicon.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
// Tags link views to _applydaypaneldata. The H: and L: captions below get no tag, so filling the
// panel never overwrites their translated text.
_ivicon.setTag((Object)(mostCurrent.constants._daypanel_tag_icon));
_lbhighcaption = new anywheresoftware.b4a.objects.LabelWrapper();
_lbhighcaption = mostCurrent.utilModule._createlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(int) (14),mostCurrent.constants._color_high_temp);
_lbhighcaption.setText(BA.ObjectToCharSequence(mostCurrent.utilModule._translate(_ba,"H:")));
_lblowcaption = new anywheresoftware.b4a.objects.LabelWrapper();
_lblowcaption = mostCurrent.utilModule._createlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(int) (14),mostCurrent.constants._color_low_temp);
_lblowcaption.setText(BA.ObjectToCharSequence(mostCurrent.utilModule._translate(_ba,"L:")));
// The tag, date, temperature and rain labels are made with the tagged factory, which takes the tag
// constant as its last argument. Their text stays empty until the panel is filled.
_lbwtag = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (12),anywheresoftware.b4a.keywords.Common.Colors.White,mostCurrent.constants._daypanel_tag_wtag);
_lbdate = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (12),anywheresoftware.b4a.keywords.Common.Colors.White,mostCurrent.constants._daypanel_tag_date);
_lbhightemp = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,(int) (14),mostCurrent.constants._color_high_temp,mostCurrent.constants._daypanel_tag_hightemp);
_lblowtemp = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,(int) (14),mostCurrent.constants._color_low_temp,mostCurrent.constants._daypanel_tag_lowtemp);
_lbrain = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (12),mostCurrent.constants._color_rain,mostCurrent.constants._daypanel_tag_rain);
// All seven labels lose their padding and the extra font spacing, so each label's box is about as
// tall as its text. The row spacing below is built from text heights measured on a canvas.
_clearviewpadding(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbhighcaption.getObject()))));
_clearviewpadding(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lblowcaption.getObject()))));
_clearviewpadding(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbwtag.getObject()))));
_clearviewpadding(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbdate.getObject()))));
_clearviewpadding(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbhightemp.getObject()))));
_clearviewpadding(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lblowtemp.getObject()))));
_clearviewpadding(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbrain.getObject()))));
// a 1x1 canvas is only used to measure text heights
_cnv = new CanvasWrapper();
_bmp = new CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable((int) (1),(int) (1));
_cnv.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
// The util module's scale factor multiplies both the text sizes and the 4dip margins in these
// measurements, so both grow together.
_scale = (float) (mostCurrent.utilModule._getscale(_ba));
// Height of the tag and date rows: the measured height of a sample with capitals and descenders,
// plus a 4dip margin, both scaled. For example, a 14px measurement at scale 1, with 4dip being
// 4px, gives 18px. The two header rows then take 36px, and the background starts at 3 + 36 = 39px.
_weekdayhalineight = (int) ((_cnv.MeasureStringHeight("Mg2y",_lbdate.getTypeface(),_lbdate.getTextSize()*_scale)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))*_scale));
// Height of a temperature row, used to place the low-temperature row one row below the high row.
_temphalineheight = (int) ((_cnv.MeasureStringHeight("gH: 120\u00b0",_lbhightemp.getTypeface(),_lbhightemp.getTextSize()*_scale)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))*_scale));
_rainlineheight = (float) (_cnv.MeasureStringHeight("g3.6mm",_lbrain.getTypeface(),_lbrain.getTextSize()*_scale));
// Rain offset unit: the rain text height plus a scaled 4dip. The rain label sits two of these
// units below the icon's bottom edge.
_rainlineheightex = (int) (_scale*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))+_rainlineheight);
switch (_variantcode) {
case 1: case 3: case 4: case 6:
// Tall layout: the background covers everything below the two header rows, inset by _pad. The icon
// is a square as wide as the panel minus 8dip on each side, and it starts at the background's top.
_pan.AddView((android.view.View)(_panbg.getObject()),_pad,(int) (_pad+_weekdayhalineight*2),(int) (_dim.Width-_pad*2),(int) (_dim.Height-(_pad*2+_weekdayhalineight*2)));
_pan.AddView((android.view.View)(_ivicon.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),(int) (_pad+_weekdayhalineight*2),(int) (_dim.Width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),(int) (_dim.Width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))));
// A width of -1 is Android's MATCH_PARENT, so the tag and date rows span the panel. A height of -2
// further down is WRAP_CONTENT.
_pan.AddView((android.view.View)(_lbwtag.getObject()),(int) (0),_pad,(int) (-1),_weekdayhalineight);
_pan.AddView((android.view.View)(_lbdate.getObject()),(int) (0),(int) (_pad+_weekdayhalineight),(int) (-1),_weekdayhalineight);
_lbdate.setVisible(anywheresoftware.b4a.keywords.Common.True);
// The high value and its H: caption share one row: the value is right-aligned and the caption
// left-aligned across the same width. The row top reads _ivicon.getHeight(), the height given to
// the icon in its AddView above, so the icon must be added before these labels.
_pan.AddView((android.view.View)(_lbhightemp.getObject()),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_ivicon.getHeight()+(_weekdayhalineight*2+_pad)),(int) (_dim.Width-_pad*2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(int) (-2));
_pan.AddView((android.view.View)(_lbhighcaption.getObject()),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_ivicon.getHeight()+(_weekdayhalineight*2+_pad)),(int) (_dim.Width-_pad*2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(int) (-2));
// The low value and its L: caption repeat the same pairing, one temperature row height further
// down.
_pan.AddView((android.view.View)(_lblowtemp.getObject()),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_weekdayhalineight*2+_pad+_ivicon.getHeight()+_temphalineheight),(int) (_dim.Width-_pad*2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(int) (-2));
_pan.AddView((android.view.View)(_lblowcaption.getObject()),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_weekdayhalineight*2+_pad+_ivicon.getHeight()+_temphalineheight),(int) (_dim.Width-_pad*2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(int) (-2));
// Rain spans the full panel width, 2 * _rainlineheightex below the icon's bottom edge.
_pan.AddView((android.view.View)(_lbrain.getObject()),(int) (0),(int) (_rainlineheightex*2+(_weekdayhalineight*2+_pad+_ivicon.getHeight())),(int) (-1),(int) (-2));
 break;
case 2: case 5:
// Compact layout: fixed dip offsets instead of measured rows. The background starts 16dip down,
// below the 14dip tag row, and a 48dip icon sits at the left. High, low and rain stack 18dip apart
// in a 52dip column starting 42dip in. The date label and both captions are never added in this
// layout, so _applydaypaneldata cannot reach them.
_pan.AddView((android.view.View)(_panbg.getObject()),_pad,(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),(int) (_dim.Width-_pad*2),(int) (_dim.Height-(_pad*2+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)))));
_pan.AddView((android.view.View)(_ivicon.getObject()),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_pan.AddView((android.view.View)(_lbwtag.getObject()),(int) (0),_pad,(int) (-1),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (14)));
_pan.AddView((android.view.View)(_lbhightemp.getObject()),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (52)),(int) (-2));
_pan.AddView((android.view.View)(_lblowtemp.getObject()),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (38))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (52)),(int) (-2));
// Rain switches from centered to right-aligned, like the two temperature labels in the same
// column.
_lbrain.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_pan.AddView((android.view.View)(_lbrain.getObject()),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))),(int) (_pad+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (52)),(int) (-2));
 break;
default:
 break;
}
;
// The panel is returned visible and already holds every child, so the caller only has to place it
// and fill it.
_pan.setVisible(anywheresoftware.b4a.keywords.Common.True);
return _pan;
}
/**
 * Builds one row of five equal columns: valid time, icon, temperature, rain and wind, each tagged
 * for _applyentrypaneldata. Every label fills its column's inner height and leaves _pad clear at
 * top and bottom. The icon is a centered square. The row panel raises _eventname, and its position
 * and height are left to the caller.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createentrypanel(BA _ba,String _eventname,int _top,int _panelwidth,int _height,int _pad) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
anywheresoftware.b4a.objects.LabelWrapper _lbtemp = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivicon = null;
anywheresoftware.b4a.objects.LabelWrapper _lbwind = null;
anywheresoftware.b4a.objects.LabelWrapper _lbvalid = null;
anywheresoftware.b4a.objects.LabelWrapper _lbrain = null;
int _itemwidth = 0;
int _bordersize = 0;
int _innerheight = 0;
int _iconsize = 0;
mostCurrent.utilModule._logtrace(_ba,"UIUtils.CreateEntryPanel");
_pan = new anywheresoftware.b4a.objects.PanelWrapper();
_lbtemp = new anywheresoftware.b4a.objects.LabelWrapper();
_ivicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbwind = new anywheresoftware.b4a.objects.LabelWrapper();
_lbvalid = new anywheresoftware.b4a.objects.LabelWrapper();
_lbrain = new anywheresoftware.b4a.objects.LabelWrapper();
// The border is the same on top and bottom, so the inner height is the row height minus two pads.
_bordersize = _pad;
_innerheight = (int) (_height-_bordersize*2);
_pan.Initialize(_ba,_eventname);
_lbvalid = mostCurrent.utilModule._createlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (14),anywheresoftware.b4a.keywords.Common.Colors.White);
_lbvalid.setTag((Object)(mostCurrent.constants._entrypanel_tag_valid));
_ivicon.Initialize(_ba,"");
_ivicon.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_ivicon.setTag((Object)(mostCurrent.constants._entrypanel_tag_icon));
_lbtemp = mostCurrent.utilModule._createlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (18),anywheresoftware.b4a.keywords.Common.Colors.White);
_lbtemp.setTag((Object)(mostCurrent.constants._entrypanel_tag_temp));
_lbrain = mostCurrent.utilModule._createlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (14),mostCurrent.constants._color_rain);
_lbrain.setTag((Object)(mostCurrent.constants._entrypanel_tag_rain));
_lbwind = mostCurrent.utilModule._createlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
_lbwind.setTag((Object)(mostCurrent.constants._entrypanel_tag_wind));
// Column width is a fifth of the panel width, truncated. For example, width 500 and height 60 with
// pad 5 give an inner height of 50, columns of 100 and a 50px icon.
_itemwidth = (int) (_panelwidth/(double)5);
// The icon is the largest square that fits both one column and the inner height.
_iconsize = (int) (anywheresoftware.b4a.keywords.Common.Min(_itemwidth,_innerheight));
_pan.AddView((android.view.View)(_lbvalid.getObject()),(int) (0),_bordersize,_itemwidth,_innerheight);
// The icon is centered in the second column. With the numbers above, left = 100 + (100 - 50) / 2 =
// 125 and top = (50 - 50) / 2 + 5 = 5.
_pan.AddView((android.view.View)(_ivicon.getObject()),(int) (_itemwidth+(_itemwidth-_iconsize)/(double)2),(int) ((_innerheight-_iconsize)/(double)2+_bordersize),_iconsize,_iconsize);
_pan.AddView((android.view.View)(_lbtemp.getObject()),(int) (_itemwidth*2),_bordersize,_itemwidth,_innerheight);
_pan.AddView((android.view.View)(_lbrain.getObject()),(int) (_itemwidth*3),_bordersize,_itemwidth,_innerheight);
_pan.AddView((android.view.View)(_lbwind.getObject()),(int) (_itemwidth*4),_bordersize,_itemwidth,_innerheight);
return _pan;
}
/**
 * Builds the detailed forecast panel. A high icon sits top left and a low icon top right, with
 * their captions, temperatures and feels-like values stacked between them toward the screen
 * middle. Day and night text rows follow under the icons, then optional two-sided rows for sunrise
 * and sunset, rain, wind, humidity and pressure. Widths come from the full screen width (100%x),
 * not from a parent size. The labels carry plain-name tags such as TempHigh, which none of the
 * apply methods in this class handle.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createforecastpanel(BA _ba) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
int _pad = 0;
int _pad2 = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _ivhigh = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivlow = null;
anywheresoftware.b4a.objects.LabelWrapper _lbhigh = null;
anywheresoftware.b4a.objects.LabelWrapper _lblow = null;
anywheresoftware.b4a.objects.LabelWrapper _lbtemphigh = null;
anywheresoftware.b4a.objects.LabelWrapper _lbtemplow = null;
anywheresoftware.b4a.objects.LabelWrapper _lbfeelshigh = null;
anywheresoftware.b4a.objects.LabelWrapper _lbfeelslow = null;
anywheresoftware.b4a.objects.LabelWrapper _lbdaytext = null;
anywheresoftware.b4a.objects.LabelWrapper _lbnighttext = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivsunrise = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivsunset = null;
anywheresoftware.b4a.objects.LabelWrapper _lbsunrise = null;
anywheresoftware.b4a.objects.LabelWrapper _lbsunset = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivdayrain = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivnightrain = null;
anywheresoftware.b4a.objects.LabelWrapper _lbdayrain = null;
anywheresoftware.b4a.objects.LabelWrapper _lbnightrain = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivdaywind = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivnightwind = null;
anywheresoftware.b4a.objects.LabelWrapper _lbdaywind = null;
anywheresoftware.b4a.objects.LabelWrapper _lbnightwind = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivdayhumidity = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivnighthumidity = null;
anywheresoftware.b4a.objects.LabelWrapper _lbdayhumidity = null;
anywheresoftware.b4a.objects.LabelWrapper _lbnighthumidity = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivdaybaro = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivnightbaro = null;
anywheresoftware.b4a.objects.LabelWrapper _lbdaybaro = null;
anywheresoftware.b4a.objects.LabelWrapper _lbnightbaro = null;
storage._dimension _dim = null;
storage._dimension _dim2 = null;
int _blocktop = 0;
_pan = new anywheresoftware.b4a.objects.PanelWrapper();
// paddings grow with the screen size relative to a 320x480dip screen
double _dscale = ((double)(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),_ba))/(double)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (480))))-1;
// Worked example: on a 360x640dip screen, (360 + 640) / (320 + 480) - 1 = 0.25, so _pad = 5dip *
// (0.25 * 0.8 + 1) = 6dip. On exactly 320x480dip it stays 5dip, and on smaller screens it drops
// below 5dip. _pad2 uses the same formula, so the two are equal.
_pad = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))*(_dscale*0.8+1));
_pad2 = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))*(_dscale*0.8+1));
_ivhigh = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivlow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbhigh = new anywheresoftware.b4a.objects.LabelWrapper();
_lblow = new anywheresoftware.b4a.objects.LabelWrapper();
_lbtemphigh = new anywheresoftware.b4a.objects.LabelWrapper();
_lbtemplow = new anywheresoftware.b4a.objects.LabelWrapper();
_lbfeelshigh = new anywheresoftware.b4a.objects.LabelWrapper();
_lbfeelslow = new anywheresoftware.b4a.objects.LabelWrapper();
_lbdaytext = new anywheresoftware.b4a.objects.LabelWrapper();
_lbnighttext = new anywheresoftware.b4a.objects.LabelWrapper();
_ivsunrise = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivsunset = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbsunrise = new anywheresoftware.b4a.objects.LabelWrapper();
_lbsunset = new anywheresoftware.b4a.objects.LabelWrapper();
_ivdayrain = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivnightrain = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbdayrain = new anywheresoftware.b4a.objects.LabelWrapper();
_lbnightrain = new anywheresoftware.b4a.objects.LabelWrapper();
_ivdaywind = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivnightwind = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbdaywind = new anywheresoftware.b4a.objects.LabelWrapper();
_lbnightwind = new anywheresoftware.b4a.objects.LabelWrapper();
_ivdayhumidity = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivnighthumidity = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbdayhumidity = new anywheresoftware.b4a.objects.LabelWrapper();
_lbnighthumidity = new anywheresoftware.b4a.objects.LabelWrapper();
_ivdaybaro = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivnightbaro = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbdaybaro = new anywheresoftware.b4a.objects.LabelWrapper();
_lbnightbaro = new anywheresoftware.b4a.objects.LabelWrapper();
_pan.Initialize(_ba,"");
_pan.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_ivhigh = mostCurrent.utilModule._createimageview(_ba,"","bmHigh");
_ivlow = mostCurrent.utilModule._createimageview(_ba,"","bmLow");
// The header labels are centered both ways. Further down, the day-side labels are left-aligned and
// the night-side ones right-aligned, so on each side the text sits next to its icon.
_lbhigh = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (14),anywheresoftware.b4a.keywords.Common.Colors.White,"bpHigh");
_lblow = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (14),anywheresoftware.b4a.keywords.Common.Colors.White,"bpLow");
_lbtemphigh = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (20),mostCurrent.constants._color_high_temp,"TempHigh");
_lbtemplow = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (20),mostCurrent.constants._color_low_temp,"TempLow");
_lbfeelshigh = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (14),mostCurrent.constants._color_high_temp,"FeelsHigh");
_lbfeelslow = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (14),mostCurrent.constants._color_low_temp,"FeelsLow");
_lbdaytext = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"DayText");
_lbnighttext = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"NightText");
_ivsunrise = mostCurrent.utilModule._createimageview(_ba,"","ivSunrise");
_lbsunrise = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"Sunrise");
_ivsunset = mostCurrent.utilModule._createimageview(_ba,"","ivSunset");
_lbsunset = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"Sunset");
_ivdayrain = mostCurrent.utilModule._createimageview(_ba,"","ivDayRain");
_lbdayrain = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"DayRain");
_ivnightrain = mostCurrent.utilModule._createimageview(_ba,"","ivNightRain");
_lbnightrain = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"NightRain");
_ivdaywind = mostCurrent.utilModule._createimageview(_ba,"","ivDayWind");
_lbdaywind = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (14),anywheresoftware.b4a.keywords.Common.Colors.White,"DayWind");
_ivnightwind = mostCurrent.utilModule._createimageview(_ba,"","ivNightWind");
_lbnightwind = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (14),anywheresoftware.b4a.keywords.Common.Colors.White,"NightWind");
_ivdayhumidity = mostCurrent.utilModule._createimageview(_ba,"","ivDayHumidity");
_lbdayhumidity = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"DayHumidity");
_ivnighthumidity = mostCurrent.utilModule._createimageview(_ba,"","ivNightHumidity");
_lbnighthumidity = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"NightHumidity");
_ivdaybaro = mostCurrent.utilModule._createimageview(_ba,"","ivDayPressure");
_lbdaybaro = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"DayPressure");
_ivnightbaro = mostCurrent.utilModule._createimageview(_ba,"","ivNightPressure");
_lbnightbaro = mostCurrent.utilModule._createtaggedlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL),(int) (16),anywheresoftware.b4a.keywords.Common.Colors.White,"NightPressure");
_dim = new storage._dimension();
// The 96dip high icon sits at the top left, inset by _pad. The low icon sits at the same top, with
// its right edge _pad short of the screen width.
_pan.AddView((android.view.View)(_ivhigh.getObject()),_pad,_pad,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)));
_pan.AddView((android.view.View)(_ivlow.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)-_pad-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96))),_pad,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)));
// The high-side column runs from the high icon's right edge to the screen middle. _getviewright
// reads the position set by the AddView just above, so that call must come first. For example, a
// 360px width with _pad 6 gives Left 102 and Width 180 - 102 = 78.
_dim = _createhorizontaldimension(_ba,_getviewright(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivhigh.getObject())))),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2));
_pan.AddView((android.view.View)(_lbhigh.getObject()),_dim.Left,_ivhigh.getTop(),_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
// Caption, temperature and feels-like stack downward, 20, 40 and 30dip tall, each starting at the
// bottom of the view before it.
_pan.AddView((android.view.View)(_lbtemphigh.getObject()),_dim.Left,_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbhigh.getObject())))),_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_pan.AddView((android.view.View)(_lbfeelshigh.getObject()),_dim.Left,_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbtemphigh.getObject())))),_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
// The low-side column mirrors it, running from the screen middle to the low icon's left edge.
_dim2 = _createhorizontaldimension(_ba,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2),_ivlow.getLeft());
_pan.AddView((android.view.View)(_lblow.getObject()),_dim2.Left,_ivlow.getTop(),_dim2.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_pan.AddView((android.view.View)(_lbtemplow.getObject()),_dim2.Left,_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lblow.getObject())))),_dim2.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_pan.AddView((android.view.View)(_lbfeelslow.getObject()),_dim2.Left,_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbtemplow.getObject())))),_dim2.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,_pad,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2));
// The day and night text rows start under their icons and are 35dip tall. Each spans half the
// screen and leaves _pad free on its outer side.
_pan.AddView((android.view.View)(_lbdaytext.getObject()),_dim.Left,_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivhigh.getObject())))),_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
_dim = _createhorizontaldimension(_ba,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)-_pad));
_pan.AddView((android.view.View)(_lbnighttext.getObject()),_dim.Left,_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivlow.getObject())))),_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
// Running top of the next optional block. It starts at the day text's bottom, the high icon's
// bottom plus 35dip. Each shown block moves it down, so hidden blocks leave no gap.
_blocktop = _getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbdaytext.getObject()))));
// each block is shown when its field is enabled or when the all-fields forecast style is selected
if (mostCurrent.settingsModule._getboolean(_ba,mostCurrent.constants._prefs_ui_fc_sunrise) || mostCurrent.settingsModule._getforecaststyle(_ba).equals(mostCurrent.constants._prefs_fc_style_all)) { 
// Sunrise row: a 30dip icon at the left edge, with its label running from the icon's right plus
// _pad2 to the middle. Sunset mirrors it at the right, and its label ends _pad2 before the sunset
// icon.
_pan.AddView((android.view.View)(_ivsunrise.getObject()),_pad,_blocktop,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (_getviewright(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivsunrise.getObject()))))+_pad2),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2));
_pan.AddView((android.view.View)(_lbsunrise.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_pan.AddView((android.view.View)(_ivsunset.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)-_pad-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))),_blocktop,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2),(int) (_ivsunset.getLeft()-_pad2));
_pan.AddView((android.view.View)(_lbsunset.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
// The next block starts _pad2 below this 30dip row.
_blocktop = (int) (_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbsunrise.getObject()))))+_pad2);
 };
// Blocks keep the fixed order sunrise, rain, wind, humidity, pressure. The views of a hidden block
// are still created but never attached to the panel.
if (mostCurrent.settingsModule._getboolean(_ba,mostCurrent.constants._prefs_ui_fc_rain) || mostCurrent.settingsModule._getforecaststyle(_ba).equals(mostCurrent.constants._prefs_fc_style_all)) { 
_pan.AddView((android.view.View)(_ivdayrain.getObject()),_pad,_blocktop,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (_getviewright(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivdayrain.getObject()))))+_pad2),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2));
_pan.AddView((android.view.View)(_lbdayrain.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_pan.AddView((android.view.View)(_ivnightrain.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)-_pad-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))),_blocktop,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2),(int) (_ivnightrain.getLeft()-_pad2));
_pan.AddView((android.view.View)(_lbnightrain.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
// The running top advances from the day rain icon, which is as tall as its 30dip label.
_blocktop = (int) (_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivdayrain.getObject()))))+_pad2);
 };
if (mostCurrent.settingsModule._getboolean(_ba,mostCurrent.constants._prefs_ui_fc_wind) || mostCurrent.settingsModule._getforecaststyle(_ba).equals(mostCurrent.constants._prefs_fc_style_all)) { 
// The wind icons sit 5dip lower than the 45dip wind labels, which start at the block top. The next
// block is measured from the bottom of the taller day wind label, not the icon.
_pan.AddView((android.view.View)(_ivdaywind.getObject()),_pad,(int) (_blocktop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (_getviewright(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivdaywind.getObject()))))+_pad2),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2));
_pan.AddView((android.view.View)(_lbdaywind.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
_pan.AddView((android.view.View)(_ivnightwind.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)-_pad-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))),(int) (_blocktop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2),(int) (_ivnightwind.getLeft()-_pad2));
_pan.AddView((android.view.View)(_lbnightwind.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
_blocktop = (int) (_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbdaywind.getObject()))))+_pad2);
 };
if (mostCurrent.settingsModule._getboolean(_ba,mostCurrent.constants._prefs_ui_fc_humidity) || mostCurrent.settingsModule._getforecaststyle(_ba).equals(mostCurrent.constants._prefs_fc_style_all)) { 
_pan.AddView((android.view.View)(_ivdayhumidity.getObject()),_pad,_blocktop,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (_getviewright(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivdayhumidity.getObject()))))+_pad2),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2));
_pan.AddView((android.view.View)(_lbdayhumidity.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_pan.AddView((android.view.View)(_ivnighthumidity.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)-_pad-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))),_blocktop,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2),(int) (_ivnighthumidity.getLeft()-_pad2));
_pan.AddView((android.view.View)(_lbnighthumidity.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
// Humidity advances like sunrise, from its 30dip day label plus _pad2.
_blocktop = (int) (_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbdayhumidity.getObject()))))+_pad2);
 };
if (mostCurrent.settingsModule._getboolean(_ba,mostCurrent.constants._prefs_ui_fc_pressure) || mostCurrent.settingsModule._getforecaststyle(_ba).equals(mostCurrent.constants._prefs_fc_style_all)) { 
_pan.AddView((android.view.View)(_ivdaybaro.getObject()),_pad,_blocktop,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (_getviewright(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivdaybaro.getObject()))))+_pad2),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2));
_pan.AddView((android.view.View)(_lbdaybaro.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_pan.AddView((android.view.View)(_ivnightbaro.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)-_pad-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))),_blocktop,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_dim = _createhorizontaldimension(_ba,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)2),(int) (_ivnightbaro.getLeft()-_pad2));
_pan.AddView((android.view.View)(_lbnightbaro.getObject()),_dim.Left,_blocktop,_dim.Width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
// After pressure the running top is no longer read, so the panel's content ends at the last shown
// block; _getpanelcontentheight can measure it.
_blocktop = (int) (_getviewbottom(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_ivdaybaro.getObject()))))+_pad2);
 };
return _pan;
}
/**
 * Builds a preview row: the day icon at the left, the night icon at the right screen edge and
 * centered text across the row, all tagged for _applyiconpreviewdata. The icon size comes from
 * _panelwidth minus both pads, while the text width and the night icon's position use the full
 * screen width. For example, _panelwidth 64 and _pad 4 give 56px icons, and on a 360px screen the
 * night icon starts at 360 - 4 - 56 = 300.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createiconpreviewentry(BA _ba,int _top,int _panelwidth,int _pad) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivdayicon = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivnighticon = null;
anywheresoftware.b4a.objects.LabelWrapper _lbtext = null;
int _iconsize = 0;
mostCurrent.utilModule._logtrace(_ba,"UIUtils.CeateIconPreviewEntry");
_pan = new anywheresoftware.b4a.objects.PanelWrapper();
_ivdayicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivnighticon = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lbtext = new anywheresoftware.b4a.objects.LabelWrapper();
_iconsize = (int) (_panelwidth-_pad*2);
_pan.Initialize(_ba,"");
_ivdayicon.Initialize(_ba,"");
_ivdayicon.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_ivdayicon.setTag((Object)(mostCurrent.constants._iconpreviewentry_tag_dayicon));
_lbtext = mostCurrent.utilModule._createlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (14),anywheresoftware.b4a.keywords.Common.Colors.White);
_lbtext.setTag((Object)(mostCurrent.constants._iconpreviewentry_tag_text));
_ivnighticon.Initialize(_ba,"");
_ivnighticon.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_ivnighticon.setTag((Object)(mostCurrent.constants._iconpreviewentry_tag_nighticon));
// The text label is added first, so the icons added after it are drawn over it where they overlap.
// The label is as tall as an icon.
_pan.AddView((android.view.View)(_lbtext.getObject()),(int) (0),_pad,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba),_iconsize);
_pan.AddView((android.view.View)(_ivdayicon.getObject()),_pad,_pad,_iconsize,_iconsize);
_pan.AddView((android.view.View)(_ivnighticon.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)-_pad-_iconsize),_pad,_iconsize,_iconsize);
return _pan;
}
/**
 * Returns a background that is transparent except while pressed, with square corners. Pressed is
 * listed first because the first matching entry wins and a pressed view is also enabled. The
 * transparent catch-all entry also covers the not-enabled state, where _createbuttonstatelist
 * shows gray.
 */
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _createlinkbuttonstatelist(BA _ba) throws Exception{
anywheresoftware.b4a.objects.drawable.StateListDrawable _slist = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clr = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clrpressed = null;
mostCurrent.utilModule._logtrace(_ba,"UIUtils.CreateLinkbuttonStatelist");
_clr = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_clr.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Transparent,(int) (0));
_clrpressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_clrpressed.Initialize(mostCurrent.constants._color_background_pressed,(int) (0));
_slist = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_slist.Initialize();
_slist.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_clrpressed.getObject()));
_slist.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_clr.getObject()));
_slist.AddCatchAllState((android.graphics.drawable.Drawable)(_clr.getObject()));
return _slist;
}
/**
 * Builds a row of _tilecount square image views that all show the same bitmap object. If an equal
 * share of the width is narrower than _itemheight, the tiles take that share, are centered
 * vertically and have no gaps. Otherwise they take _itemheight and the leftover width becomes
 * equal gaps, which puts the last tile's right edge at the panel width. The panel's own size is
 * left to the caller.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createtiledpanel(BA _ba,int _tilecount,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _panelwidth,int _itemheight) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
int _itemwidth = 0;
int _itemtop = 0;
int _spacing = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
int _i = 0;
// Example: width 120, 4 tiles and height 50 give 30px tiles at top 10, at left 0, 30, 60 and 90.
_itemwidth = (int) (_panelwidth/(double)_tilecount);
if (_itemwidth<_itemheight) { 
// tiles are smaller than the row height: center them vertically
_itemtop = (int) ((_itemheight-_itemwidth)/(double)2);
_spacing = (int) (0);
 }else {
// tiles use the full row height: spread the remaining width between them
_itemtop = (int) (0);
// Example: width 300, 4 tiles and height 50 give a share of 75, so the tiles become 50px with gaps
// of (300 - 200) / 3 = 33, at left 0, 83, 166 and 249. With one tile the gap divisor is 0, but the
// gap is multiplied by index 0, so that tile still sits at left 0.
_spacing = (int) ((double)(_panelwidth-_tilecount*_itemheight)/(_tilecount-1));
_itemwidth = _itemheight;
 };
_pan = new anywheresoftware.b4a.objects.PanelWrapper();
_pan.Initialize(_ba,"");
{
final int step = 1;
// A count of 0 gives a limit of -1, so no tiles are added and the panel stays empty.
final int limit = (int) (_tilecount-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(_ba,"");
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_iv.setBitmap((android.graphics.Bitmap)(_bmp.getObject()));
_pan.AddView((android.view.View)(_iv.getObject()),(int) ((_itemwidth+_spacing)*_i),_itemtop,_itemwidth,_itemwidth);
 }
};
return _pan;
}
/**
 * The same three-state background as the day panel, but with square corners: the pressed color,
 * transparent while enabled, gray while not enabled. The order matters because the first matching
 * entry wins. Each call builds new drawables, so every view that receives one has its own.
 */
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _createbuttonstatelist(BA _ba) throws Exception{
anywheresoftware.b4a.objects.drawable.StateListDrawable _slist = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clr = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clrdisabled = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clrpressed = null;
_slist = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_clr = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_clrdisabled = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_clrpressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_clr.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Transparent,(int) (0));
_clrdisabled.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (128),(int) (128),(int) (128)),(int) (0));
_clrpressed.Initialize(mostCurrent.constants._color_background_pressed,(int) (0));
_slist.Initialize();
_slist.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_clrpressed.getObject()));
_slist.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_clr.getObject()));
_slist.AddState(-android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_clrdisabled.getObject()));
return _slist;
}
/**
 * Calls requestDisallowInterceptTouchEvent(true) on the scroll view through reflection. This stops
 * the view and its ancestors from intercepting the current touch stream. Android clears the flag
 * at the next touch-down, so it has to be requested again for each gesture. Returns an empty
 * string.
 */
public static String  _requestdisallowintercept(BA _ba,anywheresoftware.b4a.objects.ScrollViewWrapper _target) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
_ref.Target = (Object)(_target.getObject());
_ref.RunMethod4("requestDisallowInterceptTouchEvent",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.True)},new String[]{"java.lang.boolean"});
return "";
}
/**
 * Resolves a drawable resource by name. It reads the int field of that name from the app's
 * generated R$drawable class, then asks the context's Resources for the drawable. The context
 * comes from processBA when the given BA has one, and from the BA itself otherwise. Returns the
 * platform Drawable as a plain Object.
 */
public static Object  _getdrawableresource(BA _ba,String _name) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _resid = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_resid = (int) (BA.ObjectToNumber(_r.GetStaticField(anywheresoftware.b4a.keywords.B4AApplication.getPackageName()+".R$drawable",_name)));
_r.Target = _r.GetContext(_ba.processBA != null ? _ba.processBA : _ba);
_r.Target = _r.RunMethod("getResources");
return _r.RunMethod2("getDrawable",BA.NumberToString(_resid),"java.lang.int");
}
/**
 * Builds a popup menu anchored on the given view, with one item per city from the database list.
 * Each city's Id becomes its item id, the same kind of id that _setcitybyid accepts.
 * Location-based cities get the menu_location drawable and others get no icon. An empty list gives
 * a menu with no items.
 */
public static de.qualalor.objects.appcompat.ACPopupMenuWrapper  _createcitypopup(BA _ba,String _eventname,anywheresoftware.b4a.objects.ConcreteViewWrapper _anchor) throws Exception{
de.qualalor.objects.appcompat.ACPopupMenuWrapper _popup = null;
anywheresoftware.b4a.objects.collections.Map _cities = null;
int _i = 0;
storage._city _si = null;
Object _icon = null;
mostCurrent.utilModule._logtrace(_ba,"UIUtils.GetCityPopup");
_popup = new de.qualalor.objects.appcompat.ACPopupMenuWrapper();
_cities = new anywheresoftware.b4a.objects.collections.Map();
_si = new storage._city();
_icon = new Object();
_cities = mostCurrent.starterModule._database._listcities(anywheresoftware.b4a.keywords.Common.True);
_popup.Initialize(_ba,_eventname,(android.view.View)(_anchor.getObject()));
_popup.Initialize2(_ba,_eventname,(android.view.View)(_anchor.getObject()),"ThemeOverlay.AppCompat.Dark");
{
final int step = 1;
final int limit = (int) (_cities.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Values are read by position, so the loop walks the map in its stored order; each value is a
// storage city record.
_si = (storage._city)(_cities.GetValueAt(_i));
if (_si.LocationBased) { 
_icon = _getdrawableresource(_ba,"menu_location");
 }else {
_icon = anywheresoftware.b4a.keywords.Common.Null;
 };
_popup.AddMenuItem((int) (_si.Id),BA.ObjectToCharSequence(_si.DisplayName),(android.graphics.drawable.Drawable)(_icon));
 }
};
return _popup;
}
/**
 * Computes a day panel's size in pixels for a variant code. The tall variants derive both sizes
 * from text measured on a 1x1 scratch canvas. The width is a wide temperature sample plus 16dip.
 * The height adds two header rows, the square icon, two temperature rows, a rain row and 10dip.
 * The compact variants 2 and 5 use a fixed 106x84dip, and any other code skips sizing.
 */
public static storage._dimension  _getdaypaneldimensions(BA _ba,int _variantcode) throws Exception{
CanvasWrapper _cnv = null;
CanvasWrapper.BitmapWrapper _bmp = null;
storage._dimension _dim = null;
float _scale = 0f;
mostCurrent.utilModule._logtrace(_ba,"UIUtils.GetDayPanelDimensions");
_dim = new storage._dimension();
_cnv = new CanvasWrapper();
_bmp = new CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable((int) (1),(int) (1));
_cnv.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_scale = (float) (mostCurrent.utilModule._getscale(_ba));
_dim.Initialize();
switch (_variantcode) {
case 1: case 3: case 4: case 6:
// Worked example with assumed measurements at scale 1, where 1dip = 1px. A 60px sample gives Width
// 76. Then the header rows add 2 * (14 + 4) = 36, the icon 76 - 16 = 60, the temperature rows 2 *
// (16 + 4) = 40, the rain row 4 + 14 = 18, and the final 10 gives Height 164.
_dim.Width = (int) (_cnv.MeasureStringWidth("W:-199\u00b0",anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD,(float) (14))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)));
_dim.Height = (int) (2*(_cnv.MeasureStringHeight("Mg2y",anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (12)*_scale)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))*_scale));
// The icon square is Width - 16dip, the same size _createdaypanel gives the icon in the tall
// layout.
_dim.Height = (int) (_dim.Height+_dim.Width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)));
_dim.Height = (int) (_dim.Height+2*(_cnv.MeasureStringHeight("gH: 15\u00b0",anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD,(float) (14)*_scale)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))*_scale));
_dim.Height = (int) (_scale*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))+(_cnv.MeasureStringHeight("gH: 15\u00b0",anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD,(float) (12)*_scale)+_dim.Height));
_dim.Height = (int) (_dim.Height+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
 break;
case 2: case 5:
_dim.Height = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (84));
_dim.Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (106));
 break;
default:
 break;
}
;
return _dim;
}
/**
 * Returns a flat, square-cornered ColorDrawable for the current theme setting. switchObjectToInt
 * gives the position of the first listed constant equal to the setting. Holo and dark share one
 * color, and blue, red and gold each get their own RGB. Any other value matches no case and falls
 * to the default, which uses the holo and dark color.
 */
public static Object  _getthemedrawable(BA _ba) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _clrtheme = null;
String _style = "";
_clrtheme = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_style = mostCurrent.settingsModule._getthemesetting(_ba);
switch (BA.switchObjectToInt(_style,mostCurrent.constants._prefs_theme_holo,mostCurrent.constants._prefs_theme_dark,mostCurrent.constants._prefs_theme_blue,mostCurrent.constants._prefs_theme_red,mostCurrent.constants._prefs_theme_gold)) {
case 0: case 1:
_clrtheme.Initialize((int) (0xff4d4d4e),(int) (0));
 break;
case 2:
_clrtheme.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (58),(int) (92),(int) (130)),(int) (0));
 break;
case 3:
_clrtheme.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (130),(int) (92),(int) (58)),(int) (0));
 break;
case 4:
_clrtheme.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (175),(int) (132),(int) (51)),(int) (0));
 break;
default:
_clrtheme.Initialize((int) (0xff4d4d4e),(int) (0));
 break;
}
;
return (Object)(_clrtheme.getObject());
}
/**
 * Returns the height of a three-line time range in a bold size-14 label wrapped to one fifth of
 * the parent width, the same column width _createentrypanel uses. The label is attached to a
 * scratch panel so that it has that width for StringUtils to measure against. The panel is
 * discarded afterwards.
 */
public static int  _measureforecaststextheight(BA _ba,int _parentwidth) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
anywheresoftware.b4a.objects.StringUtils _su = null;
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
_pan = new anywheresoftware.b4a.objects.PanelWrapper();
_su = new anywheresoftware.b4a.objects.StringUtils();
_lb = mostCurrent.utilModule._createlabel(_ba,"",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (14),anywheresoftware.b4a.keywords.Common.Colors.White);
_pan.Initialize(_ba,"");
_pan.AddView((android.view.View)(_lb.getObject()),(int) (0),(int) (0),(int) (_parentwidth/(double)5),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
return _su.MeasureMultilineTextHeight((android.widget.TextView)(_lb.getObject()),BA.ObjectToCharSequence("06:00\n-\n18:00"));
}
/**
 * Returns the lowest bottom edge among the panel's direct children, or 0 for an empty panel, so
 * the panel's own height plays no part. For example, children spanning 0 to 40 and 35 to 90 give
 * 90.
 */
public static int  _getpanelcontentheight(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pan) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _i = 0;
int _maxheight = 0;
int _bottom = 0;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_i = 0;
_maxheight = 0;
_bottom = 0;
{
final int step = 1;
final int limit = (int) (_pan.getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_v = _pan.GetView(_i);
_bottom = (int) (_v.getTop()+_v.getHeight());
_maxheight = (int) (anywheresoftware.b4a.keywords.Common.Max(_maxheight,_bottom));
 }
};
return _maxheight;
}
/**
 * Maps a layout size to a variant code. The exact sizes (width x height) 1280x800, 800x1280,
 * 800x480 and 480x800 give 6, 5, 4 and 3. Any other landscape size gives 2, and everything else,
 * square included, gives 1. The exact checks run first, so 1280x800 gives 6 rather than 2. For
 * example, 1280x720 gives 2 and 720x1280 gives 1.
 */
public static int  _getlayoutvariant(BA _ba,anywheresoftware.b4a.keywords.LayoutValues _lv) throws Exception{
int _variantcode = 0;
_variantcode = 0;
if (_lv.Height==800 && _lv.Width==1280) { 
_variantcode = (int) (6);
 }else if(_lv.Height==1280 && _lv.Width==800) { 
_variantcode = (int) (5);
 }else if(_lv.Height==480 && _lv.Width==800) { 
_variantcode = (int) (4);
 }else if(_lv.Height==800 && _lv.Width==480) { 
_variantcode = (int) (3);
 }else if(_lv.Width>_lv.Height) { 
_variantcode = (int) (2);
 }else {
_variantcode = (int) (1);
 };
mostCurrent.utilModule._loginfo(_ba,"Current variant: "+BA.NumberToString(_variantcode));
return _variantcode;
}
/**
 * Bottom edge: the top plus the height, both as the view wrapper reports them.
 */
public static int  _getviewbottom(BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
return (int) (_view.getTop()+_view.getHeight());
}
/**
 * Builds a horizontal span from l to r: Left = l and Width = r - l, so l = 102 and r = 180 give
 * Width 78. An r below l gives a negative width. Top and Height stay as Initialize sets them.
 */
public static storage._dimension  _createhorizontaldimension(BA _ba,int _l,int _r) throws Exception{
storage._dimension _dim = null;
_dim = new storage._dimension();
_dim.Initialize();
_dim.Left = _l;
_dim.Width = (int) (_r-_l);
return _dim;
}
/**
 * Right edge: the left plus the width, both as the view wrapper reports them.
 */
public static int  _getviewright(BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _v) throws Exception{
return (int) (_v.getLeft()+_v.getWidth());
}
/**
 * Vertical counterpart: Top = t and Height = b - t. Left and Width stay as Initialize sets them.
 */
public static storage._dimension  _createverticaldimension(BA _ba,int _t,int _b) throws Exception{
storage._dimension _dim = null;
_dim = new storage._dimension();
_dim.Initialize();
_dim.Top = _t;
_dim.Height = (int) (_b-_t);
return _dim;
}
/**
 * Looks the city up by its id, converted to a string for the storage lookup, and makes it the
 * current city. Returns an empty string.
 */
public static String  _setcitybyid(BA _ba,int _id) throws Exception{
storage._city _si = null;
_si = new storage._city();
_si = mostCurrent.storageModule._getcity(_ba,BA.NumberToString(_id));
mostCurrent.storageModule._setcurrentcity(_ba,_si);
return "";
}
/**
 * Holds no globals and returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Sets all four paddings to zero and turns off the extra font padding, so the view's box fits its
 * text. setIncludeFontPadding is a TextView method, so the target must wrap a TextView such as a
 * label.
 */
public static String  _clearviewpadding(BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _target) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = (Object)(_target.getObject());
_r.RunMethod4("setPadding",new Object[]{(Object)(0),(Object)(0),(Object)(0),(Object)(0)},new String[]{"java.lang.int","java.lang.int","java.lang.int","java.lang.int"});
_r.RunMethod4("setIncludeFontPadding",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.False)},new String[]{"java.lang.boolean"});
return "";
}
/**
 * Installs a draw filter on the Android canvas inside a CanvasWrapper. Reflection reads the
 * wrapper's canvas field, and a PaintFlagsDrawFilter with clear bits 0 and set bits _value becomes
 * its draw filter. Every later draw on that canvas then gets the flags in _value added. Because
 * nothing is cleared, a value of 0 leaves paints unchanged, and the filter cannot remove a flag a
 * paint already has.
 */
public static String  _setantialias(BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper _target,int _value) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object _androidcanvas = null;
Object _df = null;
mostCurrent.utilModule._logtrace(_ba,"UIUtils.SetAntiAlias: "+BA.NumberToString(_value));
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_androidcanvas = new Object();
_r.Target = (Object)(_target);
_androidcanvas = _r.GetField("canvas");
_df = new Object();
_df = _r.CreateObject2("android.graphics.PaintFlagsDrawFilter",new Object[]{(Object)(0),(Object)(_value)},new String[]{"java.lang.int","java.lang.int"});
_r.Target = _androidcanvas;
_r.RunMethod4("setDrawFilter",new Object[]{_df},new String[]{"android.graphics.DrawFilter"});
return "";
}
/**
 * Sets the text of a named view in a widget's RemoteViews. The two-slot argument arrays are
 * reused. First they hold the process BA and the view name for getIdForView; then the id replaces
 * slot 0 and the text replaces slot 1 for setTextViewText. The id lookup must run before those
 * slots are overwritten, and checkNull runs before the current field is read.
 */
public static String  _setwidgettext(BA _ba,String _viewname,anywheresoftware.b4a.objects.RemoteViewsWrapper _rv,anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _value) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object[] _args = null;
String[] _types = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_args = new Object[(int) (2)];
{
int length = _args.length;
for (int i = 0;i < length;i++) {
_args[i] = new Object();
}
};
_types = new String[(int) (2)];
java.util.Arrays.fill(_types,"");
// look up the view id in the widget's RemoteViews, then call the setter on the current RemoteViews
_r.Target = (Object)(_rv);
// The view name is resolved against the process named Widget4x1, which is fixed here.
// _setwidgetimage takes the process name as a parameter instead.
_args[(int) (0)] = (Object)(_r.GetProcessBA("Widget4x1"));
_types[(int) (0)] = "anywheresoftware.b4a.BA";
_args[(int) (1)] = (Object)(_viewname);
_types[(int) (1)] = "java.lang.String";
_args[(int) (0)] = (Object)(_r.RunMethod4("getIdForView",_args,_types));
_types[(int) (0)] = "java.lang.int";
// The rich string's underlying object is declared as a CharSequence to match the setTextViewText
// signature.
_args[(int) (1)] = (Object)(_value.getObject());
_types[(int) (1)] = "java.lang.CharSequence";
_r.RunMethod("checkNull");
_r.Target = _r.GetField("current");
_r.RunMethod4("setTextViewText",_args,_types);
return "";
}
/**
 * Follows the same lookup-then-set sequence as _setwidgettext, with two differences. The process
 * BA is looked up by the name in _ba2, and the image is set with setImageViewUri using the URI the
 * storage module gives for _filename. The widget then loads the picture from that URI rather than
 * receiving a bitmap.
 */
public static String  _setwidgetimage(BA _ba,String _ba2,String _viewname,anywheresoftware.b4a.objects.RemoteViewsWrapper _rv,String _filename) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object[] _args = null;
String[] _types = null;
Object _uri = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_args = new Object[(int) (2)];
{
int length = _args.length;
for (int i = 0;i < length;i++) {
_args[i] = new Object();
}
};
_types = new String[(int) (2)];
java.util.Arrays.fill(_types,"");
_uri = new Object();
_uri = (Object)(mostCurrent.storageModule.getWeatherIconUri(_ba,_filename));
_r.Target = (Object)(_rv);
_args[(int) (0)] = (Object)(_r.GetProcessBA(_ba2));
_types[(int) (0)] = "anywheresoftware.b4a.BA";
_args[(int) (1)] = (Object)(_viewname);
_types[(int) (1)] = "java.lang.String";
_args[(int) (0)] = (Object)(_r.RunMethod4("getIdForView",_args,_types));
_types[(int) (0)] = "java.lang.int";
_args[(int) (1)] = _uri;
_types[(int) (1)] = "android.net.Uri";
_r.RunMethod("checkNull");
_r.Target = _r.GetField("current");
_r.RunMethod4("setImageViewUri",_args,_types);
return "";
}
/**
 * Gives a ListView a solid divider of _color that is _height pixels tall. setDividerHeight must
 * follow setDivider, because ListView.setDivider resets the divider height from the new drawable.
 * The height is passed as text and converted to an int by RunMethod2.
 */
public static String  _setlistdivider(BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _lv,int _color,int _height) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clr = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = (Object)(_lv.getObject());
_clr = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_clr.Initialize(_color,(int) (0));
_r.RunMethod4("setDivider",new Object[]{_clr.getObject()},new String[]{"android.graphics.drawable.Drawable"});
_r.RunMethod2("setDividerHeight",BA.NumberToString(_height),"java.lang.int");
return "";
}
/**
 * Sets a view's background to the drawable resource with the given name. The lookup works like
 * _getdrawableresource, except that the package name is read from BA's static packageName field.
 * The name must match a field of the app's R$drawable class.
 */
public static String  _setviewbackgroundbyname(BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _v,String _name) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _resid = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_resid = (int) (BA.ObjectToNumber(_r.GetStaticField(BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"))+".R$drawable",_name)));
_r.Target = _r.GetContext(_ba.processBA != null ? _ba.processBA : _ba);
_r.Target = _r.RunMethod("getResources");
_v.setBackground((android.graphics.drawable.Drawable)(_r.RunMethod2("getDrawable",BA.NumberToString(_resid),"java.lang.int")));
return "";
}
/**
 * Marks one image view of a panel as selected: the child at index _viewtoset gets _bmpon and every
 * other ImageView child gets _bmpoff. The index counts all children, and children that are not
 * image views are skipped but still counted. An index out of range leaves every image view showing
 * _bmpoff. For example, in a four-tile panel from _createtiledpanel, index 2 selects the third
 * tile.
 */
public static String  _swappanelbitmaps(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pan,int _viewtoset,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpon,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpoff) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
int _i = 0;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
{
final int step = 1;
final int limit = (int) (_pan.getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_v = _pan.GetView(_i);
if (_v.getObjectOrNull() instanceof android.widget.ImageView) { 
// One wrapper is rebound to each image view in turn instead of creating a new one per child.
_iv.setObject((android.widget.ImageView)(_v.getObject()));
if (_i==_viewtoset) { 
_iv.setBitmap((android.graphics.Bitmap)(_bmpon.getObject()));
 }else {
_iv.setBitmap((android.graphics.Bitmap)(_bmpoff.getObject()));
 };
 };
 }
};
return "";
}
/**
 * Changes the alpha of a named view in the Widget4x1 RemoteViews on SDK 8 and later, and only logs
 * on older versions. The view id is looked up as in _setwidgettext and converted to an int. It is
 * then passed with the current RemoteViews to Util.SetRvAlpha, and checkNull runs before that
 * field is read.
 */
public static String  _setwidgetalpha(BA _ba,String _viewname,anywheresoftware.b4a.objects.RemoteViewsWrapper _rv,int _alpha) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object[] _args = null;
String[] _types = null;
de.qualalor.util.Util _alphasetter = null;
anywheresoftware.b4a.phone.Phone _p = null;
int _viewid = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_args = new Object[(int) (2)];
{
int length = _args.length;
for (int i = 0;i < length;i++) {
_args[i] = new Object();
}
};
_types = new String[(int) (2)];
java.util.Arrays.fill(_types,"");
_alphasetter = new de.qualalor.util.Util();
_p = new anywheresoftware.b4a.phone.Phone();
if (_p.getSdkVersion()>=8) { 
_r.Target = (Object)(_rv);
_args[(int) (0)] = (Object)(_r.GetProcessBA("Widget4x1"));
_types[(int) (0)] = "anywheresoftware.b4a.BA";
_args[(int) (1)] = (Object)(_viewname);
_types[(int) (1)] = "java.lang.String";
_viewid = (int) (BA.ObjectToNumber(_r.RunMethod4("getIdForView",_args,_types)));
_r.RunMethod("checkNull");
_alphasetter.SetRvAlpha(_viewid,(android.widget.RemoteViews)(_r.GetField("current")),_alpha);
 }else {
mostCurrent.utilModule._loginfo(_ba,"OS version too low, unable to set alpha");
 };
return "";
}
/**
 * On SDK 8 and later, sets a widget image by URI through _setwidgetimage. On older versions it
 * loads the icon scaled to _width x _height and sets the bitmap directly, so the size arguments
 * matter only there. That direct path uses processBA when the given BA has one.
 */
public static String  _setwidgetimagecompat(BA _ba,String _ba2,String _viewname,anywheresoftware.b4a.objects.RemoteViewsWrapper _rv,String _filename,int _width,int _height) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
_p = new anywheresoftware.b4a.phone.Phone();
if (_p.getSdkVersion()>=8) { 
_setwidgetimage(_ba,_ba2,_viewname,_rv,_filename);
 }else {
_rv.SetImage(_ba.processBA == null ? _ba : _ba.processBA,_viewname,(android.graphics.Bitmap)(mostCurrent.storageModule._loadscaledicon(_ba,_filename,_width,_height).getObject()));
 };
return "";
}
/**
 * Calls setVisible with the view id and _value on the current Widget4x1 RemoteViews, after the
 * same id lookup as _setwidgettext. _value is passed through as an int without checks.
 */
public static String  _setwidgetvisible(BA _ba,String _viewname,anywheresoftware.b4a.objects.RemoteViewsWrapper _rv,int _value) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object[] _args = null;
String[] _types = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_args = new Object[(int) (2)];
{
int length = _args.length;
for (int i = 0;i < length;i++) {
_args[i] = new Object();
}
};
_types = new String[(int) (2)];
java.util.Arrays.fill(_types,"");
_r.Target = (Object)(_rv);
_args[(int) (0)] = (Object)(_r.GetProcessBA("Widget4x1"));
_types[(int) (0)] = "anywheresoftware.b4a.BA";
_args[(int) (1)] = (Object)(_viewname);
_types[(int) (1)] = "java.lang.String";
_args[(int) (0)] = (Object)(_r.RunMethod4("getIdForView",_args,_types));
_types[(int) (0)] = "java.lang.int";
_args[(int) (1)] = (Object)(_value);
_types[(int) (1)] = "java.lang.int";
_r.RunMethod("checkNull");
_r.Target = _r.GetField("current");
_r.RunMethod4("setVisible",_args,_types);
return "";
}
/**
 * Fills a panel built by _createdaypanel from a day record. It walks the direct children, skips
 * untagged ones such as the captions and the background, and dispatches on the tag's position
 * among the six day-panel tags. Any other tag is ignored. The icon is loaded scaled to the image
 * view's width and height as given when it was added. Text fields are copied as they are.
 */
public static String  _applydaypaneldata(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pan,storage._daypaneldata _dpd) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
int _i = 0;
Object _t = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
_i = 0;
{
final int step = 1;
final int limit = (int) (_pan.getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_v = _pan.GetView(_i);
if (_v.getTag()!= null) { 
_t = _v.getTag();
// switchObjectToInt compares the tag with each constant in turn and yields the position of the
// first equal one. If none is equal, the result matches no case and the default branch ignores the
// view.
switch (BA.switchObjectToInt(_t,mostCurrent.constants._daypanel_tag_icon,mostCurrent.constants._daypanel_tag_wtag,mostCurrent.constants._daypanel_tag_date,mostCurrent.constants._daypanel_tag_hightemp,mostCurrent.constants._daypanel_tag_lowtemp,mostCurrent.constants._daypanel_tag_rain)) {
case 0:
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.setObject((android.widget.ImageView)(_v.getObject()));
_iv.setBitmap((android.graphics.Bitmap)(mostCurrent.storageModule._loadscaledicon(_ba,_dpd.Icon,_iv.getWidth(),_iv.getHeight()).getObject()));
 break;
case 1:
// One label wrapper is rebound to each text view, and the tag alone decides which field of the
// record goes in.
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_dpd.WTag));
 break;
case 2:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_dpd.DateString));
 break;
case 3:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_dpd.High));
 break;
case 4:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_dpd.Low));
 break;
case 5:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_dpd.Rain));
 break;
default:
 break;
}
;
 };
 }
};
return "";
}
/**
 * Walks the children the same way as _applydaypaneldata, for rows from _createentrypanel. The
 * icon, valid-time, temperature, feels-like, rain and wind tags map to the record's fields. Rows
 * built by _createentrypanel contain no view with the feels-like tag, so Feels is not written to
 * them.
 */
public static String  _applyentrypaneldata(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pan,storage._entrypaneldata _epd) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
int _i = 0;
Object _t = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
_i = 0;
{
final int step = 1;
final int limit = (int) (_pan.getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_v = _pan.GetView(_i);
if (_v.getTag()!= null) { 
_t = _v.getTag();
switch (BA.switchObjectToInt(_t,mostCurrent.constants._entrypanel_tag_icon,mostCurrent.constants._entrypanel_tag_valid,mostCurrent.constants._entrypanel_tag_temp,mostCurrent.constants._entrypanel_tag_feelslike,mostCurrent.constants._entrypanel_tag_rain,mostCurrent.constants._entrypanel_tag_wind)) {
case 0:
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.setObject((android.widget.ImageView)(_v.getObject()));
_iv.setBitmap((android.graphics.Bitmap)(mostCurrent.storageModule._loadscaledicon(_ba,_epd.Icon,_iv.getWidth(),_iv.getHeight()).getObject()));
 break;
case 1:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_epd.ValidAt));
 break;
case 2:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_epd.Temp));
 break;
case 3:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_epd.Feels));
 break;
case 4:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_epd.Rain));
 break;
case 5:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_epd.Wind));
 break;
default:
 break;
}
;
 };
 }
};
return "";
}
/**
 * Fills a row from _createiconpreviewentry. The day and night icons are loaded scaled to their
 * views' sizes, the text label gets the record's Text, and other children are skipped.
 */
public static String  _applyiconpreviewdata(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pan,storage._iconpreviewdata _ipd) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
int _i = 0;
Object _t = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
_i = 0;
{
final int step = 1;
final int limit = (int) (_pan.getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_v = _pan.GetView(_i);
if (_v.getTag()!= null) { 
_t = _v.getTag();
switch (BA.switchObjectToInt(_t,mostCurrent.constants._iconpreviewentry_tag_dayicon,mostCurrent.constants._iconpreviewentry_tag_nighticon,mostCurrent.constants._iconpreviewentry_tag_text)) {
case 0:
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.setObject((android.widget.ImageView)(_v.getObject()));
_iv.setBitmap((android.graphics.Bitmap)(mostCurrent.storageModule._loadscaledicon(_ba,_ipd.DayIcon,_iv.getWidth(),_iv.getHeight()).getObject()));
 break;
case 1:
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.setObject((android.widget.ImageView)(_v.getObject()));
_iv.setBitmap((android.graphics.Bitmap)(mostCurrent.storageModule._loadscaledicon(_ba,_ipd.NightIcon,_iv.getWidth(),_iv.getHeight()).getObject()));
 break;
case 2:
_lb.setObject((android.widget.TextView)(_v.getObject()));
_lb.setText(BA.ObjectToCharSequence(_ipd.Text));
 break;
default:
 break;
}
;
 };
 }
};
return "";
}
/**
 * Record pairing a panel with a width and a height. Initialize marks it initialized, gives it a
 * new panel wrapper and sets both sizes to 0. toString formats the fields through BA.TypeToString.
 */
public static class _panelwithdimension{
public int Height;
public boolean IsInitialized;
public anywheresoftware.b4a.objects.PanelWrapper Pan;
public int Width;
public void Initialize() {
IsInitialized = true;
Pan = new anywheresoftware.b4a.objects.PanelWrapper();
Width = 0;
Height = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
