/*
 * Spring repository for EsocIndicativoSuspensaoExigibilidade with no members of its own, so its
 * behaviour comes entirely from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocIndicativoSuspensaoExigibilidade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocIndicativoSuspensaoExigibilidadeImpl extends DaoGenericEntityImpl<EsocIndicativoSuspensaoExigibilidade, Long> {
}
