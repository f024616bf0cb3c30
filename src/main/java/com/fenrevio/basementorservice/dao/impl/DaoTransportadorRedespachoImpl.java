/*
 * Spring repository for TransportadorRedespacho entities with Long ids; it declares no methods of
 * its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TransportadorRedespacho;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTransportadorRedespachoImpl extends DaoGenericEntityImpl<TransportadorRedespacho, Long> {

}
