/*
 * Applies caching as an aspect. Public calls on repository and service implementations are
 * answered from the cache by key, while public calls on domain classes clear whole namespaces
 * before they run and, for evicting methods, after they run. Both paths build keys from the
 * target, method and arguments through the injected key generator, unless an IBPSCacheable
 * annotation supplies its own namespace or key. Each call checks the cache.open and
 * cache.annotation.open properties and the method's annotations, and with cache.key.hash on,
 * annotation values are MD5-digested to match the digested generated keys.
 */
package com.lc.ibps.components.cache;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.cache.annotation.IBPSCacheEvict;
import com.lc.ibps.components.cache.annotation.IBPSCacheable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.annotation.Resource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache切面
 *
 */
@Aspect
public class CacheManager {
	protected Logger logger = LoggerFactory.getLogger(getClass());
	@Resource
	private ICache<Object> cache;
	@Resource
	private ICacheKeyGenerator cacheKeyGenerator;
	/**
	 * Read once when the aspect is built, so later changes to cache.expire do not affect entries
	 * added by this instance.
	 */
	private int cacheExpire = CacheUtil.getExpire();

	@Pointcut("execution(public * com.lc.ibps..*.domain.*.*(..))")
	public void beforeCut() {
	}

	/**
	 * Because && binds tighter than ||, the exclusions apply only to repository implementations,
	 * and every public method of a service implementation is matched.
	 */
	@Pointcut("!execution(public * com.lc.ibps..*.repository.impl.*.export*(..)) && "
			+ "!execution(public * com.lc.ibps..*.repository.impl.*.parse*(..)) && "
			+ "!execution(public * com.lc.ibps..*.repository.impl.*.count*(..)) && "
			+ "!execution(public * com.lc.ibps..*.repository.impl.*.newInstance(..)) && "
			+ "!execution(public * com.lc.ibps..*.repository.impl.*.getQueryDao()) && "
			+ "execution(public * com.lc.ibps..*.repository.impl.*.*(..))"
			+ " || execution(public * com.lc.ibps..*.service.impl.*.*(..))")
	public void aroundCut() {
	}
	/**
	 * 是否开启了缓存/删除缓存<br>
	 * 删除缓存规则：开启了缓存或使用了IBPSCacheable注解时，根据缓存空间删除所有缓存数据<br>
	 * @param joinPoint 切点
	 */
	@Before(value = "beforeCut()")
	public void doBefore(JoinPoint joinPoint) {
		boolean openCache = CacheUtil.isOpen();
		// The annotation counts only when cache.annotation.open is on; with cache.open on, every
		// matched domain call clears its namespace whether annotated or not.
		boolean cacheable = cacheable(joinPoint);
		if (cacheable || openCache) {
			// 删除缓存
			String cacheNamespace = getCacheNamespace(joinPoint);
			logger.debug("delete cached data,namespace={}", cacheNamespace);
			cache.delKeysLike(cacheNamespace);
		}
	}
	
	/**
	 * 是否开启了缓存/获取缓存<br>
	 * 获取缓存规则：根据缓存key获取缓存数据<br>
	 * <pre>
	 * 1.没有开启缓存并且没有使用注解IBPSCacheable，不执行缓存获取操作<br>
	 * 2.缓存未读取到则继续执行目标方法，获取数据操作<br>
	 * 3.前两者都满足，设置缓存操作<br>
	 * </pre>
	 * @param joinPoint 切点
	 * @return 数据
	 * @throws Throwable
	 */
	@Around(value = "aroundCut()")
	public Object doAround(ProceedingJoinPoint joinPoint) throws Throwable {
		Object retVal = null;

		boolean openCache = CacheUtil.isOpen();
		boolean cacheable = cacheable(joinPoint);
		String cacheKey = null;
		// cacheKey stays null when neither flag is set; the store branch below tests the same two
		// local flags, so a null key never reaches cache.add.
		if (cacheable || openCache) {
			// 用缓存
			cacheKey = getCacheKey(joinPoint);
			logger.debug("query cached data,key={}", cacheKey);
			retVal = cache.getByKey(cacheKey);
			// A cached value that BeanUtils judges empty counts as a miss, so the target method
			// runs and its result is stored again.
			if (BeanUtils.isNotEmpty(retVal)) {
				return retVal;
			}
		}
		retVal = joinPoint.proceed();
		if (cacheable || openCache) {
			// 设置缓存
			logger.debug("put cache data,key={}", cacheKey);
			// Results that BeanUtils judges empty are not stored, so such calls reach the target
			// every time.
			if (BeanUtils.isNotEmpty(retVal)) {
				cache.add(cacheKey, retVal, cacheExpire);
			}
		}
		return retVal;
	}

