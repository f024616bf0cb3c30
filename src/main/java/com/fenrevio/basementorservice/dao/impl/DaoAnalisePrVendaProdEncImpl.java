/*
 * Spring repository for AnalisePrVendaProdEnc entities; all operations come from the generic
 * Long-keyed DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProdEnc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAnalisePrVendaProdEncImpl extends DaoGenericEntityImpl<AnalisePrVendaProdEnc, Long> {

}
