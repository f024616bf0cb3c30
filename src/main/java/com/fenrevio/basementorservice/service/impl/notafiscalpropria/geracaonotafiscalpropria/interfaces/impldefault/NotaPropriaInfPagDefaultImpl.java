/*
 * Serves as the default payment provider. getInfPag builds one InfPagamentoNfPropria from the
 * invoice's payment terms, payment method, instalments and total value. It then asks
 * CompGeracaoTitulos to generate titles for the invoice's customer, and returns the single record
 * in a list. The payment method falls back from the invoice to the payment terms and then to the
 * financial options. The NFe payment type falls back to the chosen method's own type. All
 * collaborators come in through the constructor and are held in final fields.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.impldefault;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInfPagInterface;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

public class NotaPropriaInfPagDefaultImpl implements NotaPropriaInfPagInterface {

    /**
     * Supplies the last-resort payment method in criarInfPag and is handed to title generation in
     * getInfPag.
     */
    final OpcoesFinanceiras opcoesFinanceiras;

    final CompGeracaoTitulos compGeracaoTitulos;
    final CompGeracaoLancCtbGerencial compGeracaoLancCtbGerencial;
    /**
     * Resolves the account plan for the customer and its company before titles are generated.
     */
    final SCompPlanoConta sCompPlanoConta;
    final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos;

    public NotaPropriaInfPagDefaultImpl(OpcoesFinanceiras opcoesFinanceiras, CompGeracaoTitulos compGeracaoTitulos, CompGeracaoLancCtbGerencial compGeracaoLancCtbGerencial, SCompPlanoConta sCompPlanoConta, ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos) {
        this.opcoesFinanceiras = opcoesFinanceiras;
        this.compGeracaoTitulos = compGeracaoTitulos;
        this.compGeracaoLancCtbGerencial = compGeracaoLancCtbGerencial;
        this.sCompPlanoConta = sCompPlanoConta;
        this.serviceOpcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulos;
    }

    @Override
    public List<InfPagamentoNfPropria> getInfPag(NotaFiscalPropria notaFiscalPropria) throws ExceptionBase {
        // The NFe type is read from the invoice's own payment method when there is one, otherwise
        // it is passed as null and criarInfPag derives it. The value is the invoice total, so this
        // one record covers the full amount.
        InfPagamentoNfPropria infPag = criarInfPag(
                notaFiscalPropria.getCondicaoPagamento(),
                notaFiscalPropria.getMeioPagamento(),
                notaFiscalPropria.getParcelas(),
                notaFiscalPropria.getMeioPagamento() != null ? notaFiscalPropria.getMeioPagamento().getTipoPagamentoNFe() : null,
                notaFiscalPropria.getValoresNfPropria().getValorTotal(),
                notaFiscalPropria);
        // Title generation runs after the payment record is built. It gets the customer's Pessoa,
        // the account plan for that customer and its company, and the customer's classification.
        // The chain through getUnidadeFatCliente().getCliente() needs both to be set on the
        // invoice.
        compGeracaoTitulos.gerarTitulos(notaFiscalPropria, opcoesFinanceiras, notaFiscalPropria.getUnidadeFatCliente().getCliente().getPessoa(), sCompPlanoConta.getPlanoConta(notaFiscalPropria.getUnidadeFatCliente().getCliente(), notaFiscalPropria.getUnidadeFatCliente().getCliente().getEmpresa()), notaFiscalPropria.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        return ToolMethods.toList(infPag);
    }

    private InfPagamentoNfPropria criarInfPag(CondicoesPagamento condicoesPagamento, MeioPagamento meioPagamento,
            String parcelas, TipoPagamentoNFe tipoPagamentoNFe, Double valor, NotaFiscalPropria notaFiscalPropria) {
        // Example: an invoice with no method, whose terms do carry a method, takes the terms'
        // method. The financial options are consulted only when both are null.
        if (meioPagamento == null && condicoesPagamento != null) {
            meioPagamento = condicoesPagamento.getMeioPagamento();
        }
        if (meioPagamento == null) {
            meioPagamento = opcoesFinanceiras.getMeioPagamento();
        }
        // Taken from whichever method was chosen above. When neither the invoice nor the terms
        // supply a method, opcoesFinanceiras must, or this dereference fails with a
        // NullPointerException.
        if (tipoPagamentoNFe == null) {
            tipoPagamentoNFe = meioPagamento.getTipoPagamentoNFe();
        }
        InfPagamentoNfPropria infPagamentoNfPropria = new InfPagamentoNfPropria();
        infPagamentoNfPropria.setCondicoesPagamento(condicoesPagamento);
        infPagamentoNfPropria.setParcelas(parcelas);
        infPagamentoNfPropria.setMeioPagamento(meioPagamento);
        infPagamentoNfPropria.setTipoPagamentoNFe(tipoPagamentoNFe);
        infPagamentoNfPropria.setNotaFiscalPropria(notaFiscalPropria);
        infPagamentoNfPropria.setValor(valor);
        return infPagamentoNfPropria;
    }
}
