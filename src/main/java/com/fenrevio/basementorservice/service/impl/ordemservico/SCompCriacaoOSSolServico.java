/*
 * Builds a control item for a service request (SolicitacaoServico) and links it to a new open
 * service order, unsaved, made from that request. criarItemSolicitacao is the entry point and
 * calls criarOs, which copies the request's company, description, stop time, priority, service
 * type, asset-stopped flag, asset and requester.
 */
package com.fenrevio.basementorservice.service.impl.ordemservico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.ItemControleSolicitacaoServico;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.SolicitacaoServico;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoOSSolServico extends ServiceGenericImpl {

    /**
     * The item and the order each get their own new Date() for cadastro, and both share the
     * request's company.
     */
    public ItemControleSolicitacaoServico criarItemSolicitacao(SolicitacaoServico solicitacaoServico) {
        ItemControleSolicitacaoServico itemToAdd = new ItemControleSolicitacaoServico();
        itemToAdd.setDataCadastro(new Date());
        itemToAdd.setEmpresa(solicitacaoServico.getEmpresa());
        itemToAdd.setOrdemServico(criarOs(solicitacaoServico));
        itemToAdd.setSolicitacaoServico(solicitacaoServico);
        return itemToAdd;
    }

    private OrdemServico criarOs(SolicitacaoServico solicitacaoServico) {
        OrdemServico osGerada = new OrdemServico();
        osGerada.setDataCadastro(new Date());
        osGerada.setDataEmissao(new Date());
        osGerada.setDataHoraParada(solicitacaoServico.getDataHoraParada());
        osGerada.setDescricaoServico(solicitacaoServico.getDescricao());
        osGerada.setEmpresa(solicitacaoServico.getEmpresa());
        // Without an asset, the order's equipment and cost center are left unset instead of being
        // set to null from the request.
        if (solicitacaoServico.getAtivo() != null) {
            osGerada.setEquipamento(solicitacaoServico.getAtivo());
            osGerada.setCentroCusto(solicitacaoServico.getAtivo().getCentroCusto());
        }
        osGerada.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        osGerada.setPrioridade(solicitacaoServico.getPrioridade());
        // getUsuario and getUsuarioBasico must be non-null, because the requester is that user's
        // pessoa.
        osGerada.setSolicitante(solicitacaoServico.getUsuario().getUsuarioBasico().getPessoa());
        osGerada.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        osGerada.setTipoServico(solicitacaoServico.getTipoServico());
        osGerada.setAtivoParado(solicitacaoServico.getAtivoParado());
        return osGerada;
    }
}
