/*
 * Reads purchase needs (NecessidadeCompra) for the purchasing screens and works out how much of a
 * GradeCor is still moving through purchasing. The list queries filter by company, buyer, release
 * link, quotation link and the desativarNecessidade flag, and each handles that flag in its own
 * way, so check the one in use before copying its predicate. findSaldoCompraAbertoGradeCor adds
 * three separate stage balances: needs not yet linked to a quotation item, open quotations with no
 * order, and open order lines less what was received. Queries are written with HQL, Hibernate
 * Criteria, JPA CriteriaBuilder and AuxCriteriaBuilder, all obtained from the generic base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRecepcaoMercadorias;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean; the no-argument criteria() and queryBuilder() calls in this class are
 * applied to NecessidadeCompra's own properties such as quantidadeNecessidade, gradeCor and
 * usuarioComprador.
 */
@Repository
public class DaoNecessidadeCompraImpl extends DaoGenericEntityImpl<NecessidadeCompra, java.lang.Long> {

    /**
     * Lists the company's needs that have a release and no generated quotation item, leaving out
     * deactivated ones. Unless the options allow seeing other users' needs, only needs whose buyer
     * is this user or that have no buyer are returned.
     */
    public List<NecessidadeCompra> findNecessidadesCompraAbertasLiberadas(Usuario usuario, Empresa empresa, OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        AuxCriteriaBuilder aux = queryBuilder();
        // The left join keeps needs with no quotation item, so the null joined identifier tested
        // below picks exactly those not yet quoted.
        Join jItemCotCompraGerada = aux.joinLeft("itemCotacaoCompraGerada");
        Join jLiberacaoNecCompraItem = aux.join("liberacaoNecCompraItem");

        // All predicates are ANDed by aux.where. desativarNecessidade is tested with <> SIM or
        // null, because <> alone is never true for a null flag.
        List<Predicate> where = new LinkedList<>();

        if (!TMethods.isAffirmative(opcoesCompraSuprimentos.getExibirNecCompraOutrosUs())) {
            where.add(aux.or(
                    aux.equal("usuarioComprador", usuario),
                    aux.isNull("usuarioComprador")));
        }
        where.add(aux.isNull(jItemCotCompraGerada, "identificador"));
        where.add(aux.isNotNull(jLiberacaoNecCompraItem, "identificador"));
        where.add(aux.equal("empresa", empresa));

        where.add(aux.or(
                aux.notEqual("desativarNecessidade", EnumConstantsMentorSimNao.SIM.getValue()),
                aux.isNull("desativarNecessidade")));

        aux.where(where);
        return aux.getResult();
    }

    //Consultas de Compra Aberta
    public List<NecessidadeCompra> findNecessidadesCompraAbertas(Usuario usuario, Empresa empresa, OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        // Same open-need filter as above, in HQL, but without requiring a release. The buyer
        // clause is appended and its parameter bound under the same test. Changing one without the
        // other leaves a named parameter unbound or unknown, and the query fails.
        String hql = " SELECT nc "
                + " FROM NecessidadeCompra nc "
                + " WHERE nc.itemCotacaoCompraGerada IS NULL "
                + " AND nc.empresa = :empresa "
                + " AND (nc.desativarNecessidade <> :desativarnecessidade OR nc.desativarNecessidade IS NULL)";
        if (ToolMethods.isEquals(opcoesCompraSuprimentos.getExibirNecCompraOutrosUs(), EnumConstantsMentorSimNao.NAO.getValue())) {
            hql += " AND (nc.usuarioComprador = :usuario OR nc.usuarioComprador IS NULL )";
        }

        Query q = query(hql);
        if (ToolMethods.isEquals(opcoesCompraSuprimentos.getExibirNecCompraOutrosUs(), EnumConstantsMentorSimNao.NAO.getValue())) {
            q.setEntity(
                    "usuario", usuario);
        }
        q.setEntity(
                "empresa", empresa);
        q.setShort(
                "desativarnecessidade", EnumConstantsMentorSimNao.SIM.getValue());
        return q.list();
    }

