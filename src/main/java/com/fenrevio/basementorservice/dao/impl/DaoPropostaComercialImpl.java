/*
 * Spring repository for PropostaComercial entities with a Long identifier; it only binds
 * DaoGenericEntityImpl to that type and adds no methods.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PropostaComercial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings({"UnnecessaryBoxing", "unchecked"})
@Repository
public class DaoPropostaComercialImpl extends DaoGenericEntityImpl<PropostaComercial, java.lang.Long> {

}
