package cn.callalin.kaka.android;

import cn.callalin.kaka.android.data.MaintenanceRecord;

/** Tells whether the maintenance reminder differs from its loaded version. */
final class MaintenanceDataWatcher extends DataWatcher {

    private final MaintenanceRecord newRecord;
    private final MaintenanceRecord oldRecord;

    MaintenanceDataWatcher(Remind remind, MaintenanceRecord newRecord, MaintenanceRecord oldRecord) {
        super(remind, newRecord);
        this.newRecord = newRecord;
        this.oldRecord = oldRecord;
    }

    @Override
    boolean isModified() {
        return !newRecord.sameAs(oldRecord);
    }
}
