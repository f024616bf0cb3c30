/*
 * Spring repository of FeriasColaborador queries that mixes HQL, Hibernate Criteria and JPA
 * Criteria on the generic DAO's entity manager. Most lookups reach the colaborador through
 * periodoAqFeriasColab. Company and group filters go through periodoFerias, then empresa and
 * empresaDados. Several methods keep only records not yet referenced elsewhere by adding a NOT
 * EXISTS subquery over the referencing entity: movement items, eSocial items, other payroll titles
 * or CNAB remittance items. One method projects columns into DTOPontoFeriasColaborador objects for
 * synchronisation instead of returning entities. The methods keep no shared state.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocItemS1010;
import com.fenrevio.basementor.model.vo.EsocItemS1020;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoFerias;
import com.fenrevio.basementor.model.vo.ItemOutrosTitulosFolha;
import com.fenrevio.basementor.model.vo.ItemRemessaFolhaCnab;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoFeriasColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFeriasColaboradorImpl extends DaoGenericEntityImpl<FeriasColaborador, Long> {

    public List<FeriasColaborador> getFerias(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        // Matches when the gozo start or the gozo end falls inside the inclusive window. A record
        // that starts before the window and ends after it, such as gozo 5 to 25 against a window
        // of 10 to 20, is not returned.
        String hql = " from FeriasColaborador ferias "
                + " where "
                + " ferias.periodoAqFeriasColab.colaborador = :colaborador "
                + " and "
                + " (ferias.dataGozoInicial between :inicioApuracao and :finalApuracao "
                + " or "
                + " ferias.dataGozoFinal between :inicioApuracao and :finalApuracao)";
        return query(hql)
                .setEntity("colaborador", colaborador)
                .setDate("inicioApuracao", inicioApuracao)
                .setDate("finalApuracao", finalApuracao).list();
    }

    public List<FeriasColaborador> getFeriasPorPeriodoAqFeriasColab(PeriodoAqFeriasColab periodoFerias) {
        // Returns every record whose periodoAqFeriasColab is the given entity, in no set order.
        return restrictions(eq("periodoAqFeriasColab", periodoFerias)).list();
    }

    @SuppressWarnings("unchecked")
    public List<FeriasColaborador> getFeriasColaboradorPorColaborador(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(FeriasColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();
        Root<FeriasColaborador> fromFeriasColaborador = crit.from(FeriasColaborador.class);

        // Both joins are inner, so only records that have a period and a colaborador reach the
        // identifier filter.
        Join<FeriasColaborador, PeriodoAqFeriasColab> jPeriodoAqFeriasColab = fromFeriasColaborador.join("periodoAqFeriasColab", JoinType.INNER);

        Join<PeriodoAqFeriasColab, Colaborador> jColaborador = jPeriodoAqFeriasColab.join("colaborador", JoinType.INNER);
        crit.select(fromFeriasColaborador);
        exps.add(builder.equal((Expression) jColaborador.get("identificador"), idColaborador));
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

    public List<FeriasColaborador> getFerias(Long colaborador, Date dataParametro) {
        // Selects records whose gozo interval contains the date, inclusive at both ends. Gozo 01
        // to 15 matches dates 01 and 15 but not 16.
        Criteria c = criteria();
        c.createAlias("periodoAqFeriasColab", "p");
        c.createAlias("p.colaborador", "c");
        c.add(eq("c.identificador", colaborador));
        c.add(greatherEqual("dataGozoFinal", dataParametro));
        c.add(lessEqual("dataGozoInicial", dataParametro));
        return c.list();
    }

    @SuppressWarnings("unchecked")
    public List<FeriasColaborador> findFeriasNaoIntegradas(Date dataInicial, Date dataFinal, Long empresa) {

        CriteriaBuilder builder = criteriaBuilder(FeriasColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();
        Root<FeriasColaborador> fromFeriasColaborador = crit.from(FeriasColaborador.class);

        // Filters by the company reached through periodoFerias, not through the colaborador's
        // acquisition period.
        Join jPeriodoFerias = fromFeriasColaborador.join("periodoFerias", JoinType.INNER);
        Join jEmpresa = jPeriodoFerias.join("empresa", JoinType.INNER);

        // ferias que ja possuem item de movimento ligado a itens da folha de ferias
        List<Predicate> subExps = new LinkedList<Predicate>();
        // The subquery finds movement items of this record that join at least one itensFolhaFerias
        // entry. Because that join is inner, a movement item without such entries does not exclude
        // the record.
        Subquery<Long> subquery = crit.subquery(Long.class);
        Root<ItemMovimentoFerias> fromItemMovimentoFerias = subquery.from(ItemMovimentoFerias.class);
        fromItemMovimentoFerias.join("itensFolhaFerias", JoinType.INNER);
        subquery.select(fromItemMovimentoFerias.<Long>get("identificador"));
        subExps.add(builder.equal(fromItemMovimentoFerias.get("ferias"), fromFeriasColaborador));
        subquery.where(subExps.toArray(new Predicate[]{}));

        crit.select(fromFeriasColaborador);
        exps.add(builder.equal((Expression) jEmpresa.get("identificador"), empresa));
        // Only the gozo start date is tested against the inclusive window.
        exps.add(builder.between(fromFeriasColaborador.<Date>get("dataGozoInicial"), dataInicial, dataFinal));
        exps.add(builder.not(builder.exists(subquery)));
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

    @SuppressWarnings("unchecked")
    public List<FeriasColaborador> findMovimentosS1200(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {

        CriteriaBuilder builder = criteriaBuilder(FeriasColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();

        Root<FeriasColaborador> root = crit.from(FeriasColaborador.class);

        // The group comes from empresaDados, so every company of that group counts. The inner
        // joins drop records whose company has no empresaDados.
        Join jPeriodoFerias = root.join("periodoFerias", JoinType.INNER);
        Join jEmpresa = jPeriodoFerias.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

        exps.add(builder.equal((Expression) jEmpresaDados.get("grupoEmpresa"), grupoEmpresa));
        // Filters on dataPagamento, not on gozo dates, inclusive at both ends.
        exps.add(builder.between(root.<Date>get("dataPagamento"), dataInicial, dataFinal));

        // exclui ferias que ja possuem item S1010
        Subquery subquery = crit.subquery(EsocItemS1010.class);
        Root<EsocItemS1010> fromEsocItem = subquery.from(EsocItemS1010.class);
        Join jFerias = fromEsocItem.join("ferias", JoinType.INNER);

        // The subquery is correlated with the outer root on identifier, so each record is checked
        // against its own EsocItemS1010 rows only.
        subquery.where(builder.equal((Expression) jFerias.get("identificador"), root.<Long>get("identificador")));
        subquery.select(fromEsocItem);

        exps.add(builder.not(builder.exists(subquery)));

        crit.select(root);
        crit.where(exps.toArray(new Predicate[]{}));

        return getEntityManager().createQuery(crit).getResultList();

    }

    /**
     * Same shape as findMovimentosS1200. It differs only in the excluded entity, EsocItemS1020,
     * and in that entity's association name, feriasColaborador.
     */
    @SuppressWarnings("unchecked")
    public List<FeriasColaborador> findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {

        CriteriaBuilder builder = criteriaBuilder(FeriasColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();

        Root<FeriasColaborador> root = crit.from(FeriasColaborador.class);

        Join jPeriodoFerias = root.join("periodoFerias", JoinType.INNER);
        Join jEmpresa = jPeriodoFerias.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

        exps.add(builder.equal((Expression) jEmpresaDados.get("grupoEmpresa"), grupoEmpresa));
        exps.add(builder.between(root.<Date>get("dataPagamento"), dataInicial, dataFinal));

        // exclui ferias que ja possuem item S1020
        Subquery subquery = crit.subquery(EsocItemS1020.class);
        Root<EsocItemS1020> fromEsocItem = subquery.from(EsocItemS1020.class);
        Join jFerias = fromEsocItem.join("feriasColaborador", JoinType.INNER);

        subquery.where(builder.equal((Expression) jFerias.get("identificador"), root.<Long>get("identificador")));
        subquery.select(fromEsocItem);

        exps.add(builder.not(builder.exists(subquery)));

        crit.select(root);
        crit.where(exps.toArray(new Predicate[]{}));

        return getEntityManager().createQuery(crit).getResultList();

    }

    /**
     * Returns one DTO per matching record, carrying matricula, gozo start and end, and the
     * colaborador id. Records qualify when their periodoFerias was registered after
     * dataBaseSincSistemaPonto and, when a last sync date is given, was also updated after that
     * date.
     */
    public List<DTOPontoFeriasColaborador> findFeriasColaboradorPonto(Date dataBaseSincSistemaPonto, Date dataUltimaSincronizacao) {

        AuxCriteriaBuilder aux = queryBuilder();

        Join jPeriodoFerias = aux.join("periodoFerias");
        Join jjPeriodoAqFerias = aux.join("periodoAqFeriasColab");
        Join jColaborador = jjPeriodoAqFerias.join("colaborador");

        // The select order fixes the array positions read below: 0 numeroRegistro, 1
        // dataGozoInicial, 2 dataGozoFinal, 3 the colaborador identificador. Reordering these
        // calls breaks the casts.
        aux.select(jColaborador, "numeroRegistro");
        aux.select("dataGozoInicial");
        aux.select("dataGozoFinal");
        aux.select(jColaborador, "identificador");

        List<Predicate> where = new LinkedList<>();
        where.add(aux.and(
                aux.isNotNull(jPeriodoFerias, "dataCadastro"),
                aux.gt(jPeriodoFerias, "dataCadastro", dataBaseSincSistemaPonto)
        ));

        // With a null last sync date the update-date filter is skipped, and every record
        // registered after the base date is returned.
        if (TMethods.isNotNull(dataUltimaSincronizacao)) {
            where.add(aux.gt(jPeriodoFerias, "dataAtualizacao", dataUltimaSincronizacao));
        }

        aux.where(where);
        List<Object[]> data = aux.getResult();

        List<DTOPontoFeriasColaborador> result = new LinkedList<>();
        for (Object[] obj : data) {
            DTOPontoFeriasColaborador dto = new DTOPontoFeriasColaborador();
            dto.setMatricula((String) obj[0]);
            dto.setDtInicio((Date) obj[1]);
            dto.setDtFim((Date) obj[2]);
            dto.setIdColaborador((Long) obj[3]);
            result.add(dto);
        }
        return result;
    }

    /**
     * Picks records of the whole company group, taken from the given empresa's empresaDados, whose
     * dataPagamento equals the date exactly. The empresa and its empresaDados must therefore not
     * be null.
     */
    public List<FeriasColaborador> findFeriasColaboradorPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa) {
        CriteriaBuilder builder = criteriaBuilder(FeriasColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();

        Root<FeriasColaborador> root = crit.from(FeriasColaborador.class);

        Join jPeriodoFerias = root.join("periodoFerias", JoinType.INNER);
        Join jEmpresa = jPeriodoFerias.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

        exps.add(builder.equal((Expression) jEmpresaDados.get("grupoEmpresa"), empresa.getEmpresaDados().getGrupoEmpresa()));
        exps.add(builder.equal(root.<Date>get("dataPagamento"), dataPagamento));

        // exclui ferias ja vinculadas a outros titulos da folha ou a remessa CNAB
        Subquery subqueryFerias = crit.subquery(ItemOutrosTitulosFolha.class);
        Root<ItemOutrosTitulosFolha> fromItemOutrosTitulosFolha = subqueryFerias.from(ItemOutrosTitulosFolha.class);
        Join jFeriasColaborador = fromItemOutrosTitulosFolha.join("feriasColaborador", JoinType.INNER);
        subqueryFerias.where(builder.and(builder.equal((Expression) jFeriasColaborador.get("identificador"), root.<Long>get("identificador"))));
        subqueryFerias.select(fromItemOutrosTitulosFolha);

        Subquery subqueryCnab = crit.subquery(ItemRemessaFolhaCnab.class);
        Root<ItemRemessaFolhaCnab> fromItemRemessaFolhaCnab = subqueryCnab.from(ItemRemessaFolhaCnab.class);
        Join jFeriasColaboradorCnab = fromItemRemessaFolhaCnab.join("feriasColaborador", JoinType.INNER);
        subqueryCnab.where(builder.and(builder.equal((Expression) jFeriasColaboradorCnab.get("identificador"), root.<Long>get("identificador"))));
        subqueryCnab.select(fromItemRemessaFolhaCnab);

        // Both NOT EXISTS checks must hold. Each subquery is correlated on this record's
        // identifier.
        exps.add(builder.not(builder.exists(subqueryFerias)));
        exps.add(builder.not(builder.exists(subqueryCnab)));

        crit.select(root);
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

    public FeriasColaborador getUltimaFerias(Colaborador colaborador, Date dataLimite) {
        // Returns the colaborador's record with the latest gozo end on or before dataLimite, or
        // null when there is none. Sorting descending and keeping one row keeps uniqueResult from
        // failing when several records match.
        Criteria c = criteria();
        c.createAlias("periodoAqFeriasColab", "p");
        c.add(eq("p.colaborador", colaborador));
        c.add(lessEqual("dataGozoFinal", dataLimite));
        c.addOrder(Order.desc("dataGozoFinal"));
        c.setMaxResults(1);
        return (FeriasColaborador) c.uniqueResult();
    }

    public List<FeriasColaborador> getFeriasPorColaboradorDataSuperiorUltimoPeriodoFechado(
            Colaborador colaborador, Date dataUltimoPeriodoAqFechado) {
        // The colaborador must not be null, since its identifier is read directly. Records are
        // filtered by the start of their period, not by gozo dates.
        Criteria c = criteria();
        c.createAlias("periodoAqFeriasColab", "p");
        c.createAlias("p.colaborador", "c");
        c.add(eq("c.identificador", colaborador.getIdentificador()));
        // Matches acquisition periods that start after this date.
        c.add(greather("p.dataInicial", dataUltimoPeriodoAqFechado));
        return c.list();
    }

}
