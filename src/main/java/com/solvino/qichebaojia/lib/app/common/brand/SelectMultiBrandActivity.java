/*
 * Lets the user pick several brands from an alphabetically grouped pinned-header list and returns
 * them to the caller. The initial picks come from the intent and are applied to MultiBrandAdapter
 * before SelectBrandPresenter loads the groups, which come back through showBrandGroups to fill
 * the list and the letter bar. Tapping a brand toggles it and refreshes the summary text and the
 * confirm count. Reset clears all picks, and confirm returns them under resultBrandKey with
 * RESULT_OK. The letter bar and the scroll listener keep the list position and the highlighted
 * letter in step in both directions.
 */
package com.solvino.qichebaojia.lib.app.common.brand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;
import com.solvino.qichebaojia.lib.widget.letterindex.LetterIndexBar;
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import presenter.SelectBrandPresenter;
import mvpview.SelectBrandView;

/**
 * 选择多个品牌
 */
public class SelectMultiBrandActivity extends BaseActivity implements SelectBrandView{

    TextView selectionText;
    PinnedHeaderListView listView;
    LetterIndexBar letterIndexBar;
    View resetButton;
    TextView confirmButton;
    MultiBrandAdapter adapter;
    SelectBrandPresenter presenter;

    /**
     * The input key stays private, while resultBrandKey is public so callers can read the returned
     * list.
     */
    private static final String initialSelectedKey = "initial_selected";
    public static final String resultBrandKey = "result_brand";

    public static void start(Context context, int requestCode, List<BrandEntity> initialSelectedBrands) {
        Intent intent = new Intent(context, SelectMultiBrandActivity.class);
        // An empty or null list sends no extra, so initData applies no preselection.
        if (initialSelectedBrands != null && initialSelectedBrands.size() > 0) {
            intent.putExtra(initialSelectedKey, (Serializable) initialSelectedBrands);
        }
        // A result comes back only when an Activity starts this screen with a positive request
        // code. Otherwise this is a plain start, with NEW_TASK added for non-activity contexts.
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void startFromFragment(Fragment fragment, int requestCode, List<BrandEntity> initialSelectedBrands) {
        Intent intent = new Intent(fragment.getContext(), SelectMultiBrandActivity.class);
        if (initialSelectedBrands != null && initialSelectedBrands.size() > 0) {
            intent.putExtra(initialSelectedKey, (Serializable) initialSelectedBrands);
        }
        // A request code of zero or less starts through the host activity without a result, so the
        // fragment receives nothing back.
        if (requestCode > 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.getActivity().startActivity(intent);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mcbd__select_multi_brand_activity;
    }

    /**
     * Left empty because initData reads the initial selection straight from getIntent.
     */
    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected void initViews(Bundle bundle) {
        selectionText = (TextView) findViewById(R.id.tv_select_multi_brand_seldction);
        listView = (PinnedHeaderListView) findViewById(R.id.list_select_multi_brand_list);
        letterIndexBar = (LetterIndexBar) findViewById(R.id.select_multi_brand_letter_index_bar);
        resetButton = findViewById(R.id.tv_select_multi_brand_reset);
        confirmButton = (TextView) findViewById(R.id.tv_select_multi_brand_confirm);

        listView.setOnItemClickListener(new PinnedHeaderListView.PinnedHeaderItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int adapterPos, long id) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view,
                             int adapterGroupPos, int adapterSubPos, int flatPos, long id) {
                // Toggles the tapped brand by its group and row, then rebuilds the summary and the
                // confirm label from the new selection.
                adapter.toggleSelection(adapterGroupPos, adapterSubPos);
                updateSelectionText();
            }

            @Override
            public void onSectionHeaderClick(AdapterView<?> parent, View view, int adapterGroupPos, int adapterSubPos, long id) {

            }
        });

