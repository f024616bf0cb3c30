/*
 * Looks up ProtocoloAtendimentoStatus rows by their tipoStatus code, either for one given code or
 * for the four codes that end an attendance.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.protocoloatendimentostatus.EnumConstantsProtAtendStatus;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimentoStatus;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProtocoloAtendimentoStatusImpl extends DaoGenericEntityImpl<ProtocoloAtendimentoStatus, Long> {

    public List<ProtocoloAtendimentoStatus> getStatusValEncerrarAtend() {
        Criteria crit = criteria();
        // These four codes (cancelled, cancelled-transferred, closed, closed-transferred) are the
        // same set the ProtocoloAtendimento average queries treat as finished. A new closing
        // status would have to be added in both places to keep them consistent.
        crit.add(Restrictions.or(
                Restrictions.eq("tipoStatus", EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO.getValue()),
                Restrictions.eq("tipoStatus", EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO_TRANSFERIDO.getValue()),
                Restrictions.eq("tipoStatus", EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO.getValue()),
                Restrictions.eq("tipoStatus", EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO_TRANSFERIDO.getValue())
        ));
        return toList(crit);
    }

    /**
     * The short parameter matches the type used for tipoStatus in the other filters; a code with
     * no status rows matches nothing.
     */
    public List<ProtocoloAtendimentoStatus> getStatusByTipo(short tipoStatus) {
        Criteria crit = criteria();
        crit.add(Restrictions.eq("tipoStatus", tipoStatus));
        return toList(crit);
    }
}
