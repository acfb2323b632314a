/*
 * Builds serial-number strings from a prefix, a date part and a counter that RedisUtil.makeId
 * returns for a key made of the prefix plus that date part, so each new day, month or year asks
 * for a different key. makeDay, makeMonth and makeYear left-pad the counter with zeros to numLen
 * digits and give the key a lifetime a little longer than its period. make instead takes every
 * setting from a SwiftConfig and fills its template with the counter. Callers share one instance
 * through Singleton.getInstance.
 */
package com.lc.ibps.components.cache.redis;

import com.lc.ibps.base.core.util.string.StringFormater;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.components.cache.redis.entity.SwiftConfig;

/**
 * redis自动产生id的工具类
 *
 */
public class RedisSwiftUtil {

    /**
     * 单例
     */
    public static class Singleton {
        private static RedisSwiftUtil instance = new RedisSwiftUtil(200);

        public static RedisSwiftUtil getInstance() {
            return instance;
        }
    }

    // 将构造函数定义为私有的，通过该方式为单例类
    private RedisSwiftUtil(int level) {

    }

    /**
     *
     * 生成规则：{前缀}+{年月日期字符串}+{自动叠加的流水}
     * @param prefix
     * @param numLen
     * @return
     */
    public String makeDay(String prefix, int numLen){
        StringBuilder result = new StringBuilder(prefix);
        String ymd = DateFormatUtil.getNowYMD();
        result.append(ymd);
        int Day2 = 60*60*24*2;
        // The key is prefix plus today's date, and its lifetime of 172800 seconds outlasts the day
        // it covers.
        long id = RedisUtil.Singleton.getInstance().makeId(result.toString(), 1, Day2);
        int size = String.valueOf(id).length();
        // With numLen 5 and id 42, size is 2, so three zeros are appended, giving prefix, date,
        // then 00042; an id with numLen or more digits gets no padding and is not cut.
        if(size<numLen) {
            for(int i=0;i<(numLen-size);i++) {
                result.append("0");
            }
        }
        result.append(id);
        return result.toString();
    }

    /**
     *
     * 生成规则：{前缀}+{年月日期字符串}+{自动叠加的流水}
     * @param prefix
     * @param numLen
     * @return
     */
    public String makeMonth(String prefix, int numLen){
        StringBuilder result = new StringBuilder(prefix);
        String ym = DateFormatUtil.getNowYM();
        result.append(ym);
        // 32天的数据失效时间，这里按月份变动
        int Day32 = 60*60*24*32;
        long id = RedisUtil.Singleton.getInstance().makeId(result.toString(), 1, Day32);
        int size = String.valueOf(id).length();
        if(size<numLen) {
            for(int i=0;i<(numLen-size);i++) {
                result.append("0");
            }
        }
        result.append(id);
        return result.toString();
    }

    /**
     * 生成规则：{前缀}+{年字符串}+{自动叠加的流水}
     * @param prefix
     * @param numLen
     * @return
     */
    public String makeYear(String prefix, int numLen){
        StringBuilder result = new StringBuilder(prefix);
        String year = DateFormatUtil.getNowY();
        result.append(year);
        // 86400 times 367 is 31708800 seconds, longer than a leap year.
        int Day367 = 60*60*24*367;
        long id = RedisUtil.Singleton.getInstance().makeId(result.toString(), 1, Day367);
        int size = String.valueOf(id).length();
        if(size<numLen) {
            for(int i=0;i<(numLen-size);i++) {
                result.append("0");
            }
        }
        result.append(id);
        return result.toString();
    }

    /**
     * 流化算法关键点：
     *      1)需要根据不同的场景来规定流水的长度、流水的前缀、流水的数据失效时间、流水的流化周期等；
     *      2)流化算法的设置细节需要程序具体实现的时候参考实际的业务需求进行设计；
     *      3）流程算法的具体参数设定要在配置页面可更改，设置一个可扩展性的通用配置；
     * @param swiftConfig 具体流水算法
     * @return
     */
    public String make(SwiftConfig swiftConfig){
        // When isDataPass is false, no counter is drawn and the empty string is returned.
        if(swiftConfig.isDataPass()) {
            String cacheKey = swiftConfig.getCacheKey();
            int cacheDays = swiftConfig.getCacheDays();
            long id = RedisUtil.Singleton.getInstance().makeId(cacheKey + swiftConfig.getAlias(), swiftConfig.getInitNumber(), swiftConfig.getStep(), cacheDays, swiftConfig.getChangeType());
            // The counter is stored before getAllParams is read, so the template fill below can
            // use it.
            swiftConfig.setIdToParams(String.valueOf(id));

            return StringFormater.replaceByMap(swiftConfig.getTpl(), swiftConfig.getAllParams());
        }
        return "";
    }
}
