package ua.naiksoftware.tooltips

/**
 * Side of the anchor on which a tooltip is shown.
 */
enum class TooltipPosition {
    TOP,
    BOTTOM
}
