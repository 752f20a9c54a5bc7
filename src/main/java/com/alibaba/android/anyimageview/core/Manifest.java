/*
 * Empty final class in the image view core package.
 */
package com.alibaba.android.anyimageview.core;

public final class Manifest {
}
