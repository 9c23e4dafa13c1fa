/*
 * Declares the callbacks a car-list screen implements to show a first page or more cars, page
 * errors, page messages and short tips.
 */
package app.carview

import cn.callalin.drunkremind.android.lib.base.mvp.MvpView
import cn.callalin.drunkremind.android.model.CarInfo

interface CarListView : MvpView {
    fun showPageError(code: Int, message: String?)

    fun showPageMessage(code: Int, message: String?)
    fun showCars(cars: MutableList<out CarInfo>?)

    fun showMoreCars(cars: MutableList<out CarInfo>?)

    fun showErrorTip(message: String?)

    fun showTip(message: String?)
}
