/*
 * Collects server base addresses and request path fragments as string constants. Several fragments
 * end with '?' or a parameter name followed by '=', so callers append query text to them. The two
 * server getters read the system property tsou.server on every call, so setting that property
 * redirects them without rebuilding.
 */
package tsou.lib.config;

public class NetworkConstant {
    public static final String DownloadGoogle_ZH_URL = "http://www.shendu.com/upload/news/editor/file/20120425/20120425170147_56585.apk";
    public static final String DownloadBaiduMap_ZH_URL = "http://bcs.baidu.com/lbsapp/map/BaiduMaps_Android_6-8-0_3052.apk";
    private static final String port_serve = "http://appserver.vendor.example/MobiSoft/";
    private static final String debug_port_serve = "http://192.168.18.200:100/MobiSoft/";
    private static final String NEW_SERVER_URL = "http://appserver.vendor.example/MobiSoft/";
    // 系统属性 tsou.server 可把服务端指向别处（如本机）
    public static final String sPortServe() {
        // Returns port_serve when the property is unset; otherwise it returns the property's value
        // unchanged.
        return System.getProperty("tsou.server", port_serve);
    }
    /**
     * Uses the same property key as sPortServe, so one setting overrides both base addresses at
     * once.
     */
    public static final String sPortNewServe() {
        return System.getProperty("tsou.server", NEW_SERVER_URL);
    }


    /**
     * Ends with imei=, so the device identifier is appended as that parameter's value.
     */
    public static final String TELURL = "http://appserver.vendor.example/IMEI/saveImei?imei=";

    /**
     * Ends with searchWord=, so the search text is appended as its value.
     */
    public static final String shuaima_grabble = "http://shop.vendor.example/goods_goodsListUI?searchWord=";

    // 密码设置====================================================
    public static final String PasswordSettings ="User_Pass?";

    public static final String weibo = "http://www.company.example";


    // ====================新的访问接口==================================================
    //=============文章发帖====================


    public static final String NewsDis_Add ="BlogRe_Local?";

    //===================积分====================================================
    public static final String Web_Login = "http://modules.appserver.vendor.example/Score/";

    // ============天气搜索==========================================================
    public static final String urlWeather_id = "http://appserver.vendor.example/Weather/?id=";
    /**
     * Unlike urlWeather_id, the value appended here goes into the str parameter.
     */
    public static final String urlWeather_str = "http://appserver.vendor.example/Weather/?str=";
    //  ================================活动默认图片文件夹目录===========================================================
    public static final String url_image= "http://appserver.vendor.example/MobiSoftManage/upload/";
    /**
     * Differs from url_image only in its path segment.
     */
    public static final String url_image2= "http://appserver.vendor.example/MobiSoft/upload/";
    public static final String url_image_native= "http://192.168.18.200:100/MobiSoftManage/upload/";

}
