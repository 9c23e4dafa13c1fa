package cn.callalin.kaka.android;

import cn.callalin.kaka.android.data.InsuranceRecord;

/** Tells whether the insurance reminder differs from its loaded version. */
final class InsuranceDataWatcher extends DataWatcher {

    private final InsuranceRecord newRecord;
    private final InsuranceRecord oldRecord;

    InsuranceDataWatcher(Remind remind, InsuranceRecord newRecord, InsuranceRecord oldRecord) {
        super(remind, newRecord);
        this.newRecord = newRecord;
        this.oldRecord = oldRecord;
    }

    @Override
    boolean isModified() {
        return !newRecord.sameAs(oldRecord);
    }
}
