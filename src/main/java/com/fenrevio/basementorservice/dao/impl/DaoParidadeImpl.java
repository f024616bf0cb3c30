/*
 * Spring repository for Paridade entities that adds no queries of its own and relies on the
 * inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Paridade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParidadeImpl extends DaoGenericEntityImpl<Paridade, Long> {    
}
