/*
 * Shows the privacy settings page, where four rows report whether the app holds the location,
 * camera, storage and microphone permissions. Each refresh asks PermissionHelper about one
 * permission group per row. It writes either the opened string or the go-to-settings string into
 * that row's right text. It also sets a click handler that logs an analytics event and opens the
 * app's system settings page. Refreshes run once the activity is created and again on every
 * resume, so a change made in system settings shows up when the user comes back.
 */
package com.melrara.browser.activity.settings

import android.Manifest
import android.os.Bundle
import android.view.View
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.utils.CommonUtils
import com.melrara.browser.utils.PermissionUtils
import com.melrara.permission.PermissionHelper

class PrivacyFragment : BaseFragment() {

    override fun getLayoutID(): Int {
        return R.layout.fragment_privacy
    }

    override fun initView(view: View) {
    }

    override fun onNightMode() {
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume because permissions can be granted or revoked in system settings
        // while this page is in the background.
        refreshPermissionStates()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This is the first refresh, made once the layout view exists and the host activity has
        // been created.
        refreshPermissionStates()
    }

    /**
     * Does nothing unless all four rows are found in the current view, which is null before the
     * view is created and after it is destroyed. The click listeners are set again on each call.
     */
    private fun refreshPermissionStates() {
        if (view?.findViewById<LSettingItem>(R.id.lsi_privacy_location) != null
                && view?.findViewById<LSettingItem>(R.id.lsi_privacy_camera) != null
                && view?.findViewById<LSettingItem>(R.id.lsi_privacy_storage) != null
                && view?.findViewById<LSettingItem>(R.id.lsi_privacy_speech) != null) {

            //定位
            if (PermissionHelper.getInstance().arePermissionsGranted(activity, PermissionUtils.locationPermissions)) {
                // Shown only when arePermissionsGranted reports the whole location group as
                // granted; otherwise the row points the user to settings.
                view?.findViewById<LSettingItem>(R.id.lsi_privacy_location)?.setRightText(ResourceUtils.getString2(R.string.settings_privacy_opened))
            } else {
                view?.findViewById<LSettingItem>(R.id.lsi_privacy_location)?.setRightText(ResourceUtils.getString2(R.string.settings_privacy_go_setting))
            }

            //摄像头
            if (PermissionHelper.getInstance().arePermissionsGranted(activity, arrayOf(Manifest.permission.CAMERA))) {
                // Camera is checked as a single permission rather than as a group taken from
                // PermissionUtils.
                view?.findViewById<LSettingItem>(R.id.lsi_privacy_camera)?.setRightText(ResourceUtils.getString2(R.string.settings_privacy_opened))
            } else {
                view?.findViewById<LSettingItem>(R.id.lsi_privacy_camera)?.setRightText(ResourceUtils.getString2(R.string.settings_privacy_go_setting))
            }

            //存储
            if (PermissionHelper.getInstance().arePermissionsGranted(activity, PermissionUtils.storagePermissions)) {
                view?.findViewById<LSettingItem>(R.id.lsi_privacy_storage)?.setRightText(ResourceUtils.getString2(R.string.settings_privacy_opened))
            } else {
                view?.findViewById<LSettingItem>(R.id.lsi_privacy_storage)?.setRightText(ResourceUtils.getString2(R.string.settings_privacy_go_setting))
            }

            //麦克风
            if (PermissionHelper.getInstance().arePermissionsGranted(activity, PermissionUtils.recordAudioPermissions)) {
                view?.findViewById<LSettingItem>(R.id.lsi_privacy_speech)?.setRightText(ResourceUtils.getString2(R.string.settings_privacy_opened))
            } else {
                view?.findViewById<LSettingItem>(R.id.lsi_privacy_speech)?.setRightText(ResourceUtils.getString2(R.string.settings_privacy_go_setting))
            }

            // Every row opens the same app settings page, and only the analytics event name tells
            // the rows apart.
            view?.findViewById<LSettingItem>(R.id.lsi_privacy_location)?.setmOnLSettingItemClick(object : LSettingItem.OnLSettingItemClickListener {
                override fun click(checked: Boolean) {
                    Analytics.onEvent("lsbr_priset_position")
                    CommonUtils.openAppSettings(context)
                }
            })

            view?.findViewById<LSettingItem>(R.id.lsi_privacy_camera)?.setmOnLSettingItemClick(object : LSettingItem.OnLSettingItemClickListener {
                override fun click(checked: Boolean) {
                    Analytics.onEvent("lsbr_priset_camera")
                    CommonUtils.openAppSettings(context)
                }
            })

            view?.findViewById<LSettingItem>(R.id.lsi_privacy_storage)?.setmOnLSettingItemClick(object : LSettingItem.OnLSettingItemClickListener {
                override fun click(checked: Boolean) {
                    Analytics.onEvent("lsbr_priset_sdcard")
                    CommonUtils.openAppSettings(context)
                }
            })

            view?.findViewById<LSettingItem>(R.id.lsi_privacy_speech)?.setmOnLSettingItemClick(object : LSettingItem.OnLSettingItemClickListener {
                override fun click(checked: Boolean) {
                    Analytics.onEvent("lsbr_priset_microphone")
                    CommonUtils.openAppSettings(context)
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
