/*
 * Repository for SmartComponentArquivo entities that lists the rows whose idSmartComponent equals
 * a given identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SmartComponentArquivo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSmartComponentArquivoImpl extends DaoGenericEntityImpl<SmartComponentArquivo, Long> {

    public List<SmartComponentArquivo> findArquivamentos(Long identificador) {
        // Matches on the idSmartComponent attribute directly, so no join to SmartComponent is
        // built.
        return toList(restrictions(eq("idSmartComponent", identificador)));
    }
}
