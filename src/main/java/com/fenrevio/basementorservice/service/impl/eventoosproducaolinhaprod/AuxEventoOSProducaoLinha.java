/*
 * Turns a simplified production-line event input into an EventoOsProducaoLinhaProd that is not
 * saved. getEvento first resolves the collaborator, event type, work-order subdivision and
 * productive phase through the injected services. It stops with ExceptionObjNotFound at the first
 * one not found, then looks up the company's work schedule at the opening time. From these it
 * builds the event. The collaborator, the equipment with its configuration, and the classification
 * are attached only when their identifiers carry data. The built event is handed back to the
 * caller without being stored.
 */
package com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.model.vo.ColabEvtOsProdLinhaProd;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdLinProdEquip;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.FaseProdutivaEquip;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.classificacaoevtoslinprod.ServiceClassificacaoEvtOsPCPImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.configuracaopcpativo.ServiceConfiguracaoPCPAtivoImpl;
import com.fenrevio.basementorservice.service.impl.horariotrabalho.ServiceHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceFaseProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProdFaseProdEquipImpl;
import com.fenrevio.basementorservice.service.impl.tipoevento.ServiceTipoEventoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.impl.eventoosproducaolinhaprod.ValidEventoOsProducaoLinhaProd;
import com.fenrevio.touchvomodel.vo.eventooslinhaprod.simplificado.DTOEventoOSLinhaProdSimples;

import java.util.Date;

public class AuxEventoOSProducaoLinha {

    /**
     * The class holds no state beyond these final references, all set once in the constructor.
     */
    final ServiceRoteiroProdFaseProdEquipImpl serviceEquipamento;
    final ServiceColaboradorImpl serviceColaborador;
    final ServiceSubdivisaoOSProdLinhaProdImpl serviceSubOs;
    final ServiceTipoEventoImpl serviceTipoEvento;
    final ServiceHorarioTrabalhoImpl serviceHorarioTraballho;
    final ServiceFaseProdutivaImpl serviceFaseProdutiva;
    final ValidEventoOsProducaoLinhaProd validEvento;
    final ServiceEventoOsProducaoLinhaProdImpl serviceEvtOsLinhaProd;
    final ServiceClassificacaoEvtOsPCPImpl serviceClassificacaoEvento;
    final ServiceConfiguracaoPCPAtivoImpl serviceConfiguracaoPCPAtivo;

    public AuxEventoOSProducaoLinha(ServiceRoteiroProdFaseProdEquipImpl serviceEquipamento, ServiceColaboradorImpl serviceColaborador, ServiceSubdivisaoOSProdLinhaProdImpl serviceSubOs, ServiceTipoEventoImpl serviceTipoEvento, ServiceHorarioTrabalhoImpl serviceHorarioTraballho, ServiceFaseProdutivaImpl serviceFaseProdutiva, ValidEventoOsProducaoLinhaProd validEvento, ServiceEventoOsProducaoLinhaProdImpl serviceEvtOsLinhaProd, ServiceClassificacaoEvtOsPCPImpl serviceClassificacaoEvento, ServiceConfiguracaoPCPAtivoImpl serviceConfiguracaoPCPAtivo) {
        this.serviceEquipamento = serviceEquipamento;
        this.serviceColaborador = serviceColaborador;
        this.serviceSubOs = serviceSubOs;
        this.serviceTipoEvento = serviceTipoEvento;
        this.serviceHorarioTraballho = serviceHorarioTraballho;
        this.serviceFaseProdutiva = serviceFaseProdutiva;
        this.validEvento = validEvento;
        this.serviceEvtOsLinhaProd = serviceEvtOsLinhaProd;
        this.serviceClassificacaoEvento = serviceClassificacaoEvento;
        this.serviceConfiguracaoPCPAtivo = serviceConfiguracaoPCPAtivo;
    }

