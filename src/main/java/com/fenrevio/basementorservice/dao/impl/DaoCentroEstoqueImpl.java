/*
 * Looks up stock centres by company, partner, name, sync code or product location, most of them
 * limited to active records flagged with the yes value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstPadraoOutros;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCentroEstoqueImpl extends DaoGenericEntityImpl<CentroEstoque, Long> {

    /**
     * The type constant marks the company's default stock centre as opposed to other kinds; only
     * an active one is returned.
     */
    public CentroEstoque findCentroEstoquePadraoEmp(Empresa empresa) {
        Criteria crit = criteria();
        crit.add(Restrictions.eq("empresa", empresa));
        crit.add(Restrictions.eq("tipoCentroEstoque", EnumConstCentroEstPadraoOutros.TIPO_CENTRO_ESTOQUE_PADRAO.getValue()));
        crit.add(Restrictions.eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        return toUnique(crit);
    }

    /**
     * Navigates from a location item through colour grade and product grade to the product.
     * Several locations may match, so the result is capped at one row to keep uniqueResult from
     * throwing; with no ordering, which centre comes back among several is not defined.
     */
    public CentroEstoque findCentroEstoquePorLocalizacaoProdutos(Empresa empresa, Produto produto) {
        Query q = query("select c.prodLocCentroEstoque.centroEstoque FROM ProdLocCentroEstoqueItem c WHERE c.gradeCor.produtoGrade.produto = :produto  and c.prodLocCentroEstoque.centroEstoque.empresa = :empresa");
        q.setEntity("produto", produto);
        q.setEntity("empresa", empresa);
        q.setMaxResults(1);
        return (CentroEstoque) q.uniqueResult();
    }

    public CentroEstoque getPorEmpresaParceiro(Empresa empresa, Pessoa parceiro) {
        Criteria crit = criteria();
        crit.add(Restrictions.eq("empresa", empresa));
        crit.add(Restrictions.eq("parceiro", parceiro));
        crit.add(Restrictions.eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        return toUnique(crit);
    }

    /**
     * No active filter applies here, unlike the other single-centre lookups.
     */
    public CentroEstoque getByCodigoSincronizacao(String codigoSincronizacao) {
        return toUnique(restrictions(eq("codigoSincronizacao", codigoSincronizacao)));
    }

    /**
     * Matches the description exactly, among active centres only.
     */
    public CentroEstoque getCentroEstoqueNome(String centroEstoque) {
        Criteria crit = criteria();
        crit.add(Restrictions.eq("descricao", centroEstoque));
        crit.add(Restrictions.eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        return toUnique(crit);
    }

    /**
     * Lists every active centre of the company.
     */
    public List<CentroEstoque> getCentrosEstoqueEmpresa(Empresa logedEmpresa) {
        return toList(restrictions(
                eq("empresa", logedEmpresa),
                eq("ativo", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))));
    }
}
