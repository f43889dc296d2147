/*
 * Wraps runtime permission requests made through PermissionManager with app callbacks, and can
 * show an explanation dialog before asking. Static fields hold the permissions of the request in
 * progress and a dialog; checkPendingPermissions and dismissPermissionDialog clear both, the first
 * only once the pending permissions are held. requestPermissionsInternal records
 * pendingPermissions, calls back at once when everything is already granted, and otherwise asks
 * PermissionManager and reports the outcome later. showPermissionRationale fills a dialog layout
 * for the first permission, and its confirm button runs requestPermissionsInternal.
 */
package com.melrara.browser.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.permission.PermissionManager;
import com.melrara.browser.view.dialog.CustomDialog;

public final class PermissionUtils {


    /**
     * Permission groups passed to the request methods. The storage group asks for write and read
     * access together.
     */
    public static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    public static final String[] recordAudioPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    public static final String[] readPhoneStatePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Holds the same single permission as readPhoneStatePermissions.
     */
    public static final String[] readPhoneStatePermissionsAlt = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Replaced by every requestPermissionsInternal call, so a new request overwrites the one being
     * tracked.
     */
    public static String[] pendingPermissions = null;
    /**
     * Read and cleared by checkPendingPermissions and dismissPermissionDialog; the rationale
     * dialog shown below is not stored here.
     */
    public static CustomDialog permissionDialog = null;

    public static void checkPendingPermissions(Activity activity) {
        // Both fields are cleared only when a dialog is held. If the pending permissions are
        // granted and there is no dialog, pendingPermissions stays set.
        if (pendingPermissions != null && PermissionManager.getInstance().hasPermissions(activity, pendingPermissions)) {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
                permissionDialog = null;
                pendingPermissions = null;
            }
        }
    }

    public static void dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
            pendingPermissions = null;
        }
    }

    /**
     * Returns true only when all permissions were already held and the callback ran synchronously.
     * False means the result arrives later through the callback.
     */
    public static boolean requestPermissions(final Activity activity, final String[] permissions, final PermissionCallback callback) {
        return requestPermissionsInternal(activity, permissions, false, callback);
    }

    public static boolean requestPermissionsInternal(final Activity activity, final String[] permissions,
                                                     final boolean isRepeat, final PermissionCallback callback) {
        pendingPermissions = permissions;

        if (!PermissionManager.getInstance().hasPermissions(activity, permissions)) {
            PermissionManager.getInstance().requestPermissions(activity, permissions, new com.melrara.browser.permission.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (callback != null) {
                        // PermissionManager's grant is rechecked one permission at a time. The app
                        // callback gets onGranted only if every permission is now held; otherwise
                        // it is not called at all.
                        boolean isAllGranted = true;
                        for (String permission : permissions) {
                            if (!PermissionManager.getInstance().hasPermissions(activity, new String[]{permission})) {
                                isAllGranted = false;
                                break;
                            }
                        }
                        if (isAllGranted) {
                            callback.onGranted();
                        }
                    }
                }

                @Override
                public void onDenied() {
                    for (String permission : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            break;
                        }
                    }

                    // With isRepeat true, the denial is not forwarded and pendingPermissions is
                    // kept. A null callback also leaves pendingPermissions set.
                    if (!isRepeat) {
                        if (callback != null) {
                            pendingPermissions = null;
                            callback.onDenied();
                        }
                    }
                }
            });
            return false;
        } else {
            if (callback != null) {
                callback.onGranted();
            }
            return true;
        }
    }


    public static void showPermissionRationale(final Activity activity, final String[] permissions,
                                               final PermissionCallback callback) {
        // When everything is already held, the callback fires at once and must not be null. An
        // empty permission array shows nothing and never calls back.
        if (PermissionManager.getInstance().hasPermissions(activity, permissions)) {
            callback.onGranted();
        } else {
            if (permissions.length > 0) {
                final String permission = permissions[0];
                View dialogView = ResourceUtils.inflateView(R.layout.dialog_require_before_permission_view);
                ImageView mTitleBg = dialogView.findViewById(R.id.view_title_bg);
                TextView mTitleView = dialogView.findViewById(R.id.tv_dialog_title);
                TextView mContentView = dialogView.findViewById(R.id.tv_dialog_message);
                ImageView mCancelView = dialogView.findViewById(R.id.iv_cancel);
                // The layout is chosen by the first permission alone. Location shows the cancel
                // icon, storage hides it, and camera leaves it as inflated. Any other permission
                // keeps the layout's defaults.
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mTitleBg.setImageResource(R.mipmap.dialog_title_permission_location_bg);
                    mTitleView.setText(R.string.permission_dialog_location_title);
                    String desc = ResourceUtils.getResources().getString(R.string.permission_dialog_location_dec);
                    mContentView.setText(desc);
                    mCancelView.setVisibility(View.VISIBLE);
                } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mTitleBg.setImageResource(R.mipmap.dialog_title_permission_sd_bg);
                    mTitleView.setText(R.string.permission_dialog_sdcard_title);
                    // The storage message is a format string filled with the app name.
                    mContentView.setText(ResourceUtils.getFormattedString(R.string.permission_dialog_sdcard_dec,
                            ResourceUtils.getResources().getString(R.string.app_name)));
                    mCancelView.setVisibility(View.GONE);
                } else if (permission.equals(Manifest.permission.CAMERA)) {
                    mTitleBg.setImageResource(R.mipmap.dialog_title_camera_bg);
                    mTitleView.setText(R.string.home_dialog_camera_permission_title);
                    mContentView.setText(R.string.home_dialog_camera_permission_dec);
                }
                final CustomDialog dialog = new CustomDialog.Builder(activity)
                        .setView(dialogView)
                        .setConfirmButton(R.string.base_got_it, new CustomDialog.OnDialogConfirmClickListener() {
                            @Override
                            public void confirm(CustomDialog dialog) {
                                // The dialog is closed first, then the real request runs with
                                // isRepeat false, so a denial reaches callback.onDenied.
                                dialog.dismiss();
                                requestPermissionsInternal(activity, permissions, false, callback);
                            }
                        })
                        .setConfirmButtonSize(ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.text_size18))
                        .setGravity(Gravity.CENTER)
                        .setCanceledOnTouchOutside(false)
                        .setOnDialogDismissListener(new CustomDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss(CustomDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .create();
                dialog.show();

                mCancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cancel icon only closes the dialog. No callback runs, so the caller
                        // hears neither granted nor denied.
                        dialog.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Works like requestPermissions, except it forwards PermissionManager's results without
     * rechecking each permission and leaves pendingPermissions alone. On the already-granted path,
     * callback is called without a null check.
     */
    public static boolean requestPermissionsWithCallback(final Activity activity, final String[] permissions,
                                                         final PermissionCallback callback) {

        if (!PermissionManager.getInstance().hasPermissions(activity, permissions)) {
            PermissionManager.getInstance().requestPermissions(activity, permissions, new com.melrara.browser.permission.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (callback != null) {
                        callback.onGranted();
                    }
                }

                @Override
                public void onDenied() {
                    if (callback != null) {
                        callback.onDenied();
                    }
                }
            });
            return false;
        } else {
            callback.onGranted();
            return true;
        }
    }


    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }
}
