/*
 * Produces a fiscal note's payment entries and their titles. The source note may provide its own
 * payment builder; otherwise a default one is assembled from the injected options and components.
 * The resulting list is stored on the note and then processed in a fixed order: inherited title
 * totalling, a balancing entry for any financial amount not covered by titles, extra accounting
 * lots for titles whose payment method changes the title's person, representative commission data,
 * and managerial accounting entries per payment. Inherited value validation runs last.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria;

import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.BaseInfPagNotaPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInfPagInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.impldefault.NotaPropriaInfPagDefaultImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

public class AuxBuilderPagamentos extends BaseInfPagNotaPropriaImpl {

    final OpcoesFinanceiras opcoesFinanceiras;
    final CompGeracaoTitulos compGeracaoTitulos;
    final CompGeracaoLancCtbGerencial compGeracaoLancCtbGerencial;
    final SCompPlanoConta sCompPlanoConta;
    final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos;
    final ServiceMeioPagamentoImpl serviceMeioPagamentoImpl;
    final CompLancamentoTitulo compLancamentoTitulo;
    final HelperTitulos helperTitulos;

    public AuxBuilderPagamentos(
            OpcoesFinanceiras opcoesFinanceiras,
            CompGeracaoTitulos compGeracaoTitulos,
            CompGeracaoLancCtbGerencial compGeracaoLancCtbGerencial,
            SCompPlanoConta sCompPlanoConta,
            ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos,
            ServiceMeioPagamentoImpl serviceMeioPagamentoImpl,
            CompLancamentoTitulo compLancamentoTitulo,
            HelperTitulos helperTitulos,
            SCompCriacaoTitulo compCriacaoTitulo,
            HelperOpcoesFinanceiras helperOpcoesFinanceiras) {
        // The base class gets the payment method service, title creation component and financial
        // options helper. The payment method service is also kept here for the balancing entry
        // lookup.
        super(serviceMeioPagamentoImpl, compCriacaoTitulo, helperOpcoesFinanceiras);
        this.opcoesFinanceiras = opcoesFinanceiras;
        this.compGeracaoTitulos = compGeracaoTitulos;
        this.compGeracaoLancCtbGerencial = compGeracaoLancCtbGerencial;
        this.sCompPlanoConta = sCompPlanoConta;
        this.serviceOpcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulos;
        this.serviceMeioPagamentoImpl = serviceMeioPagamentoImpl;
        this.compLancamentoTitulo = compLancamentoTitulo;
        this.helperTitulos = helperTitulos;
    }

    /**
     * Runs on a note whose items, client unit, company and client classification are already set,
     * since each step reads them. Any exception stops the remaining steps.
     */
    public void buildPagamentos(NotaFiscalPropria notaFiscalPropria, NotaPropriaInterface sourceNF) throws ExceptionTitulo, ExceptionInvalidData, ExceptionBase {
        NotaPropriaInfPagInterface builder = sourceNF.getDadosPagamentoBuilder();
        // A null builder from the source note selects the default implementation. A source note
        // can therefore override how payments and titles are produced.
        if (builder == null) {
            builder = new NotaPropriaInfPagDefaultImpl(
                    opcoesFinanceiras, compGeracaoTitulos, compGeracaoLancCtbGerencial, sCompPlanoConta, serviceOpcoesContabeisBaixaTitulos
            );
        }
        List<InfPagamentoNfPropria> infs = builder.getInfPag(notaFiscalPropria);
        notaFiscalPropria.setInfPagamentoNfPropria(infs);
        totalizarInfPagTitulos(infs);
        // Runs before the titles are adjusted and commissions are updated, so those later steps
        // and the accounting loop also see the balancing entry.
        ajustaInfPag(infs, notaFiscalPropria);
        ajustarTitulosPorMeioPagamento(infs, notaFiscalPropria);
        ajustarDadosComissao(notaFiscalPropria);

        // The accounting options are looked up again for each payment by the note's client
        // classification. Each payment is also given the note as its parent.
        for (InfPagamentoNfPropria infPag : infs) {
            CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(
                    notaFiscalPropria,
                    infPag.getTitulos(),
                    notaFiscalPropria.getEmpresa(),
                    serviceOpcoesContabeisBaixaTitulos.findOpcoesContabeisBaixaTituloPorClassificacaoCliente(notaFiscalPropria.getClassificacaoCliente()));
            infPag.setNotaFiscalPropria(notaFiscalPropria);
        }
        // Validation comes after every adjustment, so it checks the final list, including any
        // balancing entry.
        validarValores(notaFiscalPropria, infs);
    }

    /**
     * First resets each payment's value to the sum of its titles. The financial total counts only
     * items that have gerarFinanceiro set and a fiscal book item. For example, items of 100.00 and
     * 50.00 where only the first generates financials give a total of 100.00; titles of 100.00
     * then leave no difference.
     */
    private void ajustaInfPag(List<InfPagamentoNfPropria> infs, NotaFiscalPropria notaFiscalPropria) throws ExceptionObjNotFound {
        Double valorTotalInfPags = 0.0;
        for (InfPagamentoNfPropria infPag : infs) {
            infPag.setValor(infPag.getTitulos().stream().mapToDouble(Titulo::getValor).sum());
            valorTotalInfPags += infPag.getValor();
        }
        Double valorTotalFinNF = notaFiscalPropria.getItensNotaPropria().stream().
                mapToDouble((item) ->
                        ToolMethods.isAffirmative(item.getGerarFinanceiro()) && item.getItemNotaLivroFiscal() != null ?
                                item.getItemNotaLivroFiscal().getValorTotal().doubleValue()
                                : 0
                ).sum();
        // The difference is rounded to 2 places. For example, items 150.00 and titles 120.00 give
        // an entry of 30.00, and titles 160.00 give no entry.
        Double dif = ToolFormatter.arrredondarNumero(valorTotalFinNF - valorTotalInfPags, 2);
        // No balancing entry is added when isWithData rejects the difference or it is negative.
        if (!ToolMethods.isWithData(dif) || dif < 0) {
            return;
        }
        // The payment method is looked up by type code "90", and an exception is thrown if none
        // exists. The new entry carries the difference but has no titles attached here.
        MeioPagamento meioPagamento = serviceMeioPagamentoImpl.getPorTipoPagamentoOrThrow("90");
        InfPagamentoNfPropria i = new InfPagamentoNfPropria();
        i.setValor(dif);
        i.setMeioPagamento(meioPagamento);
        i.setTipoPagamentoNFe(meioPagamento.getTipoPagamentoNFe());
        infs.add(i);
    }

    /**
     * Only payments whose method has alterarPessoaTitulo equal to 1 are affected. Each of their
     * titles gets an additional accounting lot whose history text is built from a message template
     * with the client unit and method description. Every entry, including the balancing one, needs
     * a non-null payment method here.
     */
    private void ajustarTitulosPorMeioPagamento(List<InfPagamentoNfPropria> infs, NotaFiscalPropria notaFiscalPropria) throws ExceptionInvalidData {
        for (InfPagamentoNfPropria i : infs) {
            if (ToolMethods.isEquals(i.getMeioPagamento().getAlterarPessoaTitulo(), Short.valueOf((short) 1))) {
                for (Titulo t : i.getTitulos()) {
                    String historico = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.TITLANCAD.001", new Object[]{notaFiscalPropria.getUnidadeFatCliente(), i.getMeioPagamento().getDescricao()});
                    LoteContabil lote = compLancamentoTitulo.gerarLancContabilAdicionalTransfTitulo(t, historico, notaFiscalPropria.getUnidadeFatCliente().getPessoa());
                    t.setLoteAdLancamentos(lote);
                }
            }
        }
    }

    /**
     * Passes the note and the financial options to the titles helper. It runs after the titles
     * have been adjusted and before the accounting entries are created.
     */
    private void ajustarDadosComissao(NotaFiscalPropria notaFiscalPropria) {
        helperTitulos.atualizaTitulosRep(notaFiscalPropria, opcoesFinanceiras);
    }

}
