package tsou.lib.bean;

/**
 * 天气接口的数据（AppShareData 持有）
 */
public class WeatherJsonBean {
}
