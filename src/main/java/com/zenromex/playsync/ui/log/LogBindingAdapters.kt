/*
 * Data binding adapters that set a TextView's text or style from bound values: an action type
 * joined with a message, a date relative to now, and a bold or normal typeface.
 */
package com.zenromex.playsync.ui.log

import android.graphics.Typeface
import android.text.format.DateUtils
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zenromex.playsync.model.ActionType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Calendar
import java.util.Date

@BindingAdapter("actionType", "errorMessage")
fun bindFormattedError(textView: TextView, actionType: ActionType?, message: String?) {
    // String templates print null as the word null, so a missing value still yields text such as
    // "X: null".
    textView.text = "${actionType}: ${message}"
}

@BindingAdapter("formattedDate")
fun bindFormattedDate(textView: TextView, date: Date?) {
    if (date != null) {
        try {
            val epoch: Long = date.time
            val now = Calendar.getInstance()
            // Minute resolution counts whole minutes: a date 90 seconds before now gives 90000 /
            // 60000 = 1, shown as one minute ago.
            val relativeDate = DateUtils.getRelativeTimeSpanString(epoch, now.timeInMillis, DateUtils.MINUTE_IN_MILLIS)
            textView.text = relativeDate
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
        }
    }
}

@BindingAdapter("isBold")
fun setBold(view: TextView, isBold: Boolean) {
    if (isBold) {
        // A null typeface means the default font in this style, so any custom font family on the
        // view is replaced.
        view.setTypeface(null, Typeface.BOLD)
    } else {
        view.setTypeface(null, Typeface.NORMAL)
    }
}
