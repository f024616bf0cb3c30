/*
 * Copies a fixed set of PCP option values into a web DTO and saves simple events through
 * CompEvtOSSobEncomenda. populateStaticOptionsWeb loads an OpcoesPCP by id, builds its option
 * items with HelperOpcoesPCP and reads ten entries as Short values. salvarEventoSimples collects
 * the company's OpcoesPCP and Empresa and passes them with the input DTO to the component, which
 * does the saving. The class keeps no state beyond its injected collaborators.
 */
package com.fenrevio.basementorservice.service.impl.eventoossobencomendasimples;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.components.evtossobencomenda.CompEvtOSSobEncomenda;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.opcoespcp.ServiceOpcoesPCPImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.touchvomodel.vo.eventoossobencomenda.DTOEventoOSSobEncomendaSimples;
import com.fenrevio.touchvomodel.web.WebDTOObject;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class ServiceEventoOSSobEncomendaSimplesImpl extends ServiceGenericImpl {

    private final ServiceOpcoesPCPImpl serviceOpcoesPCP;
    private final ServiceEmpresa serviceEmpresa;
    private final CompEvtOSSobEncomenda compEvtOSSobEncomenda;
    private final HelperOpcoesPCP helperOpcoesPCP;

    /**
     * When get returns null for the id, the DTO is left untouched, so the caller gets no static
     * options at all rather than null entries. Each key string is fixed here and paired with one
     * EnumConstOpcoesPCPOP constant.
     */
    public void populateStaticOptionsWeb(WebDTOObject webDTO, Long idOpcoesPCP) {
        OpcoesPCP opcoesPCP = serviceOpcoesPCP.get(idOpcoesPCP);
        if (isNotNull(opcoesPCP)) {
            // The helper wraps the record so its options can be read as a generic item list.
            // CompOpcoes.getOption then finds each constant in that list and returns its value as
            // a Short.
            List<ModelOpDinamicasInterface> itens = helperOpcoesPCP.build(opcoesPCP).getItens();
            webDTO.addStaticOption("apontarEquipamentos", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.APONTAR_EQUIPAMENTOS, Short.class));
            webDTO.addStaticOption("fecharautoEvtAnt", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.FECHAR_AUTO_EVT_ANT, Short.class));
            webDTO.addStaticOption("informarConfiguracaoAtivo", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.INFORMAR_CONFIGURACAO_ATIVO, Short.class));
            webDTO.addStaticOption("informarClassificacaoEvento", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.INFORMAR_CLASSIFICACAO_EVENTO, Short.class));
            webDTO.addStaticOption("validarColaborador", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.VALIDAR_COLABORADOR, Short.class));
            webDTO.addStaticOption("permitirApontamento", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_APONTAMENTO, Short.class));
            webDTO.addStaticOption("permitirAberturaOS", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_ABERTURA_OS, Short.class));
            webDTO.addStaticOption("permitirFechamentoOS", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_FECHAMENTO_OS, Short.class));
            webDTO.addStaticOption("permitirEditarDataHoraApontamento", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_EDITAR_DATA_HORA_APONTAMENTO, Short.class));
            webDTO.addStaticOption("pesquisaDinamicaEquipamentos", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PESQUISA_DINAMICA_EQUIPAMENTOS, Short.class));
        }
    }

    /**
     * The checked ExceptionObjNotFound and ExceptionInvalidData are listed because Spring rolls
     * back only on unchecked exceptions by default. With them listed, any of the three types
     * thrown by the lookups or the component undoes the save.
     */
    @Transactional(rollbackFor = {ExceptionObjNotFound.class, ExceptionInvalidData.class, ExceptionRuntimeBase.class})
    public EventoOsProdSobEnc salvarEventoSimples(DTOEventoOSSobEncomendaSimples input, CapsEmpresa cEmpresa) throws ExceptionObjNotFound, ExceptionInvalidData {
        // The same company id from the capsule keys both lookups: the options come from
        // getSharedData(), and the Empresa comes from its service through getOrThrow.
        OpcoesPCP opcoes = getSharedData().getOpcoesPCP(cEmpresa.get());
        Empresa empresa = serviceEmpresa.getOrThrow(cEmpresa.get());
        return compEvtOSSobEncomenda.salvarEventoSimples(input, empresa, opcoes);
    }

}
