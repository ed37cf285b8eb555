package ua.naiksoftware.tooltips

/**
 * Tooltip that can be anchored at a position.
 */
interface AnchoredTooltip {

    /**
     * Provides the tooltip its anchor.
     * @param x the anchor coordinate
     * @param tooltipPosition the position in which the tooltip will be shown.
     */
    fun setTooltipAnchor(x: Float, tooltipPosition: TooltipPosition)
}
