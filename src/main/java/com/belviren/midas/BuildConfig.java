package com.belviren.midas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
