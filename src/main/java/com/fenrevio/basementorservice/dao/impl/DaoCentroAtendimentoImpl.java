/*
 * Repository for CentroAtendSubSetEmpresa entities keyed by Long. It declares no members of its
 * own, so its behavior comes entirely from the generic base it extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoCentroAtendimento;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCentroAtendimentoImpl extends DaoGenericEntityImpl<CentroAtendSubSetEmpresa, Long>
        implements DaoCentroAtendimento {

}
