/*
 * Sums a representative's commission over cash sales in a date range, taken either from NFC-e
 * documents or from own invoices tied to an NFC-e cash control. A non-null, non-zero
 * ignorarFiltrosNFCe selects a simple path: sum the item totals, then apply the representative's
 * own percentage, rounded to two places. Otherwise each item is weighted by each cash payment's
 * share of the document total and by the item's own percentage, and the sum is returned unrounded.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ApuracaoComissaoRepresentante;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoApuracaoComissaoImpl extends DaoGenericEntityImpl<ApuracaoComissaoRepresentante, Long> {

    public Double getValoresRecVistaNFCe(Representante r, Date dataInicial, Date dataFinal, Short ignorarFiltrosNFCe) {
        String hql = "";
        // A null or zero flag falls to the detailed per-payment formula in the else branch.
        if (!ToolMethods.isNull(ignorarFiltrosNFCe) && !ToolMethods.isEquals(ignorarFiltrosNFCe, (short) 0)) {
            // The simple path takes active items (status 1) of authorized or late-authorized NFC-e
            // in the range, with no payment or nature filter.
            hql = " select  sum(i.valorTotal) from NFCe n inner join n.itens i " +
                    "where i.representante = :representante and i.status=:sim and " +
                    "(n.status=:autorizada or n.status=:autorizadaForaPrazo) and " +
                    "n.dataEmissao between :dataIn and :dataFim";
        } else {
            // Every item is paired with every cash payment and weighted as net value times payment
            // share times item rate. For example, gross 220, discount 20, no desonerated ICMS, a
            // payment of 50 out of a 100 total and a rate of 10 give 200 × 0.5 × 0.1 = 10.
            hql = "select sum((i.valorTotalBruto - i.valorDesconto - ic.valorIcmsDesonerado)*(p.valorLiquido/t.valorTotalNFe)*(i.percentualComissao/100)) " +
                    "from NFCe n " +
                    "inner join n.naturezaOperacao nat " +
                    "inner join n.itens i " +
                    "inner join i.icms ic " +
                    "inner join n.pagamentos p " +
                    "inner join p.tipoPagamentoNFe tp " +
                    "inner join p.meioPagamento m " +
                    "inner join n.totalizadores t " +
                    "where i.representante = :representante and m.pagamentoAVista=:sim " +
                    "and i.status=:sim and p.status=:sim " +
                    "and (n.status=:autorizada or n.status=:autorizadaForaPrazo) " +
                    "and nat.gerarComissaoRep=:sim " +
                    "and n.dataEmissao between :dataIn and :dataFim";
        }

        Query q = query(hql);
        // Both variants reference :sim, so it is always bound here.
        q.setShort("sim", (short) 1);
        q.setEntity("representante", r);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
        q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());

        // A SUM over no rows comes back null, which is treated as zero below.
        Double ret = (Double) q.uniqueResult();
        if (!ToolMethods.isNull(ignorarFiltrosNFCe) && !ToolMethods.isEquals(ignorarFiltrosNFCe, (short) 0)) {
            Double valorTotal = ret != null ? ret : 0;
            // For example, items totalling 1500 with a representative rate of 5 give 1500 × 0.05 =
            // 75.00.
            return ToolFormatter.arrredondarNumero(valorTotal * (r.getPercentualComissao() / 100), 2);
        } else {
            return ret != null ? ret : (Double) 0D;
        }
    }

    /**
     * Same two paths over own invoices; the inner join on nfceControleCaixa limits them to
     * invoices with a cash control record.
     */
    public Double getValoresRecVistaNFCeNFe(Representante r, Date dataInicial, Date dataFinal, Short ignorarFiltrosNFCe) {
        String hql = "";
        if (!ToolMethods.isNull(ignorarFiltrosNFCe) && !ToolMethods.isEquals(ignorarFiltrosNFCe, (short) 0)) {
            // The simple path sums the fiscal-book item value, with no item status, payment or
            // gerarComissaoRep filter.
            hql = "select sum(ic.valorTotal) from NotaFiscalPropria n " +
                    "inner join n.naturezaOperacao nat " +
                    "inner join n.nfceControleCaixa ncc " +
                    "inner join n.itensNotaPropria i " +
                    "inner join i.itemNotaLivroFiscal ic " +
                    "where i.representante = :representante " +
                    "and ncc is not null " +
                    "and (n.status=:autorizada or n.status=:autorizadaForaPrazo) " +
                    "and n.dataEmissaoNota between :dataIn and :dataFim";
        } else {
            // Mirrors the NFC-e formula with this entity's fields: product value less discount and
            // desonerated ICMS, times the payment value over the invoice total, times the item
            // rate.
            hql = "select sum((i.vrProduto - i.valorDesconto - ic.vrIcmsDesonerado)*(p.valor/t.valorTotal)*(i.percComissao/100)) " +
                    "from NotaFiscalPropria n " +
                    "inner join n.naturezaOperacao nat " +
                    "inner join n.nfceControleCaixa ncc " +
                    "inner join n.itensNotaPropria i " +
                    "inner join i.itemNotaLivroFiscal ic " +
                    "inner join n.infPagamentoNfPropria p " +
                    "inner join p.tipoPagamentoNFe tp " +
                    "inner join p.meioPagamento m " +
                    "inner join n.valoresNfPropria t " +
                    "where i.representante = :representante and m.pagamentoAVista=:sim " +
                    "and nat.gerarComissaoRep=:sim  " +
                    "and ncc is not null and (n.status=:autorizada or n.status=:autorizadaForaPrazo) " +
                    "and n.dataEmissaoNota between :dataIn and :dataFim";
        }

        Query q = query(hql);
        // only the unfiltered query references :sim
        if (ToolMethods.isNull(ignorarFiltrosNFCe) || ToolMethods.isEquals(ignorarFiltrosNFCe, (short) 0)) {
            q.setShort("sim", (short) 1);
        }
        q.setEntity("representante", r);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // Status values are narrowed to short and widened back to int when bound.
        q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue().shortValue());
        q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue().shortValue());

        Double ret = (Double) q.uniqueResult();
        if (!ToolMethods.isNull(ignorarFiltrosNFCe) && !ToolMethods.isEquals(ignorarFiltrosNFCe, (short) 0)) {
            Double valorTotal = ret != null ? ret : 0;
            // Same rounding as the NFC-e method; the other branch returns the raw sum, or zero.
            return ToolFormatter.arrredondarNumero(valorTotal * (r.getPercentualComissao() / 100), 2);
        } else {
            return ret != null ? ret : (Double) 0D;
        }
    }
}
