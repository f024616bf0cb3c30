/*
 * Loads the GPS file-generation record tied to a period closing.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FechamentoPeriodo;
import com.fenrevio.basementor.model.vo.GeracaoArquivoGps;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoArquivoGps extends DaoGenericEntityImpl<GeracaoArquivoGps, Long> {

    /**
     * Filters on fechamentoPeriodo equal to the given closing and expects a single result.
     */
    public GeracaoArquivoGps getGeracaoArquivoByFechamento(FechamentoPeriodo fechamentoPeriodo) {
        return toUnique(restrictions(eq("fechamentoPeriodo", fechamentoPeriodo)));
    }
}
