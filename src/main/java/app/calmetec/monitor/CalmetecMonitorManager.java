/*
 * Tracks one query at a time as an in-memory record and saves it through the file manager
 * singleton. beginQuery names a new file after the car number and starts a fresh record with a
 * begin event. recordEvent appends to that record and is ignored when no query is open. endQuery
 * appends an end event, hands the record to the background writer and clears it. Each public
 * method catches and logs exceptions at debug level, so they do not propagate to the caller.
 */
package app.calmetec.monitor;

import cn.callalin.android.core.utils.LogUtils;

public class CalmetecMonitorManager {
    private static final String TAG = "CalmetecMonitorManager";

    /**
     * Null outside a begin/end pair; calling beginQuery again before endQuery discards the unsaved
     * record.
     */
    private CalmetecQueryRecord currentRecord;

    private CalmetecMonitorFileManager fileManager = CalmetecMonitorFileManager.getInstance();

    private static final class ManagerHolder {
        private static final CalmetecMonitorManager INSTANCE = new CalmetecMonitorManager();
    }

    private CalmetecMonitorManager() {

    }

    public static CalmetecMonitorManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    public void beginQuery(String carNo) {
        try {
            fileManager.startNewFile(carNo);
            currentRecord = new CalmetecQueryRecord();
            recordEvent("beginQueryCalmetec", "carNo=" + carNo);
        } catch (Exception e) {
            LogUtils.d(TAG, "beginMonitorQueryCalmetec ", e);
        }
    }

    public void recordEvent(String api, String params) {
        try {
            if (currentRecord != null) {
                currentRecord.addEvent(api, params);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "recordQueryCalmetecInfo ", e);
        }
    }

    public void endQuery(String carNo) {
        try {
            recordEvent("endQueryCalmetec", "carNo=" + carNo);
            // Without a prior beginQuery this passes null, which writeRecord logs and drops.
            // Clearing the field afterwards does not affect the pending write, which holds its own
            // reference.
            fileManager.saveRecord(currentRecord);
            currentRecord = null;
        } catch (Exception e) {
            LogUtils.d(TAG, "endMonitorQueryCalmetec ", e);
        }
    }


}
