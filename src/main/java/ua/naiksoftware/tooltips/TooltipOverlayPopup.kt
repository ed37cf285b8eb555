package ua.naiksoftware.tooltips

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Shows a tooltip over the whole activity window, on a transparent layer that takes the touches
 * while the tooltip is up.
 */
class TooltipOverlayPopup {

    fun show(params: TooltipOverlayParams, activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        val overlay = FrameLayout(activity)
        // Placed whenever the tooltip or the anchor is laid out, so an anchor that has no size
        // yet gets the tooltip next to it once it has one.
        val placer = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> place(params, overlay) }
        params.tooltip.addOnLayoutChangeListener(placer)
        params.anchor.addOnLayoutChangeListener(placer)
        overlay.setOnTouchListener { _, event -> onTouch(params, overlay, event, placer) }
        overlay.addView(
            params.tooltip,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        decor.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun place(params: TooltipOverlayParams, overlay: View) {
        val tooltip = params.tooltip
        val anchor = params.anchor
        val anchorLocation = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val overlayLocation = IntArray(2).also { overlay.getLocationOnScreen(it) }
        val anchorLeft = anchorLocation[0] - overlayLocation[0]
        val anchorTop = anchorLocation[1] - overlayLocation[1]
        // Centred on the anchor, but kept inside the overlay.
        val x = (anchorLeft + (anchor.width - tooltip.width) / 2)
            .coerceAtMost(overlay.width - tooltip.width).coerceAtLeast(0)
        val y = if (params.position == TooltipPosition.TOP) anchorTop - tooltip.height else anchorTop + anchor.height
        tooltip.translationX = x.toFloat()
        tooltip.translationY = y.toFloat()
        tooltip.setTooltipAnchor(anchorLeft + anchor.width / 2f - x, params.position)
    }

    private fun onTouch(
        params: TooltipOverlayParams,
        overlay: FrameLayout,
        event: MotionEvent,
        placer: View.OnLayoutChangeListener
    ): Boolean {
        // Each gesture is judged on where it starts.
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return true
        val onAnchor = isInside(params.anchor, event)
        val dismiss = when {
            onAnchor -> params.closesOnAnchor
            isInside(params.tooltip, event) -> params.closesOnOverlay
            else -> params.closesOutside
        }
        if (dismiss) {
            // Later touches, until the layer is gone, go through to the views under it.
            overlay.setOnTouchListener(null)
            // Removed after this dispatch, not during it.
            overlay.post {
                params.anchor.removeOnLayoutChangeListener(placer)
                params.tooltip.removeOnLayoutChangeListener(placer)
                (overlay.parent as? ViewGroup)?.removeView(overlay)
            }
        }
        // Not taking the down lets the parent hand the gesture on to the views under the overlay,
        // so the anchor gets its click.
        return !(onAnchor && params.anchorReceivesTouch)
    }

    private fun isInside(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2).also { view.getLocationOnScreen(it) }
        return event.rawX >= location[0] && event.rawX < location[0] + view.width &&
            event.rawY >= location[1] && event.rawY < location[1] + view.height
    }
}
