/*
 * Looks up VersaoRepositorioBI rows by serial, repository version and version number, and lists
 * published versions and repositories as maps. The lookups follow repositorioBI to its
 * importacaoBi through Criteria aliases. The list methods use HQL with
 * AliasToEntityMapResultTransformer, so each row is a map keyed by the select aliases, such as
 * NR_VERSAO or SERIAL_BI.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.businessintelligence.EnumConstBITipoPublicidade;
import com.fenrevio.basementor.model.vo.VersaoRepositorioBI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoVersaoRepositorioBIImpl extends DaoGenericEntityImpl<VersaoRepositorioBI, Long> {

    /**
     * The inner joins mean that a version with no repository or import never matches. All three
     * values must agree for a result, and more than one match makes uniqueResult fail.
     */
    public VersaoRepositorioBI get(String serialBI, Long numeroVersaoRep, Long numeroVersao) {
        Criteria c = criteria();
        c.createAlias("repositorioBI", "rep");
        c.createAlias("rep.importacaoBi", "imp");
        c.add(Restrictions.eq("numeroVersao", numeroVersao));
        c.add(Restrictions.eq("rep.numeroVersao", numeroVersaoRep));
        c.add(Restrictions.eq("imp.serialLocalBI", serialBI));
        return (VersaoRepositorioBI) c.uniqueResult();
    }

    public VersaoRepositorioBI get(
            String serialBI,
            Long numeroVersaoRep,
            Long numeroVersao,
            String baseCnpj,
            EnumConstTipoRepositorioBI tipo) {
        Criteria c = criteria();
        c.createAlias("repositorioBI", "rep");
        c.createAlias("rep.importacaoBi", "imp");
        // The left outer join keeps public imports that have no linked clients, which an inner
        // join would drop.
        c.createAlias("imp.clientesVinculados", "c", JoinType.LEFT_OUTER_JOIN);
        c.add(Restrictions.eq("numeroVersao", numeroVersao));
        c.add(Restrictions.eq("rep.numeroVersao", numeroVersaoRep));
        c.add(Restrictions.eq("imp.serialLocalBI", serialBI));
        c.add(Restrictions.eq("imp.tipoRepositorioBI", tipo.getValue()));
        // Public BIs match for any caller. Private BIs match only when a linked client has the
        // given baseCnpj; for example, a private import linked to base 12345678 is found only when
        // baseCnpj is 12345678.
        c.add(or(
                eq("imp.tipoPublicidadeBI", EnumConstBITipoPublicidade.BI_PUBLICO.getValue()),
                and(
                        eq("imp.tipoPublicidadeBI", EnumConstBITipoPublicidade.BI_PRIVADO.getValue()), eq("c.baseCNPJ", baseCnpj)
                )
        ));
        return (VersaoRepositorioBI) c.uniqueResult();
    }

    /**
     * A null inativo counts as active, so versions never flagged still appear. The structure
     * filter keeps versions whose structure number is at or above the caller's
     * nrVersaoEstruturaBI.
     */
    public List<Map<String, Object>> getVersoesMap(Long idRepositorio, Integer nrVersaoEstruturaBI) {
        String hql = " select distinct  v.numeroVersao as NR_VERSAO, "
                + "v.dataEnvio as DATA_ENVIO,  "
                + "v.descricaoAlteracoes as ALTERACOES "
                + "from VersaoRepositorioBI v  "
                + "inner join v.repositorioBI r  "
                + "where r.identificador = :idRepositorio  "
                + "and v.publicado = :sim "
                + "and (v.inativo is null or v.inativo = :nao) "
                + "and v.nrVersaoEstruturaBI>=:nrVersaoEstruturaBI "
                + "order by r.descricao";
        return query(hql)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .setLong("idRepositorio", idRepositorio)
                .setInteger("nrVersaoEstruturaBI", nrVersaoEstruturaBI)
                .setLong("sim", 1L)
                .setLong("nao", 0L)
                .list();
    }

    /**
     * Filters only on published versions. The inactive flags of the import, the repository and the
     * version come back as columns, so the caller decides what counts as active.
     */
    public List<Map<String, Object>> getRepositoriosAtivos() {
        String hql = " select distinct "
                + "i.descricao as DESCRICAO_BI, "
                + "i.serialLocalBI as SERIAL_BI, "
                + "i.numeroControle as NR_CONTROLE_BI, "
                + "i.inativo as INATIVO_IMPORTACAO_BI, "
                + "r.numeroVersao as NUMERO_VERSAO_REP, "
                + "r.inativo as INATIVO_REP, "
                + "v.inativo as INATIVO_VERSAO, "
                + "v.numeroVersao as NUMERO_VERSAO_VER, "
                + "v.motivoInativo as MOTIVO_INATIVAR_VER, "
                + "v.versaoBIPadraoCliente as VERSAO_PADRAO_CLIENTE, "
                + "v.descricaoAlteracoes as ALTERACOES "
                + "from RepositorioBi r  "
                + "inner join r.importacaoBi i  "
                + "inner join r.versaosRepositorioBI v  "
                + "where v.publicado = :sim";
        return query(hql)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .setShort("sim", (short) 1)
                .list();
    }

}
