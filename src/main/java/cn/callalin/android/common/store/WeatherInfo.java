/*
 * Holds one day's weather, with related items such as plate restrictions and a car-wash level.
 * Most fields are plain values. setDate derives currentDate and a display title that begins with
 * the city, so setCity must be called first. setDegree parses the temperature range into integer
 * minimum and maximum values. getXiCheLevelDesc turns the level code into a description.
 */
package cn.callalin.android.common.store;

import cn.callalin.android.common.util.NetUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 某一天的天气状态及相关信息，如限号，洗车指数等.
 */
public class WeatherInfo implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 20120315L;

	/**
	 * 所在城市
	 */
	private String city;

	/**
	 * 天气
	 */
	private String detail;

	/**
	 * 温度
	 */
	private String degree;

	/**
	 * 日期(格式yyyy-MM-dd)
	 */
	private String date;
	
	/**
	 * 解析后的日期
	 */
	private Date currentDate;

	/**
	 * 第几天
	 */
	private String whichDay;

	/**
	 * 农历
	 */
	private String lunarDate;

	/**
	 * 干支
	 */
	private String ganzhiDate;

	/**
	 * 洗车指数
	 */
	private String xicheLevel;
	
	private String xicheDetail;

	private String nextFestival;

	/**
	 * 限号
	 */
	private String restrictNumber;

	/**
	 * 风向风力
	 */
	private String wind;
	
	/**
	 * 最低气温
	 */
	private int minDegree;
	/**
	 * 最高气温
	 */
	private int maxDegree;
	
	private String timeTitle;
	
	public String getCity() {
		return city;
	}
	public Date getCurrentDate() {
		return currentDate;
	}
	public String getDate() {
		return date;
	}
	public String getDegree() {
		return degree;
	}
	public String getDetail() {
		return detail;
	}
	public String getGanzhiDate() {
		return ganzhiDate;
	}
	public String getLunarDate() {
		return lunarDate;
	}
	public int getMaxDegree() {
		return maxDegree;
	}
	public int getMinDegree() {
		return minDegree;
	}
	public String getNextFestival() {
		return nextFestival;
	}
	public String getRestrictNumber() {
		return restrictNumber;
	}
	public String getTimeTitle() {
		return timeTitle;
	}
	public String getWhichDay() {
		return whichDay;
	}
	public String getWind() {
		return wind;
	}
	public String getXiCheLevelDesc(){
		// Codes "1" to "4" run from suitable to unsuitable for washing a car; any other value,
		// including null, yields "未知".
		return "1".equals(xicheLevel)?"适宜洗车":"2".equals(xicheLevel)?"较适宜洗车":"3".equals(xicheLevel)?"较不宜洗车":"4".equals(xicheLevel)?"不宜洗车":"未知";
	}
	public String getXicheDetail() {
		return xicheDetail;
	}
	public String getXicheLevel() {
		return xicheLevel;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDate(String date) {
		this.date = date;
		// A null city makes this constructor throw NullPointerException, so setCity must come
		// first.
		StringBuilder sb = new StringBuilder(city);
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		// Starts as the current time. If parsing fails, the stack trace is printed and currentDate
		// and timeTitle use now. Only ParseException is caught, so a null date still throws.
		Date d= new Date();
		try {
			d=format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The title is the city, a space, and the date formatted with pattern "yyyy-MM-dd EEE".
		sb.append(" ").append(NetUtils.formatDate(d, "yyyy-MM-dd EEE"));
		this.currentDate=d;
		this.timeTitle=sb.toString();
	}
	/**
	 * 这里温度格式特殊需要解析例如：<br>
	 * 2℃~8℃<br>
	 * -6℃~0℃<br>
	 * -10℃~-6℃<br>
	 */
	public void setDegree(String degree) {
		// The raw string is kept even when it cannot be parsed.
		this.degree = degree;
		// For "-10℃~-6℃" the groups give min -10 and max -6. Only the first match is used. With no
		// match, min and max keep their previous values, which start at 0. Digits too large for an
		// int throw NumberFormatException.
		Pattern pattern = Pattern.compile("([-]{0,1}\\d+)℃~([-]{0,1}\\d+)℃");
		Matcher m = pattern.matcher(degree);
		if(m.find()){
			this.minDegree = Integer.parseInt(m.group(1));
			this.maxDegree = Integer.parseInt(m.group(2));
		}
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setGanzhiDate(String ganzhiDate) {
		this.ganzhiDate = ganzhiDate;
	}
	public void setLunarDate(String lunarDate) {
		this.lunarDate = lunarDate;
	}
	public void setNextFestival(String nextFestival) {
		this.nextFestival = nextFestival;
	}
	public void setRestrictNumber(String restrictNumber) {
		this.restrictNumber = restrictNumber;
	}
	public void setWhichDay(String whichDay) {
		this.whichDay = whichDay;
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
	public void setXicheDetail(String xicheDetail) {
		this.xicheDetail = xicheDetail;
	}
	public void setXicheLevel(String xicheLevel) {
		this.xicheLevel = xicheLevel;
	}
}
