/*
 * Repository for MetaControleGerencial entities keyed by Long; it defines no queries beyond those
 * inherited from the generic base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MetaControleGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMetaControleGerencialImpl extends DaoGenericEntityImpl<MetaControleGerencial, Long> {

}
