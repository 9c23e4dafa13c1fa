/*
 * Holds a list row with a login text; the owner calls bindLoginClick to make it open SMS login
 * from whichever activity CallalinConfig reports as current.
 */
package calmetec.ticket.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.LoginNavigator;

public class LoginViewHolder extends RecyclerView.ViewHolder {

    private TextView loginView;

    public LoginViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        loginView = (TextView) itemView.findViewById(R.id.tv_bottom_login);
    }

    public void bindLoginClick() {
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is fetched at click time, not at bind time.
                LoginNavigator.Companion.loginBySms(CallalinConfig.getCurrentActivity(), "wz_order");

            }
        });
    }

}
