/*
 * Spring repository bean for Moeda entities keyed by Long, declaring no queries of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMoedaImpl extends DaoGenericEntityImpl<Moeda, java.lang.Long> {

}
