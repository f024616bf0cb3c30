/*
 * Spring repository for EvtNFeManifestoDest entities keyed by Long; it adds nothing to the
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtNFeManifestoDestImpl extends DaoGenericEntityImpl<EvtNFeManifestoDest, Long> {

    public DaoEvtNFeManifestoDestImpl() {
    }

}
