/*
 * Avatar widget inflated from a layout that holds an avatar image, an identity image and two
 * status icon slots. showStatusIcon picks a slot by whether the identity image is visible, so set
 * the identity's visibility before calling it.
 */
package cn.callalin.android.saturn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.android.saturn.R;

public class AvatarViewImpl extends LinearLayout implements AvatarView {

    private ImageView avatarImageView;
    private ImageView avatarIdentity;
    private ImageView avatarStatusIconNoId;
    private ImageView avatarStatusIconWithId;


    public AvatarViewImpl(Context context) {
        super(context);
        initView();
    }

    public AvatarViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__widget_avatar, this);
        avatarImageView = (ImageView) findViewById(R.id.saturn__topic_view_frame_iv_avatar);
        avatarIdentity = (ImageView) findViewById(R.id.saturn__id_image);
        avatarStatusIconNoId = (ImageView) findViewById(R.id.avatar_status_icon);
        avatarStatusIconWithId = (ImageView) findViewById(R.id.avatar_status_icon_with_id);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showStatusIcon(int status) {
        // Both slots are cleared first, so only one icon shows after the call even if the
        // identity's visibility changed since the last call.
        avatarStatusIconWithId.setVisibility(View.GONE);
        avatarStatusIconNoId.setVisibility(View.GONE);
        // A visible identity image selects the slot placed for an avatar with an id; otherwise the
        // plain slot is used.
        ImageView statusIcon = (avatarIdentity.getVisibility() == View.VISIBLE) ? avatarStatusIconWithId : avatarStatusIconNoId;
        statusIcon.setVisibility(View.VISIBLE);
        if (status == STATUS_ICON_NOT_VERIFY) {
            statusIcon.setImageResource(R.drawable.saturn__not_verify_car_icon);
        } else if (status == STATUS_ICON_VERIFIED) {
            statusIcon.setImageResource(R.drawable.saturn__verified_car_icon);
        } else if (status == STATUS_ICON_NOT_SHOWN) {
            // NOT_SHOWN uses INVISIBLE, so the icon keeps its space. Any status other than the
            // three constants leaves the chosen slot visible with its previous image.
            statusIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ImageView getAvatar() {
        return avatarImageView;
    }

    @Override
    public ImageView getIdentity() {
        return avatarIdentity;
    }
}
