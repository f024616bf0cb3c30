/*
 * Declares a builder that turns an IndiceEconomico into computed rows, and unlike the entity
 * services here it extends no generic service. One method returns typed LinhasIndiceEcoCalculado
 * for a GrupoEmpresa over an explicit date range. The other returns raw HashMap rows for one
 * Empresa, scoped by period intervals and a CentroResultadoContFin. Both declare the checked
 * ExceptionIndiceEconomico.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoNormEnc;
import com.fenrevio.basementor.model.impl.LinhasIndiceEcoCalculado;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IndiceEconomico;
import com.fenrevio.basementor.model.vo.IntervaloControleCont;
import com.fenrevio.basementor.model.vo.IntervaloControleContPer;
import com.fenrevio.basementor.model.vo.MetaControleContabil;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface ServiceBuildIndiceEconomico {

    /**
     * Takes an explicit dataInicial and dataFinal range. The opening-balance choice arrives as an
     * EnumConstantsMentorSimNao rather than a boolean, and the balance kind as an
     * EnumConstantsTipoSaldoNormEnc.
     */
    List<LinhasIndiceEcoCalculado> gerarCalcularIndiceEconomico(
            IndiceEconomico indiceEconomico,
            MetaControleContabil metaControleContabil,
            GrupoEmpresa grupoEmpresa,
            Date dataInicial,
            Date dataFinal,
            EnumConstantsMentorSimNao incluirBalancoAbertura,
            EnumConstantsTipoSaldoNormEnc tipoSaldo) throws ExceptionIndiceEconomico;

    /**
     * Returns a raw List of HashMap, so callers read values by key without type checks. The period
     * comes from IntervaloControleContPer and IntervaloControleCont instead of explicit dates, and
     * isConsiderarDataPagto is another EnumConstantsMentorSimNao flag.
     */
    List<HashMap> gerarIndiceEconomico(
            IndiceEconomico indiceEconomico,
            IntervaloControleContPer intervaloControleContPer,
            Empresa empresa,
            CentroResultadoContFin centroResultadoContFin,
            IntervaloControleCont intervaloControleCont, MetaControleContabil metaControleContabil,
            EnumConstantsTipoSaldoNormEnc tipoSaldo, EnumConstantsMentorSimNao isConsiderarDataPagto) throws
            ExceptionIndiceEconomico;
}
