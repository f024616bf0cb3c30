/*
 * Repository for SeguroCTeCliente entities with only the inherited generic Long-keyed DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SeguroCTeCliente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSeguroCTeClienteImpl extends DaoGenericEntityImpl<SeguroCTeCliente, Long> {
}
