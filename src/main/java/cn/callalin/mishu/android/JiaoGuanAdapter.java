package cn.callalin.mishu.android;

/** The bureaus of the city: the name, then what they need for a query (the FirstAidAdapter rows). */
final class JiaoGuanAdapter extends FirstAidAdapter {

    JiaoGuanAdapter(JiaoGuanJuInfo activity) {
        super(activity, activity.items);
    }
}
