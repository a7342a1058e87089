package com.zalroria.qrhelper;

/** @noinspection ALL*/
public final class R {
  private R() {}

  public static final class string {
    public static int app_name = 0x7f120022;

    private string() {}
  }
}
