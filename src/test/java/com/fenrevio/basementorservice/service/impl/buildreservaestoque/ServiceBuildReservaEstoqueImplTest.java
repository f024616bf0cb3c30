/*
 * Checks stock reservation for sales orders and WMS orders. For a sales order, reservarEstoque
 * moves the ordered quantity from an origin centre to a reservation centre as one transfer
 * attached to the order, split over the lots in stock. Its last argument 0 makes a shortage throw,
 * while 1 reserves what is available. For a WMS order, ServiceWmsPedidoImpl.beforeSave creates
 * reservation rows per address and lot, and the PEPS_MAIS_ANTIGO strategy takes the oldest lot
 * first. Addresses and WMS entries come from the WMS balance test's helpers.
 */
package com.fenrevio.basementorservice.service.impl.buildreservaestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItem;
import com.fenrevio.basementor.model.vo.WmsPedidoItemGrade;
import com.fenrevio.basementor.model.vo.WmsPedidoItemReserva;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.wmspedido.ServiceWmsPedidoImpl;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.ServiceWmsSaldoEstoqueImplTest;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Stock reservation for sales orders: an order that reserves stock gets a transfer from the
 * origin centre to the reservation centre, drawing on the open lots in turn; short stock blocks a
 * blocking reservation and is accepted by a partial one. A WMS order reserves on the addresses'
 * lot balances, oldest lot first.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildReservaEstoqueImplTest {

    /**
     * Milliseconds per day, used to date lots and stock back from now.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceBuildReservaEstoqueImpl service;

    @Autowired
    ServiceWmsPedidoImpl serviceWmsPedido;

    /**
     * An unsaved order issued now, with reservarEstoque set to 1 and one item of grade for qtd
     * units.
     */
    private static Pedido pedido(Empresa empresa, GradeCor grade, double qtd) {
        Pedido p = new Pedido();
        p.setEmpresa(empresa);
        p.setDataEmissao(new Date());
        p.setReservarEstoque((short) 1);
        ItemPedido it = new ItemPedido();
        it.setProduto(grade.getProdutoGrade().getProduto());
        GradeItemPedido g = new GradeItemPedido();
        g.setGradeCor(grade);
        g.setQuantidade(qtd);
        it.getGradeItemPedido().add(g);
        p.getItemPedido().add(it);
        return p;
    }

    @Test
    void reservationTransfersTheOpenLotsInTurn() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        CentroEstoque deposito = FixturesSuprimentos.centroEstoque(empresa, "Depósito");
        CentroEstoque reserva = FixturesSuprimentos.centroEstoque(empresa, "Reservas");
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Telha"));
        Produto produto = grade.getProdutoGrade().getProduto();
        long hoje = System.currentTimeMillis();
        LoteFabricacao l1 = FixturesSuprimentos.lote(produto, "T1", new Date(hoje - 90 * DIA));
        LoteFabricacao l2 = FixturesSuprimentos.lote(produto, "T2", new Date(hoje - 60 * DIA));
        // Depósito holds 4 of lot T1 and 5 of lot T2, 9 in all, at unit cost 1.0.
        FixturesSuprimentos.estoque(empresa, grade, deposito, l1, 4.0, 1.0, new Date(hoje - 10 * DIA));
        FixturesSuprimentos.estoque(empresa, grade, deposito, l2, 5.0, 1.0, new Date(hoje - 10 * DIA));

        // 7 ordered: the single transfer item carries two grade rows, each with its lot, that add
        // up to 4 + 3.
        Pedido ped = pedido(empresa, grade, 7.0);
        // Origin is deposito and destination reserva, as the assertions show; flag 0 is the
        // blocking mode.
        service.reservarEstoque(ped, reserva, deposito, (short) 0);
        assertEquals(1, ped.getTransferencias().size());
        TransferenciaCentroEstoque t = ped.getTransferencias().get(0);
        assertEquals(deposito.getIdentificador(), t.getOrigem().getIdentificador());
        assertEquals(reserva.getIdentificador(), t.getDestino().getIdentificador());
        ItemTransfCentroEstoque item = t.getItemTransfCentroEstoque().get(0);
        assertEquals(7.0, item.getQuantidadeTotal());
        assertEquals(2, item.getGradeItemTransCentroEst().size());
        GradeItemTransfCentroEstoque primeira = item.getGradeItemTransCentroEst().get(0);
        GradeItemTransfCentroEstoque segunda = item.getGradeItemTransCentroEst().get(1);
        assertEquals(4.0 + 3.0, primeira.getQuantidade() + segunda.getQuantidade());
        assertTrue(primeira.getLoteFabricacao() != null && segunda.getLoteFabricacao() != null);

        // short stock: a blocking reservation fails, a partial one takes what there is
        assertThrows(ExceptionBase.class, () -> service.reservarEstoque(pedido(empresa, grade, 20.0), reserva, deposito, (short) 0));
        Pedido parcial = pedido(empresa, grade, 20.0);
        service.reservarEstoque(parcial, reserva, deposito, (short) 1);
        // The partial mode reserves the 9 in Depósito, across both lots.
        assertEquals(9.0, parcial.getTransferencias().get(0).getItemTransfCentroEstoque().get(0).getQuantidadeTotal());

        // an order that does not reserve stock keeps no transfer
        Pedido semReserva = pedido(empresa, grade, 1.0);
        semReserva.setReservarEstoque((short) 0);
        // A stale transfer is added first, so the assertion shows that reservarEstoque empties the
        // list when the order's flag is 0.
        semReserva.getTransferencias().add(new TransferenciaCentroEstoque());
        service.reservarEstoque(semReserva, reserva, deposito, (short) 0);
        assertTrue(semReserva.getTransferencias().isEmpty());
    }

    @Test
    void wmsOrderReservesTheOldestLotsFirst() {
        Empresa empresa = FixturesSuprimentos.empresa();
        // WMS options for the company: reserve stock on WMS orders and search balances with
        // PEPS_MAIS_ANTIGO.
        WmsOpcoes op = new WmsOpcoes();
        op.setEmpresa(empresa);
        op.setReservarEstoqueWmsPed((short) 1);
        op.setEstrategiaBuscaSaldos(EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO.value);
        FixturesSuprimentos.save(op);
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Piso"));
        long hoje = System.currentTimeMillis();
        LoteFabricacao velho = FixturesSuprimentos.lote(grade.getProdutoGrade().getProduto(), "P1", new Date(hoje - 90 * DIA));
        LoteFabricacao novo = FixturesSuprimentos.lote(grade.getProdutoGrade().getProduto(), "P2", new Date(hoje - 30 * DIA));
        String u = FixturesSuprimentos.unico();
        WmsEndereco a = ServiceWmsSaldoEstoqueImplTest.endereco(empresa, "A" + u);
        WmsEndereco b = ServiceWmsSaldoEstoqueImplTest.endereco(empresa, "B" + u);
        // Newer lot P2 holds 6 at address A and older lot P1 holds 4 at B. Both entries share a
        // date, so only the lot dates differ.
        ServiceWmsSaldoEstoqueImplTest.entrada(empresa, grade, novo, a, 6.0, new Date(hoje - 5 * DIA));
        ServiceWmsSaldoEstoqueImplTest.entrada(empresa, grade, velho, b, 4.0, new Date(hoje - 5 * DIA));

        WmsPedido w = new WmsPedido();
        w.setEmpresa(empresa);
        WmsPedidoItem it = new WmsPedidoItem();
        it.setProduto(grade.getProdutoGrade().getProduto());
        it.setQuantidadeTotal(7.0);
        WmsPedidoItemGrade g = new WmsPedidoItemGrade();
        g.setGradeCor(grade);
        g.setQuantidade(7.0);
        it.getGrades().add(g);
        w.getItens().add(it);
        // For 7 units, beforeSave reserves all 4 of P1 at B first, then 3 of P2's 6 at A.
        List<WmsPedidoItemReserva> reservas = serviceWmsPedido.beforeSave(w).getItensReserva();
        assertEquals(2, reservas.size());
        assertEquals(velho.getIdentificador(), reservas.get(0).getLoteFabricacao().getIdentificador());
        assertEquals(b.getIdentificador(), reservas.get(0).getWmsEndereco().getIdentificador());
        assertEquals(4.0, reservas.get(0).getQuantidade());
        assertEquals(novo.getIdentificador(), reservas.get(1).getLoteFabricacao().getIdentificador());
        assertEquals(a.getIdentificador(), reservas.get(1).getWmsEndereco().getIdentificador());
        assertEquals(3.0, reservas.get(1).getQuantidade());
    }
}
