/*
 * Reads NFC-e accounting parameter rows (ParamContabilNFCe) by company. It offers three lookups:
 * every row linked to a company, the general row with contabilizacaoGeral = 1, or a non-general
 * row (flag 0) matched by person category and optionally by client classification. The list lookup
 * uses HQL, and the single-row lookups build Hibernate Criteria through the inherited criteria,
 * restrictions, eq and toUnique helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ParamContabilNFCe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParamContabilNFCeImpl extends DaoGenericEntityImpl<ParamContabilNFCe, Long> {

    public List<ParamContabilNFCe> getForEmpresa(Empresa empresa) {
        // distinct collapses repeats produced by the join when a row is linked to the same company
        // more than once.
        String query = "select distinct p "
                + " from ParamContabilNFCe p "
                + " inner join p.empresas e "
                + " where e.empresa = :empresa";
        Query q = query(query);
        // setEntity binds the Empresa entity itself, so the comparison is against the linked
        // entity rather than an id column.
        q.setEntity("empresa", empresa);
        return q.list();
    }

    public ParamContabilNFCe getByEmpGeral(Empresa emp) {
        Criteria c = criteria();
        // createAlias performs an inner join, so rows with no linked company never match.
        c.createAlias("empresas", "ep");
        restrictions(c,
                eq("contabilizacaoGeral", (short) 1),
                eq("ep.empresa", emp)
        );
        return toUnique(c);
    }

    public ParamContabilNFCe getByCatPessoaEmp(CategoriaPessoa cat, Empresa emp) {
        Criteria c = criteria();
        c.createAlias("empresas", "ep");
        c.createAlias("categorias", "c");
        // Flag 0 keeps general rows out of this lookup; those are reached through getByEmpGeral.
        restrictions(c,
                eq("contabilizacaoGeral", (short) 0),
                eq("c.categoriaPessoa", cat),
                eq("ep.empresa", emp)
        );
        return toUnique(c);
    }

    public ParamContabilNFCe getByCatPessoaEmp(CategoriaPessoa cat, Empresa emp, ClassificacaoClientes classificacao) {
        Criteria c = criteria();
        c.createAlias("empresas", "ep");
        c.createAlias("categorias", "c");
        // A third inner join requires the row to be linked to the given classification as well as
        // the category and company.
        c.createAlias("classificacoes", "cl");
        restrictions(c,
                eq("contabilizacaoGeral", (short) 0),
                eq("c.categoriaPessoa", cat),
                eq("cl.classificacaoPessoa", classificacao),
                eq("ep.empresa", emp)
        );
        return toUnique(c);
    }

}
