/*
 * Shows a non-cancellable dialog listing the reasons in an OrderCancelReasonInfoRsp and lets the
 * user pick at most one. The constructor builds the whole UI, including an inline RecyclerView
 * adapter that binds rows and writes the single choice into selectedIndex. onClick reads that
 * choice when the user confirms. Confirm sends the chosen reason through CancelReasonPresenter
 * together with seriesId and modelId. Confirm, close and skip each dismiss the dialog and then
 * call the matching method of the optional callback. Row taps, the three buttons and the dialog's
 * creation are logged through UserBehaviorTracker, with the dialog itself as the StatProvider.
 */
package com.solvino.qichebaojia.lib.app.askfloorprice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.network.response.OrderCancelReasonInfoRsp;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;

import java.util.Map;

import presenter.CancelReasonPresenter;

/**
 * 询价页点返回时选择退出原因的弹窗
 */
public class AskPriceCancelReasonDialog extends Dialog implements View.OnClickListener, StatProvider {

    private ImageView closeIcon;
    private TextView tvTitle;
    private RecyclerView reasonList;
    private TextView confirmButton;
    private TextView skipButton;
    private CancelReasonCallback callback;
    private long seriesId;
    private long modelId;

    /**
     * Holds the position in the reason list of the chosen row, or -1 when nothing is chosen. Row
     * clicks write it and the confirm button reads it.
     */
    private int selectedIndex = -1;
    private OrderCancelReasonInfoRsp cancelReasonInfo;

    public AskPriceCancelReasonDialog(@NonNull final Context context, long seriesId, long modelId,
                                      @NonNull final OrderCancelReasonInfoRsp reasonInfo) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags false, neither the back key nor a touch outside closes the dialog. Only
        // the close, confirm and skip views dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.seriesId = seriesId;
        this.modelId = modelId;
        this.cancelReasonInfo = reasonInfo;

        setContentView(R.layout.mcbd__ask_price_cancel_reason_exit_dialog);

        closeIcon = (ImageView) findViewById(R.id.iv_ask_price_exit_close);
        tvTitle = (TextView) findViewById(R.id.tv_ask_price_exit_title);
        reasonList = (RecyclerView) findViewById(R.id.rv_ask_price_exit_reason_list);
        confirmButton = (TextView) findViewById(R.id.tv_ask_price_exit_go);
        skipButton = (TextView) findViewById(R.id.tv_ask_price_exit_skip);

        reasonList.setLayoutManager(new LinearLayoutManager(reasonList.getContext()));
        // ORs in the underline flag so the paint flags already set on the view are kept.
        skipButton.setPaintFlags(skipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        closeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        tvTitle.setText(reasonInfo.getTitle());
        reasonList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((ReasonViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createReasonViewHolder(parent, viewType);
            }

            public ReasonViewHolder createReasonViewHolder(ViewGroup parent, int viewType) {
                return new ReasonViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mcbd__ask_price_cancel_reason_item, parent, false));
            }

            public void bindItem(final ReasonViewHolder holder, final int position) {
                holder.tvTitle.setText(reasonInfo.getReasonList().get(position));
                // Takes the checked state from selectedIndex, not from the recycled view, so a
                // reused row never shows a stale tick.
                holder.checkBox.setChecked(position == selectedIndex);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.onEvent(AskPriceCancelReasonDialog.this, "点击选项");
                        // The toggle decides the new choice. Tapping the checked row unchecks it
                        // and gives -1. Tapping any other row checks it and selects it. The full
                        // rebind then clears the old tick. Example: with row 2 selected, tapping
                        // row 0 sets selectedIndex to 0, and the rebind shows row 2 unchecked.
                        holder.checkBox.toggle();
                        selectedIndex = holder.checkBox.isChecked() ? holder.getAdapterPosition() : -1;
                        reasonList.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return CollectionUtils.size(reasonInfo.getReasonList());
            }
        });
        // Logs the popup event when the dialog is constructed, not when show() is called.
        UserBehaviorTracker.onEvent(AskPriceCancelReasonDialog.this, "弹出弹窗");
    }

    static class ReasonViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private CheckBox checkBox;

        ReasonViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_ask_price_cancel_reason_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_ask_price_cancel_reason_check);
        }
    }

    public void setCallback(CancelReasonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. Each dismissing branch dismisses first and then calls at
        // most one callback method, and only when a callback has been set.
        if (v == closeIcon) {
            UserBehaviorTracker.onEvent(AskPriceCancelReasonDialog.this, "点击关闭");
            this.dismiss();
            if (callback != null) callback.onClose();
        } else if (v == confirmButton) {
            // Without a selection, the dialog shows a toast and stays open. No submit happens and
            // no callback is called.
            if (selectedIndex >= 0) {
                String reason = cancelReasonInfo.getReasonList().get(selectedIndex);
                // The presenter's result is not awaited. The dialog dismisses and reports
                // submission immediately after this call.
                new CancelReasonPresenter().submitCancelReason(seriesId, modelId, reason);
                UserBehaviorTracker.onEvent(AskPriceCancelReasonDialog.this, "点击提交并退出");
                this.dismiss();
                if (callback != null) callback.onReasonSubmitted();
            } else {
                ToastUtils.showToast("请先选一项");
            }
        } else if (v == skipButton) {
            UserBehaviorTracker.onEvent(AskPriceCancelReasonDialog.this, "点击继续询价");
            this.dismiss();
            if (callback != null) callback.onContinueAsk();
        }
    }

    /**
     * For each dismissing click, exactly one of these three methods is called, provided
     * setCallback was given a non-null value.
     */
    public interface CancelReasonCallback {
        /**
         * 点击关闭
         */
        void onClose();

        /**
         * 选择了原因并提交
         */
        void onReasonSubmitted();

        /**
         * 继续询价
         */
        void onContinueAsk();
    }

    /**
     * Statistics are enabled with a fixed stat name. The key properties, page id and properties
     * are all null.
     */
    @Override
    public boolean enableStatistics() {
        return true;
    }

    @Override
    public Map<String, Object> getStatisticsKeyProperties() {
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public String getStatName() {
        return "询价点返回退出原因弹窗页";
    }

    @Override
    public Map<String, Object> getProperties() {
        return null;
    }
}
