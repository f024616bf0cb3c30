/*
 * Repository for BusinessIntelligenceArquivo that lists the archive records belonging to one
 * business intelligence entry.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BusinessIntelligenceArquivo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBusinessIntelligenceArquivoImpl extends DaoGenericEntityImpl<BusinessIntelligenceArquivo, Long> {

    /**
     * Matches on the plain idBusinessIntelligence column; the list is empty when the id has no
     * archive records.
     */
    @SuppressWarnings("unchecked")
    public List<BusinessIntelligenceArquivo> findArquivamentos(Long identificador) {
        return toList(restrictions(
                eq("idBusinessIntelligence", identificador)
        ));
    }
}
