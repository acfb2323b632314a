package com.lc.ibps.components.cache.redis.constants;

/**
* Redis常量
* @description Redis 常量
* <br/>
*/
public class RedisConstants {
    //所有DB
    public static final class DB {
        public static final Integer DEFAULT_DB = 0; //默认DB
        public static final Integer OU = 1;  // 组织的缓存
        /**
         * COUNT hint passed to Redis SCAN; larger values mean fewer round trips per scan.
         */
        public static final Integer SCAN_COUNT = 20;  // 你也可以换为1000、2000等
    }

}
