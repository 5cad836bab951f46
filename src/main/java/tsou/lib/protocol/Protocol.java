package tsou.lib.protocol;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;

/**
 * 访问服务端：HTTP GET，返回响应正文；失败时返回 null
 */
public class Protocol {
    private static final String TAG = "Protocol";
    private static Protocol sInstance;

    private final BasicCookieStore mCookieStore = new BasicCookieStore();
    private final CloseableHttpClient mClient = HttpClients.custom()
            .setDefaultCookieStore(mCookieStore).build();

    private Protocol() {
    }

    public static synchronized Protocol getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Protocol();
        }
        return sInstance;
    }

    public String getHttpGep(String url) {
        try (CloseableHttpResponse response = mClient.execute(new HttpGet(url))) {
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, url, e);
            return null;
        }
    }

    public String getJsonData(String path) {
        return getHttpGep(NetworkConstant.sPortServe() + path);
    }

    public String getJsonDataNew(String path) {
        return getHttpGep(NetworkConstant.sPortNewServe() + path);
    }

    /** 网页端登录：保存服务端下发的 cookie */
    public String getJsonDataCookie(String path) {
        String data = getJsonData(path);
        AppShareData.cookies = mCookieStore.getCookies();
        return data;
    }
}
