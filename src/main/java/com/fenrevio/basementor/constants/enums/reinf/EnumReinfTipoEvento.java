/*
 * Lists the pre-event kinds, with codes held as short and handed out as text.
 */
package com.fenrevio.basementor.constants.enums.reinf;

/**
 * Kind of an EFD-Reinf pre-event (ReinfPreEvento.tipoEvento): inclusion, alteration or exclusion.
 */
public enum EnumReinfTipoEvento {

    TIPO_EVENTO_INCLUSAO(0, "Inclusão"),
    TIPO_EVENTO_ALTERACAO(1, "Alteração"),
    TIPO_EVENTO_EXLUSAO(2, "Exclusão");

    public final short value;
    private final String descricao;

    EnumReinfTipoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the code as decimal text, so TIPO_EVENTO_ALTERACAO gives "1" and TIPO_EVENTO_EXLUSAO
     * gives "2".
     */
    public String getValue() {
        return String.valueOf(value);
    }

    public String getEnumDesc() {
        return descricao;
    }
}
