/*
 * Spring repository for GeracaoArquivoManad entities keyed by Long, with nothing beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoArquivoManad;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoArquivoManadImpl extends DaoGenericEntityImpl<GeracaoArquivoManad, Long> {
}
