/*
 * Declares a repository for ItemEvtFornecimentoNaoRealizado with Long identifiers, adding no
 * queries beyond those inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemEvtFornecimentoNaoRealizado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemEvtFornecimentoNaoRealizadoImpl extends DaoGenericEntityImpl<ItemEvtFornecimentoNaoRealizado, java.lang.Long> {

}
