/*
 * Lets the user pick a gender by tapping one of two layouts, each with a check image. A tap saves
 * a code and its text to UserDnaInfoPrefs, then calls updateUI. updateUI reads the saved code
 * back, so the check images always follow the stored value, not the tap itself. Inside
 * GuideStepOneFragment the tap is also tracked and the page advances. No selection is kept in a
 * field; the preferences hold all the state.
 */
package buycar.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker

class GenderFragment : BaseCarFragment() {
    private lateinit var maleLayout : View
    private lateinit var maleCheck : ImageView
    private lateinit var femaleLayout : View
    private lateinit var femaleCheck : ImageView


    override protected fun createContentView(inflater: LayoutInflater,  container: ViewGroup?,  savedInstanceState:Bundle?):View {
        val convertView = inflater.inflate(R.layout.mcbd__buy_car_guide_gender, container, false)
        maleLayout = convertView.findViewById(R.id.layout_buy_car_guide_gender_male)
        femaleLayout = convertView.findViewById(R.id.layout_buy_car_guide_gender_female)
        maleCheck = maleLayout.findViewById(R.id.iv_buy_car_guide_gender_male_check) as ImageView
        femaleCheck = femaleLayout.findViewById(R.id.iv_buy_car_guide_gender_female_check) as ImageView

        // Runs only after all four lateinit views are assigned, and before any tap, so a gender
        // saved earlier is shown as soon as the view is created.
        updateUI()

        maleLayout.setOnClickListener {
            // The save comes before updateUI because updateUI takes the checked state from the
            // preferences.
            UserDnaInfoPrefs.from().setGenderText("男").setGender("1").save()
            updateUI()
            val fragment = getParentFragment()
            if (fragment is GuideStepOneFragment) {
                UserBehaviorTracker.trackEvent(fragment, "点击选择性别")
                fragment.goToNextPage()
            }
        }
        femaleLayout.setOnClickListener {
            // Same order as for male: save first, then redraw from the saved code.
            UserDnaInfoPrefs.from().setGenderText("女").setGender("0").save()
            updateUI()
            val fragment = getParentFragment()
            if (fragment is GuideStepOneFragment) {
                UserBehaviorTracker.trackEvent(fragment, "点击选择性别")
                fragment.goToNextPage()
            }
        }
        return convertView
    }

    // "0" is female, "1" is male; anything else leaves both unchecked
    private fun updateUI() {
        val prefs = UserDnaInfoPrefs.from()
        val gender = prefs.getGender()
        // A null code skips the when and falls through to the both-unchecked images below.
        if (gender != null) {
            when (gender) {
            "0" -> {
                maleCheck.setImageResource(R.drawable.mcbd__gonglue_boy_weixuanzhong)
                femaleCheck.setImageResource(R.drawable.mcbd__gonglue_girl_xuanzhong)
                return
            }
            "1" -> {
                maleCheck.setImageResource(R.drawable.mcbd__gonglue_boy_xuanzhong)
                femaleCheck.setImageResource(R.drawable.mcbd__gonglue_girl_weixuanzhong)
                return
            }
        }
        }
        // Reached for a null code or any code other than "0" or "1".
        maleCheck.setImageResource(R.drawable.mcbd__gonglue_boy_weixuanzhong)
        femaleCheck.setImageResource(R.drawable.mcbd__gonglue_girl_weixuanzhong)
    }

    override protected fun initData() {
    }

    override fun getStatName(): String {
        return "性别页"
    }

    override fun isStatEnabled(): Boolean {
        return false
    }
}
