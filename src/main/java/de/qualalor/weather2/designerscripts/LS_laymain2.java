/*
 * Chooses a height for pad by screen size and orientation, puts pad at the parent's bottom edge at
 * full width, and makes pcontent1 fill the whole parent.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_laymain2  {

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
String _adheight;
// Screens under 6.5 use 38 in landscape or 50 in portrait; larger screens use 90, each times
// scale, so scale 2 in portrait gives 100.
if (LayoutBuilder.getScreenSize()<6.5) {
 if (BA.ObjectToBoolean(String.valueOf(!LayoutBuilder.isPortrait()))) { 
_adheight = BA.NumberToString(38d * scale);
} else {
_adheight = BA.NumberToString(50d * scale);
}
} else {
_adheight = BA.NumberToString(90d * scale);
}
views.get("pad").vw.setHeight((int) (Double.parseDouble(_adheight)));
// Setting the top to the parent height puts pad's top edge at the parent's bottom edge, so it
// starts outside the visible area.
views.get("pad").vw.setTop((int) (1d * height));
views.get("pad").vw.setWidth((int) (1d * width));
// Every expression here reduces to a top and left of 0 and the full height and width.
views.get("pcontent1").vw.setTop((int) (((1d * height)) - ((1d * height))));
views.get("pcontent1").vw.setHeight((int) (((1d * height)) - (((1d * height)) - ((1d * height)))));
views.get("pcontent1").vw.setLeft((int) (((1d * width)) - ((1d * width))));
views.get("pcontent1").vw.setWidth((int) (((1d * width)) - (((1d * width)) - ((1d * width)))));

}
}
