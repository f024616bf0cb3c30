/*
 * Repository for SaneamentoDadosColaborador entities that adds nothing to the generic Long-keyed
 * entity DAO it extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SaneamentoDadosColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSaneamentoDadosColaboradorImpl extends DaoGenericEntityImpl<SaneamentoDadosColaborador, Long> {
}
