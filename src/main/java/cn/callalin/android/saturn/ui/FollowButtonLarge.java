package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.api.FollowApi;

/** Follow / unfollow a user; shows the current state once the user is set. */
public class FollowButtonLarge extends Button implements View.OnClickListener {
    private String userId;
    private boolean following;

    public FollowButtonLarge(Context context) {
        this(context, null);
    }

    public FollowButtonLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        render();
    }

    public void setUserId(final String userId) {
        this.userId = userId;
        following = false;
        render();
        if (userId == null || AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        CoreConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean f = new FollowApi().isFollowing(userId);
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!userId.equals(FollowButtonLarge.this.userId)) {
                                return;
                            }
                            following = f;
                            render();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void render() {
        setText(following ? "已关注" : "+ 关注");
        setSelected(following);
    }

    @Override
    public void onClick(View v) {
        if (userId == null) {
            return;
        }
        if (AccountManager.getInstance().getCurrentUser() == null) {
            AccountManager.getInstance().login(getContext(), CheckType.FALSE, "关注");
            return;
        }
        final boolean target = !following;
        final String id = userId;
        CoreConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new FollowApi().setFollow(id, target);
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!id.equals(userId)) {
                                return;
                            }
                            following = target;
                            render();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
