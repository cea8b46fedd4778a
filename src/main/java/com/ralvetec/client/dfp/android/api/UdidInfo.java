/*
 * Parses a JSON object into a read-only record of a name, an expiry time and an optional UDID;
 * fromJson is the only way to build one.
 */
package com.ralvetec.client.dfp.android.api;

import com.ralvetec.client.dfp.android.support.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UdidInfo {
	private String name;

	private String udid;

	private long expireTime;

	private UdidInfo(String name, long expireTime) {
		this.name = name;
		this.expireTime = expireTime;
	}

	private UdidInfo(String name, long expireTime, String udid) {
		this.name = name;
		this.expireTime = expireTime;
		this.udid = udid;
	}

	public final String getName() {
		return name;
	}

	public final long getExpireTime() {
		return expireTime;
	}

	public final String getUdid() {
		return udid;
	}

	/**
	 * Returns null after logging when a required key is missing. An "exp" value that is not a
	 * decimal long throws NumberFormatException out of the method, because only JSONException is
	 * caught.
	 */
	public static UdidInfo fromJson(JSONObject jSONObject) {
		try {
			String name = jSONObject.getString("");
			String expTime = jSONObject.getString("exp");

			if (jSONObject.has("UDID")) {
				String udid = jSONObject.getString("UDID");

				// A UDID key whose value is empty is treated like a missing one, so getUdid
				// returns null.
				if (udid == null || udid.isEmpty()) {
					return new UdidInfo(name, Long.parseLong(expTime));
				}

				return new UdidInfo(name, Long.parseLong(expTime), udid);
			}

			return new UdidInfo(name, Long.parseLong(expTime));
		} catch (JSONException e) {
			Logger.error("JSON_TO_UD Catch JSONException");
		}

		return null;
	}
}
