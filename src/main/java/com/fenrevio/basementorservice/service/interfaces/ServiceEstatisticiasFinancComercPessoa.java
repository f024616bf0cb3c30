/*
 * Declares a lookup of EstatisticasPessoa with four overloads. The person is given either as a
 * Long id or as a Pessoa, with or without a reference Date, and every overload takes
 * OpcoesFinanceiras.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.impl.EstatisticasPessoa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;

import java.util.Date;

public interface ServiceEstatisticiasFinancComercPessoa {

    /**
     * The overloads differ only by the type of the first parameter, so a null first argument is
     * ambiguous to the compiler without a cast.
     */
    EstatisticasPessoa findEstatisticasPessoa(Long idPessoa, OpcoesFinanceiras fopcoes);

    EstatisticasPessoa findEstatisticasPessoa(Pessoa pessoa, OpcoesFinanceiras fopcoes);

    EstatisticasPessoa findEstatisticasPessoa(Long idPessoa, Date referencia, OpcoesFinanceiras opcoes);

    EstatisticasPessoa findEstatisticasPessoa(Pessoa pessoa, Date referencia, OpcoesFinanceiras opcoes);

}
