/*
 * Extends DAOGenericEntity, typed on PeriodoFolhaPagamento and Long, with one lookup returning a
 * List of periods for an Empresa rather than a single result.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoPeriodoFolhaPagamento
        extends DAOGenericEntity<PeriodoFolhaPagamento, Long> {

    List<PeriodoFolhaPagamento> getByEmpresaAtivos(Empresa empresa);

}
