/*
 * Lists the status codes of a person relationship, held as short and handed out as text by
 * getValue.
 */
package com.fenrevio.basementor.constants.enums.relpessoacontato;

/**
 * Status of a person relationship/service (RelPessoaContato.status), given as text.
 */
public enum EnumConstRelPessoaContStatus {

    /**
     * Codes 0 and 3 are open states and codes 1 and 2 are closed ones, so a check for open or
     * closed must cover both codes of its pair.
     */
    ABERTO_ATEND_TOUCH(0, "Aberto"),
    FECHADO_DEFINITIVAMENTE(1, "Fechado definitivamente"),
    FECHADO_AGUARDANDO_NOTA(2, "Fechado, aguardando avaliação"),
    ABERTO_ATEND_TOUCH_TICKET(3, "Aberto por ticket");

    public final short value;
    private final String descricao;

    EnumConstRelPessoaContStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Converts the short to decimal text, so FECHADO_AGUARDANDO_NOTA gives "2".
     */
    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
