package com.lc.ibps.components.cache.redis.constants;

/**
* 流水产生的方式
*/
public enum SwiftGenType {
    /**
     * Serial reset period: ALWAYS never resets, others restart each calendar period.
     */
    ALWAYS,//永远递增
    YEAR,//年重置
    MONTH,//月重置
    DAY//日重置
}