        letterIndexBar.setOnTouchingLetterChangedListener(new LetterIndexBar.LetterTouchListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Scrolling by zero stops any fling in progress, so the fling cannot move the list
                // away from the jump below.
                listView.smoothScrollBy(0, 0);
                // The "#" entry stands for the top of the list.
                if ("#".equalsIgnoreCase(letter)){
                    listView.setSelection(0);
                }else {
                    int pos = adapter.getSectionForLetter(letter.charAt(0));
                    // For pos -1 the loop does not run and 0 is returned, but that value is
                    // discarded by the check below. Header views are added because setSelection
                    // counts them. For example, with sections of 3 and 5 brands, letter section 2
                    // goes to 10 plus the header count.
                    int position = adapter.getSectionStartPosition(pos);
                    int headerCount = listView.getHeaderViewsCount();
                    if (pos != -1) {
                        listView.setSelection(position + headerCount);
                    }

                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
             public void onScrollStateChanged(AbsListView absListView, int scrollState) {

              }

             @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first row highlights "#". Further down, the group name of the section
                // holding the first visible row is highlighted, and a negative section index
                // leaves the bar unchanged.
                if(firstVisibleItem==0) {
                    letterIndexBar.setCurrentLetter("#");
                } else if (firstVisibleItem > 0) {
                    int pos = adapter.getSectionForPosition(firstVisibleItem);
                    if (pos >= 0) {
                        String letter = adapter.getGroupName(pos);
                        letterIndexBar.setCurrentLetter(letter);
                    }
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after initData, so an early tap does nothing.
                if (adapter != null) {
                    adapter.clearSelection();
                    updateSelectionText();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    Map<Long, BrandEntity> selectionMap = adapter.getSelectedBrands();
                    // With nothing selected, selectionList stays null and the result intent
                    // carries no extra, so the caller reads null under resultBrandKey.
                    List<BrandEntity> selectionList = null;
                    if (selectionMap != null && selectionMap.size() > 0) {
                        selectionList = new ArrayList<>(selectionMap.size());
                        selectionList.addAll(selectionMap.values());
                    }

                    Intent intent = new Intent();
                    if (selectionList != null) {
                        intent.putExtra(resultBrandKey, (Serializable) selectionList);
                    }
                    SelectMultiBrandActivity.this.setResult(Activity.RESULT_OK, intent);

                    SelectMultiBrandActivity.this.finish();
                }
            }
        });
    }

    /**
     * Without a selection the summary reads "全部品牌". Otherwise it joins the names with " / "
     * separators drawn in a lighter colour. For example, picks X and Y first build "X / Y / ", and
     * trimming the last three characters leaves "X / Y".
     */
    private void updateSelectionText() {
        CharSequence selection = "全部品牌";
        Map<Long, BrandEntity> selectionMap = (adapter != null)? adapter.getSelectedBrands() : null;
        if (selectionMap != null && selectionMap.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int color = ContextCompat.getColor(this, R.color.mcbd__black_10);
            for (BrandEntity entity : selectionMap.values()) {
                builder.append(entity.getName());
                // The span starts after the name, so only the separator is recoloured and the
                // names keep the default text colour.
                int start = builder.length();
                builder.append(" / ");
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The builder always ends with a separator here. Deleting it also drops the span
            // attached to it.
            if (builder.length() > " / ".length()) {
                builder.delete(builder.length() - " / ".length(), builder.length());
            }

            selection = builder;

            // Shows the count, for example "确认选择 2" for two picks.
            confirmButton.setText("确认选择 " + selectionMap.size());
        } else {
            confirmButton.setText("确认选择");
        }

        selectionText.setText(selection);
    }

    @Override
    protected void initData() {
        adapter = new MultiBrandAdapter(this);
        // The preselection and its summary are applied before the adapter is attached and before
        // the groups load, so the summary shows the initial picks at once.
        if (getIntent().getExtras() != null) {
            List<BrandEntity> brandEntities = (List<BrandEntity>) getIntent().getExtras().getSerializable(initialSelectedKey);
            if (CollectionUtils.isNotEmpty(brandEntities)) {
                adapter.setSelectedBrands(brandEntities);

                updateSelectionText();
            }
        }
        listView.setAdapter(adapter);

        // 加载品牌列表
        presenter = new SelectBrandPresenter(this);
        // Results come back through showBrandGroups. The presenter is detached in onDestroy.
        presenter.loadBrandGroups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if initData never ran.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public String getStatName() {
        return "选择品牌";
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showBrandGroups(List<BrandGroupEntity> list) {
        // 选择品牌列表加载成功
        adapter.setData(list);
        // A full notify is needed so the pinned-header list rebuilds its sections from the new
        // groups.
        adapter.notifyDataSetChanged();

        // The group names go to the letter bar in section order, the same order that
        // getSectionForLetter walks, so a touched letter maps back to its own section.
        List<String> letterIndex = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            BrandGroupEntity group = list.get(i);
            group.setGroupName(group.getGroupName());
            letterIndex.add(group.getGroupName());
        }
        letterIndexBar.setLetterIdxData(letterIndex);
    }
}
