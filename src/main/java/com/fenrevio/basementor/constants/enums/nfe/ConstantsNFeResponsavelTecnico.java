package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Data of the technical responsible (responsável técnico, group infRespTec) sent in the NF-e of the system.
 */
public enum ConstantsNFeResponsavelTecnico {

    CNPJ("11222333000181", "CNPJ do responsável técnico"),
    CONTATO("Suporte Fiscal", "Nome da pessoa de contato"),
    EMAIL("nfe@fenrevio.com.br", "E-mail da pessoa de contato"),
    TELEFONE("4733334444", "Telefone da pessoa de contato");

    public final String value;
    private final String descricao;

    ConstantsNFeResponsavelTecnico(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValor() {
        return value;
    }
}
