/*
 * Contract for looking up SaldoContaValores from an issue date, a due date and a managerial
 * chart-of-accounts id.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementorservice.service.ServiceGeneric;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSaldoContaValores extends ServiceGeneric {

    /**
     * All three arguments are final and return one SaldoContaValores, not a list.
     */
    SaldoContaValores findSaldoEmissao(final Date dataEmissao, final Date dataVencimento, final Long idPlanoContaGerencial);

}
