/*
 * Lists orders in a RecyclerView, picking each row's view from the order's orderType: "wz" uses
 * the road-camera layout with TicketOrderViewHolder, "ticket" uses TicketOrderViewHolder2, and any
 * other value gets the login bottom row. addOrders appends a batch and, while no user is logged
 * in, adds a synthetic "bottom" order so that a login row follows it. clearData empties the list.
 * Adapter positions map directly to indexes in orders.
 */
package ticket

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.calmetec.R
import cn.callalin.calmetec.ticket.model.TicketOrder
import calmetec.ticket.view.LoginViewHolder
import calmetec.ticket.view.TicketOrderViewHolder
import calmetec.ticket.view.TicketOrderViewHolder2
import java.util.ArrayList

class TicketOrderAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val orders: ArrayList<TicketOrder> = ArrayList()

    /**
     * The synthetic bottom entry counts as an order, so this is true only before anything is added
     * or after clearData.
     */
    val isEmpty
        get() = CollectionUtils.isEmpty(orders)

    /**
     * These values are returned by getItemViewType, but onCreateViewHolder matches them as the
     * literals 1 and 2, so the two must change together.
     */
    private interface ViewType {
        companion object {

            /**
             * 底部（如登陆）
             */
            const val BOTTOM = 0

            const val TYPE_WZ = 1

            const val TYPE_TICKET = 2
        }

    }

    fun addOrders(orderList: List<TicketOrder>) {
        // An empty batch changes nothing and adds no login row.
        if (CollectionUtils.isEmpty(orderList)) {
            return
        }

        this.orders.addAll(orderList)
        val accountManager = AccountManager.getInstance()
        // When logged out, the placeholder goes right after this call's orders. It has only
        // orderType set, which getItemViewType maps to BOTTOM.
        if (accountManager.currentUser == null) {
            if (CollectionUtils.isNotEmpty(orderList)) {
                val ticketOrder = TicketOrder()
                ticketOrder.orderType = "bottom"
                this.orders.add(ticketOrder)
            }
        }
        // The whole list is redrawn, not just the inserted range.
        notifyDataSetChanged()
    }

    fun clearData() {
        orders.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> holder = TicketOrderViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.calmetec__layout_road_camera_ticket_order_list_item, parent, false
                )
            )
            2 -> holder = TicketOrderViewHolder2(
                LayoutInflater.from(context).inflate(
                    R.layout.calmetec__layout_ticket_order_list_item, parent, false
                )
            )
            else -> {
                holder = LoginViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.calmetec__layout_order_list_item_bottom, parent, false
                    )
                )
            }

        }
        return holder
    }

    /**
     * Each holder type has its own bind method. The login row ignores the order and only wires its
     * click.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TicketOrderViewHolder2) {
            holder.bind(orders[position])

        } else if (holder is TicketOrderViewHolder) {
            holder.bindData(orders[position])

        } else if (holder is LoginViewHolder) {
            holder.bindLoginClick()
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * A null or unknown orderType also maps to BOTTOM, so such an order shows as a login row.
     */
    override fun getItemViewType(position: Int): Int {
        val order = orders[position]
        return if ("wz" == order.orderType) {
            ViewType.TYPE_WZ
        } else if ("ticket" == order.orderType) {
            ViewType.TYPE_TICKET
        } else {
            ViewType.BOTTOM
        }
    }
}
