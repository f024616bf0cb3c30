/*
 * Implements ServicePeriodoFolhaPagamento on top of the generic entity service. Its one interface
 * method passes the company to the DAO and returns the list of active payroll periods that the DAO
 * produces.
 */
package com.fenrevio.basementorservice.service.impl.periodofolhapagamento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.impl.DaoPeriodoFolhaPagamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePeriodoFolhaPagamento;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePeriodoFolhaPagamentoImpl extends ServiceGenericEntityImpl<PeriodoFolhaPagamento, Long, DaoPeriodoFolhaPagamentoImpl>
        implements ServicePeriodoFolhaPagamento {

    @Autowired
    public ServicePeriodoFolhaPagamentoImpl(DaoPeriodoFolhaPagamentoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Nothing is filtered or sorted here: the list, even when empty, is exactly what the DAO
     * returns.
     */
    @Override
    public List<PeriodoFolhaPagamento> getByEmpresaAtivos(Empresa empresa) {
        return getGenericDao().getByEmpresaAtivos(empresa);
    }
}
