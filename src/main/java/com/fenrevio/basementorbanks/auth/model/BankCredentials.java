package com.fenrevio.basementorbanks.auth.model;

import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.constants.EnvironmentType;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * What a company needs to call a bank API: its A1 certificate (PKCS#12) for the mutual TLS, the
 * keystore (JKS) holding the bank's certificate chain, and the connection properties given by
 * the bank (client_id, client_secret...).
 */
@Getter
@Setter
public class BankCredentials {

    /**
     * Connection property with the application's client id.
     */
    public static final String CLIENT_ID = "client_id";
    /**
     * Connection property with the application's client secret.
     */
    public static final String CLIENT_SECRET = "client_secret";

    private BankType bankType = BankType.SANTANDER;
    private EnvironmentType environment = EnvironmentType.PRODUCAO;
    private byte[] certificate;
    private String certificatePass;
    private byte[] keystore;
    private String keystorePass;
    private final Map<String, String> params = new LinkedHashMap<>();

    public BankCredentials() {
    }

    /**
     * Reads the whole PKCS#12 certificate.
     */
    public void setCertificate(InputStream certificate) {
        this.certificate = read(certificate);
    }

    /**
     * Reads the whole JKS keystore.
     */
    public void setKeystore(InputStream keystore) {
        this.keystore = read(keystore);
    }

    /**
     * Adds a connection property; a null name is ignored, a null value removes the property.
     */
    public void putParams(Object name, Object value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            params.remove(String.valueOf(name));
        } else {
            params.put(String.valueOf(name), String.valueOf(value));
        }
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public String getClientId() {
        return getParam(CLIENT_ID);
    }

    public String getClientSecret() {
        return getParam(CLIENT_SECRET);
    }

    private static byte[] read(InputStream in) {
        if (in == null) {
            return null;
        }
        try (InputStream i = in) {
            return i.readAllBytes();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
