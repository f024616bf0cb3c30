/*
 * Queries over ImplantacaoSaldos entries and their items. Four getUltimoCusto overloads run HQL
 * for a product, optionally narrowed to one company and to dates on or after a base date. Each
 * finds the entries on the latest dataEntradaSaida and returns the grade item's valorUltCustoUnit
 * from the one with the highest identificador, or null when nothing matches.
 * rastreioLoteImplantacaoSaldo builds a Hibernate Criteria that joins down to product, cor and
 * loteFabricacao and projects columns into DTORastreioLoteFabricacao beans. It filters by lot ids
 * plus optional date and product bounds.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.springframework.stereotype.Repository;

@SuppressWarnings("JpaQueryApiInspection")
@Repository
public class DaoImplantacaoSaldosImpl extends DaoGenericEntityImpl<ImplantacaoSaldos, Long> {

    public DaoImplantacaoSaldosImpl() {
    }

    public Double getUltimoCusto(Long idProduto, Long idEmpresa) {
        // The subquery takes the latest dataEntradaSaida among this company's entries that hold
        // the product. The outer query keeps entries on that date, newest identificador first. For
        // example, entry 10 on day 3 and entries 12 and 15 on day 7 give day 7, and then entry
        // 15's cost.
        String query = "select g.valorUltCustoUnit  "
                + "from ImplantacaoSaldos c "
                + "inner join c.itemImplantaSaldo i "
                + "inner join i.gradeItem g "
                + "where i.produto.identificador = :idProduto and c.empresa.identificador = :idEmpresa and "
                + "c.dataEntradaSaida=( "
                + "select max(c1.dataEntradaSaida) "
                + "from ImplantacaoSaldos c1 "
                + "inner join c1.itemImplantaSaldo i1 "
                + "where c1.empresa = c.empresa and i1.produto = i.produto) "
                + " order by c.identificador desc";
        Query q = query(query);
        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idProduto", idProduto);
        // Because at most one row comes back, uniqueResult cannot fail on a tie; it returns null
        // when no entry matches.
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Works like the two-key lookup, but the subquery only considers dates on or after dataBase.
     * If there are none, its max is null, the equality matches nothing, and the method returns
     * null.
     */
    public Double getUltimoCusto(Long idProduto, Long idEmpresa, Date dataBase) {
        String query = "select g.valorUltCustoUnit  "
                + "from ImplantacaoSaldos c "
                + "inner join c.itemImplantaSaldo i "
                + "inner join i.gradeItem g "
                + "where i.produto.identificador = :idProduto and c.empresa.identificador = :idEmpresa and "
                + "c.dataEntradaSaida=( "
                + "select max(c1.dataEntradaSaida) "
                + "from ImplantacaoSaldos c1 "
                + "inner join c1.itemImplantaSaldo i1 "
                + "where c1.empresa = c.empresa and i1.produto = i.produto and c1.dataEntradaSaida>=:dataBase) "
                + " order by c.identificador desc";
        Query q = query(query);
        // setDate binds dataBase as a date-only value, so its time of day plays no part.
        q.setDate("dataBase", dataBase);
        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idProduto", idProduto);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * With no company filter, the latest date is taken across all companies. The cost may
     * therefore come from any company's entry on that date, with the highest identificador
     * winning.
     */
    public Double getUltimoCusto(Long idProduto) {
        String query = "select g.valorUltCustoUnit  "
                + "from ImplantacaoSaldos c "
                + "inner join c.itemImplantaSaldo i "
                + "inner join i.gradeItem g "
                + "where i.produto.identificador = :idProduto and "
                + "c.dataEntradaSaida=( "
                + "select max(c1.dataEntradaSaida) "
                + "from ImplantacaoSaldos c1 "
                + "inner join c1.itemImplantaSaldo i1 "
                + "where  i1.produto = i.produto) "
                + " order by c.identificador desc";
        Query q = query(query);
        q.setLong("idProduto", idProduto);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Company-free version bounded below by dataBase; it returns null when the product has no
     * entry dated on or after it.
     */
    public Double getUltimoCusto(Long idProduto, Date dataBase) {
        String query = "select g.valorUltCustoUnit  "
                + "from ImplantacaoSaldos c "
                + "inner join c.itemImplantaSaldo i "
                + "inner join i.gradeItem g "
                + "where i.produto.identificador = :idProduto and "
                + "c.dataEntradaSaida=( "
                + "select max(c1.dataEntradaSaida) "
                + "from ImplantacaoSaldos c1 "
                + "inner join c1.itemImplantaSaldo i1 "
                + "where  i1.produto = i.produto and c1.dataEntradaSaida>=:dataBase) "
                + " order by c.identificador desc";
        Query q = query(query);
        q.setDate("dataBase", dataBase);
        q.setLong("idProduto", idProduto);
        q.setDate("dataBase", dataBase);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    public List<DTORastreioLoteFabricacao> rastreioLoteImplantacaoSaldo(Date dataInicial, Date dataFinal, List lotes, Long produtoInicial, Long produtoFinal) {
        Criteria c = criteria();
        // createAlias uses inner joins, so grade items that lack a loteFabricacao, a cor or the
        // produtoGrade-to-produto chain are left out.
        c.createAlias("itemImplantaSaldo", "i");
        c.createAlias("i.gradeItem", "g");
        c.createAlias("g.gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("gc.cor", "cor");
        c.createAlias("pg.produto", "p");
        c.createAlias("g.loteFabricacao", "lf");
        // Each projection alias must name a settable property of DTORastreioLoteFabricacao,
        // because the result transformer fills the beans by alias.
        ProjectionList select = Projections.projectionList();
        select.add(Projections.property("identificador"), "identificador");
        select.add(Projections.property("dataEntradaSaida"), "dataEntradaSaida");
        select.add(Projections.property("dataCadastro"), "dataCadastro");
        select.add(Projections.property("g.quantidade"), "quantidade");
        select.add(Projections.property("lf.loteFabricacao"), "loteFabricacao");
        select.add(Projections.property("lf.dataFabricacao"), "dataFabricacao");
        select.add(Projections.property("lf.dataValidade"), "dataValidade");
        select.add(Projections.property("lf.identificador"), "loteFabricacaoIdentificador");
        select.add(Projections.property("p.identificador"), "produtoIdentificador");
        select.add(Projections.property("p.nome"), "produto");
        select.add(Projections.property("cor.nome"), "cor");
        c.setProjection(select);
        // The lot filter is always applied; only rows whose lot identifier is in lotes remain.
        c.add(in("lf.identificador", lotes));
        // Each bound is optional, and a null value leaves that side open. For example, passing
        // only a produtoInicial of 100 keeps products with identificador from 100 upward.
        if (dataInicial != null) {
            c.add(greatherEqual("dataEntradaSaida", dataInicial));
        }
        if (dataFinal != null) {
            c.add(lessEqual("dataEntradaSaida", dataFinal));
        }
        if (produtoInicial != null) {
            c.add(greatherEqual("p.identificador", produtoInicial));
        }
        if (produtoFinal != null) {
            c.add(lessEqual("p.identificador", produtoFinal));
        }
        c.setResultTransformer(new AliasToBeanResultTransformer(DTORastreioLoteFabricacao.class));
        // Returns one DTO for each grade item row that survives the joins and filters.
        return c.list();
    }

}
