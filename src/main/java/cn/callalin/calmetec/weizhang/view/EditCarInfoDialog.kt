/*
 * A dialog fragment that asks for the engine number (ein) and/or frame number (vin) that a city's
 * rules require, checks them and writes them back to the stored vehicle. Callers set the car with
 * setCarInfo, which also derives cityCode, and pass rule lines to applyRules before the view is
 * created. This order matters because onCreateView calls refreshHints once to fill in hints, pick
 * the title and hide the field that is not needed. On submit, onClick validates ein and then vin,
 * copies the visible values into the vehicle's stored inputs, saves them, broadcasts the update
 * and notifies the listener. TextColorWatcher removes the error styling that validateInput applies
 * as soon as the user edits a field.
 */
package cn.callalin.calmetec.weizhang.view

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.callalin.android.core.utils.LogUtils
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.calmetec.R
import cn.callalin.calmetec.utils.LocalBroadcastUtils
import cn.callalin.calmetec.utils.CarNoUtils
import cn.callalin.calmetec.utils.PreferenceUtils
import cn.callalin.calmetec.views.BaseDialog
import cn.callalin.calmetec.views.SubmitButton
import cn.callalin.sdk.weizhang.cityrule.CityRuleLine
import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoLineValidator
import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoValidateException
import app.config.VehicleCircleManager
import weizhang.nav.CityAreaMapper
import vehicle.VehicleRepository as CalmetecDB

/**
 * 修改车架号、发动机号的对话框
 */
class EditCarInfoDialog : BaseDialog(), View.OnClickListener {

    /**
     * Set by setCarInfo; onClick uses carNo and carType to look up the vehicle, and cityCode to
     * load its stored inputs.
     */
    var carNo: String? = null
    var carType: String? = null
    var cityCode: String? = null

    var titleView: TextView? = null
    var einInput: EditText? = null
    var vinInput: EditText? = null
    var closeButton: ImageView? = null
    var submitButton: SubmitButton? = null

    var warningDrawable: Drawable? = null
    /**
     * Filled from the matching rule lines in applyRules; a list stays null when no rule has that
     * name, and validateInput then accepts the field.
     */
    var einValidators: List<CarInfoLineValidator>? = null
    var vinValidators: List<CarInfoLineValidator>? = null

    /**
     * Set in applyRules; refreshHints reads it to choose the hints, the title and which inputs to
     * show.
     */
    var ruleLines: ArrayList<CityRuleLine>? = null

    var listener: EditCarInfoListener? = null

    // 过滤单独输入的空格
    private object SpaceFilter : InputFilter {
        /**
         * Returning an empty string drops the inserted text and null keeps it, so only an
         * insertion that is exactly one space is blocked; pasted text such as "AB 12" keeps its
         * space.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            return when {
                source != null && " " == source.toString() -> ""
                else -> null
            }
        }
    }

    /**
     * refreshHints runs only here, so rules passed to applyRules after the view exists do not
     * change the hints or layout unless refreshHints is called again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = View.inflate(context, R.layout.calmetec__dialog_edit_car, null)

        bindViews(rootView)
        refreshHints()

        return rootView
    }

    private fun bindViews(rootView: View?) {
        titleView = rootView?.findViewById<View>(R.id.tv_modify_car_info_title) as TextView?
        einInput = rootView?.findViewById<View>(R.id.et_ein) as EditText?
        einInput?.filters = arrayOf<InputFilter>(SpaceFilter)
        // The watcher restores the normal color and removes the warning icon on every edit,
        // undoing what a failed validateInput set.
        addColorWatcher(einInput)

        vinInput = rootView?.findViewById<View>(R.id.et_vin) as EditText?
        vinInput?.filters = arrayOf<InputFilter>(SpaceFilter)
        addColorWatcher(vinInput)

        closeButton = rootView?.findViewById<View>(R.id.iv_modify_car_close) as ImageView?
        closeButton?.setOnClickListener(this)

        submitButton = rootView?.findViewById<View>(R.id.modify_car_submit) as SubmitButton?
        submitButton?.setOnClickListener(this)

        // Shown as the right-side compound drawable on a field that fails validateInput.
        warningDrawable = resources.getDrawable(R.drawable.calmetec__edit_car_from_warning)

    }

    private fun addColorWatcher(editText: EditText?) {
        editText?.addTextChangedListener(TextColorWatcher(editText))
    }

    fun setCarInfo(carNo: String, carType: String) {
        this.carNo = carNo
        this.carType = carType

        // 设置城市编号
        if (StringUtils.isNotEmpty(this.carNo)) {
            // The first two characters of the plate are used as the province key for the city
            // lookup, so carNo needs at least two characters or substring throws; if the emptiness
            // check fails, cityCode keeps its previous value.
            val provinceCode = this.carNo?.substring(0, 2)
            val cityId = CalmetecDB.getInstance().getCityId(provinceCode)
            val cityCode = CityAreaMapper.toCityCode(cityId)
            this.cityCode = cityCode
        }
    }

    /**
     * Each rule named "ein" or "vin" supplies that field's validators; a later rule with the same
     * name replaces an earlier one, and rules with other names are kept only in ruleLines.
     */
    fun applyRules(tobeFixInfo: ArrayList<CityRuleLine>) {
        this.ruleLines = tobeFixInfo
        for (ruleLine in tobeFixInfo) {
            if ("ein" == ruleLine.name) {
                this.einValidators = ruleLine.validatorList
            } else if ("vin" == ruleLine.name) {
                this.vinValidators = ruleLine.validatorList
            }
        }
    }

