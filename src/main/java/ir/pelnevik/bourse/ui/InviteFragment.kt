/*
 * Shows the user's invite code and lets them copy or share it. onCreateView enqueues
 * UserApi.getInviteCode with the current Date, hands the response to InviteCodeCallback, and wires
 * the copy and send buttons to InviteActionListener. Both actions read whatever text
 * txt_invite_code holds at click time and reach it through the companion getRoot.
 */
package ir.pelnevik.bourse.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.UserApi
import app.chart.ApiClient
import app.chart.UiHelper
import app.chart.ViewIds
import app.info.InviteCodeCallback
import ir.pelnevik.bourse.App
import ir.pelnevik.bourse.R
import java.util.Date

class InviteFragment : Fragment() {
    lateinit var root: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(R.layout.fragment_invite, container, false)

        val siteService = ApiClient.serviceFactory.create(UserApi::class.java)
        val call = siteService.getInviteCode(Date())
        // The request runs asynchronously, so the buttons already work before the response arrives
        // and use whatever the code view holds then.
        call.enqueue(InviteCodeCallback(this))

        root.findViewById<Button>(ViewIds.btn_invite_copy).setOnClickListener(InviteActionListener(0, this))
        root.findViewById<Button>(ViewIds.btn_invite_send).setOnClickListener(InviteActionListener(1, this))


        UiHelper.applyFontRecursive(root as ViewGroup)

        val txt = root.findViewById<TextView>(ViewIds.txt_invite_code)
        // Set after applyFontRecursive, so this font replaces the one applied there for the code
        // text.
        txt.typeface = App.fontEnglish

        return root
    }

    /**
     * Mode 0 copies the code and mode 1 opens a share chooser; other values do nothing. fragment
     * is cast to InviteFragment on each click.
     */
    class InviteActionListener(val mode: Int, private val fragment: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            val f = fragment as InviteFragment
            if (mode == 0) {
                // Uses context!!, so a click after the fragment is detached throws.
                val clipboard = f.context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val root = getRoot(f)
                val txt = root.findViewById<TextView>(ViewIds.txt_invite_code)
                // The clip label only describes the clip; the copied content is the code text.
                val clip = ClipData.newPlainText("Bourse Invite Code", txt.text)
                clipboard.setPrimaryClip(clip)

                UiHelper.showToast(f.context!!, "کد دعوت کپی شد")

                UiHelper.logEvent("Invite Code Copy")
            } else if (mode == 1) {
                val root = getRoot(f)
                val txt = root.findViewById<TextView>(ViewIds.txt_invite_code)
                // The message places the code between the invitation sentence and the store link,
                // separated by newlines.
                val s = "از لینک زیر برنامه نوسان گیر بورس را دانلود کنید و در هنگام ثبت نام کد دعوت من را وارد کنید تا یک روز اشتراک رایگان دریافت کنید." + "\n" +
                        "کد دعوت: " + txt.text + "\n\n" +
                        "لینک دانلود پلی استور:\n" +
                        "https://play.google.com/store/apps/details?id=YOUR_PLAY_STORE_APP_ID"
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, s)
                // createChooser makes the system show the app picker each time instead of using a
                // default app.
                f.context!!.startActivity(Intent.createChooser(sendIntent, "اشتراک کد دعوت نوسان گیر بورس توسط:"))

                UiHelper.logEvent("Invite Code Share")
            }
        }
    }

    companion object {
        @JvmStatic
        fun getRoot(fragment: InviteFragment): View {
            return fragment.root
        }
    }
}
