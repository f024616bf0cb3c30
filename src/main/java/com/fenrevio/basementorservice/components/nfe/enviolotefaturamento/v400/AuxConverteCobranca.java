/*
 * Builds the NFe billing block from the note's payment entries. Titles of payment types whose
 * exibirTitulos flag is 1 are gathered, sorted by due date and numbered into parcels, and their
 * summed value becomes the invoice total. getParcelas fills the parcel list on the cobranca object
 * in place.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertCobranca;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.List;

public class AuxConverteCobranca extends BaseNFeMethods implements InterfaceConvertCobranca {

    @Override
    public NFeNotaFiscalPropria.NFNotaInfoCobranca getInfoCobranca(NotaFiscalPropria nf) {
        // The existence check counts titles of every payment type, but the gathering below keeps
        // only flagged types. A note whose titles all belong to unflagged types therefore gets a
        // cobranca with no parcels, and since the sum stays 0, no fatura.
        if (!existeTitulosNF(nf)) {
            return null;
        }
        NFeNotaFiscalPropria.NFNotaInfoCobranca c = new NFeNotaFiscalPropria.NFNotaInfoCobranca();
        List<Titulo> titulosOrdenados = new ArrayList<>();
        for (InfPagamentoNfPropria i : nf.getInfPagamentoNfPropria()) {
            if (i.getTipoPagamentoNFe().getExibirTitulos().equals((short) 1)) {
                titulosOrdenados.addAll(i.getTitulos());
            }
        }
        titulosOrdenados = getOrdenarTitulosPorDataVencimento(titulosOrdenados);
        Double valor = getParcelas(titulosOrdenados, c);
        if (valor > 0) {
            c.setInfoFatura(getInfoFatura(nf, valor));
        }
        return c;
    }

    /**
     * The net and original values are both the parcel sum, and the discount is zero.
     */
    protected NFeNotaFiscalPropria.NFNotaInfoFatura getInfoFatura(NotaFiscalPropria nf, Double valorParcelas) {
        NFeNotaFiscalPropria.NFNotaInfoFatura f = new NFeNotaFiscalPropria.NFNotaInfoFatura();
        f.setNumeroFatura(refina(nf.getNumeroNota()));
        f.setValorLiquidoFatura(formatarNumeros(valorParcelas, 2));
        f.setValorOriginalFatura(formatarNumeros(valorParcelas, 2));
        f.setValorDesconto(formatarNumeros(0.0, 2));
        return f;
    }

    /**
     * Parcel numbers follow the sorted order starting at 1 and are passed as text to completaZeros
     * with width 3. The returned sum uses the raw title values, not the formatted ones.
     */
    protected Double getParcelas(List<Titulo> titulosOrdenados, NFeNotaFiscalPropria.NFNotaInfoCobranca c) {
        Integer cont = 1;
        Double valor = 0.0;
        for (Titulo t : titulosOrdenados) {
            NFeNotaFiscalPropria.NFNotaInfoParcela f = new NFeNotaFiscalPropria.NFNotaInfoParcela();
            f.setDataVencimento(formatarLocalData(t.getDataVencimento()));
            f.setValorParcela(formatarNumeros(t.getValor(), 2));
            f.setNumeroParcela(ToolString.completaZeros(cont.toString(), 3, true));
            c.getParcelas().add(f);
            valor = valor + t.getValor();
            cont++;
        }
        return valor;
    }

    protected Boolean existeTitulosNF(NotaFiscalPropria vo) {
        for (InfPagamentoNfPropria i : vo.getInfPagamentoNfPropria()) {
            if (i.getTitulos() != null && !i.getTitulos().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the list in place by ascending due date and returns the same list; due dates must be
     * non-null. List.sort is stable, so titles with equal dates keep the order in which they were
     * gathered.
     */
    protected List<Titulo> getOrdenarTitulosPorDataVencimento(List<Titulo> titulosOrdenados) {
        if (titulosOrdenados != null) {
            titulosOrdenados.sort((Titulo a, Titulo b) -> {
                return a.getDataVencimento().compareTo(b.getDataVencimento());
            });
            return titulosOrdenados;
        }
        return new ArrayList<>();
    }

}
