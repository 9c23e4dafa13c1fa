/*
 * Serializable data of display text, button text, an optional sized image and string fields. The
 * nested image class is Serializable too, so the whole object can be serialized.
 */
package cn.callalin.calmetec.weizhang.model

import java.io.Serializable

class HeartBeatData : Serializable {
    var title: String? = null
    var description: String? = null//描述
    var btnText: String? = null//点击按钮描述
    var img: ImageItem? = null
    var internal: Int = 0
    var protocol: String? = null
    var type: String? = null
    var pid: String? = null

    class ImageItem : Serializable {
        var url: String? = null
        var width: Int = 0
        var height: Int = 0
    }
}
