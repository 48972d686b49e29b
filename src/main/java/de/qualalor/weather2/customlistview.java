// Own class customlistview (B4A CustomListView, with the maker's member names): a ScrollView holding an absolute
// panel in which the item panels are stacked top to bottom at full width. Each function is written once; the other
// names the callers use for it delegate to it.
package de.qualalor.weather2;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", de.qualalor.weather2.customlistview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public BALayout _items = null;
public Object _callback = null;
public String _eventname = "";
public Object _pageindex = null;
public String  _class_globals() throws Exception{
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_items = null;
_callback = null;
_eventname = "";
_pageindex = 0;
return "";
}
public String  _initialize(BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
_sv.setObject(new android.widget.ScrollView(ba.context));
_items = new BALayout(ba.context);
_sv.getObject().addView(_items, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
return "";
}
// number of items
public int  _getsize() throws Exception{
return _items.getChildCount();
}
// appends the panel as the last item, height pixels high
public String  _additem(anywheresoftware.b4a.objects.PanelWrapper _pnl,int _height,Object _value,boolean _b) throws Exception{
_items.addView(_pnl.getObject(), new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, _height));
_refresh();
return "";
}
// the panel of item index
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((ViewGroup) _items.getChildAt(_index));
return _p;
}
public String  _removeat(int _index) throws Exception{
_items.removeViewAt(_index);
_refresh();
return "";
}
// the root view that the page adds
public anywheresoftware.b4a.objects.ScrollViewWrapper  _getview() throws Exception{
return _sv;
}
// stacks the items again after their heights changed
public String  _refresh() throws Exception{
int _top = 0;
for (int _i = 0; _i < _items.getChildCount(); _i++) {
BALayout.LayoutParams _lp = (BALayout.LayoutParams) _items.getChildAt(_i).getLayoutParams();
_lp.left = 0;
_lp.top = _top;
_top += Math.max(0, _lp.height);
}
_items.setMinimumHeight(_top);
_items.requestLayout();
return "";
}
public String  Clear() throws Exception{
_items.removeAllViews();
_refresh();
return "";
}
// scrolls so that item index is at the top (after the pending layout if the items were just changed)
public String  ScrollTo(int _index) throws Exception{
final int _top = ((BALayout.LayoutParams) _items.getChildAt(_index).getLayoutParams()).top;
final android.widget.ScrollView _view = _sv.getObject();
_view.scrollTo(0, _top);
if (_items.getHeight() != _items.getMinimumHeight()) {
_items.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
@Override
public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
_items.removeOnLayoutChangeListener(this);
_view.scrollTo(0, _top);
}
});
}
return "";
}
public int  getScrollPosition() throws Exception{
return _sv.getObject().getScrollY();
}
// the names the callers use for the functions above
public int  getCount() throws Exception{ return _getsize(); }
public int  getEntryCount() throws Exception{ return _getsize(); }
public int  getItemCount() throws Exception{ return _getsize(); }
public String  addPanel(anywheresoftware.b4a.objects.PanelWrapper _pnl,int _height,Object _value,boolean _b) throws Exception{ return _additem(_pnl, _height, _value, _b); }
public anywheresoftware.b4a.objects.PanelWrapper  GetPanel(int _index) throws Exception{ return _getpanel(_index); }
public anywheresoftware.b4a.objects.PanelWrapper  getEntryPanel(int _index) throws Exception{ return _getpanel(_index); }
public anywheresoftware.b4a.objects.PanelWrapper  _getpreviewpanel(int _index) throws Exception{ return _getpanel(_index); }
public String  RemoveAt(int _index) throws Exception{ return _removeat(_index); }
public String  removeEntryAt(int _index) throws Exception{ return _removeat(_index); }
public anywheresoftware.b4a.objects.ScrollViewWrapper  getView() throws Exception{ return _getview(); }
public anywheresoftware.b4a.objects.ScrollViewWrapper  getListView() throws Exception{ return _getview(); }
public String  _updatelayout() throws Exception{ return _refresh(); }
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
