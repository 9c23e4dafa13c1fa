/*
 * Shows one status-filtered list of the user's coupons, loaded in the background through ApiTask
 * and drawn by CouponAdapter, with an empty state and a login prompt. onViewInflated reads the
 * list type and login requirement from arguments and wires the list. It then either shows the
 * login prompt or starts loadCoupons, and onSuccess chooses between the list and the empty state.
 * A local broadcast receiver, registered from onCreate to onDestroy, drives later work: a login
 * reloads the list, an accept request claims a coupon through the API, and the resulting success
 * broadcast makes lists of type 1 reload.
 */
package cn.callalin.calmetec.coupon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.ui.ToastUtils
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.core.utils.DimenUtils
import cn.callalin.calmetec.R
import cn.callalin.calmetec.coupon.data.CouponAdapter
import cn.callalin.calmetec.coupon.data.CouponApi
import cn.callalin.calmetec.coupon.data.CouponEntity
import cn.callalin.calmetec.utils.ApiCallable
import cn.callalin.calmetec.utils.ApiTask
import cn.callalin.calmetec.utils.LoginNavigator
import cn.callalin.calmetec.utils.CalmetecUtils
import cn.callalin.calmetec.utils.ResultConsumer

import java.lang.ref.WeakReference

import base.BaseFragment

class CouponListFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var adapter: CouponAdapter? = null

    private var emptyText : TextView? = null
    private var loginHint: View? = null

    /**
     * Read from the "login" argument and true when arguments are absent; it also decides whether
     * the login broadcast triggers a reload.
     */
    private var needLogin = true
    /**
     * Status code sent to listByStatus, 0 when the argument is missing; only type 1 reloads on an
     * accept-success broadcast.
     */
    private var type = 0

    override fun getLayoutResId(): Int {
        return R.layout.calmetec__fragment_my_coupon_list
    }

    override fun onViewInflated(view: View?, savedInstanceState: Bundle?) {
        type = arguments?.getInt("type") ?: 0
        needLogin = arguments?.getBoolean("login") ?: true

        recyclerView = view?.findViewById(R.id.rv_list)
        emptyView = view?.findViewById(R.id.ll_empty)
        emptyText = view?.findViewById(R.id.tv_empty)
        loginHint = view?.findViewById(R.id.tv_login2see_detail)

        // The hint stays clickable while shown, but the click does nothing once a user is logged
        // in.
        loginHint?.setOnClickListener {
            val account = AccountManager.getInstance()
            if (!account.isLogin()) {
                LoginNavigator.loginBySms(context, "我的优惠券")
                CalmetecUtils.MyCoupons.clickLoginToViewCoupon()
            }
        }
        adapter = CouponAdapter(context)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.addItemDecoration(CouponSpacingDecoration())

        // Without a signed-in user, a login-required list stops here: the empty area shows only
        // the login hint and no request is made, so the first load waits for the ACTION_LOGINED
        // broadcast.
        if (needLogin) {
            val accountManager = AccountManager.getInstance()
            if (accountManager.getCurrentUser() == null) {
                emptyView?.visibility = View.VISIBLE
                loginHint?.visibility = View.VISIBLE
                emptyText?.visibility = View.GONE
                return
            }
        }
        // loadCoupons only starts the request, so these defaults hold until onSuccess sets
        // visibility from the result; a failed load changes nothing beyond the toast.
        loadCoupons()
        emptyView?.visibility = View.GONE
        loginHint?.visibility = View.GONE
        emptyText?.visibility = View.VISIBLE
    }

    /**
     * Fetches the list for the current type and hands it to onSuccess; any failure is reported
     * only by the LoadFailHandler toast, leaving the views as they were.
     */
    private fun loadCoupons() {
        // `callalinId` is null when no user is signed in, which is possible when needLogin is false.
        // It is passed through to listByStatus unchanged.
        ApiTask(this, AccountManager.getInstance().getCurrentUser()?.callalinId,
                object : ApiCallable<String, List<CouponEntity>> {
            override fun call(callalinId: String?): List<CouponEntity>? =
                    CouponApi().listByStatus(type, callalinId)
        }).success(object: ResultConsumer<List<CouponEntity>> {
            override fun accept(result: List<CouponEntity>?) {
                onSuccess(result)
            }
        }).failure(LoadFailHandler).execute()
    }

    /**
     * A null result is treated as empty: the adapter gets an empty list and the empty text is
     * shown. The login hint is then set from the current login state, whatever needLogin says.
     */
    private fun onSuccess(data: List<CouponEntity>?) {
        adapter?.addDataList(data ?: emptyList())
        if (CollectionUtils.isEmpty(data)) {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            emptyText?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            emptyText?.visibility = View.GONE
        }
        if (AccountManager.getInstance().isLogin())
            loginHint?.visibility = View.GONE
        else
            loginHint?.visibility = View.VISIBLE
    }

    /**
     * The receiver stays registered from onCreate until onDestroy, independent of the view's
     * lifecycle; registration is skipped if no context is attached yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, IntentFilter().apply {
                        addAction("cn.callalin.android.account.ACTION_LOGINED")
                        addAction("cn.callalin.calmetec.my.coupon.accept")
                        addAction("cn.callalin.calmetec.my.coupon.accept.success")
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver)
        }
    }

    /**
     * Created during construction, before onCreate runs, so it exists when registration happens;
     * the same instance is what onDestroy unregisters.
     */
    private val actionReceiver = CouponActionReceiver(this)

    // Holds the fragment weakly so the registered receiver does not leak it
    private class CouponActionReceiver(fragment: CouponListFragment) : BroadcastReceiver() {
        private val ref = WeakReference(fragment)

        // Each action is dropped once the fragment has been collected. A login reload happens only
        // for login-required lists, and a missing "id" extra becomes 0 before reaching
        // acceptCouponById.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "cn.callalin.android.account.ACTION_LOGINED" -> ref.get()?.takeIf { it.needLogin }?.loadCoupons()
                "cn.callalin.calmetec.my.coupon.accept" -> ref.get()?.acceptCouponById(intent.getLongExtra("id", 0))
                "cn.callalin.calmetec.my.coupon.accept.success" -> ref.get()?.refreshOnAcceptSuccess()
            }
        }
    }

    /**
     * Claims the coupon for the current user; on success the coupon is removed locally and a
     * success broadcast follows, while a failure toasts the exception message.
     */
    private fun acceptCouponById(couponId: Long) {
        ApiTask(this, AccountManager.getInstance().getCurrentUser()?.callalinId,
                AcceptCouponCallback(couponId))
                .success(object : ResultConsumer<Boolean> {
                    override fun accept(result: Boolean?) {
                        markCouponAccepted(couponId)
                    }
                }).failure(ShowErrorHandler).execute()
    }

    /**
     * Triggered by the success broadcast, which every registered list instance receives, including
     * the one that sent it; only type 1 refetches.
     */
    private fun refreshOnAcceptSuccess() {
        if (type == 1) {
            loadCoupons()
        }
    }

    /**
     * The broadcast goes out through the local manager, so it comes back to this fragment's own
     * receiver and runs refreshOnAcceptSuccess.
     */
    private fun markCouponAccepted(couponId: Long) {
        adapter?.removeCoupon(couponId)
        val successIntent = Intent().apply {
            action = "cn.callalin.calmetec.my.coupon.accept.success"
        }
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(successIntent)
        }
        ToastUtils.showToast("领取成功")
    }

    /**
     * Captures only the coupon id, and the id of the current user arrives as the call argument on
     * the background task.
     */
    private class AcceptCouponCallback(private val couponId: Long): ApiCallable<String, Boolean> {
        override fun call(callalinId: String?): Boolean = CouponApi().acceptCoupon(callalinId, couponId)
    }

    /**
     * Stateless singleton that ignores the exception and shows a fixed message.
     */
    private object LoadFailHandler: ResultConsumer<Exception> {
        override fun accept(result: Exception?) {
            ToastUtils.showToast("拉取数据失败了，稍候再试下吧!")
        }
    }

    /**
     * Shows the exception's own message, which may be null.
     */
    private object ShowErrorHandler: ResultConsumer<Exception> {
        override fun accept(result: Exception?) {
            ToastUtils.showToast(result?.message)
        }
    }

    /**
     * Puts 7 dp of space above every item, including the first, converted to pixels on each call.
     */
    class CouponSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, DimenUtils.dip2px(7f), 0, 0)
        }
    }
}
