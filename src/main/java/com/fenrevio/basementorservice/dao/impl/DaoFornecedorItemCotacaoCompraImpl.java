/*
 * Loads supplier rows of purchase quotation items (FornecedorItemCotacaoCompra).
 * getFornecedoresCotacaoCompra serves one supplier. It joins the quotation item, its quotation and
 * the supplier's billing unit, and keeps only open quotations of one company that are in either of
 * two given situations. getFornecedores loads every supplier row of a single quotation by id. Its
 * many associations (fiscal data, billing unit and person, currency quotation, among others) are
 * fetched in the same query, and duplicate roots are collapsed before the list is returned.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFornecedorItemCotacaoCompraImpl extends DaoGenericEntityImpl<FornecedorItemCotacaoCompra, Long> {

    public List<FornecedorItemCotacaoCompra> getFornecedoresCotacaoCompra(Fornecedor fornecedor, SituacaoCotacaoCompra situacaoCotacaoLibPortalForn, SituacaoCotacaoCompra situacaoAvisoFornecedores, Empresa emp) {

        Criteria crit = criteria();
        // All three joins are inner, so rows lacking an item, a quotation or a billing unit are
        // dropped.
        crit.createAlias("itemCotacaoCompra", "item", JoinType.INNER_JOIN);
        crit.createAlias("item.cotacaoCompra", "cot", JoinType.INNER_JOIN);
        crit.createAlias("unidadeFaturamentoFornecedor", "unid", JoinType.INNER_JOIN);

        // The two situations are combined with or, so a quotation in either state qualifies;
        // fechada must equal the NAO value, which leaves closed quotations out, and only
        // quotations of the given company are kept.
        restrictions(crit, eq("unid.fornecedor", fornecedor),
                or(
                        eq("cot.situacaoCotacaoCompra", situacaoCotacaoLibPortalForn),
                        eq("cot.situacaoCotacaoCompra", situacaoAvisoFornecedores)
                ),
                eq("cot.fechada", EnumConstantsMentorSimNao.NAO.value),
                eq("cot.empresa", emp)
        );

        return toList(crit);

    }

    public List<FornecedorItemCotacaoCompra> getFornecedores(Long cotacao) {
        Criteria c = criteria();
        c.createAlias("itemCotacaoCompra", "i");
        // The fiscal-data join is inner, so rows without it are dropped, while its cfop, ICMS-ST
        // state, ST category and ST modality are left outer joins and may come back null.
        c.createAlias("fornecedorItemCotacaoCompraLivroFiscal", "fornLiv");
        c.createAlias("fornLiv.cfop", "cfop", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("fornLiv.unidadeFederativaIcmsSt", "ufIcmsSt", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("fornLiv.categoriaSt", "catSt", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("fornLiv.modalidadeIcmsSt", "modIcmsSt", JoinType.LEFT_OUTER_JOIN);

        // Billing unit, its person, that person's complemento and endereco are inner joins, so
        // every returned row has all four.
        c.createAlias("unidadeFaturamentoFornecedor", "unfat");
        c.createAlias("unfat.pessoa", "pessoa");
        c.createAlias("pessoa.complemento", "complemento");
        c.createAlias("pessoa.endereco", "endereco");

        // Alias c reaches the quotation itself and is the one the id filter below uses.
        c.createAlias("i.cotacaoCompra", "c");

        // The currency quotation and its currency are left outer joins, so rows without a currency
        // quotation stay in the result.
        c.createAlias("cotacaoMoeda", "cotMoeda", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("cotMoeda.moeda", "cotMoedaMoeda", JoinType.LEFT_OUTER_JOIN);

        // FetchMode.JOIN makes Hibernate load each named association in the same SQL instead of
        // lazily later; the list mixes aliases created above, such as fornLiv, catSt and cotMoeda,
        // with properties of the root, such as modeloFiscal and tipoFrete.
        c.setFetchMode("modeloFiscal", FetchMode.JOIN);
        c.setFetchMode("fornLiv", FetchMode.JOIN);
        c.setFetchMode("catSt", FetchMode.JOIN);
        c.setFetchMode("modIcmsSt", FetchMode.JOIN);
        c.setFetchMode("cfop", FetchMode.JOIN);
        c.setFetchMode("ufIcmsSt", FetchMode.JOIN);
        c.setFetchMode("tipoFrete", FetchMode.JOIN);
        c.setFetchMode("planoConta", FetchMode.JOIN);
        c.setFetchMode("condicoesPagamento", FetchMode.JOIN);
        c.setFetchMode("planoContaGerencial", FetchMode.JOIN);
        c.setFetchMode("p", FetchMode.JOIN);
        c.setFetchMode("e", FetchMode.JOIN);
        c.setFetchMode("comp", FetchMode.JOIN);
        c.setFetchMode("unfat", FetchMode.JOIN);
        c.setFetchMode("pessoa", FetchMode.JOIN);
        c.setFetchMode("complemento", FetchMode.JOIN);
        c.setFetchMode("endereco", FetchMode.JOIN);
        c.setFetchMode("marca", FetchMode.JOIN);
        c.setFetchMode("moeda", FetchMode.JOIN);
        c.setFetchMode("cotMoeda", FetchMode.JOIN);
        c.setFetchMode("cotMoedaMoeda", FetchMode.JOIN);
        c.setFetchMode("motivoAquisPref", FetchMode.JOIN);

        c.setFetchMode("leadTimeFornProduto", FetchMode.JOIN);
        c.setFetchMode("itemCotacaoCompra", FetchMode.JOIN);

        c.add(eq("c.identificador", cotacao));
        // The joins can repeat a root row in the SQL result; DISTINCT_ROOT_ENTITY collapses those
        // repeats in memory, so each FornecedorItemCotacaoCompra appears once.
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }

}
