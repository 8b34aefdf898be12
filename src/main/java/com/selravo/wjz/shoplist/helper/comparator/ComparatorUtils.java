/*
 * Sign helpers shared by the shop-list comparators, turning value differences into small signed
 * results.
 */
package com.selravo.wjz.shoplist.helper.comparator;

public class ComparatorUtils {
    public ComparatorUtils() {
    }

    public static int compareLongs(long first, long second) {
        // Subtracting first from second puts larger values first: compareLongs(5, 9) gives 1, so 5
        // sorts after 9.
        long result = second - first;
        return result != 0L?(result > 0L?1:-1):0;
    }

    public static int compareIntThenLong(int first, int second, long firstLong, long secondLong) {
        // A larger first int sorts earlier, so 1 against 0 gives -1; on a tie the longs are
        // ordered ascending, so 100 against 200 gives -2.
        int result = second - first;
        if(result != 0) {
            return result > 0?2:-1;
        } else {
            long longResult = firstLong - secondLong;
            return longResult != 0L?(longResult > 0L?1:-2):0;
        }
    }
}
