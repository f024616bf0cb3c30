/*
 * Builds the payment group by converting each payment record of the invoice in order and skipping
 * those that getInfFormaPag rejects. Retained or DIFAL-flagged payments are left out. Payments
 * whose type is marked as a card also get a card subgroup with brand, integration type,
 * authorization number and acquirer document.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeMeioPagamento;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperadoraCartao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoIntegracaoPagamento;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria.NFeNotaInfoPagamento;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertPagamentos;

import java.util.LinkedList;
import java.util.List;

public class AuxConvertePagamentosNota extends BaseNFeMethods implements InterfaceConvertPagamentos {

    @Override
    public NFeNotaInfoPagamento getInfoPagamentos(NotaFiscalPropria nf) {
        NFeNotaInfoPagamento info = new NFeNotaInfoPagamento();
        List<NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento> pagamentos = new LinkedList<>();
        // getInfPagamentoNfPropria() must be non-null; entries for which getInfFormaPag returns
        // null are dropped, so the output may be shorter than the input.
        for (InfPagamentoNfPropria i : nf.getInfPagamentoNfPropria()) {
            NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento inf = getInfFormaPag(i, nf);
            if (inf != null) {
                pagamentos.add(inf);
            }
        }
        info.setDetalhamentoFormasPagamento(pagamentos);
        return info;
    }

    NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento getInfFormaPag(InfPagamentoNfPropria i, NotaFiscalPropria nf) {
        // A payment flagged as retained (1), or flagged for DIFAL (1), produces no entry at all.
        if (isEquals(i.getTipoPagRetido(), (short) 1)) {
            return null;
        }
        if (isEquals(i.getTipoPagDifal(), (short) 1)) {
            return null;
        }
        NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento infPag = new NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento();
        // The payment means is looked up by the code of the payment type, and the amount is
        // formatted with 2 decimal places.
        infPag.setMeioPagamento(ConstNFeMeioPagamento.valueOfCodigo(i.getTipoPagamentoNFe().getCodigo()));
        infPag.setValorPagamento(formatarNumeros(i.getValor(), 2));

        if (isEquals(i.getTipoPagamentoNFe().getExibirIndPag(), (short) 1)) {
            Short indicador = (short) (nf.getCondicaoPagamento().getNumeroParcelas() == 1 && nf.getCondicaoPagamento().getEntrada() == 1 ? 0 : 1);
        }
        // Short.equals with the autoboxed (short) 1 compares values, so only a card flag of
        // exactly 1 adds the card subgroup. A null flag would throw here.
        if (i.getTipoPagamentoNFe().getCartaoDebCred().equals((short) 1)) {
            NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento.NFeNotaInfoCartao c = new NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento.NFeNotaInfoCartao();

            if (i.getBandeiraCartaoNFe() != null) {
                c.setOperadoraCartao(ConstNFeOperadoraCartao.valueOfCodigo(i.getBandeiraCartaoNFe().getCodigo()));
            }

            // A non-zero stored code is looked up by its string form, so 2 becomes
            // valueOfCodigo("2"). Null or 0 defaults to INTEGRADO.
            if (i.getTipoIntegracao() != null && i.getTipoIntegracao() != 0) {
                c.setTipoIntegracao(ConstNFeTipoIntegracaoPagamento.valueOfCodigo(i.getTipoIntegracao().toString()));
            } else {
                c.setTipoIntegracao(ConstNFeTipoIntegracaoPagamento.INTEGRADO);
            }

            // The authorization number is set only when it is non-null and not empty.
            if (i.getNrAutorizacao() != null
                    && !i.getNrAutorizacao().isEmpty()) {
                c.setNumeroAutorizacaoOperacaoCartao(i.getNrAutorizacao());
            }

            // The acquirer's CNPJ is read from its complemento, which must be set when an acquirer
            // is present.
            if (i.getCredenciadoraCreditoDebito() != null) {
                c.setCnpj(i.getCredenciadoraCreditoDebito().getComplemento().getCnpj());
            }

            infPag.setCartao(c);
        }
        return infPag;
    }
}
