package com.fenrevio.basementorbanks.util;

import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.constants.EnvironmentType;
import com.fenrevio.basementorbanks.exceptions.BankException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the bank APIs. Each bank and environment has the key
 * basementor.banks.&lt;bank&gt;.&lt;environment&gt;.url (e.g. basementor.banks.santander.producao.url),
 * read first from a JVM system property and then from basementorbanks.properties on the
 * classpath; basementor.banks.&lt;bank&gt;.url serves every environment.
 */
public final class BankSettings {

    static final String ARQUIVO = "/basementorbanks.properties";

    private static volatile Properties propriedades;

    private BankSettings() {
    }

    /**
     * The base address of the bank's API in the environment, without a trailing slash.
     */
    public static String getBaseUrl(BankType bank, EnvironmentType environment) throws BankException {
        EnvironmentType env = environment == null ? EnvironmentType.PRODUCAO : environment;
        String valor = get("basementor.banks." + bank.getChave() + "." + env.getChave() + ".url");
        if (valor == null) {
            valor = get("basementor.banks." + bank.getChave() + ".url");
        }
        if (valor == null) {
            throw new BankException("Endereco da API do banco " + bank.getDescricao() + " (" + env.getChave()
                    + ") nao configurado em " + ARQUIVO);
        }
        while (valor.endsWith("/")) {
            valor = valor.substring(0, valor.length() - 1);
        }
        return valor;
    }

    private static String get(String chave) throws BankException {
        String valor = System.getProperty(chave);
        if (valor == null || valor.isBlank()) {
            valor = load().getProperty(chave);
        }
        return valor == null || valor.isBlank() ? null : valor.trim();
    }

    private static Properties load() throws BankException {
        Properties p = propriedades;
        if (p == null) {
            p = new Properties();
            try (InputStream in = BankSettings.class.getResourceAsStream(ARQUIVO)) {
                if (in != null) {
                    p.load(in);
                }
            } catch (IOException ex) {
                throw new BankException("Falha ao ler " + ARQUIVO, ex);
            }
            propriedades = p;
        }
        return p;
    }
}
