/*
 * User-center variant of the avatar widget with one avatar image and one status icon. It uses the
 * user__ drawables and has no identity image.
 */
package cn.callalin.android.saturn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.android.saturn.R;

public class AvatarViewUserCenterImpl extends LinearLayout implements AvatarView {

    private ImageView avatarImageView;
    private ImageView avatarStatusIcon;

    public AvatarViewUserCenterImpl(Context context) {
        super(context);
        initView();
    }

    public AvatarViewUserCenterImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__widget_avatar_user_center, this);
        avatarImageView = (ImageView) findViewById(R.id.saturn__topic_view_frame_iv_avatar);
        avatarStatusIcon = (ImageView) findViewById(R.id.avatar_status_icon);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showStatusIcon(int status) {
        // Final state: visible with the matching drawable for verified or not verified, INVISIBLE
        // for NOT_SHOWN, and visible with its old image for any other value.
        avatarStatusIcon.setVisibility(View.GONE);
        avatarStatusIcon.setVisibility(View.VISIBLE);
        if (status == STATUS_ICON_NOT_VERIFY) {
            avatarStatusIcon.setImageResource(R.drawable.user__not_verify_car_icon);
        } else if (status == STATUS_ICON_VERIFIED) {
            avatarStatusIcon.setImageResource(R.drawable.user__verified_car_icon);
        } else if (status == STATUS_ICON_NOT_SHOWN) {
            avatarStatusIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ImageView getAvatar() {
        return avatarImageView;
    }

    @Override
    public ImageView getIdentity() {
        // This layout has no identity image, so callers get null here.
        return null;
    }
}
