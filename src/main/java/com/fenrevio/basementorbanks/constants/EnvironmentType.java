package com.fenrevio.basementorbanks.constants;

/**
 * Environment of the bank API: production or the bank's test (sandbox) environment.
 */
public enum EnvironmentType {

    PRODUCAO("producao"),
    HOMOLOGACAO("homologacao");

    private final String chave;

    EnvironmentType(String chave) {
        this.chave = chave;
    }

    /**
     * Key of the environment in the settings.
     */
    public String getChave() {
        return chave;
    }
}
