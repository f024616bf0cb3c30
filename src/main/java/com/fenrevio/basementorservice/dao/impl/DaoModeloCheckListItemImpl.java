/*
 * Repository for ModeloCheckListItem entities keyed by Long; it adds no queries beyond the generic
 * base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloCheckListItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloCheckListItemImpl extends DaoGenericEntityImpl<ModeloCheckListItem, Long> {

}
