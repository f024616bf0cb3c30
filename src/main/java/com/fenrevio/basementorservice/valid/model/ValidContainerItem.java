package com.fenrevio.basementorservice.valid.model;

import lombok.Getter;

/**
 * One failed check of a validator: the container it belongs to, the message code and its text,
 * the position of the validated item (ValidGenericImpl's currentPos) and the value, or the two
 * dates of a range, that failed.
 */
@Getter
public class ValidContainerItem {

    private final ValidContainer container;
    private final String codigo;
    private final String descricao;
    private final int posicao;
    private final Object valor;
    private final Object valorFinal;

    public ValidContainerItem(ValidContainer container, String codigo, String descricao, int posicao, Object valor) {
        this(container, codigo, descricao, posicao, valor, null);
    }

    public ValidContainerItem(ValidContainer container, String codigo, String descricao, int posicao, Object valor, Object valorFinal) {
        this.container = container;
        this.codigo = codigo;
        this.descricao = descricao;
        this.posicao = posicao;
        this.valor = valor;
        this.valorFinal = valorFinal;
    }
}
