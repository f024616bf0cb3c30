/*
 * Holds a LiberacaoTitulos set by build and fills in its two totals from its items. build must be
 * called before calcularTotais, because calcularTotais reads the held object.
 */
package com.fenrevio.basementorservice.helpers.impl.liberacaotitulos;

import com.fenrevio.basementor.model.vo.ItemLiberacaoTitulo;
import com.fenrevio.basementor.model.vo.LiberacaoTitulos;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperLiberacaoTitulos implements AbstractHelper<LiberacaoTitulos> {

    private LiberacaoTitulos liberacaoTitulos;

    @Override
    public LiberacaoTitulos get() {
        return liberacaoTitulos;
    }


    @Override
    public HelperLiberacaoTitulos build(LiberacaoTitulos data) {
        liberacaoTitulos = data;
        return this;
    }

    /**
     * Sums the face value and the balance of each item's title into the released and title totals.
     * Items without a title are skipped. For example, titles 100/40 and 50/30 give a title total
     * of 150 and a released total of 70. An empty list gives 0.0 for both.
     */
    public void calcularTotais() {
        Double valorTotalTitulos = 0.0;
        Double valorTotalLiberacao = 0.0;
        for (ItemLiberacaoTitulo item : liberacaoTitulos.getItemLiberacao()) {
            if (item.getTitulo() != null) {
                valorTotalTitulos += item.getTitulo().getValor();
                valorTotalLiberacao += item.getTitulo().getValorSaldo();
            }
        }
        liberacaoTitulos.setValorTotalLiberado(valorTotalLiberacao);
        liberacaoTitulos.setValorTotalTitulos(valorTotalTitulos);
    }
}
