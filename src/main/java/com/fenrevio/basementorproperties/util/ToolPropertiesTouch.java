package com.fenrevio.basementorproperties.util;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the addresses of the maker's servers (Touch) from basementorproperties.properties on the
 * classpath. A JVM system property with the same key wins over the file; blank values count as
 * absent.
 */
public final class ToolPropertiesTouch {

    static final String ARQUIVO = "/basementorproperties.properties";

    private static volatile Properties propriedades;

    private ToolPropertiesTouch() {
    }

    /**
     * The address under the key, without a trailing slash.
     *
     * @throws ExceptionIO when the file cannot be read or the key is set nowhere
     */
    public static String getEndereco(String chave) throws ExceptionIO {
        String valor = System.getProperty(chave);
        if (valor == null || valor.isBlank()) {
            valor = load().getProperty(chave);
        }
        if (valor == null || valor.isBlank()) {
            throw new ExceptionIO("E.EXC.PROP.001", chave, ARQUIVO);
        }
        valor = valor.trim();
        while (valor.endsWith("/")) {
            valor = valor.substring(0, valor.length() - 1);
        }
        return valor;
    }

    private static Properties load() throws ExceptionIO {
        Properties p = propriedades;
        if (p == null) {
            p = new Properties();
            try (InputStream in = ToolPropertiesTouch.class.getResourceAsStream(ARQUIVO)) {
                if (in != null) {
                    p.load(in);
                }
            } catch (IOException ex) {
                throw new ExceptionIO(ex, ARQUIVO);
            }
            propriedades = p;
        }
        return p;
    }
}
