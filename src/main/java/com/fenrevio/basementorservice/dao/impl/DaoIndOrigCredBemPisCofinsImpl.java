/*
 * Repository bean for IndOrigCredBemPisCofins records, using only the generic DAO operations it
 * inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndOrigCredBemPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndOrigCredBemPisCofinsImpl extends DaoGenericEntityImpl<IndOrigCredBemPisCofins, Long> {
}
