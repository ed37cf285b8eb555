package com.zenromex.playsync.util

import androidx.lifecycle.MutableLiveData

operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(values: List<T>) {
    val value = this.value ?: arrayListOf()
    value.addAll(values)
    this.postValue(value)
}

operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(value: T) {
    val list = this.value ?: arrayListOf()
    list.add(value)
    this.postValue(list)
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
