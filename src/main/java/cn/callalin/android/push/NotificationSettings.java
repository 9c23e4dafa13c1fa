/*
 * Keeps notification alert switches and a daily time window in memory, backed by the given
 * SharedPreferences. Call load before reading the getters, since the time fields start at -1 and
 * only load or update fill them. update assigns every value and persists it through save, and
 * getAlertFlags turns the three alert switches into a Notification defaults bitmask.
 */
package cn.callalin.android.push;

import android.app.Notification;
import android.content.SharedPreferences;

public class NotificationSettings {

    private static final String ACCEPT = "__accept";

    private static final String SOUND = "__sound";

    private static final String VIBRATE = "__vibrate";

    private static final String LIGHTS = "__lights";

    private static final String START_HOUR = "__start_hour";

    private static final String START_MINUTE = "__start_minute";

    private static final String END_HOUR = "__end_hour";

    private static final String END_MINUTE = "__end_minute";

    private final SharedPreferences preferences;

    private boolean accept = true;

    private boolean sound = true;

    private boolean vibrate = true;

    private boolean lights = true;

    private int startHour = -1;

    private int startMinute = -1;

    private int endHour = -1;

    private int endMinute = -1;

    public NotificationSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isAccept() {
        return accept;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isLights() {
        return lights;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    /**
     * Absent keys fall back to every switch on and the whole day, 00:00 to 23:59, rather than the
     * -1 initial values.
     */
    public void load() {
        accept = preferences.getBoolean(ACCEPT, true);
        sound = preferences.getBoolean(SOUND, true);
        vibrate = preferences.getBoolean(VIBRATE, true);
        lights = preferences.getBoolean(LIGHTS, true);

        startHour = preferences.getInt(START_HOUR, 0);
        startMinute = preferences.getInt(START_MINUTE, 0);
        endHour = preferences.getInt(END_HOUR, 23);
        endMinute = preferences.getInt(END_MINUTE, 59);
    }

    public void save() {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(ACCEPT, accept);
        editor.putBoolean(SOUND, sound);
        editor.putBoolean(VIBRATE, vibrate);
        editor.putBoolean(LIGHTS, lights);

        // An invalid window is not written, so the stored times stay as they were; after update
        // with 22:00 to 06:00 this object holds those times while the preferences keep the old
        // ones until the next load.
        if (isTimeRangeValid()) {
            editor.putInt(START_HOUR, startHour);
            editor.putInt(START_MINUTE, startMinute);
            editor.putInt(END_HOUR, endHour);
            editor.putInt(END_MINUTE, endMinute);
        }

        editor.apply();
    }

    /**
     * Sound and lights on with vibrate off gives DEFAULT_SOUND | DEFAULT_LIGHTS, that is 1 | 4 =
     * 5; accept does not affect the result.
     */
    public int getAlertFlags() {
        int flags = 0;
        if (sound) {
            flags |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            flags |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            flags |= Notification.DEFAULT_LIGHTS;
        }
        return flags;
    }

    /**
     * Compares minutes since midnight, so the window cannot wrap: 08:30 to 22:00 is 510 <= 1320
     * and valid, 22:00 to 06:00 is 1320 > 360 and rejected, and any -1 fails.
     */
    public boolean isTimeRangeValid() {
        return 0 <= startHour && startHour <= 23 &&
                0 <= startMinute && startMinute <= 59 &&
                0 <= endHour && endHour <= 23 &&
                0 <= endMinute && endMinute <= 59 &&
                startHour * 60 + startMinute <= endHour * 60 + endMinute;
    }

    public void update(boolean accept, boolean sound, boolean vibrate, boolean lights,
                       int startHour, int startMinute, int endHour, int endMinute) {
        this.accept = accept;
        this.sound = sound;
        this.vibrate = vibrate;
        this.lights = lights;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.save();
    }

}
