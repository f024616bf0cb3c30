/*
 * Repository bean for LocalizacaoAtivo with Long keys, relying wholly on the inherited
 * DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LocalizacaoAtivo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLocalizacaoAtivoImpl extends DaoGenericEntityImpl<LocalizacaoAtivo, Long> {

}
