/*
 * Provides the transport part of the settlement invoice built by BaixaTituloRecNFImpl, where only
 * the freight type carries data. The freight type is resolved from a billing option: the options
 * are rebuilt through the helper, the option value is read as an identifier, and the freight type
 * is loaded by it. Every carrier, plate and trailer getter returns null.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.baixatitulosrec;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaTranspInterface;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;

public class BaixaTituloRecTranspImpl implements NotaPropriaTranspInterface {

    private final OpcoesFaturamento opcoesFaturamento;
    private final ServiceTipoFreteImpl serviceTipoFreteImpl;
    private final HelperOpcoesFaturamento helperOpcoesFaturamento;

    public BaixaTituloRecTranspImpl(OpcoesFaturamento opcoesFaturamento, ServiceTipoFreteImpl serviceTipoFreteImpl, HelperOpcoesFaturamento helperOpcoesFaturamento) {
        this.opcoesFaturamento = opcoesFaturamento;
        this.serviceTipoFreteImpl = serviceTipoFreteImpl;
        this.helperOpcoesFaturamento = helperOpcoesFaturamento;
    }

    @Override
    public TipoFrete getTipoFrete() throws ExceptionObjNotFound {
        // The options are rebuilt on each call rather than cached; getOrThrow is where
        // ExceptionObjNotFound can arise.
        Long identificador = CompOpcoes.getOption(helperOpcoesFaturamento.build(opcoesFaturamento).getItens(), EnumConstOpFaturamentoOp.NFE_IBS_CBS_TIPO_FRETE, Long.class);
        return serviceTipoFreteImpl.getOrThrow(identificador);
    }

    @Override
    public Transportador getTransportador() {
        // No carrier is set, and the vehicle and trailer plates and their states below are null as
        // well.
        return null;
    }

    @Override
    public String getPlacaVeiculo() {
        return null;
    }

    @Override
    public String getUFPlacaVeiculo() {
        return null;
    }

    @Override
    public String getPlacaReboque1() {
        return null;
    }

    @Override
    public String getUFPlacaReboque1() {
        return null;
    }

    @Override
    public String getPlacaReboque2() {
        return null;
    }

    @Override
    public String getUFPlacaReboque2() {
        return null;
    }
}
