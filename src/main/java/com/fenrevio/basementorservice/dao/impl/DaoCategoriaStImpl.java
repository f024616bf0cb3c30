/*
 * Spring repository for CategoriaSt entities, adding nothing to the operations inherited from the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCategoriaStImpl extends DaoGenericEntityImpl<CategoriaSt, Long> {

}
