package cn.callalin.kaka.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a {@link KakaRemindService.RemindServiceData} back in the order writeToParcel wrote it:
 * id, entry count, then per entry its type, id count and ids.
 */
final class RemindServiceDataCreator implements Parcelable.Creator<KakaRemindService.RemindServiceData> {

    @Override
    public KakaRemindService.RemindServiceData createFromParcel(Parcel in) {
        KakaRemindService.RemindServiceData data = new KakaRemindService.RemindServiceData();
        data.id = in.readString();
        int entries = in.readInt();
        for (int i = 0; i < entries; i++) {
            int type = in.readInt();
            int count = in.readInt();
            List<String> ids = new ArrayList<String>();
            for (int j = 0; j < count; j++) {
                ids.add(in.readString());
            }
            data.remindMap.put(type, ids);
        }
        return data;
    }

    @Override
    public KakaRemindService.RemindServiceData[] newArray(int size) {
        return new KakaRemindService.RemindServiceData[size];
    }
}
