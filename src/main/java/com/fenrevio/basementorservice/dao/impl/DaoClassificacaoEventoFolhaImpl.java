/*
 * Spring repository for ClassificacaoEventoFolha entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoEventoFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoEventoFolhaImpl extends DaoGenericEntityImpl<ClassificacaoEventoFolha, Long> {

}
