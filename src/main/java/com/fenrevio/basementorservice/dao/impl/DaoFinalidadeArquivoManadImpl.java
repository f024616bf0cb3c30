/*
 * Spring repository for FinalidadeArquivoManad entities keyed by Long; it adds nothing to the
 * queries inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FinalidadeArquivoManad;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFinalidadeArquivoManadImpl extends DaoGenericEntityImpl<FinalidadeArquivoManad, Long> {


}
