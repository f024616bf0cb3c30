/*
 * Declares a repository for ItemEvtDestConsumoPessoal with Long identifiers, adding no queries
 * beyond those inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemEvtDestConsumoPessoal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemEvtDestConsumoPessoalImpl extends DaoGenericEntityImpl<ItemEvtDestConsumoPessoal, java.lang.Long> {

}
