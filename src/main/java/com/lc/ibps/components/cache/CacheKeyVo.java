/*
 * Holds the three parts of a cache key (namespace, realKey and the joined key) together with MD5
 * digests of the first two, which the setters compute as soon as a value is set. The getDef*
 * methods read cache.key.hash on each call to choose between the plain and the digested form. The
 * digested full key is always built as namespaceHash:realKeyHash rather than as a digest of key,
 * so setNamespace and setRealKey must both run before getKeyHash returns a usable value.
 */
package com.lc.ibps.components.cache;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.AppUtil;

public class CacheKeyVo implements CacheKey {
	
	private String namespace;
	private String realKey;
	private String key;
	private int namespaceLen;
	private int realKeyLen;
	private int keyLen;

	private String namespaceHash;
	private String realKeyHash;
	private String keyHash;
	private int namespaceHashLen;
	private int realKeyHHashLen;
	private int keyHashLen;

	@Override
	public String getDefNamespace() {
		// The property is read on every call, so changing it changes which form later lookups
		// return; any value other than "true" (ignoring case) means plain keys.
		boolean isHash = Boolean.valueOf(AppUtil.getProperty("cache.key.hash", "false"));
		if(isHash){
			return this.getNamespaceHash();
		}
		return namespace;
	}
	
	public String getDefRealKey() {
		boolean isHash = Boolean.valueOf(AppUtil.getProperty("cache.key.hash", "false"));
		if(isHash){
			return this.getRealKeyHash();
		}
		return realKey;
	}
	
	@Override
	public String getDefKey() {
		boolean isHash = Boolean.valueOf(AppUtil.getProperty("cache.key.hash", "false"));
		if(isHash){
			return this.getKeyHash();
		}
		return key;
	}
	
	public String getNamespace() {
		return namespace;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
		// If hashing throws, the raw namespace stands in as its own hash, so a key taken in hashed
		// mode can still hold readable text.
		try {
			this.namespaceHash = EncryptUtil.encryptMd5(namespace);
		} catch (Exception e) {
			this.namespaceHash = namespace;
		}
	}
	public String getRealKey() {
		return realKey;
	}
	public void setRealKey(String realKey) {
		this.realKey = realKey;
		try {
			this.realKeyHash = EncryptUtil.encryptMd5(realKey);
		} catch (Exception e) {
			this.realKeyHash = realKey;
		}
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getNamespaceLen() {
		return namespaceLen;
	}
	public void setNamespaceLen(int namespaceLen) {
		this.namespaceLen = namespaceLen;
	}
	public int getRealKeyLen() {
		return realKeyLen;
	}
	public void setRealKeyLen(int realKeyLen) {
		this.realKeyLen = realKeyLen;
	}
	public int getKeyLen() {
		return keyLen;
	}
	public void setKeyLen(int keyLen) {
		this.keyLen = keyLen;
	}
	public String getNamespaceHash() {
		return namespaceHash;
	}
	public String getRealKeyHash() {
		return realKeyHash;
	}
	public String getKeyHash() {
		// Recomputed on every call from the two stored digests; setKey never touches it.
		this.keyHash = namespaceHash + ":" + realKeyHash;
		return keyHash;
	}
	public int getNamespaceHashLen() {
		return namespaceHashLen;
	}
	public void setNamespaceHashLen(int namespaceHashLen) {
		this.namespaceHashLen = namespaceHashLen;
	}
	public int getRealKeyHHashLen() {
		return realKeyHHashLen;
	}
	public void setRealKeyHHashLen(int realKeyHHashLen) {
		this.realKeyHHashLen = realKeyHHashLen;
	}
	public int getKeyHashLen() {
		return keyHashLen;
	}
	public void setKeyHashLen(int keyHashLen) {
		this.keyHashLen = keyHashLen;
	}
}
