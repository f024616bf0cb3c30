/*
 * Repository for ServidorEmail entities that uses only the inherited generic Long-keyed DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoServidorEmailImpl extends DaoGenericEntityImpl<ServidorEmail, Long> {

}
