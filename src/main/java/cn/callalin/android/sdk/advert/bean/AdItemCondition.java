package cn.callalin.android.sdk.advert.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * When an item may show: calendar days ("yyyy-MM-dd") and hours of the day (0-23).
 */
public class AdItemCondition implements JsonData<AdItemCondition> {
    private List<String> daylist;
    private List<Integer> hourlist;

    @Override
    public AdItemCondition fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray days = jsonObject.optJSONArray("daylist");
            if (days != null) {
                daylist = new ArrayList<>();
                for (int i = 0; i < days.length(); i++) {
                    daylist.add(days.optString(i));
                }
            }
            JSONArray hours = jsonObject.optJSONArray("hourlist");
            if (hours != null) {
                hourlist = new ArrayList<>();
                for (int i = 0; i < hours.length(); i++) {
                    hourlist.add(hours.optInt(i));
                }
            }
        }
        return this;
    }

    public List<String> getDaylist() {
        return daylist;
    }

    public void setDaylist(List<String> daylist) {
        this.daylist = daylist;
    }

    public List<Integer> getHourlist() {
        return hourlist;
    }

    public void setHourlist(List<Integer> hourlist) {
        this.hourlist = hourlist;
    }
}
