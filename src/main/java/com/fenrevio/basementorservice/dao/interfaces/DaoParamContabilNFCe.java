/*
 * Contract for the ParamContabilNFCe DAO, with three lookups: by person category and company, the
 * same narrowed by a client classification, and a general one that takes only the company.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ParamContabilNFCe;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoParamContabilNFCe extends DAOGenericEntity<ParamContabilNFCe, Long> {

    ParamContabilNFCe getByCatPessoaEmp(CategoriaPessoa categoriaPessoa, Empresa empresa);

    /**
     * Overload of the two-argument lookup that adds a ClassificacaoClientes as a further
     * criterion.
     */
    ParamContabilNFCe getByCatPessoaEmp(CategoriaPessoa categoriaPessoa, Empresa empresa, ClassificacaoClientes classificacaoCliente);

    ParamContabilNFCe getByEmpGeral(Empresa empresa);

}
