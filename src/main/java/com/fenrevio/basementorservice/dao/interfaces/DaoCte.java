/*
 * Declares data access for Cte keyed by Long, with a bounded list query and two single-result
 * lookups, each scoped to an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoCte extends DAOGenericEntity<Cte, Long> {

    /**
     * limite is a primitive int, so it can never be null.
     */
    List<Cte> getCtesParaEnviarStratum(int limite);

    Cte pesquisarCteNumeroSerieEmpresa(String codSerie, Long numeroCte, Empresa empresa);

    Cte pesquisarCteChaveAcessoEmpresa(String chaveAcesso, Empresa empresa);
}
