/*
 * Holds the one EcgFilterManager that getInstance returns, built when this class is first used.
 */
package com.jalvavan.proxy.util;

//单例创建
final class FilterManagerHolder {
	private FilterManagerHolder() {
	}

	static EcgFilterManager INSTANCE = new EcgFilterManager();
	
}
