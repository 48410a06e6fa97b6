/*
 * Hosts bottom-tab and side-drawer navigation around one NavController and keeps the device
 * registered with the server. onCreate wires the toolbar, drawer and menus, then routes launch
 * extras; onNewIntent and onStart handle later extras through the pending fields, which onStop
 * clears. registerDevice posts the device token to the user API, and its callbacks store the user
 * and settings in AppGlobals, refresh the drawer header and badges, and may show a maintenance or
 * update dialog. Those callbacks then call schedulePolling, which repeats registration every 5000
 * ms while started until a user is known.
 */
package ir.pelnevik.bourse

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.api.InboxApi
import app.api.PollApi
import app.api.UserApi
import app.chart.ApiClient
import app.chart.AppGlobals
import app.chart.BadgeDrawable
import app.chart.BaseAppActivity
import app.chart.CancelDialogListener
import app.chart.DialogDismissListener
import app.chart.ExitAppListener
import app.chart.FontSpan
import app.chart.LogoutClickListener
import app.chart.RateAppListener
import app.chart.NotificationHelper
import app.chart.PrefsHolder
import app.chart.SimpleDismissListener
import app.chart.SnackbarHelper
import app.chart.UiHelper
import app.chart.ViewIds
import app.info.PollBuilder
import app.info.PollCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import ir.pelnevik.bourse.ui.signal.GeneralSignalsCategoriesFragment
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import smartdevelop.ir.eram.showcaseviewlib.GuideView

