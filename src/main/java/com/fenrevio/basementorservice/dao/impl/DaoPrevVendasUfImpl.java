/*
 * Spring repository for PrevVendasUf entities with no members of its own, relying entirely on
 * inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PrevVendasUf;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPrevVendasUfImpl extends DaoGenericEntityImpl<PrevVendasUf, Long> {
}
