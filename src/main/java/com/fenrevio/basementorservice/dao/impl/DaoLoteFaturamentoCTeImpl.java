/*
 * Repository bean for LoteFaturamentoCTe with Long keys; every operation comes from the inherited
 * generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LoteFaturamentoCTe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLoteFaturamentoCTeImpl extends DaoGenericEntityImpl<LoteFaturamentoCTe, Long> {




}
