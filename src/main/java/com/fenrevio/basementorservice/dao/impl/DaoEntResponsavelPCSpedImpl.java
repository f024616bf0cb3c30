/*
 * Repository for EntResponsavelPCSped that has only the generic DAO operations, with Long
 * identifiers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EntResponsavelPCSped;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEntResponsavelPCSpedImpl extends DaoGenericEntityImpl<EntResponsavelPCSped, Long> {
}
