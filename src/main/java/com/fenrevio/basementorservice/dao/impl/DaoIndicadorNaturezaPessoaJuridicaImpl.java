/*
 * Repository bean for IndicadorNaturezaPessoaJuridica records, using only the generic DAO
 * operations it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndicadorNaturezaPessoaJuridica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndicadorNaturezaPessoaJuridicaImpl extends DaoGenericEntityImpl<IndicadorNaturezaPessoaJuridica, Long> {
}
