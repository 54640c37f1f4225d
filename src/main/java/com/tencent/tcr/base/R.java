package com.tencent.tcr.base;

public final class R {
  private R() {}
}
