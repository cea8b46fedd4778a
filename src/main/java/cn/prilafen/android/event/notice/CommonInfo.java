/*
 * Collects device, app and user data into static fields and assembles them into the common header
 * placed on every uploaded record. buildBaseInfo nests buildDeviceInfo, buildAppInfo and
 * buildUserInfo under a versioned envelope whose time is shifted by the offset that syncTime
 * learns from server dates. Most getters compute a value once from the tracker's Context and keep
 * it in a static field, so later calls skip the system lookup. Setters let the host app supply
 * what it owns, such as location, channel and user identity.
 */
package cn.prilafen.android.event.notice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.prilafen.android.event.EventTracker;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: get common info
 */

public class CommonInfo {

  /**
   * Read as-is by buildUserInfo; the account normally arrives through setUserAccount, which stores
   * the xorEncode form.
   */
  public static String userId;
  public static String userAccount;
  public static String userToken;
  /**
   * Filled as a side effect of the first getScreenSize call and zero until then.
   */
  public static int screenWidth;
  public static int screenHeight;

  private static String androidId;
  private static String imei;
  private static String fingerprint;
  private static String screenSize;
  /**
   * Boxed so that null can mean not yet checked.
   */
  private static Boolean rooted;
  private static String carrier;
  private static String longitude;
  private static String latitude;

  private static String appName;
  private static String appVersion;
  private static String channel;
  private static String traceId;
  /**
   * Milliseconds added to the local clock for every header time; changed only by syncTime.
   */
  private static long timeOffset;

  public static JSONObject buildBaseInfo(int type) {

    JSONObject json = new JSONObject();

    // Before initialization there is no Context to read from, so an empty object is returned
    // instead of a partial header.
    if (!EventTracker.isInitialized()) {
      return json;
    }

    try {
      json.put("version", "v2");
      // With a local clock 10 minutes behind the server, syncTime sets timeOffset to 600000 and
      // this time moves forward by that much.
      json.put("time", System.currentTimeMillis() + timeOffset);
      json.put("type", type);
      json.put("form", 1);
      // campaignId falls back to an empty string when there is no current page.
      json.put("campaignId", TextUtils.isEmpty(EventTracker.getCurrentPage()) ? "" : EventTracker.getCurrentPage());
      json.put("deviceInfo", buildDeviceInfo());
      json.put("appInfo", buildAppInfo());
      json.put("userInfo", buildUserInfo());
    } catch (JSONException e) {
      EventLog.logError("get base info error");
    }

    return json;
  }

  public static JSONObject buildDeviceInfo() {

    JSONObject json = new JSONObject();
    try {
      json.put("normalId", getAndroidId());
      json.put("uniqueId", getImei());
      // fingerprint, lat and lon are whatever the setters last stored; org.json's put drops the
      // key for a null value, so unset ones are left out.
      json.put("finger", fingerprint);
      json.put("model", Build.MODEL);
      json.put("cpu", Build.CPU_ABI);
      json.put("screenWH", getScreenSize());
      json.put("os", "android");
      json.put("osVer", Build.VERSION.RELEASE);
      json.put("root", isRooted());
      json.put("carrier", getCarrier());
      json.put("ip", getIp());
      json.put("lat", latitude);
      json.put("lon", longitude);
      // Sent as 1 or 0 rather than a boolean.
      json.put("nfc", hasNfc(EventTracker.getInstance().getContext()) ? 1 : 0);
    } catch (JSONException e) {
      EventLog.logError("get device Info error");
    }

    return json;
  }

  /**
   * Any exception from the package manager is treated as no NFC.
   */
  public static boolean hasNfc(Context ctx) {
    boolean has = false;
    try {
      PackageManager packageManager = ctx.getPackageManager();
      if (packageManager == null) {
        return false;
      }
      has = packageManager.hasSystemFeature(PackageManager.FEATURE_NFC);
    } catch (Exception e) {
      has = false;
    }
    return has;
  }

  public static String getAndroidId() {
    // The lookup repeats while the stored value is empty, and a null result is reported as an
    // empty string.
    if (TextUtils.isEmpty(androidId)) {
      androidId = Settings.Secure.getString(EventTracker.getInstance().getContext().getContentResolver(),
          Settings.Secure.ANDROID_ID);
    }
    return TextUtils.isEmpty(androidId) ? "" : androidId;
  }

