// Stand-in for Google's OSS licences screen (play-services-oss-licenses), whose list the Gradle
// plugin would generate. Here it is a fixed list of the main libraries the app ships, each with
// its licence, built in code so no layout resource is needed.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Open source licenses"
        val items = LIBRARIES.map { "$it\nApache License 2.0" }
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(this@OssLicensesMenuActivity, android.R.layout.simple_list_item_1, items)
        })
    }

    companion object {
        // All of these are published under the Apache License 2.0.
        private val LIBRARIES = listOf(
            "AndroidX", "Material Components", "Room", "Koin", "Retrofit", "OkHttp", "Gson",
            "Apache Commons Text", "ThreeTenABP", "Picasso", "Lottie", "Firebase"
        )
    }
}
