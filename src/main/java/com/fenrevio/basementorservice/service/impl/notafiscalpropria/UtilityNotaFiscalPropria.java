/*
 * Computes totals for an own invoice and, for clients registered as cooperative members, the INSS,
 * RAT and SENAR amounts on the invoice total. It also exposes the fiscal book summary through the
 * book component. The totals step has to run before the contribution step, because each
 * contribution uses the computed invoice total as its base.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.livrofiscal.impl.CompLivroFiscalNotaPropria;
import com.fenrevio.basementorservice.components.totalizadores.CompTotalizadores;
import com.fenrevio.basementorservice.service.interfaces.ServiceCooperado;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unchecked")
public class UtilityNotaFiscalPropria {

    /**
     * Totals are recalculated first, then the member record is looked up from the client of the
     * invoice's billing unit.
     */
    public void calcularTotalizadores(NotaFiscalPropria nf) {
        CompTotalizadores calc = Context.get(CompTotalizadores.class);
        calc.calculaTotalizadores(nf);
        Cooperado cooperado = getCooperadoPorCliente(nf.getUnidadeFatCliente().getCliente());
        // If any one of the three type flags is 1, all three contributions are recalculated; those
        // whose flag is not 1 are written as 0.
        if (cooperado != null && (
                (cooperado.getTipoRAT() != null && cooperado.getTipoRAT() == 1)
                || (cooperado.getTipoSenar() != null && cooperado.getTipoSenar() == 1)
                || (cooperado.getTipoInss() != null && cooperado.getTipoInss() == 1)
                )) {
            calcularInssCooperado(nf, cooperado);
            calcularRATCooperado(nf, cooperado);
            calcularSenarCooperado(nf, cooperado);
        }
    }

    private Cooperado getCooperadoPorCliente(Cliente cliente) {
        ServiceCooperado serviceCooperado = ConfApplicationContext.getBean(ServiceCooperado.class);
        return serviceCooperado.findCooperadoPorCliente(cliente);
    }

    /**
     * A flag of 1 gives rate/100 times the invoice total; any other flag leaves the value at 0.
     * Example: rate 1.2 and total 1500.00 give 18.00.
     */
    private void calcularRATCooperado(NotaFiscalPropria nf, Cooperado cooperado) {
        Double aliquotaRAT = (double) 0;
        Double bcRAT = (double) 0;
        Double valorRAT = (double) 0;
        if (cooperado.getTipoRAT() != null && cooperado.getTipoRAT() == 1) {
            aliquotaRAT = cooperado.getAliquotaRAT();
            bcRAT = nf.getValoresNfPropria().getValorTotal();
            valorRAT = (aliquotaRAT / 100) * bcRAT;
        } else if (cooperado.getTipoRAT() != null && cooperado.getTipoRAT() == 0) {
            valorRAT = (double) 0;
        }
        // The result is rounded to 2 decimals, half up, before it is stored.
        nf.getValoresNfPropria().setValorRAT(ToolFormatter.arrredondarNumero(valorRAT, 2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Same rule as RAT, stored as the non-withheld INSS value.
     */
    private void calcularInssCooperado(NotaFiscalPropria nf, Cooperado cooperado) {
        Double aliquotaInss = (double) 0;
        Double bcInss = (double) 0;
        Double valorInss = (double) 0;
        if (cooperado.getTipoInss() != null && cooperado.getTipoInss() == 1) {
            aliquotaInss = cooperado.getAliquotaInss();
            bcInss = nf.getValoresNfPropria().getValorTotal();
            valorInss = (aliquotaInss / 100) * bcInss;
        } else if (cooperado.getTipoInss() != null && cooperado.getTipoInss() == 0) {
            valorInss = (double) 0;
        }
        nf.getValoresNfPropria().setValorInssNaoRetido(ToolFormatter.arrredondarNumero(valorInss, 2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Same rule as RAT, applied to the SENAR rate and field.
     */
    private void calcularSenarCooperado(NotaFiscalPropria nf, Cooperado cooperado) {
        Double aliquotaSenar = (double) 0;
        Double bcSenar = (double) 0;
        Double valorSenar = (double) 0;
        if (cooperado.getTipoSenar() != null && cooperado.getTipoSenar() == 1) {
            aliquotaSenar = cooperado.getAliquotaSenar();
            bcSenar = nf.getValoresNfPropria().getValorTotal();
            valorSenar = (aliquotaSenar / 100) * bcSenar;
        } else if (cooperado.getTipoSenar() != null && cooperado.getTipoSenar() == 0) {
            valorSenar = (double) 0;
        }
        nf.getValoresNfPropria().setValorSenar(ToolFormatter.arrredondarNumero(valorSenar, 2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Delegates to the book component unchanged, with its raw list types.
     */
    public List getLivroFiscaisResumo(List itens, List livrosOld, ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDoc) throws ExceptionAvaliadorExpressoes {
        CompLivroFiscalNotaPropria compLivroFiscalNotaPropria = Context.get(CompLivroFiscalNotaPropria.class);
        return compLivroFiscalNotaPropria.getLivroFiscaisResumo(itens, livrosOld, modeloDocFiscal, situacaoDoc);
    }
}
