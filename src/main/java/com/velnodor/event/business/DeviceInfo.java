/*
 * Gathers app and device details for event reporting. The constructor reads the package version,
 * device id, uuid, channel and a cached MAC address once, and the getters hand them back with null
 * replaced by empty strings. Network type is worked out only when getNetworkType runs. The Wi-Fi
 * getters read that stored result, so they return empty strings until getNetworkType has reported
 * "w". The MAC lookup tries the Wi-Fi service, then the wlan0 sysfs file through a shell process,
 * then the eth0 file, then the network interface list, and saves any non-empty result to the
 * device cache.
 */
package com.velnodor.event.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.velnodor.event.b.DeviceCache;
import com.velnodor.event.f.DeviceIdentity;
import com.velnodor.event.f.NetworkUtils;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * sdk采集相关设备信息
 *
 */
public class DeviceInfo {
    private WifiManager wifiManager;
    private Context context;
    private int versionCode;
    /**
     * networkType stays null until getNetworkType is called, and each Wi-Fi getter compares it
     * with "w".
     */
    private String versionName, uuid, networkType, channel;
    private String deviceId;
    private String macAddress;

    @SuppressWarnings("deprecation")
    public DeviceInfo(Context context) {
        this.context = context;

        String packageName = context.getPackageName();  // apk包名

        try {
            // Flags 0 requests no extra package details. If the package is not found, versionCode
            // keeps 0 and versionName stays null, which getVersionName turns into an empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 获取设备id
        deviceId = DeviceIdentity.getDeviceId(this.context);
        wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        uuid = DeviceIdentity.getUuid();
        channel = DeviceIdentity.getChannel(this.context.getApplicationContext());
        // Starts from the cached value, so getMacAddress probes the hardware only when the cache
        // had nothing.
        macAddress = DeviceCache.getInstance(this.context).getMacAddress();
    }

    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    public String getDeviceId() {
        // An id that was empty at construction is fetched again on each call until one is found.
        if (android.text.TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdentity.getDeviceId(context);
        }
        return deviceId == null ? "" : deviceId;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public String getMacAddress() {
        // An empty result is not written to the cache, so later calls retry. Because
        // getWifiMacAddress depends on networkType, this returns an empty string until
        // getNetworkType has reported "w".
        if (android.text.TextUtils.isEmpty(macAddress)) {
            macAddress = getWifiMacAddress();
            if (!android.text.TextUtils.isEmpty(macAddress)) {
                DeviceCache.getInstance(context).setMacAddress(macAddress);
            }
        }

        return macAddress;
    }

    /**
     * 获取网络环境
     *
     * @return g为移动网络，w为非移动网络，""表示无网络
     */
    public String getNetworkType() {
        try {
            // Status 1 maps to "w" and 0 maps to "g". Any other value, or an exception, yields "",
            // and the result is kept in networkType for the Wi-Fi getters.
            int networType = NetworkUtils.getNetworkState(context);
            if (networType == 1) {
                networkType = "w";
            } else if (networType == 0) {
                networkType = "g";
            } else {
                networkType = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            networkType = "";
        }

        return networkType;
    }

    /**
     * 读取流操作
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[1024 * 4];
        int i = 0;
        // read returns -1 at end of stream, and until then each chunk of up to 4096 chars is
        // appended.
        while ((i = rd.read(buf)) >= 0) {
            sb.append(buf, 0, i);
        }
        return sb.toString();
    }

    /**
     * 读取文件的字符串
     */
    private static String readFile(String filePath) throws IOException {
        FileReader reader = new FileReader(filePath);
        String content = readAll(reader);
        reader.close();
        return content;
    }

    /**
     * 读取wlan0的mac地址，失败时依次尝试eth0文件和网络接口
     */
    private static String readWlanMac() {
        String wlanMacStr = "";
        String line = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Only the first line of the command's output is taken, trimmed. The reader and
            // process are released in finally whether or not this succeeds.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    wlanMacStr = line.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if (wlanMacStr == null || "".equals(wlanMacStr))
            try {
                // The eth0 text is uppercased and cut to 17 characters, the length of six
                // two-digit hex pairs joined by five colons. Shorter text makes substring throw,
                // which leaves the value empty for the next fallback.
                wlanMacStr = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (wlanMacStr == null || "".equals(wlanMacStr)) {
            try {
                // This returns null when neither interface is found, and getWifiMacAddress turns
                // that into an empty string.
                wlanMacStr = readInterfaceMac();
            } catch (Exception e) {
            }
        }
        return wlanMacStr;
    }

    /**
     * 从网络接口读取wlan0或eth0的mac地址，未找到时返回null
     */
    private static String readInterfaceMac() throws SocketException {
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        String interfaceMac = null;
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            byte[] mac = networkInterface.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                continue;
            }
            StringBuilder buf = new StringBuilder();
            for (byte aMac : mac) {
                // Each byte becomes two uppercase hex digits plus a colon, and the trailing colon
                // is removed below, so bytes 0x0A, 0x1B give "0A:1B".
                buf.append(String.format("%02X:", aMac));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            String hex = buf.toString();
            // When both wlan0 and eth0 are present, the one that comes later in the enumeration
            // wins.
            if (networkInterface.getName().equals("wlan0")) {
                interfaceMac = hex;
            }
            if (networkInterface.getName().equals("eth0")) {
                interfaceMac = hex;
            }
        }
        return interfaceMac;
    }

    /**
     * wifi名称
     */
    public String getWifiSsid() {
        String ssid = "";
        if ("w".equals(networkType)) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                if (connectionInfo.getSSID() != null) {
                    // Quotes are stripped because the platform reports UTF-8 SSIDs wrapped in
                    // double quotes.
                    ssid = connectionInfo.getSSID().replaceAll("\"", "");
                }
            }
        }
        return ssid;
    }

    /**
     * wifi bssid
     */
    public String getWifiBssid() {
        String bssid = "";
        if ("w".equals(networkType)) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                if (connectionInfo.getBSSID() != null) {
                    bssid = connectionInfo.getBSSID();
                }
            }
        }
        return bssid;
    }

    public String getWifiMacAddress() {
        String mac = "";
        if ("w".equals(networkType)) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                mac = connectionInfo.getMacAddress();
                // 02:00:00:00:00:00 is the placeholder the platform returns when the real address
                // is withheld. It is treated like a missing address, so the file and interface
                // fallbacks are tried.
                if (android.text.TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
                    try {
                        mac = readWlanMac();
                    } catch (Exception e) {

                    }
                }

                if (android.text.TextUtils.isEmpty(mac)) {
                    mac = "";
                }
            }
        }

        return mac;
    }
}
