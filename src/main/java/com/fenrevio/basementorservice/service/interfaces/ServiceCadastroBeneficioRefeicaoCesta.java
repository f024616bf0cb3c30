/*
 * Declares the service contract for CadastroBeneficioRefeicaoCesta records keyed by Long, with two
 * lookups driven by a PeriodoFolhaPagamento.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCadastroBeneficioRefeicaoCesta extends ServiceGenericEntity<CadastroBeneficioRefeicaoCesta, Long> {

    /**
     * Returns a list, while the narrower lookup below returns at most one record.
     */
    List<CadastroBeneficioRefeicaoCesta> getBeneficiosColabAtivos(PeriodoFolhaPagamento buscarPeriodo);

    /**
     * isRefeicao is a Short code rather than a boolean; adding a Colaborador narrows the result to
     * a single record.
     */
    CadastroBeneficioRefeicaoCesta getBeneficiosColabAtivosPorColaboradorAndTipoTicket(PeriodoFolhaPagamento periodoFolhaPagamento, Colaborador colaborador, Short isRefeicao);

}
