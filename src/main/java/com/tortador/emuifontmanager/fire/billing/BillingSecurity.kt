package com.tortador.emuifontmanager.fire.billing

import android.text.TextUtils
import android.util.Base64
import app.core.util.log.LogUtils
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Security-related methods for verifying purchase data.
 */
object BillingSecurity {

    private val keyAlgorithm = "RSA"
    private val signatureAlgorithm = "SHA1withRSA"
    private val TAG = "IABUtil/BullingSecurity"

    /**
     * Verifies that the data was signed with the given signature.
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Any empty input fails here, before the key is parsed, so an empty key returns false
        // instead of throwing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            LogUtils.error(TAG, "Purchase verification failed: missing data.")
            return false
        }

        // A malformed key throws IOException from here rather than returning false, so callers
        // must handle both outcomes.
        val key = generatePublicKey(base64PublicKey)
        return verifySignature(key, signedData, signature)
    }

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException if the key specification is invalid
     */
    @Throws(IOException::class)
    fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            // Base64.decode throws IllegalArgumentException on bad input, and only
            // InvalidKeySpecException is caught below, so that exception reaches the caller.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(keyAlgorithm)
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key.
            // Other encodings raise InvalidKeySpecException.
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // "RSA" is guaranteed to be available.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            // Rethrown as IOException to match the declared @Throws, so callers catch one checked
            // type.
            val msg = "Invalid key specification: $e"
            LogUtils.error(TAG, msg)
            throw IOException(msg)
        }

    }

    /**
     * Verifies that the signature matches the computed signature on the data.
     * Returns true if the data is correctly signed.
     *
     * @param publicKey public key to verify with
     * @param signedData signed data
     * @param signature Base64-encoded signature
     * @return true if the data and signature match
     */
    fun verifySignature(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        var signatureBytes: ByteArray
        try {
            // An undecodable signature yields false, whereas an undecodable key throws.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            LogUtils.error(TAG, "Base64 decoding failed.")
            return false
        }

        try {
            val sig = Signature.getInstance(signatureAlgorithm)
            sig.initVerify(publicKey)
            // toByteArray() encodes as UTF-8, so signedData must be exactly the signed string. Any
            // change to the JSON text fails the check.
            sig.update(signedData.toByteArray())
            if (!sig.verify(signatureBytes)) {
                LogUtils.error(TAG, "Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            // "SHA1withRSA" is guaranteed to be available.
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            LogUtils.error(TAG, "Invalid key specification.")
        } catch (e: SignatureException) {
            LogUtils.error(TAG, "Signature exception.")
        }

        // Reached only after an InvalidKeyException or a SignatureException.
        return false
    }
}
