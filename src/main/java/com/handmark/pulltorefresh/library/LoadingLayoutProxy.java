package com.handmark.pulltorefresh.library;

/**
 * The loading layout proxy under the name the root-package widgets use.
 */
public class LoadingLayoutProxy extends com.handmark.pulltorefresh.library.internal.LoadingLayoutProxy {
}
