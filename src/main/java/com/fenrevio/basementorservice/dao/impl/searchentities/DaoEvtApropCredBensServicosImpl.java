/*
 * Spring repository for EvtApropCredBensServicos entities with Long ids, inheriting every
 * operation from DaoGenericEntityImpl and declaring none.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.vo.EvtApropCredBensServicos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtApropCredBensServicosImpl extends DaoGenericEntityImpl<EvtApropCredBensServicos, Long> {
}