	/**
	 * 是否开启了缓存/删除缓存<br>
	 * 删除缓存规则：使用了IBPSCacheEvict注解且evict为true时，按缓存namespace删除缓存<br>
	 * @param joinPoint 切点
	 */
	@After(value = "beforeCut()")
	public void doAfter(JoinPoint joinPoint) {
		// As after-finally advice this runs whether the domain method returns or throws, so an
		// evicting method clears its namespace even when it fails.
		boolean openCache = CacheUtil.isOpen();
		boolean evictable = cacheEvictable(joinPoint);
		boolean evict = cacheEvict(joinPoint);
		// evict is true only when IBPSCacheEvict is present with evict set, and in that case
		// evictable is true as well, so eviction here follows that annotation alone.
		if ((evictable || openCache) && evict) {
			// 删除缓存
			String cacheNamespace = getCacheNamespace(joinPoint);
			logger.debug("delete cached data,namespace={}", cacheNamespace);
			// As in doBefore, every entry sharing the namespace prefix goes.
			cache.delKeysLike(cacheNamespace);
		}
	}

	public void doReturn(JoinPoint joinPoint) {
		logger.debug("-----return cached invoke-----");
		logger.debug("此处可以对返回值做进一步处理");
	}

	public void doThrowing(JoinPoint joinPoint, Throwable ex) {// NOSONAR
		logger.debug("-----throwing cached invoke-----");
		logger.debug("错误信息：{}", ex.getMessage());
		logger.debug("此处意在执行核心业务逻辑出错时，捕获异常，并可做一些日志记录操作等等");
	}

	private String getCacheNamespace(JoinPoint joinPoint){
		// 判断缓存类型
		String defaultCacheNamespace = getDefaultCacheNamespace(joinPoint);
		String cacheNamespace = getIBPSCacheNamespace(joinPoint);
		// A namespace given on IBPSCacheable wins; otherwise the generator's default is used, e.g.
		// <appid>:ibps:com.lc.ibps.sys.model.IMenu in plain form.
		return StringUtil.isEmpty(cacheNamespace) ? defaultCacheNamespace : cacheNamespace;
	}
	
	private String getCacheKey(JoinPoint joinPoint){
		String defaultCacheKey = getDefaultCacheKey(joinPoint);
		String cacheKey = getIBPSCacheKey(joinPoint);
		// An annotation key, if present, wins over the generated key; the generated key is built
		// from each argument's toString, so arguments with equal strings share one entry.
		return StringUtil.isEmpty(cacheKey) ? defaultCacheKey : cacheKey;
	}
	/**
	 * <pre>
	 * Summary: 获取@IBPSCacheable注解里面定义的namespace
	 * </pre>
	 * @param joinPoint 切点
	 * @return ""或namespace
	 */
	private String getIBPSCacheNamespace(JoinPoint joinPoint) {
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();
		IBPSCacheable ibpsCache = method.getAnnotation(IBPSCacheable.class);
		if (BeanUtils.isEmpty(ibpsCache)) {
			return "";
		}
		if (StringUtil.isNotEmpty(ibpsCache.namespace())) {
			boolean isHash = CacheUtil.isHash();
			// If MD5 fails, the exception is dropped and the plain namespace is returned instead.
			if(isHash){
				try {
					return EncryptUtil.encryptMd5(ibpsCache.namespace());
				} catch (Exception e) {
				}
			}
			return ibpsCache.namespace();
		}
		return "";
	}

