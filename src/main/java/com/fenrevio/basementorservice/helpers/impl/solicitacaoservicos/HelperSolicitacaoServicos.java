/*
 * Turns a service request (SolicitacaoServico) into an open, generated service order and a control
 * item that links the two. build stores the request in a field that both builders read, so it must
 * run before them. The class has no Spring stereotype annotation.
 */
package com.fenrevio.basementorservice.helpers.impl.solicitacaoservicos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemControleSolicitacaoServico;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.SolicitacaoServico;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

public class HelperSolicitacaoServicos implements AbstractHelper<SolicitacaoServico> {

    SolicitacaoServico solicitacaoServico;

    @Override
    public SolicitacaoServico get() {
        return solicitacaoServico;
    }

    @Override
    public HelperSolicitacaoServicos build(SolicitacaoServico data) {
        solicitacaoServico = data;
        return this;
    }

    /**
     * The item's company is the argument e, while the nested order takes its company from the
     * request; each call creates a new order.
     */
    public ItemControleSolicitacaoServico buildItemControleSolicitacaoServico(Empresa e) {
        ItemControleSolicitacaoServico itemToAdd = new ItemControleSolicitacaoServico();
        itemToAdd.setDataCadastro(new Date());
        itemToAdd.setEmpresa(e);
        itemToAdd.setOrdemServico(buildOrdemServicoSolicitacaoServico());
        itemToAdd.setSolicitacaoServico(solicitacaoServico);
        return itemToAdd;
    }

    /**
     * Unlike the order built from a closing, this one gets no forecast date, scheduled date or
     * schedule.
     */
    public OrdemServico buildOrdemServicoSolicitacaoServico() {
        OrdemServico osGerada = new OrdemServico();
        osGerada.setDataCadastro(new Date());
        osGerada.setDataEmissao(new Date());
        osGerada.setDataHoraParada(solicitacaoServico.getDataHoraParada());
        osGerada.setDescricaoServico(solicitacaoServico.getDescricao());
        osGerada.setEmpresa(solicitacaoServico.getEmpresa());
        // Without an ativo, equipment and cost center stay unset.
        if (solicitacaoServico.getAtivo() != null) {
            osGerada.setEquipamento(solicitacaoServico.getAtivo());
            osGerada.setCentroCusto(solicitacaoServico.getAtivo().getCentroCusto());
        }
        osGerada.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        osGerada.setPrioridade(solicitacaoServico.getPrioridade());
        // Needs usuario, its usuarioBasico and that one's pessoa to be present.
        osGerada.setSolicitante(solicitacaoServico.getUsuario().getUsuarioBasico().getPessoa());
        osGerada.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        osGerada.setTipoServico(solicitacaoServico.getTipoServico());
        osGerada.setAtivoParado(solicitacaoServico.getAtivoParado());
        return osGerada;
    }

}
