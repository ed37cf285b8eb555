/*
 * Exercises three libraries under Robolectric: kbox iterator and index helpers on plain
 * collections, the tooltips overlay against a button of the onboarding screen, and the typeface
 * cache against a font asset. The tooltip test runs through show, screen and tap. show opens an
 * overlay and returns the tooltip view once it has a height. screen reads a view's position, and
 * tap sends a down and an up event to the activity's decor view. Positions are compared only after
 * show returns, since they mean nothing before layout.
 */
package com.zenromex.playsync

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import ch.tutteli.kbox.PeekingIterator
import ch.tutteli.kbox.WithIndex
import ch.tutteli.kbox.create
import ch.tutteli.kbox.mapRemaining
import ch.tutteli.kbox.mapRemainingWithCounter
import ch.tutteli.kbox.mapWithIndex
import ch.tutteli.kbox.toPeekingIterator
import com.apple.android.sdk.authentication.views.TypefaceCache
import com.zenromex.playsync.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ua.naiksoftware.tooltips.TooltipOverlayParams
import ua.naiksoftware.tooltips.TooltipOverlayPopup
import ua.naiksoftware.tooltips.TooltipPosition
import ua.naiksoftware.tooltips.TooltipView

class LibrariesTest : AppTest() {
    @Test
    fun kbox() {
        // After one next the iterator stands on "b", so only "b" and "c" remain to map.
        val letters = listOf("a", "b", "c").iterator()
        letters.next()
        // The counter counts calls, not positions, and the iterator is used up.
        assertEquals(listOf("0b", "1c"), letters.mapRemainingWithCounter { i, s -> "$i$s" })
        assertFalse(letters.hasNext())
        assertEquals(emptyList<String>(), letters.mapRemaining { it })
        assertEquals(listOf(2, 4), listOf(1, 2).iterator().mapRemaining { it * 2 })

        val indexed = listOf(WithIndex(0, "x"), WithIndex(1, "y"))
        assertEquals(indexed, arrayOf("x", "y").mapWithIndex())
        assertEquals(indexed, listOf("x", "y").mapWithIndex())
        // A sequence stays lazy, so an endless one can be indexed.
        assertEquals(indexed, generateSequence("x") { "y" }.mapWithIndex().take(2).toList())

        // Both ways of making a peeking iterator go through the same checks; the null in the
        // middle shows that peek tells a null element apart from the end.
        for (peeking in listOf(PeekingIterator.create(listOf(1, null, 3).iterator()), listOf(1, null, 3).iterator().toPeekingIterator())) {
            // Peeking twice gives the same element and does not advance.
            assertEquals(1, peeking.peek())
            assertEquals(1, peeking.peek())
            assertEquals(1, peeking.next())
            assertEquals(null, peeking.peek())
            assertTrue(peeking.hasNext())
            assertEquals(null, peeking.next())
            assertEquals(3, peeking.next())
            assertFalse(peeking.hasNext())
            // Past the last element peek throws, as next would.
            assertThrows(NoSuchElementException::class.java) { peeking.peek() }
        }
    }

    @Test
    fun tooltips() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val anchor = activity.findViewById<Button>(R.id.onboarding_done)
        var clicks = 0
        // Counts anchor clicks, to tell whether a touch reached the anchor through the overlay.
        anchor.setOnClickListener { clicks++ }

        // Above its anchor; only a touch on the tooltip closes it.
        val above = show(activity, TooltipOverlayParams(TooltipView(activity, "Tap to start"), anchor)
            .withTooltipPosition(TooltipPosition.TOP).dismissOnTouchOutside(false))
        // The tooltip's bottom edge lies on the anchor's top edge: the tooltip's top plus its
        // height equals the anchor's top.
        assertEquals(screen(anchor)[1], screen(above)[1] + above.height)
        // A tap at the top-left corner, away from both views, and a tap on the anchor leave the
        // tooltip shown, and the anchor gets no click.
        tap(activity, 1f, 1f)
        tap(activity, anchor)
        assertTrue(above.isAttachedToWindow)
        assertEquals(0, clicks)
        tap(activity, above)
        assertFalse(above.isAttachedToWindow)

        // Below it; a touch on the anchor closes it and still clicks the anchor.
        val below = show(activity, TooltipOverlayParams(TooltipView(activity, "Tap to start"), anchor)
            .dismissOnTouchAnchor(true).anchorClickable(true))
        // With no position given the tooltip sits below: its top is the anchor's top plus the
        // anchor's height.
        assertEquals(screen(anchor)[1] + anchor.height, screen(below)[1])
        tap(activity, anchor)
        assertFalse(below.isAttachedToWindow)
        assertEquals(1, clicks)
    }

    @Test
    fun typefaceCache() {
        val context = RuntimeEnvironment.getApplication()
        val typeface = TypefaceCache.getTypeface(context, "fonts/DejaVuSansMono.ttf")
        assertNotNull(typeface)
        // A second call with the same path must return the very same instance.
        assertSame(typeface, TypefaceCache.getTypeface(context, "fonts/DejaVuSansMono.ttf"))
        // A path with no asset behind it throws.
        assertThrows(RuntimeException::class.java) { TypefaceCache.getTypeface(context, "fonts/Missing.ttf") }
    }

    /**
     * Shows the overlay and waits until the tooltip has a height, so callers read its position
     * after layout.
     */
    private fun show(activity: Activity, params: TooltipOverlayParams): View {
        TooltipOverlayPopup().show(params, activity)
        Harness.waitFor { params.tooltip.height > 0 }
        return params.tooltip
    }

    /**
     * Fills a two-element array with the view's x and y on screen.
     */
    private fun screen(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }

    /**
     * Taps the view's centre; for example, a view at (100, 200) sized 80 by 40 is tapped at (140,
     * 220).
     */
    private fun tap(activity: Activity, view: View) =
        screen(view).let { tap(activity, it[0] + view.width / 2f, it[1] + view.height / 2f) }

    /**
     * Sends a down and then an up at the same point, both with time zero and no meta state, to the
     * decor view, so the touch passes through the window's views as a real one would.
     */
    private fun tap(activity: Activity, x: Float, y: Float) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        Harness.waitFor { true }
    }
}
