/*
 * Spring repository for VersaoNFe keyed by Long, offering only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoVersaoNFeImpl extends DaoGenericEntityImpl<VersaoNFe, Long> {


}
