/*
 * Spring repository for CartaoValePedagio with Long keys, using only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CartaoValePedagio;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCartaoValePedagioImpl extends DaoGenericEntityImpl<CartaoValePedagio, Long> {

}
