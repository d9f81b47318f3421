/*
 * Collects a map of device and locale attributes, built once per process and cached in a static
 * field. getInfo fills the map with the MAC address from getMacAddress, the locale, the SDK level,
 * a connection code from getNetworkType and fixed platform strings. fillSimInfo then adds
 * telephony identifiers when the phone service allows it. Later calls return the same map whatever
 * context they pass, so values such as the network code reflect the first call.
 */
package org.prirarel.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

public class DeviceInfo {
    /**
     * Built lazily on the first getInfo and returned by reference on every later call, so all
     * callers share one map and can change it.
     */
    private static HashMap<String, String> infoCache = null;


    /**
     * Prefers the interface named wlan0. Otherwise it returns the lowest MAC in string order among
     * interfaces that have a hardware address. It falls back to a fixed default when no interface
     * has one.
     */
    public static String getMacAddress(){
        final Vector<String> macAddressArr = new Vector<>();
        String wifiMacAddress = null;
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while(all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder macText = new StringBuilder();
                for(byte b: macBytes){
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A,
                    // 0xFF give "0A:FF:" before the trailing colon is removed.
                    macText.append(String.format("%02X:", b));
                }

                if(macText.length()>0){
                    macText.deleteCharAt(macText.length()-1);
                }

                final String macAddress = macText.toString();
                final String interfaceName = nif.getName();
                System.out.println("interfaceName=" + interfaceName + ", mac="+macAddress);

                macAddressArr.add(macAddress);
                if ("wlan0".equals(interfaceName)) {
                    wifiMacAddress = macAddress;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiMacAddress != null) {
            return wifiMacAddress;

        } else if (macAddressArr.size() > 0) {
            // Sorting makes the fallback pick the same address for the same set of interfaces,
            // whatever order they are enumerated in.
            Collections.sort(macAddressArr);
            return macAddressArr.elementAt(0);

        } else {
            return "02:00:00:00:00:00";
        }
    }

    public static HashMap<String, String> getInfo(Context context) {
        // Once built, the cache is never refreshed.
        if (infoCache == null) {
            Log.i("DeviceInfo", "getInfo init");

            infoCache = new HashMap<>();
            String advertisingId = "00000000-0000-0000-2222-000000000000";
            infoCache.put("idfa", advertisingId);

            infoCache.put("mac", getMacAddress());

            infoCache.put("lang", Locale.getDefault().getLanguage());

            infoCache.put("country", Locale.getDefault().getCountry());

            infoCache.put("systemVersion", "" + Build.VERSION.SDK_INT);

            infoCache.put("net", getNetworkType(context));

            infoCache.put("systemName", "android");

            infoCache.put("os", "android");

            infoCache.put("platform", "2");

            infoCache.put("model", Build.MODEL);

            // Telephony fields are added last, so a failure there keeps the earlier entries; some
            // or all of uuid, imei and imsi are then absent.
            fillSimInfo(infoCache, context);
        }

        return infoCache;
    }

    private static void fillSimInfo(HashMap<String, String> infoMap, Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ContentResolver cresolver = context.getContentResolver();

            // Concatenating with "" turns a null result into the text "null", so the hashCode
            // calls below cannot fail on null.
            final String imei = "" + tm.getDeviceId();
            final String simSerial = "" + tm.getSimSerialNumber();
            final String androidId = "" + Settings.Secure.getString(cresolver, Settings.Secure.ANDROID_ID);

            // The Android ID hash, widened to long, forms the high half of the UUID. The low half
            // combines the IMEI hash shifted into its upper 32 bits with the SIM serial hash OR-ed
            // in.
            UUID deviceUuid = new UUID(
                androidId.hashCode(),
                ((long)imei.hashCode() << 32) | simSerial.hashCode()
            );

            infoMap.put("uuid", deviceUuid.toString());
            infoMap.put("imei", imei);
            // imsi is stored exactly as returned, so unlike imei it may be null.
            infoMap.put("imsi", tm.getSubscriberId());
        } catch (SecurityException e) {
            Log.i("DeviceInfo", "getSManagerInfo failed 1," + e.toString());

        } catch (Exception e) {
            Log.i("DeviceInfo", "getSManagerInfo failed 2," + e.toString());
        }
    }

    /**
     * Returns a code string chosen in a fixed order. "2" means mobile data is connected. Otherwise
     * "1" means Wi-Fi is available, and "3" means some other active network is available. "-100"
     * means none qualifies, and "-101" means a lookup threw.
     */
    private static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    Log.i("DeviceInfo", "Mobile net info is ok and available");
                    return "2";

                } else {
                    Log.i("DeviceInfo", "Mobile net info is ok but not connected");
                }

            } else {
                Log.i("DeviceInfo", "Mobile net info is null");
            }
            // Wi-Fi is tested with isAvailable rather than isConnected, so it can report "1"
            // without a live connection.
            networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {

                if (networkInfo.isAvailable()) {
                    Log.i("DeviceInfo", "Wifi net info is ok and available");
                    return "1";

                } else {
                    Log.i("DeviceInfo", "Wifi net info is ok but not available");
                }

            } else {
                Log.i("DeviceInfo", "Wifi net info is null");
            }

            networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isAvailable()) {
                    Log.i("Active net info", " is got and available but is neither wifi nor 3G");
                    return "3";

                } else {
                    Log.i("Active net info", " is got but not available");
                }

            } else {
                Log.i("DeviceInfo", " Active net info is null");
            }

            return "-100";

        } catch (Exception e) {
            return "-101";
        }
    }
}
