/*
 * Repository for SearchClassField entities that relies only on the inherited generic Long-keyed
 * DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSearchClassFieldImpl extends DaoGenericEntityImpl<SearchClassField, Long> {
}
