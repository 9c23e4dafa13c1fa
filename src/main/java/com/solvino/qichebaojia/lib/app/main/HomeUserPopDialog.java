/*
 * Shows a centred 300 dp popup built from a HomeUserPopEntity that travels through the fragment
 * arguments. newInstance stores the entity, onCreateView reads it back, and onViewCreated fills
 * the views from it. Touches outside the popup do not close it; only its buttons do. Each
 * appearance and each button press is tracked.
 */
package com.solvino.qichebaojia.lib.app.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.DimenUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseDialogFragment;
import com.solvino.qichebaojia.lib.model.entity.HomeUserPopEntity;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;

/**
 * 首页 用户弹窗
 */
public class HomeUserPopDialog extends BaseDialogFragment {
    private TextView titleText;
    private TextView subTitleText;
    private TextView descriptionText;
    private TextView askPriceButton;
    private ImageView popImage;
    private ImageView closeButton;

    private HomeUserPopEntity entity;

    /**
     * When the entity is null no arguments are set, and the popup shows the bare layout with only
     * the close button wired.
     */
    public static HomeUserPopDialog newInstance(HomeUserPopEntity homeUserPopEntity) {
        HomeUserPopDialog dialog = new HomeUserPopDialog();
        if (homeUserPopEntity != null) {
            Bundle bundle = new Bundle();
            // Storing the entity in the arguments as a Serializable lets it survive when the
            // dialog fragment is recreated.
            bundle.putSerializable("home_user_pop", homeUserPopEntity);
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's window is sized here, not in onCreate, because getDialog() has no dialog
        // yet at that point.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DimenUtils.dip2px(300);
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        // Only touches outside the popup are ignored; the back key is not changed here.
        getDialog().setCanceledOnTouchOutside(false);

        UserBehaviorTracker.trackEvent(this,"弹窗出现");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The entity is read back from the arguments, which also works after the fragment is
            // recreated.
            entity = (HomeUserPopEntity) getArguments().getSerializable("home_user_pop");
        }
        // The layout is inflated with a null parent, so the popup's size comes from the window
        // attributes set in onActivityCreated.
        return inflater.inflate(R.layout.mcbd__home_user_pop_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.tv_main_title);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        popImage = view.findViewById(R.id.iv_pop);
        descriptionText = view.findViewById(R.id.tv_description);
        askPriceButton = view.findViewById(R.id.tv_ask_price);
        closeButton = view.findViewById(R.id.iv_close);
        // Without an entity the text and image views keep their layout defaults, and the ask
        // button gets no click listener.
        if (entity != null) {
            titleText.setText(entity.getTitle());
            subTitleText.setText(entity.getSubTitle());
            ImageLoader.displayImage(popImage, entity.getImageUrl());
            descriptionText.setText(entity.getDescription());
            askPriceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBehaviorTracker.trackEvent(HomeUserPopDialog.this,"点击按钮");
                    // Opens the action URL from the entity, then closes the popup.
                    ActivityRouter.open(entity.getActionUrl());
                    dismiss();
                }
            });
        }

        // The close button is wired even when no entity was given, so the popup can always be
        // closed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.trackEvent(HomeUserPopDialog.this,"点击关闭");
                dismiss();
            }
        });
    }

    @Override
    public String getStatName() {
        return "首页通用弹窗页";
    }
}
