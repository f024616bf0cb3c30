/*
 * Builds the payment entries and their titulos for an invoice issued from an order. getInfPag
 * rejects an order with no payment info. When the order has a geracaoTituloPedido, it first moves
 * the order's own type "15" titulos onto new entries with new dates. migrarValoresDados then
 * copies the remaining entries, scaling each titulo by the share of the order's gross value being
 * billed, and pools anticipated or provisioned titulos into one "99" entry without titulos. After
 * the inherited ajustarTitulosRealizados, ajustarValores compares the titulo total with the
 * invoice total, and on a gap of a cent or more ajustaValores applies the ICMS ST option and
 * spreads what remains. Every step reads and changes the one list started in getInfPag, so the
 * steps must run in this order.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoIcmsSTTitulos;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.BaseInfPagNotaPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInfPagInterface;
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PedidoInfPagImpl
        extends BaseInfPagNotaPropriaImpl
        implements NotaPropriaInfPagInterface {

    /**
     * The order being invoiced; its type "15" titulos are changed in place and end up in the
     * invoice itself, not as copies.
     */
    final Pedido pedido;
    final OpcoesFinanceiras opcoesFinanceiras;
    final OpcoesFaturamento opcoesFaturamento;
    final HelperOpcoesFinanceiras helperOpcoesFinanceiras;
    final HelperOpcoesFaturamento helperOpcoesFaturamento;
    final ServiceMeioPagamentoImpl serviceMeioPagamentoImpl;
    final SCompCriacaoTitulo scompCriacaoTitulo;
    /**
     * Items billed on this invoice; their gross total against the order's sets the scaling factor,
     * and their summed ICMS ST is what ajustarValorSt takes off a titulo.
     */
    final List<ItemPedido> itensFaturamento;

    public PedidoInfPagImpl(
            Pedido pedido,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesFaturamento opcoesFaturamento,
            HelperOpcoesFinanceiras helperOpcoesFinanceiras,
            HelperOpcoesFaturamento helperOpcoesFaturamento,
            ServiceMeioPagamentoImpl serviceMeioPagamentoImpl,
            SCompCriacaoTitulo scompCriacaoTitulo,
            List<ItemPedido> itensFaturamento
    ) {
        super(serviceMeioPagamentoImpl, scompCriacaoTitulo, helperOpcoesFinanceiras);
        this.pedido = pedido;
        this.opcoesFinanceiras = opcoesFinanceiras;
        this.opcoesFaturamento = opcoesFaturamento;
        this.helperOpcoesFinanceiras = helperOpcoesFinanceiras;
        this.helperOpcoesFaturamento = helperOpcoesFaturamento;
        this.serviceMeioPagamentoImpl = serviceMeioPagamentoImpl;
        this.scompCriacaoTitulo = scompCriacaoTitulo;
        this.itensFaturamento = itensFaturamento;
    }

    @Override
    public List<InfPagamentoNfPropria> getInfPag(NotaFiscalPropria notaFiscalPropria) throws ExceptionBase {

        // Stays empty for migrarValoresDados to fill unless the order has a geracaoTituloPedido,
        // in which case it is replaced by the list of re-dated type "15" entries.
        List<InfPagamentoNfPropria> infPags = new LinkedList<>();
        if (!ToolMethods.isWithData(pedido.getInfPagamentoPedido())) {
            throw new ExceptionInvalidData("E.ERP.1180.009", new Object[]{pedido});
        }

        if (pedido.getGeracaoTituloPedido() != null) {
            // This gap is measured from the order's emission date, not its expected departure
            // date, and it is not cut at zero before the titulos are re-dated.
            int difDias = ToolDate.diferenceDayBetweenDates(pedido.getDataEmissao(), notaFiscalPropria.getDataEmissaoNota());
            infPags = recalcularTitulosGeracao(difDias, notaFiscalPropria.getDataEmissaoNota(), notaFiscalPropria);
        }
        migrarValoresDados(notaFiscalPropria, infPags);

        // Runs after every entry exists and before the totals check, so ajustarValores sees
        // whatever it changes.
        ajustarTitulosRealizados(notaFiscalPropria, infPags);

        ajustarValores(notaFiscalPropria, infPags);

        return infPags;
    }

    private void ajustarValores(NotaFiscalPropria notaFiscalPropria, List<InfPagamentoNfPropria> infPags) throws ExceptionObjNotFound, ExceptionInvalidData {

        Double valorTotalNF = notaFiscalPropria.getValoresNfPropria().getValorTotal();
        Double valorTotalStNF = notaFiscalPropria.getValoresNfPropria().getValorIcmsSt();

        // ICMS ST the billed items carry on the order side; an item without fiscal data adds 0.
        Double valorTotalStPed = itensFaturamento.stream().mapToDouble(i -> (i.getItemPedidoFiscal() != null ? i.getItemPedidoFiscal().getVrIcmsSt().doubleValue() : 0)).sum();

        Double totalTitulos = 0d;
        for (InfPagamentoNfPropria infPag : infPags) {
            totalTitulos += infPag.getTitulos().stream().mapToDouble(i -> i.getValor()).sum();
            // The entry of the anticipated and provisioned titulos carries no titulo; its amount is
            // already covered, so it is not owed again on the remaining titulos.
            if (infPag.getTitulos().isEmpty() && infPag.getValor() != null) {
                valorTotalNF -= infPag.getValor();
            }
        }

        Double dif = Math.abs(totalTitulos - valorTotalNF);

        // A gap under one cent, e.g. totals of 1000.00 and 999.995, counts as equal and nothing is
        // adjusted.
        if (dif < 0.01) {
            return;
        }

        // Receives the invoice total already reduced by the amounts of entries without titulos.
        ajustaValores(infPags, valorTotalStPed, valorTotalNF, valorTotalStNF, notaFiscalPropria);

    }

    private void migrarValoresDados(NotaFiscalPropria notaFiscalPropria, List<InfPagamentoNfPropria> infPags) throws ExceptionBase {

        // Due dates are shifted from the expected departure date, or from the order's emission
        // date when tipoDataTitulo is 0.
        Date dataBase = pedido.getDataPrevisaoSaida();
        if (ToolMethods.isEqualsNumber(pedido.getTipoDataTitulo(), (short) 0)) {
            dataBase = pedido.getDataEmissao();
        }

        int difDias = ToolDate.diferenceDayBetweenDates(dataBase, notaFiscalPropria.getDataEmissaoNota());

        // A negative gap becomes zero, so due dates are shifted by zero or more days.
        if (difDias < 0) {
            difDias = 0;
        }
        // Computed once and applied both to copied titulos and to pooled anticipated amounts; e.g.
        // 400 billed of 1000 gives 0.4.
        double indiceFaturamentoPed = getIndiceFatPedido();
        double vlrAntRealizado = 0;
        for (InfPagamentoPedido infPagPed : pedido.getInfPagamentoPedido()) {
            // Entries of type "15" were already taken over by recalcularTitulosGeracao.
            if (pedido.getGeracaoTituloPedido() != null && "15".equals(infPagPed.getTipoPagamentoNFe().getCodigo())) {
                continue;
            }
            InfPagamentoNfPropria infPagNF = copiaInfPag(infPagPed);

            for (Titulo tPed : infPagPed.getTitulos()) {
                // Anticipated or provisioned titulos are not copied; their scaled value is pooled,
                // e.g. 300 at index 0.4 adds 120.00.
                if (ToolMethods.isAffirmative(tPed.getAntecipado()) || ToolMethods.isEqualsNumber(tPed.getProvisao(), (short) 1)) {
                    vlrAntRealizado += ToolFormatter.arrredondarNumero(tPed.getValor() * indiceFaturamentoPed, 2);
                    continue;
                }
                copiaTitulos(tPed, infPagPed, infPagNF, notaFiscalPropria, difDias, indiceFaturamentoPed);
            }
            // The entry is added even when all its titulos were pooled, leaving it with none.
            infPags.add(infPagNF);
        }

        // The pooled amount becomes one entry with payment means "99" and no titulos, so
        // ajustarValores later takes it off the invoice total.
        if (ToolMethods.isWithData(vlrAntRealizado)) {
            InfPagamentoNfPropria infPagNF = getInfPagOutros(getMeioPagamento("99"), vlrAntRealizado);
            infPags.add(infPagNF);
        }

    }

    /**
     * Turns each type "15" order entry into an invoice entry that takes over the order's Titulo
     * objects. Their values are not scaled by the billing index. Emission and competence dates
     * become dataBase, which getInfPag sets to the invoice emission date, and each due date is
     * moved by difDias.
     */
    private List<InfPagamentoNfPropria> recalcularTitulosGeracao(int difDias, Date dataBase, NotaFiscalPropria vo) {

        List<InfPagamentoNfPropria> pagsNfe = new ArrayList<>();

        for (InfPagamentoPedido infPagPed : pedido.getInfPagamentoPedido()) {

            if (infPagPed.getTipoPagamentoNFe().getCodigo().equals("15")) {

                InfPagamentoNfPropria infPagNF = new InfPagamentoNfPropria();

                List aux = new ArrayList<>();
                for (Titulo titulo : infPagPed.getTitulos()) {
                    titulo.setDataEmissao(dataBase);
                    titulo.setDataCompetencia(dataBase);
                    titulo.setDataVencimento(ToolDate.nextDays(titulo.getDataVencimento(), difDias));
                    titulo.setDataVencimentoBase(titulo.getDataVencimento());
                    aux.add(titulo);

                    // The titulo is pointed at the new invoice entry, so the same object now
                    // belongs to the invoice.
                    titulo.setInfPagamentoNfPropria(infPagNF);
                }

                infPagNF.setCondicoesPagamento(infPagPed.getCondicoesPagamento());
                infPagNF.setParcelas(infPagPed.getParcelas());
                infPagNF.setMeioPagamento(infPagPed.getMeioPagamento());
                infPagNF.setTipoPagamentoNFe(infPagPed.getTipoPagamentoNFe());
                infPagNF.setNrAutorizacao(infPagPed.getNrAutorizacao());
                infPagNF.setTipoIntegracao(infPagPed.getTipoIntegracao());
                infPagNF.setCredenciadoraCreditoDebito(infPagPed.getCredenciadoraCreditoDebito());
                infPagNF.setBandeiraCartaoNFe(infPagPed.getBandeiraCartaoNFe());
                infPagNF.setNaoGerarComissao(infPagPed.getNaoGerarComissao());
                // Unlike copiaInfPag, the entry's own amount is carried over here.
                infPagNF.setValor(infPagPed.getValor());

                infPagNF.setNotaFiscalPropria(vo);

                infPagNF.getMeioPagamento();
                // With no payment means on the order entry, it falls back to the order's payment
                // condition, then the financial options, then the order's own means; the chosen
                // means' NFe payment type replaces the one copied above.
                if (infPagNF.getMeioPagamento() == null) {
                    if (pedido.getCondicoesPagamento() != null && pedido.getCondicoesPagamento().getMeioPagamento() != null) {
                        infPagNF.setMeioPagamento(pedido.getCondicoesPagamento().getMeioPagamento());
                    } else if (opcoesFinanceiras.getMeioPagamento() != null) {
                        infPagNF.setMeioPagamento(opcoesFinanceiras.getMeioPagamento());
                    } else {
                        infPagNF.setMeioPagamento(pedido.getMeioPagamento());
                    }

                    if (infPagNF.getMeioPagamento() != null) {
                        infPagNF.setTipoPagamentoNFe(infPagNF.getMeioPagamento().getTipoPagamentoNFe());
                    }
                }
                infPagNF.setTitulos(aux);
                pagsNfe.add(infPagNF);
            }
        }
        return pagsNfe;
    }

    /**
     * Copies the descriptive fields of an order entry into a new invoice entry with no amount and
     * no titulos; copiaTitulos adds the titulos.
     */
    private InfPagamentoNfPropria copiaInfPag(InfPagamentoPedido infPagPed) {
        InfPagamentoNfPropria infPagNF = new InfPagamentoNfPropria();
        infPagNF.setCondicoesPagamento(infPagPed.getCondicoesPagamento());
        infPagNF.setParcelas(infPagPed.getParcelas());
        infPagNF.setMeioPagamento(infPagPed.getMeioPagamento());
        infPagNF.setTipoPagamentoNFe(infPagPed.getTipoPagamentoNFe());
        infPagNF.setNrAutorizacao(infPagPed.getNrAutorizacao());
        infPagNF.setTipoIntegracao(infPagPed.getTipoIntegracao());
        infPagNF.setCredenciadoraCreditoDebito(infPagPed.getCredenciadoraCreditoDebito());
        infPagNF.setBandeiraCartaoNFe(infPagPed.getBandeiraCartaoNFe());
        infPagNF.setNaoGerarComissao(infPagPed.getNaoGerarComissao());
        infPagNF.getMeioPagamento();
        // Same fallback chain as in recalcularTitulosGeracao: order payment condition, financial
        // options, then the order's means.
        if (infPagNF.getMeioPagamento() == null) {
            if (pedido.getCondicoesPagamento() != null && pedido.getCondicoesPagamento().getMeioPagamento() != null) {
                infPagNF.setMeioPagamento(pedido.getCondicoesPagamento().getMeioPagamento());
            } else if (opcoesFinanceiras.getMeioPagamento() != null) {
                infPagNF.setMeioPagamento(opcoesFinanceiras.getMeioPagamento());
            } else {
                infPagNF.setMeioPagamento(pedido.getMeioPagamento());
            }

            if (infPagNF.getMeioPagamento() != null) {
                infPagNF.setTipoPagamentoNFe(infPagNF.getMeioPagamento().getTipoPagamentoNFe());
            }
        }
        return infPagNF;
    }

    /**
     * Creates one invoice titulo from an order titulo, attaches it to infPagNF and decides its
     * dates.
     */
    private void copiaTitulos(Titulo tPed, InfPagamentoPedido infPagPed, InfPagamentoNfPropria infPagNF, NotaFiscalPropria notafiscal, int difDias, double indicefaturamento) throws ExceptionReflection {
        Pessoa pessoa = tPed.getPessoa();
        Titulo n = new Titulo();
        // Starts from a full copy of the order titulo; the following lines override value,
        // collection target, accounting entries, note text, entry and means.
        ToolClone.merge(tPed, n);
        // Scaled by the billing index and rounded to cents, e.g. 250 × 0.4 = 100.00.
        n.setValor(ToolFormatter.arrredondarNumero(indicefaturamento * tPed.getValor(), 2));
        n.setCartCobrancaDestino(helperOpcoesFinanceiras.build(opcoesFinanceiras).getCarteiraCobrancaDestino(pessoa, notafiscal.getCondicaoPagamento()));
        // The new titulo starts without the order titulo's managerial accounting entries.
        n.getLancCtbGerencial().clear();
        // The count is every titulo of the order entry, including anticipated or provisioned ones
        // that were not copied.
        n.setObservacao("NFP:  (" + n.getNumParcTituloEstnota() + "/" + infPagPed.getTitulos().size() + ")" + pessoa.toString());
        n.setInfPagamentoNfPropria(infPagNF);
        n.setMeioPagamento(infPagNF.getMeioPagamento());
        infPagNF.getTitulos().add(n);
        Boolean cartaoDebCred = false;
        // With the option on and a card means (NFe codes "03" or "04"), all dates are kept from
        // the order titulo and no due date is recalculated.
        if (ToolMethods.isEquals(opcoesFaturamento.getNaoRecalcularDatasDebitoCredito(), (short) 1) && (ToolMethods.isEquals(tPed.getMeioPagamento().getTipoPagamentoNFe().getCodigo(), "04") || ToolMethods.isEquals(tPed.getMeioPagamento().getTipoPagamentoNFe().getCodigo(), "03"))) {
            n.setDataCadastro(tPed.getDataCadastro());
            n.setDataEmissao(tPed.getDataEmissao());
            n.setDataCompetencia(tPed.getDataCompetencia());
            n.setDataEntradaSaida(tPed.getDataEntradaSaida());
            n.setDataVencimento(tPed.getDataVencimento());
            n.setDataVencimentoBase(tPed.getDataVencimentoBase());
            cartaoDebCred = true;
        } else {
            n.setDataCadastro(notafiscal.getDataCadastro());
            n.setDataEmissao(notafiscal.getDataEmissaoNota());
            n.setDataCompetencia(notafiscal.getDataEntradaSaida());
            n.setDataEntradaSaida(notafiscal.getDataEntradaSaida());
        }
        if (!cartaoDebCred) {
            // With recalcularTitPedFat at 1, the due date moves by difDias, e.g. day 10 with a gap
            // of 5 becomes day 15, and the base due date follows it; otherwise both are kept.
            if (ToolMethods.isEquals(opcoesFaturamento.getRecalcularTitPedFat(), (short) 1)) {
                n.setDataVencimento(ToolDate.nextDays(tPed.getDataVencimento(), difDias));
                n.setDataVencimentoBase(n.getDataVencimento());
            } else {
                n.setDataVencimento(tPed.getDataVencimento());
                n.setDataVencimentoBase(tPed.getDataVencimentoBase());
            }
        }
    }

    private void ajustaValores(List<InfPagamentoNfPropria> infPags, Double valorStPedido, Double valorTotalNF, Double valorTotalStNF, NotaFiscalPropria notaFiscalPropria) throws ExceptionObjNotFound, ExceptionInvalidData {

        // The ICMS ST option is read before the gap is measured, so the ST change on a titulo is
        // part of the total compared below.
        EnumConstOpFatTipoIcmsSTTitulos op = EnumConstOpFatTipoIcmsSTTitulos.get(CompOpcoes.getOption(helperOpcoesFaturamento.build(opcoesFaturamento).getItens(), EnumConstOpFaturamentoOp.ICMSST_TITULOS_PEDIDO_NF, Short.class));

        ajustarValorSt(op, infPags, valorStPedido, valorTotalStNF, notaFiscalPropria);

        List<Titulo> todosTitValidos = getTodosTitulos(infPags);
        Double vlrTotalTitulos = todosTitValidos.stream().mapToDouble(i -> i.getValor()).sum();
        // Signed: positive means the titulos fall short of the invoice total, negative means they
        // exceed it.
        Double dif = valorTotalNF - vlrTotalTitulos;

        if (Math.abs(dif) < 0.01) {
            return;
        }

        int qtdTitulos = todosTitValidos.size();
        // A count that isWithData rejects is replaced by 1 before it is used as a divisor.
        if (!ToolMethods.isWithData(qtdTitulos)) {
            qtdTitulos = 1;
        }

        // The gap is split evenly and the rounding rest is kept apart, e.g. 0.10 over 3 titulos
        // gives 0.03 each and a rest of 0.01.
        Double difParcela = ToolFormatter.arrredondarNumero(dif / qtdTitulos, 2);
        Double difArredondamento = dif - (difParcela * qtdTitulos);

        if (todosTitValidos.isEmpty() && dif < 0) {
            //Se cair aqui, problema nos títulos do pedido.
        }

        // With no titulos and a shortfall, the whole gap becomes one extra titulo; the stream is
        // empty here, so its due date is the invoice emission date.
        if (todosTitValidos.isEmpty() && dif > 0) {
            Titulo primeiroVenc = todosTitValidos.stream().filter(i -> tituloValidoParaAjustes(i)).min(Comparator.comparing(Titulo::getDataVencimento)).orElse(null);
            Date dataVenc = primeiroVenc != null ? primeiroVenc.getDataVencimento() : notaFiscalPropria.getDataEmissaoNota();
            infPags.add(getInfPagExtraTitulo(notaFiscalPropria, dif, dataVenc));
            return;
        }

        Titulo last = null;
        // Each titulo gets the even share, and the last one also takes the rounding rest, so the
        // titulos sum to the invoice total.
        for (Titulo tit : todosTitValidos) {
            tit.setValor(tit.getValor() + difParcela);
            last = tit;
        }

        if (last != null) {
            last.setValor(last.getValor() + difArredondamento);
        }

    }

    /**
     * Only for TITULO_UNICO: the earliest-due titulo that tituloValidoParaAjustes accepts swaps
     * the order's ICMS ST for the invoice's, e.g. 500 − 30 + 45 = 515. With no such titulo, the
     * invoice ST becomes an extra titulo due on the emission date.
     */
    private void ajustarValorSt(EnumConstOpFatTipoIcmsSTTitulos op, List<InfPagamentoNfPropria> infPags, Double valorStPedido, Double valorTotalStNF, NotaFiscalPropria notaFiscalPropria) throws ExceptionObjNotFound, ExceptionInvalidData {

        if (ToolMethods.isEquals(EnumConstOpFatTipoIcmsSTTitulos.TITULO_UNICO, op)) {

            List<Titulo> todos = getTodosTitulos(infPags);
            Titulo primeiroVenc = todos.stream().filter(i -> tituloValidoParaAjustes(i)).min(Comparator.comparing(Titulo::getDataVencimento)).orElse(null);

            if (primeiroVenc == null) {
                infPags.add(getInfPagExtraTitulo(notaFiscalPropria, valorTotalStNF, notaFiscalPropria.getDataEmissaoNota()));
            } else {
                primeiroVenc.setValor((primeiroVenc.getValor() - valorStPedido) + (valorTotalStNF));
            }

        }

    }

    /**
     * Builds an entry with payment means "01" for the given amount, holding one titulo from
     * getTituloExtra due on dataVenc.
     */
    private InfPagamentoNfPropria getInfPagExtraTitulo(NotaFiscalPropria notaFiscalPropria, Double valorTotalStNF, Date dataVenc) throws ExceptionObjNotFound, ExceptionInvalidData {
        InfPagamentoNfPropria infExtra = getInfPagOutros(getMeioPagamento("01"), valorTotalStNF);
        Titulo textra = getTituloExtra(opcoesFinanceiras, valorTotalStNF, notaFiscalPropria, dataVenc);
        infExtra.getTitulos().add(textra);
        return infExtra;
    }

    /**
     * The billed items' gross total divided by the gross total of all order items; billing the
     * whole order gives 1.0.
     */
    private double getIndiceFatPedido() {
        double totalPedido = pedido.getItemPedido().stream().mapToDouble(i -> i.getValorTotalBruto()).sum();
        double totalItens = itensFaturamento.stream().mapToDouble(i -> i.getValorTotalBruto()).sum();
        return totalItens / totalPedido;
    }

}
