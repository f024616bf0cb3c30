/*
 * Entity service for a materials plan's stock transfers. Beyond the inherited generic operations,
 * it only passes lookups of one plan's transfers to its DAO.
 */
package com.fenrevio.basementorservice.service.impl.transfestoquepcplin;

import com.fenrevio.basementor.model.vo.PlanejamentoMateriaisProdLin;
import com.fenrevio.basementor.model.vo.TransfEstoquePCPLin;
import com.fenrevio.basementorservice.dao.impl.DaoTransfEstoquePCPLinImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTransfEstoquePCPLinImpl extends ServiceGenericEntityImpl<TransfEstoquePCPLin, Long, DaoTransfEstoquePCPLinImpl> {

    @Autowired
    public ServiceTransfEstoquePCPLinImpl(DaoTransfEstoquePCPLinImpl dao) {
        super(dao);
    }

    /**
     * Delegates directly to the DAO with the plan as given; no filtering or checks happen here.
     */
    public List<TransfEstoquePCPLin> findTransferenciasPlanejamento(PlanejamentoMateriaisProdLin vo) {
        return getGenericDao().findTransferenciasPlanejamento(vo);
    }

}
