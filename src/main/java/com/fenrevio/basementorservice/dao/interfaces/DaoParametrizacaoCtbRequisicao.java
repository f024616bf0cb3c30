/*
 * Data access contract for ParametrizacaoCtbRequisicao, adding one lookup by company group,
 * product and requisition nature.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoParametrizacaoCtbRequisicao extends DAOGenericEntity<ParametrizacaoCtbRequisicao, Long> {

    /**
     * The parameters are entity objects despite their id prefixes, and the first one is a
     * GrupoEmpresa.
     */
    ParametrizacaoCtbRequisicao get(GrupoEmpresa idEmpresa, Produto idProduto, NaturezaRequisicao idNaturezaRequisicao);
}
