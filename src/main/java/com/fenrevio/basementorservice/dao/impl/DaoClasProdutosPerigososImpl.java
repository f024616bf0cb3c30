/*
 * Spring repository for ClasProdutosPerigosos entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClasProdutosPerigosos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClasProdutosPerigososImpl extends DaoGenericEntityImpl<ClasProdutosPerigosos, Long> {
}
