/*
 * Repository for ModeloCheckList entities keyed by Long; it has no queries beyond those of the
 * generic base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloCheckList;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloCheckListImpl extends DaoGenericEntityImpl<ModeloCheckList, Long> {

}
