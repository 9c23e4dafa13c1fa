/*
 * A full-screen, non-cancelable dialog fragment that asks for a price-drop reminder on one car. It
 * shows the car, the city and the local lowest price, and collects an expected price, a name and a
 * phone number. onCreate reads the screen size and attaches the presenter. onViewCreated binds the
 * views, fills them from the area context and the stored user info, and starts the lowest-price
 * query. The car and city pickers report back through onActivityResult, which updates the shared
 * car and cityCode fields and queries again; the presenter answers through onSerialIdLoaded.
 * Submitting validates, then saves and syncs an Order and stores the user's name and phone.
 * Closing either dismisses at once or first plays a shrink animation, depending on fromDetail.
 */
package com.solvino.qichebaojia.lib.app.promotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.ParseUtils;
import cn.callalin.android.core.utils.ScreenUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseDialogFragment;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.common.selectcar.SelectCarHelper;
import com.solvino.qichebaojia.lib.app.common.selectcar.SelectCarParam;
import com.solvino.qichebaojia.lib.app.common.selectcar.SelectCarResult;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.db.Order;
import com.solvino.qichebaojia.lib.order.OrderMainType;
import com.solvino.qichebaojia.lib.order.OrderManager;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.utils.RegexInputFilter;
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder;
import com.solvino.qichebaojia.lib.widget.ToastFormEditText;

import app.history.manager.HistoryManager;
import drawable.RoundedGradientDrawable;
import presenter.PromotionReminderPresenter;
import app.solbenix.SerialPriceView;
import watcher.InputTextWatcher;

import java.util.Date;
import java.util.UUID;

public class PromotionReminderDialog extends BaseDialogFragment implements View.OnClickListener, SerialPriceView {
    /**
     * Each picker is started with its own request code so onActivityResult can tell the car result
     * from the city result.
     */
    private static final int REQUEST_CODE_CAR = 325;
    private static final int REQUEST_CODE_CITY = 324;

    /**
     * The screen size is captured once in onCreate and used only to compute the dismiss
     * animation's target offset.
     */
    private int screenWidth;
    private int screenHeight;
    private View containerView;
    private View carSwitchView;
    private ImageView carImageView;
    private TextView carNameView;
    private TextView lowestPriceView;
    private TextView cityView;
    private ToastFormEditText expectPriceInput;
    private ToastFormEditText nameInput;
    private ToastFormEditText phoneInput;
    private TextView commitButton;
    private CheckBox agreementCheckBox;
    private View closeView;
    /**
     * Null until the constructor or the car picker sets it; with no car the price query is skipped
     * and commit is refused.
     */
    private CarEntity car;
    /**
     * Starts as the current area's city code and is replaced by the city picker's result.
     */
    private String cityCode;
    private PromotionReminderPresenter presenter;
    /**
     * When true, the close button plays the shrink animation before dismissing instead of
     * dismissing at once.
     */
    private boolean fromDetail;
    private EntrancePage.Second entrancePage;

    /**
     * This constructor leaves car and entrancePage null and fromDetail false, so no price is
     * loaded and validateInput fails until a car is picked.
     */
    public PromotionReminderDialog() {
    }

