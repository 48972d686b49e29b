{"views":[
 {"name":"pheader", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"", "left":0, "top":0, "width":"100%x", "height":56},
 {"name":"cbautolocation", "type":"de.qualalor.objects.appcompat.ACSwitchCompatWrapper", "parent":"pheader", "left":16, "top":0, "width":"90%x", "height":56, "event":"cbautolocation", "textSize":16, "textColor":"#FFFFFFFF"},
 {"name":"lvcities", "type":"anywheresoftware.b4a.objects.ListViewWrapper", "parent":"", "left":0, "top":56, "width":"100%x", "height":"100%y", "event":"lvcities"}
]}