  @SuppressLint("MissingPermission")
  public static String getImei() {

    // Only a non-empty result is kept; a missing permission or service returns empty and is
    // checked again on the next call.
    if (!TextUtils.isEmpty(imei)) {
      return imei;
    }

    if (!hasPermission(EventTracker.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE)) {
      return "";
    }

    TelephonyManager tm = (TelephonyManager) EventTracker.getInstance().getContext()
        .getSystemService(Context.TELEPHONY_SERVICE);

    if (tm == null) {
      return "";
    }

    try {
      imei = tm.getDeviceId();
    } catch (SecurityException e) {
      EventLog.logError("get device id error");
      return "";
    }

    return imei;
  }

  public static boolean hasPermission(Context context, String permission) {
    // From Android 6.0 the runtime grant is checked; a null context or empty permission name
    // counts as not granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 被声明的权限是在安装时授予的
      return true;
    }
    boolean has = false;
    if (context == null || TextUtils.isEmpty(permission)) {
      return has;
    }
    int state = ContextCompat.checkSelfPermission(context, permission);
    if (state == PackageManager.PERMISSION_GRANTED) {
      has = true;
    }
    return has;
  }

  public static void setFingerprint(String fgprint) {
    fingerprint = fgprint;
  }

  public static String getScreenSize() {
    if (!TextUtils.isEmpty(screenSize)) {
      return screenSize;
    }

    DisplayMetrics dm = EventTracker.getInstance().getContext().getResources().getDisplayMetrics();

    // The smaller side is stored as width so the text does not depend on orientation: a 1920x1080
    // landscape display gives "1080*1920".
    if (dm.widthPixels <= dm.heightPixels) {
      screenWidth = dm.widthPixels;
      screenHeight = dm.heightPixels;
    } else {
      screenWidth = dm.heightPixels;
      screenHeight = dm.widthPixels;
    }
    screenSize = screenWidth + "*" + screenHeight;

    return screenSize;
  }

  public static boolean isRooted() {
    // RootChecker runs once per process and its answer is reused.
    if (rooted != null) {
      return rooted;
    }
    rooted = RootChecker.isRooted();
    return rooted;
  }

  @SuppressLint("MissingPermission")
  public static String getCarrier() {

    if (!TextUtils.isEmpty(carrier)) {
      return carrier;
    }

    if (!hasPermission(EventTracker.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE)) {
      return "";
    }

    TelephonyManager tm = (TelephonyManager) EventTracker.getInstance().getContext()
        .getSystemService(Context.TELEPHONY_SERVICE);

    try {
      // If getSubscriberId returns null, startsWith throws and the catch only logs it, leaving
      // carrier as it was.
      String IMSI = "";
      if (tm != null) {
        IMSI = tm.getSubscriberId();
      }
      // Known subscriber ID prefixes map to a carrier name; an unmatched prefix leaves carrier
      // unset, so null is returned and the lookup runs again next time.
      if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
        carrier = "中国移动";
      }
      if (IMSI.startsWith("46001")) {
        carrier = "中国联通";
      }
      if (IMSI.startsWith("46003")) {
        carrier = "中国电信";
      }
    } catch (Exception e) {
      EventLog.logError("get carrier error");
    }

    return carrier;
  }

  public static String getIp() {
    // Not kept between calls, since the address follows the current network; null when no address
    // qualifies.
    String ip = null;

    try {
      Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
      if (interfaces == null) {
        return null;
      }
      while (interfaces.hasMoreElements()) {
        NetworkInterface networkInterface = interfaces.nextElement();
        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
        // An interface without an address list ends the whole scan with whatever was found so far.
        if (inetAddresses == null) {
          return ip;
        }
        while (inetAddresses.hasMoreElements()) {
          InetAddress address = inetAddresses.nextElement();
          boolean flag = !(address instanceof Inet6Address);
          if (flag && !"127.0.0.1".equals(address.getHostAddress())) {
            ip = address.getHostAddress();
            break;
          }
        }
      }
    } catch (SocketException ex) {
      EventLog.logError("SocketException");
    }

    return ip;
  }

  public static void setLocation(String log, String lat) {
    longitude = log;
    latitude = lat;
  }

  public static JSONObject buildAppInfo() {
    JSONObject json = new JSONObject();

    try {
      // appId comes from the tracker's extra info, not from a field here.
      json.put("appId", EventTracker.getInstance().getExtraInfo());
      json.put("appName", appName);
      json.put("appVer", getAppVersion());
      json.put("channel", channel);
    } catch (JSONException e) {
      EventLog.logError("get appinfo error");
    }
    return json;
  }

  public static String getAppVersion() {

    // Kept after the first successful package lookup; if the lookup fails, null is returned and
    // tried again next call.
    if (!TextUtils.isEmpty(appVersion)) {
      return appVersion;
    }

    Context context = EventTracker.getInstance().getContext();
    try {
      PackageManager manager = context.getApplicationContext().getPackageManager();
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      appVersion = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      EventLog.logError("NameNotFoundException");
    }

    return appVersion;
  }

  public static void setAppName(String name) {
    appName = name;
  }

  public static void setChannel(String cnn) {
    channel = cnn;
  }

  public static JSONObject buildUserInfo() {
    JSONObject json = new JSONObject();
    try {
      json.put("userId", userId);
      json.put("userAccount", userAccount);
      json.put("userToken", userToken);
    } catch (JSONException e) {
      EventLog.logError("get userinfo error");
    }
    return json;
  }

  public static void setUserId(String id) {
    userId = id;
  }

  public static void setUserAccount(String account) {
    // The account is stored in xorEncode form, so buildUserInfo sends the encoded text.
    userAccount = obfuscateString(account);
  }

  public static void setUserToken(String token) {
    userToken = token;
  }

  public static void setTraceId(String id) {
    traceId = id;
  }

  public static String getTraceId() {
    return traceId;
  }

  /**
   * 根据服务器时间校正本地时间偏移，偏差超过5分钟才更新
   */
  public static void syncTime(String serverDate) {
    if (TextUtils.isEmpty(serverDate)) {
      return;
    }
    try {
      // Date(String) throws IllegalArgumentException for text it cannot parse; the catch then
      // leaves the offset unchanged.
      Date date = new Date(serverDate);
      if (date == null) {
        return;
      }
      long timeStamp = date.getTime();
      // Compared with the already corrected time so repeated syncs do not add up: a server 10
      // minutes ahead gives diff 600000, above the 300000 limit, and the offset grows by it; a
      // 3-minute gap changes nothing.
      long localTime = System.currentTimeMillis() + timeOffset;
      long diff = timeStamp - localTime; // 毫秒单位
      long fiveMinutes = 1000 * 60 * 5;
      if (Math.abs(diff) > fiveMinutes) {
        timeOffset += diff;
      }
    } catch (Exception e) {

    }
    // Logs the current offset even when parsing failed.
    EventLog.logDebug("time diff is:" + timeOffset);
  }

  public static String obfuscateString(String origin) {
    // Fixed key 125 and base 16; see xorEncode for the format.
    return xorEncode(origin, 125, 16);
  }

  /**
   * 每个字符与key异或后按radix进制输出，字符之间以(radix + 'a')分隔
   */
  public static String xorEncode(String str, int key, int radix) {
    // Empty input, a negative key, or a radix outside the 2 to 36 range Integer.toString supports
    // returns the input unchanged.
    if (TextUtils.isEmpty(str)
        || key < 0
        || radix < 2
        || radix > 36) {
      return str;
    }
    StringBuilder buf = new StringBuilder();
    // The separator is a letter past any digit this radix uses, so it never appears inside a
    // number: radix 16 gives 'q'.
    char token = (char) (radix + 'a');
    for (int i = 0; i < str.length(); i++) {
      char ch = str.charAt(i);
      // With key 125 and radix 16, "ab" gives 97^125=28 as "1c" and 98^125=31 as "1f", joined as
      // "1cq1f".
      int newChar = ch ^ key;
      String ss = Integer.toString(newChar, radix);
      buf.append(ss);
      if (i < str.length() - 1) {
        buf.append(token);
      }
    }
    return buf.toString();
  }

}
