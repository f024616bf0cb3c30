/*
 * Spring repository for ClienteNFCe that adds nothing to the generic operations inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClienteNFCe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("unchecked")
public class DaoClienteNFCeImpl extends DaoGenericEntityImpl<ClienteNFCe, Long> {

}
