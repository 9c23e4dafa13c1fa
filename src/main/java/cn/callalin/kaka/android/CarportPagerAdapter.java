package cn.callalin.kaka.android;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** One garage page per car view. */
final class CarportPagerAdapter extends PagerAdapter {

    private final Carport carport;

    CarportPagerAdapter(Carport carport) {
        this.carport = carport;
    }

    @Override
    public int getCount() {
        return carport.carViews == null ? 0 : carport.carViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) carport.carViews.get(position);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
