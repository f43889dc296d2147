/*
 * Shows text as a short toast from any Context.
 */
package com.melrara.browser.community.util

import android.content.Context
import android.widget.Toast

fun Context.toast(str: String?) {
    Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
}
