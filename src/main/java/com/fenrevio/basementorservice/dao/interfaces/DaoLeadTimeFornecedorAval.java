/*
 * LeadTimeFornecedorAval data access keyed by Long; both added queries work per
 * UnidadeFatFornecedor, one listing its records and one returning a Double eficiencia value.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LeadTimeFornecedorAval;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoLeadTimeFornecedorAval extends DAOGenericEntity<LeadTimeFornecedorAval, Long> {

    public List<LeadTimeFornecedorAval> getAll(UnidadeFatFornecedor unidadeFatFornecedor);

    public Double getEficiencia(UnidadeFatFornecedor unidadeFatFornecedor);
}
