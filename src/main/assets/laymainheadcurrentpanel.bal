{
 "views": [
  {
   "name": "lheadtext",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": "100%x",
   "height": 32,
   "text": "",
   "textSize": 16,
   "gravity": "CENTER",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "ltemperature",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 220,
   "height": 40,
   "text": "",
   "textSize": 28,
   "gravity": "CENTER",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "ivicon",
   "type": "anywheresoftware.b4a.objects.ImageViewWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 80,
   "height": 80
  },
  {
   "name": "ivsunrise",
   "type": "anywheresoftware.b4a.objects.ImageViewWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 24,
   "height": 24
  },
  {
   "name": "lsunrise",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 100,
   "height": 24,
   "text": "",
   "textSize": 14,
   "gravity": "CENTER_VERTICAL|LEFT",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "ivsunset",
   "type": "anywheresoftware.b4a.objects.ImageViewWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 24,
   "height": 24
  },
  {
   "name": "lsunset",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 100,
   "height": 24,
   "text": "",
   "textSize": 14,
   "gravity": "CENTER_VERTICAL|RIGHT",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "ivrain",
   "type": "anywheresoftware.b4a.objects.ImageViewWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 24,
   "height": 24
  },
  {
   "name": "lrain",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 100,
   "height": 48,
   "text": "",
   "textSize": 13,
   "gravity": "CENTER_VERTICAL|LEFT",
   "textColor": "#FF9ACD32"
  },
  {
   "name": "ivwind",
   "type": "anywheresoftware.b4a.objects.ImageViewWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 24,
   "height": 24
  },
  {
   "name": "lwind",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 100,
   "height": 48,
   "text": "",
   "textSize": 13,
   "gravity": "CENTER_VERTICAL|RIGHT",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "ivpressure",
   "type": "anywheresoftware.b4a.objects.ImageViewWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 24,
   "height": 24
  },
  {
   "name": "lpressure",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 100,
   "height": 36,
   "text": "",
   "textSize": 13,
   "gravity": "CENTER_VERTICAL|LEFT",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "ivhumidity",
   "type": "anywheresoftware.b4a.objects.ImageViewWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 24,
   "height": 24
  },
  {
   "name": "lhumidity",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": 100,
   "height": 36,
   "text": "",
   "textSize": 13,
   "gravity": "CENTER_VERTICAL|RIGHT",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "ltext",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": "100%x",
   "height": 30,
   "text": "",
   "textSize": 18,
   "gravity": "CENTER",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "lupdatetext",
   "type": "anywheresoftware.b4a.objects.LabelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": "100%x",
   "height": 20,
   "text": "",
   "textSize": 12,
   "gravity": "CENTER",
   "textColor": "#FFFFFFFF"
  },
  {
   "name": "lpagebottom",
   "type": "anywheresoftware.b4a.objects.PanelWrapper",
   "parent": "",
   "left": 0,
   "top": 0,
   "width": "100%x",
   "height": 1,
   "color": "#00000000"
  }
 ]
}
