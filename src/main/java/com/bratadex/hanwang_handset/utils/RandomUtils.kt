package com.bratadex.hanwang_handset.utils

import java.util.Random

// Collects `size` distinct random numbers in the range [begin, maxNum]
fun getRandomNum( begin: Int, size: Int,maxNum:Int) :MutableSet<Int>{
    val random = Random()
    val set = hashSetOf<Int>()
    // Repeats collapse in the set; size must stay within maxNum-begin+1 or this loops forever.
    while (set.size < size) {
        val num: Int = random.nextInt(maxNum-begin+1)+begin
        set.add(num)
    }
    return set
}
