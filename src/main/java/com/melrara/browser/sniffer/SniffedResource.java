package com.melrara.browser.sniffer;

/**
 * The type Sniffed resource.
 */
public final class SniffedResource {
  /**
   * The Name.
   */
  public String name;

  /**
   * The Url.
   */
  public String url;

  /**
   * The Type.
   */
  public int type;
}
