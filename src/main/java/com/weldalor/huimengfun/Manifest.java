/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.weldalor.huimengfun;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.weldalor.huimengfun.permission.JPUSH_MESSAGE";
  }
}
