/*
 * Repository bean for IndicadorEntradaDados records, using only the generic DAO operations it
 * inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndicadorEntradaDados;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndicadorEntradaDadosImpl extends DaoGenericEntityImpl<IndicadorEntradaDados, Long> {
}
