/*
 * Maps the international transport route of an import to its string code and back. getCodigo gives
 * the code, and valueOfCodigo does a linear scan that returns null for null or unmatched input.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * International transport route of an import declaration (tpViaTransp).
 */
public enum ConstNFeViaTransporteInternacional {

    MARITIMA("1", "Marítima"),
    FLUVIAL("2", "Fluvial"),
    LACUSTRE("3", "Lacustre"),
    AEREA("4", "Aérea"),
    POSTAL("5", "Postal"),
    FERROVIARIA("6", "Ferroviária"),
    RODOVIARIA("7", "Rodoviária"),
    CONDUTO_REDE_TRANSMISSAO("8", "Conduto/rede de transmissão"),
    MEIOS_PROPRIOS("9", "Meios próprios"),
    /**
     * From here on the codes have two digits while the earlier ones have one, and none is
     * zero-padded, so "10" matches ENTRADA_SAIDA but "01" matches nothing.
     */
    ENTRADA_SAIDA("10", "Entrada/saída ficta"),
    COURIER("11", "Courier"),
    EM_MAOS("12", "Em mãos"),
    POR_REBOQUE("13", "Por reboque");

    public final String value;
    private final String descricao;

    ConstNFeViaTransporteInternacional(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeViaTransporteInternacional valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeViaTransporteInternacional e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
