/*
 * Repository for Marca entities; it adds no queries and relies entirely on the generic base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Marca;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMarcaImpl extends DaoGenericEntityImpl<Marca, Long> {

}
