/*
 * Builds request URL settings on top of UrlFactory by setting its inherited fields. The value
 * given to the constructor becomes mRelativePath, and build copies it unchanged into mUrl. Option
 * setters return this so calls can be chained. A static network type, defaulting to 1, is kept
 * alongside.
 */
package cn.prilafen.android.lib.base.rn;

import tnnetframework.http.UrlFactory;

/**
 * http请求的url
 */
public class RNApiConfig extends UrlFactory {
  private static int sNetWorkType = 1;

  protected RNApiConfig(String value) {
    mRelativePath = value;
  }

  public static RNApiConfig with(String url) {
    return new RNApiConfig(url);
  }

  /**
   * Builds a ready config in one call; isPost only switches the POST flag before build.
   */
  public static RNApiConfig getDirectUrlConstant(String url, boolean isPost) {
    if (isPost) {
      return new RNApiConfig(url).usePost().build();
    } else {
      return new RNApiConfig(url).build();
    }
  }

  public RNApiConfig build() {
    mUrl = mRelativePath;
    return this;
  }

  private RNApiConfig useCache() {
    mIsCache = true;
    return this;
  }

  private RNApiConfig usePost() {
    mIsPost = true;
    return this;
  }

  private RNApiConfig timeout(int timeout) {
    mTimeout = timeout;
    return this;
  }

  private RNApiConfig setIsJrFinance() {
    mIsJrFinance = true;
    return this;
  }

  private RNApiConfig enableHttps() {
    mIsHttps = true;
    return this;
  }

  private RNApiConfig useCacheOnly() {
    mUseCacheOnly = true;
    return this;
  }

  private RNApiConfig notWithExtendParams() {
    mWithExtendParams = false;
    return this;
  }

  public static int getsNetWorkType() {
    return sNetWorkType;
  }

  public static void setsNetWorkType(int type) {
    sNetWorkType = type;
  }
}
