/*
 * Binds the single pager row at the top of the guide home; each bind gives the DnaViewPager a new
 * FragmentStatePagerAdapter backed by the parent fragment's child FragmentManager. The page count
 * and the scroll limit both come from PelmeVanModel.getMaxStep(). The value is read when the row
 * binds and again every time the pager asks for the count. The pager opens on the last page
 * available, and the user cannot scroll past the page limit derived from the step reached.
 */
package app.buycar.guide;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.utils.DimenUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;
import com.solvino.qichebaojia.lib.app.dna.widget.DnaViewPager;
import com.solvino.qichebaojia.lib.model.entity.HomeGuideTopViewPagerEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the pager row at the top of the guide home. The step fragments are created afresh each
 * time a pager page is built, so a rebound row never re-adds a fragment that is already added.
 */
public class GuideTopPagerAdapter extends ItemViewBinder {
    /**
     * Its child FragmentManager hosts the step fragments, so their lifecycle follows the home
     * fragment rather than the activity.
     */
    private final PelmeVanHomeFragment parentFragment;

    public GuideTopPagerAdapter(PelmeVanHomeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindPager((PagerViewHolder) holder, (HomeGuideTopViewPagerEntity) item);
    }

    @NonNull
    protected PagerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PagerViewHolder(inflater.inflate(R.layout.mcbd__guide_top_view_pager_item, parent, false));
    }

    /**
     * Reassigned on every bind; the pager adapter reads it lazily through getCount.
     */
    private PelmeVanModel guideModel;
    private StepOneFragment stepOneFragment = StepOneFragment.newInstance();
    private GuideStepTwoFragment stepTwoFragment = GuideStepTwoFragment.newInstance();
    private GuideStepThreeFragment stepThreeFragment = GuideStepThreeFragment.newInstance();
    private StepFourFragment stepFourFragment = StepFourFragment.newInstance();
    private StepFiveFragment stepFiveFragment = StepFiveFragment.newInstance();

    /**
     * One slot per step, five in all; getItem overwrites a slot with the fragment it has just
     * built, and positions stay between 0 and 4 because getCount returns at most 5.
     */
    private Fragment[] pageFragments = new Fragment[]{stepOneFragment, stepTwoFragment, stepThreeFragment, stepFourFragment, stepFiveFragment};

    protected void bindPager(@NonNull PagerViewHolder holder, @NonNull final HomeGuideTopViewPagerEntity item) {
        // Must run before setAdapter, because the pager may call getCount as soon as the adapter
        // is set, and getCount reads guideModel.
        guideModel = PelmeVanModel.get();
        holder.pager.setAdapter(new FragmentStatePagerAdapter(parentFragment.getChildFragmentManager()) {
            @Override
            public int getCount() {
                int maxStep = guideModel.getMaxStep();
                // Maps the furthest step to a page count: maxStep 3 or more gives all five pages,
                // 2 gives four, and anything lower, including 0 or a negative value, gives three.
                // The first three steps are therefore always shown.
                return maxStep >= 3 ? 5 : (maxStep >= 2 ? 4 : 3);
            }

            @Override
            public Fragment getItem(int position) {
                pageFragments[position] = newStepFragment(position);
                return pageFragments[position];
            }
        });
        // A limit of 4 keeps all five possible pages alive (the current page plus four others), so
        // swiping never tears down and rebuilds a step fragment's view.
        holder.pager.setOffscreenPageLimit(4);
        holder.pager.setPageMargin(DimenUtils.dip2px(10.0F));
        // Opens on the furthest page; for example maxStep 2 gives 4 pages, so the current item is
        // 3, the step-four card.
        holder.pager.setCurrentItem(holder.pager.getAdapter().getCount() - 1);
        // Caps the scroll limit at the array length; for example maxStep 2 gives 3, because 3 is
        // at most 5, and maxStep 5 gives 5, because 6 exceeds 5.
        if (guideModel.getMaxStep() + 1 <= pageFragments.length) {
            holder.pager.setMaxScrollToPosition(guideModel.getMaxStep() + 1);
        } else {
            holder.pager.setMaxScrollToPosition(guideModel.getMaxStep());
        }
    }

    /**
     * Positions 0 to 3 map to steps one to four; any other position, including 4, yields the
     * step-five fragment.
     */
    private Fragment newStepFragment(int position) {
        switch (position) {
            case 0:
                return StepOneFragment.newInstance();
            case 1:
                return GuideStepTwoFragment.newInstance();
            case 2:
                return GuideStepThreeFragment.newInstance();
            case 3:
                return StepFourFragment.newInstance();
            default:
                return StepFiveFragment.newInstance();
        }
    }

    static class PagerViewHolder extends RecyclerView.ViewHolder {
        private DnaViewPager pager;

        PagerViewHolder(@NonNull View itemView) {
            super(itemView);
            pager = (DnaViewPager) itemView.findViewById(R.id.pager_home_guide);
        }
    }

}
