package cn.callalin.android.saturn.presenter;

import android.view.View;

import cn.callalin.android.saturn.model.AvatarData;
import cn.callalin.android.saturn.user.UserCenterNavigator;
import cn.callalin.android.saturn.util.AvatarLoader;
import cn.callalin.android.saturn.view.AvatarViewImpl;

/** Shows a user's avatar and identity badge; a tap opens the user's page. */
public class AvatarPresenter {
    private final AvatarViewImpl view;

    public AvatarPresenter(AvatarViewImpl view) {
        this.view = view;
    }

    public void bind(final AvatarData data) {
        if (data == null || data.getUser() == null) {
            return;
        }
        AvatarLoader.load(view.getAvatar(), data.getUser().getAvatar(), 0);
        view.showStatusIcon(data.getIdentity());
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterNavigator.openUserCenter(data.getUser().getUserId());
            }
        });
    }
}
