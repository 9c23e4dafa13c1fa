package cn.callalin.kaka.android.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * One reminder: a car, the due date, whether to remind, and when (the hour and minute, a number
 * of days before the date).
 */
public abstract class RemindRecord {

    private String id;
    private String carNumber;
    private Date date;
    private boolean remind = true;
    private int remindHour = 9;
    private int remindMinute;
    private int dayCount = 3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    final void ensureId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public int getRemindHour() {
        return remindHour;
    }

    public void setRemindHour(int remindHour) {
        this.remindHour = remindHour;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /** A reminder fires only when it is switched on and has a date. */
    public boolean isRemindEnabled() {
        return remind && date != null;
    }

    /** The moment to remind: dayCount days before the date, at the remind hour and minute. */
    public Date getRemindTime() {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        c.add(Calendar.DATE, -dayCount);
        c.set(Calendar.HOUR_OF_DAY, remindHour);
        c.set(Calendar.MINUTE, remindMinute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    protected void copyTo(RemindRecord r) {
        r.id = id;
        r.carNumber = carNumber;
        r.date = date;
        r.remind = remind;
        r.remindHour = remindHour;
        r.remindMinute = remindMinute;
        r.dayCount = dayCount;
    }

    protected boolean sameAs(RemindRecord r) {
        return r != null && eq(carNumber, r.carNumber) && eq(date, r.date) && remind == r.remind
                && remindHour == r.remindHour && remindMinute == r.remindMinute && dayCount == r.dayCount;
    }

    static boolean eq(Object a, Object b) {
        return a == null ? b == null || "".equals(b) : a.equals(b) || ("".equals(a) && b == null);
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("car", carNumber);
        if (date != null) {
            o.put("date", date.getTime());
        }
        o.put("remind", remind);
        o.put("hour", remindHour);
        o.put("minute", remindMinute);
        o.put("days", dayCount);
        return o;
    }

    void fromJson(JSONObject o) {
        id = o.optString("id", null);
        carNumber = o.optString("car", null);
        date = o.has("date") ? new Date(o.optLong("date")) : null;
        remind = o.optBoolean("remind", true);
        remindHour = o.optInt("hour", 9);
        remindMinute = o.optInt("minute", 0);
        dayCount = o.optInt("days", 3);
    }
}
