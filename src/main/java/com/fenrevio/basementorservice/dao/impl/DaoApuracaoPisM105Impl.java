package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoPisM105;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 *
 * DAO: ApuracaoPisM105
 */
@Repository
public class DaoApuracaoPisM105Impl extends DaoGenericEntityImpl<ApuracaoPisM105, Long> {
}
