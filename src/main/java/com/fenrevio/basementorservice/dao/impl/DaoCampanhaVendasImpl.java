/*
 * Spring repository for CampanhaVendas with Long keys, using only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CampanhaVendas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCampanhaVendasImpl extends DaoGenericEntityImpl<CampanhaVendas, Long> {

}
