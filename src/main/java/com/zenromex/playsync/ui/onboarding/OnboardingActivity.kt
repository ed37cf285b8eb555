package com.zenromex.playsync.ui.onboarding

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.zenromex.playsync.R

/**
 * A single page explaining the app. MainActivity opens it on first launch and from the settings
 * dialog; closing it returns there.
 */
class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        findViewById<Button>(R.id.onboarding_done).setOnClickListener { finish() }
    }
}
