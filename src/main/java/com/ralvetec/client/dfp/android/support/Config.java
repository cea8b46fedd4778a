/*
 * Process-wide settings read as static fields: a platform tag, app identity values and the JSON
 * template that renames report keys. Every field is public, static and not final, so any code may
 * reassign one, and later readers see the new value.
 */
package com.ralvetec.client.dfp.android.support;

public class Config {
	public static String platform = "AND";

	public static String appId = "";

	public static String appKey = "";

	/**
	 * JSON object mapping readable field names to the keys RequestInfo.toMap writes; each lookup
	 * parses this whole string. The algID and hashCode entries map to themselves, so the hashCode
	 * key that toMap writes directly matches what a template lookup would give. When adding an
	 * entry, keep the string valid JSON, with a comma after every pair except the last. If it
	 * stops parsing, toMap catches the failure for each pair and keeps every raw key.
	 */
	public static String reportTemplate = "{    \"time\": \"M2B0\",\n" +
					"    \"model\": \"k3LE\",\n" +
					"    \"uevent\": \"0Qzb\",\n" +
					"    \"networkType\": \"Swlw\",\n" +
					"    \"hardware\": \"Jnh9\",\n" +
					"    \"packageName\": \"VQFA\",\n" +
					"    \"availableMemory\": \"qiHP\",\n" +
					"    \"existPipe\": \"7eMA\",\n" +
					"    \"totalSystem\": \"bxIT\",\n" +
					"    \"displayRom\": \"2vam\",\n" +
					"    \"wifiMacAddress\": \"_Y6j\",\n" +
					"    \"timeZone\": \"q5aJ\",\n" +
					"    \"resolution\": \"9_vV\",\n" +
					"    \"baseStation\": \"yXoP\",\n" +
					"    \"musicHash\": \"FNei\",\n" +
					"    \"photosHash\": \"GLBj\",\n" +
					"    \"brightness\": \"qm7W\",\n" +
					"    \"startupTime\": \"oA3w\",\n" +
					"    \"version\": \"XKTz\",\n" +
					"    \"currentWifi\": \"bOhy\",\n" +
					"    \"battery\": \"89Fw\",\n" +
					"    \"existQemu\": \"JC9t\",\n" +
					"    \"UDID\": \"NfP-\",\n" +
					"    \"availableSD\": \"Uaj4\",\n" +
					"    \"totalMemory\": \"oUvy\",\n" +
					"    \"simulator\": \"YIxZ\",\n" +
					"    \"cellularIP\": \"PneH\",\n" +
					"    \"IMSI\": \"7UTv\",\n" +
					"    \"bootloader\": \"O0oS\",\n" +
					"    \"board\": \"hZFp\",\n" +
					"    \"totalSD\": \"LtgM\",\n" +
					"    \"availableSystem\": \"H6Rg\",\n" +
					"    \"product\": \"qHkh\",\n" +
					"    \"sensors\": \"4i37\",\n" +
					"    \"wifiList\": \"wXg4\",\n" +
					"    \"bluetooth\": \"qCjR\",\n" +
					"    \"IMEI\": \"9POg\",\n" +
					"    \"nearbyBaseStation\": \"EyOF\",\n" +
					"    \"appVersion\": \"wfQn\",\n" +
					"    \"manufacturer\": \"EAAo\",\n" +
					"    \"device\": \"JjpN\",\n" +
					"    \"brand\": \"BKn7\",\n" +
					"    \"rooted\": \"UqMW\",\n" +
					"    \"activeTime\": \"R7of\",\n" +
					"    \"contactsHash\": \"kClR\",\n" +
					"    \"cpuType\": \"aKfq\",\n" +
					"    \"cpuABI\": \"U3oU\",\n" +
					"    \"algID\": \"algID\",\n" +
					"    \"sdkVersion\": \"Vkrm\",\n" +
					"    \"hashCode\": \"hashCode\",\n" +
					"    \"serial\": \"AUSx\",\n" +
					"    \"user\": \"BPiZ\",\n" +
					"    \"radio\": \"qjoF\",\n" +
					"    \"syncookies\": \"4MYi\",\n" +
					"    \"networkCountryIso\": \"lRtB\",\n" +
					"    \"adb\": \"fhag\",\n" +
					"    \"misc\": \"nDJC\",\n" +
					"    \"stat\": \"QEYN\",\n" +
					"    \"IOPorts\": \"4-es\",\n" +
					"    \"simSerialNumber\": \"WCxt\",\n" +
					"    \"cpufreq\": \"DR1H\",\n" +
					"    \"tags\": \"l4wv\",\n" +
					"    \"simCountryIso\": \"Hx1a\",\n" +
					"    \"fingerprint\": \"RIY7\",\n" +
					"    \"id\": \"pWFF\",\n" +
					"    \"switch\": \"eLSf\",\n" +
					"    \"phoneType\": \"LrgZ\",\n" +
					"    \"voiceMailNumber\": \"d8FW\",\n" +
					"    \"ppp\": \"xCiW\",\n" +
					"    \"networkOperator\": \"csj7\",\n" +
					"    \"host\": \"R0Cu\",\n" +
					"    \"parameters\": \"9Sgh\",\n" +
					"    \"type\": \"EwPA\",\n" +
					"    \"isProxy\": \"m6C7\",\n" +
					"    \"isVPN\": \"G0rn\",\n" +
					"    \"allList\": \"CneL\",\n" +
					"    \"runningList\": \"gCnN\",\n" +
					"    \"account\": \"mvIR\",\n" +
					"    \"sensorList\": \"BtS2\",\n" +
					"    \"coordinates\": \"Kavb\",\n" +
					"    \"appCache\": \"9PRr\",\n" +
					"    \"userAgent\": \"0aew\"\n" +
					"}";
}
