/*
 * Repository bean for IndicadorUtilBemImobilizado records, using only the generic DAO operations
 * it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndicadorUtilBemImobilizado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndicadorUtilBemImobilizadoImpl extends DaoGenericEntityImpl<IndicadorUtilBemImobilizado, Long> {
}
