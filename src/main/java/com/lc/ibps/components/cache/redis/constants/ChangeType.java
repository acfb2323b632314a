package com.lc.ibps.components.cache.redis.constants;

/**
 * Direction of change for a value; STAY leaves it unchanged.
 */
public enum ChangeType {

    INCR,//递增
    STAY,//不变
    DECR;//递减
}
