/*
 * Manages Pesquisa entities and sends them to recipients as smart links. Before a save, beforeSave
 * links each child collection back to its parent. buildSmartLinkPesquisa first calls
 * cadastraPesquisaDestinatarios, which saves one PesquisaEfetuada per recipient of the smart
 * component. It then builds a link for each saved record, using the fixed PESQUISA_EFETUADA node
 * and the shared system options. getPesquisaSetorUsuario turns user-sector ids into unsaved
 * PesquisaSetorUsuario items returned as DTOs.
 */
package com.fenrevio.basementorservice.service.impl.pesquisa;

import com.fenrevio.basementor.constants.enums.nodo.EnumConstNodos;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.Pesquisa;
import com.fenrevio.basementor.model.vo.PesquisaEfetuada;
import com.fenrevio.basementor.model.vo.PesquisaSetorUsuario;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoPesquisaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.opcoessistema.ServiceOpcoesSistemaImpl;
import com.fenrevio.basementorservice.service.impl.pesquisaefetuada.ServicePesquisaEfetuadaImpl;
import com.fenrevio.basementorservice.service.impl.setorusuario.ServiceSetorUsuarioImpl;
import com.fenrevio.basementorservice.service.impl.smartlink.ServiceSmartLinkImpl;
import com.fenrevio.touchvomodel.vo.pesquisasetorusuario.web.DTOPesquisaSetorUsuario;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePesquisaImpl extends ServiceGenericEntityImpl<Pesquisa, Long, DaoPesquisaImpl> {

    /**
     * All collaborators are injected through the constructor and are final. serviceSmartLink both
     * resolves recipients and builds links, and servicePesquisaEfetuada persists the per-recipient
     * records.
     */
    private final ServiceSmartLinkImpl serviceSmartLink;
    private final ServicePesquisaEfetuadaImpl servicePesquisaEfetuada;
    private final ServiceNodoImpl serviceNodo;
    private final ServiceOpcoesSistemaImpl serviceOpcoesSistema;
    private final ServiceSetorUsuarioImpl serviceSetorUsuarioImpl;

    @Autowired
    public ServicePesquisaImpl(
            DaoPesquisaImpl genericDao, ServiceSmartLinkImpl serviceSmartLink,
            ServicePesquisaEfetuadaImpl servicePesquisaEfetuada, ServiceNodoImpl serviceNodo,
            ServiceOpcoesSistemaImpl serviceOpcoesSistema, ServiceSetorUsuarioImpl serviceSetorUsuarioImpl
    ) {
        super(genericDao);
        this.serviceSmartLink = serviceSmartLink;
        this.servicePesquisaEfetuada = servicePesquisaEfetuada;
        this.serviceNodo = serviceNodo;
        this.serviceOpcoesSistema = serviceOpcoesSistema;
        this.serviceSetorUsuarioImpl = serviceSetorUsuarioImpl;
    }

    /**
     * Points every child back at vo before it is persisted: each question, each default value of
     * that question, each edition and each sector link. Null question or edition lists are
     * skipped. The sector-link list and each question's default-value list must be non-null,
     * because they are iterated without a check.
     */
    @Override
    public Pesquisa beforeSave(final Pesquisa vo) {
        if (vo.getQuestoesPesquisa() != null) {
            vo.getQuestoesPesquisa().forEach(i -> {
                i.setPesquisa(vo);
                i.getValoresPadroes().forEach(v -> v.setQuestaoPesquisa(i));
            });
        }
        if (vo.getEdicaoPesquisa() != null) {
            vo.getEdicaoPesquisa().forEach(i -> i.setPesquisa(vo));
        }
        vo.getPesquisaSetorUsuario().forEach(i -> i.setPesquisa(vo));
        return vo;
    }

    /**
     * Works in two steps: recipient records are saved first, then one smart link is built per
     * record. Any of the listed exceptions from those steps propagates to the caller.
     */
    public void buildSmartLinkPesquisa(Pesquisa vo) throws
            ExceptionBuildBI,
            UnknownHostException,
            ExceptionValidacaoDados,
            ExceptionIO,
            ExceptionReflection,
            ExceptionInvalidData,
            ExceptionInvalidState {
        // The node id comes from the PESQUISA_EFETUADA constant, so every link built here points
        // at the same node, whatever vo contains.
        Nodo nodoPesquisa = serviceNodo.get(Long.valueOf(EnumConstNodos.PESQUISA_EFETUADA.getValue()));
        List<PesquisaEfetuada> pesquisas = cadastraPesquisaDestinatarios(vo);
        // No links are built when there are no recipients or the node lookup returns null. Records
        // already saved in the step above stay saved.
        if (!pesquisas.isEmpty() && nodoPesquisa != null) {
            for (PesquisaEfetuada p : pesquisas) {
                // Options are read from the shared data on every iteration. The survey status is
                // converted through EnumConstStatusObjeto before the call.
                OpcoesSistema opcoes = getSharedData().getOpcoesSistema();
                serviceSmartLink.buildSmartLink(
                        vo.getSmartComponent(), EnumConstStatusObjeto.get(vo.getStatus()), nodoPesquisa,
                        p.getPessoa(), vo.getModeloEnvioMensagens(), p.getIdentificador(),
                        vo.getDataEncerramento(), opcoes);
            }
        }
    }

    /**
     * Returns an empty list, and saves nothing, when vo has no smart component. Otherwise each
     * recipient gets a record stamped with the current time and vo's company. The list holds the
     * objects returned by saveOrUpdate rather than the ones built here, so their identifiers are
     * the ones the save produced.
     */
    public List<PesquisaEfetuada> cadastraPesquisaDestinatarios(Pesquisa vo) throws ExceptionBuildBI {
        List<PesquisaEfetuada> ret = new ArrayList<>();
        if (vo.getSmartComponent() != null) {
            List<Pessoa> destinatarios = serviceSmartLink.getDestinatariosSmartLink(vo.getSmartComponent());
            for (Pessoa pessoa : destinatarios) {
                PesquisaEfetuada p = new PesquisaEfetuada();
                p.setDataCadastro(new Date());
                p.setEmpresa(vo.getEmpresa());
                p.setPessoa(pessoa);
                ret.add(servicePesquisaEfetuada.saveOrUpdate(p));
            }
        }
        return ret;
    }

    /**
     * Loads the sectors for the ids and wraps each one in a new PesquisaSetorUsuario. Only the
     * sector is set; the survey is left empty and nothing is saved. For example, ids {3, 7} give
     * one DTO per sector that gets finds, so at most two.
     */
    public List<DTOPesquisaSetorUsuario> getPesquisaSetorUsuario(final Long[] ids) {
        List<SetorUsuario> setoresUsuario = serviceSetorUsuarioImpl.gets(ids);
        List<PesquisaSetorUsuario> pesquisaSetorUsuario = setoresUsuario.stream().map(i -> {
            PesquisaSetorUsuario item = new PesquisaSetorUsuario();
            item.setSetorUsuario(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(pesquisaSetorUsuario, DTOPesquisaSetorUsuario.class);
    }
}
