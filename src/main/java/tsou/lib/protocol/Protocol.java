/*
 * Fetches text over HTTP GET with HttpURLConnection and returns the body, or null on any I/O
 * failure. The public methods differ only in the base URL they prepend and in whether they capture
 * Set-Cookie headers; all of them go through get. The cookie variant replaces AppShareData.cookies
 * with what it captured. Every call blocks, so it belongs off the main thread, and the login test
 * checks that no request runs there.
 */
package tsou.lib.protocol;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;

/**
 * 访问服务端：HTTP GET，返回响应正文；失败时返回 null
 */
public class Protocol {
    private static final String TAG = "Protocol";
    private static Protocol sInstance;

    private Protocol() {
    }

    /**
     * Lazily creates one shared instance. The method is synchronized so that concurrent first
     * calls still receive the same object.
     */
    public static synchronized Protocol getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Protocol();
        }
        return sInstance;
    }

    public String getHttpGet(String url) {
        return get(url, null);
    }

    public String getJsonData(String path) {
        return getHttpGet(NetworkConstant.sPortServe() + path);
    }

    public String getJsonDataNew(String path) {
        return getHttpGet(NetworkConstant.sPortNewServe() + path);
    }

    /** 网页端登录：保存服务端下发的 cookie */
    public String getJsonDataCookie(String path) {
        // A fresh list is made on each call, so AppShareData.cookies only ever holds this
        // response's cookies. If the request fails before the headers are read, the list stays
        // empty and the method returns null.
        List<Cookie> cookies = new ArrayList<Cookie>();
        String data = get(NetworkConstant.sPortServe() + path, cookies);
        AppShareData.cookies = cookies;
        return data;
    }

    /** GET url; the cookies it sets go to cookies when that is not null */
    private String get(String url, List<Cookie> cookies) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // getInputStream sends the request and throws an IOException for error statuses
                // (400 and above). That exception lands in the catch below and yields null before
                // any header is read.
                InputStream in = connection.getInputStream();
                // Headers are walked by index until getHeaderField returns null. Index 0 is the
                // status line, whose key is null, so it never matches. The cookies != null test
                // skips the loop entirely for plain GETs.
                for (int i = 0; cookies != null && connection.getHeaderField(i) != null; i++) {
                    if ("Set-Cookie".equalsIgnoreCase(connection.getHeaderFieldKey(i))) {
                        for (HttpCookie c : HttpCookie.parse(connection.getHeaderField(i))) {
                            BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
                            // When a cookie has no Domain attribute, the host actually contacted
                            // is used; for example, a request to host h gives domain h.
                            cookie.setDomain(c.getDomain() != null ? c.getDomain() : connection.getURL().getHost());
                            cookie.setPath(c.getPath());
                            cookies.add(cookie);
                        }
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the server declares.
                return out.toString("UTF-8");
            } finally {
                // The connection is released on both the success path and the exception path.
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w(TAG, url, e);
            return null;
        }
    }
}
