package com.lc.ibps.components.cache;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 构造key规则
 * <pre>
 * Summary: key=namespace:realKey 
 * eg: 1.namespace=com.lc.ibps.sys.model.IMenu
 * 	   2.realKey=com.lc.ibps.sys.persistence.dao.impl.MenuDaoImpl:save
 * </pre>
 *
 */
public class CacheKeyGenerator implements ICacheKeyGenerator {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	@Override
	public CacheKey generate(Object target, Method method, Object... objects) {
		CacheKeyVo vo = new CacheKeyVo();
		vo.setNamespace(namespace(target));
		vo.setRealKey(realKey(target, method, objects));
		vo.setKey(key(target, method, objects));
		return vo;
	}

	/**
	 * <pre>
	 * Summary: 构造缓存空间，如:com.lc.ibps.sys.model.IMenu
	 * </pre>
	 * @param target 目标类，如：ISysGroupService
	 * @return
	 */
	private String namespace(Object target) {
		StringBuilder namespace = new StringBuilder();
		namespace.append(CacheUtil.getFullPrefix()).append(":");
		
		// Only a subclass of a parameterized generic superclass yields its own namespace; anything
		// else gets "prefix:java.lang.Object", so all such targets of one app share one namespace.
		Type genericSuper = target.getClass().getGenericSuperclass();
		if (!(genericSuper instanceof ParameterizedType)) 
			return namespace.append(Object.class.getName()).toString(); 
		
		// 取第二个参数类型构造命名空间
		ParameterizedType pType = (ParameterizedType) genericSuper;                      
		Type[] actTypeArgs = pType.getActualTypeArguments();
		// The second type argument names the namespace, e.g. a superclass <MenuPo, IMenu> gives
		// "prefix:...IMenu"; with a single argument only the prefix is left.
		if(actTypeArgs.length > 1){
			// The cast fails with ClassCastException if the second argument is itself
			// parameterized or a type variable rather than a plain class.
			Class<?> actTypeClass = (Class<?>) actTypeArgs[1];
			namespace.append(actTypeClass.getName()).append(":");
		}
		namespace.setLength(namespace.length() - 1);
		
		logger.trace("cache namespace [{}].", namespace.toString());

		return namespace.toString();
	}

	/**
	 * <pre>
	 * Summary: 构造真实缓存key
	 * eg: 1.implclass=com.lc.ibps.sys.persistence.dao.impl.MenuDaoImpl
	 * 	   2.method=save
	 * 	   3.params=aa:bb (参数由toString()方法生成字符串表示)
	 * 	   4.realkey=com.lc.ibps.sys.persistence.dao.impl.MenuDaoImpl:save:aa:bb
	 * </pre>
	 * @param target 目标类，如：MenuDaoImpl
	 * @param method 方法，如：save
	 * @param objects
	 * @return
	 */
	private String realKey(Object target, Method method, Object... objects) {
		StringBuilder key = new StringBuilder();
		// key=targetClassName:methodName
		key.append(target.getClass().getName()).append(":");
		key.append(method.getName()).append(":");
		// Null arguments render as "null", so a null and an argument whose toString() is "null"
		// map to the same key, and any ":" inside toString() output makes different argument lists
		// collide.
		for (Object obj : objects) {
			if (null == obj) {
				key.append("null").append(":");
			} else {
				key.append(obj.toString()).append(":");
			}
		}
		// Drops the trailing ":"; with no arguments this leaves "ClassName:method".
		key.setLength(key.length() - 1);

		logger.trace("cache realkey [{}].", key.toString());

		return key.toString();
	}

	/**
	 * <pre>
	 * Summary: 构造缓存key(namespace:realKey)，如:com.lc.ibps.sys.model.IMenu:com.lc.ibps.sys.persistence.dao.impl.MenuDaoImpl:save
	 * </pre>
	 * @param target 目标类，如：ISysGroupService
	 * @param method 方法，如：save
	 * @param objects
	 * @return
	 */
	private String key(Object target, Method method, Object... objects) {
		StringBuilder key = new StringBuilder();
		
		// The namespace and realKey are rebuilt here instead of reused from generate, so each call
		// derives them twice.
		String namespace = namespace(target);
		String realKey = realKey(target, method, objects);
		key.append(namespace).append(":").append(realKey);

		logger.trace("cache key [{}].", key.toString());

		return key.toString();
	}
	
	
	/**
	 * Keys on the declaring class instead of the runtime target, so every implementation of one
	 * method shares entries.
	 */
	public CacheKey methodSignature(Method method, Object... objects){
		CacheKeyVo vo = new CacheKeyVo();
		
		Class<?> target = method.getDeclaringClass();
		vo.setNamespace(signatureNamespace(target));
		vo.setRealKey(signatureRealKey(method, objects));
		vo.setKey(signatureKey(target, method, objects));
		
		return vo;
	}
	
	/**
	 * <pre>
	 * Summary: 构造缓存空间，如:com.lc.ibps.sys.model.IMenu
	 * </pre>
	 * @param target 方法所在的类
	 * @return
	 */
	private String signatureNamespace(Class<?> target) {
		StringBuilder namespace = new StringBuilder();
		namespace.append(CacheUtil.getFullPrefix()).append(":");

		namespace.append(target.getName());

		logger.trace("signature namespace [{}].", namespace.toString());

		return namespace.toString();
	}

	/**
	 * <pre>
	 * Summary: 构造真实缓存key
	 * eg: 1.realkey=getByKey:aa:bb
	 * </pre>
	 * @param method 方法，如：save
	 * @param objects
	 * @return
	 */
	private String signatureRealKey(Method method, Object... objects) {
		StringBuilder key = new StringBuilder();
		// key=methodName
		key.append(method.getName()).append(":");
		for (Object obj : objects) {
			if (null == obj) {
				key.append("null").append(":");
			} else {
				key.append(obj.toString()).append(":");
			}
		}
		// Removes the trailing ":"; "getByKey" with args aa, bb gives "getByKey:aa:bb".
		key.setLength(key.length() - 1);

		logger.trace("signature realkey [{}].", key.toString());

		return key.toString();
	}

	/**
	 * <pre>
	 * Summary: 构造缓存key(namespace:realKey)，如:com.lc.ibps.sys.model.IMenu:getByKey:aa:bb
	 * </pre>
	 * @param target 方法所在的类
	 * @param method 方法，如：save
	 * @param objects
	 * @return
	 */
	private String signatureKey(Class<?> target, Method method, Object... objects) {
		StringBuilder key = new StringBuilder();
		
		String namespace = signatureNamespace(target);
		String realKey = signatureRealKey(method, objects);
		key.append(namespace).append(":").append(realKey);

		logger.trace("signature key [{}].", key.toString());

		return key.toString();
	}


	/**
	 * Wraps a caller-supplied key under the full prefix only, e.g. "app:ibps:myKey".
	 */
	public CacheKey generate(String originKey) {
		CacheKeyVo vo = new CacheKeyVo();
		vo.setNamespace(CacheUtil.getFullPrefix());
		vo.setRealKey(originKey);
		vo.setKey(key(originKey));
		
		return vo;
	}
	
	private String key(String originKey) {
		StringBuilder key = new StringBuilder();
		
		String namespace = CacheUtil.getFullPrefix();
		key.append(namespace).append(":").append(originKey);

		logger.trace("cache key [{}].", key.toString());

		return key.toString();
	}
	
}
