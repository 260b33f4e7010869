/*
 * JavaScript bridge through which the EPG page reads box identity, pushes config values and
 * requests the encrypted authenticator string. Values pushed via CTCSetConfig land in
 * StaticConst.AuthInfo and take priority over the built-in fallbacks in CTCGetConfig. Side effects
 * are reported by posting numbered messages to the IptvHandler; the NTP sync runs on its own
 * thread and reports the same way. The CU-prefixed methods simply delegate to their CTC
 * counterparts.
 */
package com.sybelio.iptv.model;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.util.IptvHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;
import org.chromium.content.browser.JavascriptInterface;

/**
 * Js 机顶盒认证对象 Authentication
 * 
 */
public class JSAuthenticatorModel {

    private String TAG = "JSAuthenticatorModel";

    private Context mContext;

    private IptvHandler mHandler;

    /**
     * Counts Channel entries pushed over this object's lifetime, duplicates included; it is never
     * reset.
     */
    private int channelCount = 0;

    public JSAuthenticatorModel(Context context, IptvHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
	 * 读取机顶盒参数
	 * 
	 * @param name
	 */
    @JavascriptInterface
    public String CTCGetConfig(String name) {
        // A value the page has pushed under the same name wins. The switch below only supplies
        // defaults for names not yet set, and any other unknown name yields an empty string rather
        // than null.
        String value = StaticConst.AuthInfo.get(name);
        if (value == null) {
            switch (name) {
                case "UserID":
                    value = StaticConst.mIptvUserID;
                    break;
                case "STBID":
                    value = StaticConst.mSTBId;
                    break;
                case "STBType":
                    value = Build.MODEL;
                    break;
                case "MAC":
                case "mac":
                    value = getMac();
                    break;
                case "IP":
                case "ip":
                    value = StaticConst.LocalIp;
                    break;
                default:
                    value = "";
                    break;
            }
        }
        AppUtils.debugLog(TAG, "CTCGetConfig " + name + ":" + value);
        return value;
    }

    @JavascriptInterface
    public String CUGetConfig(String name) {
        return CTCGetConfig(name);
    }

    /**
	 * 页面下发参数：UserToken、EPGDomain、Channel、NTPDomain、ErrorCode 等
	 * 
	 * @param name
	 * @param value
	 */
    @JavascriptInterface
    public void CTCSetConfig(String name, String value) {
        AppUtils.debugLog(TAG, "CTCSetConfig " + name + ":" + value);
        // Channel entries bypass AuthInfo: each one is parsed into a model and keyed by its user
        // channel id, so a repeated id replaces the earlier channel while still bumping the
        // counter.
        if (name.equals("Channel")) {
            IptvChannelModel channel = new IptvChannelModel(value);
            StaticConst.mIptvChannelList.put(channel.getUserChannelID(), channel);
            channelCount++;
            Bundle bundle = new Bundle();
            // Progress is capped at 20: after 25 channels the message still carries 20, both as a
            // string and as a float.
            bundle.putString("percent", Math.min(channelCount, 20) + "");
            bundle.putFloat("percentV", Math.min(channelCount, 20));
            sendMessage(28676, bundle);
            return;
        }
        // Every other name is stored, so a later CTCGetConfig with the same name returns this
        // value.
        StaticConst.AuthInfo.put(name, value);
        switch (name) {
            case "UserToken":
                mHandler.sendEmptyMessage(28675);
                break;
            case "EPGDomain":
                // The domain is written to StaticConst.EPGDomain before the two messages are
                // posted, so their handlers can read the new value from that field.
                StaticConst.EPGDomain = value;
                mHandler.sendEmptyMessage(28677);
                mHandler.sendEmptyMessage(16389);
                break;
            case "NTPDomain":
                syncTime(value);
                break;
            case "ErrorCode": {
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", value);
                sendMessage(16385, bundle);
                break;
            }
            default:
                break;
        }
    }

    @JavascriptInterface
    public void CUSetConfig(String name, String value) {
        CTCSetConfig(name, value);
    }

    /**
	 * 生成认证串 Authenticator
	 * 3DES(Random$EncryToken$UserID$STBID$IP$MAC$Reserved$CTC)，密钥为密码后补0至24位
	 * 
	 * @param encryptToken
	 */
    @JavascriptInterface
    public String CTCGetAuthInfo(String encryptToken) {
        AppUtils.debugLog(TAG, "CTCGetAuthInfo " + encryptToken);
        // The message is posted before the string is built, so the handler is notified even when
        // encryption fails and an empty string is returned.
        mHandler.sendEmptyMessage(28674);
        // nextInt(90000000) gives 0 to 89999999, so the random part is always an 8-digit number
        // from 10000000 to 99999999.
        String random = "" + (10000000 + new Random().nextInt(90000000));
        // Fields are joined with $; the Reserved field is left empty, hence the $$ before CTC.
        String info = random + "$" + encryptToken + "$" + StaticConst.mIptvUserID + "$"
                + StaticConst.mSTBId + "$" + StaticConst.LocalIp + "$" + getMac() + "$$CTC";
        try {
            // The password is right-padded with zeros and cut to 24 characters: abc becomes abc
            // followed by 21 zeros, and a 30-character password loses its last 6.
            String key = (StaticConst.mIPtvPassWord + "000000000000000000000000").substring(0, 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
            byte[] bytes = cipher.doFinal(info.getBytes("UTF-8"));
            // The ciphertext is rendered as uppercase hex, two characters per byte; PKCS5 padding
            // makes it a multiple of 8 bytes, so the result length is a multiple of 16.
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // MAC 格式 xx:xx:xx:xx:xx:xx
    private String getMac() {
        // The (?!$) lookahead stops a colon after the final pair; an odd-length input leaves its
        // last single character after a colon, so ABC gives AB:C.
        return StaticConst.LocalMac.replaceAll("(..)(?!$)", "$1:");
    }

    // 向 EPG 指定的 NTP 服务器对时，记录时间差并设置系统时间
    private void syncTime(final String ntpDomain) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = ntpDomain;
                int port = NtpV3Packet.NTP_PORT;
                // An optional port follows the last colon, so host:1234 queries host on port 1234;
                // without a colon the standard NTP port is used.
                if (ntpDomain.contains(":")) {
                    host = ntpDomain.substring(0, ntpDomain.lastIndexOf(':'));
                    port = Integer.parseInt(ntpDomain.substring(ntpDomain.lastIndexOf(':') + 1));
                }
                NTPUDPClient client = new NTPUDPClient();
                // Caps the wait for a reply at 5 seconds, so the thread does not hang on an
                // unreachable server.
                client.setDefaultTimeout(5000);
                try {
                    client.open();
                    TimeInfo info = client.getTime(InetAddress.getByName(host), port);
                    info.computeDetails();
                    // The offset is in milliseconds and is added to the local clock to get server
                    // time, which is what the posted message carries as NTPServerNow.
                    StaticConst.NTPTimeDifference = info.getOffset();
                    AppUtils.debugLog(TAG, "NTPTimeDifference:" + StaticConst.NTPTimeDifference);
                    Bundle bundle = new Bundle();
                    bundle.putLong("NTPServerNow", System.currentTimeMillis() + StaticConst.NTPTimeDifference);
                    sendMessage(16388, bundle);
                } catch (IOException e) {
                    AppUtils.debugLog(TAG, "NTP error:" + e.getMessage());
                } finally {
                    client.close();
                }
            }
        }).start();
    }

    /**
     * Wraps the bundle in a message with the given what code and queues it on the handler, which
     * runs on the main looper.
     */
    private void sendMessage(int what, Bundle bundle) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
