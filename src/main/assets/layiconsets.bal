{"views":[
 {"name":"spiconset", "type":"anywheresoftware.b4a.objects.SpinnerWrapper", "parent":"", "left":0, "top":5, "width":"100%x", "height":48, "event":"spiconset"},
 {"name":"pcontent1", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"", "left":0, "top":58, "width":"100%x", "height":"100%y", "bottom":0}
]}
