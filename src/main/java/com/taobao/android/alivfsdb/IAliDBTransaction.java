package com.taobao.android.alivfsdb;

/**
 * Work done inside one transaction through the given AliDB. Returning true rolls it back.
 */
public interface IAliDBTransaction {
    boolean onTransaction(AliDB aliDB);
}
