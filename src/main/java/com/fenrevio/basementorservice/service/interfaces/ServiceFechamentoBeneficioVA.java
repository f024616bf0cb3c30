/*
 * Extends the generic entity service for FechamentoBeneficioVA with processing and reprocessing
 * calls that return VOProcessResult, and with a lookup by PeriodoFolhaPagamento.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FechamentoBeneficioVA;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;
import com.fenrevio.touchvomodel.VOProcessResult;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceFechamentoBeneficioVA extends ServiceGenericEntity<FechamentoBeneficioVA, Long>{
    
    VOProcessResult processarPagamentoBeneficioVA(FechamentoBeneficioVA fechamentoBeneficioVA);
    /**
     * Reprocessing narrows the run to one Colaborador and a Short parcelaProcessar.
     */
    VOProcessResult reprocessarPagamentoBeneficioVA(FechamentoBeneficioVA fechamentoBeneficioVA, Colaborador colaborador, Short parcelaProcessar);

    /**
     * This overload receives the CadastroBeneficioRefeicaoCesta list explicitly instead of only
     * the fechamento.
     */
    VOProcessResult processarPagamentoBeneficioVA(FechamentoBeneficioVA fechamento, List<CadastroBeneficioRefeicaoCesta> cadastrosBenefico);

    /**
     * Returns a single FechamentoBeneficioVA for the given period.
     */
    FechamentoBeneficioVA findByPeriodoFolhaPagamento(PeriodoFolhaPagamento periodoPagamento);
}