	/**
	 * <pre>
	 * Summary: 获取@IBPSCacheable注解没有定义的默认namespace
	 * </pre>
	 * @param joinPoint 切点
	 * @return namespace
	 */
	private String getDefaultCacheNamespace(JoinPoint joinPoint){
		Object target = joinPoint.getTarget();
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();
		Object[] args = joinPoint.getArgs();
		// A full key object, arguments included, is generated only to read its namespace;
		// getDefNamespace returns the plain or MD5 form according to cache.key.hash.
		return cacheKeyGenerator.generate(target, method, args).getDefNamespace();
	}
	/**
	 * <pre>
	 * Summary: 获取@IBPSCacheable注解里面定义的key
	 * </pre>
	 * @param joinPoint 切点
	 * @return
	 */
	private String getIBPSCacheKey(JoinPoint joinPoint){
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();
		IBPSCacheable ibpsCache = method.getAnnotation(IBPSCacheable.class);
		if (BeanUtils.isEmpty(ibpsCache)) {
			return "";
		}
		String namespace = "";
		if (StringUtil.isNotEmpty(ibpsCache.namespace())) {
			boolean isHash = CacheUtil.isHash();
			namespace = ibpsCache.namespace();
			if(isHash){
				try {
					namespace = EncryptUtil.encryptMd5(ibpsCache.namespace());
				} catch (Exception e) {
				}
			}
		}
		String key = "";
		if (StringUtil.isNotEmpty(ibpsCache.key())) {
			boolean isHash = CacheUtil.isHash();
			key = ibpsCache.key();
			if(isHash){
				try {
					key = EncryptUtil.encryptMd5(ibpsCache.key());
				} catch (Exception e) {
				}
			}
		}
		// Only an annotation with neither namespace nor key falls back to the generated key; a key
		// alone goes under the default namespace, a namespace alone gives "namespace:".
		if(StringUtil.isEmpty(namespace) && StringUtil.isEmpty(key)){
			return "";
		}
		// For example, namespace "menu" and key "all" give "menu:all"; with hashing on, the result
		// is two digests joined by ":".
		return (StringUtil.isEmpty(namespace) ? getDefaultCacheNamespace(joinPoint) : namespace) +":" + key;
	}
	
	/**
	 * <pre>
	 * Summary: 获取@IBPSCacheable注解没有定义的默认key
	 * </pre>
	 * @param joinPoint 切点
	 * @return key
	 */
	private String getDefaultCacheKey(JoinPoint joinPoint){
		Object target = joinPoint.getTarget();
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();
		Object[] args = joinPoint.getArgs();
		// getDefKey gives namespace:realKey, e.g.
		// <appid>:ibps:com.lc.ibps.sys.model.IMenu:com.lc.ibps.sys.persistence.dao.impl.MenuDaoImpl:get:42,
		// or the two digests joined by ":" when hashing is on.
		return cacheKeyGenerator.generate(target, method, args).getDefKey();
	}
	
	/**
	 * 开启了注解并且使用@IBPSCacheable，设置/获取缓存<br>
	 * @param joinPoint 切点
	 * @return
	 */
	private boolean cacheable(JoinPoint joinPoint) {
		// With the annotation switch off, IBPSCacheable is ignored and only cache.open can enable
		// caching.
		boolean cacheAnnotationOpen = CacheUtil.isAnnotationOpen();
		if (!cacheAnnotationOpen) {
			return false;
		}
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();
		Annotation annotation = method.getAnnotation(IBPSCacheable.class);
		return null != annotation;
	}
	
	/**
	 * 1.没有开启注解<br>
	 * 2.开启了注解并且使用@IBPSCacheEvict<br>
	 * 满足上面任一条件可以删除缓存<br>
	 * @param joinPoint 切点
	 * @return
	 */
	private boolean cacheEvictable(JoinPoint joinPoint) {
		boolean cacheAnnotationOpen = CacheUtil.isAnnotationOpen();
		if (!cacheAnnotationOpen) {
			// This is the opposite default to cacheable: with the switch off, every method counts
			// as evictable and the decision is left to cacheEvict.
			return true;
		}
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();
		Annotation annotation = method.getAnnotation(IBPSCacheEvict.class);
		return null != annotation;
	}
	
	/**
	 * 获取IBPSCacheEvict注解配置
	 * @param joinPoint 切点
	 * @return
	 */
	private boolean cacheEvict(JoinPoint joinPoint) {
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();
		IBPSCacheEvict annotation = method.getAnnotation(IBPSCacheEvict.class);
		if (BeanUtils.isEmpty(annotation)) {
			return false;
		}
		return annotation.evict();
	}
}
