/*
 * Contract for account balance queries that extends ServiceGeneric and not the entity-based
 * contract. Its six methods form three pairs. In each pair, one overload takes a period given by
 * dataInicial and dataFinal, and the Encerramento form takes a single dataEncerramento instead.
 * Two pairs return a list over the account-code range codigoInicial to codigoFinal, either as
 * SaldoContaContabil objects or as raw maps. The third pair returns one balance for a single
 * codigoConta. Every method is scoped by company, synthetic chart id and cost centre, and the enum
 * parameters choose the balance type and, for the list forms, the return type, account level and
 * ordering.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsNivelContaRet;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsOrdenacao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoRetorno;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementorservice.service.ServiceGeneric;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSaldoConta extends ServiceGeneric{


    /**
     * Lists typed balances for accounts in the range codigoInicial to codigoFinal over the period
     * from dataInicial to dataFinal.
     */
    List<SaldoContaContabil> findSaldosConta(
            final Long idEmpresa, final Long idPlanoContaSin, final String codigoInicial, final String codigoFinal,
            final Date dataInicial, final Date dataFinal, final Long idCentroCusto, final EnumConstantsTipoSaldoRetorno tipoSaldoRetorno,
            final EnumConstantsTipoSaldo iTipoSaldo, final EnumConstantsNivelContaRet nivelContaRet, final EnumConstantsOrdenacao iOrdenacao
    );

    /**
     * Same filters as findSaldosConta, except the two period dates are replaced by one
     * dataEncerramento.
     */
    List<SaldoContaContabil> findSaldosContaEncerramento(
            final Long idEmpresa, final Long idPlanoContaSin, final String codigoInicial, final String codigoFinal,
            final Date dataEncerramento, final Long idCentroCusto, final EnumConstantsTipoSaldoRetorno tipoSaldoRetorno,
            final EnumConstantsTipoSaldo iTipoSaldo, final EnumConstantsNivelContaRet nivelContaRet, final EnumConstantsOrdenacao iOrdenacao
    );

    /**
     * Same parameters as findSaldosConta, but each row comes back as a raw, untyped Map instead of
     * SaldoContaContabil.
     */
    List<Map> findSaldosContaMap(
            final Long idEmpresa, final Long idPlanoContaSin, final String codigoInicial, final String codigoFinal,
            final Date dataInicial, final Date dataFinal, final Long idCentroCusto, final EnumConstantsTipoSaldoRetorno tipoSaldoRetorno,
            final EnumConstantsTipoSaldo iTipoSaldo, final EnumConstantsNivelContaRet nivelContaRet, final EnumConstantsOrdenacao iOrdenacao
    );

    /**
     * Map-returning form of findSaldosContaEncerramento, taking one dataEncerramento in place of
     * the period.
     */
    List<Map> findSaldosContaMapEncerramento(
            final Long idEmpresa, final Long idPlanoContaSin, final String codigoInicial, final String codigoFinal,
            final Date dataEncerramento, final Long idCentroCusto, final EnumConstantsTipoSaldoRetorno tipoSaldoRetorno,
            final EnumConstantsTipoSaldo iTipoSaldo, final EnumConstantsNivelContaRet nivelContaRet, final EnumConstantsOrdenacao iOrdenacao
    );

    /**
     * Names one account by codigoConta instead of a range, returns a single balance, and takes
     * only the balance type: no return type, account level or ordering.
     */
    SaldoContaContabil findSaldoContaUnica(
            final Long idEmpresa, final Long idPlanoContaSin, final String codigoConta,
            final Date dataInicial, final Date dataFinal, final Long idCentroCusto, final EnumConstantsTipoSaldo iTipoSaldo
    );

    /**
     * Single-account lookup keyed by dataEncerramento instead of a start and end date.
     */
    SaldoContaContabil findSaldoContaUnicaEncerramento(
            final Long idEmpresa, final Long idPlanoContaSin, final String codigoConta,
            final Date dataEncerramento, final Long idCentroCusto, final EnumConstantsTipoSaldo iTipoSaldo
    );

}
