/*
 * Looks up one NFC-e accounting-account parameter row by payment method and company. It reaches
 * the parent parameter and its company, category and classification collections through Hibernate
 * Criteria aliases. The overloads split on the parent's contabilizacaoGeral flag: the two that
 * filter by person category demand 0, and the payment-and-company one demands 1, so a parent
 * flagged 1 is never found by category. Each overload builds its own Criteria and hands it to the
 * inherited toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ParamContabilNFCePlanoConta;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParamContabilNFCePlanoContaImpl extends DaoGenericEntityImpl<ParamContabilNFCePlanoConta, Long> {

    /**
     * The createAlias joins are inner joins, so a parent with no classification entries can never
     * match here, even when category, payment and company agree.
     */
    public ParamContabilNFCePlanoConta getByMeioCatPessoaEmp(MeioPagamento meioPagamento, CategoriaPessoa catPessoa, Empresa empresa, ClassificacaoClientes classificacao) {
        Criteria c = criteria();
        c.createAlias("paramContabilNFCe", "p");
        c.createAlias("p.empresas", "ep");
        c.createAlias("p.categorias", "c");
        c.createAlias("p.classificacoes", "classi");
        c.createAlias("meioPagamento", "m");
        restrictions(c,
                eq("p.contabilizacaoGeral", (short) 0),
                eq("c.categoriaPessoa", catPessoa),
                eq("meioPagamento", meioPagamento),
                eq("classi.classificacaoPessoa", classificacao),
                eq("ep.empresa", empresa));
        return toUnique(c);
    }

    public ParamContabilNFCePlanoConta getByMeioCatPessoaEmp(MeioPagamento meioPagamento, CategoriaPessoa catPessoa, Empresa empresa) {
        Criteria c = criteria();
        c.createAlias("paramContabilNFCe", "p");
        c.createAlias("p.empresas", "ep");
        c.createAlias("p.categorias", "c");
        c.createAlias("meioPagamento", "m");
        restrictions(c,
                eq("p.contabilizacaoGeral", (short) 0),
                eq("c.categoriaPessoa", catPessoa),
                eq("meioPagamento", meioPagamento),
                eq("ep.empresa", empresa));
        return toUnique(c);
    }

    /**
     * No category alias is created here, so a row matches whatever categories its parent lists, or
     * none at all.
     */
    public ParamContabilNFCePlanoConta getByMeioCatPessoaEmp(MeioPagamento meioPagamento, Empresa empresa) {
        Criteria c = criteria();
        c.createAlias("paramContabilNFCe", "p");
        c.createAlias("p.empresas", "ep");
        restrictions(c,
                eq("p.contabilizacaoGeral", (short) 1),
                eq("meioPagamento", meioPagamento),
                eq("ep.empresa", empresa));
        return toUnique(c);
    }

}
