/*
 * Tests PermissionUtils and doOnPermission, which request permissions through utilcode's
 * UtilsTransActivity. Each request starts that activity. answer() builds it, sets the grant state
 * and rationale flag for each requested permission, delivers the result and runs the main looper
 * so callbacks and dialogs appear. The callback gets true when granted, false when denied with a
 * rationale still allowed, and null when denied with no rationale left.
 */
package com.selbelia.ils.common

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.blankj.utilcode.util.UtilsTransActivity
import com.selbelia.ils.common.permission.PermissionUtils
import com.selbelia.ils.common.permission.doOnPermission
import com.selbelia.ils.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    /**
     * Initialized first, so the app's initializers run before the activity is built and
     * PermissionUtils is used.
     */
    private val app = startApp()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val cam = PermissionUtils.CAMERA_PERMISSION
    private val loc = PermissionUtils.FINE_LOCATION_PERMISSION

    /** Plays the system's part: the request screen utilcode starts, and the user's answer. */
    private fun answer(grant: Boolean, rationale: Boolean = false) {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UtilsTransActivity::class.java.name, intent.component!!.className)
        val trans = Robolectric.buildActivity(UtilsTransActivity::class.java, intent).setup().get()
        val req = shadowOf(trans).lastRequestedPermission
        req.requestedPermissions.forEach {
            // The grant state must match the answer so later permission checks see it; the
            // rationale flag decides between denied and denied forever.
            if (grant) shadowOf(app).grantPermissions(it) else shadowOf(app).denyPermissions(it)
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, rationale)
        }
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        trans.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
            IntArray(req.requestedPermissions.size) { result })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).performClick()

    @Test
    fun grantedDeniedAndDeniedForever() {
        val results = mutableListOf<Boolean?>()
        // Passing true turns on the denied dialogs, and camera and location are asked together.
        PermissionUtils.requestPermissions(activity, true, { results += it }, cam, loc)
        answer(grant = false, rationale = true)
        assertEquals(listOf<Boolean?>(false), results)
        val rationale = ShadowDialog.getLatestDialog()
        assertTrue(rationale.isShowing)
        assertEquals(app.getString(R.string.permission_rationale_message),
            rationale.findViewById<TextView>(R.id.cdcContentTv).text.toString())
        click(rationale, R.id.cdcBottomPositiveTv) // OK asks again
        // A second denial without rationale counts as denied forever: the callback gets null and
        // the dialog names both permissions.
        answer(grant = false)
        assertEquals(listOf(false, null), results)
        val forever = ShadowDialog.getLatestDialog()
        assertEquals("您已禁止相机、定位权限，请到设置中开启",
            forever.findViewById<TextView>(R.id.cdcContentTv).text.toString())
        // the host's settings app takes the app-details intent
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${app.packageName}"))
        // Registering a resolver for the details intent lets the dialog's button start it, aimed
        // at this package.
        shadowOf(app.packageManager).addResolveInfoForIntent(details, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" }
        })
        click(forever, R.id.cdcBottomPositiveTv)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        // A fresh camera request that is granted reports true.
        PermissionUtils.requestPermissions(activity, true, { results += it }, cam)
        answer(grant = true)
        assertEquals(listOf(false, null, true), results)
    }

    @Test
    fun doOnPermissionRunsOnlyWhenGranted() {
        var runs = 0
        // A denied request never runs the block, and no dialog appears.
        activity.doOnPermission(cam) { runs++ }
        answer(grant = false, rationale = true)
        assertEquals(0, runs)
        assertNull(ShadowDialog.getLatestDialog()) // deniedDialog is off by default
        activity.doOnPermission(cam) { runs++ }
        // Granting runs the block once, after the answer arrives.
        answer(grant = true)
        assertEquals(1, runs)
        activity.doOnPermission(cam) { runs++ } // already granted: runs at once
        assertEquals(2, runs)
    }
}
