package com.zalroria.sample_app

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.zalroria.my_wallet.ui.ActivitySettings
import com.zalroria.my_wallet.ui.ActivityUserSettings
import com.zalroria.my_wallet.ui.FragmentSettings
import com.zalroria.my_wallet.ui.FragmentUserSettings
import com.zalroria.sample_app.ui.MainActivity
import com.zalroria.sample_app.ui.QRShowActivity
import java.util.Locale
import miveren.hlibs.android.activity.HLoading
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings menu, both settings screens, the API-key QR screen and the base activity. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun View.editText(): EditText? = when (this) {
        is EditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).editText() }
        else -> null
    }

    /** Opens the settings button's context menu and picks the item with that title. */
    private fun MainActivity.choose(title: Int) {
        bindingLayout.buttonSettings.performClick()
        idle()
        val menu = (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView
        val titles = (0 until menu.adapter.count).map { (menu.adapter.getItem(it) as MenuItem).title.toString() }
        assertEquals(listOf(R.string.admin_setup, R.string.options, R.string.ai_help).map { getString(it) }, titles)
        menu.performItemClick(null, titles.indexOf(getString(title)), 0)
        idle()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    private fun FragmentActivity.settings() =
        supportFragmentManager.findFragmentById(R.id.fragment_settings) as PreferenceFragmentCompat

    @Test
    fun settingsMenuOpensAdminOnlyWithThePinAndOptionsAndHelp() {
        prefs().edit().putString("conf.system.pin", "2468").commit()
        val activity = startMain()
        for (pin in listOf("1111", "2468")) {
            activity.choose(R.string.admin_setup)
            val dialog = latestDialog()
            assertTrue(dialog.window!!.decorView.texts().contains(activity.getString(R.string.enter_admin_pin)))
            dialog.window!!.decorView.editText()!!.setText(pin)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertFalse(dialog.isShowing)
            val started = shadowOf(activity).nextStartedActivity
            if (pin == "1111") assertNull(started) else assertEquals(ActivitySettings::class.java.name, started.component!!.className)
        }
        activity.choose(R.string.options)
        assertEquals(ActivityUserSettings::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.choose(R.string.ai_help)
        assertNull(shadowOf(activity).nextStartedActivity)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.startsWith("https://gemini.google.com/gem/"))
    }

    @Test
    fun adminSettingsEditWhatTheAppReads() {
        val activity = open(ActivitySettings::class.java)
        val screen = activity.settings() as FragmentSettings
        val density = Resources.getSystem().displayMetrics.density
        assertEquals((52 * density).toInt(), activity.findViewById<View>(R.id.collapsing_layout).layoutParams.height)
        val language = screen.findPreference<ListPreference>(activity.getString(miveren.hlibs.R.string.conf_core_lang))!!
        assertEquals("Follow system", language.summary)
        for ((value, summary, locales) in listOf(
            Triple("1", "English", "en-GB"), Triple("2", "Tiếng Việt", "vi"), Triple("0", "Follow system", ""),
        )) {
            assertTrue(language.callChangeListener(value))
            assertEquals(summary, language.summary)
            assertEquals(locales, AppCompatDelegate.getApplicationLocales().toLanguageTags())
        }
        prefs().edit().putString(activity.getString(miveren.hlibs.R.string.conf_core_lang), "2").commit()
        val reopened = open(ActivitySettings::class.java).settings()
        assertEquals("Tiếng Việt", reopened.findPreference<ListPreference>(activity.getString(miveren.hlibs.R.string.conf_core_lang))!!.summary)

        screen.findPreference<EditTextPreference>("conf.system.id")!!.text = "g-7"
        screen.findPreference<EditTextPreference>("conf.system.pin")!!.text = "1357"
        screen.findPreference<ListPreference>("conf.homepage")!!.value = "key"
        screen.findPreference<SwitchPreference>("firebase.debug")!!.isChecked = true
        val config = ConfigManage(app())
        assertEquals(listOf("g-7", "1357", "key", true), listOf(config.systemId, config.pin, config.homepage, config.debugMode))

        config.onlineId = "KEY-9"
        screen.findPreference<Preference>("conf.show.apikey")!!.performClick()
        val qr = shadowOf(activity).nextStartedActivity
        assertEquals(QRShowActivity::class.java.name, qr.component!!.className)
        assertEquals("KEY-9", qr.action)

        screen.findPreference<SwitchPreference>(activity.getString(R.string.conf_set_light_theme))!!.callChangeListener(true)
        assertTrue(prefs().getBoolean("forceLight", false))
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun userSettingsShowTheVolumeKeySwitch() {
        val activity = open(ActivityUserSettings::class.java)
        val screen = activity.settings()
        assertTrue(screen is FragmentUserSettings)
        screen.findPreference<SwitchPreference>("conf.handle.volumekey")!!.isChecked = false
        assertFalse(ConfigManage(app()).useVolumeKey)
    }

    @Test
    fun apiKeyScreenShowsCopiesAndFallsBackToEmpty() {
        val activity = open(QRShowActivity::class.java, Intent("KEY-123"))
        assertEquals("KEY-123", activity.bindingLayout.textRaw.text.toString())
        assertEquals("KEY-123", decodeQR(activity.bindingLayout.imageSetupQr))
        assertEquals(152, (activity.bindingLayout.imageSetupQr.drawable as BitmapDrawable).bitmap.width)
        activity.bindingLayout.btnCopy.performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("KEY-123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("API Key pasted to clipboard!", ShadowToast.getTextOfLatestToast())

        val empty = open(QRShowActivity::class.java)
        assertEquals("", empty.bindingLayout.textRaw.text.toString())
        val blank = (empty.bindingLayout.imageSetupQr.drawable as BitmapDrawable).bitmap
        assertTrue((0 until 152).all { blank.getPixel(it, it) == Color.WHITE })
    }

    @Test
    fun baseActivityWrapsTheLocaleAndDeliversResults() {
        HLoading.mLocale = Locale("vi")
        try {
            assertEquals("vi", open(ActivityUserSettings::class.java).resources.configuration.locales[0].language)
        } finally {
            HLoading.mLocale = null
        }
        val activity = open(ActivitySettings::class.java)
        assertEquals(activity.getStatusBarHeight() + 2, activity.findViewById<View>(R.id.fragment_settings).paddingTop)

        val results = ArrayList<Intent?>()
        val pick = Intent("pick")
        for (code in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            activity.openActivity(pick) { results.add(it) }
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, code, Intent("picked"))
        }
        assertEquals(listOf("picked", null), results.map { it?.action })

        val threads = ArrayList<Boolean>()
        activity.sync({ threads.add(Looper.myLooper() == Looper.getMainLooper()) }) { threads.add(Looper.myLooper() == Looper.getMainLooper()) }
        waitFor { threads.size == 2 }
        assertEquals(listOf(false, true), threads)
    }

    /** A page that handles every menu item. */
    class HandlingFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = View(requireContext())
        override fun onOptionsItemSelected(item: MenuItem) = true
    }

    @Test
    fun baseActivityMenuItemsGoToTheVisibleFragmentOrOpenTheDrawer() {
        val activity = open(ActivityUserSettings::class.java)
        activity.supportFragmentManager.beginTransaction()
            .hide(activity.settings()).add(android.R.id.content, HandlingFragment()).commitNow()
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.context_options)))
        assertFalse(activity.isFinishing)
        // A home screen with a drawer: home opens it and does not go back.
        val drawer = DrawerLayout(activity)
        drawer.addView(View(activity), DrawerLayout.LayoutParams(-1, -1, GravityCompat.START))
        activity.setContentView(drawer)
        activity.setDrawerLayout(drawer)
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun permissionsAreAskedOnlyWhenMissingAndTheCallbackFollows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.stopReadyCheck()
        // The user answers the permission screen: every permission denied.
        val answer = {
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
        }
        answer() // the start's own request
        var ran = 0
        activity.setPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) { ran++ }
        assertEquals(0, ran)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answer()
        assertEquals(1, ran)
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.setPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) { ran++ }
        assertEquals(2, ran)
    }
}
