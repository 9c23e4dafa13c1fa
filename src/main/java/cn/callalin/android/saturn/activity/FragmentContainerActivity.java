package cn.callalin.android.saturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import cn.callalin.android.core.config.CallalinActivity;

/** Hosts one fragment (by class, with its arguments) under a title. */
public class FragmentContainerActivity extends CallalinActivity {
    private static final String EXTRA_CLASS = "__fragment_class__";
    private static final String EXTRA_TITLE = "__title__";
    private static final String EXTRA_ARGS = "__fragment_args__";

    public static void start(Activity activity, Class<? extends Fragment> fragmentClass, String title, Bundle args) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_CLASS, fragmentClass.getName());
        intent.putExtra(EXTRA_TITLE, title);
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState == null) {
            try {
                Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra(EXTRA_CLASS)).newInstance();
                fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
                getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public String getStatName() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        return title != null ? title : "页面";
    }
}
