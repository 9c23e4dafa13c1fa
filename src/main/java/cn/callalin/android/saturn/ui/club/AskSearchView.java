package cn.callalin.android.saturn.ui.club;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;

/** The search box of the question club: opens the question search. */
public class AskSearchView extends TextView implements View.OnClickListener {
    public AskSearchView(Context context) {
        super(context);
        setText("搜索问题");
        setPadding(24, 16, 24, 16);
        setBackgroundColor(0xFFF0F0F0);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ActivityRouter.navigate("http://saturn.nav.example/topic/search?type=ask");
    }
}
