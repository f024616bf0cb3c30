/*
 * Spring repository for EsocTipoExameOcupacional entities with Long ids; it declares no members,
 * so all behaviour comes from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoExameOcupacional;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoExameOcupacionalImpl extends DaoGenericEntityImpl<EsocTipoExameOcupacional, java.lang.Long> {
}
