/*
 * Gives each bindable property name a fixed integer id, from _all at 0 to viewModel at 6.
 */
package com.zenromex.playsync;

public class BR {
  public static final int _all = 0;

  public static final int advise = 1;

  public static final int canSync = 2;

  public static final int playlist = 3;

  public static final int playlistError = 4;

  public static final int setlist = 5;

  public static final int viewModel = 6;
}
