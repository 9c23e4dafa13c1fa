/*
 * A serializable request form. page starts at 0 and index at 10.
 */
package cn.callalin.calmetec.ticket.model

import java.io.Serializable

class OrderListForm : Serializable {
    var callalinId: String? = null
    var page: Long = 0//页码
    var index: Int = 10
}
