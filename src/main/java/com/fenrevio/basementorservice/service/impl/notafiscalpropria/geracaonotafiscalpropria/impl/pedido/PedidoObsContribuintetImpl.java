/*
 * Wraps one ObservacaoPedidoFaturamento so it can be read through NotaPropriaObservacoesInterface.
 * Both getters read the wrapped object on each call: its observation text becomes the content, and
 * its linked ObsFaturamento is returned as is.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.ObservacaoPedidoFaturamento;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaObservacoesInterface;

public class PedidoObsContribuintetImpl implements NotaPropriaObservacoesInterface {

    private final ObservacaoPedidoFaturamento obs;

    /**
     * A null obs is stored as given and makes either getter throw NullPointerException.
     */
    public PedidoObsContribuintetImpl(ObservacaoPedidoFaturamento obs) {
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
