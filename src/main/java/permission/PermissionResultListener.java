package permission;

/**
 * The same callback as {@link PermissionsCallback}, under the name the splash screen uses.
 */
public interface PermissionResultListener extends PermissionsCallback {
}
