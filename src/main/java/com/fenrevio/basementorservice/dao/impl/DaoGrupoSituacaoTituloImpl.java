/*
 * Spring repository bean typed to GrupoSituacaoTitulo with Long keys; it inherits everything from
 * DaoGenericEntityImpl and declares no queries of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoSituacaoTitulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoSituacaoTituloImpl extends DaoGenericEntityImpl<GrupoSituacaoTitulo, Long> {

    public DaoGrupoSituacaoTituloImpl() {
    }

}
