package com.fenrevio.basementorvalidator.entities;

import com.fenrevio.basementor.constants.enums.validacao.EnumValidacaoTipo;
import com.fenrevio.basementor.model.vo.OpcoesValidacao;
import com.fenrevio.basementor.model.vo.OpcoesValidacaoItem;
import com.fenrevio.basementorservice.service.impl.opcoesvalidacao.ServiceOpcoesValidacaoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

/**
 * Reads how the company configured an optional validation (OpcoesValidacao): each message code
 * may be set to only warn or to validate.
 */
public class ValidCheck {

    public ValidCheck() {
    }

    /**
     * True when the validation options hold an item for the code whose type is the one asked. A
     * code that was never configured gives false, so the optional check stays off.
     */
    public boolean isCheckItem(String codigo, EnumValidacaoTipo tipo) {
        ServiceOpcoesValidacaoImpl service = ConfApplicationContext.getBean(ServiceOpcoesValidacaoImpl.class);
        OpcoesValidacao opcoes = service.getFirst();
        OpcoesValidacaoItem item = service.getItem(opcoes, codigo);
        if (item == null || item.getTipoValidacao() == null || tipo == null) {
            return false;
        }
        return item.getTipoValidacao() == tipo.value;
    }
}
