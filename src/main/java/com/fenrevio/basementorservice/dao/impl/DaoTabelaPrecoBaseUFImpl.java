/*
 * Repository for TabelaPrecoBaseUF entities, with only the generic operations inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaPrecoBaseUF;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoBaseUFImpl extends DaoGenericEntityImpl<TabelaPrecoBaseUF, java.lang.Long> {
}