    /**
     * Lookups run in a fixed order: collaborator by registration number, then event type, sub-OS
     * and phase. Each null result stops the build with its own error code and carries the
     * identifier that was not found.
     */
    public EventoOsProducaoLinhaProd getEvento(DTOEventoOSLinhaProdSimples input, Empresa empresa, OpcoesPCP opcoes) throws ExceptionInvalidData, ExceptionObjNotFound {
        Colaborador colaborador = serviceColaborador.pesquisarColaboradorPorNumeroRegistro(input.getNumeroRegistroColaborador());
        // The collaborator must resolve even when no collaborator identifier is given, because
        // this check runs before the optional attachment below.
        if (colaborador == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0516.002", new String[]{input.getNumeroRegistroColaborador()}));
        }
        TipoEvento tipoEvento = serviceTipoEvento.get(input.getIdentificadorTipoEvento());
        if (tipoEvento == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0533.001", input.getIdentificadorTipoEvento()));
        }
        SubdivisaoOSProdLinhaProd subOS = serviceSubOs.get(input.getIdentificadorSubOs());
        if (subOS == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0431.004", input.getIdentificadorSubOs()));
        }
        FaseProdutiva fase = serviceFaseProdutiva.get(input.getIdentificadorFaseProdutiva());
        if (fase == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0129.001", input.getIdentificadorFaseProdutiva()));
        }
        // The schedule is chosen from the opening date plus that date's time of day, which
        // ToolDate turns into a number. A null result is allowed and only leaves the shift unset
        // further down.
        HorarioTrabalho hor = serviceHorarioTraballho
                .getHorarioTrabalho(empresa, input.getDataAbertura(), ToolDate.getHorasEmNumero(input.getDataAbertura()));
        EventoOsProducaoLinhaProd evento = new EventoOsProducaoLinhaProd();
        // Origin is always SIMPLIFICADO for events built here. The closing date is copied as
        // given, even when null. The registration date is the current server time.
        evento.setOrigemEvento(EnumConstOrigemEventoOSProd.SIMPLIFICADO.getValue());
        evento.setDataAbertura(input.getDataAbertura());
        evento.setDataFechamento(input.getDataEncerramento());
        evento.setDataCadastro(new Date());
        evento.setEmpresa(empresa);
        evento.setFaseProdutiva(fase);
        // Attachment depends on identificadorColaborador having data. The collaborator placed in
        // the one-element list is still the one found by registration number above.
        if (ToolMethods.isWithData(input.getIdentificadorColaborador())) {
            ColabEvtOsProdLinhaProd colab = new ColabEvtOsProdLinhaProd();
            colab.setColaborador(colaborador);
            evento.setColaboradoresEvtProd(ToolMethods.toList(colab));
        }
        // Equipment is optional. When an identifier is given it must resolve, or
        // ExceptionObjNotFound is raised using the phase error code with the equipment identifier.
        if (ToolMethods.isWithData(input.getIdentificadorFaseProdEquip())) {
            FaseProdutivaEquip faseProdutivaEquip = serviceEquipamento.get(input.getIdentificadorFaseProdEquip());
            if (faseProdutivaEquip == null) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0129.001", input.getIdentificadorFaseProdEquip()));
            }
            EventoOsProdLinProdEquip evtEquip = new EventoOsProdLinProdEquip();
            evtEquip.setFaseProdutivaEquip(faseProdutivaEquip);
            evento.setEquipamentos(ToolMethods.toList(evtEquip));

            // The configuration is set on evtEquip after evtEquip is already in the event's list.
            // The list holds that same object, so the event sees the value. Without an equipment
            // identifier, any configuration identifier is ignored.
            if (ToolMethods.isWithData(input.getIdentificadorConfiguracaoEquipamento())) {
                evtEquip.setConfiguracaoAtivo(serviceConfiguracaoPCPAtivo.get(input.getIdentificadorConfiguracaoEquipamento()));
            }
        }
        // The classification gets whatever the service returns for the identifier.
        if (ToolMethods.isWithData(input.getIdentificadorClassificacaoEvento())) {
            evento.setClassificacaoEvento(serviceClassificacaoEvento.get(input.getIdentificadorClassificacaoEvento()));
        }
        evento.setSubdivisaoOSProd(subOS);
        evento.setTipoEvento(tipoEvento);
        // Without a matching schedule, the event carries no shift.
        if (hor != null) {
            evento.setTurnoDeTrabalho(hor.getTurnoDeTrabalho());
        }
        return evento;
    }

}
