/*
 * Gathers device and app facts such as the network IP, memory, free external storage, orientation,
 * device id, permissions, app label and version, the first CPU line, a root check and the carrier.
 * Each one reads from Android system services, the package manager or files under /proc and
 * /system. Many of them catch their failures and return "", -1, null or a default instead of
 * throwing. The file also holds small helpers: Java serialization to files, lenient number
 * parsing, a shared 24-hour date formatter and a map-to-text encoder. That formatter is the only
 * state the functions share, so they can be called in any order.
 */
package com.alletor.apm.utils

import android.Manifest
import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.Formatter
import com.alletor.apm.R
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * SimpleDateFormat keeps mutable state while formatting, so callers on several threads must take
 * turns using this instance.
 */
private val ALLFORMAT_OF_24 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
/**
 * 获取本机ip地址
 * @param context context
 * @return ip地址 如果IP地址为空 返回的是""
 */
fun getIPAddress(context: Context): String {
    try {
        // activeNetworkInfo is null when no network is active, and that case and a network that is
        // not yet connected both return "".
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo //获得管理者
        if (info == null || !info.isConnected) { //未连接网络
            return ""
        }
        // On mobile data, every interface is walked and the first IPv4 address that is not
        // loopback is returned. IPv6 addresses are skipped, and if none is found the result falls
        // through to "".
        if (info.type == ConnectivityManager.TYPE_MOBILE) { //当前是移动网络
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val enumIpAddress = en.nextElement().inetAddresses
                while (enumIpAddress.hasMoreElements()) {
                    val inetAddress = enumIpAddress.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.getHostAddress()
                    }
                }
            }
        } else if (info.type == ConnectivityManager.TYPE_WIFI) { //当前数wifi网络
            // WifiManager gives the address as an int, which intIP2StringIP turns into text.
            // Network types other than mobile and Wi-Fi return "".
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager //获得管理者
            val wifiInfo = wifi.connectionInfo //获得连接信息
            return intIP2StringIP(wifiInfo.ipAddress)//返回ip地址
        }
    } catch (e: SocketException) {
        e.printStackTrace()
    }

    return ""
}

fun intIP2StringIP(ip: Int): String {
    return (ip and 0xFF).toString() +
            "." + (ip shr 8 and 0xFF) +
            "." + (ip shr 16 and 0xFF) +
            "." + (ip shr 24 and 0xFF)
}

fun getAvailMemory(ctx: Context): Long {
    // 获取android当前可用内存大小
    val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    am.getMemoryInfo(mi)
    // mi.availMem; 当前系统的可用内存
    return mi.availMem
}

fun getMemory(ctx: Context): String {
    // 获取android当前可用内存大小
    val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    am.getMemoryInfo(mi)
    // Builds "Avaliable:<size> ThresHold:<size> Low Memory:<true|false>", where Formatter picks
    // the size units for the device locale.
    var memo = "Avaliable:" + Formatter.formatFileSize(ctx, mi.availMem)// 将获取的内存大小规格化
    memo = memo + " ThresHold:" + Formatter.formatFileSize(ctx, mi.threshold)
    memo = memo + " Low Memory:" + mi.lowMemory
    return memo
}

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
fun readSystem(): Long {
    val sdkVersion = android.os.Build.VERSION.SDK_INT
    var blockSize: Long
    var availableBlocks: Long
    // Free bytes are available blocks times block size, so 1000 blocks of 4096 bytes give
    // 4,096,000. Older APIs return int values, and these are widened to Long before the multiply.
    // Any exception or a missing method returns -1.
    val path = Environment.getExternalStorageDirectory()
    try {
        val stat = StatFs(path.path)
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.blockSizeLong
            availableBlocks = stat.availableBlocksLong
        } else {
            @Suppress("DEPRECATION")
            blockSize = stat.blockSize.toLong()
            @Suppress("DEPRECATION")
            availableBlocks = stat.availableBlocks.toLong()
        }
        return availableBlocks * blockSize
    } catch (e: Exception) {
        return -1
    } catch (e: NoSuchMethodError) {
        return -1
    }
}

