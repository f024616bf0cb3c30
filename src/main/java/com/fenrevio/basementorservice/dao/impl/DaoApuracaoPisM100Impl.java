package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoPisM100;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 *
 * DAO: ApuracaoPisM100
 */
@Repository
public class DaoApuracaoPisM100Impl extends DaoGenericEntityImpl<ApuracaoPisM100, Long> {
}
