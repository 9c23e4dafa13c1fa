package permission;

/**
 * 相机权限结果（由拍照识别页回调给宿主页面）
 */
public interface CameraPermissionCallback {

    /**
     * @param forbidden 用户选择了不再询问
     */
    void onCameraForbidden(boolean forbidden);

    void onCameraAllowed();
}
