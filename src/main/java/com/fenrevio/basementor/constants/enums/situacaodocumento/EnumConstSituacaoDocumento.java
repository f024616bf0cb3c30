package com.fenrevio.basementor.constants.enums.situacaodocumento;

import java.util.Arrays;
import java.util.List;

/**
 * Situation of a fiscal document, by the SPED COD_SIT code (SituacaoDocumento.codigo): 00 regular, 01 regular
 * extemporaneous, 02 cancelled, 03 cancelled extemporaneous, 04 denied, 05 numbering voided, 06 complementary,
 * 07 complementary extemporaneous, 08 special regime.
 */
public enum EnumConstSituacaoDocumento {

    REGULAR("00", "Documento regular"),
    REGULAR_EXTEMPORANEO("01", "Escrituração extemporânea de documento regular"),
    CANCELADO("02", "Documento cancelado"),
    CANCELADO_EXTEMPORANEO("03", "Escrituração extemporânea de documento cancelado"),
    DENEGADO("04", "NF-e, NFC-e ou CT-e denegado"),
    INUTILIZADO("05", "NF-e, NFC-e ou CT-e com numeração inutilizada"),
    COMPLEMENTAR("06", "Documento fiscal complementar"),
    COMPLEMENTAR_EXTEMPORANEO("07", "Escrituração extemporânea de documento complementar"),
    REGIME_ESPECIAL("08", "Documento fiscal emitido com base em regime especial ou norma específica");

    public final String value;
    private final String descricao;

    EnumConstSituacaoDocumento(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstSituacaoDocumento get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstSituacaoDocumento e : values()) {
            if (e.value.equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }

    /**
     * Cancelled (also extemporaneously) and denied documents, which produce no tax books.
     */
    public boolean isCanceladoDenegado() {
        return this == CANCELADO || this == CANCELADO_EXTEMPORANEO || this == DENEGADO;
    }

    /**
     * Codes of the situations whose documents do not move stock: cancelled, cancelled extemporaneous, denied and
     * voided numbering. Bound as the list of a "not in" query.
     */
    public static List<String> getSituacoesInvalidasStr() {
        return Arrays.asList(CANCELADO.value, CANCELADO_EXTEMPORANEO.value, DENEGADO.value, INUTILIZADO.value);
    }
}
