/*
 * Exposes two calculation entry points that each build a new AuxIndiceEconomico from the injected
 * servicePlanoConta and serviceSaldoConta and pass their arguments on to one of its
 * gerarIndiceEconomico overloads. The only work done here is adapting arguments: enum parameters
 * are turned into Integer or Short through their getValue strings, and the second entry point
 * unpacks its period and company objects. No state other than the two services is kept between
 * calls.
 */
package com.fenrevio.basementorservice.service.impl.buildindiceeconomico;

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
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.indiceeconomico.AuxIndiceEconomico;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceBuildIndiceEconomico;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildIndiceEconomicoImpl extends ServiceGenericImpl implements ServiceBuildIndiceEconomico {

    private ServicePlanoContaImpl servicePlanoConta;
    private ServiceSaldoContaImpl serviceSaldoConta;

    /**
     * Constructor injection fills both services once, and every later call shares them with the
     * helper it creates.
     */
    @Autowired
    public ServiceBuildIndiceEconomicoImpl(ServicePlanoContaImpl servicePlanoConta, ServiceSaldoContaImpl serviceSaldoConta) {
        this.servicePlanoConta = servicePlanoConta;
        this.serviceSaldoConta = serviceSaldoConta;
    }

    @Override
    public List<LinhasIndiceEcoCalculado> gerarCalcularIndiceEconomico(
            IndiceEconomico indice,
            MetaControleContabil meta, GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal,
            EnumConstantsMentorSimNao imprimirDataAnteriores, EnumConstantsTipoSaldoNormEnc tipoRel) throws ExceptionIndiceEconomico {
        // A fresh helper per call keeps any working state of one calculation away from concurrent
        // callers. tipoRel.getValue() must be a numeric string, since Integer.valueOf throws
        // NumberFormatException otherwise.
        return new AuxIndiceEconomico(servicePlanoConta, serviceSaldoConta).gerarIndiceEconomico(indice, meta, grupoEmpresa, dataInicial, dataFinal, Integer.valueOf(tipoRel.getValue()), imprimirDataAnteriores);
    }

    @Override
    public List<HashMap> gerarIndiceEconomico(IndiceEconomico indice,
            IntervaloControleContPer per, Empresa empresa, CentroResultadoContFin centroResultado,
            IntervaloControleCont intervalo, MetaControleContabil metas, EnumConstantsTipoSaldoNormEnc tipo, EnumConstantsMentorSimNao desconsiderarEncerramento) throws ExceptionIndiceEconomico {

        // The group comes from empresa and the date range from per, so both must be non-null. The
        // null fills the helper's eighth parameter, and desconsiderarEncerramento's value must
        // parse as a Short.
        return new AuxIndiceEconomico(servicePlanoConta, serviceSaldoConta).gerarIndiceEconomico(
                indice, metas, empresa.getGrupoEmpresa(),
                centroResultado, per.getDataInicial(), per.getDataFinal(), Integer.valueOf(tipo.getValue()), null, Short.valueOf(desconsiderarEncerramento.getValue()));
    }

}
