/*
 * Holds one made-to-order production service order and gives date bounds over planned
 * production-cell occupations. getMaxDate and getMinDate scan every occupation of every
 * subdivision passed in, and getMaxDatePrev scans a flat list. These date methods work only on
 * their arguments, not on the stored order, which only osFechada reads.
 */
package com.fenrevio.basementorservice.helpers.impl.ossobencomenda;

import com.fenrevio.basementor.model.vo.OrdemServicoProdSobEnc;
import com.fenrevio.basementor.model.vo.PrevOcupCelulaProdutiva;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdSobEnc;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOrdemServicoProdSobEnc implements AbstractHelper<OrdemServicoProdSobEnc> {

    private OrdemServicoProdSobEnc ordemProducao;

    @Override
    public OrdemServicoProdSobEnc get() {
        return ordemProducao;
    }

    @Override
    public HelperOrdemServicoProdSobEnc build(OrdemServicoProdSobEnc object) {
        this.ordemProducao = object;
        return this;
    }

    /**
     * Returns the latest end date among all occupations. Ends on the 10th and the 12th give the
     * 12th. An empty list, or subdivisions without occupations, give null.
     */
    public Date getMaxDate(List<SubdivisaoOSProdSobEnc> subDivisoesOS) {
        Date aux = null;
        for (SubdivisaoOSProdSobEnc s : subDivisoesOS) {
            for (PrevOcupCelulaProdutiva p : s.getPrevOcupCelProdutiva()) {
                if (aux == null || aux.before(p.getDataFinal())) {
                    aux = p.getDataFinal();
                }
            }
        }
        return aux;
    }

    /**
     * Same latest-end rule as getMaxDate, applied to a single list of occupations.
     */
    public Date getMaxDatePrev(List<PrevOcupCelulaProdutiva> prev) {
        Date aux = null;
        for (PrevOcupCelulaProdutiva p : prev) {
            if (aux == null || aux.before(p.getDataFinal())) {
                aux = p.getDataFinal();
            }
        }
        return aux;
    }

    /**
     * Mirror of getMaxDate on start dates: it keeps the earliest start date, so starts on the 3rd
     * and the 5th give the 3rd.
     */
    public Date getMinDate(List<SubdivisaoOSProdSobEnc> subDivisoesOS) {
        Date aux = null;
        for (SubdivisaoOSProdSobEnc s : subDivisoesOS) {
            for (PrevOcupCelulaProdutiva p : s.getPrevOcupCelProdutiva()) {
                if (aux == null || aux.after(p.getDataInicial())) {
                    aux = p.getDataInicial();
                }
            }
        }
        return aux;
    }

    /**
     * build must have been called with a non-null order first, since this reads the stored order
     * directly.
     */
    public Boolean osFechada() {
        return ordemProducao.getDataFechamento() != null;
    }

}
