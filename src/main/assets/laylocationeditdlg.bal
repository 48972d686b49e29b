{"views":[
 {"name":"pnlmain", "type":"anywheresoftware.b4a.objects.PanelWrapper", "parent":"", "left":0, "top":0, "width":"100%x", "height":400},
 {"name":"lname", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"pnlmain", "left":5, "top":5, "width":"35%x", "height":48, "textSize":14, "gravity":"LEFT|CENTER_VERTICAL", "textColor":"#FFFFFFFF"},
 {"name":"tname", "type":"de.qualalor.objects.appcompat.ACEditTextWrapper", "parent":"pnlmain", "left":"40%x", "top":5, "width":"58%x", "height":48, "textSize":14},
 {"name":"ldisplayname", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"pnlmain", "left":5, "top":58, "width":"35%x", "height":48, "textSize":14, "gravity":"LEFT|CENTER_VERTICAL", "textColor":"#FFFFFFFF"},
 {"name":"tdisplayname", "type":"de.qualalor.objects.appcompat.ACEditTextWrapper", "parent":"pnlmain", "left":"40%x", "top":58, "width":"58%x", "height":48, "textSize":14},
 {"name":"lcountryname", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"pnlmain", "left":5, "top":111, "width":"35%x", "height":48, "textSize":14, "gravity":"LEFT|CENTER_VERTICAL", "textColor":"#FFFFFFFF"},
 {"name":"tcountryname", "type":"de.qualalor.objects.appcompat.ACEditTextWrapper", "parent":"pnlmain", "left":"40%x", "top":111, "width":"58%x", "height":48, "textSize":14},
 {"name":"ltimezone", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"pnlmain", "left":5, "top":164, "width":"35%x", "height":48, "textSize":14, "gravity":"LEFT|CENTER_VERTICAL", "textColor":"#FFFFFFFF"},
 {"name":"sptimezone", "type":"anywheresoftware.b4a.objects.SpinnerWrapper", "parent":"pnlmain", "left":"40%x", "top":164, "width":"58%x", "height":48},
 {"name":"llatitude", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"pnlmain", "left":5, "top":217, "width":"35%x", "height":48, "textSize":14, "gravity":"LEFT|CENTER_VERTICAL", "textColor":"#FFFFFFFF"},
 {"name":"tlatitude", "type":"de.qualalor.objects.appcompat.ACEditTextWrapper", "parent":"pnlmain", "left":"40%x", "top":217, "width":"58%x", "height":48, "textSize":14},
 {"name":"llongitude", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"pnlmain", "left":5, "top":270, "width":"35%x", "height":48, "textSize":14, "gravity":"LEFT|CENTER_VERTICAL", "textColor":"#FFFFFFFF"},
 {"name":"tlongitude", "type":"de.qualalor.objects.appcompat.ACEditTextWrapper", "parent":"pnlmain", "left":"40%x", "top":270, "width":"58%x", "height":48, "textSize":14},
 {"name":"laltitude", "type":"anywheresoftware.b4a.objects.LabelWrapper", "parent":"pnlmain", "left":5, "top":323, "width":"35%x", "height":48, "textSize":14, "gravity":"LEFT|CENTER_VERTICAL", "textColor":"#FFFFFFFF"},
 {"name":"taltitude", "type":"de.qualalor.objects.appcompat.ACEditTextWrapper", "parent":"pnlmain", "left":"40%x", "top":323, "width":"58%x", "height":48, "textSize":14}
]}
