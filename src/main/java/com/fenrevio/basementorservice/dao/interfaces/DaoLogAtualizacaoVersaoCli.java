/*
 * LogAtualizacaoVersaoCli data access keyed by Long, adding a void insert that takes a
 * TEMPAtualizacaoSistema input object instead of the entity itself.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LogAtualizacaoVersaoCli;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;
import com.fenrevio.touchvomodel.webservices.touch.input.TEMPAtualizacaoSistema;

public interface DaoLogAtualizacaoVersaoCli extends DAOGenericEntity<LogAtualizacaoVersaoCli, Long> {

    public void inserirLogAtualizacaoSistema(TEMPAtualizacaoSistema atualizacao);

}