    public PromotionReminderDialog(CarEntity car, boolean fromDetail, EntrancePage.Second entrancePage) {
        this.car = car;
        this.fromDetail = fromDetail;
        this.entrancePage = entrancePage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Back presses and outside touches do not close the dialog; only the close view or a
        // successful commit dismisses it.
        setCancelable(false);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        screenWidth = ScreenUtils.getScreenWidth(wm);
        screenHeight = ScreenUtils.getScreenHeight(wm);

        presenter = new PromotionReminderPresenter();
        // The view is attached here, before onViewCreated issues the first query, so the presenter
        // can call back into this fragment.
        presenter.attachView(this);

        UserBehaviorTracker.trackEvent(this, "弹窗出现");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The window is widened to match parent in onStart because the dialog's window is
            // available by then; with the transparent background set in onCreateView, the inflated
            // layout alone decides what is visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setWindowAnimations(R.style.mcbd__dna_start_dialog_anim_fade);
        }
        return inflater.inflate(R.layout.mcbd__promotion_reminader_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        containerView = view.findViewById(R.id.layout_promotion_reminder_container);
        carSwitchView = view.findViewById(R.id.layout_promotion_reminder_car);
        carImageView = view.findViewById(R.id.iv_promotion_reminder_car_image);
        carNameView = view.findViewById(R.id.tv_promotion_reminder_car_name);
        lowestPriceView = view.findViewById(R.id.tv_promotion_reminder_car_price);
        cityView = view.findViewById(R.id.tv_promotion_reminder_city);
        expectPriceInput = view.findViewById(R.id.et_promotion_reminder_expect_price);
        nameInput = view.findViewById(R.id.et_promotion_reminder_name);
        phoneInput = view.findViewById(R.id.et_promotion_reminder_phone);
        commitButton = view.findViewById(R.id.tv_promotion_reminder_commit);
        agreementCheckBox = view.findViewById(R.id.check_promotion_reminder_agreement);
        closeView = view.findViewById(R.id.v_promotion_reminder_close);

        Drawable drawable = ContextCompat.getDrawable(containerView.getContext(), R.drawable.bitauto__dna_guide_and_result_dialog_bg);
        // Only a GradientDrawable is wrapped, so its corner radius can be set now and animated on
        // close. Any other drawable is used as is, and the close animation then skips the radius
        // step.
        if (drawable instanceof GradientDrawable) {
            RoundedGradientDrawable roundedDrawable = new RoundedGradientDrawable((GradientDrawable) drawable);
            roundedDrawable.setCornerRadius(DimenUtils.dip2px(5));
            drawable = roundedDrawable;
        }
        containerView.setBackground(drawable);

        carSwitchView.setOnClickListener(this);
        refreshCarInfo();

        // The city is read before queryLowestPrice runs at the end of this method, since the query
        // needs a non-empty code.
        cityCode = AreaContext.getInstance().getCityCode();
        cityView.setText(AreaContext.getInstance().getCityName());
        cityView.setOnClickListener(this);

        // Expected price in units of ten thousand: up to 5 integer digits and 2 decimals
        RegexInputFilter filter = new RegexInputFilter("[\\d]{0,5}(\\.[\\d]{0,2})?");
        // The regex filter is appended to any filters the view already has, so existing ones such
        // as a length limit stay in effect.
        InputFilter[] oldFilters = expectPriceInput.getFilters();
        if (oldFilters == null || oldFilters.length == 0) {
            expectPriceInput.setFilters(new InputFilter[]{filter});
        } else {
            InputFilter[] inputFilters = new InputFilter[oldFilters.length + 1];
            System.arraycopy(oldFilters, 0, inputFilters, 0, oldFilters.length);
            inputFilters[inputFilters.length - 1] = filter;

            expectPriceInput.setFilters(inputFilters);
        }
        nameInput.addWatcher(new InputTextWatcher());
        nameInput.setText(UserDnaInfoPrefs.from().getUserName());
        phoneInput.setText(UserDnaInfoPrefs.from().getMobile());

        StyledTextBuilder builder = new StyledTextBuilder();
        builder.append("我同意")
                .appendSpans("《个人信息保护声明》", new UnderlineSpan());
        agreementCheckBox.setText(builder);

        commitButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        queryLowestPrice();
    }