//获取屏幕方向
fun getOrientation(ctx: Context): Int {
    // The Configuration.ORIENTATION_* constant is returned unchanged.
    val orientation = ctx.resources.configuration.orientation
    //        Configuration.ORIENTATION_LANDSCAPE    横向
    //        Configuration.ORIENTATION_PORTRAIT     纵向
    return orientation
}

fun getDeviceID(context: Context): String {
    return getBeforeMDeviceID(context)
}

/**
 * The telephony id is read only when READ_PHONE_STATE is granted. If the permission is missing or
 * the id is empty, ANDROID_ID is used instead. If telephony throws, the inner catch returns
 * ANDROID_ID, and the outer catch returns whatever deviceId held.
 */
private fun getBeforeMDeviceID(context: Context):String{
    var deviceId = ""
    try {
        try {
            val mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = mTelephonyManager.deviceId
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
            return deviceId
        } catch (e: Exception) {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }

    } catch (e: Throwable) {
        return deviceId
    }

}

/**
 * Works in the opposite order: ANDROID_ID comes first, and the telephony id is used only if that
 * is empty and permission is granted. Errors are ignored and the last value held is returned.
 */
private fun getMDeviceID(context: Context):String{
    var deviceId = ""
    try {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
        if (TextUtils.isEmpty(deviceId)) {
            val mTelephonyManager = context
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (mTelephonyManager != null &&
                hasPermission(context, Manifest.permission.READ_PHONE_STATE)
            ) {
                deviceId = mTelephonyManager.getDeviceId()
                return deviceId
            }
        }
    } catch (e: Exception) {
    } catch (e: Throwable) {
    }
    return deviceId
}

fun hasPermission(context: Context?, permission: String): Boolean {
    // A null context or an empty permission name counts as not granted, and then no check is made.
    return if (context != null && !android.text.TextUtils.isEmpty(permission))
        ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED
    else
        false
}

