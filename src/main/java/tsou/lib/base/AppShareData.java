/*
 * Process-wide mutable state kept in public static fields that any class may read or overwrite
 * without locking. Values persist until the process ends or some code replaces them.
 */
package tsou.lib.base;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherJsonBean;

public class AppShareData {


	public static String area="";
	public static String userId="";
	/**
	 * Stays null until assigned, unlike the string fields, which start empty.
	 */
	public static List<ChannelBean> channelList;
	public static Bitmap userlogo;
	public static UserInfoBean userinfobean;
	public static WeatherJsonBean weatherJsonBean;
	public static String contentSign="";
	public static int mHomePosition;
	public static String km="100";
	public static String str="";
	public static WeatherBean weatherBean = new WeatherBean();
	public static String g2UpdateName;
	public static String userName;
	public static String passWord;
	public static int g2ValueCode;
	/**
	 * Starts at -1, a value no list position can take.
	 */
	public static int currentGridPos = -1;
	public static boolean isMainSearch = false;
	public static  String search_child = "";
	public static  String currentType;
	public static  String search_type = "";
	/**
	 * Starts as an empty list, not null, so cookies can be added straight away.
	 */
	public static List<Cookie> cookies=new ArrayList<Cookie>();
	public static String area2="";
}
