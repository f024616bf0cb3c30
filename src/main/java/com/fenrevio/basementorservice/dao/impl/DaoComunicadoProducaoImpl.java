/*
 * Queries over production notices (ComunicadoProducao) and their items and grade lines. The
 * getUltimoCusto overloads read the unit value from the notice with the latest entry date for a
 * product, optionally limited by company and a base date. The period queries either return whole
 * notices filtered by accounting options and product species, or page through notice ids. The lot
 * trace projects grade-line fields straight into DTORastreioLoteFabricacao rows.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstOpContabeisTipoContComunicado;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegComuProdEspecie;
import com.fenrevio.basementor.model.vo.IntegComuProdSubEspecie;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoComunicadoProducaoImpl extends DaoGenericEntityImpl<ComunicadoProducao, Long> {

    public Double getUltimoCusto(Long idProduto, Long idEmpresa) {

        // The correlated subquery finds the latest dataEntradaSaida among this company's notices
        // that contain the product. The outer query keeps grade lines of notices on that date.
        // When several exist, the highest notice identificador comes first, and setMaxResults(1)
        // keeps one. The result is null when the product has no notice for the company.
        String query = "select g.valorUnitario "
                + " from ComunicadoProducao c "
                + " inner join c.itemComunicadoProducao i "
                + " inner join i.gradeItemComunicadoProducao g "
                + " where i.produto.identificador = :idProduto "
                + " and c.empresa.identificador = :idEmpresa "
                + " and c.dataEntradaSaida="
                + "( select max(c1.dataEntradaSaida) from ComunicadoProducao c1 "
                + "inner join c1.itemComunicadoProducao i1 "
                + "where c1.empresa = c.empresa "
                + "and i1.produto = i.produto) "
                + " order by c.identificador desc";

        Query q = query(query);
        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idProduto", idProduto);
        q.setMaxResults(1);

        return (Double) q.uniqueResult();
    }

    public Double getUltimoCusto(Long idProduto, Long idEmpresa, Date dataBase) {

        // Same lookup, but the subquery considers only dates on or after dataBase. If none
        // qualify, max yields null, the equality matches nothing, and the method returns null.
        String query = "select g.valorUnitario "
                + " from ComunicadoProducao c "
                + " inner join c.itemComunicadoProducao i "
                + " inner join i.gradeItemComunicadoProducao g "
                + " where i.produto.identificador = :idProduto "
                + " and c.empresa.identificador = :idEmpresa "
                + " and c.dataEntradaSaida="
                + "( select max(c1.dataEntradaSaida) from ComunicadoProducao c1 "
                + "inner join c1.itemComunicadoProducao i1 "
                + "where c1.empresa = c.empresa "
                + "and i1.produto = i.produto "
                + "and c1.dataEntradaSaida >=:dataBase) "
                + " order by c.identificador desc";

        Query q = query(query);
        q.setDate("dataBase", dataBase);
        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idProduto", idProduto);
        q.setMaxResults(1);

        return (Double) q.uniqueResult();
    }

    public Double getUltimoCusto(Long idProduto) {

        // Same lookup across all companies: the latest entry date for the product wins, regardless
        // of company.
        String query = "select g.valorUnitario "
                + " from ComunicadoProducao c "
                + " inner join c.itemComunicadoProducao i "
                + " inner join i.gradeItemComunicadoProducao g "
                + " where i.produto.identificador = :idProduto "
                + " and c.dataEntradaSaida="
                + "( select max(c1.dataEntradaSaida) from ComunicadoProducao c1 "
                + "inner join c1.itemComunicadoProducao i1 "
                + "where i1.produto = i.produto) "
                + " order by c.identificador desc";

        Query q = query(query);
        q.setLong("idProduto", idProduto);
        q.setMaxResults(1);

        return (Double) q.uniqueResult();
    }

    public Double getUltimoCusto(Long idProduto, Date dataBase) {

        // Company-free overload that also binds dataBase; it returns null when no row matches.
        String query = "select g.valorUnitario "
                + " from ComunicadoProducao c "
                + " inner join c.itemComunicadoProducao i "
                + " inner join i.gradeItemComunicadoProducao g "
                + " where i.produto.identificador = :idProduto "
                + " and c.dataEntradaSaida="
                + "( select max(c1.dataEntradaSaida) from ComunicadoProducao c1 "
                + "inner join c1.itemComunicadoProducao i1 "
                + "where i1.produto = i.produto "
                + "and c.dataEntradaSaida>=:dataBase) "
                + " order by c.identificador desc";

        Query q = query(query);
        q.setDate("dataBase", dataBase);
        q.setLong("idProduto", idProduto);
        q.setMaxResults(1);

        return (Double) q.uniqueResult();
    }

    public List<ComunicadoProducao> getComunicadosProducaoPorPeriodo(
            Date dataInicial, Date dataFinal, Empresa empresa, OpcoesContabeis opcoesContabeis,
            List<IntegComuProdSubEspecie> listSubEspecie, List<IntegComuProdEspecie> listEspecie) {
        // The item and product aliases are inner joins, so notices without items are left out. A
        // notice with several matching items appears once per item until the distinct transformer
        // below.
        Criteria c = criteria();
        c.createAlias("itemComunicadoProducao", "i");
        c.createAlias("i.produto", "p");
        // The left join together with the isNull on gg.identificador keeps only notices that have
        // no integComProdItemComunicadoProd record yet.
        c.createAlias("integComProdItemComunicadoProd", "gg", Criteria.LEFT_JOIN);
        // Unless the accounting options say CONTABILIZAR_CUSTO_ITEM, the period applies to the
        // notice's dataEntradaSaida. In that case it applies instead to the items'
        // cost-composition reference date, which needs the extra icc join. Both between tests
        // include their bounds.
        if (!TMethods.isEquals(opcoesContabeis.getOpcoesContabeisComProdReq().getTipoContabComunicado(),
                Short.valueOf(EnumConstOpContabeisTipoContComunicado.CONTABILIZAR_CUSTO_ITEM.getValue()))) {
            c.add(Restrictions.between("dataEntradaSaida", dataInicial, dataFinal));
        } else {
            c.createAlias("i.itemComposicaoCusto", "icc");
            c.add(Restrictions.between("icc.dataReferencia", dataInicial, dataFinal));
        }
        c.add(Restrictions.eq("empresa", empresa));
        c.add(Restrictions.isNull("gg.identificador"));

        // A product qualifies when its subEspecie equals any listed subspecies; this OR group is
        // ANDed with the species group below.
        Disjunction subDis = Restrictions.or();
        for (IntegComuProdSubEspecie subEspecie : listSubEspecie) {
            subDis.add(Restrictions.eq("p.subEspecie", subEspecie.getSubEspecie()));
        }
        c.add(subDis);

        Disjunction espDis = Restrictions.or();
        for (IntegComuProdEspecie especie : listEspecie) {
            espDis.add(Restrictions.eq("p.especie", especie.getEspecie()));
        }
        c.add(espDis);
        // Collapses the duplicate root rows that the item joins produce, so each notice is
        // returned once.
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }

    public List<DTORastreioLoteFabricacao> rastreioLoteComunicadoProducao(Date dataInicial, Date dataFinal, List lotes, Long produtoInicial, Long produtoFinal) {
        // Every alias is an inner join, so only grade lines that have a fabrication lot, a colour
        // and a product produce rows.
        Criteria c = criteria();
        c.createAlias("itemComunicadoProducao", "i");
        c.createAlias("i.gradeItemComunicadoProducao", "g");
        c.createAlias("g.loteFabricacao", "lf");
        c.createAlias("g.gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        c.createAlias("gc.cor", "cor");

        // Each projection alias must match a property name of DTORastreioLoteFabricacao, because
        // the alias-to-bean transformer copies values by alias.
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

        // The lot id filter is always applied; the date and product-id bounds are added only when
        // given, and each bound is inclusive.
        c.add(in("lf.identificador", lotes));
        if (dataInicial != null) c.add(greatherEqual("dataEntradaSaida", dataInicial));
        if (dataFinal != null) c.add(lessEqual("dataEntradaSaida", dataFinal));
        if (produtoInicial != null) c.add(greatherEqual("p.identificador", produtoInicial));
        if (produtoFinal != null) c.add(lessEqual("p.identificador", produtoFinal));

        // Yields one DTO per grade line, not one per notice.
        c.setResultTransformer(new AliasToBeanResultTransformer(DTORastreioLoteFabricacao.class));
        return c.list();
    }

    /**
     * Ids of the company's comunicados with dataFinal inside the inclusive range, paged by
     * firstReg and maxreg. Rows are ordered by identificador, so successive pages do not overlap.
     */
    public List<Long> getComunicadosProducaoPorPeriodo(Date dataIn, Date dataFim, Empresa empresa, int firstReg, int maxreg) {
        Criteria c = restrictions(
                between("dataFinal", dataIn, dataFim),
                eq("empresa", empresa)
        );
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(firstReg);
        c.setMaxResults(maxreg);
        // Projecting only identificador makes the list hold ids instead of entities.
        c.setProjection(Projections.property("identificador"));
        return c.list();
    }
}
