package com.jh.pangle;

/**
 * Automatically generated file DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tower.defense.ant.conquer.games";
  public static final String BUILD_TYPE = "release";
}
