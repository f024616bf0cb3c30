/*
 * Checked exception whose single constructor takes an EnumParamCtbRequisicao constant and uses its
 * errorCode as the bundle key; it has no cause variant.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * No accounting parametrization matches a requisition.
 */
public class ExceptionParamCtbRequisicao extends ExceptionBase {

    public ExceptionParamCtbRequisicao(EnumParamCtbRequisicao code, Object... details) {
        super(code.errorCode, details);
    }
}
