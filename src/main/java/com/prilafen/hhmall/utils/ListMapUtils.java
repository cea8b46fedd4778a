/*
 * Null-safe emptiness checks for lists and maps: null counts as empty.
 */
package com.prilafen.hhmall.utils;

import java.util.List;
import java.util.Map;

/**
 * 列表和map的工具类
 */

public final class ListMapUtils {

  public static boolean isEmpty(List list) {
    return (null == list || list.isEmpty()) ? true : false;
  }

  public static boolean isEmpty(Map map) {
    return (null == map || map.isEmpty()) ? true : false;
  }
}