    private void queryLowestPrice() {
        // The query needs a presenter, a car and a non-empty city code. The old price is cleared
        // first so a previous car's or city's price is not left showing while loading.
        if (presenter != null && car != null && StringUtils.isNotEmpty(cityCode)) {
            if (lowestPriceView != null) {
                lowestPriceView.setText(null);
            }
            presenter.loadLowestPrice(car.getId(), cityCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city name is shown as returned, the code replaces cityCode, and the price is queried
        // again for the new city.
        if (requestCode == REQUEST_CODE_CITY && resultCode == Activity.RESULT_OK && data != null) {
            cityCode = data.getStringExtra("RESULT_CITY_CODE");
            String cityName = data.getStringExtra("RESULT_CITY_NAME");
            cityView.setText(cityName);

            queryLowestPrice();
        } else if (requestCode == REQUEST_CODE_CAR && resultCode == Activity.RESULT_OK
                && SelectCarHelper.hasResult(data)) {
            // A result with no car is ignored, so the previous car and its price stay in place.
            SelectCarResult result = SelectCarHelper.parseResult(data);
            if (result != null && result.getCarEntity() != null) {
                car = result.getCarEntity();
                refreshCarInfo();
                queryLowestPrice();
            }
        }
    }

    private void refreshCarInfo() {
        // Skipped when the fragment has no context, for instance after it is detached.
        if (car != null && getContext() != null) {
            ImageLoader.displayImage(carImageView, car.getImageUrl());
            carNameView.setText(car.getSerialName() + car.getYear() + "款 " + car.getName());
        }
    }


    /**
     * The text reads "本地最低价：" followed by the price in bold at 12 dp in the price colour, then "万"
     * in the same colour.
     */
    private void showLowestPrice(long minSolbeNix) {
        if (lowestPriceView != null && getContext() != null) {
            StyledTextBuilder builder = new StyledTextBuilder();
            builder.append("本地最低价：")
                    .appendSpans(PriceFormatter.formatPrice(minSolbeNix), new StyleSpan(Typeface.BOLD),
                            new AbsoluteSizeSpan(12, true),
                            new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__price)))
                    .appendColor("万", ContextCompat.getColor(getContext(), R.color.mcbd__price));
            lowestPriceView.setText(builder);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the bound fields, so only these four views are
        // handled.
        if (v == commitButton) {
            UserBehaviorTracker.trackEvent(this, "点击提交申请");
            if (validateInput()) {
                commit();
            }
        } else if (v == carSwitchView) {
            UserBehaviorTracker.trackEvent(this, "点击切换车型");
            // Single selection, with no all-cars and no no-limit entries; when a car is set, the
            // picker starts on its serial.
            SelectCarParam param = SelectCarParam.create().setMultiSelect(false).setShowAllCarItem(false).setShowNoLimit(false);
            if (car != null) {
                param.setSerialId(car.getSerialId());
            }
            SelectCarHelper.selectCar(this, param, REQUEST_CODE_CAR);
        } else if (v == cityView) {
            UserBehaviorTracker.trackEvent(this, "点击切换城市");
            AreaContext.selectCity(this, REQUEST_CODE_CITY);
        } else if (v == closeView) {
            UserBehaviorTracker.trackEvent(this, "点击关闭");
            InputMethodManager inputMethodManager
                    = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden before dismissing so it does not stay open after the
            // dialog is gone.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            if (fromDetail) {
                playDismissAnimation();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Called only after validateInput passes, so car is non-null here. An unparsable expected
     * price becomes 0.0.
     */
    private void commit() {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        double price = ParseUtils.parseDouble(expectPriceInput.getText().toString(), 0.0);

        // The order id is a random UUID with its hyphens removed, 32 hex characters.
        String orderId = UUID.randomUUID().toString().replaceAll("-", "");

        Order item = new Order();
        // Car and serial ids are narrowed from long to int for the Order fields.
        item.setCarId((int) (car.getId()));
        item.setOrderId(orderId);
        item.setCityCode(cityCode);
        item.setPhone(phone);
        item.setName(name);
        item.setSerialId((int) car.getSerialId());
        // Entrance page 1 comes from the top of the global page stack; entrance page 2 comes from
        // the page passed in, when there is one.
        EntrancePageBase lastPage = EntrancePageStack.getInstance().getTopPage();
        if (lastPage != null) {
            item.setEntrancePage1(lastPage.getId());
        }
        if (entrancePage != null) {
            item.setEntrancePage2(entrancePage.entrancePage.getId());
        }
        item.setOrderType(OrderType.PROMOTION_REMINDER.getId());
        item.setClientCreatedTime(new Date());
        item.setCarName(car.getName());
        item.setSerialName(car.getSerialName());
        item.setSerialLogoUrl(car.getSerialLogoUrl());
        item.setCarYear(car.getYear());
        item.setCarGuidePrice("" + car.getPrice());
        // The input is in units of ten thousand and truncated after scaling, so 12.5 becomes
        // 125000.
        item.setExpectedPrice((int) (price * 10000));
        item.setOrderMainType(OrderMainType.INQUIRY.id);
        // The order is saved locally first, then a sync of all orders is requested.
        HistoryManager.getInstance().save(item);
        OrderManager.getInstance().syncOrders();

        PreferenceHelper.putLong("bjLastGetPriceSerialId", car.getSerialId());

        // The entered name and phone are stored so they prefill the form the next time the dialog
        // opens.
        UserDnaInfoPrefs.from().setUserName(name)
                .setMobile(phone).save();

        ToastUtils.showToast("提交成功");

        dismiss();
    }

    /**
     * Checks run in order and stop at the first failure. Only the agreement failure shows a toast
     * here; a missing car fails with no message, and each field's validate(true) decides its own
     * feedback.
     */
    private boolean validateInput() {
        boolean result = true;
        if (!agreementCheckBox.isChecked()) {
            result = false;
            ToastUtils.showToast("请同意《个人信息保护声明》");
        } else if (car == null) {
            result = false;
        } else if (!expectPriceInput.validate(true)) {
            result = false;
        } else if (!nameInput.validate(true)) {
            result = false;
        } else if (!phoneInput.validate(true)) {
            result = false;
        }
        return result;
    }

    private void playDismissAnimation() {
        // 0.1 is used when the container is not yet measured. Otherwise it shrinks to a 44 dp
        // square; for example, 132 px over a 330 x 440 px container gives 0.4 and 0.3.
        float scaleX = 0.1f;
        float scaleY = 0.1f;
        if (containerView.getBackground() instanceof RoundedGradientDrawable
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up the background's corner radius is animated toward 1000 dp, so the
            // shrinking card turns round.
            ObjectAnimator cornerRadiusAnimator
                    = ObjectAnimator.ofFloat((RoundedGradientDrawable) containerView.getBackground(),
                    "cornerRadius",
                    DimenUtils.dip2px(1000));
            cornerRadiusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            cornerRadiusAnimator.setDuration(300);
            cornerRadiusAnimator.start();
        }
        if (containerView.getWidth() > 0 && containerView.getHeight() > 0) {
            int size = DimenUtils.dip2px(44);
            scaleX = (float) size / containerView.getWidth();
            scaleY = (float) size / containerView.getHeight();
        }

        // The offsets move the view from the screen centre to a point 33 dp from the right edge
        // and 94 dp plus half the navigation bar height above the bottom. On a 1080 x 1920 screen
        // at 3x density with no bar, that is 441 px right and 678 px down.
        int translationX1 = screenWidth / 2;
        int translationY1 = screenHeight / 2;

        int translationX2 = screenWidth - DimenUtils.dip2px(33);

        WindowManager wm = (WindowManager) containerView.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int y = 0;
        if (wm != null) {
            y = ScreenUtils.getNavigationBarHeight(wm) / 2;
        }
        int translationY2 = screenHeight - DimenUtils.dip2px(94) - y;

        ViewPropertyAnimator animator
                = containerView.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .translationX(translationX2 - translationX1)
                .translationY(translationY2 - translationY1)
                .alpha(0.3f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(300);

        if (Build.VERSION.SDK_INT >= 21) {
            animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                @SuppressLint("NewApi")
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Invalidating the outline on every frame makes the outline follow the
                    // changing corners and scale.
                    containerView.invalidateOutline();
                }
            });
        }
        // After the main animation the view fades to 0 over 100 ms and then dismisses. A cancel at
        // either stage also dismisses, so the dialog is not left open.
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                containerView.animate()
                        .alpha(0)
                        .setDuration(100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                dismiss();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                dismiss();
                            }
                        })
                        .start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismiss();
            }
        });
        animator.start();
    }

    @Override
    public String getStatName() {
        // Returned as the page name for this fragment, which is passed as the stat provider to
        // each tracked event.
        return "降价提醒弹窗页";
    }

    @Override
    public void onSerialIdLoaded(long serialId) {
        // The value the presenter loads is displayed as the local lowest price.
        showLowestPrice(serialId);
    }
}
