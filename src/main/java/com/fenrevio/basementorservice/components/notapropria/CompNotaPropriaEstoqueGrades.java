/*
 * Turns an order item into the grade lines of an own-issued invoice, splitting each grade's
 * quantity across manufacturing lots and stock centres. The public defineGrades first picks one
 * reservation source: the WMS stock exit of the expedition, the order's transfers, or the lots
 * recorded on the item's grades. It merges that source into ItemReserva records and wraps the
 * order item as an ItemFaturamento. When the product has a principal grade, all quantities are
 * folded into that grade. Quantities are then drawn from the reservations, or else from stock
 * balances, and both paths go through CompEstoqueDisponibilidade to produce one invoice grade per
 * availability.
 */
package com.fenrevio.basementorservice.components.notapropria;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.GradeItemPedidoLoteFab;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoque;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueItem;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompNotaPropriaEstoqueGrades {

    /**
     * Source of lot-level stock balances, used only on the path without reservations.
     */
    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    /**
     * Availability calculator applied to ItemReserva lists.
     */
    @Autowired
    CompEstoqueDisponibilidade compDisp;

    /**
     * Availability calculator applied to SaldoEstoqueGeral balances; declared separately from
     * compDisp, but of the same type.
     */
    @Autowired
    CompEstoqueDisponibilidade compDispSaldo;

    /**
     * Source-neutral view of an item to invoice: its product, its fiscal model and the per-grade
     * quantities that are split into invoice grades.
     */
    public static interface ItemFaturamento {

        Produto getProduto();

        ModeloFiscal getModeloFiscal();

        List<ItemGradeFaturamento> getGrades();

    }

    /**
     * One grade/colour with the quantity to invoice for it.
     */
    public static interface ItemGradeFaturamento {

        GradeCor getGradeCor();

        Double getQuantidade();

    }

    /**
     * Only the branch tests use the pedido argument; company and operation nature are read from
     * itemPedido.getPedido(). The expedition branch wins whenever a WMS order exists, even if the
     * order also reserves stock through transfers. Returns the invoice grades built by the private
     * overload.
     */
    public List<GradeItemNotaFiscalPropria> defineGrades(
            Date dataEmissao,
            Pedido pedido,
            Expedicao expedicao,
            final ItemPedido itemPedido,
            OpcoesFaturamento opcoesFaturamento,
            final CentroEstoque centroEstoque) throws ExceptionInvalidState {

        // Every branch below replaces this list, so the initial instance is only a default.
        List<ItemReserva> itensReservados = new LinkedList<>();
        if (expedicao != null && expedicao.getWmsPedido() != null) {
            // Reads the stock exit through the WMS separation of the expedition's WMS order.
            itensReservados = buildReserva(expedicao.getWmsPedido().getWmsSeparacaoPedido().getWmsSaidaEstoque());
        } else if (TMethods.isAffirmative(pedido.getReservarEstoque()) && TMethods.isWithData(pedido.getTransferencias())) {
            itensReservados = buildReserva(pedido.getTransferencias());
        } else {
            itensReservados = buildReserva(itemPedido);
        }

        // The wrapper's grade list may be rewritten by the principal-grade consolidation in the
        // overload below.
        ItemFaturamento aux = getItemFaturamento(itemPedido);

        return defineGrades(
                itemPedido.getPedido().getEmpresa(),
                opcoesFaturamento, centroEstoque,
                itemPedido.getPedido().getNaturezaOperacao(), dataEmissao, aux, itensReservados);

    }

    /**
     * Consolidates into the principal grade if there is one, then fills gradesNF either from
     * reservations or from available balances, never from both.
     */
    private List<GradeItemNotaFiscalPropria> defineGrades(Empresa empresa,
                                                          OpcoesFaturamento opcoesFaturamento,
                                                          CentroEstoque centroEstoque,
                                                          NaturezaOperacao natOp,
                                                          Date dataEmissao, ItemFaturamento item,
                                                          final List<ItemReserva> itensReservados) throws ExceptionInvalidState {
        List<GradeItemNotaFiscalPropria> gradesNF = new LinkedList<>();
        GradeCor principal = null;
        // Only the colours of the first product grade are searched, and a product with no grades
        // skips consolidation.
        if (item.getProduto().getGradesProduto().size() > 0) {
            // When the product has a principal grade, all quantities are consolidated into it
            Optional<GradeCor> foundGrPrin = item.getProduto().getGradesProduto().get(0).getGradesCores().stream().filter(i -> ToolMethods.isAffirmative(i.getGradePrincipal())).findFirst();
            if (foundGrPrin.isPresent()) {
                principal = foundGrPrin.get();
                // Example: grades of 2 and 3 units become a single principal grade of 5.
                double total = item.getGrades().stream().mapToDouble(i -> i.getQuantidade()).sum();
                ItemGradeFaturamentoImpl aux = new ItemGradeFaturamentoImpl();
                aux.gradeCor = principal;
                aux.quantidade = total;
                // Clearing and refilling works on the list held by the wrapper, so every later
                // call to getGrades sees only the principal entry.
                item.getGrades().clear();
                item.getGrades().add(aux);
            }
        }
        // An empty reservation list falls through to the balance path.
        if (ToolMethods.isWithData(itensReservados)) {
            definirGradesBaseReservaEst(empresa, natOp, dataEmissao, item, itensReservados, gradesNF);
            return gradesNF;
        }
        definirGradesEstDisponivel(natOp, item, centroEstoque, empresa, dataEmissao, gradesNF, opcoesFaturamento);
        return gradesNF;
    }

    /**
     * Uses the MENOS_VARIACOES strategy whatever the invoicing options say. Quantities come only
     * from the reservations matching each grade's product. Each resulting invoice grade takes the
     * lot and centre of its reservation.
     */
    private void definirGradesBaseReservaEst(Empresa emp, NaturezaOperacao natOp, Date dataEmissao, ItemFaturamento item, List<ItemReserva> itensReservados, List<GradeItemNotaFiscalPropria> gradesNF) throws ExceptionInvalidState {
        EnumConstOpEstoqueEstrategia estrategia = EnumConstOpEstoqueEstrategia.MENOS_VARIACOES;
        for (ItemGradeFaturamento grade : item.getGrades()) {
            List<ItemReserva> itensReservadosGrade = new ArrayList<>();
            for (ItemReserva itemR : itensReservados) {
                // Matching is by product only, so reservations of any lot or centre for that
                // product compete for the grade's quantity.
                if (ToolMethods.isEquals(itemR.getProduto(), grade.getGradeCor().getProdutoGrade().getProduto())) {
                    itensReservadosGrade.add(itemR);
                }
            }
            // The options passed here select partial filling of the last item and the exception
            // variant for a grade left entirely without stock. An ExceptionInvalidState from this
            // call propagates out of defineGrades.
            List<EstoqueDisponivel<ItemReserva>> aux = compDisp.getDisponibilidades(
                    itensReservadosGrade,
                    grade.getQuantidade(),
                    grade.getGradeCor(),
                    estrategia,
                    CompEstoqueDisponibilidade.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM,
                    CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE);
            for (EstoqueDisponivel<ItemReserva> estD : aux) {
                GradeItemNotaFiscalPropria gi = new GradeItemNotaFiscalPropria(grade.getGradeCor());
                gi.setDataEntradaSaida(dataEmissao);
                gi.setMovimentacaoFisica(item.getModeloFiscal().getMovimentacaoFisica());
                gi.setQuantidade(estD.getQuantidade());
                // getSource on ItemReserva returns the reservation itself, so lot and centre come
                // straight from it.
                gi.setLoteFabricacao(estD.getEstoque().getSource().getLoteFab());
                gi.setCentroEstoque(estD.getEstoque().getSource().getCentroEstoque());
                gi.setEntradaSaida(natOp.getEntradaSaida());
                gi.setEmpresa(emp);
                gradesNF.add(gi);
            }
        }
    }

    /**
     * Processes each grade separately, appending to the same gradesNF list in grade order.
     */
    private void definirGradesEstDisponivel(NaturezaOperacao natOp, ItemFaturamento item, CentroEstoque centroEstoque, Empresa empresa, Date dataEntradaSaida, List<GradeItemNotaFiscalPropria> gradesNF, OpcoesFaturamento opFat) throws ExceptionInvalidState {
        for (ItemGradeFaturamento grade : item.getGrades()) {
            definirGradesEstDisponivel(natOp, item, grade, centroEstoque, empresa, dataEntradaSaida, gradesNF, opFat);
        }
    }

    private void definirGradesEstDisponivel(
            NaturezaOperacao natOp, ItemFaturamento item, ItemGradeFaturamento grade,
            CentroEstoque centroEstoque, Empresa empresa,
            Date dataEntradaSaida, List<GradeItemNotaFiscalPropria> gradesNF,
            OpcoesFaturamento opFat) throws ExceptionInvalidState {
        // Balances are loaded only when the fiscal model moves stock physically. Otherwise the
        // list stays empty and the whole quantity ends up in a single grade without a lot.
        ModeloFiscal m = item.getModeloFiscal();
        // Left as a raw List so the typed balance list can be assigned to it and passed to
        // getDisponibilidades.
        List saldos = new ArrayList<>();
        if (TMethods.isAffirmative(m.getMovimentacaoFisica())) {
            saldos = getSaldosEstoque(dataEntradaSaida, grade.getGradeCor(), item.getProduto(), centroEstoque, empresa);
        }
        // Index into saldosUtilizacao. Example: availabilities of 3 and 2 create two grades, after
        // which i reaches 2 and the loop stops. With no availabilities, i stays 0, the condition 0
        // < 0 ends the loop, and one grade is left.
        int i = 0;
        double qtdRemas = grade.getQuantidade();
        EnumConstOpEstoqueEstrategia estrategia = EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO;
        // PEPS, oldest first, applies only when the invoicing options enable it; any other value
        // uses MENOS_VARIACOES.
        if (!ToolMethods.isAffirmative(opFat.getFaturamentoPeps())) {
            estrategia = EnumConstOpEstoqueEstrategia.MENOS_VARIACOES;
        }
        // The option passed here selects the empty-list variant when there is no stock, so a
        // shortage reaches the fallback in the loop below.
        List<EstoqueDisponivel<SaldoEstoqueGeral>> saldosUtilizacao = compDispSaldo.getDisponibilidades(saldos, qtdRemas, grade.getGradeCor(),
                estrategia,
                CompEstoqueDisponibilidade.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM,
                CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo.LISTA_EST_VAZIA);
        // Without available balances a single grade with the whole quantity is still created
        do {
            GradeItemNotaFiscalPropria gi = new GradeItemNotaFiscalPropria(grade.getGradeCor());
            gi.setDataEntradaSaida(dataEntradaSaida);
            gi.setMovimentacaoFisica(item.getModeloFiscal().getMovimentacaoFisica());
            gi.setEntradaSaida(natOp.getEntradaSaida());
            gi.setEmpresa(empresa);
            // Default centre, overwritten by the balance's centre when an availability exists.
            gi.setCentroEstoque(centroEstoque);
            gradesNF.add(gi);
            if (!saldosUtilizacao.isEmpty()) {
                EstoqueDisponivel<SaldoEstoqueGeral> est = saldosUtilizacao.get(i);
                gi.setQuantidade(est.getQuantidade());
                gi.setCentroEstoque(est.getEstoque().getSource().getCentroEstoque());
                gi.setLoteFabricacao(est.getEstoque().getSource().getLoteFabricacao());
                i++;
            } else {
                // Fallback grade carrying the whole requested quantity at the centre given by the
                // caller, with no lot set.
                gi.setQuantidade(qtdRemas);
            }
        } while (i < saldosUtilizacao.size());
    }

    private List<SaldoEstoqueGeral> getSaldosEstoque(Date dataEmissao, GradeCor gradeCor, Produto produto, CentroEstoque centroEstoque, Empresa empresa) {
        // Product, grade/colour, company and centre are each passed twice, alongside enums
        // selecting lot-level balances, quantity above zero and quantity-only loading. The
        // ownership type comes from the given centre, so centroEstoque must not be null.
        return serviceSaldoEstoqueImpl.findSaldoGradeCentroEstoqueLoteLista(
                produto, produto,
                gradeCor, gradeCor, dataEmissao,
                empresa, empresa,
                null, centroEstoque, centroEstoque,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                EnumConstCentroEstTipoPropTerc.get(centroEstoque.getTipoEstProprioTerceiros()),
                null,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD);
    }

    /**
     * Grade wrappers are built once into a LinkedList that getGrades returns on every call, so
     * changes made by callers persist. Product and fiscal model are read live from the order item.
     */
    ItemFaturamento getItemFaturamento(final ItemPedido itemPedido) {
        final List<ItemGradeFaturamento> grades = new LinkedList<>();
        for (GradeItemPedido gradeItemPedido : itemPedido.getGradeItemPedido()) {
            grades.add(getGradeItemFat(gradeItemPedido));
        }
        return new ItemFaturamento() {
            @Override
            public Produto getProduto() {
                return itemPedido.getProduto();
            }

            @Override
            public ModeloFiscal getModeloFiscal() {
                return itemPedido.getModeloFiscal();
            }

            @Override
            public List<ItemGradeFaturamento> getGrades() {
                return grades;
            }
        };
    }

    /**
     * Live view of a GradeItemPedido: nothing is copied, so later changes to the order grade show
     * through.
     */
    ItemGradeFaturamento getGradeItemFat(final GradeItemPedido gradeItemPedido) {
        return new ItemGradeFaturamento() {
            @Override
            public GradeCor getGradeCor() {
                return gradeItemPedido.getGradeCor();
            }

            @Override
            public Double getQuantidade() {
                return gradeItemPedido.getQuantidade();
            }
        };
    }

    /**
     * Grades from all transfers are merged by product, lot and destination centre. Example: lot L to centre
     * C with quantities 2 and 3 gives one reservation of 5. Different products are never
     * merged together.
     */
    List<ItemReserva> buildReserva(List<TransferenciaCentroEstoque> transferencias) {
        List<ItemReserva> itensReservados = new LinkedList<>();
        for (TransferenciaCentroEstoque tr : transferencias) {
            for (ItemTransfCentroEstoque item : tr.getItemTransfCentroEstoque()) {
                for (GradeItemTransfCentroEstoque gr : item.getGradeItemTransCentroEst()) {
                    Optional<ItemReserva> found = itensReservados.stream().filter(i -> TMethods.isEquals(i.produto, item.getProduto()) && TMethods.isEquals(i.loteFab, gr.getLoteFabricacao()) && TMethods.isEquals(i.centroEstoque, gr.getDestino())).findFirst();
                    if (found.isPresent()) {
                        found.get().setQuantidade(found.get().getQuantidade() + gr.getQuantidade());
                        continue;
                    }
                    ItemReserva i = new ItemReserva(item.getProduto(), gr.getLoteFabricacao(), gr.getQuantidade(), gr.getDestino());
                    itensReservados.add(i);
                }
            }
        }
        return itensReservados;
    }

    /**
     * Merges by lot only, across all grades of the item. Example: lot L with 1 unit on one grade
     * and 4 on another gives one reservation of 5. Every record carries the item's product.
     */
    List<ItemReserva> buildReserva(ItemPedido itemPed) {
        List<ItemReserva> itensReservados = new LinkedList<>();
        for (GradeItemPedido tr : itemPed.getGradeItemPedido()) {
            for (GradeItemPedidoLoteFab gr : tr.getLotesFabricacao()) {
                // Grades are not compared here, so lots from different grade/colour entries add
                // together.
                Optional<ItemReserva> found = itensReservados.stream().filter(i -> TMethods.isEquals(i.loteFab, gr.getLoteFabricacao())).findFirst();
                if (found.isPresent()) {
                    found.get().setQuantidade(found.get().getQuantidade() + gr.getQuantidade());
                    continue;
                }
                // The order item records no centre, so reservations from this source have a null
                // centroEstoque.
                ItemReserva i = new ItemReserva(itemPed.getProduto(), gr.getLoteFabricacao(), gr.getQuantidade(), null);
                itensReservados.add(i);
            }
        }
        return itensReservados;
    }

    /**
     * A stock exit linked to a transfer is read through that transfer alone, and its WMS items are
     * not read.
     */
    List<ItemReserva> buildReserva(WmsSaidaEstoque wmsSaida) {
        if (wmsSaida.getTransfCentroEstocagem() != null) {
            // Wraps the single transfer so the transfer overload's product, lot and destination
            // merge applies.
            return buildReserva(TMethods.toList(wmsSaida.getTransfCentroEstocagem()));
        }
        List<ItemReserva> itensReservados = new LinkedList<>();
        for (WmsSaidaEstoqueItem item : wmsSaida.getItens()) {
            for (WmsSaidaEstoqueGrade gr : item.getGrades()) {
                // Merged by product and lot. The centre comes from the WMS address of the first grade
                // seen for that product and lot.
                Optional<ItemReserva> found = itensReservados.stream().filter(i -> TMethods.isEquals(i.produto, item.getProduto()) && TMethods.isEquals(i.loteFab, gr.getLoteFabricacao())).findFirst();
                if (found.isPresent()) {
                    found.get().setQuantidade(found.get().getQuantidade() + gr.getQuantidade());
                    continue;
                }
                ItemReserva i = new ItemReserva(item.getProduto(), gr.getLoteFabricacao(), gr.getQuantidade(), gr.getWmsEndereco().getCentroEstoque());
                itensReservados.add(i);
            }
        }
        return itensReservados;
    }

    /**
     * Filled directly by the outer class through its private fields, which nested-class access
     * allows; it is used only for the consolidated principal grade.
     */
    public static class ItemGradeFaturamentoImpl implements CompNotaPropriaEstoqueGrades.ItemGradeFaturamento {

        private GradeCor gradeCor;
        /**
         * Starts at 0.0, not null, so an instance read before assignment yields zero.
         */
        private Double quantidade = 0.0;

        @Override
        public GradeCor getGradeCor() {
            return gradeCor;
        }

        @Override
        public Double getQuantidade() {
            return quantidade;
        }

    }

    /**
     * Stock reserved for one product, lot and centre, in the form CompEstoqueDisponibilidade works
     * on. The quantity is mutable, both for merging during buildReserva and through
     * setQuantidadeAvaliacao.
     */
    public static class ItemReserva implements InterfaceEstoqueDisp<ItemReserva> {

        private Produto produto;
        private LoteFabricacao loteFab;
        private Double quantidade;
        private CentroEstoque centroEstoque;

        public ItemReserva(Produto produto, LoteFabricacao loteFab, Double quantidade, CentroEstoque centroEstoque) {
            this.produto = produto;
            this.loteFab = loteFab;
            this.quantidade = quantidade;
            this.centroEstoque = centroEstoque;
        }

        public Produto getProduto() {
            return produto;
        }

        public void setProduto(Produto produto) {
            this.produto = produto;
        }

        public LoteFabricacao getLoteFab() {
            return loteFab;
        }

        public void setLoteFab(LoteFabricacao loteFab) {
            this.loteFab = loteFab;
        }

        public Double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(Double quantidade) {
            this.quantidade = quantidade;
        }

        public CentroEstoque getCentroEstoque() {
            return centroEstoque;
        }

        public void setCentroEstoque(CentroEstoque centroEstoque) {
            this.centroEstoque = centroEstoque;
        }

        @Override
        public ItemReserva getSource() {
            return this;
        }

        @Override
        public Double getQuantidadeAvaliacao() {
            return getQuantidade();
        }

        @Override
        public Date getDataAvaliacao() {
            // Uses the lot's manufacture date, or the current time when there is no lot or no
            // date, which makes such a reservation the newest.
            return loteFab != null && loteFab.getDataFabricacao() != null ? loteFab.getDataFabricacao() : new Date();
        }

        @Override
        public void setQuantidadeAvaliacao(Double aValue) {
            // Any evaluation quantity assigned here replaces the reserved quantity itself.
            setQuantidade(aValue);
        }

    }

}
