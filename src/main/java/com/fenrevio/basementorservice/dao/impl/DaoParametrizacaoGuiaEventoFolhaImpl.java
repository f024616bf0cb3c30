/*
 * Lists ParametrizacaoGuiaEventoFolha rows whose itemEventoGuia points to a tipoCalculo with the
 * given identificador, returning an empty list when none match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoGuiaEventoFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoGuiaEventoFolhaImpl extends DaoGenericEntityImpl<ParametrizacaoGuiaEventoFolha, Long> {

    public List<ParametrizacaoGuiaEventoFolha> getParamPorEvento(Long idEvento) {
        // The id is bound as a named parameter and matched against tipoCalculo, not against an
        // event entity.
        return query("SELECT p FROM ParametrizacaoGuiaEventoFolha p INNER JOIN p.itemEventoGuia i INNER JOIN i.tipoCalculo t WHERE t.identificador = :idEvento")
                .setParameter("idEvento", idEvento)
                .list();
    }
}
