/*
 * Spring repository for EvtTransfCreditoSucessao entities keyed by Long; it adds nothing to the
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtTransfCreditoSucessao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtTransfCreditoSucessaoImpl extends DaoGenericEntityImpl<EvtTransfCreditoSucessao, Long> {

    public DaoEvtTransfCreditoSucessaoImpl() {
    }

}
