package com.fenrevio.basementor.model.interfaces;

import java.util.List;

/**
 * A place that can take or give stock limited by several measures at once (e.g. a WMS address
 * limited by weight and by volume), as seen by the multiple availability component. Each measure
 * is a {@link Source} that tells how many units it still allows; the rules decide whether the
 * place may be used at all.
 *
 * @param <T> type of the object behind the place
 */
public interface InterfaceEstoqueDispMult<T> {

    /**
     * Object the place stands for.
     */
    T getSource();

    /**
     * Score of the place, used to order the places.
     */
    Double getScore();

    /**
     * Measures that limit the quantity; the place gives at most the smallest of them.
     */
    List<Source> getSourcesAvaliacao();

    /**
     * Rules the place must pass to be used.
     */
    List<Rule> getRulesAvaliacao();

    /**
     * One measure limiting the quantity of a place.
     */
    interface Source {

        /**
         * Units this measure still allows.
         */
        Double getQuantidadeAvaliacao();

        /**
         * Takes the given units from this measure.
         */
        void setQuantidadeAvaliacao(Double quantidade);
    }

    /**
     * Condition a place must meet to be used for the given quantity.
     *
     * @param <T> type of the object behind the place
     */
    interface Rule<T> {

        boolean isValid(T source, Double quantidade);
    }
}
