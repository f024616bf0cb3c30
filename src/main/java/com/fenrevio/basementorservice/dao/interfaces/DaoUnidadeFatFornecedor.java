/*
 * Declares data access for UnidadeFatFornecedor entities keyed by Long, with a lookup that returns
 * one UnidadeFatFornecedor for a cnpjCPF String.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoUnidadeFatFornecedor extends DAOGenericEntity<UnidadeFatFornecedor, Long> {


    UnidadeFatFornecedor getFirstByCnpjCPF(String cnpjCPF);


}
