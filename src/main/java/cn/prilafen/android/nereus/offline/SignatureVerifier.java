/*
 * Checks a file's SHA1withRSA signature against the RSA public key built into the class.
 * verifyFileSignature decodes the Base64 key into an X.509-encoded public key and streams the file
 * through a Signature in chunks. It then checks the Base64-decoded signature against the file.
 * Every caught exception is logged by type name only and gives false.
 */
package cn.prilafen.android.nereus.offline;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {

    /**
     * Base64 text of the key in X.509 encoding; it is decoded again on every call.
     */
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCe9KhHHl0Juduv3kNlbpP/PYYYjyS4svaPZIctn0ZaZk/le0w43DBRpNyhzLYQwFl5YzxbFfhCHV32ybE4kr5eHcPCfH1yKwFgH2L/+N6Xf+y4C+b+Zafyqk64VRfn2VdjxmNZyAkltIoKKMWZ+adPJFNfA30a/8WBYVdgByAPxQIDAQAB";

    /**
     * Returns true only when sig.verify succeeds; a null or empty filePath returns false before
     * any crypto or file work.
     */
    public static boolean verifyFileSignature(String filePath, String signature) {

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        DataInputStream dis = null;
        try {

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(pubKey);

            // Feed the file contents to the verifier
            dis = new DataInputStream(new BufferedInputStream(
                    new FileInputStream(filePath)));
            byte[] buffer = new byte[0x10000];
            int nread;
            // The loop ends when read returns -1 at end of file; each chunk of up to 65536 bytes
            // is fed to update in order.
            do {
                nread = dis.read(buffer);
                if (nread > 0) {
                    sig.update(buffer, 0, nread);
                }
            } while (nread > 0);

            // Verify the signature
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));

        } catch (FileNotFoundException e) {
            Logger.logError("FileNotFoundException");
        } catch (IOException e) {
            Logger.logError("IOException");
        } catch (RuntimeException e) {
            // This also catches IllegalArgumentException from Base64.decode, so a malformed
            // signature string yields false rather than an exception.
            Logger.logError("RuntimeException");
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("NoSuchAlgorithmException");
        } catch (InvalidKeySpecException e) {
            Logger.logError("InvalidKeySpecException");
        } catch (InvalidKeyException e) {
            Logger.logError("InvalidKeyException");
        } catch (SignatureException e) {
            Logger.logError("SignatureException");
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached only after one of the caught exceptions; a completed verification returns inside
        // the try block.
        return false;

    }
}
