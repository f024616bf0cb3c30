/*
 * Spring service for cost-and-provision calculation records that also works out one month's
 * payroll cost per employee. On save, the beforeSave hook links child cost items back to their
 * parent. The per-employee calculation chains three injected collaborators: the INSS desoneration
 * rate lookup, the payroll-movement query and the helper that does the arithmetic.
 */
package com.fenrevio.basementorservice.service.impl.apuracaocustoprovisao;

import com.fenrevio.basementor.model.vo.ApuracaoCustoProvisao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.ItemCustoMensalColaborador;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoCustoProvisaoImpl;
import com.fenrevio.basementorservice.helpers.impl.apuracaocustomensal.HelperApuracaoCustoMensal;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.calculoinssempresa.CalculoInssEmpresaService;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoCustoProvisaoImpl extends ServiceGenericEntityImpl<ApuracaoCustoProvisao, Long, DaoApuracaoCustoProvisaoImpl> {

    @Autowired
    private HelperApuracaoCustoMensal helper;
    @Autowired
    CalculoInssEmpresaService serviceCalcInssEmp;
    @Autowired
    ServiceMovimentoFolhaImpl serviceMovFolha;

    @Autowired
    public ServiceApuracaoCustoProvisaoImpl(DaoApuracaoCustoProvisaoImpl dao) {
        super(dao);
    }

    /**
     * Sets each cost item's back reference to this record before saving, and leaves a null item
     * list as it is.
     */
    @Override
    public ApuracaoCustoProvisao beforeSave(ApuracaoCustoProvisao vo) {
        if (vo.getItensCusto() != null) {
            vo.getItensCusto().forEach(it -> it.setApuracaoCusto(vo));
        }
        return vo;
    }

    /**
     * Any date in the month works, because it is widened to that month's first and last day; a
     * mid-month date covers the whole month.
     */
    public List<ItemCustoMensalColaborador> apuracaoCustoPorColaborador(Date periodo, EmpresaRh empresaRh, Empresa empresa) {
        Date dataInicial = ToolDate.getDateFirstMonthDay(periodo);
        Date dataFinal = ToolDate.getLastDateOnMonth(periodo);
        Double percDesoneracao = serviceCalcInssEmp.percentualDesoneracaoInssEmpresa(dataInicial, dataFinal, empresa);
        // Without a desoneration percentage for the period the calculation stops with error
        // E.ERP.1183.001, which carries both dates.
        if (percDesoneracao == null) {
            throw new ExceptionRuntimeBase(
                new ExcepCodeDetail("E.ERP.1183.001", new String[]{ToolDate.dateToStr(dataInicial), ToolDate.dateToStr(dataFinal)}));
        }
        List<MovimentoFolha> movsFolha = serviceMovFolha.findFolhaCustoMensal(dataInicial, dataFinal, empresa);
        // The month's last day is also passed to the helper as its reference date.
        return helper.calcularCustoMensalPorColaborador(movsFolha, empresaRh, percDesoneracao, dataFinal);
    }

}
