/*
 * Starts an SMS login through the shared AccountManager, passing the caller's from value and
 * CheckType.FALSE.
 */
package cn.callalin.calmetec.utils

import android.content.Context
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.api.data.CheckType
import cn.callalin.android.account.data.LoginSmsModel

class LoginNavigator {
    companion object {
        fun loginBySms(context: Context?, from: String) {
            AccountManager.getInstance().login(context, LoginSmsModel(from).setCheckType(CheckType.FALSE))
        }
    }
}
