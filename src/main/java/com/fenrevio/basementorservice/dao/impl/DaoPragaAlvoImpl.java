/*
 * Gives generic DAO access to PragaAlvo entities through inherited operations only.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PragaAlvo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPragaAlvoImpl extends DaoGenericEntityImpl<PragaAlvo, Long> {

}
