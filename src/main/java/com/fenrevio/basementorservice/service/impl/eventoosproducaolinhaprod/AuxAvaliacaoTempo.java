/*
 * Estimates how many routing hours a production event takes: produced quantity plus reject
 * quantity, divided by an hourly capacity, is stored on the event.
 */
package com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.List;
import java.util.Optional;

public class AuxAvaliacaoTempo {

    /**
     * Leaves horaEventoRoteiro unchanged when there is no production communication or the phase's
     * hourly quantity is zero or below, even if equipment could supply capacity.
     */
    void avaliarEvento(EventoOsProducaoLinhaProd evtOS) {
        if (evtOS.getComunicadoProducao() == null) {
            return;
        }

        if (evtOS.getFaseProdutiva().getQtdePorHora() <= 0) {
            return;
        }

        Double quantidadeTotal = 0d;
        List<ItemComunicadoProducao> itens = evtOS.getComunicadoProducao().getItemComunicadoProducao();

        // Only the first item whose product equals the sub-OS grade product counts. With no match,
        // the base stays 0.
        Optional<ItemComunicadoProducao> aux = itens
                .stream()
                .filter(i -> i.getProduto().equals(evtOS.getSubdivisaoOSProd().getGradeCor().getProdutoGrade().getProduto()))
                .findFirst();
        if (aux.isPresent()) {
            quantidadeTotal = aux.get().getQuantidadeTotal();
        }
        // Every item typed REFUGO adds its reject quantity, and that includes the matched item.
        // Example: matched 100 and rejects 20 with capacity 60 give 120 / 60 = 2.0 hours.
        quantidadeTotal += itens.stream().mapToDouble(i -> (i != null && i.getTipoProducao() != null && TMethods.isEqualsNumber(i.getTipoProducao().getTipo(), EnumConstTipoProducao.REFUGO.getValue()) ? i.getQuantidadeTotalRef().doubleValue() : 0d)).sum();

        Double capacidade;
        // Equipment capacities, when present, replace the phase rate.
        if (TMethods.isWithData(evtOS.getEquipamentos())) {
            capacidade = evtOS.getEquipamentos()
                    .stream()
                    .mapToDouble(i -> i.getFaseProdutivaEquip().getCapacidadeProdutiva())
                    .sum();
        } else {
            capacidade = evtOS.getFaseProdutiva().getQtdePorHora();
        }
        // Guards against dividing by zero, since equipment capacities can sum to zero.
        if (capacidade > 0) {
            evtOS.setHoraEventoRoteiro(quantidadeTotal / capacidade);
        }
    }
}
