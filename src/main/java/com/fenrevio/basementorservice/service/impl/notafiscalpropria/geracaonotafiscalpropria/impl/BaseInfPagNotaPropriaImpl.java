/*
 * Prepares and checks the payment entries of an own-issued invoice and the receivable titles under
 * them. Entry values are summed from their titles, and titles get daily interest plus a
 * foreign-currency amount taken from the invoice's quote. validarValores requires entries to match
 * their titles and the invoice total. ajustarTitulosRealizados adds a balancing entry when titles
 * with provisao 1 exist, and getTituloExtra builds one extra receivable through SCompCriacaoTitulo
 * and HelperOpcoesFinanceiras. Methods change the lists and objects passed in, and the class holds
 * no state besides its three collaborators.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class BaseInfPagNotaPropriaImpl {

    /**
     * Looks up payment means by type code, both for getMeioPagamento and for the balancing entry
     * in ajustarTitulosRealizados.
     */
    final ServiceMeioPagamentoImpl serviceMeioPagamentoImpl;
    /**
     * Creates the base title in getTituloExtra from a SCompCriacaoTitulo.DadosTitulo record.
     */
    final SCompCriacaoTitulo scompCriacaoTitulo;
    /**
     * Builds the options helper that picks the destination billing wallet for the extra title.
     */
    final HelperOpcoesFinanceiras helperOpcoesFinanceiras;

    public BaseInfPagNotaPropriaImpl(ServiceMeioPagamentoImpl serviceMeioPagamentoImpl, SCompCriacaoTitulo scompCriacaoTitulo, HelperOpcoesFinanceiras helperOpcoesFinanceiras) {
        this.serviceMeioPagamentoImpl = serviceMeioPagamentoImpl;
        this.scompCriacaoTitulo = scompCriacaoTitulo;
        this.helperOpcoesFinanceiras = helperOpcoesFinanceiras;
    }

    /**
     * Overwrites each entry's value with the sum of its titles, so an entry without titles ends at
     * 0.0; titles of 40.0 and 60.0 give 100.0.
     */
    public void totalizarInfPagTitulos(List<InfPagamentoNfPropria> infs) {
        for (InfPagamentoNfPropria inf : infs) {
            Double tot = inf.getTitulos().stream().mapToDouble(i -> i.getValor()).sum();
            inf.setValor(tot);
        }
    }

    /**
     * Does nothing unless some title in infs has provisao 1. Otherwise it turns off financial
     * generation on every item of the note and may append an entry covering the gap between item
     * totals and payments.
     */
    public void ajustarTitulosRealizados(NotaFiscalPropria notaFiscalPropria, List<InfPagamentoNfPropria> infs) throws ExceptionBase {
        boolean possuiTitRealizados = false;
        for (InfPagamentoNfPropria inf : infs) {
            // One matching title is enough, so the break below also ends the outer loop.
            Optional found = inf.getTitulos().stream().filter(t -> ToolMethods.isEquals(t.getProvisao(), (short) 1)).findFirst();
            if (found.isPresent()) {
                possuiTitRealizados = true;
                break;
            }
        }
        if (!possuiTitRealizados) {
            return;
        }
        // Items are changed before the gap is checked, so this happens even when no entry is
        // added.
        for (ItemNotaFiscalPropria i : notaFiscalPropria.getItensNotaPropria()) {
            i.setGerarFinanceiro((short) 0);
        }
        // Payments are subtracted and item totals added, reading the note's own entry list rather
        // than infs; items 150.0 against payments 120.0 leave 30.0 for the new entry.
        Double valorTotal = 0.0;
        for (InfPagamentoNfPropria obj : notaFiscalPropria.getInfPagamentoNfPropria()) {
            valorTotal = valorTotal - obj.getValor();
        }
        for (ItemNotaFiscalPropria item : notaFiscalPropria.getItensNotaPropria()) {
            valorTotal = valorTotal + item.getItemNotaLivroFiscal().getValorTotal();
        }
        if (ToolMethods.isWithData(valorTotal)) {
            MeioPagamento meioPagamento = serviceMeioPagamentoImpl.getPorTipoPagamentoOrThrow("99");
            // The new entry gets only value, means and the means' NFe payment type, built the same
            // way as in getInfPagOutros.
            InfPagamentoNfPropria i = new InfPagamentoNfPropria();
            i.setValor(valorTotal);
            i.setMeioPagamento(meioPagamento);
            i.setTipoPagamentoNFe(meioPagamento.getTipoPagamentoNFe());
            notaFiscalPropria.getInfPagamentoNfPropria().add(i);
        }
    }

    /**
     * Recomputes interest and then the foreign-currency value for every title; both steps read the
     * title value and do not depend on each other.
     */
    public void atualizarValoresTitulos(List<InfPagamentoNfPropria> infs, NotaFiscalPropria notaFiscalPropria) {
        for (InfPagamentoNfPropria inf : infs) {
            for (Titulo t : inf.getTitulos()) {
                atualizarValorRef(t);
                calcularValorOutraMoeda(t, notaFiscalPropria);
            }
        }
    }

    /**
     * The note's quote is copied onto the title even when it is null, replacing any earlier quote.
     * With a quote, the title value is divided by the quote value: 500.0 at 5.0 gives 100.0.
     */
    public void calcularValorOutraMoeda(Titulo tit, NotaFiscalPropria notaFiscalPropria) {
        tit.setCotacaoMoeda(notaFiscalPropria.getCotacaoMoeda());
        if (!ToolMethods.isEquals(tit.getCotacaoMoeda(), null)) {
            Double valorCotacaoMoeda = tit.getCotacaoMoeda().getValor();
            Double valorReais = tit.getValor();
            Double valorOutraMoeda = valorReais / valorCotacaoMoeda;
            tit.setValorOutraMoeda(valorOutraMoeda);
        }
    }

    /**
     * Spreads the monthly percentage of the title value over a 30-day month: 1000.0 at 3% gives
     * 30.0 a month, 1.0 a day. A null, zero or negative rate sets 0.0.
     */
    public void atualizarValorRef(Titulo t) {
        if (t.getPercJurosMes() != null && t.getPercJurosMes() > 0.0) {
            t.setVrJurosDia((t.getValor() * (t.getPercJurosMes() / 100.0)) / 30.0);
        } else {
            t.setVrJurosDia(0.0);
        }
    }

    /**
     * A first pass rejects any negative entry or title value, so the sums below never mix signs.
     * The second pass sums entries and checks titles, and the note total is compared last.
     */
    public void validarValores(NotaFiscalPropria notaFiscalPropria, List<InfPagamentoNfPropria> infPags) throws ExceptionInvalidData {
        Double totalNF = notaFiscalPropria.getValoresNfPropria().getValorTotal();
        Double totalInfPag = 0.0;
        for (InfPagamentoNfPropria infPag : infPags) {
            if (infPag.getValor() < 0) {
                throw new ExceptionInvalidData("E.ERP.0228.012", new Object[]{notaFiscalPropria, totalInfPag});
            }
            for (Titulo titulo : infPag.getTitulos()) {
                if (titulo.getValor() < 0.0) {
                    throw new ExceptionInvalidData("E.ERP.0228.013", new Object[]{notaFiscalPropria, totalInfPag});
                }
            }
        }
        for (InfPagamentoNfPropria infPag : infPags) {
            totalInfPag += infPag.getValor();
            // Titles must match their entry only when the payment means generates financial
            // entries. Otherwise the entry value stands alone.
            if (ToolMethods.isAffirmative(infPag.getMeioPagamento().getGerarFinanceiro())) {
                double totalTitulos = infPag.getTitulos().stream().mapToDouble(i -> i.getValor()).sum();
                // The 0.01 tolerance absorbs double rounding: an entry of 100.00 with titles
                // 33.33, 33.33 and 33.34 passes, while a gap of 0.02 throws.
                if (Math.abs(infPag.getValor() - totalTitulos) > 0.01) {
                    throw new ExceptionInvalidData("E.ERP.0228.011", new Object[]{notaFiscalPropria, infPag.getValor(), totalTitulos});
                }
            }
        }
        // For example, a note of 100.0 with entries 60.0 and 40.005 sums to 100.005, which is
        // within tolerance.
        if (Math.abs(totalInfPag - totalNF) > 0.01) {
            throw new ExceptionInvalidData("E.ERP.0228.010", new Object[]{notaFiscalPropria, totalInfPag, totalNF});
        }
    }

    /**
     * Flattens titles in entry order, keeping only those tituloValidoParaAjustes accepts.
     */
    public List<Titulo> getTodosTitulos(List<InfPagamentoNfPropria> infPags) {
        List<Titulo> todos = new LinkedList<>();
        for (InfPagamentoNfPropria infPag : infPags) {
            todos.addAll(infPag.getTitulos().stream().filter(i -> tituloValidoParaAjustes(i)).collect(Collectors.toList()));
        }
        return todos;
    }

    /**
     * Rejects titles flagged antecipado and titles with provisao 1, the value
     * ajustarTitulosRealizados looks for.
     */
    public boolean tituloValidoParaAjustes(Titulo i) {
        return !ToolMethods.isAffirmative(i.getAntecipado()) && !ToolMethods.isEquals(i.getProvisao(), (short) 1);
    }

    /**
     * Only builds the entry; adding it to a note is left to the caller.
     */
    public InfPagamentoNfPropria getInfPagOutros(MeioPagamento meioPagamento, Double valor) throws ExceptionObjNotFound {
        InfPagamentoNfPropria i = new InfPagamentoNfPropria();
        i.setValor(valor);
        i.setMeioPagamento(meioPagamento);
        i.setTipoPagamentoNFe(meioPagamento.getTipoPagamentoNFe());
        return i;
    }

    public Titulo getTituloExtra(OpcoesFinanceiras opcoesFinanceiras, Double valor, NotaFiscalPropria nota, Date dataVenc) throws ExceptionInvalidData {
        String parcela = "1";
        Object[] on = new Object[]{parcela, parcela, nota.getUnidadeFatCliente()};
        String observacao = MessagesBaseMentor.getTextDetailsMsg("M.ERP.0316.001", on);
        PlanoContaGerencial planoContaGerencial = null;
        // With no due date, the title falls due on the note's emission date.
        if (dataVenc == null) {
            dataVenc = nota.getDataEmissaoNota();
        }
        // A realized receivable for the billing unit's person, issued on the emission date and
        // with no management account plan. Its observation is message M.ERP.0316.001 filled with
        // installment "1" of "1" and the billing unit.
        SCompCriacaoTitulo.DadosTitulo dados = new SCompCriacaoTitulo.DadosTitulo(
                nota.getUnidadeFatCliente().getPessoa(), planoContaGerencial,
                EnumConstTituloPagRec.TIPO_TITULO_REC, EnumConstTituloProvReal.REALIZADO,
                nota.getEmpresa(), nota.getDataEmissaoNota(), dataVenc, valor, observacao);
        Titulo vo = scompCriacaoTitulo.newTitulo(dados);
        vo.setCarteiraCobranca(opcoesFinanceiras.getCarteiraCobranca());
        vo.setClassificacaoPessoa(nota.getClassificacaoCliente());
        vo.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiro());
        vo.setTipoPessoa(EnumConstPessoa.CLIENTE.getEnumId());
        // The destination wallet depends on the billing unit's customer person and the note's
        // payment condition.
        vo.setCartCobrancaDestino(helperOpcoesFinanceiras.build(opcoesFinanceiras).getCarteiraCobrancaDestino(nota.getUnidadeFatCliente().getCliente().getPessoa(), nota.getCondicaoPagamento()));
        return vo;
    }

    public MeioPagamento getMeioPagamento(String codigo) throws ExceptionObjNotFound {
        return serviceMeioPagamentoImpl.getPorTipoPagamentoOrThrow(codigo);
    }

}
