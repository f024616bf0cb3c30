/*
 * Fornecedor data access keyed by Long; the CNPJ/CPF lookup returns a List, so several records can
 * match.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoFornecedor extends DAOGenericEntity<Fornecedor, Long> {

    public List<Fornecedor> getByCNPJCPF(String cnpjCPF);

}
