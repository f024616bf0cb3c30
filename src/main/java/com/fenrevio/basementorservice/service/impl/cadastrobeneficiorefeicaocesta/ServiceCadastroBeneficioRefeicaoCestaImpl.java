/*
 * Service for stored meal and basket benefit records: the query methods pass straight to the DAO.
 * The create method asks the builder component for a record and saves it only when one is
 * produced. The DAO goes to the generic parent, which supplies getGenericDao and saveOrUpdate.
 */
package com.fenrevio.basementorservice.service.impl.cadastrobeneficiorefeicaocesta;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroBeneficioRefeicaoCestaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCadastroBeneficioRefeicaoCesta;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroBeneficioRefeicaoCestaImpl extends ServiceGenericEntityImpl<CadastroBeneficioRefeicaoCesta, Long, DaoCadastroBeneficioRefeicaoCestaImpl> implements ServiceCadastroBeneficioRefeicaoCesta {

    SCompCadastroBeneficioRefeicaoCestaImpl sCompCadastroBeneficioRefeicaoCestaImpl;

    /**
     * Spring injects both beans here. The DAO is handed to the parent before the builder is
     * stored, and the builder field is set nowhere else.
     */
    @Autowired
    public ServiceCadastroBeneficioRefeicaoCestaImpl(DaoCadastroBeneficioRefeicaoCestaImpl genericDao, SCompCadastroBeneficioRefeicaoCestaImpl sCompCadastroBeneficioRefeicaoCestaImpl) {
        super(genericDao);
        this.sCompCadastroBeneficioRefeicaoCestaImpl = sCompCadastroBeneficioRefeicaoCestaImpl;
    }

    @Override
    public List<CadastroBeneficioRefeicaoCesta> getBeneficiosColabAtivos(PeriodoFolhaPagamento periodoFolhaPagamento) {
        return getGenericDao().getBeneficiosColabAtivos(periodoFolhaPagamento);
    }

    /**
     * Filtering by payroll period, collaborator and ticket type happens entirely in the DAO; this
     * returns its single result unchanged.
     */
    @Override
    public CadastroBeneficioRefeicaoCesta getBeneficiosColabAtivosPorColaboradorAndTipoTicket(PeriodoFolhaPagamento periodoFolhaPagamento, Colaborador colaborador, Short tipoTicket) {
        return getGenericDao().getBeneficiosColabAtivosPorColaboradorAndTipoTicket(periodoFolhaPagamento, colaborador, tipoTicket);
    }

    public List<CadastroBeneficioRefeicaoCesta> getBeneficioRefeicaoCestaPorColaborador(Long idColaborador){
        return getGenericDao().getBeneficioRefeicaoCestaPorColaborador(idColaborador);
    }

    /**
     * Runs only when the collaborator's NaoPossuiValoresVA flag equals NAO; SIM or any other value
     * skips the whole method. When the builder returns null because no location or union source
     * applies or the union has no agreement, nothing is saved and no error is raised.
     */
    public void createCadastroBeneficioRefeicaoCesta(Colaborador colaborador) {
        if (isEquals(colaborador.getNaoPossuiValoresVA(), EnumConstantsMentorSimNao.NAO.getValue())) {
            CadastroBeneficioRefeicaoCesta cadastroBeneficioRefeicaoCesta = sCompCadastroBeneficioRefeicaoCestaImpl.createCadastroBeneficioRefeicaoCesta(colaborador);
            if (isNotNull(cadastroBeneficioRefeicaoCesta)) {
                saveOrUpdate(cadastroBeneficioRefeicaoCesta);
            }
        }
    }


}