    /**
     * Returns the pedidoAlmoxarifado identifiers reached from this need through its attendance
     * links. Every join is inner, so a need with no attendance gives an empty list. With no
     * DISTINCT, a request reached through several attended lines appears once per line.
     */
    public List getAtendPedAlmox(NecessidadeCompra necessidadeCompra) {
        String hql = "SELECT pa.identificador as ItemPa "
                + " FROM NecessidadeCompra nc "
                + " INNER JOIN nc.atendPedAlmoxNecCompra ac "
                + " INNER JOIN ac.atendPedidoAlmoxItemGrade ag "
                + " INNER JOIN ag.atendPedidoAlmoxItem ai "
                + " INNER JOIN ai.itemPedidoAlmoxarifado ia "
                + " INNER JOIN ia.pedidoAlmoxarifado pa "
                + " WHERE nc.identificador = :necessidadeCompra ";
        Query q = query(hql);
        q
                .setLong("necessidadeCompra", necessidadeCompra.getIdentificador());
        return q.list();
    }

    /**
     * Needs already turned into the given quotation item. The isNotNull guard keeps needs without
     * a quotation item out before the identifier is compared.
     */
    public List<NecessidadeCompra> getNecessidadesByItemCotacao(Long identificadorItem) {
        return toList(restrictions(isNotNull("itemCotacaoCompraGerada"), eq("itemCotacaoCompraGerada.identificador", identificadorItem)));
    }

