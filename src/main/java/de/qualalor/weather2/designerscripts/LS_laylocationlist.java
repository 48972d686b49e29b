/*
 * Scales all views, then stretches the list across the full width, from just below the
 * auto-location control down to the parent's bottom.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_laylocationlist  {

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Scaling runs first, so the position read from cbautolocation below is its scaled one.
LayoutBuilder.scaleAll(views);
views.get("lvcities").vw.setLeft((int) (((1d * width)) - ((1d * width))));
views.get("lvcities").vw.setWidth((int) (((1d * width)) - (((1d * width)) - ((1d * width)))));
views.get("lvcities").vw.setTop((int) (views.get("cbautolocation").vw.getTop()+(views.get("cbautolocation").vw.getHeight())));
// With cbautolocation at top 0 and 100 high, the list starts at 100 and is height minus 100 tall.
views.get("lvcities").vw.setHeight((int) ((((1d * height)) - ((views.get("cbautolocation").vw.getTop()+(views.get("cbautolocation").vw.getHeight()))))));

}
}
