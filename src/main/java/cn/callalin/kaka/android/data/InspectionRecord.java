package cn.callalin.kaka.android.data;

/** An annual-inspection reminder (type 2432412). */
public class InspectionRecord extends RemindRecord {

    public InspectionRecord copy() {
        InspectionRecord r = new InspectionRecord();
        copyTo(r);
        return r;
    }

    public boolean sameAs(InspectionRecord r) {
        return super.sameAs(r);
    }
}
