/*
 * Reads CBS/IBS tax classifications, either by code or as the set that is currently in force for
 * one incidence and one kind of fiscal document. The list query joins each classification to its
 * document models. It keeps rows whose date range contains the current moment and whose model code
 * is in a list derived from the requested document type.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.documentofiscal.EnumConstModeloDocumentoFiscal;
import com.fenrevio.basementor.constants.enums.paramtribcbsibs.EnumParamTribCbsIbsTipoDoc;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoTributariaCbsIbsImpl extends DaoGenericEntityImpl<ClassificacaoTributariaCbsIbs, Long> {

    /**
     * Returns classifications in descending codigo order for the given incidence id whose validity
     * window covers the current time and that are tied to at least one matching document model.
     */
    public List<ClassificacaoTributariaCbsIbs> getClassificacoesAtivas(Long idIncidenciaCbsIbs, EnumParamTribCbsIbsTipoDoc tipoDoc) {
        // A row is in force when dataInicial is on or before now and either dataFinal is null or
        // dataFinal is on or after now. For example, a start date of yesterday with no end date
        // qualifies, while an end date of yesterday does not.
        String str = "select distinct c\n"
                + "from ClassificacaoTributariaCbsIbs c\n"
                + "inner join c.modelosDocFiscais m\n"
                + "inner join m.modeloDocFiscal mm\n"
                + "where ((c.dataFinal is null and c.dataInicial<=:dataLimite)\n"
                + "or (c.dataInicial <= :dataLimite and c.dataFinal >= :dataLimite))\n"
                + "and c.incidenciaCbsIbs.identificador=:idIncidenciaCbsIbs\n"
                + "and mm.codigo in(:docs)\n"
                + "order by c.codigo desc\n";
        Query q = query(str);
        q.setParameter("idIncidenciaCbsIbs", idIncidenciaCbsIbs);
        // The same timestamp is bound once and used in both halves of the date condition.
        q.setParameter("dataLimite", new Date());
        // Model codes for the IN clause; every branch below adds at least one, so the list is
        // never empty.
        List<String> docs = new LinkedList<>();

        if (tipoDoc != null) {
            // CTE maps to the CTE model, NOTAS_FISCAIS_SERVICO to NFSE, and any other document
            // type to both NFE and NFCE.
            switch (tipoDoc) {
                case CTE:
                    docs.add(EnumConstModeloDocumentoFiscal.CTE.getEnumId());
                    break;
                case NOTAS_FISCAIS_SERVICO:
                    docs.add(EnumConstModeloDocumentoFiscal.NFSE.getEnumId());
                    break;
                default:
                    docs.add(EnumConstModeloDocumentoFiscal.NFE.getEnumId());
                    docs.add(EnumConstModeloDocumentoFiscal.NFCE.getEnumId());
                    break;
            }
        } else {
            // With no document type given, classifications for all four models (NFE, NFCE, CTE and
            // NFSE) are accepted.
            docs.add(EnumConstModeloDocumentoFiscal.NFE.getEnumId());
            docs.add(EnumConstModeloDocumentoFiscal.NFCE.getEnumId());
            docs.add(EnumConstModeloDocumentoFiscal.CTE.getEnumId());
            docs.add(EnumConstModeloDocumentoFiscal.NFSE.getEnumId());
        }

        q.setParameter("docs", docs);
        return q.getResultList();
    }

    /**
     * Single-result lookup matching codigo exactly to the given cClassTrib value.
     */
    public ClassificacaoTributariaCbsIbs findByCodigo(String cClassTrib) {
        return toUnique(restrictions(eq("codigo", cClassTrib)));
    }
}