    /**
     * Lists one company's needs in the date range that have no release yet and are not
     * deactivated, for a releasing user. Each filtrar flag set to SIM adds an inner join and an
     * equality on the paired id, and any other value ignores that id. Example: filtrarCentroCusto
     * SIM with idCentroCusto 7 keeps only needs of cost centre 7 and also drops needs with no cost
     * centre, because that join is inner.
     */
    public List<NecessidadeCompra> getNecessidadesCompraNaoLiberadas(Date dataInicial, Date dataFinal, Long idEmpresa, Short filtrarGrupoNecessidadeCompra,
            Long idGrupoNecessidadeCompra, Short filtrarUsuarioSolicitante, Long idUsuarioSolicitante, Short filtrarCentroCusto,
            Long idCentroCusto, Long idUsuarioLiberacao) {
        CriteriaBuilder builder = criteriaBuilder(
                NecessidadeCompra.class
        );
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromNecessidadeCompra = crit.from(NecessidadeCompra.class);
        Join jEmpresa = fromNecessidadeCompra.join("empresa", JoinType.INNER);
        // Left joins keep needs that have no release or no releasing user. The predicates below
        // then test for their absence.
        Join jLiberacaoNecCompraItem = fromNecessidadeCompra.join("liberacaoNecCompraItem", JoinType.LEFT);
        Join jUsuarioLiberacao = fromNecessidadeCompra.join("usuarioLiberacao", JoinType.LEFT);
        if (ToolMethods.isEquals(filtrarGrupoNecessidadeCompra, EnumConstantsMentorSimNao.SIM.getValue())) {
            Join jGrupoNecCompra = fromNecessidadeCompra.join("grupoNecCompra", JoinType.INNER);
            exps.add(
                    builder.equal(jGrupoNecCompra.get(
                                    "identificador"), idGrupoNecessidadeCompra));
        }
        if (ToolMethods.isEquals(filtrarUsuarioSolicitante, EnumConstantsMentorSimNao.SIM.getValue())) {
            Join jUsuarioSolicitante = fromNecessidadeCompra.join("usuarioSolicitante", JoinType.INNER);
            exps.add(
                    builder.equal(jUsuarioSolicitante.get(
                                    "identificador"), idUsuarioSolicitante));
        }
        if (ToolMethods.isEquals(filtrarCentroCusto, EnumConstantsMentorSimNao.SIM.getValue())) {
            Join jCentroCusto = fromNecessidadeCompra.join("centroCusto", JoinType.INNER);
            exps.add(
                    builder.equal(jCentroCusto.get(
                                    "identificador"), idCentroCusto));
        }

        crit.select(fromNecessidadeCompra);
        Predicate equalUsuarioLiberacao = builder.equal(jUsuarioLiberacao.get("identificador"), idUsuarioLiberacao);
        Predicate isNullUsuarioLiberacao = builder.isNull(jUsuarioLiberacao);
        // A need is eligible when it is assigned to this releasing user or to no one.
        exps.add(
                builder.or(equalUsuarioLiberacao, isNullUsuarioLiberacao));
        exps.add(
                builder.isNull(jLiberacaoNecCompraItem.get(
                                "identificador")));
        // between includes both ends, so a need dated exactly dataFinal is kept.
        exps.add(
                builder.between(fromNecessidadeCompra.get("dataNecessidade"), dataInicial, dataFinal));
        exps.add(
                builder.equal(jEmpresa.get(
                                "identificador"), idEmpresa));
        // In this query, active means the flag equals NAO or is null.
        Predicate equalDesativarNecessidade = builder.equal(fromNecessidadeCompra.get("desativarNecessidade"), EnumConstantsMentorSimNao.NAO.getValue());
        Predicate isNullDesativarNecessidade = builder.isNull(fromNecessidadeCompra.get("desativarNecessidade"));
        exps.add(
                builder.or(equalDesativarNecessidade, isNullDesativarNecessidade));

        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Open purchase balance of a GradeCor: the three stage balances added together, each already
     * zero when its query matches nothing. Example: 5 in unquoted needs, 3 in open quotations and
     * 12 still to receive on orders gives 20.
     */
    public Double findSaldoCompraAbertoGradeCor(GradeCor gradeCor) {
        Double saldoCompraAberto = 0.0;//Quando não tiver nada, zerar.

        saldoCompraAberto += findSaldoCompraAbertoNecessidadeCompra(gradeCor);
        saldoCompraAberto += findSaldoCompraAbertoCotacaoCompra(gradeCor);
        saldoCompraAberto += findSaldoCompraAbertoOrdemCompra(gradeCor);

        return saldoCompraAberto;
    }

    /**
     * Need quantity not yet sent to a quotation. Rows with a null desativarNecessidade count as
     * active, so the <> is paired with isNull.
     */
    public Double findSaldoCompraAbertoNecessidadeCompra(GradeCor gradeCor) {
        Criteria criteria = criteria();
        criteria.createAlias("gradeCor", "gradeCor");
        criteria.setProjection(Projections.sum("quantidadeNecessidade"));
        criteria.add(isNull("itemCotacaoCompraGerada"));
        criteria.add(eq("gradeCor.identificador", gradeCor.getIdentificador()));
        criteria.add(or(notEqual("desativarNecessidade", EnumConstantsMentorSimNao.SIM.getValue()),
                isNull("desativarNecessidade")));
        Double ret = (Double) criteria.uniqueResult();

        return ret != null ? ret : 0.0;
    }

    /**
     * Quantity on this GradeCor's quotation items whose quotation is not closed and has no
     * purchase order yet. isEmpty on ordensCompra becomes an existence subquery, so a single order
     * moves the whole quotation out of this stage. Items of other GradeCor on the same quotation
     * are not summed.
     */
    public Double findSaldoCompraAbertoCotacaoCompra(GradeCor gradeCor) {
        Criteria criteria = criteria(
                CotacaoCompra.class
        );
        criteria.createAlias("itensCotacaoCompra", "itemCotacaoCompra");
        criteria.createAlias("itemCotacaoCompra.gradeCor", "gradeCor");
        criteria.setProjection(Projections.sum("itemCotacaoCompra.quantidade"));
        criteria.add(isEmpty("ordensCompra"));
        criteria.add(eq("fechada", EnumConstantsMentorSimNao.NAO.getValue()));
        criteria.add(eq("gradeCor.identificador", gradeCor.getIdentificador()));
        Double ret = (Double) criteria.uniqueResult();

        return ret != null ? ret : 0.0;
    }

    /**
     * Quantity of the GradeCor ordered minus the quantity received on its grade lines, on open
     * orders and open items. Example: 20 ordered and 8 received gives 12.
     */
    public Double findSaldoCompraAbertoOrdemCompra(GradeCor gradeCor) {
        Criteria criteria = criteria(
                OrdemCompra.class
        );
        criteria.createAlias("itemOrdemCompra", "itemOrdemCompra");
        criteria.createAlias("itemOrdemCompra.gradeItemOrdemCompra", "gradeItemOrdemCompra");
        criteria.createAlias("gradeItemOrdemCompra.gradeCor", "gradeCor");
        criteria.createAlias("statusOrdemCompra", "statusOrdemCompra");

        ProjectionList projections = Projections.projectionList();
        // The sum is aliased so that it can be read back by name after the map transformer runs.
        projections.add(Projections.sum("gradeItemOrdemCompra.quantidade").as("quantidadeTotal"));
        criteria.setProjection(projections);

        criteria.add(eq("statusOrdemCompra.status", EnumConstantsMentorSimNao.NAO.getValue()));
        criteria.add(eq("itemOrdemCompra.fechado", EnumConstantsMentorSimNao.NAO.getValue()));
        criteria.add(eq("gradeCor.identificador", gradeCor.getIdentificador()));

        // The transformer returns the projected row as a map keyed by alias, which is why the
        // total is fetched with the key quantidadeTotal.
        criteria.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap<String, Double> ret = (HashMap<String, Double>) criteria.uniqueResult();

        Double quantidadeTotal = ret.get("quantidadeTotal");
        // SUM over no matching rows is null, so a GradeCor with no open order lines counts as
        // zero.
        if (quantidadeTotal == null) {
            quantidadeTotal = 0.0;
        }

        // Receipts are summed by a query of their own, so a grade line received several times
        // counts its ordered quantity once.
        Criteria recebidas = criteria(
                GradeItemRecepcaoMercadorias.class
        );
        recebidas.createAlias("gradeItemOrdemCompra", "gradeItemOrdemCompra");
        recebidas.createAlias("gradeItemOrdemCompra.itemOrdemCompra", "itemOrdemCompra");
        recebidas.createAlias("itemOrdemCompra.ordemCompra", "ordemCompra");
        recebidas.createAlias("ordemCompra.statusOrdemCompra", "statusOrdemCompra");
        recebidas.createAlias("gradeItemOrdemCompra.gradeCor", "gradeCor");
        recebidas.setProjection(Projections.sum("quantidade"));
        // These are the same open-order and open-item filters as the ordered total, so both sums
        // cover the same grade lines.
        recebidas.add(eq("statusOrdemCompra.status", EnumConstantsMentorSimNao.NAO.getValue()));
        recebidas.add(eq("itemOrdemCompra.fechado", EnumConstantsMentorSimNao.NAO.getValue()));
        recebidas.add(eq("gradeCor.identificador", gradeCor.getIdentificador()));
        Double quantidadeRecebida = (Double) recebidas.uniqueResult();
        if (quantidadeRecebida == null) {
            quantidadeRecebida = 0.0;
        }

        // Nothing clamps this at zero: receiving 7 against 5 ordered returns -2, which lowers the
        // total in findSaldoCompraAbertoGradeCor.
        return quantidadeTotal - quantidadeRecebida;
    }

    /**
     * Needs of the GradeCor with no quotation item whose flag equals NAO. A null flag fails the
     * equality, so unlike the balance query these needs are not returned.
     */
    public List<NecessidadeCompra> pesqusarNecessidadeCompra(GradeCor gradeCor) {
        String hql = "SELECT nc FROM NecessidadeCompra nc "
                + " INNER JOIN nc.gradeCor g "
                + " WHERE g = :gradeCor AND nc.itemCotacaoCompraGerada IS NULL AND nc.desativarNecessidade = :nao";
        Query q = query(hql);
        q.setParameter("gradeCor", gradeCor);
        q.setParameter("nao", EnumConstantsMentorSimNao.NAO.getValue());
        return q.list();
    }
}
