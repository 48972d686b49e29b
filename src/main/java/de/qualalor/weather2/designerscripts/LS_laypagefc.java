/*
 * Lays out a two-column page of views for the current screen size. The left half holds one image,
 * three stacked labels and several icon-and-label rows; the right half mirrors them against the
 * right edge. Two margins are first derived from the screen size. Each view's left, top and width
 * are then set from those margins, the mid-screen line and views already moved. Because positions
 * are read back from views placed earlier, statement order is a dependency chain: moving a line
 * above a view it reads makes it use that view's position from before this layout pass.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

/**
 * Holds only the static layout routine and keeps no state between calls.
 */
public class LS_laypagefc {

/**
 * Receives the views keyed by name, the pixel size of the area and the display scale. Every name
 * used below must be in the map, because each get result is dereferenced directly. Heights are set
 * only for the two top images; all other heights are read as the views already have them.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
// Sets the LayoutBuilder scale rate before any size is computed.
LayoutBuilder.setScaleRate(0.3);
		double hc,byevar,xevar,yevar,chc;
		
		// relative size of the screen compared to a 320x480 reference
		hc = (1d*width+1d*height)/(320d*scale+480d*scale)-1;
		byevar = Double.parseDouble("0.8");
		// Damps the size ratio by 0.8 and shifts it back around 1. For example, width 480, height
		// 800 and scale 1 give hc = 1280/800 - 1 = 0.6, so chc = 0.6*0.8 + 1 = 1.48.
		chc = Double.parseDouble(BA.NumberToString(hc))*byevar+1;
		// Every screen except a landscape one reported larger than 6 takes the small equal
		// margins.
		if (!((1d*width>1d*height && LayoutBuilder.getScreenSize()>6d))) {
		// With chc 1.48 and scale 1, both margins are 7.4, which becomes 7 when cast to int for a
		// position.
		xevar = 5d*scale*Double.parseDouble(BA.NumberToString(chc));
		yevar = 5d*scale*Double.parseDouble(BA.NumberToString(chc));
		}
		else {
		// Large landscape screens get a wide horizontal margin and a smaller row gap, for example
		// 44.4 and 14.8 with chc 1.48 and scale 1.
		xevar = 30d*scale*Double.parseDouble(BA.NumberToString(chc));
		yevar = 10d*scale*Double.parseDouble(BA.NumberToString(chc));
		}
		// The left image sits xevar from both the left and top edges; xevar is also used for its
		// top.
		views.get("imghigh").vw.setLeft((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("imghigh").vw.setTop((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("imghigh").vw.setWidth((int)(96d*scale));
		views.get("imghigh").vw.setHeight((int)(96d*scale));
		// Right-aligns the image by subtracting its width from the right margin line, reading the
		// width the view has before the resize just below.
		views.get("imglow").vw.setLeft((int)(1d*width-Double.parseDouble(BA.NumberToString(xevar)) - (views.get("imglow").vw.getWidth())));
		views.get("imglow").vw.setTop((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("imglow").vw.setWidth((int)(96d*scale));
		views.get("imglow").vw.setHeight((int)(96d*scale));
		// The label fills the gap from the image's right edge to mid-screen: image at 7 and 96
		// wide on a 480-wide screen gives left 103 and width 240 - 103 = 137.
		views.get("lhighbp").vw.setLeft((views.get("imghigh").vw.getLeft())+(views.get("imghigh").vw.getWidth()));
		views.get("lhighbp").vw.setWidth((int)(1d*width/2d-((views.get("imghigh").vw.getLeft())+(views.get("imghigh").vw.getWidth()))));
		views.get("lhighbp").vw.setTop((views.get("imghigh").vw.getTop()));
		// Each label's top is the bottom of the one above, so the three labels stack with no gap,
		// using their own heights.
		views.get("ltemphigh").vw.setTop((views.get("lhighbp").vw.getTop())+(views.get("lhighbp").vw.getHeight()));
		views.get("ltemphigh").vw.setLeft((views.get("imghigh").vw.getLeft())+(views.get("imghigh").vw.getWidth()));
		views.get("ltemphigh").vw.setWidth((int)(1d*width/2d-((views.get("imghigh").vw.getLeft())+(views.get("imghigh").vw.getWidth()))));
		views.get("lfeelshigh").vw.setTop((views.get("ltemphigh").vw.getTop())+(views.get("ltemphigh").vw.getHeight()));
		views.get("lfeelshigh").vw.setLeft((views.get("imghigh").vw.getLeft())+(views.get("imghigh").vw.getWidth()));
		views.get("lfeelshigh").vw.setWidth((int)(1d*width/2d-((views.get("imghigh").vw.getLeft())+(views.get("imghigh").vw.getWidth()))));
		// Right-column labels span from mid-screen to the left edge of the right image.
		views.get("llowbp").vw.setLeft((int)(1d*width/2d));
		views.get("llowbp").vw.setWidth((int)((views.get("imglow").vw.getLeft())-1d*width/2d));
		views.get("llowbp").vw.setTop((views.get("imglow").vw.getTop()));
		views.get("ltemplow").vw.setTop((views.get("llowbp").vw.getTop())+(views.get("llowbp").vw.getHeight()));
		views.get("ltemplow").vw.setLeft((int)(1d*width/2d));
		views.get("ltemplow").vw.setWidth((int)((views.get("imglow").vw.getLeft())-1d*width/2d));
		views.get("lfeelslow").vw.setTop((views.get("ltemplow").vw.getTop())+(views.get("ltemplow").vw.getHeight()));
		views.get("lfeelslow").vw.setLeft((int)(1d*width/2d));
		views.get("lfeelslow").vw.setWidth((int)((views.get("imglow").vw.getLeft())-1d*width/2d));
		// The day caption goes under the left image and spans from the margin to mid-screen.
		views.get("ldaytext").vw.setLeft((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("ldaytext").vw.setWidth((int)(1d*width/2d-Double.parseDouble(BA.NumberToString(xevar))));
		views.get("ldaytext").vw.setTop((views.get("imghigh").vw.getTop())+(views.get("imghigh").vw.getHeight()));
		views.get("lnighttext").vw.setLeft((int)(1d*width/2d));
		// The night caption spans from mid-screen to the right margin line, width - xevar.
		views.get("lnighttext").vw.setWidth((int)(1d*width-Double.parseDouble(BA.NumberToString(xevar))-1d*width/2d));
		views.get("lnighttext").vw.setTop((views.get("imglow").vw.getTop())+(views.get("imglow").vw.getHeight()));
		// Left rows share one pattern: icon at the left margin, then a label starting yevar after
		// the icon and ending at mid-screen.
		views.get("ivsunrise").vw.setTop((views.get("ldaytext").vw.getTop())+(views.get("ldaytext").vw.getHeight()));
		views.get("ivsunrise").vw.setLeft((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("lsunrise").vw.setTop((views.get("ivsunrise").vw.getTop()));
		views.get("lsunrise").vw.setLeft((int)(views.get("ivsunrise").vw.getLeft()+views.get("ivsunrise").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("lsunrise").vw.setWidth((int)(1d*width/2d-(views.get("ivsunrise").vw.getLeft()+views.get("ivsunrise").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar)))));
		// Right rows mirror this: the icon is right-aligned using its existing width, and the
		// label runs from mid-screen to yevar short of the icon.
		views.get("ivsunset").vw.setTop((views.get("lnighttext").vw.getTop())+(views.get("lnighttext").vw.getHeight()));
		views.get("ivsunset").vw.setLeft((int)(1d*width-Double.parseDouble(BA.NumberToString(xevar))-views.get("ivsunset").vw.getWidth()));
		views.get("lsunset").vw.setTop((views.get("ivsunset").vw.getTop()));
		views.get("lsunset").vw.setLeft((int)(1d*width/2d));
		views.get("lsunset").vw.setWidth((int)(views.get("ivsunset").vw.getLeft()-Double.parseDouble(BA.NumberToString(yevar))-1d*width/2d));
		// Each row after the first starts yevar below the bottom of the row above on the same
		// side.
		views.get("ivdayrain").vw.setTop((int)((views.get("ivsunrise").vw.getTop())+(views.get("ivsunrise").vw.getHeight())+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ivdayrain").vw.setLeft((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("ldayrain").vw.setTop((views.get("ivdayrain").vw.getTop()));
		views.get("ldayrain").vw.setLeft((int)(views.get("ivdayrain").vw.getLeft()+views.get("ivdayrain").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ldayrain").vw.setWidth((int)(1d*width/2d-(views.get("ivdayrain").vw.getLeft()+views.get("ivdayrain").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar)))));
		views.get("ivnightrain").vw.setTop((int)((views.get("ivsunset").vw.getTop())+(views.get("ivsunset").vw.getHeight())+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ivnightrain").vw.setLeft((int)(1d*width-Double.parseDouble(BA.NumberToString(xevar))-views.get("ivnightrain").vw.getWidth()));
		views.get("lnightrain").vw.setTop((views.get("ivnightrain").vw.getTop()));
		views.get("lnightrain").vw.setLeft((int)(1d*width/2d));
		views.get("lnightrain").vw.setWidth((int)(views.get("ivnightrain").vw.getLeft()-Double.parseDouble(BA.NumberToString(yevar))-1d*width/2d));
		// The wind label is placed before its icon because the icon's top is derived from the
		// label's top and height.
		views.get("ldaywind").vw.setTop((int)((views.get("ldayrain").vw.getTop())+(views.get("ldayrain").vw.getHeight())+Double.parseDouble(BA.NumberToString(yevar))));
		// Centres the icon vertically on the label; both halves use integer division, so odd
		// heights round down.
		views.get("ivdaywind").vw.setTop(((views.get("ldaywind").vw.getTop())+(views.get("ldaywind").vw.getHeight()/2))-(views.get("ivdaywind").vw.getHeight()/2));
		views.get("lnightwind").vw.setTop((int)((views.get("lnightrain").vw.getTop())+(views.get("lnightrain").vw.getHeight())+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ivnightwind").vw.setTop(((views.get("lnightwind").vw.getTop())+(views.get("lnightwind").vw.getHeight()/2))-(views.get("ivnightwind").vw.getHeight()/2));
		// Left positions are set after the tops; no top above depends on these lefts, so this
		// order is safe to keep.
		views.get("ivdaywind").vw.setLeft((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("ivnightwind").vw.setLeft((int)(1d*width-Double.parseDouble(BA.NumberToString(xevar))-views.get("ivnightwind").vw.getWidth()));
		views.get("ldaywind").vw.setLeft((int)(views.get("ivdaywind").vw.getLeft()+views.get("ivdaywind").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ldaywind").vw.setWidth((int)(1d*width/2d-(views.get("ivdaywind").vw.getLeft()+views.get("ivdaywind").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar)))));
		views.get("lnightwind").vw.setLeft((int)(1d*width/2d));
		views.get("lnightwind").vw.setWidth((int)(views.get("ivnightwind").vw.getLeft()-Double.parseDouble(BA.NumberToString(yevar))-1d*width/2d));
		// The humidity row is measured from the wind label's bottom, not the wind icon's.
		views.get("ivdayhumidity").vw.setTop((int)((views.get("ldaywind").vw.getTop())+(views.get("ldaywind").vw.getHeight())+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ivdayhumidity").vw.setLeft((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("ldayhumidity").vw.setTop((views.get("ivdayhumidity").vw.getTop()));
		views.get("ldayhumidity").vw.setLeft((int)(views.get("ivdayhumidity").vw.getLeft()+views.get("ivdayhumidity").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ldayhumidity").vw.setWidth((int)(1d*width/2d-(views.get("ivdayhumidity").vw.getLeft()+views.get("ivdayhumidity").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar)))));
		// The right humidity row follows the right wind label in the same way.
		views.get("ivnighthumidity").vw.setTop((int)((views.get("lnightwind").vw.getTop())+(views.get("lnightwind").vw.getHeight())+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ivnighthumidity").vw.setLeft((int)(1d*width-Double.parseDouble(BA.NumberToString(xevar))-views.get("ivnighthumidity").vw.getWidth()));
		views.get("lnighthumidity").vw.setTop((views.get("ivnighthumidity").vw.getTop()));
		views.get("lnighthumidity").vw.setLeft((int)(1d*width/2d));
		views.get("lnighthumidity").vw.setWidth((int)(views.get("ivnighthumidity").vw.getLeft()-Double.parseDouble(BA.NumberToString(yevar))-1d*width/2d));
		// Pressure rows continue the chain from the humidity labels.
		views.get("ivdaypressure").vw.setTop((int)((views.get("ldayhumidity").vw.getTop())+(views.get("ldayhumidity").vw.getHeight())+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ivdaypressure").vw.setLeft((int)(Double.parseDouble(BA.NumberToString(xevar))));
		views.get("ldaypressure").vw.setTop((views.get("ivdaypressure").vw.getTop()));
		views.get("ldaypressure").vw.setLeft((int)(views.get("ivdaypressure").vw.getLeft()+views.get("ivdaypressure").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ldaypressure").vw.setWidth((int)(1d*width/2d-(views.get("ivdaypressure").vw.getLeft()+views.get("ivdaypressure").vw.getWidth()+Double.parseDouble(BA.NumberToString(yevar)))));
		views.get("ivnightpressure").vw.setTop((int)((views.get("lnighthumidity").vw.getTop())+(views.get("lnighthumidity").vw.getHeight())+Double.parseDouble(BA.NumberToString(yevar))));
		views.get("ivnightpressure").vw.setLeft((int)(1d*width-Double.parseDouble(BA.NumberToString(xevar))-views.get("ivnightpressure").vw.getWidth()));
		views.get("lnightpressure").vw.setTop((views.get("ivnightpressure").vw.getTop()));
		views.get("lnightpressure").vw.setLeft((int)(1d*width/2d));
		views.get("lnightpressure").vw.setWidth((int)(views.get("ivnightpressure").vw.getLeft()-Double.parseDouble(BA.NumberToString(yevar))-1d*width/2d));
		// Places the bottom label so that its bottom edge ends xevar below the left pressure
		// label, by subtracting its own height from that line.
		views.get("lpagebottom").vw.setTop((int)((views.get("ldaypressure").vw.getTop())+(views.get("ldaypressure").vw.getHeight())+Double.parseDouble(BA.NumberToString(xevar))-(views.get("lpagebottom").vw.getHeight())));
	}
}
