package com.zenromex.playsync.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

// Appends run on the main thread in the order they are made, so each one reads the list that the
// one before it set, and none is lost to a value posted but not yet set.
operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(values: List<T>) {
    Handler(Looper.getMainLooper()).post {
        val value = this.value ?: arrayListOf()
        value.addAll(values)
        this.value = value
    }
}

operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(value: T) {
    plusAssign(listOf(value))
}

fun String.normalize(): String {
    val punctuationRegex = "[\\u2000-\\u206F\\u2E00-\\u2E7F\\\\'!\"#$%&()*+,\\-./:;<=>?@\\[\\]^_`{|}~]".toRegex()
    val stopWordsRegex = "\\b(?:explicit|remastered|remaster|album version|original mix|remix|live|deluxe|edition|feat|with|expanded)\\b\\s*".toRegex()

    // Punctuation becomes spaces before stop words go, so "(Live)" matches as a whole word: "Song
    // (Live) - Remastered" gives "song".
    return this.replace(punctuationRegex, " ")
        .lowercase()
        .replace(stopWordsRegex, "")
        .replace("\\s+".toRegex(), " ")
        .trim()
}
