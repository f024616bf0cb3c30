package com.fenrevio.basementor.constants.enums.tipofrete;

/**
 * Who pays the freight of an invoice (TipoFrete.fretePorConta, NF-e modFrete): 0 sender (CIF), 1 recipient (FOB),
 * 2 third parties, 3 own transport of the sender, 4 own transport of the recipient, 9 no transport.
 */
public enum EnumConstTipoFrete {

    FRETE_POR_CONTA_REMETENTE_CIF(0, "Contratação do frete por conta do remetente (CIF)"),
    FRETE_POR_CONTA_DESTINATARIO_FOB(1, "Contratação do frete por conta do destinatário (FOB)"),
    FRETE_POR_CONTA_TERCEIROS(2, "Contratação do frete por conta de terceiros"),
    TRANSPORTE_PROPRIO_REMETENTE(3, "Transporte próprio por conta do remetente"),
    TRANSPORTE_PROPRIO_DESTINATARIO(4, "Transporte próprio por conta do destinatário"),
    SEM_OCORRENCIA_TRANSPORTE(9, "Sem ocorrência de transporte");

    public final short value;
    private final String descricao;

    EnumConstTipoFrete(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoFrete get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoFrete e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
