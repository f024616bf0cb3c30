package com.fenrevio.basementorexceptions.exceptions.impl.contratolocacao;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A rental contract (contrato de locacao) failed validation.
 */
public class ExceptionValidacaoContratoLocacao extends ExceptionBase {

    public ExceptionValidacaoContratoLocacao(EnumExceptValidacaoContratoLocacao code, Object... details) {
        super(code.errorCode, details);
    }
}
