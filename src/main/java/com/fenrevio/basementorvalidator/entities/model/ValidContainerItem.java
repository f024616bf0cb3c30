package com.fenrevio.basementorvalidator.entities.model;

import com.fenrevio.basementorvalidator.entities.ValidMessages;

import lombok.Getter;

/**
 * One finding of a validator: its code, its text and the record it refers to.
 */
@Getter
public class ValidContainerItem {

    private final ValidMessages.Code codigo;
    private final String descricao;
    /**
     * The record the message is about (the validated entity, or one of its children); may be
     * null.
     */
    private final Object origem;

    public ValidContainerItem(ValidMessages.Code codigo, String descricao, Object origem) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.origem = origem;
    }
}
