/*
 * Spring repository for CartorioRegistro with Long keys, using only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CartorioRegistro;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCartorioRegistroImpl extends DaoGenericEntityImpl<CartorioRegistro, Long> {

}
