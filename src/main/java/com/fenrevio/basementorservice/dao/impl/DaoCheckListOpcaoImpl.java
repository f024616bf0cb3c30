/*
 * Repository for checklist options that adds no queries of its own to the generic entity DAO it
 * extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CheckListOpcao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings(value = {"unchecked"})
@Repository
public class DaoCheckListOpcaoImpl extends DaoGenericEntityImpl<CheckListOpcao, java.lang.Long> {
}
