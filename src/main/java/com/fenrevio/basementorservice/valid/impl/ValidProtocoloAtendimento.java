/*
 * Requires the protocol number, opening record and status of a ProtocoloAtendimento, and also
 * requires the transfer sub-sector and person type when the status type equals either of the two
 * transfer constants.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.constants.enums.protocoloatendimentostatus.EnumConstantsProtAtendStatus;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidProtocoloAtendimento extends ValidGenericImpl<ProtocoloAtendimento> {

    @Override
    public void isValidData(ProtocoloAtendimento prot) {
        validField(prot.getNumeroProtocolo(), "def.text.numero_protocolo");
        validField(prot.getAbertEncCentroAtend(), "def.text.centro_atendimento");
        validField(prot.getProtocoloAtendimentoStatus(), "def.text.status_atendimento");
        // The null guard keeps the comparison off a missing status, but getTipoStatus must be
        // non-null; any other status type skips the transfer fields.
        if (prot.getProtocoloAtendimentoStatus() != null &&
                (prot.getProtocoloAtendimentoStatus().getTipoStatus().shortValue() == EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO_TRANSFERIDO.value ||
                        prot.getProtocoloAtendimentoStatus().getTipoStatus().shortValue() == EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO_TRANSFERIDO.value
                )) {
            validField(prot.getSubSetorUnidadeTransf(), "subSetorUnidadeTransf");
            validField(prot.getTipoPessoaTransf(), "tipoPessoaTransf");
        }
    }
}
