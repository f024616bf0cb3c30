/*
 * Spring repository for TipoAjusteApuracaoIcms entities with Long keys, adding no queries to the
 * generic DAO it extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAjusteApuracaoIcms;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAjusteApuracaoIcmsImpl extends DaoGenericEntityImpl<TipoAjusteApuracaoIcms, Long> {

}
