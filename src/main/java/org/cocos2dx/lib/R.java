package org.cocos2dx.lib;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int done = 2131492943;
    public static int go = 2131492944;
    public static int next = 2131493142;
    public static int search = 2131493143;
    public static int send = 2131493144;
  }
}
