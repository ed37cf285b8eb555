package ua.naiksoftware.tooltips

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.widget.TextView

/**
 * White text on a dark rounded bubble, with an arrow pointing at the anchor. A TextView, so the
 * Java-style setTextSize and getTextSize are there for callers.
 */
class TooltipView(context: Context, text: String) : TextView(context), AnchoredTooltip {

    private val density = context.resources.displayMetrics.density
    private val arrowSize = 6 * density
    private val radius = 4 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(230, 33, 33, 33) }
    private val bubble = RectF()
    private val arrow = Path()
    private var anchorX = -1f
    private var position = TooltipPosition.BOTTOM

    init {
        this.text = text
        setTextColor(Color.WHITE)
        val padding = (8 * density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * The arrow may sit above or below the bubble, so room for it is kept on both sides, and the
     * padding callers set stays inside the bubble.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top + arrowSize.toInt(), right, bottom + arrowSize.toInt())
    }

    /**
     * [x] is the anchor's centre in this view's coordinates.
     */
    override fun setTooltipAnchor(x: Float, tooltipPosition: TooltipPosition) {
        anchorX = x
        position = tooltipPosition
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = arrowSize.toInt().toFloat()
        bubble.set(0f, inset, width.toFloat(), height - inset)
        canvas.drawRoundRect(bubble, radius, radius, paint)
        if (anchorX >= 0) {
            // Kept clear of the rounded corners.
            val x = anchorX.coerceIn(radius + arrowSize, (width - radius - arrowSize).coerceAtLeast(radius + arrowSize))
            arrow.reset()
            if (position == TooltipPosition.BOTTOM) {
                // Below the anchor: the arrow points up from the bubble's top edge.
                arrow.moveTo(x - arrowSize, inset)
                arrow.lineTo(x, 0f)
                arrow.lineTo(x + arrowSize, inset)
            } else {
                arrow.moveTo(x - arrowSize, height - inset)
                arrow.lineTo(x, height.toFloat())
                arrow.lineTo(x + arrowSize, height - inset)
            }
            arrow.close()
            canvas.drawPath(arrow, paint)
        }
        super.onDraw(canvas)
    }
}
