/*
 * Reads and bulk-updates the rows that tie a product to a base price table, each with a sale
 * value, an active flag and timestamps. Lookups use three styles from the inherited base class:
 * HQL strings through query(), Hibernate Criteria through criteria(), and the AuxCriteriaBuilder
 * from queryBuilder(). The sync queries pick rows changed at or after a given instant. The two
 * forcar methods stamp dataAtualizacao with the current time, so those rows come back in the next
 * sync. Most flag filters compare against the short 1 used as yes.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoBaseProdutoImpl extends DaoGenericEntityImpl<TabelaPrecoBaseProduto, java.lang.Long> {

    public Map<String, Object> getDadosPrecoProdEngProd(Long idProduto, Date dataConsulta) {
        // Finds the sale value and currency id of the product in an internal-use base table valid
        // on the given date, keeping only active product rows; the between is inclusive at both
        // ends.
        Query q = query(" select tp.valorVenda as VALOR_VENDA,m.identificador as ID_MOEDA from TabelaPrecoBase t "
            + "inner join t.produtos tp "
            + "inner join tp.produto p "
            + "inner join t.moeda m "
            + "where p.identificador =:idProduto "
            + "and :dataConsulta between t.dataInicial and t.dataFinal "
            + "and tp.ativo=:sim "
            + "and t.tabelaUsoInterno=:sim");
        q.setLong("idProduto", idProduto);
        // setDate binds dataConsulta as a date-only value, unlike the setTimestamp calls used by
        // the sync queries.
        q.setDate("dataConsulta", dataConsulta);
        q.setShort("sim", (short) 1);
        // Each row becomes a map keyed by the aliases VALOR_VENDA and ID_MOEDA.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Capping at one row lets uniqueResult return a single match, with no order by to choose
        // it, instead of failing when several tables overlap; with no match the result is null.
        q.setMaxResults(1);
        return (Map<String, Object>) q.uniqueResult();
    }

    public TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecoBase tabBase, Produto produto) {
        // Matches by table and product whatever the active flag.
        return toUnique(restrictions(criteria(), eq("tabelaPrecoBase", tabBase), eq("produto", produto)));
    }

    public TabelaPrecoBaseProduto getTabelaPrecoBaseProdAtivo(TabelaPrecoBase tabBase, Produto produto) {
        return toUnique(restrictions(criteria(), eq("tabelaPrecoBase", tabBase), eq("produto", produto), eq("ativo", (short) 1)));
    }

    /**
     * Falls back one level only: if the table has no active row for the product, the linked table
     * is tried, but that table's own link is not followed. tabBase is dereferenced in that case,
     * so it must not be null.
     */
    public TabelaPrecoBaseProduto getTabelaPrecoBaseProdTabVinc(TabelaPrecoBase tabBase, Produto produto) {
        TabelaPrecoBaseProduto tab = getTabelaPrecoBaseProdAtivo(tabBase, produto);
        if (tab == null && tabBase.getTabelaPrecoVinculada() != null) {
            tab = getTabelaPrecoBaseProdAtivo(tabBase.getTabelaPrecoVinculada(), produto);
        }
        return tab;
    }

    public List<Produto> getProdutosCriadosAltVincTab(Date lastSinc, Long idTabPrecos) {
        // Selects the products of the table with this id whose price row, product or any grade
        // changed at or after lastSinc. Because gradesProduto is an inner join, products without
        // grades are left out, and a product can come back once per matching grade row.
        String query = "select p from TabelaPrecoBaseProduto tp "
            + "inner join tp.produto p inner join p.gradesProduto pg inner join tp.tabelaPrecoBase t where t.identificador = :idTab "
            + "and (tp.dataAtualizacao >= :data or p.dataAtualizacao >= :data or pg.dataAtualizacao >= :data)";

        Query q = query(query);
        q.setLong("idTab", idTabPrecos);
        q.setTimestamp("data", lastSinc);
        return q.list();
    }

    public List<TabelaPrecoBaseProduto> getTabPrecoProdSimPrecosIguais(Produto produto, TabelaPrecoBase tabelaPrecoBase) {
        // Returns this table's rows for each product that shares a similar-products group with the
        // given product, counting only groups flagged precosMargensIguais. The given product is in
        // such a group itself, so its own row is included when present. distinct drops repeats
        // when a product sits in several such groups.
        String query =
            "select distinct tp from TabelaPrecoBaseProduto tp inner join tp.tabelaPrecoBase t where t = :tabela and "
                + "exists ( "
                + "    select ps from ProdutosSimilares ps "
                + "    inner join ps.produtosSimilaresItens p "
                + "    inner join p.produto pr "
                + "    where tp.produto= p.produto "
                + "    and ps.precosMargensIguais=:sim "
                + "    and  exists( "
                + "        select ps1 from ProdutosSimilares ps1 "
                + "        inner join ps1.produtosSimilaresItens p1 "
                + "        where ps1=ps and p1.produto=:produto)"
                + ")";
        Query q = query(query);
        q.setShort("sim", (short) 1);
        q.setEntity("tabela", tabelaPrecoBase);
        q.setEntity("produto", produto);

        return q.list();
    }

    public List<TabelaPrecoBaseProduto> getTabPrecoBaseProdsAtivos(Produto produto) {
        // Spans all base tables, unlike the per-table lookups above.
        return toList(restrictions(eq("produto", produto), eq("ativo", (short) 1)));
    }

    public List<TabelaPrecoBaseProduto> getProdutosCriadosAltVincTab(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, Integer maxRegs) {
        // Paged sync by product: the inner join on infoEcommerce leaves out products without
        // e-commerce info, and a price row counts here by its dataCriacao, not its
        // dataAtualizacao. Ordering by product id keeps pages stable between calls.
        String query = "select tp from TabelaPrecoBaseProduto tp inner join tp.tabelaPrecoBase t inner join tp.produto prod inner join prod.infoEcommerce eco where t = :tabela "
            + "and (prod.dataAtualizacao >= :data or tp.dataCriacao >=:data or eco.dataAtualizacao>=:data) order by prod.identificador";

        Query q = query(query);
        q.setEntity("tabela", tabBase);
        q.setTimestamp("data", lastSinc);
        q.setFirstResult(firstRes);
        // maxRegs is unboxed to int here, so it must not be null.
        q.setMaxResults(maxRegs);
        return q.list();
    }

    public List<TabelaPrecoBaseProduto> getItensCriadosAltVincTab(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, Integer maxRegs) {
        // Paged sync of the price rows themselves, picking any row whose dataAtualizacao is at or
        // after lastSinc, including rows touched by the two forcar methods; ordered by row id for
        // stable paging.
        String query = "select tp from TabelaPrecoBaseProduto tp inner join tp.tabelaPrecoBase t where t = :tabela "
            + "and (tp.dataAtualizacao >= :data) order by tp.identificador";

        Query q = query(query);
        q.setEntity("tabela", tabBase);
        q.setTimestamp("data", lastSinc);
        q.setFirstResult(firstRes);
        q.setMaxResults(maxRegs);
        return q.list();
    }

    public boolean forcarDataAtualizacaoProdutos(TabelaPrecoBase tabela) {
        // Bulk HQL update run in the database without loading entities, so TabelaPrecoBaseProduto
        // instances already in the session keep their old dataAtualizacao.
        String query = "update TabelaPrecoBaseProduto t set t.dataAtualizacao = current_timestamp "
            + " where t.tabelaPrecoBase = :tabelaPrecoBase";
        Query q = query(query);
        q.setEntity("tabelaPrecoBase", tabela);
        q.executeUpdate();
        // Always returns true; the affected row count from executeUpdate is discarded.
        return true;
    }

    public List<TabelaPrecoBaseProduto> getProdutosTabelaPreco(String text, TabelaPrecoBase tabela, Empresa empresa, EnumConstantsMentorSimNao usarIdentificador) {
        Criteria c = criteria();
        c.createAlias("tabelaPrecoBase", "tb");
        c.createAlias("tb.empresa", "e");
        c.createAlias("produto", "p");
        c.createAlias("p.unidadeMedida", "u");
        // A null usarIdentificador counts as yes here. In that branch text must be numeric, or
        // Long.parseLong throws NumberFormatException.
        if (usarIdentificador != EnumConstantsMentorSimNao.NAO && text != null) {
            c.add(eq("p.identificador", Long.parseLong(text)));
        } else {
            Disjunction d = Restrictions.or();
            // The name is matched both upper-cased and as typed, so either stored casing can
            // match; a null text becomes an empty pattern.
            d.add(like("p.nome", text != null ? text.toUpperCase() : ""));
            d.add(like("p.nome", text != null ? text : ""));
            c.add(d);
        }
        if (empresa != null) {
            c.add(eq("e.identificador", empresa.getIdentificador()));
        }
        if (tabela != null) {
            c.add(eq("tb.identificador", tabela.getIdentificador()));
        }

        // Only active products, whatever the price row's own ativo flag.
        c.add(eq("p.ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        orderDesc(c, "p.nome");
        return c.list();
    }

    public boolean forcarDtAtualizacaoProdAlterados(TabelaPrecoBase tabela) {
        // Touches only the table's rows already updated since the start of the current day, moving
        // their dataAtualizacao to now so a sync that ran earlier today sees them again.
        String sql = "update TabelaPrecoBaseProduto t set t.dataAtualizacao = current_timestamp "
            + " where t.tabelaPrecoBase = :tabelaPrecoBase and "
            + " t.dataAtualizacao >=current_date";
        Query q = query(sql);
        q.setEntity("tabelaPrecoBase", tabela);
        q.executeUpdate();
        return true;
    }

    /**
     * Lists distinct active products that have an active price row, optionally limited to one
     * category and filtered by a search text.
     */
    public List<Produto> findProdutosByCategoria(String search, Long idCategoria, Pageable pageable) {
        AuxCriteriaBuilder<TabelaPrecoBaseProduto> builder = queryBuilder();
        Join jProd = builder.joinLeft("produto");
        // The category joins are added only when TMethods.isWithData accepts idCategoria;
        // otherwise every category qualifies.
        if (TMethods.isWithData(idCategoria)) {
            Join jCatProd = builder.joinLeft(jProd, "categoriasProduto");
            Join jCatProdCat = builder.joinLeft(jCatProd, "categoriaProduto");
            builder.equal(jCatProdCat, "identificador", idCategoria);
        }
        builder.setDistinct(true);
        builder.equal(jProd, "ativo", (short) 1);
        // This ativo is the price row's flag; the one above is the product's.
        builder.equal("ativo", (short) 1);
        builder.select("produto");
        List<Predicate> preds = new LinkedList<>();
        // Searches of 60 or more characters skip the codigoAuxiliar match.
        if (search != null && search.length() < 60) {
            preds.add(builder.getIlike(jProd, "codigoAuxiliar", search));
        }
        // A leading space switches the name match from starts-with to ilike. The gathered
        // conditions are OR'ed, so any one of them admits a product.
        if (search != null && search.startsWith(" ")) {
            preds.add(builder.getIlike(jProd, "nome", search));
        } else if (search != null) {
            preds.add(builder.getStartWith(jProd, "nome", search));
        }
        if (!preds.isEmpty()) {
            builder.or(preds);
        }
        // Zero-based paging: page 2 with size 20 skips 40 rows and takes the next 20.
        builder.setFirstResult(pageable.getPageSize() * pageable.getPageNumber());
        builder.setMaxResults(pageable.getPageSize());
        builder.orderAsc(jProd, "nome");
        return builder.getResult();
    }

    /**
     * Finds the product's internal-use price row in the company's table for the currency; only
     * dataFinal is checked against data, so a table whose dataInicial is after data also matches.
     */
    public TabelaPrecoBaseProduto getTabBaseUsoInterno(Produto produto, Date data, Moeda moeda, Empresa empresa) {
        AuxCriteriaBuilder<TabelaPrecoBaseProduto> builder = queryBuilder();
        Join jTab = builder.joinLeft("tabelaPrecoBase");
        builder.equal(jTab, "empresa", empresa);
        builder.equal(jTab, "moeda", moeda);
        builder.equal(jTab, "tabelaUsoInterno", (short) 1);
        builder.ge(jTab, "dataFinal", data);
        builder.equal("produto", produto);
        return builder.getUniqueResult();
    }
}
