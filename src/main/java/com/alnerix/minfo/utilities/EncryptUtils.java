/*
 * RSA-encrypts a string, stamped with the current time, under a public key read from a raw app
 * resource, and returns the ciphertext as single-line Base64. Any failure yields an empty string
 * instead, such as an unreadable key or input too long for the key under PKCS#1 padding.
 */
package com.alnerix.minfo.utilities;

import android.content.Context;
import android.util.Base64;

import com.alnerix.minfo.R;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Timestamp;

import javax.crypto.Cipher;

public class EncryptUtils {
    public static String encryptString(Context act, String str) {
        Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
        // The suffix is "@#" plus epoch milliseconds, so "abc" becomes "abc@#" followed by the
        // millis and the plaintext differs on every call.
        String stringWillBEncry = str + "@#" + currentTimestamp.getTime();
        String strEncry = "";
        try {
            // lay tep den cua cong khai
            InputStream inPublicKey = act.getResources().openRawResource(R.raw.pubkey);
            byte[] encodedPublicKey = new byte[inPublicKey.available()];
            inPublicKey.read(encodedPublicKey);
            inPublicKey.close();

            // The resource must hold the key in X.509 SubjectPublicKeyInfo (DER) form.
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);

            Cipher c1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c1.init(Cipher.ENCRYPT_MODE, pubKey);
            // getBytes() uses the platform default charset.
            byte[] rawValue = c1.doFinal(stringWillBEncry.getBytes());
            strEncry = Base64.encodeToString(rawValue, Base64.NO_WRAP);
            System.out.println("Chuỗi sau khi mã hoá: " + strEncry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strEncry;

    }



}
