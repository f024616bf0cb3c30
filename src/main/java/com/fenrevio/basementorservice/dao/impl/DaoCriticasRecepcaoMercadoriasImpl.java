/*
 * Spring repository for CriticasRecepcaoMercadorias entities, with only the operations inherited
 * from the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CriticasRecepcaoMercadorias;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCriticasRecepcaoMercadoriasImpl extends DaoGenericEntityImpl<CriticasRecepcaoMercadorias, Long> {

}
