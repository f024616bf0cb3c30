/*
 * Repository bean for IndicadorCentralizacaoEscrituracao records, using only the generic DAO
 * operations it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndicadorCentralizacaoEscrituracao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndicadorCentralizacaoEscrituracaoImpl extends DaoGenericEntityImpl<IndicadorCentralizacaoEscrituracao, Long> {
}
