// Replacement of B4A's OkHttp library on okhttp3: asynchronous requests raising <event>_responsesuccess /
// <event>_responseerror on the main looper. The system property qualalor.hosts (host=127.0.0.1:port,...) sends
// the listed hosts to local stand-in servers (plain http, same path and query); without it the real address is called.
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.BA;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpClientWrapper {
    private OkHttpClient client;
    private String eventName;
    private final Set<Integer> running = ConcurrentHashMap.newKeySet();

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
    }

    /** Sends the request in the background; false when it can't be sent (bad request, or taskId still running). */
    public boolean Execute(BA ba, OkHttpRequest request, int taskId) {
        Request r;
        try {
            r = redirect(request.builder.build());
        } catch (RuntimeException e) {
            ba.setLastException(e);
            return false;
        }
        if (!running.add(taskId)) return false;
        client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                running.remove(taskId);
                ba.setLastException(e);
                raise(ba, "_responseerror", new OkHttpResponse(null), e.toString(), -1, taskId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                running.remove(taskId);
                if (response.isSuccessful()) {
                    raise(ba, "_responsesuccess", new OkHttpResponse(response), taskId);
                } else {
                    response.close();
                    raise(ba, "_responseerror", new OkHttpResponse(response), response.message(), response.code(), taskId);
                }
            }
        });
        return true;
    }

    private void raise(BA ba, String event, Object... params) {
        if (eventName.length() > 0)
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }

    /** Applies the qualalor.hosts setting: a listed host goes to http://address:port with the same path and query. */
    static Request redirect(Request r) {
        String hosts = System.getProperty("qualalor.hosts");
        if (hosts == null) return r;
        for (String entry : hosts.split(",")) {
            int eq = entry.indexOf('=');
            if (eq < 0 || !entry.substring(0, eq).trim().equalsIgnoreCase(r.url().host())) continue;
            String target = entry.substring(eq + 1).trim();
            int colon = target.lastIndexOf(':');
            HttpUrl url = r.url().newBuilder().scheme("http").host(target.substring(0, colon))
                    .port(Integer.parseInt(target.substring(colon + 1))).build();
            return r.newBuilder().url(url).build();
        }
        return r;
    }

    public static class OkHttpRequest {
        Request.Builder builder;

        /**
         * Only GET requests can be built in this stub, while B4A's OkHttpRequest also offers POST,
         * PUT, DELETE and other initializers.
         */
        public void InitializeGet(String url) {
            builder = new Request.Builder().url(url).get();
        }

        public void SetHeader(String name, String value) {
            builder.header(name, value);
        }
    }

    public static class OkHttpResponse {
        private final Response response;

        OkHttpResponse(Response response) {
            this.response = response;
        }

        /** Copies the body to out in the background, closes out if closeAfter, then raises eventName_streamfinish(success, taskId). */
        public void GetAsynchronously(BA ba, String eventName, OutputStream out, boolean closeAfter, int taskId) {
            String ev = eventName.toLowerCase(BA.cul);
            Thread t = new Thread(() -> {
                boolean ok = false;
                try (ResponseBody body = response.body(); InputStream in = body.byteStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    out.flush();
                    ok = true;
                } catch (Exception e) {
                    ba.setLastException(e);
                } finally {
                    if (closeAfter) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            ok = false;
                        }
                    }
                }
                if (ev.length() > 0)
                    ba.raiseEventFromDifferentThread(this, null, taskId, ev + "_streamfinish", false, new Object[]{ok, taskId});
            }, "OkHttpResponse.GetAsynchronously");
            t.setDaemon(true);
            t.start();
        }
    }
}
