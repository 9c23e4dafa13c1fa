package cn.callalin.android.saturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.utils.ImageUtils;

/** The images full screen, swiped through, starting at the chosen one. */
public class ShowPhotoActivity extends CallalinActivity {
    private static final String EXTRA_URLS = "__urls__";
    private static final String EXTRA_INDEX = "__index__";

    public static void start(int index, List<ImageData> images) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<String>();
        for (ImageData image : images) {
            urls.add(image.getDetail() != null ? image.getDetail().getUrl() : null);
        }
        Intent intent = new Intent(activity, ShowPhotoActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                ImageUtils.displayImage(iv, urls.get(position));
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }

    @Override
    public String getStatName() {
        return "查看大图";
    }
}
