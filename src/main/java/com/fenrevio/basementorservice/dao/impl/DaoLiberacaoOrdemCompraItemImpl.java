/*
 * Finds pending liberation items (liberado = NAO) on purchase orders of one company, each public
 * method matching a different kind of user approval configuration: classification with value
 * ranges, species with value ranges, or one plain value range. All three join the item to its
 * liberation, the order, the order's items and its status. Each adds a correlated NOT EXISTS that
 * drops orders on which this user already has an item under a liberation marked SIM. Joining the
 * order's item collection repeats rows, so results are deduplicated, by hand over a projected id
 * list in the classification query and by DISTINCT_ROOT_ENTITY in the other two.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.ordemcompra.EnumConstOrdemCompraStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConfLibOCClassificacao;
import com.fenrevio.basementor.model.vo.ItemConfLibOCUsuValor;
import com.fenrevio.basementor.model.vo.ItemConfLibUsuOCEspecie;
import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompraItem;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLiberacaoOrdemCompraItemImpl extends DaoGenericEntityImpl<LiberacaoOrdemCompraItem, Long> {

    public List<LiberacaoOrdemCompraItem> getOrdensCompraConfConfigLibClassificacao(List<ItemConfLibOCClassificacao> itens, Empresa empresa, Usuario usuario) {

        // Inner joins drop items whose liberation, order or status is missing; the join to
        // oc.itemOrdemCompra yields one row per order item, so the same liberation item can come
        // back several times.
        Criteria c = criteria();
        c.createAlias("liberacaoOrdemCompra", "lib", JoinType.INNER_JOIN);
        c.createAlias("lib.ordemCompra", "oc", JoinType.INNER_JOIN);
        c.createAlias("oc.itemOrdemCompra", "item", JoinType.INNER_JOIN);
        c.createAlias("oc.statusOrdemCompra", "s", JoinType.INNER_JOIN);

        // Only orders whose status is ABERTO qualify, which is narrower than the species and value
        // queries, which only exclude FECHADA and CANCELADO.
        restrictions(c, eq("s.status", Short.valueOf(EnumConstOrdemCompraStatus.ABERTO.value)));
        restrictions(c, eq("oc.empresa", empresa));
        restrictions(c, eq("liberado", Short.valueOf(EnumConstantsMentorSimNao.NAO.value)));

        // ORs one (classification AND value range) group per configuration entry; e.g. entries (A,
        // 0 to 1000) and (B, 1000 to 5000) accept an item of class B worth 2000 but reject an item
        // of class A worth 2000.
        Disjunction d = Restrictions.disjunction();
        itens.forEach(i -> {
            Conjunction conj = Restrictions.conjunction();
            conj.add(eq("classificacaoOrdemCompra", i.getClassificacaoOC()));
            conj.add(between("valor", i.getValorMinimo(), i.getValorMaximo()));
            d.add(conj);
        });
        c.add(d);

        // ignora ordens de compra ja liberadas por este usuario
        DetachedCriteria subquery = DetachedCriteria.forClass(LiberacaoOrdemCompraItem.class, "sub");
        subquery.createAlias("sub.liberacaoOrdemCompra", "loc");
        subquery.createAlias("loc.ordemCompra", "ordem");
        subquery.createAlias("sub.usuario", "us");
        subquery.add(Property.forName("ordem.identificador").eqProperty("oc.identificador"));
        subquery.add(Restrictions.eq("us.identificador", usuario.getIdentificador()));
        subquery.add(Restrictions.eq("loc.liberado", EnumConstantsMentorSimNao.SIM.value));
        subquery.setProjection(
                Projections.property("sub.identificador")
        );

        c.add(Subqueries.notExists(subquery));

        // Projecting only the identifier makes list() return Long ids, which the loop below turns
        // back into entities.
        ProjectionList p = Projections.projectionList();
        p.add(Projections.property("identificador"));

        c.setProjection(p);

        List<Long> ids = c.list();
        List<LiberacaoOrdemCompraItem> res = new LinkedList<>();
        // An id repeats once per joined order item; only its first occurrence is kept, so the list
        // keeps query order and each entity is loaded once through get.
        for (Long re : ids) {
            if (!existeIdOrdemCompra(re, res)) {
                res.add(get(re));
            }
        }

        return res;
    }

    public List<LiberacaoOrdemCompraItem> getOrdensCompraConfConfigLibEspecie(List<ItemConfLibUsuOCEspecie> especies, Empresa empresa, Usuario usuario) {
        // Same joins and user exclusion as the classification query, but matches especie per entry
        // and returns entities directly, with DISTINCT_ROOT_ENTITY removing in memory the repeats
        // caused by the joined rows.
        Criteria c = criteria();
        c.createAlias("liberacaoOrdemCompra", "lib", JoinType.INNER_JOIN);
        c.createAlias("lib.ordemCompra", "oc", JoinType.INNER_JOIN);
        c.createAlias("oc.itemOrdemCompra", "item", JoinType.INNER_JOIN);
        c.createAlias("oc.statusOrdemCompra", "s", JoinType.INNER_JOIN);

        // Any status other than FECHADA and CANCELADO passes, so ABERTO and any other status value
        // qualify.
        restrictions(c, notEqual("s.status", Short.valueOf(EnumConstOrdemCompraStatus.FECHADA.value)));
        restrictions(c, notEqual("s.status", Short.valueOf(EnumConstOrdemCompraStatus.CANCELADO.value)));
        restrictions(c, eq("oc.empresa", empresa));
        restrictions(c, eq("liberado", Short.valueOf(EnumConstantsMentorSimNao.NAO.value)));

        Disjunction d = Restrictions.disjunction();
        // Builds the OR of (especie AND value range) groups, one per species entry, the same way
        // as the classification disjunction.
        especies.forEach(i -> {
            Conjunction conj = Restrictions.conjunction();
            conj.add(eq("especie", i.getEspecie()));
            conj.add(between("valor", i.getValorMinimo(), i.getValorMaximo()));
            d.add(conj);
        });

        DetachedCriteria subquery = DetachedCriteria.forClass(LiberacaoOrdemCompraItem.class, "sub");
        subquery.createAlias("sub.liberacaoOrdemCompra", "loc");
        subquery.createAlias("loc.ordemCompra", "ordem");
        subquery.createAlias("sub.usuario", "us");
        subquery.add(Property.forName("ordem.identificador").eqProperty("oc.identificador"));
        subquery.add(Restrictions.eq("us.identificador", usuario.getIdentificador()));
        subquery.add(Restrictions.eq("loc.liberado", EnumConstantsMentorSimNao.SIM.value));
        subquery.setProjection(
                Projections.property("sub.identificador")
        );

        c.add(Subqueries.notExists(subquery));

        // The disjunction is added after the subquery; Criteria ANDs every added criterion, so
        // this order does not change the result.
        c.add(d);
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }

    public List<LiberacaoOrdemCompraItem> getOrdensCompraConfConfigLibValor(ItemConfLibOCUsuValor user, Empresa empresa, Usuario usuario) {

        // A single value range from the user's configuration replaces the per-entry groups;
        // createAlias without a join type defaults to an inner join, matching the other two
        // queries.
        Criteria c = criteria();
        c.createAlias("liberacaoOrdemCompra", "lib");
        c.createAlias("lib.ordemCompra", "oc");
        c.createAlias("oc.itemOrdemCompra", "item");
        c.createAlias("oc.statusOrdemCompra", "s");

        restrictions(c, notEqual("s.status", Short.valueOf(EnumConstOrdemCompraStatus.FECHADA.value)));
        restrictions(c, notEqual("s.status", Short.valueOf(EnumConstOrdemCompraStatus.CANCELADO.value)));
        restrictions(c, eq("oc.empresa", empresa));
        restrictions(c, eq("liberado", Short.valueOf(EnumConstantsMentorSimNao.NAO.value)));

        restrictions(c, between("valor", user.getValorMinimo(), user.getValorMaximo()));

        DetachedCriteria subquery = DetachedCriteria.forClass(LiberacaoOrdemCompraItem.class, "sub");
        subquery.createAlias("sub.liberacaoOrdemCompra", "loc");
        subquery.createAlias("loc.ordemCompra", "ordem");
        subquery.createAlias("sub.usuario", "us");
        subquery.add(Property.forName("ordem.identificador").eqProperty("oc.identificador"));
        subquery.add(Restrictions.eq("us.identificador", usuario.getIdentificador()));
        subquery.add(Restrictions.eq("loc.liberado", EnumConstantsMentorSimNao.SIM.value));
        subquery.setProjection(
                Projections.property("sub.identificador")
        );

        c.add(Subqueries.notExists(subquery));

        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

        return c.list();
    }

    /**
     * Linear scan of the entities already collected, comparing their identifiers with the
     * candidate id, so deduplication costs grow with the square of the number of ids.
     */
    private boolean existeIdOrdemCompra(Long re, List<LiberacaoOrdemCompraItem> res) {
        for (LiberacaoOrdemCompraItem i : res) {
            if (i.getIdentificador().equals(re)) {
                return true;
            }
        }
        return false;
    }

}
