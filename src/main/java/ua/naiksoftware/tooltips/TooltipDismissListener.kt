package ua.naiksoftware.tooltips

/**
 * This listener will be triggered when a tooltip is dismissed.
 */
interface TooltipDismissListener {
    /**
     * Called when a tooltip is dismissed.
     */
    fun onTooltipDismissed()
}
