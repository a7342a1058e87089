/*
 * Gives app activities a shared base with locale wrapping, screen and inset measuring, view
 * visibility shortcuts, scroll hooks, drawer-aware home handling, result launching and background
 * work. Several features pair a setter with a reader through fields on the activity.
 * setDrawerLayout stores drawer and ishome, which onOptionsItemSelected reads. openActivity stores
 * launchResult before launching, and the activityLauncher result handler calls it. bindScroll
 * listeners flip isScrollingDown, and resetScroll clears it.
 */
package miveren.hlibs.android.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import miveren.hlibs.android.helper.ContextWrapper
import miveren.hlibs.android.helper.Ui
import miveren.hlibs.java.Callback

@SuppressLint("NonConstantResourceId", "PrivateResource", "RestrictedApi")
open class HActivity: AppCompatActivity() {
    companion object {
        var hasNavBar: Boolean? = null
        /**
         * getSize reports the area apps can use, which can be smaller than getRealScreenSize's
         * getRealSize result when system bars take space.
         */
        fun getAppUsableScreenSize(context: Context): Point {
            val windowManager:  WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            return size
        }
        fun getRealScreenSize(context: Context): Point {
            val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getRealSize(size)
            return size
        }

        /**
         * Compares the system display's height-to-width ratio with 1.9. For example, 2400/1080 ≈
         * 2.22 gives true, and 1920/1080 ≈ 1.78 gives false.
         */
        val isEnableOneUI: Boolean
            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            get() = 1.0 * Resources.getSystem().displayMetrics.heightPixels / Resources.getSystem().displayMetrics.widthPixels >= 1.9

    }
    /**
     * Hide and Show look the view up by id in the current content on every call. GONE also removes
     * the view from layout, while VISIBLE restores it.
     */
    fun Hide(id: Int) {
        findViewById<View>(id).visibility = View.GONE
    }
    fun Show(id: Int) {
        findViewById<View>(id).visibility = View.VISIBLE
    }

    /**
     * Declared final so subclasses cannot bypass the locale handling. When HLoading.mLocale is
     * set, the base context is passed through ContextWrapper.wrap with it before any resources are
     * read.
     */
    public final override fun attachBaseContext(newBase: Context) {
        val locale = HLoading.mLocale
        if (locale != null) {
            super.attachBaseContext(ContextWrapper.wrap(newBase, locale))
        } else {
            super.attachBaseContext(newBase)
        }
    }


    /**
     * Returns the full window height minus the system display-metrics height. For example, 2400 −
     * 2280 gives 120 px. On R and later the window bounds are used; earlier versions use the
     * default display's metrics.
     */
    fun getNavigationBarHeight(): Int {
        val usableHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        val realHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.getCurrentWindowMetrics().getBounds().height();
        } else {
            val size = DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(size);
            size.heightPixels;
        }

