/*
 * Wraps one ObsIntFiscoPedido in the same observation interface as PedidoObsContribuintetImpl, so
 * that both kinds of order observation reach the generator in one shape: the text as content plus
 * the linked ObsFaturamento.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.ObsIntFiscoPedido;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaObservacoesInterface;

public class PedidoObsFiscoImpl implements NotaPropriaObservacoesInterface {


    private final ObsIntFiscoPedido obs;

    public PedidoObsFiscoImpl(ObsIntFiscoPedido obs) {
        this.obs = obs;
    }

    @Override
    public String getConteudo() {
        return obs.getObservacao();
    }

    @Override
    public ObsFaturamento getObsFaturamento() {
        return obs.getObservacaoFaturamento();
    }

}
