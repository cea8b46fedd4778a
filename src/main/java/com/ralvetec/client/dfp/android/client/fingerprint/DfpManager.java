/*
 * Returns a device fingerprint, preferring a locally stored value and otherwise collecting device
 * features and sending them through BlockingFingerprintClient. getFingerprint first asks
 * ValidityChecker whether a shutdown window has passed. It then tries getCachedFingerprint, and
 * only on a miss calls requestFingerprint in mode 2. requestFingerprint builds a RequestInfo from
 * the sorted feature map, holding the full query string and a SHA-256 hash over the same pairs
 * without the timestamp key or separators. CacheTask wraps the same cache-then-request path as a
 * Callable, but requests in mode 0.
 */
package com.ralvetec.client.dfp.android.client.fingerprint;

import android.content.Context;
import android.util.Log;

import com.ralvetec.client.dfp.android.api.RequestInfo;
import com.ralvetec.client.dfp.android.api.protocol.DfpException2;
import com.ralvetec.client.dfp.android.api.protocol.DfpSdkException;
import com.ralvetec.client.dfp.android.api.protocol.ShutdownException;
import com.ralvetec.client.dfp.android.client.engine.BlockingFingerprintClient;
import com.ralvetec.client.dfp.android.client.feature.FeatureCollection;
import com.ralvetec.client.dfp.android.client.storage.DfpStore;
import com.ralvetec.client.dfp.android.support.Config;
import com.ralvetec.client.dfp.android.support.HashEncoder;
import com.ralvetec.client.dfp.android.support.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class  DfpManager
{
  private final int modeQuery = 0;
  private final int modeStore = 1;
  private final int modeRequest = 2;
  private boolean enabled = true;
  private ExecutorService executor = Executors.newCachedThreadPool();

  private DfpManager()
  {
  }

  /**
   * Lazy holder idiom: the singleton is created on the first call, and JVM class initialisation
   * makes that creation thread-safe.
   */
  public static DfpManager getInstance()
  {
    return InstanceHolder.instance;
  }

  /**
   * Synchronized, so concurrent callers run the shutdown check, cache read and network request one
   * at a time. Any exception inside the try, including a DfpSdkException from requestFingerprint,
   * is replaced by a generic DfpSdkException. The ShutdownException is thrown before the try and
   * reaches the caller unchanged.
   */
  public final synchronized String getFingerprint(Context paramContext) throws DfpException2, DfpSdkException, ShutdownException {
    // false means a recorded shutdown time is still inside the policy window.
    this.enabled = ValidityChecker.clearExpiredTime(paramContext);
    if (!this.enabled)
      throw new ShutdownException("dfp sdk is shutdown by failPolicy, pls wait a second");
    try
    {
      // An empty string counts as a miss, so only a non-empty cached value short-circuits the
      // network request.
      String str1 = getCachedFingerprint(paramContext);
      if ((str1 != null) && (!str1.isEmpty()))
        return str1;

      String str2 = requestFingerprint(paramContext,2);
      return str2;
    }
    catch (Exception localException)
    {
    }
    throw new DfpSdkException("sdk internal exception from get()");
  }

  /**
   * 先判断sdk版本,再获取缓存
   */
  public static String getCachedFingerprint(Context paramContext)
  {
    // Returns null unless the stored SDK version matches and the record passes the format and
    // expiry checks below. The version check also rewrites the stored version when it differs, so
    // a cache miss caused by a version change happens only once.
    Logger.debug("getCache");

    if (ValidityChecker.isSdkVersionCurrent(paramContext))
    {
      String[] get_fingerprint_split;
      String get_fingerprint;
      String time;
      String str = DfpStore.getInstance().getFingerprint(paramContext);
      if ((str != null) && (!str.isEmpty()))
      {
        // Records are written by DfpStore.save as name#expire#udid#savedAt. For example,
        // "abc#5000#u1#1000" yields fingerprint "abc" and expiry "5000". A name containing '#'
        // produces more than four fields, and the record is then ignored.
        get_fingerprint_split = str.split("#");
        if (get_fingerprint_split.length == 4)
        {
            get_fingerprint = get_fingerprint_split[0];
            time = get_fingerprint_split[1];
          // isNotExpired also returns false for a non-numeric expiry, so a malformed record falls
          // through to null.
          if ((ValidityChecker.isNotExpired(time)) && (ValidityChecker.isValidValue(get_fingerprint))) {
            Logger.debug("get Value success from Cache");
            return get_fingerprint;
          }
        }
      }
    }
    return null;
  }

  private static String requestFingerprint(Context paramContext, int paramInt) throws DfpSdkException {
    String get_fingerprint;
    Logger.debug("collect Feature");
    Map<String, String> localMap = new FeatureCollection(paramContext).collect();
    // A null or empty feature map stops the request before any network call.
    if ((localMap == null) || (localMap.isEmpty()))
      throw new DfpSdkException("feature collect failed");
    //包装指纹请求
    Logger.debug("package message");
    RequestInfo localRequestInfo = new RequestInfo();
    localRequestInfo.setUdid(Config.appId);
    localRequestInfo.setQuery(buildQueryString(localMap, true)); //将结果集转换成字符串
    // Example: features {b:"x y", a:"1", timestamp:"5"} give the query "a=1&b=xy&timestamp=5". The
    // hash input leaves out timestamp, giving "a=1&b=xy", and then strips every '=' and '&',
    // including any inside values, to give "a1bxy".
    String str2=buildQueryString(localMap, false).replace("=", "").replace("&", "");
    String mHash = HashEncoder.encodeSha256(str2);
    localRequestInfo.setHash(mHash);

    // Mode 0 waits on fetchWithTimeout, mode 1 starts fetchAsync and returns null, and mode 2 uses
    // fetchPolicy. Any other value throws before a request is made.
    switch (paramInt)
    {
      default:
        throw new DfpSdkException("unknown get MODE");
      case 0:
        get_fingerprint = BlockingFingerprintClient.getInstance().fetchWithTimeout(paramContext,localRequestInfo);
        return get_fingerprint;
      case 1:
        BlockingFingerprintClient.getInstance().fetchAsync(paramContext,localRequestInfo);
        return null;
      case 2:
        get_fingerprint = BlockingFingerprintClient.getInstance().fetchPolicy(paramContext,localRequestInfo);
        return get_fingerprint;
    }
  }

  /**
   * Iterates a TreeMap copy, so pairs come out in ascending key order and the string and its hash
   * do not depend on the feature map's own ordering. Entries with null or empty values are
   * skipped, spaces are removed from values, and when paramBoolean is false the timestamp key is
   * also left out. Each pair is followed by '&', and the last character is cut off before
   * returning.
   */
  private static String buildQueryString(Map<String, String> paramMap, boolean paramBoolean)
  {
    Object localObject = new TreeMap(paramMap).entrySet().iterator();
    Map.Entry localEntry;
    StringBuilder localStringBuilder = new StringBuilder();
    if (paramBoolean)
    {
      while (((Iterator)localObject).hasNext())
      {
        localEntry = (Map.Entry)((Iterator)localObject).next();
        if ((localEntry.getValue() != null) && (!((String)localEntry.getValue()).equals("")))
          localStringBuilder.append(new StringBuilder().append((String)localEntry.getKey()).append("=").append(((String)localEntry.getValue()).replace(" ", "")).append("&").toString());
      }
    }
    else
    {
      while (((Iterator)localObject).hasNext())
      {
        localEntry = (Map.Entry)((Iterator)localObject).next();
        if ((localEntry.getValue() != null) && (!((String)localEntry.getValue()).equals("")) && (!((String)localEntry.getKey()).equals("timestamp")))
          localStringBuilder.append(new StringBuilder().append((String)localEntry.getKey()).append("=").append(((String)localEntry.getValue()).replace(" ", "")).append("&").toString());
      }
    }
    // Logs the same trimmed string that is returned.
    Log.d("ddd", localStringBuilder.toString().substring(0, localStringBuilder.length() - 1));
    return localStringBuilder.toString().substring(0, localStringBuilder.length() - 1);
  }

  private static class InstanceHolder
  {
    public static final DfpManager instance = new DfpManager();
  }

  /**
   * Non-static inner class, so each task is bound to a DfpManager instance. call returns the
   * cached fingerprint when skipCache is false and the cache is non-empty; otherwise it makes a
   * blocking mode 0 request. Its exceptions propagate to whoever runs the Callable.
   */
  public class CacheTask
          implements Callable
  {
    private Context context;
    private boolean skipCache = false;

    public CacheTask(Context paramContext)
    {
      this.context = paramContext;
    }

    @Override
    public Object call()
            throws Exception
    {
      if (!this.skipCache)
      {
        String str = DfpManager.getCachedFingerprint(this.context);
        if ((str != null) && (!str.isEmpty()))
          return str;
      }
      return DfpManager.requestFingerprint(this.context, 0);
    }
  }
}
