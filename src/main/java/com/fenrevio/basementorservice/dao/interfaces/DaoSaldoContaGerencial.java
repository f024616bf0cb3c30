/*
 * Declares balance queries that return SaldoContaGerencial lists, outside DAOGenericEntity. Tipo
 * de saldo, nivel, ordenacao and retorno are passed as Short codes rather than the enums
 * DaoSaldoConta uses, so the interface does not restrict their values.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.impl.SaldoContaGerencial;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoSaldoContaGerencial {

    List<SaldoContaGerencial> findSaldoGerencial(final Date dataInicial, Date dataFinal, String codigoInicial, String codigoFinal,
                                                 Long idEmpresa, Long idPlanoContaGerencial, Short tipoSaldo, Short nivelConta,
                                                 Short ordenacao, Short tipoRetorno);

    /**
     * This overload adds idCentroCusto and idProjeto after the same ten parameters. The final
     * modifier on dataInicial has no effect in an interface declaration.
     */
    List<SaldoContaGerencial> findSaldoGerencial(final Date dataInicial, Date dataFinal, String codigoInicial, String codigoFinal,
                                                 Long idEmpresa, Long idPlanoContaGerencial, Short tipoSaldo, Short nivelConta,
                                                 Short ordenacao, Short tipoRetorno, Long idCentroCusto, Long idProjeto);
}
