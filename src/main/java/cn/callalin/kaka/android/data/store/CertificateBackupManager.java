package cn.callalin.kaka.android.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.config.CallalinConfig;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Certificate photo backups of each car: up to six extra certificate names beside the two fixed
 * ones (行驶证, 车险保单), and for every certificate the front and back photo paths. Kept in the
 * "certificate_backup" preferences, keyed by car number plus search type.
 */
public class CertificateBackupManager {

    public static final int MAX_EXTRA = 6;
    private static final String SHARE_NAME = "certificate_backup";

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    private static String namesKey(String carNumber, String searchType) {
        return "names_" + carNumber + searchType;
    }

    private static String photoKey(String carNumber, String searchType, String name) {
        return "photo_" + carNumber + searchType + "_" + name;
    }

    private static List<String> readList(String json) {
        List<String> list = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    list.add(a.isNull(i) ? null : a.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static String writeList(List<String> list) {
        JSONArray a = new JSONArray();
        for (String s : list) {
            a.put(s == null ? org.json.JSONObject.NULL : s);
        }
        return a.toString();
    }

    /** The extra certificate names of the car, or null when there are none. */
    public static String[] getExtraCertificateName(String carNumber, String searchType) {
        List<String> names = readList(prefs().getString(namesKey(carNumber, searchType), null));
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    public static boolean checkAddExtraCertificateEnable(String carNumber, String searchType) {
        String[] names = getExtraCertificateName(carNumber, searchType);
        return names == null || names.length < MAX_EXTRA;
    }

    /** Adds a name; false when it is taken (also by a fixed one) or the list is full. */
    public static boolean addAddExtraCertificateName(String carNumber, String searchType, String name) {
        List<String> names = readList(prefs().getString(namesKey(carNumber, searchType), null));
        if (name == null || names.contains(name) || "行驶证".equals(name) || "车险保单".equals(name)
                || names.size() >= MAX_EXTRA) {
            return false;
        }
        names.add(name);
        prefs().edit().putString(namesKey(carNumber, searchType), writeList(names)).commit();
        return true;
    }

    /** Front and back photo paths (either may be null), or null when none are saved. */
    public static String[] getphotoPath(String carNumber, String searchType, String name) {
        List<String> paths = readList(prefs().getString(photoKey(carNumber, searchType, name), null));
        return paths.isEmpty() ? null : paths.toArray(new String[0]);
    }

    public static void saveOrUpdateBackUpData(String carNumber, String searchType, String name, String[] paths) {
        List<String> list = new ArrayList<String>();
        for (String p : paths) {
            list.add(p);
        }
        prefs().edit().putString(photoKey(carNumber, searchType, name), writeList(list)).commit();
    }

    /** A photo of the certificate exists on the card. */
    public static boolean checkCertificatePhotoExist(String carNumber, String searchType, String name) {
        String[] paths = getphotoPath(carNumber, searchType, name);
        if (paths != null) {
            for (String p : paths) {
                if (p != null && new File(p).isFile()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Deletes the photos and the record; an extra certificate also loses its name. */
    public static boolean deleteCertificateBackUp(String carNumber, String searchType, String name) {
        String[] paths = getphotoPath(carNumber, searchType, name);
        if (paths != null) {
            for (String p : paths) {
                if (p != null) {
                    new File(p).delete();
                    File thumb = new File(new File(new File(p).getParentFile(), "thumbs"), new File(p).getName());
                    thumb.delete();
                }
            }
        }
        List<String> names = readList(prefs().getString(namesKey(carNumber, searchType), null));
        names.remove(name);
        return prefs().edit()
                .remove(photoKey(carNumber, searchType, name))
                .putString(namesKey(carNumber, searchType), writeList(names))
                .commit();
    }
}
