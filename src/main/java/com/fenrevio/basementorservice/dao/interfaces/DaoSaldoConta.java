/*
 * Declares balance queries that return SaldoContaContabil objects or raw maps, without extending
 * DAOGenericEntity; the interface carries Spring's @Repository stereotype. The list methods come
 * in pairs. One member of each pair takes a dataInicial/dataFinal range, and its Encerramento twin
 * takes a single Date in that place, with every other parameter in the same order. Options are
 * passed as the saldocontabil enums rather than raw codes.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsNivelContaRet;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsOrdenacao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoRetorno;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoSaldoConta {

    List<SaldoContaContabil> findSaldosConta(Long idEmpresa, Long idPlanoConta, String codigoInicial, String codigoFinal, Date dataInicial, Date dataFinal, Long idCentroCusto, EnumConstantsTipoSaldoRetorno tipoSaldoRetorno, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivelConta, EnumConstantsOrdenacao ordenacao);
    List<SaldoContaContabil> findSaldosContaEncerramento(Long idEmpresa, Long idPlanoConta, String codigoInicial, String codigoFinal, Date data,  Long idCentroCusto, EnumConstantsTipoSaldoRetorno tipoSaldoRetorno, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivelConta, EnumConstantsOrdenacao ordenacao);
    /**
     * Takes the same parameters as findSaldosConta but returns raw Map rows, so callers read
     * fields by key and get no type checking.
     */
    List<Map> findSaldosContaMap(Long idEmpresa, Long idPlanoConta, String codigoInicial, String codigoFinal, Date dataInicial, Date dataFinal, Long idCentroCusto, EnumConstantsTipoSaldoRetorno tipoSaldoRetorno, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivelConta, EnumConstantsOrdenacao ordenacao);
    List<Map> findSaldosContaMapEncerramento(Long idEmpresa, Long idPlanoConta, String codigoInicial, String codigoFinal, Date data,  Long idCentroCusto, EnumConstantsTipoSaldoRetorno tipoSaldoRetorno, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivelConta, EnumConstantsOrdenacao ordenacao);

    /**
     * Single-account variants take one codigo instead of a codigoInicial/codigoFinal range and
     * drop tipoSaldoRetorno, nivelConta and ordenacao, returning one SaldoContaContabil.
     */
    SaldoContaContabil findSaldoContaUnica(Long idEmpresa, Long idPlanoConta, String codigo, Date dataInicial, Date dataFinal, Long idCentroCusto, EnumConstantsTipoSaldo tipoSaldo);
    SaldoContaContabil findSaldoContaUnicaEncerramento(Long idEmpresa, Long idPlanoConta, String codigo, Date data, Long idCentroCusto, EnumConstantsTipoSaldo tipoSaldo);
}
