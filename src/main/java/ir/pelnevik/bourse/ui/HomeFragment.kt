/*
 * Inflates the home layout and gives its ViewPager a TabsPagerAdapter. It then links the TabLayout
 * to that pager and applies the app font to the whole view tree before returning it.
 */
package ir.pelnevik.bourse.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chart.UiHelper
import app.ui.tabs.TabsPagerAdapter
import com.google.android.material.tabs.TabLayout
import ir.pelnevik.bourse.R

/**
 * The home tab: the market overview of each market on its own page, chosen by the tabs above.
 */
class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        val pager = root.findViewById<ViewPager>(R.id.view_pager)
        // Uses childFragmentManager, so the page fragments belong to this fragment and not to the
        // activity.
        pager.adapter = TabsPagerAdapter(requireContext(), childFragmentManager)
        root.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
        // Runs after setupWithViewPager, so the tab views it created also get the font. The cast
        // requires the layout's root to be a ViewGroup.
        UiHelper.helper.applyFontRecursive(root as ViewGroup)
        return root
    }
}
