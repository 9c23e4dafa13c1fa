package cn.callalin.android.core.permission.model;

import java.util.List;

/**
 * Outcome of a runtime permission request.
 */
public class PermissionsResult {

    private final List<String> granted;
    private final List<String> denied;

    public PermissionsResult(List<String> granted, List<String> denied) {
        this.granted = granted;
        this.denied = denied;
    }

    /** True when every requested permission was granted. */
    public boolean getGrantedAll() {
        return denied.isEmpty();
    }

    public List<String> getGranted() {
        return granted;
    }

    public List<String> getDenied() {
        return denied;
    }
}
