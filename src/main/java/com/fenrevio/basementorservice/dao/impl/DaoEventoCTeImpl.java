/*
 * Spring repository for EventoCTe entities that adds no queries to those inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EventoCTe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEventoCTeImpl extends DaoGenericEntityImpl<EventoCTe, Long> {

}
