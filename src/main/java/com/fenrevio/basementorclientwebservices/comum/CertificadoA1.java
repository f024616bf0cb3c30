package com.fenrevio.basementorclientwebservices.comum;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The company's A1 certificate (PKCS#12 file and password) and the keystore with the chains of
 * the servers it talks to. Gives the private key and certificate for XML signatures and the SSL
 * context for mutual TLS.
 */
public class CertificadoA1 {

    /**
     * Password the project uses when it writes the server-chain keystore
     * (CompConfiguracaoCertificado) and when it hands it over in ParamsCertificado.
     */
    public static final String SENHA_CADEIA_PADRAO = "KEYSTORE_PASSWORD_PLACEHOLDER";

    private final KeyStore keyStore;
    private final char[] senha;
    private final String alias;
    private final PrivateKey chavePrivada;
    private final X509Certificate certificado;
    private final KeyStore cadeia;

    public CertificadoA1(byte[] pfx, String senhaPfx, byte[] jks, String senhaJks)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        if (pfx == null || pfx.length == 0) {
            throw new KeyStoreException("The company has no A1 certificate configured");
        }
        this.senha = senhaPfx == null ? new char[0] : senhaPfx.toCharArray();
        this.keyStore = carregar("PKCS12", pfx, senha);
        String encontrado = null;
        for (String a : Collections.list(keyStore.aliases())) {
            if (keyStore.isKeyEntry(a)) {
                encontrado = a;
                break;
            }
        }
        if (encontrado == null) {
            throw new KeyStoreException("The A1 certificate file holds no private key");
        }
        this.alias = encontrado;
        this.chavePrivada = (PrivateKey) keyStore.getKey(alias, senha);
        this.certificado = (X509Certificate) keyStore.getCertificate(alias);
        this.cadeia = (jks == null || jks.length == 0) ? null
                : carregar(KeyStore.getDefaultType(), jks, (senhaJks == null ? SENHA_CADEIA_PADRAO : senhaJks).toCharArray());
    }

    public CertificadoA1(ParamsCertificado params)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        this(params.getKeystoreCertificado(), params.getSenhaCertificado(), params.getKeystoreCadeia(), params.getSenhaKeystore());
    }

    public CertificadoA1(ConfiguracaoCertificado conf)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        this(conf.getArquivoPFX(), conf.getSenha(), conf.getArquivoJKS(), SENHA_CADEIA_PADRAO);
    }

    private static KeyStore carregar(String tipo, byte[] dados, char[] senha) throws KeyStoreException, NoSuchAlgorithmException {
        KeyStore ks = KeyStore.getInstance(tipo);
        try {
            ks.load(new ByteArrayInputStream(dados), senha);
        } catch (IOException | CertificateException ex) {
            throw new KeyStoreException("Could not open the " + tipo + " keystore: " + ex.getMessage(), ex);
        }
        return ks;
    }

    /**
     * SSL context that presents this certificate to the server and trusts the chains of the
     * server keystore (or the JVM's trusted authorities when the company has none).
     */
    public SSLContext getSSLContext() throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, KeyManagementException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, senha);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(cadeia);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    /**
     * SSL context for the given address: the client certificate only matters for https.
     */
    public SSLContext getSSLContext(String url) throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, KeyManagementException {
        return url != null && url.toLowerCase().startsWith("https:") ? getSSLContext() : null;
    }

    public PrivateKey getChavePrivada() {
        return chavePrivada;
    }

    public X509Certificate getCertificado() {
        return certificado;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Subject of the certificate, e.g. "CN=COMPANY NAME:12345678000199, ...".
     */
    public String getTitular() {
        return certificado.getSubjectX500Principal().getName();
    }

    /**
     * The CNPJ or CPF written in the certificate's common name after the colon (ICP-Brasil
     * layout), or null when the name does not carry one.
     */
    public String getDocumentoTitular() {
        String cn = getTitular();
        int i = cn.indexOf("CN=");
        if (i < 0) {
            return null;
        }
        String nome = cn.substring(i + 3);
        int fim = nome.indexOf(',');
        if (fim >= 0) {
            nome = nome.substring(0, fim);
        }
        int doisPontos = nome.lastIndexOf(':');
        if (doisPontos < 0) {
            return null;
        }
        String doc = nome.substring(doisPontos + 1).replaceAll("\\D", "");
        return doc.isEmpty() ? null : doc;
    }

    public Date getValidoDe() {
        return certificado.getNotBefore();
    }

    public Date getValidoAte() {
        return certificado.getNotAfter();
    }
}
