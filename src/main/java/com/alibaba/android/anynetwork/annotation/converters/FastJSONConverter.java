/*
 * Parses response text into the requested reflective Type with fastjson.
 */
package com.alibaba.android.anynetwork.annotation.converters;

import android.text.TextUtils;

import com.alibaba.android.anynetwork.annotation.IANResponseConverter;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Fastjson转化器。
 */
public class FastJSONConverter implements IANResponseConverter{
    @Override
    public<T> T convert(String response, Type returnType) {
        // TextUtils.isEmpty is true for null and for zero-length text, so both give null without
        // reaching the parser.
        return TextUtils.isEmpty(response) ? null : JSON.<T>parseObject(response, returnType);
    }
}
