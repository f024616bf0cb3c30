/*
 * Spring repository for EvtPerdaMercadoriaCIF entities keyed by Long; it adds nothing to the
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtPerdaMercadoriaCIF;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtPerdaMercadoriaCIFImpl extends DaoGenericEntityImpl<EvtPerdaMercadoriaCIF, Long> {

    public DaoEvtPerdaMercadoriaCIFImpl() {
    }

}
