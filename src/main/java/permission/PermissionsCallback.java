package permission;

import cn.callalin.android.core.permission.model.PermissionsResult;

/**
 * Receives the outcome of a runtime permission request.
 */
public interface PermissionsCallback {
    void permissionsResult(PermissionsResult result);
}
