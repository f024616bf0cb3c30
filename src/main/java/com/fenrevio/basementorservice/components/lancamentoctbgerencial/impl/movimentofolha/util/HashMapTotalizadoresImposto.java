/*
 * Keeps running tax totals for FGTS, INSS and IRRF in a map under fixed string keys. Each update
 * goes through one add-or-insert helper, and each read returns 0.0 for a key that was never
 * updated.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha.util;

import java.util.HashMap;

public class HashMapTotalizadoresImposto extends HashMap<String, Double> {

    public void updateValorAcumuladoFgts(Double newValue) {
        updateValue("FGTS", newValue);
    }

    public Double getValorAcumuladoFgts() {
        return getValorAcumulado("FGTS");
    }

    public void updateValorAcumuladoInss(Double newValue) {
        updateValue("INSS", newValue);
    }

    public Double getValorAcumuladoInss() {
        return getValorAcumulado("INSS");
    }

    public void updateValorAcumuladoIrrf(Double newValue) {
        updateValue("IRRF", newValue);
    }

    public Double getValorAcumuladoIrrf() {
        return getValorAcumulado("IRRF");
    }

    /**
     * Returns 0.0 instead of null for a key that was never updated, so callers can add to the
     * result directly.
     */
    Double getValorAcumulado(String chave){
        if(containsKey(chave)){
            return get(chave);
        }
        return 0.0;
    }

    /**
     * Stores the first value as it is and adds later values to it. For example, FGTS updated with
     * 10.0 and then 5.5 holds 15.5. The sum is put back because the stored Double is not changed
     * in place.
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
