/*
 * Declares a source of string keys, produced with no argument.
 */
package com.taobao.headline.cache;

public interface ICacheKeyGenerator {
    public String generateKey();
}
