/*
 * Spring service for PagamentoFolhaCompColaborador records that keeps the generic base behaviour
 * and adds one lookup handed straight to its DAO.
 */
package com.fenrevio.basementorservice.service.impl.pagamentofolhacompcolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.PagamentoFolhaCompColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoPagamentoFolhaCompColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePagamentoFolhaCompColaboradorImpl extends ServiceGenericEntityImpl<PagamentoFolhaCompColaborador, Long, DaoPagamentoFolhaCompColaboradorImpl> {

    @Autowired
    public ServicePagamentoFolhaCompColaboradorImpl(DaoPagamentoFolhaCompColaboradorImpl dao) {
        super(dao);
    }

    /**
     * Passes colaborador and dataAfastamento unchanged to the DAO and returns its result as is, so
     * null and empty cases are decided there.
     */
    public PagamentoFolhaCompColaborador getFolhaComplementar(Colaborador colaborador, Date dataAfastamento) {
        return getGenericDao().getFolhaComplementar(colaborador, dataAfastamento);
    }
}
