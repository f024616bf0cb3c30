/*
 * Runs two Criteria API queries over EsocValores5011 rows. Both restrict rows to one company group
 * and to a periodoApuracao within bounds that ToolDate derives from a date, and both drop rows
 * already referenced by an ItemOutrosTitulosFolha. findValores also requires the row's event to be
 * a closing-of-periodic-events event with no eventoPosterior, and it returns at most the newest
 * match. findValoresInssSemGeracaoTitulos requires record type 1200 or 2299 and returns every
 * match, newest first. Each call builds its query from scratch on the inherited entity manager, so
 * no state is shared between calls.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstRegistroESocial;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocValores5011;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemOutrosTitulosFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocValores5011Impl extends DaoGenericEntityImpl<EsocValores5011, java.lang.Long> {

    /**
     * The result holds zero or one element: of all matching rows, only the one with the highest
     * identificador.
     */
    public List<EsocValores5011> findValores(GrupoEmpresa grupo, Date periodo) {


        CriteriaBuilder builder = criteriaBuilder(EsocValores5011.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();

        Root root = crit.from(EsocValores5011.class);
        Join jEsocEvento = root.join("esocEvento", JoinType.INNER);

        // The bounds come from ToolDate applied to periodo, and between includes both ends.
        exps.add(builder.between(root.get("periodoApuracao"), ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));

        // Correlated with the outer event through identificador, so for each outer row the
        // subquery yields either that event's own id or nothing. Grouping by identificador and
        // taking max leaves the id unchanged, so the IN test only checks that the outer event
        // meets the conditions below.
        Subquery subquery = crit.subquery(EsocEvento.class);
        Root fromEsocEvento = subquery.from(EsocEvento.class);
        List<Predicate> expsSub = new LinkedList<>();

        Join jPreEvento = fromEsocEvento.join("preEvento", JoinType.INNER);
        Join jEmpresa = jPreEvento.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        Join jTipoEvtESocial = jPreEvento.join("tipoEventoEsocial", JoinType.INNER);

        expsSub.add(builder.equal(fromEsocEvento.get("identificador"), jEsocEvento.get("identificador")));
        // A pre-event that has an eventoPosterior is excluded, so only the last event in a chain
        // qualifies.
        expsSub.add(builder.isNull(jPreEvento.get("eventoPosterior")));
        // The company group is checked only here, inside the subquery, which is why the outer
        // query needs no empresa joins.
        expsSub.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupo));
        expsSub.add(builder.equal(jTipoEvtESocial.get("identificador"), Long.valueOf(EnumConstTipoEventoESocial.FECHAMENTO_EVENTOS_PERIODICOS.getValue())));
        expsSub.add(builder.equal(jPreEvento.get("eventoProdRestritaProducao"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));

        subquery.where(expsSub.toArray(new Predicate[0]));
        subquery.groupBy(fromEsocEvento.get("identificador"));
        subquery.select(builder.max(fromEsocEvento.get("identificador")));

        exps.add(builder.and(jEsocEvento.get("identificador").in(subquery)));

        // Correlated NOT EXISTS: it leaves out any 5011 row that an ItemOutrosTitulosFolha already
        // references.
        Subquery subqueryEsocVal = crit.subquery(ItemOutrosTitulosFolha.class);
        Root fromItemOutrosTitulosFolha = subqueryEsocVal.from(ItemOutrosTitulosFolha.class);
        Join jEsocValores = fromItemOutrosTitulosFolha.join("esocValores5011", JoinType.INNER);
        subqueryEsocVal.where(builder.and(builder.equal(jEsocValores.get("identificador"), root.get("identificador"))));
        subqueryEsocVal.select(fromItemOutrosTitulosFolha);

        exps.add(builder.not(builder.exists(subqueryEsocVal)));


        // This subquery is not correlated with the outer row. If any ItemOutrosTitulosFolha
        // references a 5011 row whose periodoApuracao lies within the same bounds, the NOT EXISTS
        // below is false for every outer row and the method returns an empty list.
        Subquery subqueryEsocValRet = crit.subquery(ItemOutrosTitulosFolha.class);
        Root fromItemOutrosTitulosFolhaRet = subqueryEsocValRet.from(ItemOutrosTitulosFolha.class);
        Join jEsocValoresRet = fromItemOutrosTitulosFolhaRet.join("esocValores5011", JoinType.INNER);
        subqueryEsocValRet.where(builder.between(jEsocValoresRet.get("periodoApuracao"), ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        subqueryEsocValRet.select(fromItemOutrosTitulosFolhaRet);

        exps.add(builder.not(builder.exists(subqueryEsocValRet)));


        crit.select(root);
        // Descending identificador order makes element 0 the newest row, which is the only one
        // kept below.
        crit.orderBy(builder.desc(root.get("identificador")));
        crit.where(exps.toArray(Predicate[]::new));

        List<EsocValores5011> novaLista = new ArrayList<>();
        // All matches are loaded and only the first is copied, so matches with ids 42, 37 and 12
        // give a list holding just 42.
        List<EsocValores5011> lista = getEntityManager().createQuery(crit).getResultList();
        // When isWithData reports no data, the returned list stays empty rather than being null.
        if (ToolMethods.isWithData(lista)) {
            novaLista.add(lista.get(0));
        }
        return novaLista;
    }

    /**
     * Unlike findValores, this filters the event chain directly in the outer query and returns all
     * matches rather than only the newest. Events with an eventoPosterior are not excluded.
     */
    public List<EsocValores5011> findValoresInssSemGeracaoTitulos(Date dataPagamento, GrupoEmpresa grupoEmpresa) {
        CriteriaBuilder builder = criteriaBuilder(EsocValores5011.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();

        Root root = crit.from(EsocValores5011.class);
        Join jEsocEvento = root.join("esocEvento", JoinType.INNER);

        Join jEsocPreEvento = jEsocEvento.join("preEvento", JoinType.INNER);
        Join jEmpresa = jEsocPreEvento.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        Join jTipoEventoEsocial = jEsocPreEvento.join("tipoEventoEsocial", JoinType.INNER);

        // The bounds come from ToolDate applied to dataPagamento and are compared inclusively with
        // periodoApuracao.
        exps.add(builder.between(root.get("periodoApuracao"), ToolDate.getDataInicial(dataPagamento), ToolDate.getDataFinal(dataPagamento)));
        exps.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupoEmpresa));
        // The event type's identificador must equal either the 1200 or the 2299 constant from
        // EnumConstRegistroESocial.
        exps.add(builder.or(builder.equal(jTipoEventoEsocial.get("identificador"), Long.valueOf(EnumConstRegistroESocial.REGISTRO_1200.getValue())),
                builder.equal(jTipoEventoEsocial.get("identificador"), Long.valueOf(EnumConstRegistroESocial.REGISTRO_2299.getValue()))));
        exps.add(builder.equal(jEsocPreEvento.get("eventoProdRestritaProducao"), Short.valueOf(EnumConstEventoProducao.EVENTO_PRODUCAO.getValue())));

        // Same correlated NOT EXISTS as in findValores: rows already referenced by an
        // ItemOutrosTitulosFolha are left out.
        Subquery subqueryEsocVal = crit.subquery(ItemOutrosTitulosFolha.class);
        Root fromItemOutrosTitulosFolha = subqueryEsocVal.from(ItemOutrosTitulosFolha.class);
        Join jEsocValores = fromItemOutrosTitulosFolha.join("esocValores5011", JoinType.INNER);
        subqueryEsocVal.where(builder.and(builder.equal(jEsocValores.get("identificador"), root.get("identificador"))));
        subqueryEsocVal.select(fromItemOutrosTitulosFolha);

        exps.add(builder.not(builder.exists(subqueryEsocVal)));

        // Rows come back with the highest identificador first.
        crit.orderBy(builder.desc(root.get("identificador")));
        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));

        return getEntityManager().createQuery(crit).getResultList();
    }
}
