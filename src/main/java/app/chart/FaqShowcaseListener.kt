/*
 * Marks the FAQ showcase as seen when its guide is dismissed. If the inbox showcase was already
 * seen, it closes the drawer. Otherwise it shows a second guide pointed at a row of the drawer
 * menu, and dismissing that guide marks the inbox as seen and closes the drawer. Both steps share
 * state through the "showcase_faq" and "showcase_inbox" preference flags.
 */
package app.chart

import android.content.SharedPreferences
import android.view.View
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import ir.pelnevik.bourse.App
import ir.pelnevik.bourse.DrawerStateListener
import ir.pelnevik.bourse.MainActivity
import ir.pelnevik.bourse.R
import ir.pelnevik.bourse.RTLDrawerLayout
import kotlin.jvm.internal.Ref
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

/**
 * The IntRef is read only inside onDismiss, so a value the caller writes after construction is
 * still used.
 */
internal class FaqShowcaseListener(private val mainActivityListener: DrawerStateListener, private val preferences: SharedPreferences, private val callback: Ref.IntRef) : GuideListener {

    override fun onDismiss(view: View?) {
        // Stored before branching, so the FAQ guide is counted as seen on both paths.
        preferences.edit().putBoolean("showcase_faq", true).apply()
        // With the inbox guide already seen, nothing is chained and the drawer opened from the END
        // side is shut.
        if (preferences.getBoolean("showcase_inbox", false))
            mainActivityListener.mainActivity.findViewById<RTLDrawerLayout>(R.id.drawer_layout).closeDrawer(android.view.Gravity.END)
        else {
            // The row position is one less than the stored value, for example an element of 3
            // targets child 2 of the menu list.
            val index = callback.element - 1
            // The NavigationView's first child is cast to NavigationMenuView below, and a
            // different type there throws ClassCastException.
            val parent = mainActivityListener.mainActivity.findViewById<NavigationView>(R.id.side_nav_view).getChildAt(0)
            val actionView = (parent as NavigationMenuView).getChildAt(index)
            // Kept on the activity's guidePopup so the activity holds the guide that is on screen.
            mainActivityListener.mainActivity.guidePopup = GuideView.Builder(mainActivityListener.mainActivity)
                    .setTitle("صندوق پیام")
                    .setContentText("در صندوق پیام می توانید پیام های عمومی، آموزشی و شخصی خود را مشاهده نمایید.")
                    .setGravity(Gravity.auto)
                    .setDismissType(DismissType.anywhere)
                    .setTargetView(actionView)
                    .setContentTextSize(12)
                    .setTitleTextSize(14)
                    .setTitleTypeFace(App.fontPersian)
                    .setContentTypeFace(App.fontPersian)
                    .setGuideListener(object : GuideListener {
                        // Runs only on the chained path, so "showcase_inbox" is written only after
                        // this second guide is dismissed.
                        override fun onDismiss(view: View?) {
                            preferences.edit().putBoolean("showcase_inbox", true).apply()
                            mainActivityListener.mainActivity.findViewById<RTLDrawerLayout>(R.id.drawer_layout).closeDrawer(android.view.Gravity.END)
                        }
                    })
                    .build()
            mainActivityListener.mainActivity.guidePopup!!.show()
        }
    }

}
