/*
 * Spring repository for ParamCodAuxProdutoSubEspecie entities with Long keys; it adds nothing to
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParamCodAuxProdutoSubEspecie;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParamCodAuxProdutoSubEspecieImpl extends DaoGenericEntityImpl<ParamCodAuxProdutoSubEspecie, Long> {

}
