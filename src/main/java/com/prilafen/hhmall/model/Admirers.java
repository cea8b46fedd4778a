package com.prilafen.hhmall.model;

public class Admirers {
}
