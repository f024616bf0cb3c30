/*
 * Spring service that fills in an IndiceGerencial by handing every argument it receives, unchanged
 * and in the same order, to a new AuxBuildIndiceGerencial and returning what that helper's
 * initValuesSaldoLinhas call yields. It keeps no state of its own between calls.
 */
package com.fenrevio.basementorservice.service.impl.buildindicegerencial;

import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.MetaControleGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.ExceptionIndiceGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceBuildIndiceGerencial;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceBuildIndiceGerencialImpl extends ServiceGenericImpl implements ServiceBuildIndiceGerencial {

    @Override
    public IndiceGerencial initCalcValoresIndiceGerencial(MetaControleGerencial valoresMeta, List<SaldoContaGerencial> saldosContasGerenciais,
            IndiceGerencial indiceGerencial, IndiceGerencial anterior,
            Date dataInicial, Date dataFinal,
            Long idEmpInicial, Long idEmpFinal,
            Short provisionadoInicial, Short provisionadoFinal,
            Short tipoLancamento, Short tipoData, List<HashMap> variaveisCentroCusto, List<HashMap> variaveisAbertas, Short naoImprimirValorZerado) throws ExceptionIndiceGerencial {

        // A fresh helper is built on each call, so state held by one calculation is never shared
        // with another call or thread. Any ExceptionIndiceGerencial thrown while building or
        // calculating reaches the caller unchanged.
        AuxBuildIndiceGerencial builder = new AuxBuildIndiceGerencial(valoresMeta, saldosContasGerenciais, indiceGerencial, anterior, dataInicial, dataFinal, idEmpInicial, idEmpFinal, provisionadoInicial, provisionadoFinal, tipoLancamento, tipoData, variaveisCentroCusto, variaveisAbertas, naoImprimirValorZerado);

        return builder.initValuesSaldoLinhas();
    }

}
