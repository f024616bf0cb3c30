/*
 * Checks a proposed IRRF PLR table range against all other stored tables for overlap.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaIRRFPlr;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaIRRFPlrImpl extends DaoGenericEntityImpl<TabelaIRRFPlr, Long>{

    public Boolean verificarPeriodo( Date dataInicial, Date dataFinal, Long idIRRFPlr ) {
        Query q = query( " select t2 from TabelaIRRFPlr t2 where :dataFinal >=  t2.dataInicial and :dataInicial <= t2.dataFinal and t2.identificador != :idIRRFPlr " );
        q.setParameter( "dataInicial", dataInicial );
        q.setParameter( "dataFinal", dataFinal );
        q.setParameter( "idIRRFPlr", idIRRFPlr );

        // Reads the full result list and returns true only when it is empty, so true here means no
        // other table overlaps the range.
        return q.getResultList().isEmpty();
    }

}
