package com.zenromex.playsync

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenromex.playsync.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class AppStartTest : AppTest() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Harness.waitFor { true }
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(4, nav.menu.size())
    }
}
