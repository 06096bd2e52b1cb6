/*
 * Robolectric tests for UtilDevice and UtilSecurity against a freshly set up Activity. They fake
 * Wi-Fi, telephony and secure settings to check device identifiers, then check the Google purchase
 * helpers, the purchase verify info round trip, and mix, deMix and md5 against values the test
 * computes itself.
 */
package com.cyletec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity, taken up to
     * the resumed state.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final UtilDevice device = UtilDevice.getInstance();
    private final UtilSecurity security = UtilSecurity.getInstance();

    @Test
    public void deviceIpAddressWithWifiOnAndOff() throws Exception {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        info.setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 2, 15}));
        info.setMacAddress("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        assertEquals("10.0.2.15", device.getLocalIpAddress(activity));
        assertEquals("02:00:00:00:00:01", device.getLocalMacAddress(activity));
        // With Wi-Fi off, the test only requires an address that is not loopback, not any
        // particular one.
        wifi.setWifiEnabled(false);
        assertFalse(InetAddress.getByName(device.getLocalIpAddress(activity)).isLoopbackAddress());
    }

    @Test
    public void deviceIdentifiers() throws Exception {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("356938035643809");
        // Without the phone-state permission, the IMEI must come back empty rather than throw.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("", device.getImei(activity));
        telephony.setReadPhoneStatePermission(true);
        assertEquals("356938035643809", device.getImei(activity));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", device.getAndroidId(activity));
        String adid = device.getADID(activity);
        assertFalse(adid.isEmpty());
        // A second call must match the first, so the ADID is expected to stay stable.
        assertEquals(adid, device.getADID(activity));
        // getUserAgent runs on its own thread while this loop keeps idling the main looper, so
        // anything the call posts to the main thread gets run and the task can finish.
        FutureTask<String> userAgent = new FutureTask<>(() -> device.getUserAgent(activity));
        new Thread(userAgent).start();
        while (!userAgent.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals("", userAgent.get());
        assertEquals(userAgent.get(), device.getUserAgent(activity));
        assertEquals(Build.MODEL + Build.VERSION.RELEASE, device.getAndroidVersion());
    }

    @Test
    public void googlePurchaseJsonSignatureAndObfuscatedKey() throws Exception {
        // A 27-character token with an order id starting GPA. must pass; a five-character token or
        // an id without that prefix must fail.
        String token = "abcdefghijklmnopqrstuvwxyz0";
        assertTrue(security.verifyGoogleOriginalJson(new JSONObject().put("purchaseToken", token).put("orderId", "GPA.1234-5678-9012-34567")));
        assertFalse(security.verifyGoogleOriginalJson(new JSONObject().put("purchaseToken", "short").put("orderId", "GPA.1234-5678-9012-34567")));
        assertFalse(security.verifyGoogleOriginalJson(new JSONObject().put("purchaseToken", token).put("orderId", "1234-5678-9012-34567")));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        StringBuilder obfuscated = new StringBuilder(publicKey);
        // Each index adds j because every earlier insertion shifts later text one place right; for
        // example, K goes in at index 28, and E at 44, after 43 original characters plus K.
        int[] positions = {29, 44, 99, 176, 252};
        for (int j = 0; j < positions.length; j++) {
            obfuscated.insert(positions[j] - 1 + j, "KEYAB".charAt(j));
        }
        // The inserted letters match the last package segment passed in, and the call must return
        // the unmodified key.
        String key = security.getGoogleBase64Key(obfuscated.toString(), "com.game.KEYAB");
        assertEquals(publicKey, key);

        String data = "{\"orderId\":\"GPA.1234-5678-9012-34567\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        // The signature is encoded with line-wrapping DEFAULT Base64, while the key was encoded
        // NO_WRAP.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        assertTrue(security.verifyGoogle(key, data, signature));
        assertFalse(security.verifyGoogle(key, data.replace("GPA.1234", "GPA.9999"), signature));
    }

    @Test
    public void aWrongAppCodeCountsAsCracked() {
        // The test expects a code that does not match this app to count as cracked.
        assertTrue(security.isCracked(activity, "0123456789abcdef"));
    }

    @Test
    public void purchaseVerifyInfoSignReadsBackAndItsTokenIsChecked() throws Exception {
        JSONObject info = security.generatePurchasVerifyInfo("role=7&sku=gpbuy1", 4);
        // sign must read back as the input after deMix at the same level and Base64 decoding.
        String sign = new String(Base64.decode(security.deMix(info.getString("sign"), 4), Base64.DEFAULT));
        assertEquals("role=7&sku=gpbuy1", sign);
        String payload = String.valueOf(info.getLong("payload"));
        // The expected token is md5 of the first eight characters of md5 of the payload, sent
        // Base64- and then URL-encoded.
        String reply = "{\"token\":\"" + security.md5(security.md5(payload).substring(0, 8)) + "\"}";
        String verifyInfo = URLEncoder.encode(Base64.encodeToString(reply.getBytes(), Base64.DEFAULT), "utf-8");
        assertTrue(security.checkPurchasVerifyInfo(payload, verifyInfo).getBoolean("result"));
        // Appending a digit changes the payload, so the same reply must be rejected.
        assertFalse(security.checkPurchasVerifyInfo(payload + "1", verifyInfo).getBoolean("result"));
    }

    @Test
    public void mixRoundTripsAndMd5IsSalted() throws Exception {
        for (int level = 2; level <= 4; level++) {
            for (String text : new String[] {"abcdef", "abcdefg", "hello world!"}) {
                String mixed = security.mix(text, level);
                // mix lengthens text by exactly level characters; for example, abcdef at level 3
                // becomes 9 characters.
                assertEquals(text.length() + level, mixed.length());
                assertEquals(text, security.deMix(mixed, level));
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest("abcSALT".getBytes());
        // md5 must equal plain MD5 of the text followed by SALT, written as 32 lowercase hex
        // digits with leading zeros kept.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), security.md5("abc"));
    }
}
