/*
 * Spring repository bean for ModeloFiscalUF entities with Long identifiers, declaring no members
 * of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalUF;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalUFImpl extends DaoGenericEntityImpl<ModeloFiscalUF, java.lang.Long> {

}
