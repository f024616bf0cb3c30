package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoCustoProvisao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 *
 * DAO: ApuracaoCustoProvisao
 */
@Repository
public class DaoApuracaoCustoProvisaoImpl extends DaoGenericEntityImpl<ApuracaoCustoProvisao, Long> {
}
