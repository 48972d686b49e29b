/*
 * Sizes a toolbar by screen size and orientation, then fits the main content panel under it to
 * fill the rest of the parent. The toolbar's height must be set first, because the panel's top and
 * height are read back from it.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_laybase  {

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Screens under 6.5 get 48 in landscape or 56 in portrait; larger screens get 64, each times
// scale.
if (LayoutBuilder.getScreenSize()<6.5) {
 if (BA.ObjectToBoolean(String.valueOf(!LayoutBuilder.isPortrait()))) { 
views.get("toolbar").vw.setHeight((int) ((48d * scale)));
} else {
views.get("toolbar").vw.setHeight((int) ((56d * scale)));
}
} else {
views.get("toolbar").vw.setHeight((int) ((64d * scale)));
}
// With scale 2 in portrait on a small screen and the toolbar at top 0, the panel starts at 112 and
// its height is height minus 112.
views.get("pmaincontent").vw.setTop((int) (views.get("toolbar").vw.getTop()+(views.get("toolbar").vw.getHeight())));
views.get("pmaincontent").vw.setHeight((int) ((((1d * height)) - ((views.get("toolbar").vw.getTop()+(views.get("toolbar").vw.getHeight()))))));
// Width minus width is 0, and the width works out to the full parent width.
views.get("pmaincontent").vw.setLeft((int) (((1d * width)) - ((1d * width))));
views.get("pmaincontent").vw.setWidth((int) (((1d * width)) - (((1d * width)) - ((1d * width)))));

}
}
