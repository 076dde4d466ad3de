/*
 * Signs text with an RSA private key and checks such signatures with a public key. Both use
 * SHA1WithRSA over the text's UTF-8 bytes, with Base64 for keys and signatures. Failures are
 * swallowed: sign returns null and verify returns false.
 */
package com.pelrevel.gaomaerxi.shande;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtils {

    /**
     * Shared by sign and verify, so changing it keeps both in step but makes signatures made under
     * the old algorithm fail to verify.
     */
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * 用私钥对信息生成数字签名
     * @param content	 待签名的报文
     * @param privateKey  商户个人私钥
     * @return	Base64编码的签名
     */
    public static String sign(String content, String privateKey) {
        try {
            // The key string must decode to PKCS#8 bytes; any other encoding makes generatePrivate
            // throw, which ends in the null return.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    Base64Utils.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(keySpec);

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(content.getBytes(Charset.forName("UTF-8")));

            byte[] signed = signature.sign();

            return Base64Utils.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用公钥校验数字签名
     * @param content 被签名的报文
     * @param sign	Base64编码的签名
     * @param publicKey	Base64编码的公钥
     * @return 签名是否有效
     */
    public static boolean verify(String content, String sign, String publicKey) {
        try {
            /***初始化公钥***/
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
                    Base64Utils.decode(publicKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(keySpec);

            /***校验数字签名***/
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);

            signature.update(content.getBytes(Charset.forName("UTF-8")));

            // A malformed key or signature also lands in the catch and returns false, so callers
            // cannot tell bad input from a signature that does not match.
            return signature.verify(Base64Utils.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
