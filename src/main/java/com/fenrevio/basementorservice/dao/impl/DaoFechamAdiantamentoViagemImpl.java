/*
 * Spring repository for FechamAdiantamentoViagem entities keyed by Long; it adds nothing to the
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFechamAdiantamentoViagemImpl extends DaoGenericEntityImpl<FechamAdiantamentoViagem, Long> {

    public DaoFechamAdiantamentoViagemImpl() {
    }

}
