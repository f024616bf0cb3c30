/*
 * Holds a GrupoDeBaixa, given to the constructor or swapped in by build, and fills in the
 * PIS/COFINS entry of every BaixaTitulo the group contains.
 */
package com.fenrevio.basementorservice.helpers.impl.grupodebaixa;

import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementorservice.components.spedpiscofins.lancamentospedpiscofins.CompLancamentoSpedPisCofins;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

public class HelperGrupoDeBaixa implements AbstractHelper<GrupoDeBaixa>{

    private GrupoDeBaixa grupoDeBaixa;

    @Override
    public GrupoDeBaixa get() {
        return grupoDeBaixa;
    }

    public HelperGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
        this.grupoDeBaixa = grupoDeBaixa;
    }

    /**
     * Does nothing when no group is held; otherwise it visits each GrupoDeBaixaFormas and each of
     * its BaixaTitulo, and overwrites that baixa's lancamentoPisCofins with a new one that
     * CompLancamentoSpedPisCofins.getNew builds from the same baixa.
     */
    public void setLancamentoPisCofins(){
        if (grupoDeBaixa != null){
            for (GrupoDeBaixaFormas formas : grupoDeBaixa.getGrupoDeBaixaFormas()){
                for (BaixaTitulo baixa : formas.getBaixaTitulo()){
                    baixa.setLancamentoPisCofins(CompLancamentoSpedPisCofins.getNew(baixa));
                }
            }
        }
    }

    @Override
    public HelperGrupoDeBaixa build(GrupoDeBaixa grupoDeBaixa) {
        // Replaces the group given to the constructor and returns this helper so calls can be
        // chained.
        this.grupoDeBaixa = grupoDeBaixa;
        return this;
    }
}