fun getAppName(context:Context):String{
    try {
        // Reads the label resource id from package info and turns it into text, and a missing
        // resource or package gives "".
        val packageManager = context?.getPackageManager()
        val packageInfo = packageManager?.getPackageInfo(context?.getPackageName(), 0)
        val labelRes = packageInfo?.applicationInfo?.labelRes
        return context?.getResources()!!.getString(labelRes!!)
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return ""
}

fun getVersionName(context:Context):String{
    try {
        val packageManager = context.getPackageManager()
        val packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
        return packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return ""
}

fun getCpuInfo():String{
    val sb = StringBuilder("")
    var firstLine = ""
    try {
        // Only the first line of /proc/cpuinfo is read, and a failed read leaves it as "".
        BufferedReader(FileReader("/proc/cpuinfo")).use { reader ->
            firstLine = reader.readLine() ?: ""
        }
    } catch (e: IOException) {
        // 读取失败时保持已读到的内容（未读到则为空）
    }

    if (!TextUtils.isEmpty(firstLine)) {
        // Splits on runs of whitespace and joins the pieces with single spaces, so "Processor\t:
        // ARMv7" becomes "Processor : ARMv7 " with a trailing space.
        val cpuInfoArray = firstLine.split("\\s+".toRegex()).toTypedArray()
        for (info in cpuInfoArray) {
            sb.append(info).append(" ")
        }
    }
    return sb.toString()
}

fun isRoot(): Boolean {
    // Only this one path is checked for a su binary.
    return File("/system/bin/su").exists()
}

fun getCarrierInfo(ctx: Context): String {
    // Without READ_PHONE_STATE the function returns "" before it touches TelephonyManager.
    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        return ""
    }
    val manager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    try {
        val operator = manager.subscriberId ?: return ""
        // The subscriber id prefix picks one of three string resources. A null id, an unknown
        // prefix or a SecurityException gives "".
        if (operator.startsWith("46000") || operator.startsWith("46002")) { // 中国移动
            return ctx.getString(R.string.CMCC)
        } else if (operator.startsWith("46001")) { // 中国联通
            return ctx.getString(R.string.CUCC)
        } else if (operator.startsWith("46003")) { // 中国电信
            return ctx.getString(R.string.CTCC)
        }
    } catch (e: SecurityException) {
    }
    return ""
}

/**
 * T is erased, so this cast checks nothing here, and a wrong T fails later where the caller uses
 * the object. A missing file, an I/O error or an unknown class returns null.
 */
fun <T>readObjectFromFile(path:String):T?{
    LogUtil.d("readObjectFromFile -> $path")
    val file = File(path)
    var obj:T? = null
    try{
        FileInputStream(file).use { fis ->
            ObjectInputStream(fis).use {
                obj = it.readObject() as T?
            }
        }
    } catch (e: IOException) {

    } catch (e: ClassNotFoundException) {

    }
    return obj
}

fun writeObjectToFile(obj:Any,path:String,name:String){
    LogUtil.d("writeObjectToFile ->$path${File.separator}$name")
    // The directory is created if it is absent, then path/name is overwritten. obj must be
    // Serializable, and NotSerializableException is an IOException, so like every other failure it
    // is ignored without telling the caller.
    val file = File(path)
    if (!file.exists())
        file.mkdirs()
    try {
        FileOutputStream(File("$path${File.separator}$name")).use { fos ->
            ObjectOutputStream(fos).use {
                it.writeObject(obj)
                it.flush()
                LogUtil.d("writeObjectToFile 成功")
            }
        }
    } catch (e: IOException) {
    } catch (e: Exception) {
    }
}

/**
 * Null, empty or unparsable text returns defaultValue, as do values outside the Long range:
 * getLong("12x") gives 0 and getLong(null, 5) gives 5.
 */
fun getLong(longString: String?, defaultValue: Long = 0):Long{
    if (TextUtils.isEmpty(longString))
        return defaultValue
    try {
        return longString!!.toLong()
    }catch (e:NumberFormatException){

    }
    return defaultValue
}

/**
 * Same rules for Int, so "3000000000" is beyond the Int range and returns the default.
 */
fun getInt(intString: String?, defaultValue: Int = 0):Int{
    if (TextUtils.isEmpty(intString))
        return defaultValue
    try {
        return intString!!.toInt()
    }catch (e:NumberFormatException){

    }
    return defaultValue
}

/**
 * The shared instance itself is returned, so any change to its pattern or time zone also affects
 * getAllFormat24Str.
 */
fun getALLFORMAT_OF_24(): SimpleDateFormat{
    return ALLFORMAT_OF_24
}

/**
 * 根据时间返回24小时制<br></br>
 * 2013-06-28 13:50:07
 *
 * @param millis 毫秒时间戳
 * @return 格式化后的时间字符串
 */
fun getAllFormat24Str(millis: Long): String {
    // Formats in the device's default time zone, so the same millis can print different times on
    // different devices.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = millis
    return ALLFORMAT_OF_24.format(calendar.time)
}

//把map转json
fun hashMapToJson(map:HashMap<String,String>):String{
    // Produces single-quoted pairs such as {'a':'1','b':'2'} in HashMap iteration order, with keys
    // and values inserted as they are, without escaping.
    if (map.isEmpty())
        return "{}"
    var resData = "{"
    for ((k, v) in map) {
        resData += "'${k}':"
        resData += "'$v',"
    }
    // The map is not empty here, so the last comma is always the trailing one left after the final
    // pair, and it is cut off before the closing brace.
    val index = resData.lastIndexOf(",")
    resData = resData.substring(0,index)
    resData+="}"
    return resData
}
