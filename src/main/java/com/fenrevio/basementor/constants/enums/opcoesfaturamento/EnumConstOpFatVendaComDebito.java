package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFatVendaComDebito {

    NAO_PERMITIR_VENDA_DEB(0, "Nao permitir venda deb"),
    NAO_PERMITIR_VENDA_DEB_BLOQ_PED(1, "Nao permitir venda deb bloq ped"),
    PERMITIR_VENDA_NAO_AVISAR(2, "Permitir venda nao avisar"),
    PERMITIR_VENDA_SO_AVISAR(3, "Permitir venda so avisar");

    public final short value;
    private final String descricao;

    EnumConstOpFatVendaComDebito(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
