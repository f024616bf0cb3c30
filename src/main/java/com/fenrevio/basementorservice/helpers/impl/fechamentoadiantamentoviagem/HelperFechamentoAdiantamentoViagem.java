/*
 * Works out the settlement of a travel advance closing. build stores the closing in an instance
 * field, and getValorAcerto and getValorTotalDespesas then read that field, so build must come
 * first. criaFechamento does not use the stored record and returns a new closing seeded from an
 * advance.
 */
package com.fenrevio.basementorservice.helpers.impl.fechamentoadiantamentoviagem;

import com.fenrevio.basementor.model.vo.AdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperFechamentoAdiantamentoViagem implements AbstractHelper<FechamentoAdiantamentoViagem> {

    private FechamentoAdiantamentoViagem vo;

    @Override
    public FechamentoAdiantamentoViagem get() {
        return vo;
    }

    @Override
    public HelperFechamentoAdiantamentoViagem build(FechamentoAdiantamentoViagem data) {
        this.vo = data;
        return this;
    }

    public Double getValorAcerto() {
        // The advance minus the summed expenses. For example, an advance of 500 with expenses of
        // 120 and 80 gives 300; the result is negative when expenses exceed the advance.
        return vo.getValorAdiantamento() - getValorTotalDespesas();
    }

    public Double getValorTotalDespesas() {
        // A missing or empty expense list counts as zero spent.
        if (!BaseMethods.isWithData(vo.getDespesas())) {
            return (double) 0;
        }
        return vo.getDespesas().stream().mapToDouble(FechamAdiantamentoViagem::getVrDespesa).sum();
    }

    /**
     * The parameter hides the vo field, so the stored record is neither read nor changed.
     */
    public FechamentoAdiantamentoViagem criaFechamento(AdiantamentoViagem vo) {
        FechamentoAdiantamentoViagem f = new FechamentoAdiantamentoViagem();
        f.setAdiantamentoViagem(vo);
        f.setEmpresa(vo.getEmpresa());
        f.setValorAdiantamento(vo.getValorAdiantamento());
        // A new closing has no expenses yet, so the current and previous balance both equal the
        // full advance.
        f.setValorDespesas(0d);
        f.setSaldoAdiantamento(vo.getValorAdiantamento());
        f.setSaldoAnterior(vo.getValorAdiantamento());
        return f;
    }

}
