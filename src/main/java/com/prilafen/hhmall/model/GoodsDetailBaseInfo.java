/*
 * Package-private product id, name and image path, with no accessors.
 */
package com.prilafen.hhmall.model;

public class GoodsDetailBaseInfo {
    String productId;
    String name;
    String imgPath;
}
