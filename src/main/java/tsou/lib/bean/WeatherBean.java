package tsou.lib.bean;

/**
 * 天气（AppShareData 持有）
 */
public class WeatherBean {
}
