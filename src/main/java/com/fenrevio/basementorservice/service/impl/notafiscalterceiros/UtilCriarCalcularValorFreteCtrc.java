/*
 * Builds a freight CTRC record for a third-party invoice by comparing the invoice's total item
 * cost with the amount of it already used. The cost is summed over every grid entry of every item,
 * and the used amount comes from the invoice service. The difference becomes both the available
 * value and the freight value.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceirosFreteCtrc;
import com.fenrevio.basementorspringcontext.Context;

public class UtilCriarCalcularValorFreteCtrc {


    /**
     * This is taken from the application context when the object is built, because the class has
     * no Spring annotation of its own.
     */
    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl = Context.get(ServiceNotaFiscalTerceirosImpl.class);

    public NotaFiscalTerceirosFreteCtrc criarCalcularValorFreteCtrc(NotaFiscalTerceiros notaFiscalTerceiros) {

        Double vrTotalCustoCTRC = getValorCustoCTRC(notaFiscalTerceiros);

        Double somaFrete = serviceNotaFiscalTerceirosImpl.getValorUtilizadoCTe(notaFiscalTerceiros);

        // Example: a cost of 1000.0 and a used amount of 400.0 give 600.0. A used amount above the
        // cost makes the result negative.
        Double dif = vrTotalCustoCTRC - somaFrete;

        return criarNotaFiscalTerceirosFreteCtrc(notaFiscalTerceiros, vrTotalCustoCTRC, somaFrete, dif);
    }

    private Double getValorCustoCTRC(NotaFiscalTerceiros notaFiscalTerceiros) {
        // An invoice with no items, or items with empty grids, gives a cost of 0.0.
        Double vrTotal = 0.0;
        for (ItemNotaTerceiros i : notaFiscalTerceiros.getItemNotaTerceiros()) {
            for (GradeItemNotaTerceiros g : i.getGrade()) {
                vrTotal += g.getValorCusto();
            }
        }
        return vrTotal;
    }

    private NotaFiscalTerceirosFreteCtrc criarNotaFiscalTerceirosFreteCtrc(NotaFiscalTerceiros notaFiscalTerceiros, Double vrTotalCustoCTRC, Double somaFrete, Double dif) {
        NotaFiscalTerceirosFreteCtrc n = new NotaFiscalTerceirosFreteCtrc();
        n.setNotaTerceirosCtrc(notaFiscalTerceiros);
        n.setValorCustoCtrc(vrTotalCustoCTRC);
        n.setValorUtilizadoCtrc(somaFrete);
        n.setValorDisponivelCtrc(dif);
        n.setValorFreteCtrc(dif);
        return n;
    }

}
