package com.fenrevio.basementorclientwebservices.comum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the outside servers the clients of this package talk to.
 * <p>
 * The values come from {@code basementorclientwebservices.properties} on the classpath; a JVM
 * system property with the same key wins over the file (for example
 * {@code -Dws.viacep.url=http://127.0.0.1:18110/ws}). Each file default is the real service; an
 * empty value for the SEFAZ keys means "the official address of the issuer's state", taken from
 * the NF-e/CT-e library tables.
 */
public final class ConfigWebServices {

    private static final String ARQUIVO = "/basementorclientwebservices.properties";
    private static final Properties PROPRIEDADES = carregar();

    private ConfigWebServices() {
    }

    private static Properties carregar() {
        Properties p = new Properties();
        try (InputStream in = ConfigWebServices.class.getResourceAsStream(ARQUIVO)) {
            if (in != null) {
                p.load(in);
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Could not read " + ARQUIVO, ex);
        }
        return p;
    }

    /**
     * Returns the value of the key: the system property first, then the file, then the given
     * default. Blank values count as absent.
     */
    public static String get(String chave, String padrao) {
        String valor = System.getProperty(chave);
        if (valor == null || valor.isBlank()) {
            valor = PROPRIEDADES.getProperty(chave);
        }
        if (valor == null || valor.isBlank()) {
            return padrao;
        }
        return valor.trim();
    }

    /**
     * Returns the value of the key or null when it is not set anywhere.
     */
    public static String get(String chave) {
        return get(chave, null);
    }

    /**
     * Returns the address of a server, with any trailing slash removed. A missing address is an
     * error of the installation, so it throws.
     */
    public static String getUrl(String chave) {
        String url = get(chave);
        if (url == null) {
            throw new IllegalStateException("No address configured for " + chave);
        }
        return semBarraFinal(url);
    }

    /**
     * Returns the configured address of the key or the given one when the key is blank.
     */
    public static String getUrl(String chave, String padrao) {
        String url = get(chave, padrao);
        return url == null ? null : semBarraFinal(url);
    }

    private static String semBarraFinal(String url) {
        String u = url.trim();
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }
}
