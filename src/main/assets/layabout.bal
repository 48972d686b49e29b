{"views":[
 {"name":"lappname", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"", "left":"5%x", "top":24, "width":"90%x", "height":40, "textSize":24, "gravity":"CENTER", "textColor":"#FFFFFFFF"},
 {"name":"lversion", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"", "left":"5%x", "top":68, "width":"90%x", "height":28, "textSize":16, "gravity":"CENTER", "textColor":"#FFBDBDBD"},
 {"name":"ldatasource", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"", "left":"5%x", "top":120, "width":"90%x", "height":120, "textSize":14, "gravity":"LEFT|TOP", "textColor":"#FFFFFFFF"}
]}
