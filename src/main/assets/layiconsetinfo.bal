{"views":[
 {"name":"ltext", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"", "left":0, "top":0, "width":"100%x", "height":100, "textSize":14, "gravity":"LEFT|TOP", "textColor":"#FFFFFFFF"}
]}
