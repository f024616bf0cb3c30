/*
 * Data access contract for ParametrizacaoCtbModFiscal, adding one lookup by four related entities.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoParametrizacaoCtbModFiscal extends DAOGenericEntity<ParametrizacaoCtbModFiscal, Long> {

    /**
     * Despite their id prefixes, the parameters are entity objects, and the first one is a
     * GrupoEmpresa, not an Empresa.
     */
    ParametrizacaoCtbModFiscal get(GrupoEmpresa idEmpresa, NaturezaOperacao idNaturezaOperacao, SubEspecie idSubEspecie, ModeloFiscal idModeloFiscal);
}
