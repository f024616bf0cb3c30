/*
 * Repository for ServidorFTP entities with only the inherited generic Long-keyed DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ServidorFTP;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoServidorFTPImpl extends DaoGenericEntityImpl<ServidorFTP, Long> {

}
