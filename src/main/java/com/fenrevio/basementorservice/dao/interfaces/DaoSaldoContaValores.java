/*
 * Declares one query, outside DAOGenericEntity, that returns a SaldoContaValores for a date range
 * and an Empresa id.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.impl.SaldoContaValores;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoSaldoContaValores {

    SaldoContaValores findSaldoEmissao(final Date dataInicial, Date dataFinal, Long idEmpresa);
}
