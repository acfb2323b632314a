package com.lc.ibps.sample;

/**
 * 示例基类：第二个类型参数决定缓存空间
 *
 * @param <P> 主键类型
 * @param <D> 领域类型
 */
public abstract class SampleBase<P, D> {
}
