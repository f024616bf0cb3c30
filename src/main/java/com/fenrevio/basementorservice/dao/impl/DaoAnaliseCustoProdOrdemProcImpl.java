/*
 * Spring repository for AnaliseCustoProdOrdemProc entities; all operations come from the generic
 * Long-keyed DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AnaliseCustoProdOrdemProc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAnaliseCustoProdOrdemProcImpl extends DaoGenericEntityImpl<AnaliseCustoProdOrdemProc, Long> {

}
