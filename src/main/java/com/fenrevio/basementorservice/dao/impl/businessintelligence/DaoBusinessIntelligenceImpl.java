/*
 * Reads and removes BusinessIntelligence records. Listing methods run either HQL or
 * AuxCriteriaBuilder queries, then copy each aliased row into BusinessIntelligenceTemp or
 * DTOBusinessIntelligenceItem objects instead of returning managed entities. Version handling
 * works on the trio numeroBI, numeroVersaoRep and numeroVersao: getVersoesLocaisBI groups rows by
 * local serial, getBILocais returns flat key-value maps, getBIsToDiscontinue finds superseded
 * versions and getBI fetches one exact version. delete relies on DaoBusinessIntelligencePrefImpl,
 * fetched through ConfApplicationContext, to clear preferences before the entity itself is
 * removed.
 */
package com.fenrevio.basementorservice.dao.impl.businessintelligence;

import com.fenrevio.basementor.model.impl.BusinessIntelligenceTemp;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.impl.businessintelligence.DadosBILocais;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.businessintelligencesincronizacao.DTOBusinessIntelligenceItem;
import com.fenrevio.touchvomodel.vo.businessintelligencesincronizacao.DTOBusinessIntelligenceItemDet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.hql.internal.ast.ASTQueryTranslatorFactory;
import org.hibernate.hql.spi.QueryTranslator;
import org.hibernate.hql.spi.QueryTranslatorFactory;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBusinessIntelligenceImpl extends DaoGenericEntityImpl<BusinessIntelligence, Long> {

    /**
     * Lists active BIs visible to a user group in a company, as detached BusinessIntelligenceTemp
     * copies ordered by description. Because the where clause tests g.identificador, only BIs with
     * a matching group row appear, even though the group join is a left join.
     */
    public List<BusinessIntelligenceTemp> findBIsUsuario(Long idEmpresa, Long idGrupoUsuarios) {
        // distinct is needed because the group and company joins give one row per linked group and
        // company; a BI with 1 group, 3 companies and filtrarEmpresa 0 would otherwise come back
        // three times.
        Query q = query("select distinct b.identificador as ID_BI, b.numeroBI as NUMERO_BI, b.descricao as DESCRICAO, b.observacao as OBSERVACAO "
                + "from BusinessIntelligence b inner join b.businessIntelligenceInf bi "
                + "left join bi.grupos bg left join bg.grupo g "
                + "left join bi.empresas be left join be.empresa e "
                + "where g.identificador=:grupo and ( bi.filtrarEmpresa = :nao or e.identificador = :empresa ) and b.ativo = :sim "
                + "order by b.descricao");
        q.setLong("grupo", idGrupoUsuarios);
        q.setLong("empresa", idEmpresa);
        // filtrarEmpresa and ativo are short flags: filtrarEmpresa 0 lets the BI through for every
        // company, and ativo 1 marks it active.
        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);
        // Turns each row into a map keyed by the select aliases, which the loop below reads back
        // by the same names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> tmp = q.list();
        List<BusinessIntelligenceTemp> ret = new LinkedList<>();
        for (HashMap h : tmp) {
            String descricao = (String) h.get("DESCRICAO");
            String observacao = (String) h.get("OBSERVACAO");
            Long id = (Long) h.get("ID_BI");
            Long numero = (Long) h.get("NUMERO_BI");
            BusinessIntelligenceTemp b = new BusinessIntelligenceTemp(false);
            b.setDescricao(descricao);
            b.setNumeroBI(numero);
            b.setIdentificador(id);
            b.setObservacao(observacao);
            ret.add(b);
        }
        return ret;
    }

    /**
     * Same result shape as findBIsUsuario, built with criteria so the group and node filters are
     * added only when TMethods.isWithData accepts the argument; with both skipped, company scope
     * is the only filter. Unlike findBIsUsuario, no ativo filter is applied.
     */
    public List<BusinessIntelligenceTemp> findBIsNodo(Long idNodo, Long idEmpresa, Long idGrupo) {
        AuxCriteriaBuilder<BusinessIntelligence> crit = queryBuilder(getEntityClass());
        crit.select(new AuxCriteriaBuilder.Pair("identificador", "ID_BI"),
                new AuxCriteriaBuilder.Pair("numeroBI", "NUMERO_BI"),
                new AuxCriteriaBuilder.Pair("descricao", "DESCRICAO"),
                new AuxCriteriaBuilder.Pair("observacao", "OBSERVACAO")
        );

        // businessIntelligenceInf is an inner join, so BIs without that record never appear;
        // nodes, groups and companies are left joins so their filters can stay optional.
        Join jBIInf = crit.join("businessIntelligenceInf");
        Join jBNodos = jBIInf.join("nodos", JoinType.LEFT);
        Join jNodos = jBNodos.join("nodo", JoinType.LEFT);

        Join jBGrupos = jBIInf.join("grupos", JoinType.LEFT);
        Join jGrupos = jBGrupos.join("grupo", JoinType.LEFT);

        Join jBEmpresas = jBIInf.join("empresas", JoinType.LEFT);
        Join jEmpresas = jBEmpresas.join("empresa", JoinType.LEFT);

        if (TMethods.isWithData(idGrupo)) {
            crit.equal(jGrupos, "identificador", idGrupo);
        }
        if (TMethods.isWithData(idNodo)) {
            crit.equal(jNodos, "identificador", idNodo);
        }

        // A BI passes if it does not filter by company (filtrarEmpresa 0) or if one of its linked
        // companies has the id idEmpresa.
        crit.or(
                crit.getEqual(jBIInf, "filtrarEmpresa", (short) 0),
                crit.getEqual(jEmpresas, "identificador", idEmpresa)
        );

        crit.orderAsc("descricao");
        // Distinct collapses the rows produced by the three left-joined collections; a BI on 2
        // nodes and 2 groups gives at least 4 joined rows without it.
        crit.setDistinct(true);
        List<Map<String, Object>> tmp = crit.getResultMap();

        List<BusinessIntelligenceTemp> ret = new LinkedList<>();
        for (Map<String, Object> h : tmp) {
            String descricao = (String) h.get("DESCRICAO");
            String observacao = (String) h.get("OBSERVACAO");
            Long id = (Long) h.get("ID_BI");
            Long numero = (Long) h.get("NUMERO_BI");
            BusinessIntelligenceTemp b = new BusinessIntelligenceTemp(false);
            b.setDescricao(descricao);
            b.setNumeroBI(numero);
            b.setIdentificador(id);
            b.setObservacao(observacao);
            ret.add(b);
        }
        return ret;
    }


    /**
     * Returns managed BusinessIntelligence entities the user reaches through its groups, ordered
     * by description; the inner joins drop BIs with no group, and no ativo filter is applied.
     */
    public List<BusinessIntelligence> findBIsIdUsuario(Long idUsuario) {
        Query q = query("select distinct b from BusinessIntelligence b " +
                "inner join b.businessIntelligenceInf bi " +
                "inner join bi.grupos bg inner join bg.grupo g inner join g.usuarios u where u.identificador=:idUsuario order by b.descricao");
        q.setLong("idUsuario", idUsuario);
        return q.list();
    }

    /**
     * Preferences that refer to the BI are bulk-deleted first, so none is left pointing at the
     * removed record; the pref DAO is fetched through ConfApplicationContext on each call.
     */
    @Override
    public boolean delete(BusinessIntelligence entity) {
        DaoBusinessIntelligencePrefImpl prefs = ConfApplicationContext.getBean(DaoBusinessIntelligencePrefImpl.class);
        prefs.deletePrefs(entity);
        return super.delete(entity);
    }

    /**
     * Compiles an HQL string with Hibernate's AST translator against the current session factory
     * and returns the generated SQL; the HQL string also serves as the query identifier, and no
     * filters or token replacements are passed.
     */
    public String hqlToSql(String hqlQueryString) {
        QueryTranslatorFactory translatorFactory = new ASTQueryTranslatorFactory();
        SessionFactoryImplementor factory = getSessionFactory().getSessionFactory();
        QueryTranslator translator = translatorFactory.createQueryTranslator(hqlQueryString, hqlQueryString, Collections.EMPTY_MAP, factory, null);
        // The SQL string exists only after compile; false asks for a full translation rather than
        // a shallow one.
        translator.compile(Collections.EMPTY_MAP, false);
        return translator.getSQLString();
    }

    /**
     * Builds one DTOBusinessIntelligenceItem per local serial among BIs with naoVersionarAuto 0,
     * each holding one detail per stored version row.
     */
    public List<DTOBusinessIntelligenceItem> getVersoesLocaisBI() {
        AuxCriteriaBuilder<BusinessIntelligence> crit = queryBuilder(getEntityClass());
        crit.select(
                new AuxCriteriaBuilder.Pair("identificador", "ID_BI"),
                new AuxCriteriaBuilder.Pair("numeroBI", "NUMERO_BI"),
                new AuxCriteriaBuilder.Pair("descricao", "DESCRICAO"),
                new AuxCriteriaBuilder.Pair("observacao", "OBSERVACAO"),
                new AuxCriteriaBuilder.Pair("numeroVersao", "NUMERO_VERSAO"),
                new AuxCriteriaBuilder.Pair("numeroVersaoRep", "NUMERO_VERSAO_REP"),
                new AuxCriteriaBuilder.Pair("serialLocalBI", "SERIAL_LOCAL"),
                new AuxCriteriaBuilder.Pair("ativo", "ATIVO"),
                new AuxCriteriaBuilder.Pair("motivoInativacao", "MOTIVO_INATIVACAO")

        );
        crit.where(crit.equal("naoVersionarAuto", (short) 0));
        List<Map<String, Object>> data = crit.getResultMap();
        List<DTOBusinessIntelligenceItem> temp = new LinkedList<>();
        for (Map<String, Object> m : data) {
            String descricao = (String) m.get("DESCRICAO");
            String observacao = (String) m.get("OBSERVACAO");
            Long identificador = (Long) m.get("ID_BI");
            Long numeroBI = (Long) m.get("NUMERO_BI");
            Long numeroVersao = (Long) m.get("NUMERO_VERSAO");
            Long numeroVersaoRep = (Long) m.get("NUMERO_VERSAO_REP");
            String serialLocalBI = (String) m.get("SERIAL_LOCAL");
            Short ativo = (Short) m.get("ATIVO");
            String motivoInativacao = (String) m.get("MOTIVO_INATIVACAO");

            // The linear search keeps one item per serial: rows with serials A, A, B yield two
            // items, A with two details and B with one. Each row scans the growing list once.
            Optional<DTOBusinessIntelligenceItem> found = temp.stream().filter((i) -> TMethods.isEquals(i.getSerialLocalBI(), serialLocalBI)).findFirst();
            DTOBusinessIntelligenceItem item;
            if (found.isPresent()) {
                item = found.get();
            } else {
                item = new DTOBusinessIntelligenceItem();
                temp.add(item);
            }
            // Every row of the same serial rewrites these header fields, so the last row read
            // wins.
            item.setDescricao(descricao);
            item.setNumeroControle(numeroBI);
            item.setSerialLocalBI(serialLocalBI);

            // Each row, including the first for its serial, adds exactly one detail that carries
            // its own id, version numbers and active state.
            DTOBusinessIntelligenceItemDet det = new DTOBusinessIntelligenceItemDet();
            det.setAtivo(ativo);
            det.setDescricao(descricao);
            det.setIdentificador(identificador);
            det.setMotivoInativacao(motivoInativacao);
            det.setNumeroVersao(numeroVersao);
            det.setNumeroVersaoRep(numeroVersaoRep);
            det.setObservacao(observacao);
            item.getDetalhes().add(det);
        }
        return temp;
    }

    /**
     * Returns one GenericMapValues per active, auto-versioned BI with a positive numeroBI, keyed
     * by DadosBILocais constants.
     */
    public List<GenericMapValues<DadosBILocais>> getBILocais() {
        javax.persistence.Query c = query("select b.serialLocalBI,b.numeroBI,b.numeroVersaoRep,max(b.numeroVersao),b.identificador," +
                "b.descricao,b.observacao from BusinessIntelligence b where b.ativo =1 and b.naoVersionarAuto<>1 and b.numeroBI>0 " +
                "group by b.numeroBI,b.serialLocalBI,b.numeroVersaoRep,b.numeroVersao,b.identificador,b.descricao,b.observacao");

        List<Object[]> found = c.getResultList();
        List<GenericMapValues<DadosBILocais>> ret = new LinkedList<>();
        for (Object[] obj : found) {
            GenericMapValues<DadosBILocais> d = new GenericMapValues<>();

            // Indexes follow the select list: 0 serial, 1 numeroBI, 2 numeroVersaoRep, 3 max
            // version, 4 id, 5 description, 6 observation; if the select changes, these indexes
            // must change with it.
            d.putString(DadosBILocais.SERIAL_BI, (String) obj[0]);
            // numeroBI is stored as text through String.valueOf rather than as a Long.
            d.putString(DadosBILocais.NUMERO_BI, String.valueOf(obj[1]));
            d.putLong(DadosBILocais.VERSAO_REP, (Long) obj[2]);
            d.putLong(DadosBILocais.VERSAO, (Long) obj[3]);
            d.putLong(DadosBILocais.IDENTIFICADOR, (Long) obj[4]);
            d.putString(DadosBILocais.DESCRICAO, (String) obj[5]);
            d.putString(DadosBILocais.OBSERVACAO, (String) obj[6]);

            ret.add(d);
        }
        return ret;
    }

    /**
     * Finds superseded versions: for each numeroBI it counts versions and takes the highest, then
     * loads every row of that number whose numeroVersao differs from the highest.
     */
    public List<BusinessIntelligence> getBIsToDiscontinue() {
        List<BusinessIntelligence> toArq = new ArrayList<>();

        Criteria c = criteria();
        ProjectionList p = Projections.projectionList();
        // Each result row is [count, max version, numeroBI, numeroBI]; the grouped property
        // repeats at index 3 and is not read.
        p.add(Projections.count("numeroVersao"));
        p.add(Projections.max("numeroVersao"));
        p.add(Projections.property("numeroBI"));
        p.add(Projections.groupProperty("numeroBI"));
        c.setProjection(p);
        List<Object[]> result = c.list();

        for (Object[] fields : result) {
            if (fields.length > 1) {

                Long ocurrences = (Long) fields[0];
                Long lastBIVersion = (Long) fields[1];
                Long numeroBI = (Long) fields[2];

                // Example: numeroBI 7 with versions 1, 2 and 3 gives count 3 and max 3, so
                // versions 1 and 2 are collected; a number with only one version is skipped. The
                // second query runs once for each number that qualifies.
                if ((ocurrences > 1) && (numeroBI != null)) {
                    Criteria cb = criteria();
                    cb.add(notEqual("numeroVersao", lastBIVersion));
                    cb.add(eq("numeroBI", numeroBI));
                    toArq.addAll(cb.list());
                }
            }
        }
        return toArq;
    }

    /**
     * Looks up the BI that matches an exact triple of numeroBI, repository version and version.
     */
    public BusinessIntelligence getBI(Long numeroBI, Long versaoRep, Long versao) {
        return toUnique(restrictions(
                criteria(),
                eq("numeroBI", numeroBI),
                eq("numeroVersaoRep", versaoRep),
                eq("numeroVersao", versao)
        ));
    }

}
