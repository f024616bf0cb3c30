/*
 * Repository for EsocCadastroMedicoResponsavel keyed by Long. It only exposes what
 * DaoGenericEntityImpl provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCadastroMedicoResponsavel;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCadastroMedicoResponsavelImpl extends DaoGenericEntityImpl<EsocCadastroMedicoResponsavel, java.lang.Long> {
}
