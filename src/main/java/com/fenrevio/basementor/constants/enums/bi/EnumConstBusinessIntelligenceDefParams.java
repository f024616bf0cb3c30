/*
 * Lists the names of the six parameters that describe the logged-in company, its group and person,
 * and the logged-in user, user group and person; getValue returns the name used as the parameter
 * key.
 */
package com.fenrevio.basementor.constants.enums.bi;

/**
 * Default parameters put in every BI's parameter map; the value is the parameter name.
 */
public enum EnumConstBusinessIntelligenceDefParams {

    CONSTANTE_EMPRESA_LOGADA("CONSTANTE_EMPRESA_LOGADA", "Empresa logada"),
    CONSTANTE_GRUPO_EMPRESA_LOGADA("CONSTANTE_GRUPO_EMPRESA_LOGADA", "Grupo da empresa logada"),
    CONSTANTE_PESSOA_EMPRESA_LOGADA("CONSTANTE_PESSOA_EMPRESA_LOGADA", "Pessoa da empresa logada"),
    CONSTANTE_GRUPO_USUARIOS_LOGADO("CONSTANTE_GRUPO_USUARIOS_LOGADO", "Grupo de usuários logado"),
    CONSTANTE_USUARIO("CONSTANTE_USUARIO", "Usuário logado"),
    CONSTANTE_PESSOA_USUARIO_LOGADA("CONSTANTE_PESSOA_USUARIO_LOGADA", "Pessoa do usuário logado");

    /**
     * Spelled the same as name() for every constant, but held as its own string, so renaming a
     * constant does not change the key.
     */
    public final String value;
    private final String descricao;

    EnumConstBusinessIntelligenceDefParams(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }
}
