/*
 * Service over payroll movements that mostly forwards queries and the period close to the DAO.
 * getMovimentoFolhaAdd adds a step: it loads a movement through the DAO and then has a component
 * taken from the application context run criarRubricas1200 on it before returning.
 * getDiasFaltasPeriodo converts the configured day and hour absence events into whole days.
 * getTotalMovimentosByTipoRubrica provides the totals for the net-pay check in
 * SCompGeracaoTitulosFolha.
 */
package com.fenrevio.basementorservice.service.impl.movimentofolha;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.esocfechamentofolha.eventos.CompEventosEsocFecFolha;
import com.fenrevio.basementorservice.dao.impl.DaoMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMovimentoFolhaImpl extends ServiceGenericEntityImpl<MovimentoFolha, Long, DaoMovimentoFolhaImpl> {

    @Autowired
    public ServiceMovimentoFolhaImpl(DaoMovimentoFolhaImpl dao) {
        super(dao);
    }

    public List<MovimentoFolha> findFolhaCustoMensal(Date dataInicio, Date dataFinal, Empresa empresa) {
        return getGenericDao().findFolhaCustoMensal(dataInicio, dataFinal, empresa);
    }

    public List<MovimentoFolha> findMovimentosS1200(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().findMovimentosS1200(dataInicial, dataFinal, grupoEmpresa);
    }

    public List<MovimentoFolha> findMovimentosS1200DecTerc(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().findMovimentosS1200DecTerc(dataInicial, dataFinal, grupoEmpresa);
    }

    public List<MovimentoFolha> findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().findMovimentosS1210(dataInicial, dataFinal, grupoEmpresa);
    }

    public List<MovimentoFolha> findMovimentosByAberturaPeriodo(Long aberturaPeriodo) {
        return getGenericDao().findMovimentosByAberturaPeriodo(aberturaPeriodo);
    }

    /**
     * Works on the whole period by its id; it returns nothing, so callers get no per-movement
     * result.
     */
    public void fecharFolhasPagamento(Long aberturaPeriodo) {
        getGenericDao().fecharFolhasPagamento(aberturaPeriodo);
    }

    /**
     * The component is fetched from the Spring context on each call. Rubric creation runs on the
     * DAO's result for the given EmpresaRh, so it must follow the fetch.
     */
    public MovimentoFolha getMovimentoFolhaAdd(Colaborador colaborador, Date dataAfastamento, EmpresaRh empresaRh) {
        CompEventosEsocFecFolha compEsocFechamentoFolha = ConfApplicationContext.getBean(CompEventosEsocFecFolha.class);
        MovimentoFolha movimentoFolha = getGenericDao().getMovimentoFolhaAdd(colaborador, dataAfastamento, empresaRh);
        compEsocFechamentoFolha.criarRubricas1200(movimentoFolha, empresaRh);
        return movimentoFolha;
    }

    /**
     * Returns null, not an empty list, when any argument is null, so callers must check before
     * iterating.
     */
    public List<MovimentoFolha> findFolhaAbertaColaborador(Long colaborador, Long empresa, Date dataFinal) {
        if (isNull(colaborador) || isNull(empresa) || isNull(dataFinal)) {
            return null;
        }
        return getGenericDao().findFolhaAbertaColaborador(colaborador, empresa, dataFinal);
    }

    /**
     * Rows come back as raw HashMaps exactly as the DAO builds them; no typing or filtering is
     * added here.
     */
    public List<HashMap> findMovimentoFolhaPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa) {
        return getGenericDao().findMovimentoFolhaPorDataPagamentoEmpresa(dataPagamento, empresa);
    }

    public List<HashMap> findMovimentoFolhaPorDataPagamentoEmpresaTipoCalculo(Date dataPagamento, Empresa empresa, Short tipoCalculo) {
        return getGenericDao().findMovimentoFolhaPorDataPagamentoEmpresaTipoCalculo(dataPagamento, empresa, tipoCalculo);
    }

    /**
     * Adds day-based absences to hour-based absences converted to days using the collaborator's
     * daily hours, truncating toward zero at each int cast. Example: 2.0 absence days plus 12
     * absence hours at 8 hours a day gives 2 + 1.5 = 3.5, returned as 3. If the company's RH
     * settings configure neither event type, the result is 0.
     */
    public int getDiasFaltasPeriodo(Colaborador colaborador, Date periodoInicial, Date periodoFinal, Empresa emp) {
        int qtdFaltas = 0;
        TipoCalculoEvento tipoEventoFaltasDia = getSharedData().getEmpresaRh(emp).getTpFaltas();
        if (tipoEventoFaltasDia != null) {
            // The int cast drops the fraction, so 2.7 absence days count as 2.
            double diasFaltas = getDao().getQuantidadeFaltasPeriodo(colaborador, periodoInicial, periodoFinal, tipoEventoFaltasDia);
            qtdFaltas = (int) (qtdFaltas + diasFaltas);
        }
        TipoCalculoEvento tipoEventoFaltasHora = getSharedData().getEmpresaRh(emp).getTpFaltaHoras();
        if (tipoEventoFaltasHora != null) {
            double horasFalta = getDao().getQuantidadeFaltasPeriodo(colaborador, periodoInicial, periodoFinal, tipoEventoFaltasHora);
            if (horasFalta > 0) {
                // Only positive absence hours need horasTrabDia. When it has no data, a runtime
                // E.ERP.0516.015 error carrying the collaborator is thrown instead of dividing.
                if (!ToolMethods.isWithData(colaborador.getHorasTrabDia())) {
                    throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.ERP.0516.015", new Object[]{colaborador}));
                }
                Double referencia = horasFalta / colaborador.getHorasTrabDia();
                qtdFaltas = (int) (qtdFaltas + referencia);
            }
        }
        return qtdFaltas;
    }

    /**
     * Adds a payroll-type filter to the three-argument overload below; both delegate to
     * getValorItemMovFolha on getDao().
     */
    public List<Map<String, Object>> getItens(Empresa empresa, Date periodo, TipoCalculoEvento tpPensao, TipoCalculo tipoFolha) {
        return getDao().getValorItemMovFolha(empresa, periodo, tpPensao, tipoFolha);
    }

    public List<Map<String, Object>> getItens(Empresa empresa, Date periodo, TipoCalculoEvento tipoCalculo) {
        return getDao().getValorItemMovFolha(empresa, periodo, tipoCalculo);
    }

    public List<HashMap> findItemMovimentoFolhaPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa) {
        return getGenericDao().findItemMovimentoFolhaPorDataPagamentoEmpresa(dataPagamento, empresa);
    }

    /**
     * The date is passed unchanged to the DAO's initial-date query, despite the parameter's name.
     */
    public List<HashMap> findItemMovimentoFolhaPorDataInicialEmpresa(Date dataPagamento, Empresa empresa) {
        return getGenericDao().findItemMovimentoFolhaPorDataInicialEmpresa(dataPagamento, empresa);
    }

    /**
     * SCompGeracaoTitulosFolha calls this with the codes "1" and "2" and treats a null result as
     * zero.
     */
    public Double getTotalMovimentosByTipoRubrica(MovimentoFolha mov, String codigoRubrica) {
        return getGenericDao().getTotalMovimentosByTipoRubrica(mov, codigoRubrica);
    }

    public Double getValorLiquidoFolha(AberturaPeriodo abertura) {
        return getGenericDao().getValorLiquidoFolha(abertura);
    }

}
