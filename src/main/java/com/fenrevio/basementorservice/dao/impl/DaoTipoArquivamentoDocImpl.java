/*
 * Spring repository for TipoArquivamentoDoc entities with Long keys, relying solely on
 * DaoGenericEntityImpl's methods.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoArquivamentoDoc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoArquivamentoDocImpl extends DaoGenericEntityImpl<TipoArquivamentoDoc, Long> {

}
