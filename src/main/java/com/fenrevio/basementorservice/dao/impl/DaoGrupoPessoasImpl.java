/*
 * Spring repository for GrupoPessoas entities keyed by Long, adding nothing to the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoPessoasImpl extends DaoGenericEntityImpl<GrupoPessoas, java.lang.Long> {

}
