package ua.naiksoftware.tooltips

import android.view.View

/**
 * What TooltipOverlayPopup shows and where, and which touches close it. Each setter returns this,
 * so the options chain.
 */
class TooltipOverlayParams(val tooltip: TooltipView, val anchor: View) {
    internal var closesOnAnchor = false
    internal var anchorReceivesTouch = false
    internal var closesOnOverlay = true
    internal var closesOutside = true
    internal var position = TooltipPosition.BOTTOM

    /** A touch on the anchor closes the tooltip. */
    fun dismissOnTouchAnchor(dismiss: Boolean) = apply { closesOnAnchor = dismiss }

    /** A touch on the anchor also reaches the anchor, so its click still works. */
    fun anchorClickable(clickable: Boolean) = apply { anchorReceivesTouch = clickable }

    /** A touch on the tooltip itself closes it. */
    fun dismissOnTouchOverlay(dismiss: Boolean) = apply { closesOnOverlay = dismiss }

    /** A touch anywhere else, neither on the tooltip nor on the anchor, closes it. */
    fun dismissOnTouchOutside(dismiss: Boolean) = apply { closesOutside = dismiss }

    fun withTooltipPosition(tooltipPosition: TooltipPosition) = apply { position = tooltipPosition }
}
