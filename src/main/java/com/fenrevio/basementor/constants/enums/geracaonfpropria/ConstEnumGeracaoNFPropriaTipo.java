package com.fenrevio.basementor.constants.enums.geracaonfpropria;


public enum ConstEnumGeracaoNFPropriaTipo {

    NF_BAIXA_PAG_JUROS_MULTA(0, "Nf baixa pag juros multa"),
    NF_BAIXA_REC_JUROS_MULTA(1, "Nf baixa rec juros multa");

    public final short value;
    private final String descricao;

    ConstEnumGeracaoNFPropriaTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static ConstEnumGeracaoNFPropriaTipo get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