    fun refreshHints() {
        var ruleCount = 0
        if (ruleLines != null) {
            ruleCount = ruleLines!!.size
            for (cityRuleLine in ruleLines!!) {
                if ("ein" == cityRuleLine.name) {
                    einInput?.hint = cityRuleLine.hint
                } else if ("vin" == cityRuleLine.name) {
                    vinInput?.hint = cityRuleLine.hint
                }
            }
        }
        // With two or more rules both fields stay as they are under the generic title; with
        // exactly one rule the other field is hidden and the field name is bolded in the title;
        // with no rules the title text is left unchanged.
        if (ruleCount >= 2) {
            titleView?.text = "请输入您的车辆信息"
        } else if (ruleCount == 1) {
            var title: String? = null
            if (ruleLines != null) {
                val ruleLine = ruleLines!![0]
                if ("ein" == ruleLine.name) {
                    title = "发动机号"
                    vinInput?.visibility = View.GONE
                    einInput?.visibility = View.VISIBLE
                } else if ("vin" == ruleLine.name) {
                    title = "车架号"
                    vinInput?.visibility = View.VISIBLE
                    einInput?.visibility = View.GONE
                } else {
                    LogUtils.e("EditCarInfoDialog", "不被识别的Type:" + ruleLine.name)
                }
            }
            if (StringUtils.isNotEmpty(title)) {
                val prefix = "请输入车辆 "
                val span = SpannableString(prefix + title)
                // The bold span covers only the field name: for "车架号" after the 6-character
                // prefix, it spans indices 6 to 9.
                span.setSpan(StyleSpan(Typeface.BOLD), prefix.length, (prefix + title).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                titleView?.text = span
            } else {
                titleView?.text = "请输入您的车辆信息"
            }
        }
    }

    /**
     * Null or empty validators pass. Every validator must pass; the first one that fails decides
     * the result.
     */
    fun validateInput(editText: EditText?, validators: List<CarInfoLineValidator>?): Boolean {
        // The check uses the trimmed text, which matches what onClick later saves.
        val input = editText?.text?.trim().toString()
        if (validators != null) {
            for (validator in validators) {
                try {
                    validator.validate(input)
                    // Each passing validator restores the normal color and clears the icon, so a
                    // field that failed earlier looks normal again once it passes.
                    editText?.setTextColor(Color.parseColor("#45A7EE"))
                    editText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                } catch (e: CarInfoValidateException) {
                    Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                    editText?.setTextColor(Color.parseColor("#FB7600"))
                    editText?.setCompoundDrawablesWithIntrinsicBounds(null, null, warningDrawable, null)
                    // Returning on the first failure means only that validator's message is shown
                    // as a toast, and later validators are not run.
                    return false
                }

            }
        }
        return true
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId != null && viewId == R.id.modify_car_submit) {
            // The || short-circuits, so when the ein field fails, vin is not checked and only one
            // toast appears.
            if (!validateInput(einInput, einValidators) || !validateInput(vinInput, vinValidators)) {
                return
            }
            val vehicleRepository = CalmetecDB.getInstance()
            // If no stored vehicle matches, nothing is saved and onCarInfoUpdated is not called,
            // but the dialog still closes below.
            val vehicle = vehicleRepository.findVehicle(carNo, carType)
            if (vehicle != null) {
                // 标记为未同步
                vehicle.setSync(false)
                // The inputs are loaded by plate, type and the cityCode from setCarInfo; entries
                // are changed in place and saved together with the vehicle.
                val inputs = vehicleRepository.getInputs(vehicle.carno, carType, cityCode)
                for (cityInputEntity in inputs) {
                    if ("ein" == cityInputEntity.inputName) {
                        if (einInput?.visibility == View.VISIBLE) {
                            cityInputEntity.inputValue = einInput?.text?.trim().toString()
                            // Only visible fields are copied, so a field hidden by refreshHints
                            // keeps its stored value.
                            continue
                        }
                    }
                    if ("vin" == cityInputEntity.inputName) {
                        if (vinInput?.visibility == View.VISIBLE) {
                            cityInputEntity.inputValue = vinInput?.text?.trim().toString()
                        }
                    }
                }
                VehicleCircleManager.getInstance().addVehicle(vehicle)

                // setSync(false) runs before this save, so the saved record is marked as not
                // synced.
                vehicleRepository.saveVehicle(vehicle, inputs)
                LocalBroadcastUtils.sendBroadcast(context, "cn.callalin.calmetec.ACTION_UPDATE_CAR")
                CarNoUtils.saveCarNo(vehicle.carno, vehicle.carType)
                PreferenceUtils.saveNewCarFlag(vehicle.carno, vehicle.carType, true)
                listener?.onCarInfoUpdated()
            }
            dismiss()
        } else if (viewId != null && viewId == R.id.iv_modify_car_close) {
            dismiss()
            // The dialog is dismissed before onClose runs.
            listener?.onClose()
        }
    }

    interface EditCarInfoListener {
        fun onClose()
        fun onCarInfoUpdated()
    }

    /**
     * Attached to both inputs in bindViews.
     */
    class TextColorWatcher internal constructor(private val editText: EditText?) : TextWatcher {
        var color = Color.parseColor("#45A7EE")

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        /**
         * Any change, including one made by code, resets the field to the normal color and removes
         * the warning icon.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            editText?.setTextColor(color)
            editText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        override fun afterTextChanged(s: Editable) {

        }
    }
}
