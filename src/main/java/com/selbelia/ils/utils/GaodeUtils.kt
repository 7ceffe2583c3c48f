/*
 * Starts driving navigation to a destination through the Amap app's route scheme, falling back to
 * the Amap web navigation page when starting the app throws. Both paths send an ACTION_VIEW intent
 * from the top activity when there is one, and otherwise from the application context with
 * FLAG_ACTIVITY_NEW_TASK. Coordinates are inserted as given, while the destination name is
 * URI-encoded.
 */
package com.selbelia.ils.utils

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/**
 * 高德地图启动导航
 */
object GaodeUtils {
    private const val BAIDU_PACKAGE = "com.baidu.BaiduMap"
    private val AMAP_PACKAGE = "com.autonavi.minimap"

    /**
     * 网页版驾车路线
     * @param lat
     * @param lng
     * @param name
     */
    private fun navigateWeb(lat: String, lng: String, name: String? = "") {
        try {
            // The web link puts longitude before latitude, so lat 30.1 and lng 120.2 give
            // to=120.2,30.1 followed by the name.
            val uri = Uri.parse(
                "http://uri.amap.com/navigation?"
                        + "to="
                        + lng
                        + ","
                        + lat
                        + ","
                        + Uri.encode(name)
                        + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0"
            )
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val activity = ActivityUtils.getTopActivity()
            if (activity != null) {
                activity.startActivity(intent)
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                Utils.getApp().startActivity(intent)
            }
        } catch (e: Exception) {
            // Errors here are only logged, so the user sees nothing if no app can open the link.
            e.printStackTrace()
        }
    }

    /**
     * The source point is sent only when both sourceLat and sourceLng are non-empty; otherwise the
     * route carries only the destination.
     */
    fun navigateTo(sourceLat: String? = "", sourceLng: String? = "", destLat: String, destLng: String, destName: String? = "") {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // For example, sourceLat 30.1 with an empty sourceLng takes the second branch, so neither
        // slat nor slon appears.
        val uri = Uri.parse(
            if (!sourceLat.isNullOrEmpty() && !sourceLng.isNullOrEmpty()) {
                "androidamap://route?" +
                        "sourceApplication=amap&slat=" + sourceLat +
                        "&slon=" + sourceLng + "&dlat=" + destLat +
                        "&dlon=" + destLng + "&dname=" + Uri.encode(destName) +
                        "&dev=0&t=0"
            } else {
                "androidamap://route?" +
                        "sourceApplication=amap&" +
                        "dlat=" + destLat + "&dlon=" + destLng +
                        "&dname=" + Uri.encode(destName) + "&dev=0&t=0"
            }
        )
        intent.data = uri
        // startActivity throws when no installed app handles the androidamap scheme, and that
        // failure is what leads to the web fallback.
        try {
            val activity = ActivityUtils.getTopActivity()
            if (activity != null) {
                activity.startActivity(intent)
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                Utils.getApp().startActivity(intent)
            }
        } catch (e: Exception) {
            // 未能打开高德地图应用时改用网页导航
            navigateWeb(destLat, destLng, destName)
        }
    }
}
