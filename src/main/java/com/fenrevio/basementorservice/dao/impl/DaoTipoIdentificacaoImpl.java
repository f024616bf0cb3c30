/*
 * Spring repository for TipoIdentContAcesso entities, with no queries of its own beyond the
 * inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoIdentificacaoImpl extends DaoGenericEntityImpl<TipoIdentContAcesso, Long> {

    public DaoTipoIdentificacaoImpl() {
    }

}
