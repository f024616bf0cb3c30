/*
 * Declares SetorEmpresa data access keyed by Long and adds one lookup listing sectors for an
 * Empresa, whose parameter is named unidadeFabril.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoSetorUnidade extends DAOGenericEntity<SetorEmpresa, Long>{

    List<SetorEmpresa> findByEmpresa(Empresa unidadeFabril);

}
