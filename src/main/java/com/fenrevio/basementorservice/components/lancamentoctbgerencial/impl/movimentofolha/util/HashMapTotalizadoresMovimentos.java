/*
 * Keeps running totals for RAT, TERCEIROS and APOSENTADORIA in a map under fixed string keys. Each
 * update goes through one add-or-insert helper, and each read returns 0.0 for a key that was never
 * updated.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha.util;

import java.util.HashMap;

public class HashMapTotalizadoresMovimentos extends HashMap<String, Double> {

    public void updateValorAcumuladoRat(Double newValue) {
        updateValue("RAT", newValue);
    }

    public Double getValorAcumuladoRat() {
        return getValorAcumulado("RAT");
    }

    public void updateValorAcumuladoTerceiros(Double newValue) {
        updateValue("TERCEIROS", newValue);
    }

    public Double getValorAcumuladoTerceiros() {
        return getValorAcumulado("TERCEIROS");
    }

    public void updateValorAcumuladoAposentadoria(Double newValue) {
        updateValue("APOSENTADORIA", newValue);
    }

    public Double getValorAcumuladoAposentadoria() {
        return getValorAcumulado("APOSENTADORIA");
    }

    /**
     * Returns 0.0 instead of null for an unseen key, so a total that was never updated reads as
     * zero.
     */
    Double getValorAcumulado(String chave){
        if(containsKey(chave)){
            return get(chave);
        }
        return 0.0;
    }

    /**
     * Adds to the stored total or inserts the first value. For example, RAT updated with 3.0 and
     * then 2.0 holds 5.0. The new sum must be put back into the map for the change to take effect.
     */
    private void updateValue(String chave, Double newValue){
        if(containsKey(chave)){
            Double valor = get(chave);
            valor+=newValue;
            put(chave, valor);
        }else{
            put(chave, newValue);
        }
    }


}
