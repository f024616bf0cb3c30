/*
 * Query methods, mostly over Recisao entities and their links to Colaborador, Empresa,
 * empresaDados and GrupoEmpresa. One method uses HQL text, one uses a Hibernate Criteria, and the
 * rest use JPA criteria, either directly or through AuxCriteriaBuilder. Each method builds and
 * runs its own query and the class holds no fields, so calls need no order. Several finders keep
 * only recisões not yet referenced by another entity, using correlated NOT IN or NOT EXISTS
 * subqueries. Two methods return projections instead of entities: summed amounts via getResultMap,
 * and rows copied into DTOPontoDemissao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocItemS1020;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemOutrosTitulosFolha;
import com.fenrevio.basementor.model.vo.ItemRemessaFolhaCnab;
import com.fenrevio.basementor.model.vo.ItemSaneamentoDadosColaborador;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorclientwebservices.ponto.model.demissao.DTOPontoDemissao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRecisaoImpl extends DaoGenericEntityImpl<Recisao, Long> {

    /**
     * Sums day counts over the colaborador's AfastamentoColaborador records whose motivo codigo
     * equals the bound medida value and whose start or return date lies inside the window. An
     * absence spanning the whole window with neither date inside is not fetched, and the method
     * returns 0 when nothing matches.
     */
    public Integer findAfastamentoMedidaProvisoria(Colaborador colaborador, Date dataInicial, Date dataFinal) {
        Integer diasAfastamento = 0;
        List ret = new ArrayList();
        String textQuery;

        textQuery = " SELECT a  "
                + "FROM AfastamentoColaborador a  "
                + "INNER JOIN a.esocMotivoAfastamento ema  "
                + "WHERE      a.dataAfastamento != null "
                + " and ema.codigo = :medida "
                + " and a.colaborador = :colaborador "
                + " and (a.dataRetorno between :dataInicio and :dataFinal "
                + " or a.dataAfastamento between :dataInicio and :dataFinal )";
        Query q = query(textQuery);
        q.setEntity("colaborador", colaborador);
        q.setDate("dataInicio", dataInicial);
        q.setString("medida", "37");
        q.setDate("dataFinal", dataFinal).list();

        ret = q.list();
        // Each absence is clipped before counting. A start before dataInicial with a return before
        // dataFinal counts from dataInicial to the return. A start after dataInicial with a return
        // before dataFinal counts from start to return. Every other case, including a missing
        // return, a return not before dataFinal, or a start equal to dataInicial, counts from the
        // absence's own start to dataFinal. Example: for a window of day 1 to day 30, an absence
        // from day 25 with no return is counted from day 25 to day 30.
        for (Object object : ret) {
            AfastamentoColaborador afastamentoColaborador = (AfastamentoColaborador) object;
            if (afastamentoColaborador != null) {
                if (afastamentoColaborador.getDataAfastamento().before(dataInicial) && afastamentoColaborador.getDataRetorno() != null && afastamentoColaborador.getDataRetorno().before(dataFinal)) {
                    diasAfastamento += ToolDate.diferenceDayBetweenDatesExclusive(dataInicial, afastamentoColaborador.getDataRetorno()).intValue();
                } else if (afastamentoColaborador.getDataAfastamento().after(dataInicial) && afastamentoColaborador.getDataRetorno() != null && afastamentoColaborador.getDataRetorno().before(dataFinal)) {
                    diasAfastamento += ToolDate.diferenceDayBetweenDatesExclusive(afastamentoColaborador.getDataAfastamento(), afastamentoColaborador.getDataRetorno()).intValue();
                } else {
                    diasAfastamento += ToolDate.diferenceDayBetweenDatesExclusive(afastamentoColaborador.getDataAfastamento(), dataFinal).intValue();
                }
            }
        }

        return diasAfastamento;
    }

    /**
     * Returns every Recisao whose colaborador has the given identificador, via an inner join; the
     * list is empty when none exist, and no ordering is applied.
     */
    public List<Recisao> getRecisaoPorColaborador(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(Recisao.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromRecisao = crit.from(Recisao.class);
        Join jColaborador = fromRecisao.join("colaborador", JoinType.INNER);
        crit.select(fromRecisao);
        exps.add(builder.equal((Expression) jColaborador.get("identificador"), idColaborador));
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();

    }

    /**
     * Finds a Recisao by its colaborador's numeroRegistro. setMaxResults(1) keeps getSingleResult
     * from throwing when several match, the row chosen is unordered, and NoResultException becomes
     * null.
     */
    public Recisao pesquisarRecisaoPorColaboradorNumeroRegistro(String numeroRegistro) {
        CriteriaBuilder builder = criteriaBuilder(Recisao.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromRecisao = crit.from(Recisao.class);
        Join jColaborador = fromRecisao.join("colaborador", JoinType.INNER);
        crit.select(fromRecisao);
        exps.add(builder.equal((Expression) jColaborador.get("numeroRegistro"), numeroRegistro));
        crit.where(exps.toArray(new Predicate[0]));
        try {
            return (Recisao) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * Totals vlrTotalGrrf, vrlIrrf and vlrIrrf13 over recisões whose dataAfastamento lies within
     * the bounds ToolDate derives from dataPeriodo and whose Empresa belongs, through
     * empresaDados, to the given grupoEmpresa id. No grouping is added here, so each sum covers
     * all matching rows together.
     */
    public List<HashMap> getDetalhamentoImpostoByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrTotalGrrf", "vlrTotalGrrf")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vrlIrrf", "vrlIrrf")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrIrrf13", "vlrIrrf13")));
        aux.between("dataAfastamento", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);
        return aux.getResultMap();
    }

    /**
     * Looks up the Recisao whose emissaoAviso has the given identificador. createAlias makes this
     * an inner join, and uniqueResult gives null for no match but throws if more than one recisão
     * points at the same aviso.
     */
    public Recisao getRecisaoByAvisoTrabalhado(Long identificador) {
        Criteria c = criteria();
        c.createAlias("emissaoAviso", "ea");
        c.add(eq("ea.identificador", identificador));

        return (Recisao) c.uniqueResult();

    }

    /**
     * Lists recisões whose recisaoComplementar equals the NAO value as a Short, that belong to the
     * grupo and have a dataAfastamento on or after opcoes.getDataInicio(). It leaves out any
     * recisão that already has a liberado ItemSaneamentoDadosColaborador.
     */
    public List<Recisao> findRecisoesSemEventosESocial(OpcoesESocial opcoes, GrupoEmpresa grupo) {
        CriteriaBuilder builder = criteriaBuilder(Colaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(Recisao.class);
        Join jEmpresa = root.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        exps.add(builder.equal((Expression) root.get("recisaoComplementar"), Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        exps.add(builder.greaterThanOrEqualTo((Expression) root.get("dataAfastamento"), opcoes.getDataInicio()));
        exps.add(builder.equal((Expression) jEmpresaDados.get("grupoEmpresa"), grupo));
        // Correlated subquery that yields this recisão's id only when an
        // ItemSaneamentoDadosColaborador for it has liberado set to SIM, so items not yet liberado
        // do not exclude it.
        Subquery subquery = crit.subquery(ItemSaneamentoDadosColaborador.class);
        Root fromItemSaneamentoColab = subquery.from(ItemSaneamentoDadosColaborador.class);
        Join jRecisao = fromItemSaneamentoColab.join("recisao", JoinType.INNER);
        subquery.where(new Predicate[]{
                builder.equal((Expression) jRecisao.get("identificador"), (Expression) root.get("identificador")),
                builder.equal((Expression) fromItemSaneamentoColab.get("liberado"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))});
        exps.add(builder.not(builder.in((Expression) root.get("identificador")).value(subquery.select((Expression) jRecisao.get("identificador")))));
        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Selects recisões in the grupo paid within dataInicial to dataFinal, both ends inclusive as
     * with SQL BETWEEN. Each must be either non-complementary or have recisaoComplementarAc set,
     * and must not yet be referenced by any EsocItemS1020.
     */
    public List<Recisao> findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupo) {
        CriteriaBuilder builder = criteriaBuilder(Recisao.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(Recisao.class);
        Join jEmpresa = root.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        exps.add(builder.or((Expression) builder.equal((Expression) root.get("recisaoComplementar"), Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())), (Expression) builder.isNotNull((Expression) root.get("recisaoComplementarAc"))));
        exps.add(builder.between((Expression) root.get("dataPagamento"), dataInicial, dataFinal));
        exps.add(builder.equal((Expression) jEmpresaDados.get("grupoEmpresa"), grupo));
        Subquery subquery = crit.subquery(EsocItemS1020.class);
        Root fromEsocItemS1020 = subquery.from(EsocItemS1020.class);
        // EsocItemS1020 names this association rescisao, unlike the recisao attribute used on the
        // other entities in this class.
        Join jRecisao = fromEsocItemS1020.join("rescisao", JoinType.INNER);
        subquery.where((Expression) builder.equal((Expression) jRecisao.get("identificador"), (Expression) root.get("identificador")));
        subquery.select(fromEsocItemS1020);
        // NOT EXISTS over the correlated subquery drops every recisão already linked to at least
        // one EsocItemS1020.
        exps.add(builder.not((Expression) builder.exists(subquery)));
        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();

    }

    /**
     * Builds DTOPontoDemissao entries for recisões whose dataCadastro is set and later than
     * dataBaseSincSistemaPonto. When dataUltimaSincronizacao is non-null, it also adds the
     * condition that dataAtualizacao be later than it.
     */
    public List<DTOPontoDemissao> findRescisoesPonto(Date dataBaseSincSistemaPonto, Date dataUltimaSincronizacao) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jColaborador = aux.join("colaborador");
        Join jEmpresa = aux.join("empresa");
        // This select order fixes the array positions read below: 0 numeroRegistro, 1
        // dataAfastamento, 2 recisão identificador, 3 empresa identificador. Reordering these
        // calls breaks the casts in the loop.
        aux.select(jColaborador, "numeroRegistro");
        aux.select("dataAfastamento");
        aux.select("identificador");
        aux.select(jEmpresa, "identificador");
        List<Predicate> where = new LinkedList<>();
        where.add(aux.and(
                aux.isNotNull("dataCadastro"),
                aux.gt("dataCadastro", dataBaseSincSistemaPonto))
        );
        if (TMethods.isNotNull(dataUltimaSincronizacao)) {
            where.add(aux.gt("dataAtualizacao", dataUltimaSincronizacao));
        }
        aux.where(where);
        List<Object[]> data = aux.getResult();
        List<DTOPontoDemissao> result = new LinkedList<>();
        for (Object[] obj : data) {
            DTOPontoDemissao dto = new DTOPontoDemissao();
            dto.setMatricula((String) obj[0]);
            dto.setDtDemissao((Date) obj[1]);
            dto.setIdentificador((Long) obj[2]);
            dto.setIdEmpresa((Long) obj[3]);
            result.add(dto);
        }
        return result;
    }

    /**
     * Finds recisões in the given Empresa's grupo paid exactly on dataPagamento that appear on
     * neither an ItemOutrosTitulosFolha nor an ItemRemessaFolhaCnab. empresa and its empresaDados
     * must be non-null, because the grupo is read from them before querying.
     */
    public List<Recisao> findRecisaoPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa) {
        CriteriaBuilder builder = criteriaBuilder(Recisao.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(Recisao.class);
        Join jEmpresa = root.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

        exps.add(builder.equal((Expression) jEmpresaDados.get("grupoEmpresa"), empresa.getEmpresaDados().getGrupoEmpresa()));
        exps.add(builder.equal((Expression) root.get("dataPagamento"), dataPagamento));

        Subquery subqueryRecisao = crit.subquery(ItemOutrosTitulosFolha.class);
        Root fromItemOutrosTitulosFolha = subqueryRecisao.from(ItemOutrosTitulosFolha.class);
        Join jRecisao = fromItemOutrosTitulosFolha.join("recisao", JoinType.INNER);
        subqueryRecisao.where((Expression) builder.and(
                builder.equal((Expression) jRecisao.get("identificador"), (Expression) root.get("identificador")))
        );
        subqueryRecisao.select(fromItemOutrosTitulosFolha);

        Subquery subqueryCnab = crit.subquery(ItemRemessaFolhaCnab.class);
        Root fromItemRemessaFolhaCnab = subqueryCnab.from(ItemRemessaFolhaCnab.class);
        Join jRecisaoCnab = fromItemRemessaFolhaCnab.join("recisao", JoinType.INNER);
        subqueryCnab.where((Expression) builder.and(
                builder.equal((Expression) jRecisaoCnab.get("identificador"), (Expression) root.get("identificador")))
        );
        subqueryCnab.select(fromItemRemessaFolhaCnab);
        // Predicates passed to where are combined with AND, so a reference from either entity is
        // enough to remove the recisão.
        exps.add(builder.not((Expression) builder.exists(subqueryRecisao)));
        exps.add(builder.not((Expression) builder.exists(subqueryCnab)));
        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();
    }
}
