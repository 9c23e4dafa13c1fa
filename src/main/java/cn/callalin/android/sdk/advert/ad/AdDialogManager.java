/*
 * Limits how often dialog ads appear, using show timestamps stored as a JSON list in
 * SharedPreferences. recordDialogShow() appends the current time, prunes old entries and saves the
 * list newest first. shouldShow() reads the list back and applies the ad's limits: a maximum
 * number of shows within a number of days, and a minimum gap in seconds since the newest show.
 * That newest-first order lets shouldShow() take the first record inside the window as the latest
 * show.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.util.AdLogger;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItemDialogExtra;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 控制弹框对用户的打扰程度
 *
 */
public class AdDialogManager {
    /**
     * Created eagerly when the class loads, so CallalinConfig.getContext() must already return a
     * context at that point.
     */
    private static AdDialogManager ourInstance = new AdDialogManager();

    public static AdDialogManager getInstance() {
        return ourInstance;
    }
    public final static String KEY = "__fuck__";


    private final SharedPreferences sp;
    private final AdLogger logger;

    private AdDialogManager() {
        sp = CallalinConfig.getContext().getSharedPreferences("__fuck_share_xml__", Context.MODE_PRIVATE);
        logger = new AdLogger(this);
    }

    /**
     * Example: days 1, times 3, popupInterval 600, with two shows in the last day, the newest 300
     * s ago. The count 2 is below 3, but 300000 ms does not exceed 600000 ms, so the dialog is
     * refused. An ad without dialog extras is never allowed.
     */
    public boolean shouldShow(final Ad ad){
        boolean allow = false;

        if(ad.getDialogAdExtra() == null){
            allow = false;
        }else{
            List<Record> recordList = getRecords();

            // With no stored history, the dialog may show regardless of the ad's limits.
            if(MiscUtils.isEmpty(recordList)){
                logger.error("本地没插屏展示记录，允许展示");
                allow = true;
            }else{
                final AdItemDialogExtra dialogAdExtra = ad.getDialogAdExtra();
                final int days = dialogAdExtra.getDays();
                final int times = dialogAdExtra.getTimes();
                logger.error("服务器允许次数："+times+","+days+"天内");
                final long currentTimeMillis = System.currentTimeMillis();
                List<Record> todayRecords = new ArrayList<Record>();
                for (Record r : recordList){
                    // The 24L factor keeps the window calculation in long arithmetic, so a large
                    // days value cannot overflow int.
                    if ((currentTimeMillis - r.getShowTime()) <= (days * 24L * 60 * 60 * 1000)){
                        todayRecords.add(r);
                    }
                }
                logger.error("期间本地展示了"+todayRecords.size()+"次");
                if (todayRecords.size() >= times){
                    logger.error("展示过多，无法展示");
                    allow = false;
                }else{
                    if(!CollectionUtils.isNotEmpty(todayRecords)){
                        logger.error("服务器要求最小展示间隔为："+dialogAdExtra.getPopupInterval()+"秒，在"+dialogAdExtra.getDays()+"天内，没有展示记录,允许展示");
                        allow = true;
                    }else{
                        // Index 0 is the newest show, because records are saved sorted newest
                        // first and the filter keeps that order.
                        long duration = currentTimeMillis - todayRecords.get(0).getShowTime();
                        allow = (duration > dialogAdExtra.getPopupInterval() * 1000);
                        logger.error("最近一条展示间隔为：" + duration / 1000L+"秒，服务器要求最小展示间隔为："+dialogAdExtra.getPopupInterval()+"秒，"+(allow ? " 允许展示" : "不允许展示"));
                    }
                }
            }
        }
        return allow;
    }

    public void recordDialogShow(final Ad ad) {
        List<Record> recordList = getRecords();
        if(CollectionUtils.isEmpty(recordList)){
            recordList = new ArrayList<Record>();
        }
        final long currentTimeMillis = System.currentTimeMillis();
        Record record = new Record();
        record.setShowTime(currentTimeMillis);
        recordList.add(record);

        List<Record> copy = new ArrayList<Record>(recordList);
        // 清除过期的历史
        for (Record r : copy){
            // Entries older than 324000000 ms are dropped on every save, so a days window longer
            // than that span can only count shows within it.
            if(System.currentTimeMillis() - r.getShowTime() > 324000000L){
                recordList.remove(r);
            }
        }
        // 排个序，最新的在前面
        Collections.sort(recordList, new Comparator<Record>() {
            @Override
            public int compare(Record record, Record record2) {
                // Descending by showTime, so the newest record comes first.
                return record.getShowTime() > record2.getShowTime() ? -1
                        : (record.getShowTime() < record2.getShowTime() ? 1 : 0);
            }
        });
        saveRecords(recordList);
    }



    /**
     * Returns null when nothing is stored or the JSON fails to parse; the parse error is printed
     * and swallowed.
     */
    private List<Record> getRecords(){
        List<Record> results = null;

        final String json = sp.getString(KEY,null);
        if(StringUtils.isEmpty(json)){
            results = null;
        }else{
            try {
                results = JSON.parseArray(json,Record.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }
    /**
     * An empty list stores null, which SharedPreferences treats as removing the key; apply()
     * writes asynchronously.
     */
    private void saveRecords(final List<Record> records){
        if(CollectionUtils.isEmpty(records)){
            sp.edit().putString(KEY,null).apply();
        }else{
            final String json = JSON.toJSONString(records);

            sp.edit().putString(KEY,json).apply();
        }
    }

    /**
     * Persisted form of one dialog show: its time in epoch milliseconds.
     */
    static class Record{
        private long showTime;

        private Record() {
        }

        public long getShowTime() {
            return showTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }
    }

}
