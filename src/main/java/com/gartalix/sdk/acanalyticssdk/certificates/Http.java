/*
 * Opens HTTPS connections either with the platform's default TLS setup or with a client
 * certificate loaded from a PKCS12 file.
 */
package com.gartalix.sdk.acanalyticssdk.certificates;

import android.content.Context;

import java.io.FileInputStream;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS 连接：系统默认校验，或附带客户端证书（PKCS12 文件 + 密码）
 */
public class Http {

    public static HttpsURLConnection getHttpsURLConnection(URL url) throws Exception {
        // The cast throws ClassCastException if the URL is not https.
        return (HttpsURLConnection) url.openConnection();
    }

    public static HttpsURLConnection getHttpsURLConnectionWithCert(URL url, String password, String path, Context context) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // A null password becomes an empty char array, and the same array unlocks both the key
        // store and its keys.
        char[] pwd = password == null ? new char[0] : password.toCharArray();
        FileInputStream in = new FileInputStream(path);
        try {
            keyStore.load(in, pwd);
        } finally {
            // The file stream is closed even when loading fails, for example on a wrong password.
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pwd);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source leave those to the defaults, so only the
        // client key side is customised.
        sslContext.init(kmf.getKeyManagers(), null, null);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
        return connection;
    }
}
