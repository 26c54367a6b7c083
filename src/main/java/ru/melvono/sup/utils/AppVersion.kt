/*
 * Reads the running app's version name, or empty when none is set, and its long version code from
 * its own package info.
 */
package ru.melvono.sup.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

fun getVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

fun getVersionCode(context: Context): Long =
    PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
