/*
 * Drives a one-time showcase guide from the side drawer's open event, and only onDrawerOpened does
 * any work. The guide is stored in MainActivity.guidePopup, which the activity's back handling
 * dismisses. MainActivity.setupDrawerListener registers this listener and then opens the drawer.
 */
package ir.pelnevik.bourse

import android.preference.PreferenceManager
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.chart.FaqShowcaseListener
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import kotlin.jvm.internal.Ref
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity

/**
 * When the drawer has opened and the FAQ guide was never seen, guides the FAQ item; its
 * FaqShowcaseListener then guides the inbox item and closes the drawer.
 */
class DrawerStateListener(val mainActivity: MainActivity) : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity)
        // Nothing happens once showcase_faq is true or while a guide is already showing, so
        // reopening the drawer does not stack popups.
        if (preferences.getBoolean("showcase_faq", false) || mainActivity.guidePopup?.isShowing == true) {
            return
        }
        val navigationView = mainActivity.findViewById<NavigationView>(R.id.side_nav_view)
        // The menu's list starts with the header, then one row per visible item.
        val visibleIds = (0 until navigationView.menu.size()).map { navigationView.menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
        val inboxPosition = Ref.IntRef()
        // inboxPosition is boxed in an IntRef that FaqShowcaseListener receives. Example: visible
        // items [register, faq, inbox] put the FAQ row at child 2 and inboxPosition at 4. An id
        // missing from the visible items gives index -1, so a missing FAQ item makes the header
        // row the target.
        inboxPosition.element = visibleIds.indexOf(R.id.navigation_inbox) + 2
        val faqRow = (navigationView.getChildAt(0) as NavigationMenuView).getChildAt(visibleIds.indexOf(R.id.navigation_faq) + 1)
        mainActivity.guidePopup = GuideView.Builder(mainActivity)
                .setTitle("سوالات متداول")
                .setContentText("در این بخش می توانید پاسخ سوالات متداول را ببینید و سوال خود را بپرسید.")
                .setGravity(Gravity.auto)
                .setDismissType(DismissType.anywhere)
                .setTargetView(faqRow)
                .setContentTextSize(12)
                .setTitleTextSize(14)
                .setTitleTypeFace(App.fontPersian)
                .setContentTypeFace(App.fontPersian)
                .setGuideListener(FaqShowcaseListener(this, preferences, inboxPosition))
                .build()
        mainActivity.guidePopup!!.show()
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
}
