/*
 * Runs the payment processing of a FechamentoBeneficioVA closing and stores the outcome. Each
 * processing call wraps the given closing in a new AuxFechamentoBeneficioVA and takes the
 * VOProcessResult it returns. Except for reprocessing, it then saves the result through the
 * inherited saveOrUpdate before returning it. Lookups by payroll period go straight to the
 * injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.fechamentobeneficiova;

import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FechamentoBeneficioVA;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.impl.DaoFechamentoBeneficioVAImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceFechamentoBeneficioVA;
import com.fenrevio.touchvomodel.VOProcessResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFechamentoBeneficioVAImpl extends ServiceGenericEntityImpl<FechamentoBeneficioVA, Long, DaoFechamentoBeneficioVAImpl>
        implements ServiceFechamentoBeneficioVA {

    @Autowired
    public ServiceFechamentoBeneficioVAImpl(DaoFechamentoBeneficioVAImpl genericDao) {
        super(genericDao);
    }

    @Override
    public VOProcessResult<FechamentoBeneficioVA> processarPagamentoBeneficioVA(FechamentoBeneficioVA vo) {
        VOProcessResult<FechamentoBeneficioVA> ret = new AuxFechamentoBeneficioVA(vo).processar();
        // The saved instance replaces the computed one, so callers get back what saveOrUpdate
        // returned rather than the unsaved object.
        ret.setResult(saveOrUpdate(ret.getResult()));
        return ret;
    }

    @Override
    public VOProcessResult processarPagamentoBeneficioVA(FechamentoBeneficioVA vo, List<CadastroBeneficioRefeicaoCesta> colaboradores) {
        // Same flow as the single-argument overload, but the helper's personalizado step is handed
        // the given list of CadastroBeneficioRefeicaoCesta records instead of running processar.
        VOProcessResult<FechamentoBeneficioVA> ret = new AuxFechamentoBeneficioVA(vo).personalizado(colaboradores);
        ret.setResult(saveOrUpdate(ret.getResult()));
        return ret;
    }

    @Override
    public VOProcessResult reprocessarPagamentoBeneficioVA(FechamentoBeneficioVA vo, Colaborador colaborador, Short tipoTicket) {
        // The helper's result is returned as is; this method makes no saveOrUpdate call of its
        // own.
        return new AuxFechamentoBeneficioVA(vo).reprocessar(colaborador, tipoTicket);
    }

    @Override
    public FechamentoBeneficioVA findByPeriodoFolhaPagamento(PeriodoFolhaPagamento periodoFolhaPagamento) {
        return getGenericDao().findByPeriodoFolhaPagamento(periodoFolhaPagamento);
    }

}
