package cn.callalin.android.core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * The screen of an in-app web page ({@link HtmlWebFragment}), with an optional share menu that
 * sends the page's address to another app.
 */
public class HTML5Activity extends CallalinActivity {

    private static final int MENU_SHARE = 1;
    private static final String STATE_CONTAINER_ID = "html5_container_id";

    private HtmlWebFragment fragment;
    private HtmlExtra extra;
    private int containerId;

    public static void launch(Context context, HtmlExtra extra) {
        Intent intent = new Intent(context, HTML5Activity.class);
        intent.putExtras(HtmlWebFragment.createArguments(extra));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extra = (HtmlExtra) getIntent().getSerializableExtra(HtmlWebFragment.EXTRA_HTML);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && extra != null && !extra.isShowTitleBar()) {
            actionBar.hide();
        }
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, android.view.View.NO_ID)
                : android.view.View.NO_ID;
        if (containerId == android.view.View.NO_ID) {
            containerId = android.view.View.generateViewId();
        }
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState == null) {
            fragment = new HtmlWebFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        } else {
            fragment = (HtmlWebFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (extra != null && extra.isShowShare()) {
            menu.add(0, MENU_SHARE, 0, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE && extra != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, extra.getUrl());
            startActivity(Intent.createChooser(send, "分享"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getStatName() {
        return "网页";
    }
}
