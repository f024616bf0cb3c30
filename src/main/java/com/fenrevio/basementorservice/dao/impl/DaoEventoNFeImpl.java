/*
 * Spring repository for EventoNFe entities that adds no queries to those inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EventoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEventoNFeImpl extends DaoGenericEntityImpl<EventoNFe, Long> {

}
