/*
 * Contract for an avatar widget that exposes its image views and a verification status icon chosen
 * by the STATUS_ICON constants.
 */
package cn.callalin.android.saturn.view;

import android.widget.ImageView;

public interface AvatarView extends SaturnView {

    void showStatusIcon(int status);

    ImageView getAvatar();

    ImageView getIdentity();

    int STATUS_ICON_NOT_SHOWN = -1;
    int STATUS_ICON_NOT_VERIFY = 0;
    int STATUS_ICON_VERIFIED = 1;

}
