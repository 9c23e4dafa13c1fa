package cn.callalin.kaka.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries reminder type codes mapped to record ids, plus a per-instance unique id used in logs,
 * from KakaRemindService to RemindInfoReceiver.
 */
public class KakaRemindService$RemindServiceData implements Parcelable {

        Map<Integer, List<String>> remindMap = new HashMap<Integer, List<String>>();
        String id;

        public KakaRemindService$RemindServiceData() {
            id = NetUtils.uniqueId();
        }

        public final Map<Integer, List<String>> getRemindMap() {
            return remindMap;
        }

        /**
         * Ids are kept unique per type; the put is needed because a newly made list is not yet in
         * the map.
         */
        public final void addRemind(int type, String id) {
            List<String> ids = remindMap.get(type);
            if (ids == null) {
                ids = new ArrayList<String>();
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
            remindMap.put(type, ids);
        }

        public final String getId() {
            return id;
        }

        public static final Parcelable.Creator CREATOR =
                new RemindServiceDataCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Written as id, entry count, then for each entry its key, list size and strings;
            // CREATOR must read them back in this order.
            parcel.writeString(id);
            parcel.writeInt(remindMap.size());
            for (Map.Entry<Integer, List<String>> entry : remindMap.entrySet()) {
                parcel.writeInt(entry.getKey());
                List<String> l = entry.getValue();
                parcel.writeInt(l.size());
                for (String str : l) {
                    parcel.writeString(str);
                }
            }
        }

    }
