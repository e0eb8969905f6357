package com.valrabex.wrapper.utils;

public class CommonTools {

    /**
     * Pages needed to show count items, pageSize to a page.
     */
    public static int getTotalPage(int count, int pageSize) {
        // Ceiling division: 21 items at 10 per page gives 3 pages. A pageSize of 0 or less gives
        // 0.
        return pageSize <= 0 ? 0 : (count + pageSize - 1) / pageSize;
    }
}
