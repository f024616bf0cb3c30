/*
 * Declares three overloads of findSaldoGerencial for management-account balances, extending
 * ServiceGeneric rather than the entity-typed service. Java picks the overload by argument count:
 * 10, 12 or 14. The first two return typed SaldoContaGerencial lists, while the third returns raw
 * maps.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementorservice.service.ServiceGeneric;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSaldoContaGerencial extends ServiceGeneric {

    /**
     * Takes one idEmpresa and one idTipoLacamento, with account and level ranges and situacao
     * last.
     */
    public List<SaldoContaGerencial> findSaldoGerencial(Date dataInicial
            , Date dataFinal
            , String contaInicial
            , String contaFinal
            , Long idEmpresa
            , Long idTipoLacamento
            , Short nivelInicial
            , Short nivelFinal
            , EnumTipoLancamentoCTBGerencial tipoLancamento
            , Short situacao
    );

    /**
     * Adds a cost-centre range after situacao. Appending the two Longs to a 10-argument call
     * switches to this overload.
     */
    public List<SaldoContaGerencial> findSaldoGerencial(Date dataInicial
            , Date dataFinal
            , String contaInicial
            , String contaFinal
            , Long idEmpresa
            , Long idTipoLacamento
            , Short nivelInicial
            , Short nivelFinal
            , EnumTipoLancamentoCTBGerencial tipoLancamento
            , Short situacao
            , Long idCentroCustoInicial
            , Long idCentroCustoFinal
    );

    /**
     * Returns a raw List<Map>. It takes an Empresa range instead of one idEmpresa and drops the
     * lancamento parameters. It adds tipoVisao and a month range, and moves situacao after the
     * cost-centre range, so argument order differs from the other two overloads.
     */
    public List<Map> findSaldoGerencial(Date dataInicial
            , Date dataFinal
            , String contaInicial
            , String contaFinal
            , Long idEmpresaInicial
            , Long idEmpresaFinal
            , Short nivelInicial
            , Short nivelFinal
            , Short tipoVisao
            , Short mesInicial
            , Short mesFinal
            , Long idCentroCustoInicial
            , Long idCentroCustoFinal
            , Short situacao
    );


}
