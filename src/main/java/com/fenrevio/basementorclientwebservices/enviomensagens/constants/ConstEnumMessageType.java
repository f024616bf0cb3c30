/*
 * Lists the content types a message can have, each with a short code and a label; plain text is
 * the only one.
 */
package com.fenrevio.basementorclientwebservices.enviomensagens.constants;


public enum ConstEnumMessageType {

    TEXT(0, "Text");

    public final short value;
    private final String descricao;

    ConstEnumMessageType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
