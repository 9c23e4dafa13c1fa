/*
 * A serializable bag of order fields. fast starts as false and every other field starts as null.
 */
package cn.callalin.calmetec.ticket.model

import java.io.Serializable

class OrderForm : Serializable {
    var id: Long? = null
    var fast: Boolean? = false
    var couponId: Long? = null
    var ids: String? = null
    var infos: String? = null
    var files: String? = null
    var callalinId: String? = null
    var name: String? = null
    var phone: String? = null
    var payType: String? = null
    var img: String? = null
}
