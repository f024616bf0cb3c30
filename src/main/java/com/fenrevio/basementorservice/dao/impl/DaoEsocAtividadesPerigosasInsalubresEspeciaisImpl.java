/*
 * Repository for EsocAtividadesPerigosasInsalubresEspeciais keyed by Long. It defines nothing of
 * its own beyond the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocAtividadesPerigosasInsalubresEspeciais;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocAtividadesPerigosasInsalubresEspeciaisImpl extends DaoGenericEntityImpl<EsocAtividadesPerigosasInsalubresEspeciais, java.lang.Long> {
}
