{"views":[
 {"name":"pad", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"", "left":0, "top":"100%y", "width":"100%x", "height":50},
 {"name":"pcontent1", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"", "left":0, "top":0, "width":"100%x", "height":"100%y"},
 {"name":"pfragmentoverview", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"pcontent1", "left":0, "top":0, "width":"100%x", "height":"100%y", "right":0, "bottom":0},
 {"name":"pfragmentforecast", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"pcontent1", "left":0, "top":0, "width":"100%x", "height":"100%y", "right":0, "bottom":0, "visible":false},
 {"name":"pfragmenthourly", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"pcontent1", "left":0, "top":0, "width":"100%x", "height":"100%y", "right":0, "bottom":0, "visible":false},
 {"name":"pnotify", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"", "left":0, "top":0, "width":"100%x", "height":"100%y", "visible":false},
 {"name":"lmessage", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"pnotify", "left":0, "top":0, "width":"100%x", "height":"100%y", "text":"", "textSize":18, "gravity":"CENTER", "textColor":"#FFE0E0E0"}
]}
