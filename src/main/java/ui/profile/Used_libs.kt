/*
 * Lists third-party libraries, each with its license name and source link, and lets the caller
 * react when one is tapped. UsedLibsScreen builds the rows through LicenseItem and hands every row
 * the same openLicense callback, which receives that row's License. LicenseScreen is a separate
 * screen that takes a License and shows the full text of the asset file it names.
 */
package ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import ui.common.ColumnToolbar
import ui.theme.footnoteGrayDark
import ui.theme.grayLight
import ui.theme.headline

/**
 * The rows appear in the order written. Only the final call sets isLast, so every row except the
 * last gets a divider beneath it.
 */
@Composable
fun UsedLibsScreen(openLicense: (License) -> Unit) {
    ColumnToolbar(title = stringResource(id = R.string.about_used_libraries_btn), horizontalAlignment = Alignment.CenterHorizontally) {
        LicenseItem("GoodRequest Zoom", License.MIT_LICENSE, "https://github.com/GoodRequest/Zoom", onClick = openLicense)
        LicenseItem("Gson", License.LICENSE_APACHE, "https://github.com/google/gson", onClick = openLicense)
        LicenseItem("Okhttp3", License.LICENSE_APACHE, "https://github.com/square/okhttp", onClick = openLicense)
        LicenseItem("AndroidX Material Compose", License.LICENSE_APACHE, "https://github.com/androidx/androidx", onClick = openLicense)
        LicenseItem("Firebase Crashlytics", License.LICENSE_APACHE, "https://github.com/firebase/firebase-android-sdk", onClick = openLicense)
        LicenseItem("Firebase Analytics", License.LICENSE_APACHE, "https://github.com/firebase/firebase-android-sdk", onClick = openLicense)
        LicenseItem("AndroidX Compose Ui Tooling", License.LICENSE_APACHE, "https://github.com/androidx/androidx", onClick = openLicense)
        LicenseItem("Coil", License.LICENSE_APACHE, "https://github.com/coil-kt/coil", onClick = openLicense)
        LicenseItem("Accompanist Libraries", License.LICENSE_APACHE, "https://github.com/google/accompanist", onClick = openLicense)
        LicenseItem("Lottie", License.LICENSE_APACHE, "https://github.com/airbnb/lottie-android", onClick = openLicense)
        LicenseItem("Jsoup", License.MIT_LICENSE, "https://jsoup.org/", onClick = openLicense)
        LicenseItem("Zxing", License.LICENSE_APACHE, "https://github.com/zxing/zxing", onClick = openLicense)
        LicenseItem("Room", License.LICENSE_APACHE, "https://android.googlesource.com/platform/frameworks/support/+/android-room-release", onClick = openLicense)
        // isLast is passed by position as true here. If a row is added after this one, move the
        // flag to the new last row, or a divider will trail the list.
        LicenseItem("Saferoom", License.LICENSE_APACHE, "https://github.com/commonsguy/cwac-saferoom", true, openLicense)
    }
}

/**
 * The modifier chain puts clickable before padding, so the tap area includes the 16.dp padding
 * around the three texts.
 */
@Composable
private fun LicenseItem(name: String, license: License, link: String, isLast: Boolean = false, onClick: (license: License) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable { onClick(license) }.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Text(text = name, modifier = Modifier.padding(bottom = 4.dp), style = headline)
        Text(text = license.titleName, style = footnoteGrayDark)
        Text(text = link, style = footnoteGrayDark)
    }
    // The divider sits outside the Column, below the padded row, so it spans the full width and is
    // not part of the tap area.
    if (!isLast) Divider(color = grayLight)
}

@Composable
fun LicenseScreen(license: License) {
    ColumnToolbar(title = license.titleName, modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The whole asset is read synchronously during composition and again on each
        // recomposition. Here use closes the reader even if readText throws, and open throws an
        // IOException when no asset matches fileName.
        val text = LocalContext.current.assets
            .open(license.fileName)
            .bufferedReader()
            .use { it.readText() }
        Text(text = text, style = footnoteGrayDark)
    }
}
