/*
 * Lays out the views of a weather panel in absolute coordinates derived from the screen size and
 * scale. A single margin is computed once and reused as the edge inset and as every gap. Views are
 * placed from top to bottom, each after the views it is measured from, so the order of the
 * statements matters. Heights are only read here and never set.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_laymainheadcurrentpanel {

public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
// Scale factor relative to a 320x480 reference screen, damped by 0.8
String wd = BA.NumberToString(((1.000 * width) + (1.000 * height)) / (320.000 * scale + 480.000 * scale) - 1);
double dt = Double.parseDouble("0.8");
// When width+height equals 800*scale, wd is 0, fx is 1 and the margin is 5*scale. At twice that
// sum, wd is 1, fx is 1 + 1*0.8 = 1.8 and the margin is 9*scale. Below the reference sum, wd is
// negative and the margin shrinks.
String fx = BA.NumberToString((1.000 + (Double.parseDouble(wd) * dt)));
String xPos = BA.NumberToString((5.000 * scale * Double.parseDouble(fx)));
// yPos holds the same value as xPos and is also used below as the horizontal gap between an icon
// and its label.
String yPos = BA.NumberToString((5.000 * scale * Double.parseDouble(fx)));
// The heading spans the full width at the top, and its current height decides where the rows below
// start.
views.get("lheadtext").vw.setLeft((int)(0d + 0));
views.get("lheadtext").vw.setWidth((int)((1.000 * width) - (0d + 0)));
views.get("lheadtext").vw.setTop((int)(0d + 0));
// getWidth returns an int, so /2 truncates: a width of 320 and a view width of 101 give 160 - 50 =
// 110.
views.get("ltemperature").vw.setLeft((int)((0.500 * width) - (views.get("ltemperature").vw.getWidth()) / 2));
views.get("ltemperature").vw.setTop((views.get("lheadtext").vw.getTop()) + (views.get("lheadtext").vw.getHeight()));
views.get("ivicon").vw.setLeft((int)((0.500 * width) - (views.get("ivicon").vw.getWidth()) / 2));
// Subtracting the margin pulls the icon up so it overlaps the bottom of the temperature label by
// that amount.
views.get("ivicon").vw.setTop((int)((views.get("ltemperature").vw.getTop()) + (views.get("ltemperature").vw.getHeight()) - (Double.parseDouble(yPos))));
views.get("ivsunrise").vw.setTop((int)((views.get("lheadtext").vw.getTop()) + (views.get("lheadtext").vw.getHeight()) + (Double.parseDouble(yPos))));
views.get("ivsunrise").vw.setLeft((int)(Double.parseDouble(xPos)));
views.get("lsunrise").vw.setTop((views.get("ivsunrise").vw.getTop()));
views.get("lsunrise").vw.setLeft((int)((views.get("ivsunrise").vw.getLeft()) + (views.get("ivsunrise").vw.getWidth()) + (Double.parseDouble(yPos))));
// The label runs from the icon's right edge plus the gap to the horizontal centre. No lower bound
// is applied, so a narrow screen gives zero or negative width.
views.get("lsunrise").vw.setWidth((int)((0.500 * width) - ((views.get("ivsunrise").vw.getLeft()) + (views.get("ivsunrise").vw.getWidth()) + (Double.parseDouble(yPos)))));
views.get("ivsunset").vw.setTop((int)((views.get("lheadtext").vw.getTop()) + (views.get("lheadtext").vw.getHeight()) + (Double.parseDouble(yPos))));
views.get("ivsunset").vw.setLeft((int)(1.000 * width - (Double.parseDouble(xPos)) - (views.get("ivsunset").vw.getWidth())));
views.get("lsunset").vw.setTop((views.get("ivsunset").vw.getTop()));
views.get("lsunset").vw.setLeft((int)(0.500 * width));
views.get("lsunset").vw.setWidth((int)((views.get("ivsunset").vw.getLeft()) - (Double.parseDouble(yPos)) - (0.500 * width)));
// Left-column rows stack under lsunrise and right-column rows under lsunset, so the two columns
// advance independently.
views.get("lrain").vw.setTop((views.get("lsunrise").vw.getTop()) + (views.get("lsunrise").vw.getHeight()));
// Centres the icon vertically within its label's height, using integer halves.
views.get("ivrain").vw.setTop((int)((views.get("lrain").vw.getTop()) + ((views.get("lrain").vw.getHeight()) / 2 - (views.get("ivrain").vw.getHeight()) / 2)));
views.get("ivrain").vw.setLeft((int)(Double.parseDouble(xPos)));
views.get("lrain").vw.setLeft((int)((views.get("ivrain").vw.getLeft()) + (views.get("ivrain").vw.getWidth()) + (Double.parseDouble(yPos))));
// Left-column labels end at ivicon's left edge, which is why ivicon is placed before these rows.
views.get("lrain").vw.setWidth((int)((views.get("ivicon").vw.getLeft()) - ((views.get("ivrain").vw.getLeft()) + (views.get("ivrain").vw.getWidth()) + (Double.parseDouble(yPos)))));
views.get("lwind").vw.setTop((views.get("lsunset").vw.getTop()) + (views.get("lsunset").vw.getHeight()));
views.get("ivwind").vw.setTop((int)((views.get("lwind").vw.getTop()) + ((views.get("lwind").vw.getHeight()) / 2 - (views.get("ivwind").vw.getHeight()) / 2)));
views.get("ivwind").vw.setLeft((int)(1.000 * width - (Double.parseDouble(xPos)) - (views.get("ivwind").vw.getWidth())));
// Right-column labels start exactly at ivicon's right edge, with no gap, and end one gap before
// their own icon.
views.get("lwind").vw.setLeft((views.get("ivicon").vw.getLeft()) + (views.get("ivicon").vw.getWidth()));
views.get("lwind").vw.setWidth((int)(((views.get("ivwind").vw.getLeft()) - (Double.parseDouble(yPos))) - ((views.get("ivicon").vw.getLeft()) + (views.get("ivicon").vw.getWidth()))));
views.get("lpressure").vw.setTop((views.get("lrain").vw.getTop()) + (views.get("lrain").vw.getHeight()));
views.get("ivpressure").vw.setTop((views.get("lpressure").vw.getTop()));
views.get("ivpressure").vw.setLeft((int)(Double.parseDouble(xPos)));
views.get("lpressure").vw.setLeft((int)((views.get("ivpressure").vw.getLeft()) + (views.get("ivpressure").vw.getWidth()) + (Double.parseDouble(yPos))));
views.get("lpressure").vw.setWidth((int)((views.get("ivicon").vw.getLeft()) - ((views.get("ivpressure").vw.getLeft()) + (views.get("ivpressure").vw.getWidth()) + (Double.parseDouble(yPos)))));
views.get("lhumidity").vw.setTop((views.get("lwind").vw.getTop()) + (views.get("lwind").vw.getHeight()));
views.get("ivhumidity").vw.setTop((views.get("lhumidity").vw.getTop()));
views.get("ivhumidity").vw.setLeft((int)(1.000 * width - (Double.parseDouble(xPos)) - (views.get("ivhumidity").vw.getWidth())));
views.get("lhumidity").vw.setLeft((views.get("ivicon").vw.getLeft()) + (views.get("ivicon").vw.getWidth()));
views.get("lhumidity").vw.setWidth((int)(((views.get("ivhumidity").vw.getLeft()) - (Double.parseDouble(yPos))) - ((views.get("ivicon").vw.getLeft()) + (views.get("ivicon").vw.getWidth()))));
views.get("ltext").vw.setLeft((int)(0d + 0));
views.get("ltext").vw.setWidth((int)((1.000 * width) - (0d + 0)));
// The text is placed one margin below the pressure row, so only the left column's height decides
// where it goes.
views.get("ltext").vw.setTop((int)((views.get("lpressure").vw.getTop()) + (views.get("lpressure").vw.getHeight()) + (Double.parseDouble(yPos))));
views.get("lupdatetext").vw.setLeft((int)(Double.parseDouble(xPos)));
views.get("lupdatetext").vw.setWidth((int)(1.000 * width - (Double.parseDouble(xPos)) - (Double.parseDouble(xPos))));
views.get("lupdatetext").vw.setTop((views.get("ltext").vw.getTop()) + (views.get("ltext").vw.getHeight()));
// This last view marks the end of the content, one margin below the update text.
views.get("lpagebottom").vw.setTop((int)((views.get("lupdatetext").vw.getTop()) + (views.get("lupdatetext").vw.getHeight()) + (Double.parseDouble(yPos))));
}
}
