package com.fenrevio.basementor.constants.enums.paramtribcbsibs;

/**
 * Kind of document a CBS/IBS tax classification is looked up for: the fiscal document models it must be linked
 * to are NF-e/NFC-e, CT-e or NFS-e.
 */
public enum EnumParamTribCbsIbsTipoDoc {

    NOTAS_FISCAIS(0, "Notas fiscais (NF-e e NFC-e)"),
    CTE(1, "Conhecimento de transporte (CT-e)"),
    NOTAS_FISCAIS_SERVICO(2, "Notas fiscais de serviço (NFS-e)");

    public final short value;
    private final String descricao;

    EnumParamTribCbsIbsTipoDoc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
