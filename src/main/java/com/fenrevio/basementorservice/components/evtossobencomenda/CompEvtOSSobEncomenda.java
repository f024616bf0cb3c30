/*
 * Records a simplified production posting for a collaborator by closing an open event, refusing
 * the posting, or building a new event through AuxEventoOSProdSobEnc, depending on open events and
 * two PCP options. salvarEventoSimples checks the company's open events first, then the
 * collaborator's own, and creates an event only when neither returned or threw. Every write goes
 * through saveAndValidateEvento.
 */
package com.fenrevio.basementorservice.components.evtossobencomenda;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.ComponentsBase;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.impl.classificacaoevtoslinprod.ServiceClassificacaoEvtOsPCPImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.configuracaopcpativo.ServiceConfiguracaoPCPAtivoImpl;
import com.fenrevio.basementorservice.service.impl.eventoosprodsobenc.ServiceEventoOsProdSobEncImpl;
import com.fenrevio.basementorservice.service.impl.horariotrabalho.ServiceHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodsobenc.ServiceSubdivisaoOSProdSobEncImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProdFaseProdEquipImpl;
import com.fenrevio.basementorservice.service.impl.tipoevento.ServiceTipoEventoImpl;
import com.fenrevio.basementorservice.service.impl.turnodetrabalho.ServiceTurnoDeTrabalhoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.impl.eventoosprodsobenc.ValidEventoOsProdSobEnc;
import com.fenrevio.touchvomodel.vo.eventoossobencomenda.DTOEventoOSSobEncomendaSimples;

import java.util.Date;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class CompEvtOSSobEncomenda extends ComponentsBase {

    private final ServiceRoteiroProdFaseProdEquipImpl serviceEquipamento;
    private final ServiceColaboradorImpl serviceColaborador;
    private final ServiceSubdivisaoOSProdSobEncImpl serviceSubOs;
    private final ServiceTipoEventoImpl serviceTipoEvento;
    private final ServiceHorarioTrabalhoImpl serviceHorarioTraballho;
    private final ValidEventoOsProdSobEnc validEvento;
    private final ServiceClassificacaoEvtOsPCPImpl serviceClassificacao;
    private final ServiceConfiguracaoPCPAtivoImpl serviceConfiguracaoPCP;
    private final ServiceEventoOsProdSobEncImpl serviceEvtOsSobEnc;
    private final ServiceTurnoDeTrabalhoImpl serviceTurnoTrabalho;
    private final HelperOpcoesPCP helperOpcoesPCP;

    /**
     * Returns either the closed event or a new one, never both in one call, so a collaborator
     * moving to another sub-order with auto-close on needs a second posting to open the new event.
     */
    public EventoOsProdSobEnc salvarEventoSimples(DTOEventoOSSobEncomendaSimples input, Empresa empresa, OpcoesPCP opcoes) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionRuntimeBase {

        // This lookup is given only the company and origin, not the collaborator. When the option
        // is on, an open event found here blocks every new posting, except a collaborator posting
        // again on the sub-order of their own open event to close it.
        EventoOsProdSobEnc evento = serviceEvtOsSobEnc.getEventoAberto(empresa, EnumConstOrigemEventoOSProd.SIMPLIFICADO);
        // Since the company-wide lookup can return this collaborator's own event, a collaborator
        // whose open event is on another sub-order is also refused here when the option is on,
        // before auto-close is ever checked.
        if (evento != null) {
            EventoOsProdSobEnc eventoColaborador = serviceEvtOsSobEnc.getEventoAberto(input.getNumeroRegistroColaborador(), empresa, EnumConstOrigemEventoOSProd.SIMPLIFICADO);
            boolean fechandoProprio = eventoColaborador != null
                    && ToolMethods.isEquals(eventoColaborador.getSubdivisaoOSProdSobEnc().getIdentificador(), input.getIdentificadorSubOs());
            // The option is read as a Short from the items helperOpcoesPCP builds from opcoes;
            // when it is not affirmative, open events never block the posting here.
            if (!fechandoProprio && ToolMethods.isAffirmative(
                    (Number) CompOpcoes.getOption(
                            helperOpcoesPCP.build(opcoes).getItens(),
                            EnumConstOpcoesPCPOP.NAO_PERMITIR_NOVO_APONTAMENTO_ANTERIOR_ABERTO, Short.class))) {
                throw new ExceptionInvalidData("E.ERP.0427.002", new Object[]{evento.getIdentificador(), evento.getSubdivisaoOSProdSobEnc(), evento.getEmpresa()});
            }
        }

        evento = serviceEvtOsSobEnc.getEventoAberto(input.getNumeroRegistroColaborador(), empresa, EnumConstOrigemEventoOSProd.SIMPLIFICADO);
        if (evento != null) {
            // Posting again on the same sub-order closes the open event with the posted date and
            // returns it without creating a new one.
            if (ToolMethods.isEquals(evento.getSubdivisaoOSProdSobEnc().getIdentificador(), input.getIdentificadorSubOs())) {
                evento.setDataFechamento(input.getDataEvento());
                saveAndValidateEvento(evento);
                return evento;
            } else if (!ToolMethods.isEquals(evento.getSubdivisaoOSProdSobEnc().getIdentificador(), input.getIdentificadorSubOs())) {
                // With FECHAR_AUTO_EVT_ANT affirmative the old event is closed with the server's
                // current time, not the posted date; otherwise E.ERP.0427.001 names the open
                // event's order code and sub-order number.
                if (ToolMethods.isAffirmative(
                        (Number) CompOpcoes.getOption(
                                helperOpcoesPCP.build(opcoes).getItens(),
                                EnumConstOpcoesPCPOP.FECHAR_AUTO_EVT_ANT, Short.class))) {
                    evento.setDataFechamento(new Date());
                    saveAndValidateEvento(evento);
                    return evento;
                } else {
                    throw new ExceptionInvalidData("E.ERP.0427.001", new Object[]{evento.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getCodigo(), evento.getSubdivisaoOSProdSobEnc().getNrOrdem()});
                }
            }
        }

        // Every non-null path above returns or throws, so this runs when the collaborator has no
        // open event.
        if (
                (evento == null)
                        ||
                        !isEquals(evento.getSubdivisaoOSProdSobEnc().getIdentificador(), input.getIdentificadorSubOs())) {

            AuxEventoOSProdSobEnc auxEOS = new AuxEventoOSProdSobEnc(
                    serviceEquipamento, serviceColaborador, serviceSubOs,
                    serviceTipoEvento, serviceHorarioTraballho,
                    serviceTurnoTrabalho, serviceConfiguracaoPCP,
                    serviceClassificacao);
            evento = auxEOS.getEvento(input, empresa, opcoes);
            evento = saveAndValidateEvento(evento);
        }
        return evento;
    }


    private EventoOsProdSobEnc saveAndValidateEvento(EventoOsProdSobEnc evento) throws ExceptionInvalidData {
        // The validator is one field shared by all calls, so it is cleared before each save.
        validEvento.clearContainer();
        TempSaveObj<EventoOsProdSobEnc> temp = serviceEvtOsSobEnc.saveOrUpdateValidate(evento, validEvento);
        // A non-ok status throws E.GEN.000028 with the validation errors as text; the saved result
        // is returned, which only the new-event path uses.
        if (!temp.getStatus().isOk()) {
            throw new ExceptionInvalidData("E.GEN.000028", new Object[]{temp.getValidErrors().toString()});
        }
        return temp.getResult();
    }

}
