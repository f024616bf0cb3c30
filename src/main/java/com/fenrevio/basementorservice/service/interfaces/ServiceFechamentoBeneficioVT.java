/*
 * Extends the generic entity service for FechamentoBeneficioVT with processing and reprocessing
 * calls that return VOProcessResult, and with a lookup by PeriodoFolhaPagamento.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FechamentoBeneficioVT;
import com.fenrevio.basementor.model.vo.LinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;
import com.fenrevio.touchvomodel.VOProcessResult;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceFechamentoBeneficioVT extends ServiceGenericEntity<FechamentoBeneficioVT, Long>{

    VOProcessResult processarPagamentoBeneficioVT(FechamentoBeneficioVT fechamentoBeneficioVT);
    
    /**
     * This overload takes the LinhaTransporteColaborador list to process explicitly, besides the
     * fechamento.
     */
    VOProcessResult processarPagamentoBeneficioVT(FechamentoBeneficioVT fechamentoBeneficioVT, List<LinhaTransporteColaborador> linhasTransporteAProcessar);
    
    /**
     * Reprocessing is scoped to a single Colaborador and, unlike the VA variant, takes no parcel
     * argument.
     */
    VOProcessResult reprocessarPagamentoBeneficioVT(FechamentoBeneficioVT fechamentoBeneficioVT, Colaborador colaborador);

    /**
     * Returns a single fechamento for the given period.
     */
    FechamentoBeneficioVT findByPeriodoFolhaPagamento(PeriodoFolhaPagamento periodoPagamento);

}
