/*
 * InfAdicionalProduto data access keyed by Long; both added queries take an idProduto and return
 * TempVOChaveValor lists rather than InfAdicionalProduto entities.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.impl.TempVOChaveValor;
import com.fenrevio.basementor.model.vo.InfAdicionalProduto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoInfAdicionalProduto extends DAOGenericEntity<InfAdicionalProduto, Long> {

    public List<TempVOChaveValor> getInfoResumidaProduto(Long idProduto);

    public List<TempVOChaveValor> getImagensProduto(Long idProduto);

}
