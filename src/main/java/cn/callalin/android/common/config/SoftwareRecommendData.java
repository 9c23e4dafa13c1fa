package cn.callalin.android.common.config;

import java.util.ArrayList;
import java.util.List;

/** The apps the recommendation page lists, set by the host app. */
public class SoftwareRecommendData {
    private final List<String> packageNames = new ArrayList<String>();

    public List<String> getPackageNames() {
        return packageNames;
    }
}
