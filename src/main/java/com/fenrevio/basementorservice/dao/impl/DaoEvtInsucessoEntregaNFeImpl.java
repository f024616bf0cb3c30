/*
 * Spring repository for EvtInsucessoEntregaNFe entities keyed by Long; it adds nothing to the
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtInsucessoEntregaNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtInsucessoEntregaNFeImpl extends DaoGenericEntityImpl<EvtInsucessoEntregaNFe, Long> {

    public DaoEvtInsucessoEntregaNFeImpl() {
    }

}
