package ir.pelnevik.bourse

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Every callback is empty, so adding this listener leaves drawer behaviour unchanged.
 */
class DrawerStateListener(private val activity: MainActivity) : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
}
