/*
 * Declares queries that select ModeloFiscal records by product, person category, state, operation
 * nature, three Short type codes and company. There is also a narrower query that filters only by
 * product and state.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoModeloFiscal extends DAOGenericEntity<ModeloFiscal, Long> {

    /**
     * Takes the same eight filters as the list query below, but declares a single ModeloFiscal as
     * its result instead of a List.
     */
    ModeloFiscal getFirst(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short tipoModeloFiscal, Short tipoIncidencia, Short tipoSituacao, Empresa empresa);

    List<ModeloFiscal> get(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short tipoModeloFiscal, Short tipoIncidencia, Short tipoSituacao, Empresa empresa);

    /**
     * Narrower list query that filters only by product and state, with none of the type codes,
     * nature or company.
     */
    List<ModeloFiscal> get(Produto produto, UnidadeFederativa unidadeFederativa);

}
