{"views":[
 {"name":"toolbar", "type":"de.qualalor.objects.appcompat.ACToolbarLightWrapper", "parent":"", "left":0, "top":0, "width":"100%x", "height":56, "event":"toolbar"},
 {"name":"pcontent", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"", "left":0, "top":56, "width":"100%x", "height":"100%y"}
]}
