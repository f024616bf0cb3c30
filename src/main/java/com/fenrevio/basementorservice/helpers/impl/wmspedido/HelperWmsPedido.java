/*
 * Builds stock views for a warehouse order from its per-grade totals: a separation map of where to
 * pick, a reservation list stored on the order, and the balances a later stock exit draws from.
 * Each of these methods takes the order as a parameter. It asks CompTotaisItemGradesAdp for the
 * total quantity per grade-cor, then ServiceWmsSaldoEstoqueImpl for balances covering that
 * quantity, and resolves each balance's lote and endereço through their services. getSaldosEstoque
 * reads from the order's reservations instead of live balances when the order is flagged to
 * reserve, so reservarPedido must have filled them first. Only build, get and calcularTotais use
 * the per-thread order slot.
 */
package com.fenrevio.basementorservice.helpers.impl.wmspedido;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItemReserva;
import com.fenrevio.basementor.model.vo.WmsPedidoMapaSep;
import com.fenrevio.basementor.model.vo.WmsPedidoMapaSepItem;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.CompTotaisItemGradesAdp;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGrade;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.wmsendereco.ServiceWmsEnderecoImpl;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.ServiceWmsSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("all")
public class HelperWmsPedido implements AbstractHelper<WmsPedido> {

    /**
     * Holds one order per thread, so concurrent callers of this shared Spring bean do not see each
     * other's order. The value stays until the same thread calls build again.
     */
    private final ThreadLocal<WmsPedido> wmsPedidoThread = new ThreadLocal<>();
    @Autowired
    ServiceWmsSaldoEstoqueImpl serviceWmsSaldo;
    @Autowired
    ServiceLoteFabricacaoImpl serviceLote;
    @Autowired
    CompTotaisItemGradesAdp compTotalizadoresItem;
    @Autowired
    ServiceWmsEnderecoImpl serviceWmsEnd;
    @Autowired
    CompEstoqueDisponibilidade compEstoqueDisponibilidade;

    /**
     * Stores the pedido for the current thread. get and calcularTotais act on the last object
     * passed here by the same thread.
     */
    @Override
    public HelperWmsPedido build(WmsPedido object) {
        wmsPedidoThread.set(object);
        return this;
    }

    /**
     * Returns null if this thread has not called build yet.
     */
    @Override
    public WmsPedido get() {
        return wmsPedidoThread.get();
    }

    /**
     * Uses today's date with the time stripped and asks only for balances with quantity greater
     * than zero. Each returned balance becomes one map item, so one grade can yield several items
     * spread over lotes and endereços. SETAR_QTD_ULT_ITEM and ESTOQUE_SEM_DADOS are passed
     * straight to the lookup, so how partial or missing stock appears in the map is decided there.
     */
    public WmsPedidoMapaSep getMapaSeparacao(WmsPedido ped) throws ExceptionInvalidState {
        List<TotalItemGrade> grades = compTotalizadoresItem.getTotaisGrades(ped);

        WmsPedidoMapaSep sep = new WmsPedidoMapaSep();
        sep.setEmpresa(ped.getEmpresa());
        for (TotalItemGrade t : grades) {
            List<EstoqueDisponivel<WmsSaldoEstoque>> est =
                    serviceWmsSaldo.getSaldosEstoque(
                            ped.getEmpresa(),
                            t.getGradeCor(),
                            TDate.dataSemHora(new Date()),
                            t.getQuantidadeTotal(),
                            CompEstoqueDisponibilidade.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM,
                            CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo.ESTOQUE_SEM_DADOS,
                            EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0
                    );
            est.forEach(i -> {

                LoteFabricacao lt = null;
                // A balance without a source still becomes an item with its quantity, but with no
                // lote, endereço or distance.
                if (i.getEstoque().getSource() != null) {
                    lt = serviceLote.get(i.getEstoque().getSource().getIdLoteFabricacao());
                }

                WmsEndereco end = null;
                if (i.getEstoque().getSource() != null) {
                    end = serviceWmsEnd.get(i.getEstoque().getSource().getIdWmsEndereco());
                }

                WmsPedidoMapaSepItem d = new WmsPedidoMapaSepItem();
                d.setGradeCor(t.getGradeCor());
                d.setLoteFabricacao(lt);
                d.setWmsEndereco(end);
                // The distance is copied only when the endereço was resolved; otherwise it keeps
                // the item's default.
                if (end != null) {
                    d.setDistancia(end.getDistancia());
                }
                d.setQuantidade(i.getQuantidade());
                d.setWmsPedidoMapaSep(sep);

                sep.getItensMapa().add(d);

            });
        }

        return sep;

    }

