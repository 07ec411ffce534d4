package com.bratadex.hanwang_handset.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomUtilsTest {

    /** A fault that left maxNum out of the range would never finish the whole-range case, hence the timeout. */
    @Test(timeout = 5000)
    public void distinctNumbersWithinTheRange() {
        for (int k = 0; k < 200; k++) {
            Set<Integer> set = RandomUtilsKt.getRandomNum(-2, 3, 4);
            assertEquals(3, set.size());
            for (int n : set) assertTrue(n + " out of [-2, 4]", n >= -2 && n <= 4);
        }
        assertEquals(new HashSet<>(Arrays.asList(5, 6, 7, 8, 9)), RandomUtilsKt.getRandomNum(5, 5, 9));
    }
}
