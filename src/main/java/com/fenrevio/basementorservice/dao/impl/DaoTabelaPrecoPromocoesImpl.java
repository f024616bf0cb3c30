/*
 * Looks up promotional prices: TabelaPrecoPromocoesProd rows and their quantity tiers whose
 * promotion is valid on a date and enabled for a company. Each query joins the row to its
 * promotion and to the promotion's company links. It requires the promotion row and the company
 * link to be active, and checks dataInicial and dataFinal with an inclusive between. Single
 * lookups sort by promotion id descending before taking the unique result, while the list query
 * pages products instead.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoes;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProdQtd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoPromocoesImpl extends DaoGenericEntityImpl<TabelaPrecoPromocoes, java.lang.Long> {

    /**
     * Promotion row of the product for the company on the date, from a promotion of any base
     * table.
     */
    public TabelaPrecoPromocoesProd getTabelaPrecosPromo(Produto produto, Date dataEmissao, Empresa empresa) {
        AuxCriteriaBuilder<TabelaPrecoPromocoesProd> builder = queryBuilder(TabelaPrecoPromocoesProd.class);
        Join jTabPromo = builder.join("tabelaPrecoPromocoes");
        Join jTabPromoEmps = builder.join(jTabPromo, "empresas");

        builder.equal("produto", produto);
        builder.equal("ativo", (short) 1);
        builder.between(jTabPromo, "dataInicial", "dataFinal", dataEmissao);
        builder.equal(jTabPromoEmps, "empresa", empresa);
        builder.equal(jTabPromoEmps, "ativo", (short) 1);
        builder.orderDesc(jTabPromo, "identificador");
        return builder.getUniqueResult();
    }

    /**
     * Same lookup as above, limited to promotions tied to the given base price table.
     */
    public TabelaPrecoPromocoesProd getTabelaPrecosPromoTabBase(Produto produto, Date dataEmissao, Empresa empresa, TabelaPrecoBase tabela) {
        AuxCriteriaBuilder<TabelaPrecoPromocoesProd> builder = queryBuilder(TabelaPrecoPromocoesProd.class);
        Join jTabPromo = builder.join("tabelaPrecoPromocoes");
        Join jTabPromoEmps = builder.join(jTabPromo, "empresas");

        builder.equal("produto", produto);
        builder.equal("ativo", (short) 1);
        builder.between(jTabPromo, "dataInicial", "dataFinal", dataEmissao);
        builder.equal(jTabPromo, "tabelaPreco", tabela);
        builder.equal(jTabPromoEmps, "empresa", empresa);
        builder.equal(jTabPromoEmps, "ativo", (short) 1);
        builder.orderDesc(jTabPromo, "identificador");
        return builder.getUniqueResult();
    }

    /**
     * Quantity-tier lookup: a tier matches when quantidadeInicial <= quantidade <=
     * quantidadeFinal, so 5 units match a 1 to 10 tier and also a 5 to 5 tier. Only promotion rows
     * with a positive valorVenda count.
     */
    public TabelaPrecoPromocoesProdQtd getTabelaPrecosPromo(Produto produto, Empresa empresa, Date dataEmissao, Double quantidade) {
        AuxCriteriaBuilder<TabelaPrecoPromocoesProdQtd> builder = queryBuilder(TabelaPrecoPromocoesProdQtd.class);
        Join jTabPromoProd = builder.join("tabelaPrecoPromocoesProd");
        Join jTabPromo = builder.join(jTabPromoProd, "tabelaPrecoPromocoes");
        Join jTabPromoEmps = builder.join(jTabPromo, "empresas");

        builder.equal(jTabPromoProd, "produto", produto);
        builder.equal(jTabPromoProd, "ativo", (short) 1);
        builder.between(jTabPromo, "dataInicial", "dataFinal", dataEmissao);
        builder.gt(jTabPromoProd, "valorVenda", 0d);
        builder.le("quantidadeInicial", quantidade);
        builder.ge("quantidadeFinal", quantidade);
        builder.equal(jTabPromoEmps, "empresa", empresa);
        builder.equal(jTabPromoEmps, "ativo", (short) 1);
        builder.orderDesc(jTabPromo, "identificador");
        return builder.getUniqueResult();
    }

    /**
     * Pages the products on promotion for the company on the date, sorted by name; a product in
     * two valid promotions is listed once per row.
     */
    public List<Produto> getTabelaPrecosPromo(Empresa empresa, Date dataEmissao, Pageable pageable) {
        AuxCriteriaBuilder builder = queryBuilder(TabelaPrecoPromocoesProd.class);
        Join jTabProduto = builder.join("produto");
        Join jTabPromo = builder.join("tabelaPrecoPromocoes");
        Join jTabPromoEmps = builder.join(jTabPromo, "empresas");

        builder.equal("ativo", (short) 1);
        builder.between(jTabPromo, "dataInicial", "dataFinal", dataEmissao);
        builder.equal(jTabPromoEmps, "empresa", empresa);
        builder.equal(jTabPromoEmps, "ativo", (short) 1);
        builder.orderAsc(jTabProduto, "nome");
        builder.select("produto");
        builder.setMaxResults(pageable.getPageSize());
        // Page numbers start at zero: page 3 of size 10 starts at row 30.
        builder.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
        return builder.getResult();
    }
}