    public void reservarPedido(WmsPedido ped, WmsOpcoes wmsOpcoes) throws ExceptionInvalidState {
        // Cleared before any check, so an order that is not reserving, or whose separation already
        // has a stock exit, leaves here with no reservation items.
        ped.getItensReserva().clear();
        // Reserves when either the warehouse options or the order itself asks for it.
        if (TMethods.isAffirmative(wmsOpcoes.getReservarEstoqueWmsPed()) || TMethods.isAffirmative(ped.getReservarEstoque())) {
            // Once the separation has produced a stock exit, the reservation is not rebuilt.
            if (ped.getWmsSeparacaoPedido() != null && ped.getWmsSeparacaoPedido().getWmsSaidaEstoque() != null) {
                return;
            }
            // Copies the global option onto the order, so getSaldosEstoque later takes the
            // reservation path for this order.
            if (TMethods.isAffirmative(wmsOpcoes.getReservarEstoqueWmsPed())) {
                ped.setReservarEstoque((short) 1);
            }
            List<TotalItemGrade> grades = compTotalizadoresItem.getTotaisGrades(ped);
            // Computed once, so every reservation made in this call carries the same dataReserva.
            Date dataConsulta = TDate.dataSemHora(new Date());
            for (TotalItemGrade gr : grades) {
                List<EstoqueDisponivel<WmsSaldoEstoque>> est = serviceWmsSaldo.getSaldosEstoque(
                        ped.getEmpresa(),
                        gr.getGradeCor(),
                        dataConsulta,
                        gr.getQuantidadeTotal(),
                        CompEstoqueDisponibilidade.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM,
                        CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo.LISTA_EST_VAZIA
                );
                // LISTA_EST_VAZIA reports a grade with no stock as an empty list. That case aborts
                // with E.ERP.1915.002, and reservations already added for earlier grades stay on
                // the order.
                if (est.isEmpty()) {
                    throw new ExceptionInvalidState("E.ERP.1915.002", new Object[]{gr.getGradeCor(), dataConsulta});
                }

                for (EstoqueDisponivel<WmsSaldoEstoque> estD : est) {

                    LoteFabricacao lt = serviceLote.get(estD.getEstoque().getSource().getIdLoteFabricacao());
                    WmsEndereco end = serviceWmsEnd.get(estD.getEstoque().getSource().getIdWmsEndereco());

                    WmsPedidoItemReserva w = new WmsPedidoItemReserva();
                    w.setGradeCor(gr.getGradeCor());
                    w.setLoteFabricacao(lt);
                    w.setWmsPedido(ped);
                    w.setDataReserva(dataConsulta);
                    w.setEmpresa(ped.getEmpresa());
                    w.setWmsEndereco(end);
                    // The quantity comes from each balance, so a grade spread over two balances
                    // yields two reservation rows, one per lote and endereço.
                    w.setQuantidade(estD.getQuantidade());

                    ped.getItensReserva().add(w);
                }

            }
        }
    }

    /**
     * Requires build on this thread first; otherwise get returns null.
     */
    public void calcularTotais() {
        compTotalizadoresItem.calcularTotalizadores(get());
    }

    /**
     * Chooses where balances come from by the order's reservarEstoque flag. When the order
     * reserves, emp and dataConsulta are ignored: the order's reservations are wrapped and
     * allocated with the MENOS_VARIACOES strategy, and getSource on them yields
     * WmsPedidoItemReserva objects. Otherwise live warehouse balances for the company and date are
     * returned, backed by WmsSaldoEstoque.
     */
    public List<EstoqueDisponivel> getSaldosEstoque(
            WmsPedido ped,
            Empresa emp,
            GradeCor gradeCor,
            Date dataConsulta,
            Double quantidadeTotal,
            CompEstoqueDisponibilidade.OpcaoSaldoParcial opcaoSaldoParcial,
            CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo opcaoTotalmenteSemSaldo) throws ExceptionInvalidState {
        if (TMethods.isAffirmative(ped.getReservarEstoque())) {
            List<InterfaceEstoqueDisp> t = new LinkedList<>();
            for (WmsPedidoItemReserva it : ped.getItensReserva()) {
                t.add(new TempItemReserva(it));
            }
            List<EstoqueDisponivel> saldos = compEstoqueDisponibilidade.getDisponibilidades(
                    t,
                    quantidadeTotal,
                    gradeCor,
                    EnumConstOpEstoqueEstrategia.MENOS_VARIACOES,
                    opcaoSaldoParcial,
                    opcaoTotalmenteSemSaldo
            );
            return saldos;
        } else {
            List r = serviceWmsSaldo.getSaldosEstoque(
                    emp,
                    gradeCor,
                    dataConsulta,
                    quantidadeTotal,
                    opcaoSaldoParcial,
                    opcaoTotalmenteSemSaldo
            );
            return r;
        }
    }

    /**
     * Adapts a reservation row to InterfaceEstoqueDisp so the availability component can allocate
     * from reservations as it does from stock. Quantity and date are read from and written to the
     * wrapped reservation, so a quantity the component sets lands on the order's reservation item.
     */
    public static class TempItemReserva implements InterfaceEstoqueDisp {

        private WmsPedidoItemReserva item;

        public TempItemReserva(WmsPedidoItemReserva item) {
            this.item = item;
        }

        /**
         * Returns the reservation itself, which is how callers tell reservation-backed balances
         * from WmsSaldoEstoque ones.
         */
        @Override
        public Object getSource() {
            return item;
        }

        @Override
        public Double getQuantidadeAvaliacao() {
            return item.getQuantidade();
        }

        @Override
        public Date getDataAvaliacao() {
            return item.getDataReserva();
        }

        @Override
        public void setQuantidadeAvaliacao(Double aValue) {
            item.setQuantidade(aValue);
        }

    }
}
