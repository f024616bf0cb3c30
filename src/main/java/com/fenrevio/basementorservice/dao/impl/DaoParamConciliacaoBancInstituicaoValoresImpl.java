/*
 * Spring repository for ParamConciliacaoBancInstituicaoValores entities keyed by Long, with no
 * members beyond those inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParamConciliacaoBancInstituicaoValores;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParamConciliacaoBancInstituicaoValoresImpl extends DaoGenericEntityImpl<ParamConciliacaoBancInstituicaoValores, Long> {


}
