/*
 * Parses dotted version strings into three parts, each kept within 0 to 999, and orders versions
 * by packing those parts into one int, so the parts cannot overlap.
 */
package cn.callalin.android.core.update;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.NumberUtils;

public class VersionNumber implements Comparable {
    private int major;
    private int minor;
    private int patch;

    public int compareTo(Object obj) {
        return compareVersion((VersionNumber) obj);
    }

    /**
     * Missing, non-numeric or out-of-range parts become 0 and parts after the third are ignored,
     * e.g. "2.x.1500.7" gives 2.0.0; a null string throws inside the try and leaves all three at
     * 0.
     */
    public VersionNumber(String str) {
        try {
            String[] nums = str.split("\\.");
            major = parseVersionPart(nums, 0);
            minor = parseVersionPart(nums, 1);
            patch = parseVersionPart(nums, 2);
        } catch (Exception e) {
            LogUtils.d("默认替换", e);
        }
    }

    public String toString() {
        return major + "." + minor + "." + patch;
    }

     private static int parseVersionPart(String[] strArray, int index) {
        if (index <= strArray.length - 1) {
            int value = NumberUtils.parseInt(strArray[index], 0);
            return value > 999 || value < 0 ? 0 : value;
        } else {
            return 0;
        }
    }

    private static int toNumber(VersionNumber vn) {
        // Example: 1.2.3 packs to 1002003 and 1.10.0 to 1010000, so comparing the first to the
        // second is negative; the 999 cap keeps the largest value, 999999999, within int range.
        return vn.major * 1000000 + vn.minor * 1000 + vn.patch;
    }

    public int compareVersion(VersionNumber vn) {
        return toNumber(this) - toNumber(vn);
    }
}
