package app.calmetec.monitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一次违章查询的日志内容：每个事件一行 "时间 接口 参数"
 */
public class CalmetecQueryRecord {

    private final StringBuilder content = new StringBuilder();

    public synchronized void addEvent(String api, String params) {
        content.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date()))
                .append(' ').append(api)
                .append(' ').append(params)
                .append('\n');
    }

    public synchronized CharSequence getContent() {
        return content.toString();
    }
}
