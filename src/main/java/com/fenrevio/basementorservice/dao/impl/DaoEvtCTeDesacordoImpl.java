/*
 * Spring repository for EvtCTeDesacordo entities with Long keys, relying entirely on inherited
 * generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtCTeDesacordo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtCTeDesacordoImpl extends DaoGenericEntityImpl<EvtCTeDesacordo, java.lang.Long> {

}
