/*
 * Declares data access for CotacaoCompra keyed by Long, adding one filtered list query.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoCotacaoCompra extends DAOGenericEntity<CotacaoCompra, Long> {

    /**
     * Filters by a yes/no enum, a date range from dataInicial to dataFinal, a
     * SituacaoCotacaoCompra and an Empresa; all five are object types, so each can be passed as
     * null.
     */
    List<CotacaoCompra> get(EnumConstantsMentorSimNao constantsSimNao, Date dataInicial, Date dataFinal,
            SituacaoCotacaoCompra stCotacao, Empresa empresa);
}
