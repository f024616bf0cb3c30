package com.fenrevio.basementor.model.interfaces;

import java.util.Date;

/**
 * A stock balance as seen by the stock availability component: the quantity available, the date
 * used to order balances (e.g. first in, first out) and the object the balance stands for.
 *
 * @param <T> type of the object behind the balance
 */
public interface InterfaceEstoqueDisp<T> {

    /**
     * Object the balance stands for (the stock balance, reservation, ...).
     */
    T getSource();

    /**
     * Quantity available in this balance.
     */
    Double getQuantidadeAvaliacao();

    /**
     * Replaces the available quantity (the component writes back what is left after taking).
     */
    void setQuantidadeAvaliacao(Double quantidade);

    /**
     * Date of the balance, used to order the balances.
     */
    Date getDataAvaliacao();
}
