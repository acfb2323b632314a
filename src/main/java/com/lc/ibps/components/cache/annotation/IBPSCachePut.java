package com.lc.ibps.components.cache.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存结果
 * 使用缓存管理器，key过期时间和namespace
 * mgr:redisCacheMgr
 * key:"BPMS_ENV_PREFIX"+"mybean.name"+"#mybean.id"
 * expiration:1500
 * namespace:IBPS:ORG
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface IBPSCachePut {
    /**
     * 数据保存至缓存中的key的规则声明。
     * key的生成规则支持SPEL语法，参数可存在于方法的返回中（内置参数名称为result）。
     * @return
     */
    String key() default "";

    /**
     * 缓存管理器名称，决定数据保存至哪个介质，可选值：redisCacheMgr,caffeineCacheMgr,ehCacheMgr
     * @return
     */
    String mgr() default "";

    /**
     * 键值类别（缓存命名空间，为了区分不同功能或模块的数据存放，若省略则默认为IBPS:对应redis的db0）
     * @return
     */
    String namespace() default "";

    /**
     * 数据在缓存中的过期时间，单位为秒。默认为30分钟。
     * @return
     */
    int expiration() default  1800;

    /**
     * 缓存根据条件进行，SPEL表达式返回为true时进行缓存。可引用方法参数名称，如#rest>0等。
     * @return
     */
    String condition() default "";
}
