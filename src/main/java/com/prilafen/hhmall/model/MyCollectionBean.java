/*
 * A class with no fields or methods; its instances hold no data.
 */
package com.prilafen.hhmall.model;

public class MyCollectionBean {
}
