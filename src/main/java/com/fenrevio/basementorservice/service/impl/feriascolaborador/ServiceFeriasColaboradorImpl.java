/*
 * Spring service that answers queries about employee vacation records by delegating each call to
 * the DAO given at construction. Most methods return the DAO result unchanged.
 * getFeriasPorPeriodoAqFeriasColab reduces a list to a single record, and
 * getFeriasColaboradorPorColaborador maps entities to web DTOs before returning them. The service
 * holds no state of its own beyond that DAO.
 */
package com.fenrevio.basementorservice.service.impl.feriascolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoFeriasColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceFeriasColaborador;
import com.fenrevio.touchvomodel.vo.feriascolaborador.web.DTOFeriasColaborador;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service for FeriasColaborador; queries go straight to DaoFeriasColaboradorImpl with no
 * checks here.
 */
@Service
public class ServiceFeriasColaboradorImpl extends ServiceGenericEntityImpl<FeriasColaborador, Long, DaoFeriasColaboradorImpl> implements ServiceFeriasColaborador {

    /**
     * Constructor injection: Spring supplies the DAO, which is passed to the superclass
     * constructor. Every method below reaches that DAO through getGenericDao().
     */
    @Autowired
    public ServiceFeriasColaboradorImpl(DaoFeriasColaboradorImpl genericDao) {
        super(genericDao);
    }

    /**
     * The overload taking a Colaborador entity and an apuracao start and end date is picked by
     * argument types. The overload taking a Long id and a single date is a separate DAO query.
     */
    @Override
    public List<FeriasColaborador> getFerias(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        return getGenericDao().getFerias(colaborador, inicioApuracao, finalApuracao);
    }

    /**
     * Vacations whose enjoyment period contains dataParametro.
     */
    public List<FeriasColaborador> getFerias(Long colaborador, Date dataParametro) {
        return getGenericDao().getFerias(colaborador, dataParametro);
    }

    /**
     * The vacation taken on one acquisition period, or null when none was taken yet. Should the
     * period have more than one record, the first one the DAO returns is used.
     */
    public FeriasColaborador getFeriasPorPeriodoAqFeriasColab(PeriodoAqFeriasColab periodoFerias) {
        List<FeriasColaborador> ferias = getGenericDao().getFeriasPorPeriodoAqFeriasColab(periodoFerias);
        // A null list and an empty list both become null, so callers need to test only the
        // returned value.
        return ferias == null || ferias.isEmpty() ? null : ferias.get(0);
    }

    public List<DTOFeriasColaborador> getFeriasColaboradorPorColaborador(Long idColaborador) {
        // Unlike most methods here, the entities are not returned directly; buildToDTOGeneric
        // converts them, and the class argument names DTOFeriasColaborador as the target type.
        return buildToDTOGeneric(getGenericDao().getFeriasColaboradorPorColaborador(idColaborador), DTOFeriasColaborador.class);
    }

    public List<DTOPontoFeriasColaborador> findFeriasColaboradorPonto(Date dataBaseSincDados, Date dataUltimaSincronizacao) {
        // The DAO already returns the ponto DTO type, so no conversion happens here.
        return getGenericDao().findFeriasColaboradorPonto(dataBaseSincDados, dataUltimaSincronizacao);
    }

    public List<FeriasColaborador> findMovimentosS1200(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        // Takes the same date range and company group as findMovimentosS1210; the two differ only
        // in which DAO query they call.
        return getGenericDao().findMovimentosS1200(dataInicial, dataFinal, grupoEmpresa);
    }

    public List<FeriasColaborador> findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().findMovimentosS1210(dataInicial, dataFinal, grupoEmpresa);
    }

    public List<FeriasColaborador> findFeriasColaboradorPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa) {
        return getGenericDao().findFeriasColaboradorPorDataPagamentoEmpresa(dataPagamento, empresa);
    }

    /**
     * Latest vacation ended on or before dataLimite, or null.
     */
    public FeriasColaborador getUltimaFerias(Colaborador colaborador, Date dataLimite) {
        // A null result from the DAO is passed through unchanged.
        return getGenericDao().getUltimaFerias(colaborador, dataLimite);
    }

    public List<FeriasColaborador> getFeriasPorColaboradorDataSupUltimoPeriodoFechado(Colaborador colaborador,
            Date dataUltimoPeriodoAqFechado) {
        // Arguments are forwarded in the same order to the DAO method, which has a longer name.
        return getGenericDao().getFeriasPorColaboradorDataSuperiorUltimoPeriodoFechado(colaborador, dataUltimoPeriodoAqFechado);
    }
}
