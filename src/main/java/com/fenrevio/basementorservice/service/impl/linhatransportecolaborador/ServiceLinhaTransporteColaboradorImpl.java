/*
 * Reads the collaborator transport-line benefits that are active in a payroll period, either for
 * all collaborators or for a single one. Both queries go to the DAO, and generic persistence comes
 * from the base service.
 */
package com.fenrevio.basementorservice.service.impl.linhatransportecolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.LinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.impl.DaoLinhaTransporteColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLinhaTransporteColaborador;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLinhaTransporteColaboradorImpl extends ServiceGenericEntityImpl<LinhaTransporteColaborador, Long, DaoLinhaTransporteColaboradorImpl> implements ServiceLinhaTransporteColaborador {

    @Autowired
    public ServiceLinhaTransporteColaboradorImpl(DaoLinhaTransporteColaboradorImpl genericDao) {
        super(genericDao);
    }

    /**
     * Which benefits count as active for the period is defined in the DAO query; this service adds
     * no filtering of its own.
     */
    @Override
    public List<LinhaTransporteColaborador> getBeneficiosColabAtivos(PeriodoFolhaPagamento periodoFolha) {
        return getGenericDao().getBeneficiosColabAtivos(periodoFolha);
    }

    /**
     * Runs the same period query as above, narrowed by the DAO to the given collaborator.
     */
    @Override
    public List<LinhaTransporteColaborador> getBeneficiosColabAtivosPorColaborador(PeriodoFolhaPagamento periodoFolha, Colaborador colaborador) {
        return getGenericDao().getBeneficiosColabAtivosPorColaborador(periodoFolha, colaborador);
    }

}
