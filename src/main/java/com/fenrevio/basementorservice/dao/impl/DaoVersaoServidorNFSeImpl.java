/*
 * Spring repository for VersaoServidorNFSe entities keyed by Long; all data access comes from the
 * generic DAO it extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.VersaoServidorNFSe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoVersaoServidorNFSeImpl extends DaoGenericEntityImpl<VersaoServidorNFSe, Long> {

}
