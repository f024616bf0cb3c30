/*
 * Wraps the generic entity service for IndicadorOperacaoServico around the DAO given to the
 * constructor. It adds two list queries that pass straight through to that DAO.
 */
package com.fenrevio.basementorservice.service.impl.indicadoroperacaoservico;

import com.fenrevio.basementor.model.vo.IndicadorOperacaoServico;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorOperacaoServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndicadorOperacaoServicoImpl extends ServiceGenericEntityImpl<IndicadorOperacaoServico, Long, DaoIndicadorOperacaoServicoImpl> {

    @Autowired
    public ServiceIndicadorOperacaoServicoImpl(DaoIndicadorOperacaoServicoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the DAO's result as it is. Which records are selected, and in what order, is decided
     * by the DAO query.
     */
    public List<IndicadorOperacaoServico> findIndicadorOperacaoServicoNfse() {
        return getDao().findIndicadorOperacaoServicoNfse();
    }

    public List<IndicadorOperacaoServico> findIndicadorOperacaoServicoNfe() {
        return getDao().findIndicadorOperacaoServicoNfe();
    }
}
