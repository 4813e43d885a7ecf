/*
 * Computes a fingerprint of an installed package's signing certificate: the SHA-1 of its first
 * signature, as 40 lowercase hex characters. It returns null when the package is not installed,
 * reports no signature, or SHA-1 is unavailable.
 */
package com.alnerix.minfo.utilities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.NonNull;

import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageManagerUtils {

    public static String getSignature(@NonNull PackageManager pm, @NonNull String packageName) {
        try {
            // GET_SIGNATURES asks the package manager to fill in packageInfo.signatures, which is
            // otherwise left empty.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only signatures[0] is hashed, and any further signers are ignored.
            if (packageInfo == null
                    || packageInfo.signatures == null
                    || packageInfo.signatures.length == 0
                    || packageInfo.signatures[0] == null) {
                return null;
            }
            return signatureDigest(packageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String signatureDigest(Signature sig) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signature);
            return BaseEncoding.base16().lowerCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
