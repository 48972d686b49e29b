// Own class httpjob (B4A OkHttpUtils2 HttpJob): a GET on httputils2service's OkHttp client; the body goes to a temp file
// in DirInternalCache, then JobDone(job) is raised in the target module (Wait For ... JobDone with the job as sender).
package de.qualalor.weather2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One download job. _download2 starts it; the hc_ and response_ events stream the body to a cache
 * file; completeJob tells the target module through JobDone; afterwards the caller reads the
 * result and calls _release.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", de.qualalor.weather2.httpjob.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set only by completeJob, and read by the target module once JobDone arrives.
 */
public boolean _success = false;
public Object _target = null;
/**
 * Taken from the shared counter, so each download gets a new number. Every event with another task
 * number is ignored.
 */
public int _taskid = 0;
public String  _class_globals() throws Exception{
_success = false;
_target = null;
_taskid = 0;
return "";
}
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_target = _targetmodule;
return "";
}
// GET link?k1=v1&k2=v2... (parameters alternate key and value, URL-encoded)
public String  _download2(String _link,String[] _parameters) throws Exception{
// Parameters are read in key and value pairs, and an odd last entry is ignored. For example,
// ["a","1","b","2 3"] adds "?a=1&b=2+3" to the link.
StringBuilder _sb = new StringBuilder(_link);
for (int _i = 0; _i + 1 < _parameters.length; _i += 2) {
_sb.append(_i == 0 ? "?" : "&").append(java.net.URLEncoder.encode(_parameters[_i], "UTF-8")).append("=").append(java.net.URLEncoder.encode(_parameters[_i + 1], "UTF-8"));
}
anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
_taskid = ++httputils2service._taskcounter;
try {
_req.InitializeGet(_sb.toString());
} catch (Exception e) {
completeJob(false);
return "";
}
if (!httputils2service._hc.Execute(ba, _req, _taskid)) completeJob(false);
return "";
}
public String  _hc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _task) throws Exception{
if (_task != _taskid) return "";
// Streams the body into this job's cache file. The file is not complete until
// response_streamfinish arrives.
_response.GetAsynchronously(ba, "response", __c.File.OpenOutput(__c.File.getDirInternalCache(), tempFileName(), false).getObject(), true, _task);
return "";
}
public String  _hc_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _task) throws Exception{
if (_task != _taskid) return "";
completeJob(false);
return "";
}
public String  _response_streamfinish(boolean _ok,int _task) throws Exception{
if (_task != _taskid) return "";
completeJob(_ok);
return "";
}
private void completeJob(boolean _ok) throws Exception {
_success = _ok;
// JobDone is delivered later through the message queue, with this job as its argument, and never
// inside the call that completes the job.
__c.CallSubDelayed2(ba, _target, "JobDone", this);
}
private String tempFileName() {
// For example, task 7 uses the file "httpjob7", so jobs with different task numbers use different
// files.
return "httpjob" + _taskid;
}
public String  _getstring() throws Exception{
return __c.File.ReadString(__c.File.getDirInternalCache(), tempFileName());
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
return __c.File.OpenInput(__c.File.getDirInternalCache(), tempFileName());
}
public String  _release() throws Exception{
// Deletes the cache file only if it exists, so calling this after a failed job is harmless.
if (__c.File.Exists(__c.File.getDirInternalCache(), tempFileName())) __c.File.Delete(__c.File.getDirInternalCache(), tempFileName());
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
