/*
 * Shows one driving-licence entry in a RecyclerView row: remaining score colored by value, holder
 * name, and masked ID code and licence number. bind either fills a placeholder row for a null
 * entry or fills the fields. For a non-null entry it also wires the edit button to open the edit
 * screen for that entry, and gives the row the error background when it matches the licence in the
 * given QueryScoreInfo.
 */
package weizhang.view;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.weizhang.activity.AddDrivingLicenseActivity;
import cn.callalin.calmetec.weizhang.model.DrivingLicenseEntity;
import cn.callalin.sdk.weizhang.data.QueryScoreInfo;

/**
 * 驾照信息UI控制类
 */
public class DrivingLicenseViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "DrivingLicenseViewHolder";

    private View itemLayout;
    private TextView scoreView;
    private TextView nameView;
    private TextView idCodeView;
    private TextView numberView;
    private View editView;

    public DrivingLicenseViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Called from the constructor, so the views are found once per holder and reused across binds.
     */
    private void initView() {
        itemLayout = itemView.findViewById(R.id.query_score_item_layout);
        editView = itemView.findViewById(R.id.query_score_item_edit);
        scoreView = (TextView) itemView.findViewById(R.id.query_score_item_score_value);
        nameView = (TextView) itemView.findViewById(R.id.query_score_item_score_name);
        idCodeView = (TextView) itemView.findViewById(R.id.query_score_item_id_code);
        numberView = (TextView) itemView.findViewById(R.id.query_score_item_number);
    }

    public void bind(final DrivingLicenseEntity driver, QueryScoreInfo queryScoreInfo) {

        // Null entry: a dash score in the hint color, empty name and id, number "0", and the error
        // background set on itemView rather than on itemLayout.
        if (driver == null) {
            scoreView.setTextColor(CalmetecUtils.getColor(R.color.calmetec__text_hint_color));
            scoreView.setText("-");
            nameView.setText("");
            idCodeView.setText("");
            numberView.setText(String.valueOf(0));
            itemView.setBackgroundResource(R.drawable.calmetec__bg_error);
        } else {
            setScoreColor(driver.getScore());
            scoreView.setText(driver.getScore());
            nameView.setText(driver.getName());
            // Both masks take four characters from each end, so id code and number must be
            // non-null and at least four characters long.
            idCodeView.setText(maskIdCode(driver.getIdCode()));
            numberView.setText(maskNumber(driver.getNumber()));
            bindEditClick(driver);
            updateItemBackground(driver, queryScoreInfo);
        }
    }

    private void updateItemBackground(DrivingLicenseEntity driver, QueryScoreInfo queryScoreInfo) {
        // Error background only when QueryScoreInfo is present and both id code and number match;
        // TextUtils.equals treats two nulls as equal.
        if (queryScoreInfo != null
                && TextUtils.equals(driver.getIdCode(), queryScoreInfo.getIdCode())
                && TextUtils.equals(driver.getNumber(), queryScoreInfo.getNumber())) {
            itemLayout.setBackgroundResource(R.drawable.calmetec__bg_error);
        } else {
            itemLayout.setBackgroundResource(R.drawable.calmetec__bg_dialog);
        }
    }

    private void bindEditClick(final DrivingLicenseEntity driver) {
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the driver captured at bind time, so the edit screen opens with the entry
                // this row showed when bound.
                AddDrivingLicenseActivity.start(itemView.getContext(), driver);
                CalmetecUtils.DriverLicensePoints.clickEdit();
            }
        });
    }

    private void setScoreColor(String score) {
        try {
            // Scores of 3 or less, negatives included, get orange and higher ones the main blue;
            // for example "3" gives orange and "12" gives blue.
            int value = Integer.parseInt(score);
            if (value <= 3) {
                scoreView.setTextColor(Color.parseColor("#FF801A"));
            } else {
                scoreView.setTextColor(CalmetecUtils.getColor(R.color.calmetec__main_blue));
            }
        } catch (NumberFormatException e) {
            LogUtils.d(TAG, "setScoreColor failed: " + e);
            scoreView.setTextColor(CalmetecUtils.getColor(R.color.calmetec__text_hint_color));
        }
    }

    private String maskIdCode(@NonNull String idCode) {
        StringBuilder maskBuilder = new StringBuilder();
        // An 18-character code keeps the first 4 and last 4 around ten stars, so it stays 18 long;
        // any other length uses seven stars, so a 15-character code also stays 15.
        if (idCode.length() == 18) {
            maskBuilder.append(idCode.substring(0, 4))
                    .append("**********")
                    .append(idCode.substring(idCode.length() - 4));
        } else {
            maskBuilder.append(idCode.substring(0, 4))
                    .append("*******")
                    .append(idCode.substring(idCode.length() - 4));
        }
        return maskBuilder.toString();
    }

    private String maskNumber(@NonNull String number) {
        StringBuilder maskBuilder = new StringBuilder();
        // Always the first 4, four stars and the last 4, giving 12 characters whatever the input
        // length.
        maskBuilder.append(number.substring(0, 4))
                .append("****")
                .append(number.substring(number.length() - 4));
        return maskBuilder.toString();
    }
}
