package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoPisM110;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 *
 * DAO: ApuracaoPisM110
 */
@Repository
public class DaoApuracaoPisM110Impl extends DaoGenericEntityImpl<ApuracaoPisM110, Long> {
}
