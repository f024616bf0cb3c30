/*
 * Data access contract for MovimentoBancario entities, adding a query by date range and account.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoMovimentoBancario extends DAOGenericEntity<MovimentoBancario, Long> {

    /**
     * Returns the movements of one ContaValores that fall between the two given dates.
     */
    public List<MovimentoBancario> findPorDataAndContaValor(Date dataInicial, Date dataFinal, ContaValores contaValores);

}
