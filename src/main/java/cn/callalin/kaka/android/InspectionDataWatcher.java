package cn.callalin.kaka.android;

import cn.callalin.kaka.android.data.InspectionRecord;

/** Tells whether the inspection reminder differs from its loaded version. */
final class InspectionDataWatcher extends DataWatcher {

    private final InspectionRecord newRecord;
    private final InspectionRecord oldRecord;

    InspectionDataWatcher(Remind remind, InspectionRecord newRecord, InspectionRecord oldRecord) {
        super(remind, newRecord);
        this.newRecord = newRecord;
        this.oldRecord = oldRecord;
    }

    @Override
    boolean isModified() {
        return !newRecord.sameAs(oldRecord);
    }
}
