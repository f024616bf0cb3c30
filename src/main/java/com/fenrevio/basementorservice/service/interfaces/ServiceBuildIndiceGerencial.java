/*
 * Declares one calculation that fills an IndiceGerencial from a MetaControleGerencial and a list
 * of SaldoContaGerencial. It takes the current and previous index, a date range, month and year
 * bounds as Short, and lists of raw HashMap for previous and current values. Failures surface as
 * ExceptionIndiceGerencial.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.MetaControleGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.ExceptionIndiceGerencial;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface ServiceBuildIndiceGerencial {

    /**
     * The HashMap lists are raw, so their keys and values are unchecked; valorAtualPositivo is a
     * Short, not a boolean.
     */
    IndiceGerencial initCalcValoresIndiceGerencial(MetaControleGerencial controleGerencial, List<SaldoContaGerencial> saldoContaGerencialList,
                                                   IndiceGerencial indiceGerencialAtual, IndiceGerencial indiceGerencialAnterior,
                                                   Date dataInicial, Date dataFinal, Long idSubTipoLcto, Long idGrupoCentroRes,
                                                   Short mesIni, Short mesFim, Short anoIni, Short anoFim, List<HashMap> listMapValorAnterior,
                                                   List<HashMap> listMapValorAtual, Short valorAtualPositivo) throws ExceptionIndiceGerencial;

}
