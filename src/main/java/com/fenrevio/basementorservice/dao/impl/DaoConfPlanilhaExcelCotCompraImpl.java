/*
 * Spring repository for ConfPlanilhaExcelCotCompra entities keyed by Long, relying only on
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfPlanilhaExcelCotCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoConfPlanilhaExcelCotCompraImpl extends DaoGenericEntityImpl<ConfPlanilhaExcelCotCompra, Long> {

}
