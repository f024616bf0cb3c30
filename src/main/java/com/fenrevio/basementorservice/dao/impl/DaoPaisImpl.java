/*
 * Repository for Pais entities that relies only on the inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pais;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPaisImpl extends DaoGenericEntityImpl<Pais, Long> {

}