        return realHeight - usableHeight
    }



    /**
     * Movements of 12 px or less in either direction are ignored. Example: dy=20 with room below
     * and the flag false runs whenDown and sets the flag; a further dy=30 does nothing; dy=-15
     * runs whenUp and clears it. Separately, every callback while the list can no longer scroll
     * down runs whenUp again, without touching the flag.
     */
    fun  RecyclerView.bindScroll(whenDown: Runnable, whenUp: Runnable) {

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 12) {
                    // Scrolling down
                    if (!isScrollingDown) {
                        if (recyclerView.canScrollVertically(1)) {
                            // Recycler view can still scroll down
                            whenDown.run()
                            isScrollingDown = true
                        }
                    }
                } else if (dy < -12) {
                    // Scrolling up
                    if (isScrollingDown) {
                        whenUp.run()
                        isScrollingDown = false
                    }
                }
                if (!recyclerView.canScrollVertically(1)) {
                    // Recycler view is at the bottom
                    whenUp.run()
                }
            }
        })
    }

    /**
     * One field on the activity, shared by every RecyclerView bound here. resetScroll clears it so
     * the next downward scroll fires whenDown again.
     */
    var isScrollingDown = false
    fun resetScroll() {
        isScrollingDown = false
    }

    /**
     * Private, so within this class only setDrawerLayout sets it, together with drawer.
     */
    private var ishome = false
    var drawer: DrawerLayout? = null
        private set
    fun setDrawerLayout(drawerLayout: DrawerLayout) {
        drawer = drawerLayout
        ishome = true
    }



    fun   getStatusBarHeight(): Int {
        var result = 0
        // Returns 0 unless a status_bar_height dimen exists.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * The AndroidX insets controller hides the navigation bars the same way across API levels.
     */
    fun hideNavigationBars() {
        val decorView = window.decorView
        val windowInsetsController = WindowCompat.getInsetsController(window, decorView)
        // Hide the navigation bars.
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }

    /**
     * Multi-window mode counts as small on N and later. Otherwise only window sizes of exactly
     * 512x260 or 720x382 pixels (width then height) return true, so 382x720 returns false.
     */
    fun isSmallDisplay(): Boolean {
        var isMultiWindow = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isMultiWindow = isInMultiWindowMode
        }
        if (isMultiWindow) {
            return true
        }
        var realHeight = 0;
        var realWidth = 0;

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
             realHeight = windowManager.getCurrentWindowMetrics().getBounds().height();
             realWidth = windowManager.getCurrentWindowMetrics().getBounds().width();
        } else {
            val size = DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(size);
            realHeight = size.heightPixels;
             realWidth = size.widthPixels;
        }

        return realWidth == 512 && realHeight == 260 || realWidth == 720 && realHeight == 382

    }

    @Deprecated(message = "Using BottomAppbar")
    fun navigationPadding(appBar: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            appBar.setPadding(
                0, 0, 0,
                getNavigationBarHeight()
            )
        }
    }
    /**
     * Applies only above P, outside multi-window mode, and when isSmallDisplay() is false. It sets
     * the top padding to the status-bar dimen plus 2 (e.g. 63 → 65) and zeroes the other sides;
     * otherwise the padding is left as it is.
     */
    fun notificationPadding(v: View) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P
            && !isSmallDisplay()
            && !isInMultiWindowMode
        ) {
            v.setPadding(
                0, getStatusBarHeight() + 2, 0,
                0
            )
        }
    }

    /**
     * Measures the visible display frame's top edge, unlike getStatusBarHeight, which reads the
     * platform dimen.
     */
    fun statusBarHeight(): Int {
        val rectangle = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        return rectangle.top
    }


    fun hide(item: Array<View>) {
        for (view in item) {
            view.visibility = View.GONE
        }
    }

    /**
     * Creates a Handler on the main looper for each call, so the action always runs on the main
     * thread after time milliseconds.
     */
    fun postDelayed(time: Long, action: Runnable) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(action, time)
    }

    fun hideView(item: View) {
        item.visibility = View.GONE
    }

    fun show(item: Array<View>) {
        for (view in item) {
            view.visibility = View.VISIBLE
        }
    }

    fun showView(item: View) {
        item.visibility = View.VISIBLE
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun getScreenNote(): String {
        val screen = "Screen: ${Resources.getSystem().displayMetrics.widthPixels}x${Resources.getSystem().displayMetrics.heightPixels}"
        val oneUI = "OneUi: ${isEnableOneUI}"
        return screen  + " " + oneUI
    }

    fun registerReceiverPrivate(receiver: BroadcastReceiver, filter: IntentFilter) {
        // Broadcasts from other apps are not delivered: RECEIVER_NOT_EXPORTED from Tiramisu on,
        // before it the app's own signature permission (declared in the manifest).
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
    fun startApplicationService(service: Intent): ComponentName? {
        return super.startService(service)
    }

    /**
     * From O on, every startService call through this activity becomes startForegroundService. The
     * started service must then call startForeground promptly.
     */
    override fun startService(service: Intent): ComponentName? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(service) else super.startService(
            service
        )
    }

    /**
     * Like startApplicationService, this calls super.startService and starts a plain service on
     * every version.
     */
    fun startMainService(service: Intent): ComponentName? {
        return super.startService(service)
    }

    fun openActivity(intent: Intent, callback: Callback<Intent?>) {
        // Only one callback is held, so a second call before the first result arrives replaces it.
        launchResult = callback
        activityLauncher.launch(intent)
    }

    var launchResult: Callback<Intent?>? = null

    /**
     * Registered in a property initializer during construction, which meets the rule that results
     * must be registered before the activity is started. A non-OK result code passes null to the
     * callback instead of the data.
     */
    @SuppressLint("UnsafeOptInUsageError")
    val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            launchResult?.call(result.data)
        } else {
            launchResult?.call(null)
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    fun setHomeIcon(resId: Int) {
        val optionsDrawable = AppCompatResources.getDrawable(this, resId)
        this.supportActionBar?.setHomeAsUpIndicator(optionsDrawable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The first visible fragment decides. If it handles the item, this reports it handled; if
        // not, this returns false before home handling.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment != null && fragment.isVisible) {
                if (fragment.onOptionsItemSelected(item)) {
                    return true
                } else {
                    return false
                }
            }
        }
        if (item.itemId == android.R.id.home) {
            // Home opens the drawer when ishome is set and drawer is non-null; otherwise it goes
            // back.
            if (ishome && drawer != null) {
                drawer?.openDrawer(GravityCompat.START)
                return false
            }
            // After going back, control still reaches super.onOptionsItemSelected.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setBackground(layout: View, drawable: Drawable?) {
        layout.background = drawable
    }

    fun sync(runThread: Runnable, runUI: Runnable) {
        // runUI is handed to Ui.runOnUi only after runThread returns. An exception in runThread
        // skips it.
        Thread {
            // Each call starts a new unpooled thread.
            runThread.run()
            Ui.runOnUi(runUI)
        }.start()
    }

    /**
     * Holds a Configuration.UI_MODE_NIGHT_* value and starts as UNDEFINED.
     */
    var currentNightMode = Configuration.UI_MODE_NIGHT_UNDEFINED

}
