/*
 * Holds two layout scripts for one screen, one named for a 320x480 variant and one general. The
 * 320x480 one hides pcontent2. The general one hides pnotify and places pad.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layforecast  {

public static void LS_320x480_1(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("pcontent2").vw.setVisible(BA.parseBoolean("false"));

}public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("pnotify").vw.setVisible(BA.parseBoolean("false"));
// Pad is 320 by 50 times scale; with width 720 and scale 2 it is 640 wide, and its left is 360
// minus 320, which is 40, so it is centred.
views.get("pad").vw.setWidth((int) (320d * scale));
views.get("pad").vw.setHeight((int) (50d * scale));
views.get("pad").vw.setLeft((int) (((0.5d * width)) - ((views.get("pad").vw.getWidth() / 2))));
// A top equal to the parent height puts pad's top edge at the parent's bottom edge.
views.get("pad").vw.setTop((int) (1d * height));

}
}
