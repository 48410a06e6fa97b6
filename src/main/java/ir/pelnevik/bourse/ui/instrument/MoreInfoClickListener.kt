/*
 * Handles clicks for the instrument screen and picks its behaviour from the constructor's kind.
 * Kind 0 expands or collapses the more-info panel, animating it and swapping the button's label
 * and arrow icon. Kind 1 packs the fragment's current instrument values into a Bundle and
 * navigates to the resistance/support destination. Both branches cast owner to InstrumentFragment.
 */
package ir.pelnevik.bourse.ui.instrument

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import app.chart.UiHelper
import app.chart.ViewIds

import androidx.navigation.fragment.NavHostFragment as FragmentNavigation

import ir.pelnevik.bourse.R

// kind 0 toggles the "more info" panel, kind 1 opens the resistance/support screen
class MoreInfoClickListener(val kind:Int,val owner:Any):View.OnClickListener{
    /**
     * The when is the whole click result; if owner is not an InstrumentFragment, the cast throws
     * ClassCastException.
     */
    override fun onClick(v: View?):Unit =when (kind){
       0->(owner as InstrumentFragment).let { fragment ->
           if (fragment.root.findViewById<LinearLayout>(ViewIds.linear_more_info).visibility == View.GONE) {
               // The panel is made visible before the slide-down starts, so the animation is
               // drawn.
               fragment.root.findViewById<LinearLayout>(ViewIds.linear_more_info).visibility = View.VISIBLE
               val slideAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_down)
               slideAnimation.reset()
               fragment.root.findViewById<LinearLayout>(ViewIds.linear_more_info).clearAnimation()
               fragment.root.findViewById<LinearLayout>(ViewIds.linear_more_info).startAnimation(slideAnimation)
               fragment.root.findViewById<Button>(ViewIds.btn_more).text = "اطلاعات کمتر"

               fragment.root.findViewById<Button>(ViewIds.btn_more).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_black_24dp, 0);
               // post defers the scroll until after layout has measured the newly visible panel,
               // so FOCUS_DOWN reaches the new bottom.
               fragment.root.findViewById<NestedScrollView>(ViewIds.scroll_instrument).post { fragment.root.findViewById<NestedScrollView>(ViewIds.scroll_instrument).fullScroll(View.FOCUS_DOWN) }
           } else {
               // The panel stays visible while sliding up and is only set to GONE by the delayed
               // callback below.
               val slideAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_up)
               slideAnimation.reset()
               fragment.root.findViewById<LinearLayout>(ViewIds.linear_more_info).clearAnimation()
               fragment.root.findViewById<LinearLayout>(ViewIds.linear_more_info).startAnimation(slideAnimation)
               // hide the panel once the slide-up animation has run
               Handler().postDelayed({
                   fragment.root.findViewById<LinearLayout>(ViewIds.linear_more_info).visibility = View.GONE
               },200)
               // The label and icon switch at once, not after the delay.
               fragment.root.findViewById<Button>(ViewIds.btn_more).text = "اطلاعات بیشتر"
               fragment.root.findViewById<Button>(ViewIds.btn_more).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_24dp, 0);

           }
           // Logged on both expand and collapse.
           UiHelper.helper.logEvent("Instrument More Info")
       }

        1->(owner as InstrumentFragment).let { fragment ->
            val bundle = Bundle()
            bundle.putString("id", fragment.instrumentId)
            bundle.putString("title", fragment.instrumentName)
            bundle.putString("last_date", UiHelper.helper.formatDate(fragment.lastUpdateDate, "m/d"))
            bundle.putInt("last_ltp", fragment.lastPrice)
            bundle.putInt("last_op", fragment.openPrice)
            bundle.putInt("last_lp", fragment.lowestPrice)
            bundle.putInt("last_hp", fragment.highestPrice)
            bundle.putLong("last_vol", fragment.tradeVolume)
            // findNavController throws IllegalStateException if the fragment has no NavController.
            FragmentNavigation.findNavController(fragment).navigate(R.id.navigation_ressup, bundle, null)
            UiHelper.helper.logEvent("Instrument Resistance Support")
        }

        else->throw NullPointerException()

    }

}
