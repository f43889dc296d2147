/*
 * An X509TrustManager that sends every check to a delegate chosen once, in the constructor. If a
 * "JKS" keystore can be created, the delegate comes from a SunX509 factory loaded from the file
 * "trustedCerts". Otherwise it comes from the platform default trust store. getInstance creates
 * the single instance lazily with double-checked locking.
 */
package com.melrara.ssl;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslTrustManager implements X509TrustManager {

    X509TrustManager trustManager;
    private static volatile SslTrustManager instance;

    private SslTrustManager() throws Exception {
        KeyStore keyStore = null;
        try {
            // If no provider offers JKS, this throws, keyStore stays null and the default branch
            // is used.
            keyStore = KeyStore.getInstance("JKS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrustManager[] trustManagers;
        if(keyStore!=null){
            // try to load custom keystore
            FileInputStream inputStream = null;
            try {
                // This is a relative path, resolved against the process's working directory. A
                // missing file, a load failure or a missing SunJSSE provider throws out of the
                // constructor instead of falling back to the default branch.
                inputStream = new FileInputStream("trustedCerts");

                keyStore.load(inputStream, "passphrase".toCharArray());
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509","SunJSSE");
                tmf.init(keyStore);

                trustManagers = tmf.getTrustManagers();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }else {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the system's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            trustManagers = trustManagerFactory.getTrustManagers();
        }

        // The first X509TrustManager found becomes the delegate; if there is none, construction
        // fails.
        for (int i=0; i<trustManagers.length; i++){
            if (trustManagers[i] instanceof X509TrustManager){
                trustManager = (X509TrustManager)trustManagers[i];
                return;
            }
        }
        throw new Exception("Couldn't initialize");
    }

    public static SslTrustManager getInstance() {
        // The volatile field plus the second check inside the lock means the instance is built at
        // most once. If building fails, the field stays null, so callers must handle null and the
        // next call tries again.
        if (instance == null) {
            synchronized (SslTrustManager.class) {
                if (instance == null) {
                    try {
                        instance = new SslTrustManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        trustManager.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        // Server chains are checked by the delegate, which throws CertificateException when a
        // chain does not validate.
        trustManager.checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
