/*
 * Hosts WeiZhangInfoFragment as a child inside a pull-to-refresh frame layout, and turns a pull on
 * that frame into the child's refresh call. initViews sets up the frame before it creates the
 * child. This order is required because the child is handed refreshLayout through
 * setPtrFrameLayout. The child is built with this fragment's own arguments. checkCanDoRefresh
 * looks into the child's view tree to decide whether its inner list is at the top, so the pull
 * only starts there.
 */
package calmetec.weizhang.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshListView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.pulltorefresh.DefaultPtrHandler;
import cn.callalin.calmetec.pulltorefresh.PtrFrameLayout;
import cn.callalin.calmetec.views.CalmetecPtrFrameLayout;
import base.BaseFragment;

public class WeizhangInfoContainerFragment extends BaseFragment {

    private WeiZhangInfoFragment infoFragment;
    private CalmetecPtrFrameLayout refreshLayout;

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        setupPullToRefresh(root);
        setupInfoFragment(root);
    }

    public WeiZhangInfoFragment getInfoFragment() {
        return infoFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__fragment_weizhang_info_container;
    }

    private void setupInfoFragment(View root) {
        // The child receives this fragment's argument bundle unchanged, so it sees the same car
        // data.
        Fragment fragment = Fragment.instantiate(getContext(), WeiZhangInfoFragment.class.getName(), getArguments());
        this.infoFragment = (WeiZhangInfoFragment) fragment;
        infoFragment.setPtrFrameLayout(refreshLayout);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of possibly losing it on restore.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.weizhang_info_fragment_container, infoFragment)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    private void setupPullToRefresh(View root) {
        refreshLayout = (CalmetecPtrFrameLayout) root.findViewById(R.id.weizhang_info_container_layout);
        // The refresh offset is set in a posted runnable, so it runs on the UI thread after the
        // work already queued for the view.
        refreshLayout.post(new Runnable() {
                               @Override
                               public void run() {
                                   refreshLayout.setOffsetToRefresh(200);
                               }
                           }
        );
        refreshLayout.setPtrHandler(new DefaultPtrHandler() {

                                        @Override
                                        public void onRefreshBegin(PtrFrameLayout frame) {
                                            // infoFragment is assigned in setupInfoFragment right
                                            // after this handler is installed, so it is set before
                                            // any pull gesture can arrive.
                                            infoFragment.refresh();
                                        }

                                        @Override
                                        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                                            // The list sits two levels down inside the child fragment's layout
                                            if (content instanceof ViewGroup) {
                                                // Expects the layout content → first child → first
                                                // child to be a PullToRefreshListView. For example,
                                                // content holding a FrameLayout that holds the list
                                                // checks the inner refreshable ListView.
                                                View childView = ((ViewGroup) content).getChildAt(0);
                                                if (childView instanceof ViewGroup) {
                                                    View listView = ((ViewGroup) childView).getChildAt(0);
                                                    if (listView instanceof PullToRefreshListView) {
                                                        return DefaultPtrHandler.canPullDown(((PullToRefreshListView) listView).getRefreshableView());
                                                    }
                                                }
                                            }
                                            // If the expected nesting is not found, the content
                                            // view itself is tested instead.
                                            return DefaultPtrHandler.canPullDown(content);
                                        }
                                    }
        );
    }

    @Override
    public String getStatName() {
        return "违章列表容器页面";
    }

}