class MainActivity : BaseAppActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set after the first poll request, so PollApi.fetchPoll runs at most once per activity
     * instance however many registrations succeed.
     */
    private var pollFetched = false
    /**
     * Navigation targets copied from a new intent. onStart navigates to the first non-empty one
     * and clears it, and onStop clears all four.
     */
    private var pendingInstrumentId: String? = null
    private var pendingInstrumentName: String? = null
    private var pendingBuySignal: String? = null
    private var pendingInbox: String? = null
    /**
     * True for 2000 ms after a first back press on the start destination; a second press inside
     * that window leaves.
     */
    private var backPressedOnce = false
    /**
     * Built in onCreate with the drawer, so navigating up on a top-level tab opens the drawer
     * instead of going back.
     */
    private lateinit var drawerAppBarConfiguration: AppBarConfiguration
    /**
     * Last count drawn on the toolbar badge. -1 means nothing has been drawn yet, so the first
     * call with 0 still builds the icon.
     */
    private var badgeCount = -1
    /**
     * Created once by schedulePolling. Each run registers again and reposts itself on handler
     * after 5000 ms.
     */
    var pollRunnable: Runnable? = null
    private val handler = Handler()
    /**
     * The guide shown by DrawerStateListener, kept here so back can dismiss it and so a second
     * guide is not started while one shows.
     */
    var guidePopup: GuideView? = null
    private var retryScheduled = false
    private var noticeShown = false

    /**
     * Draws count on the toolbar's home icon by putting a BadgeDrawable and the menu icon into the
     * badge layer list. Example: last 0 and new 0 returns at once; last -1 and new 0 builds the
     * icon with the badge hidden; new 5 shows 5.
     */
    private fun setBadgeCount(count: Int) {

        if (badgeCount == 0 && count == 0) {
            return
        }

        val actionBar = supportActionBar
        val layers = ContextCompat.getDrawable(this, R.drawable.badge_drawable) as LayerDrawable
        val menuDrawable = ContextCompat.getDrawable(this, R.drawable.ic_menu_black_24dp)

        val badgeDrawable = BadgeDrawable(this)
        badgeDrawable.text = count.toString()
        badgeDrawable.visible = !badgeDrawable.text.equals("0", ignoreCase = true)
        badgeDrawable.invalidateSelf()

        // mutate keeps the layer changes from reaching other users of the same cached drawable.
        layers.mutate()
        layers.setDrawableByLayerId(R.id.ic_badge, badgeDrawable)
        layers.setDrawableByLayerId(R.id.ic_main_icon, menuDrawable)
        // Replaces the indicator set by setupActionBarWithNavController. It expects an action bar,
        // which onCreate sets from the toolbar.
        actionBar!!.setHomeAsUpIndicator(layers)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)

        badgeCount = count
    }

    /**
     * Three cases in order. An open drawer is closed along with any guide. On the start
     * destination, a first press only warns and may prompt for a rating. Anywhere else the default
     * back runs.
     */
    override fun onBackPressed() {

        val navController = findNavController(R.id.nav_host_fragment)

        // The drawer sits at the END edge, the side RTLDrawerLayout opens it from.
        if (findViewById<RTLDrawerLayout>(ViewIds.drawer_layout).isDrawerOpen(GravityCompat.END)) {
            findViewById<RTLDrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.END)
            guidePopup?.let {
                if(it.isShowing) {
                    it.dismiss()
                }
            }
        } else if (navController.graph.startDestination == navController.currentDestination?.id) {
            // A second press inside the 2000 ms window falls through to the default back handling.
            if (this.backPressedOnce) {
                super.onBackPressed()
                return
            }

            this.backPressedOnce = true
            UiHelper.helper.showToast(this, "برای خروج از برنامه دوباره کلید بازگشت را بزنید")

            Handler().postDelayed({ this.backPressedOnce = false }, 2000)

            val sp = PreferenceManager.getDefaultSharedPreferences(this)
            // rate2 counts first presses on the start destination. Values 0, 1 and 2 are each
            // incremented, so the fourth such press reads 3 and shows the rating prompt. -1 marks
            // the prompt as shown and stops the counting.
            val rate = sp.getInt("rate2", 0)

            if (rate >= 3) {
                // Not cancelable, so it closes only through its buttons: confirm gets
                // RateAppListener and cancel just dismisses.
                val dialog = Dialog(this, R.style.DialogTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_confirm)
                dialog.setCancelable(false)

                val btnConfirm = dialog.findViewById(R.id.btn_confirm) as Button
                UiHelper.helper.setButtonIcon(this, btnConfirm, R.drawable.ic_done_black_24dp)
                val btnCancel = dialog.findViewById(R.id.btn_cancel) as Button
                UiHelper.helper.setButtonIcon(this, btnCancel, R.drawable.ic_close_red_24dp)

                val container = dialog.findViewById(R.id.constraint_layout) as ViewGroup
                UiHelper.helper.setRtlDirection(container)

                val txtMessage = dialog.findViewById(R.id.txt_message) as TextView
                txtMessage.text = "آیا مایل هستید برای حمایت از برنامه به آن ستاره بدهید؟"

                btnConfirm.setOnClickListener(RateAppListener(this, dialog))
                btnCancel.setOnClickListener(SimpleDismissListener(dialog))

                // Written before the show, so the prompt is offered once even when a finishing
                // activity skips showing it.
                sp.edit().putInt("rate2", -1).apply()

                // Showing a dialog window for an activity that is already finishing would fail, so
                // it is skipped then.
                if (!this.isFinishing) {
                    dialog.show()
                }
            } else if (rate != -1) {
                sp.edit().putInt("rate2", rate + 1).apply()
            }

        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        val toolbar: Toolbar = findViewById(R.id.include_toolbar)
        setSupportActionBar(toolbar)

        val appBar = supportActionBar
        appBar?.title = "نوسان گیر بورس"

        val navController = findNavController(R.id.nav_host_fragment)
        val mainTabs = setOf(
            R.id.navigation_signals,
            R.id.navigation_home,
            R.id.navigation_search,
            R.id.navigation_my_signals)

        val appBarConfiguration = AppBarConfiguration(mainTabs)

        // The bottom tabs follow the same NavController as the drawer.
        navView.setupWithNavController(navController)


        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.side_nav_view)
        val navigationController = findNavController(R.id.nav_host_fragment)
        val tabs = setOf(
            R.id.navigation_signals,
            R.id.navigation_home,
            R.id.navigation_search,
            R.id.navigation_my_signals)
        // Destinations listed here are top-level: the toolbar shows the drawer icon on them and an
        // up arrow elsewhere.
        drawerAppBarConfiguration = AppBarConfiguration(tabs, drawer)
        setupActionBarWithNavController(navigationController, drawerAppBarConfiguration)

        navigationView.setupWithNavController(navigationController)

        // Set after setupWithNavController, so this activity's handler replaces the one installed
        // there and drawer clicks reach onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this)

        val layout= findViewById(ViewIds.container) as ConstraintLayout
        UiHelper.helper.setRtlDirection(layout)

        val reg = PrefsHolder.accessor
        reg.init(this)
        reg.incrementOpenCount()
        reg.saveInstallDate()

        // Both drawer badges start hidden until fetchNotificationCounts supplies numbers.
        this.setMenuBadge(R.id.navigation_inbox, 0);
        this.setMenuBadge(R.id.navigation_faq, 0);

        // First registration. Later ones come from schedulePolling's runnable and the retries
        // inside registerDevice.
        registerDevice()

        val menu = navigationView.menu
        val menuSize = menu.size()

        // Applies the Persian font to every item title, including the items of submenus.
        for (i in 0 until menuSize) {
            val menuItem = menu.getItem(i)
            val sMenu = menuItem.subMenu

            if (sMenu != null && sMenu.size() > 0) {
                val sMenuSize = sMenu.size()

                for (j in 0 until sMenuSize) {
                    val sMenuItem = sMenu.getItem(j)
                    applyMenuItemFont(sMenuItem)
                }
            }

            applyMenuItemFont(menuItem)
        }

        val navHeaderView = navigationView.getHeaderView(0) as ViewGroup
        UiHelper.helper.setRtlDirection(navHeaderView)

        val txtVersion = findViewById<TextView>(ViewIds.txt_version)
        txtVersion.text = "نسخه 1.3"

        UiHelper.helper.applyFont(txtVersion)

        // Launch extras are checked in order, and only the first match acts. An instrument screen
        // needs both id and name; after that come buy signals, inbox, an alert dialog with the
        // given text, and finally the store page.
        val instrumentId = intent.getStringExtra("instrument_id");
        val instrumentName = intent.getStringExtra("instrument_name");

        val buySignal = intent.getStringExtra("buy_signal")
        val inbox = intent.getStringExtra("inbox")
        val alert = intent.getStringExtra("alert")
        val rate = intent.getStringExtra("rate")

        if (!instrumentId.isNullOrEmpty() && !instrumentName.isNullOrEmpty())
        {
            val bundle = Bundle();
            bundle.putString("id", instrumentId)
            bundle.putString("title", instrumentName)
            navigationController.navigate(R.id.navigation_instrument, bundle)
        } else if (!buySignal.isNullOrEmpty()) {
            navigationController.navigate(R.id.navigation_buy_signals)
        } else if (!inbox.isNullOrEmpty()) {
            navigationController.navigate(R.id.navigation_inbox)
        } else if (!alert.isNullOrEmpty()) {
            UiHelper.helper.showDialog(this, alert, false)
        } else if (!rate.isNullOrEmpty()) {
            this.rateApp(true)
        }

        NotificationHelper.createNotificationChannels(this)

        AppCenter.start(getApplication(), "<APP_CENTER_SECRET>", Analytics::class.java, Crashes::class.java)

        AppGlobals.accessor.setAnalytics(FirebaseAnalytics.getInstance(this))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        if (!UiHelper.helper.isNetworkConnected(this)) {

            val layout = findViewById(ViewIds.container) as ConstraintLayout
            SnackbarHelper.showError(layout, "اتصال به اینترنت برقرار نیست!")
        }

        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // The changes dialog appears when the stored value is neither 0 nor 12, and 12 is written
        // afterwards on every create. Example: stored 11 shows it once and the next launch reads
        // 12; stored 0, the default, never shows it.
        val changes = sp.getInt("changes", 0)

        if (changes != 12 && changes != 0) {


            val dialog = Dialog(this, R.style.DialogTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_changes)
            dialog.setCancelable(false)

            val btnClose = dialog.findViewById(R.id.btn_close) as Button
            UiHelper.helper.setButtonIcon(this, btnClose, R.drawable.ic_done_black_24dp)

            val container = dialog.findViewById(R.id.constraint_layout) as ViewGroup
            UiHelper.helper.setRtlDirection(container)

            btnClose.setOnClickListener(DialogDismissListener(dialog))

            if (!this.isFinishing) {
                dialog.show()
            }
        }

        sp.edit().putInt("changes", 12).apply()
    }

    /**
     * Navigates at once for the new extras, with the same priority as onCreate. It also keeps the
     * navigation targets in the pending fields for onStart; alert and rate are not kept.
     */
    override fun onNewIntent(intent: Intent?) {

        if (intent != null) {
            val instrumentId = intent.getStringExtra("instrument_id");
            val instrumentName = intent.getStringExtra("instrument_name");

            val buySignal = intent.getStringExtra("buy_signal")
            val inbox = intent.getStringExtra("inbox")
            val alert = intent.getStringExtra("alert")
            val rate = intent.getStringExtra("rate")

            pendingInstrumentId = instrumentId
            pendingInstrumentName = instrumentName
            pendingBuySignal = buySignal
            pendingInbox = inbox

            val navController = findNavController(R.id.nav_host_fragment)

            if (!instrumentId.isNullOrEmpty() && !instrumentName.isNullOrEmpty()) {
                val bundle = Bundle();
                bundle.putString("id", instrumentId)
                bundle.putString("title", instrumentName)
                navController.navigate(R.id.navigation_instrument, bundle)
            } else if (!buySignal.isNullOrEmpty()) {
                navController.navigate(R.id.navigation_buy_signals)
            } else if (!inbox.isNullOrEmpty()) {
                navController.navigate(R.id.navigation_inbox)
            } else if (!alert.isNullOrEmpty()) {
                UiHelper.helper.showDialog(this, alert, false)
            } else if (!rate.isNullOrEmpty()) {
                this.rateApp(true)
            }
        }

        super.onNewIntent(intent)
    }

    /**
     * Restarts polling and, when a user is already known, refreshes the badges. It then replays
     * one pending navigation and clears it, so a later start does not repeat it.
     */
    override fun onStart() {

        this.schedulePolling()
        if (AppGlobals.accessor.getAppUser() != null) {
            fetchNotificationCounts()
        }

        val navController = findNavController(R.id.nav_host_fragment)

        if (!pendingInstrumentId.isNullOrEmpty() && !pendingInstrumentName.isNullOrEmpty()) {
            val bundle = Bundle();
            bundle.putString("id", pendingInstrumentId)
            bundle.putString("title", pendingInstrumentName)
            navController.navigate(R.id.navigation_instrument, bundle)
            pendingInstrumentId = null
            pendingInstrumentName = null
        } else if (!pendingBuySignal.isNullOrEmpty()) {
            navController.navigate(R.id.navigation_buy_signals)
            pendingBuySignal = null
        } else if (!pendingInbox.isNullOrEmpty()) {
            navController.navigate(R.id.navigation_inbox)
            pendingInbox = null

        }

        super.onStart()
    }

    /**
     * Stops the poll loop while hidden. The registration callbacks check for the STARTED state
     * before rescheduling, so the loop stays stopped until onStart.
     */
    override fun onStop() {

        handler.removeCallbacks(pollRunnable)

        pendingInstrumentId = null
        pendingInstrumentName = null
        pendingBuySignal = null
        pendingInbox = null

        super.onStop()
    }

    /**
     * With the drawer configuration, up on a top-level tab opens the drawer; otherwise it pops the
     * back stack.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return navController.navigateUp(drawerAppBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Pops the current destination when it is a drawer screen, so opening another drawer screen
     * replaces it instead of stacking. Example: on inbox, choosing FAQ pops inbox and then
     * onNavigationItemSelected navigates to FAQ. Other destinations are left alone. A current
     * destination is expected.
     */
    fun navigateUpFromTopLevel() {

        val navController = findNavController(R.id.nav_host_fragment)
        val currentFragment = navController.currentDestination

        when (currentFragment!!.id)
        {
            R.id.navigation_register, R.id.navigation_membership, R.id.navigation_inbox, R.id.navigation_faq, R.id.navigation_about, R.id.navigation_contact -> {
                navController.popBackStack()
            }
        }
    }

    /**
     * Keeps at most one poll pending. It removes any queued run before posting a new one, and it
     * posts nothing once AppGlobals has a user, which ends the loop. It runs from onStart and
     * after each registration reply while started, so the runnable's own repost is replaced by the
     * next call.
     */
    private fun schedulePolling() {
        if (pollRunnable == null) {
            pollRunnable = object : Runnable {
                override fun run() {
                    registerDevice()
                    handler.postDelayed(pollRunnable, 5000)
                }
            }
        } else {
            handler.removeCallbacks(pollRunnable)
        }

        if (AppGlobals.accessor.getAppUser() != null) {
            return
        }

        handler.postDelayed(pollRunnable, 5000)
    }

    /**
     * Maintenance mode comes before updates. It shows the loading view behind a non-cancelable
     * dialog whose only button gets ExitAppListener, then returns. noticeShown is set only when
     * that dialog was actually shown.
     */
    private fun showNotice(settings: UserApi.ServerSettings) {
        // One notice per activity: a later registration, such as the retry 10 s after the first,
        // does not stack a second dialog on the first.
        if (noticeShown) return
        if (settings.maintenance.isMode) {
            val message = settings.maintenance.message
            findViewById<View>(ViewIds.loading).visibility = View.VISIBLE

            val dialog = Dialog(this, R.style.DialogTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_alert)
            dialog.setCancelable(false)

            val btnClose = dialog.findViewById(R.id.btn_close) as Button
            UiHelper.helper.setButtonIcon(this, btnClose, R.drawable.ic_done_black_24dp)

            val container = dialog.findViewById(R.id.constraint_layout) as ViewGroup
            UiHelper.helper.setRtlDirection(container)

            val txtMessage = dialog.findViewById(R.id.txt_message) as TextView
            txtMessage.text = message

            btnClose.setOnClickListener(ExitAppListener(this, dialog))

            if (!this.isFinishing) {
                dialog.show()
                noticeShown = true
            }

            return
        }

        // an update is offered only when the server's version code is above 12
        val version: UserApi.Version = if (settings.versionGp != null) {

            // versionGp is used when present, otherwise version. Example: versionGp.code 13 passes
            // and offers the update. Code 12 returns with nothing shown and noticeShown still
            // false, so a later registration checks again.
            if (12 >= settings.versionGp!!.code) {
                return
            }

            settings.versionGp!!
        } else {

            if (12 >= settings.version.code) {
                return
            }

            settings.version
        }

        noticeShown = true
        showUpdateDialog(version.isForce)
    }

    /**
     * Drawer screens first pop any current drawer screen. Rate and share act without navigating,
     * and logout asks in a confirm dialog. The drawer is closed for every item, and returning
     * false keeps NavigationView from showing the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        val navController = findNavController(R.id.nav_host_fragment)

        when (item.itemId) {

            R.id.navigation_register -> {
                this.navigateUpFromTopLevel()
                navController.navigate(R.id.navigation_register)
            }
            R.id.navigation_membership -> {
                this.navigateUpFromTopLevel()

                val bundle = Bundle()
                bundle.putString("source", "Menu")

                navController.navigate(R.id.navigation_membership, bundle)
            }
            R.id.navigation_rate -> {
                this.rateApp(true)
            }
            R.id.navigation_share -> {
                UiHelper.helper.shareApp(this)
            }
            R.id.navigation_about -> {
                this.navigateUpFromTopLevel()
                navController.navigate(R.id.navigation_about)
            }
            R.id.navigation_faq -> {
                this.navigateUpFromTopLevel()
                navController.navigate(R.id.navigation_faq)
            }
            R.id.navigation_contact -> {
                this.navigateUpFromTopLevel()
                navController.navigate(R.id.navigation_contact)
            }
            R.id.navigation_inbox -> {
                this.navigateUpFromTopLevel()
                navController.navigate(R.id.navigation_inbox)
            }
            R.id.navigation_logout -> {
                // Cancelable, unlike the rate and update dialogs. Confirm gets
                // LogoutClickListener.
                val dialog = Dialog(this, R.style.DialogTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_confirm)
                dialog.setCancelable(true)

                val btnConfirm = dialog.findViewById(R.id.btn_confirm) as Button
                UiHelper.helper.setButtonIcon(this, btnConfirm, R.drawable.ic_done_black_24dp)
                val btnCancel = dialog.findViewById(R.id.btn_cancel) as Button
                UiHelper.helper.setButtonIcon(this, btnCancel, R.drawable.ic_close_red_24dp)

                val container = dialog.findViewById(R.id.constraint_layout) as ViewGroup
                UiHelper.helper.setRtlDirection(container)

                val txtMessage = dialog.findViewById(R.id.txt_message) as TextView
                txtMessage.text = "آیا می خواهید از حساب کاربری خود خارج شوید؟"

                btnConfirm.setOnClickListener(LogoutClickListener(this, dialog))
                btnCancel.setOnClickListener(CancelDialogListener(dialog))

                if (!this.isFinishing) {
                    dialog.show()
                }
            }
        }

        findViewById<RTLDrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.END)
        return false
    }

    /**
     * A non-empty phone number counts as signed in: register is hidden, membership and logout are
     * shown, and the number becomes the header name. The expiry line is written only for an active
     * membership with a date; otherwise it keeps its earlier text. Without a number, the guest
     * texts and the register item return.
     */
    fun updateUserHeader(user: UserApi.User) {

        if (user.phoneNumber != null && user.phoneNumber!!.count() > 0) {

            val navigationView: NavigationView = findViewById(ViewIds.side_nav_view)
            navigationView.menu.findItem(R.id.navigation_register).isVisible = false
            navigationView.menu.findItem(R.id.navigation_membership).isVisible = true
            navigationView.menu.findItem(R.id.navigation_membership).isChecked = false
            navigationView.menu.findItem(R.id.navigation_logout).isVisible = true

            val navHeaderView = navigationView.getHeaderView(0)
            val txtUserName = navHeaderView.findViewById<TextView>(ViewIds.txt_username)
            txtUserName.text = user.phoneNumber

            if (user.isMembershipActive && user.membership != null) {
                val membershipDate = UiHelper.helper.formatDate(user.membership!!, "Y/m/d")

                val navHeaderView2 = navigationView.getHeaderView(0)
                val txtMembershipDate = navHeaderView2.findViewById<TextView>(ViewIds.txt_membership_date)
                txtMembershipDate.text = "اشتراک تا $membershipDate"
            }
        } else {

            val navigationView: NavigationView = findViewById(ViewIds.side_nav_view)
            navigationView.menu.findItem(R.id.navigation_register).isVisible = true
            navigationView.menu.findItem(R.id.navigation_membership).isVisible = false
            navigationView.menu.findItem(R.id.navigation_logout).isVisible = false

            val navHeaderView = navigationView.getHeaderView(0)
            val txtUserName = navHeaderView.findViewById<TextView>(ViewIds.txt_username)
            txtUserName.text = "کاربر مهمان"

            val navHeaderView2 = navigationView.getHeaderView(0)
            val txtMembershipDate = navHeaderView2.findViewById<TextView>(ViewIds.txt_membership_date)
            txtMembershipDate.text = "(فاقد اشتراک)"
        }
    }

    /**
     * Writes badgeCount into the item's action view and hides that view at 0. The item must have
     * an action view containing txt_count, because the cast and lookup expect one.
     */
    fun setMenuBadge(itemId: Int, badgeCount: Int) {
        val navigationView = findViewById<NavigationView>(R.id.side_nav_view)
        val menuItem = navigationView.menu.findItem(itemId)
        val actionView = menuItem.actionView as View

        val txtCount = actionView.findViewById<TextView>(R.id.txt_count)
        txtCount.typeface = App.fontPersian
        txtCount.text = badgeCount.toString()

        actionView.visibility = if (badgeCount == 0) View.GONE else View.VISIBLE
    }

    /**
     * Opens this package's store page through a market: URI when some app can handle it. Otherwise
     * it shows a message only when showMessage is true. The Rate event is logged either way.
     */
    fun rateApp(showMessage: Boolean = true) {

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("market://details?id=$packageName")

        if (intent.resolveActivity(packageManager) != null) {
            this.startActivity(intent)
        } else if (showMessage) {
            UiHelper.helper.showDialog(this, "برنامه پلی استور نصب نیست!")
        }

        UiHelper.helper.logEvent("Rate")
    }

    /**
     * Wraps the whole title in a FontSpan. SPAN_INCLUSIVE_INCLUSIVE also covers text inserted at
     * either end.
     */
    private fun applyMenuItemFont(mi: MenuItem) {
        val font = App.fontPersian
        val styledTitle = SpannableString(mi.title)
        styledTitle.setSpan(FontSpan("", font), 0, styledTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = styledTitle
    }

    /**
     * For a forced update, the loading view is shown and the dialog cannot be cancelled. Both
     * buttons then get finishOnClose, so either choice ends in killApp, with confirm first opening
     * the store. A non-forced dialog just closes.
     */
    private fun showUpdateDialog(isForce: Boolean) {

        if (isForce) {
            findViewById<View>(ViewIds.loading).visibility = View.VISIBLE
        }

        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm)
        dialog.setCancelable(!isForce)

        val btnConfirm = dialog.findViewById(R.id.btn_confirm) as Button
        UiHelper.helper.setButtonIcon(this, btnConfirm, R.drawable.ic_done_black_24dp)
        val btnCancel = dialog.findViewById(R.id.btn_cancel) as Button
        UiHelper.helper.setButtonIcon(this, btnCancel, R.drawable.ic_close_red_24dp)

        val container = dialog.findViewById(R.id.constraint_layout) as ViewGroup
        UiHelper.helper.setRtlDirection(container)

        val txtMessage = dialog.findViewById(R.id.txt_message) as TextView
        if (isForce) {
            txtMessage.text = "برای ادامه کار حتماً باید نسخه جدید برنامه را دانلود کنید، آیا مایل به دانلود آن هستید؟"
        } else {
            txtMessage.text = "نسخه جدید برنامه موجود است، آیا مایل به دانلود آن هستید؟"
        }

        btnConfirm.setOnClickListener(DialogButtonListener(0, this, dialog, isForce))
        btnCancel.setOnClickListener(DialogButtonListener(1, this, dialog, isForce))

        if (!this.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Asks InboxApi for unseen counts as of now. The toolbar badge shows their sum and each drawer
     * item its own count; for example, 2 FAQ and 3 inbox show 5. Failures and empty bodies change
     * nothing.
     */
    private fun fetchNotificationCounts() {
        ApiClient.serviceFactory.create(InboxApi::class.java).getUnseenCount(Date()).enqueue(object : Callback<InboxApi.InboxCountResult> {

            override fun onFailure(call: Call<InboxApi.InboxCountResult>, t: Throwable) {
            }

            override fun onResponse(call: Call<InboxApi.InboxCountResult>, response: Response<InboxApi.InboxCountResult>) {

                val result = response.body()
                if (result != null) {
                    setBadgeCount(result.countFaq + result.countInbox)
                    setMenuBadge(R.id.navigation_inbox, result.countInbox)
                    setMenuBadge(R.id.navigation_faq, result.countFaq)
                }
            }
        })
    }

    /**
     * Sends the saved Firebase token, or an empty one, with a device description to createUser,
     * while separately asking Firebase for the current token and saving it. The two run
     * concurrently, so the first call on a fresh install may send an empty token; the 10000 ms
     * retry in onResponse covers that.
     */
    fun registerDevice() {

        var token = PrefsHolder.accessor.getFirebaseToken()

        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {

                if (!task.isSuccessful) {
                    return
                }

                val instanceIdResult = task.result
                val instance = instanceIdResult?.token
                PrefsHolder.accessor.saveFirebaseToken(instance, null)

                // The new token is saved above before this check. When it differs from a non-empty
                // saved one, the re-registration after 5000 ms reads it and sends it.
                if (!token.isNullOrEmpty() && !instance.isNullOrEmpty() && token != instance) {
                    Handler().postDelayed(object: Runnable {
                        override fun run() {
                            registerDevice()
                        }
                    }, 5000)
                }
            }
        })

        if (token == null) {
            token = ""
        }

        // Example: a device on SDK 29 sends brand, model, SDK_29, v12 and gp joined by " - ".
        val deviceName = "${Build.BRAND} - ${Build.MODEL} - SDK_${Build.VERSION.SDK_INT} - v12 - gp"

        ApiClient.serviceFactory.create(UserApi::class.java).createUser(token, deviceName).enqueue(object : Callback<UserApi.ResultUser> {

            override fun onFailure(call: Call<UserApi.ResultUser>, t: Throwable) {
                // After a failure the next poll is scheduled while started. It stops only once a
                // current user exists.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) schedulePolling()
            }

            // A null body, such as from an HTTP error response, skips every update but still
            // reaches the reschedule at the end.
            override fun onResponse(call: Call<UserApi.ResultUser>, response: Response<UserApi.ResultUser>) {

                val result = response.body()
                if (result != null) {

                    val stored = PrefsHolder.accessor.getToken()
                    // Read before saveToken, so isFirstLoad is true only when no server token was
                    // stored before this reply.
                    val isFirstLoad = stored.isNullOrEmpty()
                    val userToken = result.user.token
                    if (userToken != null) {
                        PrefsHolder.accessor.saveToken(userToken)
                    }

                    if (isFirstLoad) {
                        // Reloads the signal categories when that screen is the first fragment of
                        // the nav host. Any exception, such as from an empty fragment list, is
                        // ignored so the rest of the reply still applies.
                        try {
                            val nav = supportFragmentManager
                            val navHostFragment = nav.fragments[0]
                            val childFragments = navHostFragment.childFragmentManager
                            val childFragment = childFragments.fragments[0]

                            if (childFragment is GeneralSignalsCategoriesFragment) {
                                childFragment.loadCategories()
                            }
                        } catch (e: Exception) {
                        }
                    }

                    fetchNotificationCounts()

                    // The user is stored before updateUserHeader and showNotice. Once it is set,
                    // schedulePolling stops posting.
                    AppGlobals.accessor.setAppUser(result.user)
                    AppGlobals.accessor.setServerDate(result.datetime)
                    AppGlobals.accessor.setConfig(result.settings)
                    updateUserHeader(result.user)
                    showNotice(result.settings)
                    // Market flags and the watcher list change only when the reply includes them;
                    // otherwise the old values stay.
                    val market = result.market
                    if (market != null) {
                        AppGlobals.accessor.setMarketOpen(market.isOpen)
                        AppGlobals.accessor.setHoliday(market.isHoliday)
                    }

                    if (result.watcher != null) {
                        AppGlobals.accessor.setWatcherList(result.watcher)
                    }

                    // When no token was saved, registration is retried once after 10000 ms.
                    // retryScheduled is never reset, so this happens once per activity instance.
                    if (token.isNullOrEmpty() && !retryScheduled) {
                        Handler().postDelayed(object: Runnable {
                            override fun run() {
                                registerDevice()
                            }
                        }, 10000)
                        retryScheduled = true
                    }

                    if (!pollFetched) {

                        ApiClient.serviceFactory.create(PollApi::class.java).fetchPoll().enqueue(PollCallback(PollBuilder(), this@MainActivity))

                        pollFetched = true
                    }

                    AppGlobals.accessor.markLoaded()
                }
                // Runs after both success and a null body, while started. Once a user is current,
                // this stops polling.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) schedulePolling()
            }
        })
    }

    /**
     * Registers DrawerStateListener and opens the drawer 100 ms later. The open event then starts
     * the FAQ guide unless it was already seen. Each call adds one more listener.
     */
    fun setupDrawerListener() {

        findViewById<RTLDrawerLayout>(ViewIds.drawer_layout).addDrawerListener(DrawerStateListener(this))

        Handler().postDelayed(object: Runnable {
            override fun run() {
                findViewById<RTLDrawerLayout>(ViewIds.drawer_layout).openDrawer(GravityCompat.END)
            }
        }, 100)
    }

    companion object {

        /**
         * Finishes the activity, then kills this process. DialogButtonListener calls it when
         * finishOnClose is set.
         */
        fun killApp(activity: MainActivity) {
            activity.finish()
            Process.killProcess(Process.myPid())
        }
    }
}
