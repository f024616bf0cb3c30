/*
 * Runs the payment processing of a FechamentoBeneficioVT closing; each call wraps the closing in a
 * new AuxFechamentoBeneficioVT and works on the VOProcessResult it returns. Full and list-based
 * processing then save the result through the inherited saveOrUpdate and put the saved instance
 * back into it. Reprocessing for one Colaborador returns the helper's result without this class
 * saving it. Lookups by payroll period are delegated to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.fechamentobeneficiovt;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FechamentoBeneficioVT;
import com.fenrevio.basementor.model.vo.LinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.impl.DaoFechamentoBeneficioVTImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceFechamentoBeneficioVT;
import com.fenrevio.touchvomodel.VOProcessResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFechamentoBeneficioVTImpl extends ServiceGenericEntityImpl<FechamentoBeneficioVT, Long, DaoFechamentoBeneficioVTImpl>
        implements ServiceFechamentoBeneficioVT {

    @Autowired
    public ServiceFechamentoBeneficioVTImpl(DaoFechamentoBeneficioVTImpl genericDao) {
        super(genericDao);
    }

    @Override
    public VOProcessResult processarPagamentoBeneficioVT(FechamentoBeneficioVT vo) {
        VOProcessResult<FechamentoBeneficioVT> ret = null;
        ret = new AuxFechamentoBeneficioVT(vo).processar();
        // Swapping in the saved instance means the caller receives the entity as saveOrUpdate
        // returned it, not the object the helper built.
        ret.setResult(saveOrUpdate(ret.getResult()));
        return ret;
    }

    @Override
    public VOProcessResult processarPagamentoBeneficioVT(FechamentoBeneficioVT vo, List<LinhaTransporteColaborador> colaboradores) {
        VOProcessResult<FechamentoBeneficioVT> ret = null;
        // The personalizado step is handed the given LinhaTransporteColaborador list instead of
        // running the default processar step.
        ret = new AuxFechamentoBeneficioVT(vo).personalizado(colaboradores);
        ret.setResult(saveOrUpdate(ret.getResult()));
        return ret;
    }

    @Override
    public VOProcessResult reprocessarPagamentoBeneficioVT(FechamentoBeneficioVT vo, Colaborador colaborador) {
        VOProcessResult<FechamentoBeneficioVT> ret = null;
        // Unlike reprocessarPagamentoBeneficioVA, no ticket type is passed, and the result goes
        // back without a saveOrUpdate call here.
        ret = new AuxFechamentoBeneficioVT(vo).reprocessar(colaborador);
        return ret;
    }

    @Override
    public FechamentoBeneficioVT findByPeriodoFolhaPagamento(PeriodoFolhaPagamento periodoFolhaPagamento) {
        return getGenericDao().findByPeriodoFolhaPagamento(periodoFolhaPagamento);
    }

}
