/*
 * Checks that CompNotaPropriaEstoqueGrades.buildReserva turns the transfers of an order into one
 * reservation per product. Two products without a lot, each sent with a single grade to the same
 * stock centre, must keep separate entries and quantities.
 */
package com.fenrevio.basementorservice.components.notapropria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Reservation of the stock that an order's transfers moved, before the note is billed.
 */
class CompNotaPropriaEstoqueGradesTest {

    /**
     * Each transfer item gets exactly one grade, carrying the destination centre and the quantity
     * that the reservation reads.
     */
    private static ItemTransfCentroEstoque item(Produto produto, CentroEstoque destino, double quantidade) {
        GradeItemTransfCentroEstoque gr = new GradeItemTransfCentroEstoque();
        gr.setDestino(destino);
        gr.setQuantidade(quantidade);
        ItemTransfCentroEstoque item = new ItemTransfCentroEstoque();
        item.setProduto(produto);
        item.getGradeItemTransCentroEst().add(gr);
        return item;
    }

    @Test
    void twoProductsWithoutLotToTheSameCentreKeepTheirOwnReservation() {
        Produto a = new Produto();
        a.setIdentificador(1L);
        Produto b = new Produto();
        b.setIdentificador(2L);
        CentroEstoque centro = new CentroEstoque();
        TransferenciaCentroEstoque tr = new TransferenciaCentroEstoque();
        tr.getItemTransfCentroEstoque().add(item(a, centro, 2.0));
        tr.getItemTransfCentroEstoque().add(item(b, centro, 3.0));

        // Reservations come back in the order of the transfer items, so index 0 is product a with
        // 2.0 and index 1 is product b with 3.0. A single entry of 5.0 would mean the two products
        // had been pooled.
        List<CompNotaPropriaEstoqueGrades.ItemReserva> reservas = new CompNotaPropriaEstoqueGrades().buildReserva(List.of(tr));

        assertEquals(2, reservas.size());
        assertEquals(a, reservas.get(0).getProduto());
        assertEquals(2.0, reservas.get(0).getQuantidade(), 0.001);
        assertEquals(b, reservas.get(1).getProduto());
        assertEquals(3.0, reservas.get(1).getQuantidade(), 0.001);
    }
}
