/*
 * Repository for BI repositories that returns report-style rows instead of entities. Each row is a
 * Map from an HQL column alias, such as NOME_BI, to its value, built by Hibernate's
 * AliasToEntityMapResultTransformer.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RepositorioBi;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;
import java.util.Map;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRepositorioBiImpl extends DaoGenericEntityImpl<RepositorioBi, Long> {

    public List<Map<String, Object>> getRepositoriosMap(Long idImportacaoBI) {
        // Lists the repositories of one import together with their responsible person's names,
        // ordered by description; the inner joins drop repositories that lack a responsible person
        // or an import.
        String hql = " select distinct  r.identificador as ID_REPOSITORIO_BI, "
                + " r.numeroVersao as NUMERO_VERSAO, "
                + " r.dataUltimaModificacao as DATA_ULT_MOD, "
                + " r.descricao as DESCRICAO_BI, "
                + " r.nomeBi as NOME_BI, "
                + " r.alteracao as ALTERACAO, "
                + " p.nome as NOME_PESSOA_RESP, "
                + " p.nomeFantasia as NOME_FANT_PESSOA_RESP "
                + " from RepositorioBi r "
                + " inner join r.pessoaResponsavel p "
                + " inner join r.importacaoBi i "
                + " where i.identificador = :idImportacao "
                + " and i.inativo=:nao "
                + " order by r.descricao";
        // The inativo flag is a short, with 0 meaning active, so only imports that are not
        // inactive match. The Map keys are exactly the aliases above, so renaming an alias changes
        // what callers read.
        return query(hql).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).setLong("idImportacao", idImportacaoBI).setShort("nao", (short) 0).list();
    }

    public List<Map<String, Object>> getAllBIsMAP() {
        // Returns one row per published version across all imports, with import, repository and
        // version fields side by side; distinct removes only rows that are identical in every
        // column.
        String hql = " select distinct i.descricao as DESCRICAO_BI, "
                + " i.serialLocalBI as SERIAL_BI, "
                + " i.numeroControle as NR_CONTROLE_BI, "
                + " i.inativo as INATIVO_IMPORTACAO_BI, "
                + " r.numeroVersao as NUMERO_VERSAO_REP, "
                + " r.inativo as INATIVO_REP, "
                + " v.inativo as INATIVO_VERSAO, "
                + " v.numeroVersao as NUMERO_VERSAO_VER, "
                + " v.motivoInativo as MOTIVO_INATIVAR_VER, "
                + " v.versaoBIPadraoCliente as VERSAO_PADRAO_CLIENTE, "
                + " v.descricaoAlteracoes as ALTERACOES "
                + " from RepositorioBi r "
                + " inner join r.importacaoBi i "
                + " inner join r.versaosRepositorioBI v "
                + " where v.publicado = :sim";
        // Publicado is compared with 1. Unlike getRepositoriosMap, inactive imports and
        // repositories are not filtered out; their inativo flags are returned for the caller to
        // check.
        return query(hql).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).setShort("sim", (short) 1).list();
    }
}
