/*
 * Spring repository for FornecedoraImportacaoValeTransporte entities keyed by Long; it relies
 * entirely on DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FornecedoraImportacaoValeTransporte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository

public class DaoFornecedoraImportacaoValeTransporteImpl extends DaoGenericEntityImpl<FornecedoraImportacaoValeTransporte, Long> {


}
