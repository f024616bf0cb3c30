/*
 * Requires the description and the status type of a ProtocoloAtendimentoStatus; the type is
 * reported under the same label key that ValidProtocoloAtendimento uses for the status itself.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimentoStatus;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidProtocoloAtendimentoStatus
        extends ValidGenericImpl<ProtocoloAtendimentoStatus> {

    @Override
    public void isValidData(ProtocoloAtendimentoStatus entity) {
        validField(entity.getDescricao(), "def.text.descricao");
        validField(entity.getTipoStatus(), "def.text.status_atendimento");
    }

}
