/*
 * Builds one process-wide request proxy whose parameter binders add three shared fields (version,
 * app, userType) to every MTop data payload. init must run first, or create throws, while cancel
 * quietly does nothing before init. create hands service interfaces to the proxy, and the factory
 * chooses a binder for each annotated parameter. Each binder writes COMMON_PARAMS before the
 * argument's own data.
 */
package com.taobao.android.headline.common.util;

import com.alibaba.android.anynetwork.annotation.ANParamBinder;
import com.alibaba.android.anynetwork.annotation.ANProxy;
import com.alibaba.android.anynetwork.annotation.ANRequestBuilder;
import com.alibaba.android.anynetwork.annotation.IANParamBinderFactory;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ApiService {
  /**
   * Filled once inside init, then only read by every binder; the capacity of 3 matches its three
   * entries.
   */
  private static final HashMap<String, Object> COMMON_PARAMS = new HashMap<>(3);
  private static volatile ANProxy proxy;

  /**
   * synchronized plus the null check means only the first call fills the map and builds the proxy.
   * The volatile field lets other threads calling create see the finished proxy.
   */
  public static synchronized void init() {
    if(proxy == null) {
      COMMON_PARAMS.put("version", "8.0");
      COMMON_PARAMS.put("app", MTopUtil.getMtopKeyApp());
      COMMON_PARAMS.put("userType", 1);
      proxy = new ANProxy.Builder()
              .setANPAramBinderFactory(new HeadlineMTopDataFactory())
              .build();
    }
  }

  public static <T> T create(Class<T> service) {
    if(proxy != null) {
      return proxy.create(service);
    } else {
      throw new NullPointerException("proxy is null. forget to call init?");
    }
  }

  public static void cancel(Object tag) {
    if(proxy != null) {
      proxy.cancel(tag);
    }
  }

  static class HeadlineMTopDataParamHandler extends ANParamBinder.ANMTopDataBinder {
    public HeadlineMTopDataParamHandler(ANMTopData mTopDataAnnotation) {
      super(mTopDataAnnotation);
    }

    @Override public void bind(ANRequestBuilder builder, Object value) throws IOException {
      // Add generic parameters before
      builder.addMTopData(COMMON_PARAMS);
      super.bind(builder, value);
    }
  }

  static class HeadlineMTopMapParamHandler extends ANParamBinder.ANMTopDataMapBinder {
    @Override public void bind(ANRequestBuilder builder, Map value) throws IOException {
      // Add generic parameters before
      builder.addMTopData(COMMON_PARAMS);
      super.bind(builder, value);
    }
  }

  static class HeadlineMTopDataFactory implements IANParamBinderFactory {

    /**
     * Only the two MTop data annotations get a binder; any other annotation yields null.
     */
    @Override public ANParamBinder createANParamBinder(Type type, Annotation annotation) {
      if(annotation instanceof ANMTopData) {
        return new HeadlineMTopDataParamHandler((ANMTopData) annotation);
      } else if(annotation instanceof ANMTopDataMap) {
        return new HeadlineMTopMapParamHandler();
      }

      return null;
    }
  }
}
