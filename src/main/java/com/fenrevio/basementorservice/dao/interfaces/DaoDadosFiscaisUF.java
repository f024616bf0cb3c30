/*
 * Declares data access for DadosFiscaisUF keyed by Long, adding a single-result lookup for one
 * UnidadeFederativa and Empresa pair.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoDadosFiscaisUF extends DAOGenericEntity<DadosFiscaisUF, Long> {

    DadosFiscaisUF get(UnidadeFederativa uf, Empresa emp);
}
