/*
 * Builds an EventoOsProdSobEnc for a simplified posting from a DTOEventoOSSobEncomendaSimples
 * without saving it. getEvento looks up the collaborator, event type and sub-order by identifier
 * through the injected services and throws ExceptionObjNotFound when any is missing. It then fills
 * origin, dates, company, phase, an optional equipment link with its configuration, a
 * classification and a work shift. The instance keeps only the services given to its constructor;
 * CompEvtOSSobEncomenda creates one per posting and saves what it returns.
 */
package com.fenrevio.basementorservice.components.evtossobencomenda;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorEvtOsProdSobEnc;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.EvtOSSobEncomendaEquip;
import com.fenrevio.basementor.model.vo.FaseProdutivaEquip;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdSobEnc;
import com.fenrevio.basementor.model.vo.TipoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.classificacaoevtoslinprod.ServiceClassificacaoEvtOsPCPImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.configuracaopcpativo.ServiceConfiguracaoPCPAtivoImpl;
import com.fenrevio.basementorservice.service.impl.horariotrabalho.ServiceHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodsobenc.ServiceSubdivisaoOSProdSobEncImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProdFaseProdEquipImpl;
import com.fenrevio.basementorservice.service.impl.tipoevento.ServiceTipoEventoImpl;
import com.fenrevio.basementorservice.service.impl.turnodetrabalho.ServiceTurnoDeTrabalhoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.eventoossobencomenda.DTOEventoOSSobEncomendaSimples;

import java.util.Date;
import java.util.Optional;

public class AuxEventoOSProdSobEnc {


    final ServiceRoteiroProdFaseProdEquipImpl serviceEquipamento;
    final ServiceColaboradorImpl serviceColaborador;
    final ServiceSubdivisaoOSProdSobEncImpl serviceSubOs;
    final ServiceTipoEventoImpl serviceTipoEvento;
    final ServiceHorarioTrabalhoImpl serviceHorarioTraballho;
    final ServiceTurnoDeTrabalhoImpl serviceTurnoTrabalho;
    final ServiceConfiguracaoPCPAtivoImpl serviceConfiguracaoPCPAtivoImpl;
    final ServiceClassificacaoEvtOsPCPImpl serviceClassificacaoEvtOsPCPImpl;

    public AuxEventoOSProdSobEnc(ServiceRoteiroProdFaseProdEquipImpl serviceEquipamento, ServiceColaboradorImpl serviceColaborador,
                                 ServiceSubdivisaoOSProdSobEncImpl serviceSubOs, ServiceTipoEventoImpl serviceTipoEvento,
                                 ServiceHorarioTrabalhoImpl horarioTrabalho, ServiceTurnoDeTrabalhoImpl turnoDeTrabalho,
                                 ServiceConfiguracaoPCPAtivoImpl serviceConfiguracaoPCPAtivoImpl,
                                 ServiceClassificacaoEvtOsPCPImpl serviceClassificacaoEvtOsPCPImpl) {
        this.serviceEquipamento = serviceEquipamento;
        this.serviceColaborador = serviceColaborador;
        this.serviceSubOs = serviceSubOs;
        this.serviceTipoEvento = serviceTipoEvento;
        this.serviceHorarioTraballho = horarioTrabalho;
        this.serviceTurnoTrabalho = turnoDeTrabalho;
        this.serviceConfiguracaoPCPAtivoImpl = serviceConfiguracaoPCPAtivoImpl;
        this.serviceClassificacaoEvtOsPCPImpl = serviceClassificacaoEvtOsPCPImpl;
    }

    /**
     * The three lookups are checked in a fixed order, so a request missing several references
     * reports only the first of collaborator, event type and sub-order.
     */
    EventoOsProdSobEnc getEvento(DTOEventoOSSobEncomendaSimples input, Empresa empresa, OpcoesPCP opcoes) throws ExceptionObjNotFound, ExceptionInvalidData {

        // The collaborator must exist even though it is linked only under the isWithData check
        // below; a null result stops the build with E.ERP.0516.002 and the requested identifier.
        Colaborador colaborador = serviceColaborador.get(input.getIdentificadorColaborador());
        if (colaborador == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0516.002", new Object[]{input.getIdentificadorColaborador()}));
        }

        TipoEvento tipoEvento = serviceTipoEvento.get(input.getIdentificadorTipoEvento());
        if (tipoEvento == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0533.001", new Object[]{input.getIdentificadorTipoEvento()}));
        }

        SubdivisaoOSProdSobEnc subOS = serviceSubOs.get(input.getIdentificadorSubOs());
        if (subOS == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0430.002", new Object[]{input.getIdentificadorSubOs()}));
        }

        // The schedule is found from the company, the event date and that date's hour as a number;
        // it may be null, which the shift choice below handles.
        HorarioTrabalho hor = serviceHorarioTraballho.getHorarioTrabalho(empresa, input.getDataEvento(), ToolDate.getHorasEmNumero(input.getDataEvento()));
        EventoOsProdSobEnc evento = new EventoOsProdSobEnc();
        // Marks the event with the simplified origin; CompEvtOSSobEncomenda searches open events
        // by this same origin.
        evento.setOrigemEvento(EnumConstOrigemEventoOSProd.SIMPLIFICADO.getValue());
        evento.setDataAbertura(input.getDataEvento());
        // The registration date is the server's current time, kept apart from the posted date used
        // as opening date.
        evento.setDataCadastro(new Date());
        evento.setEmpresa(empresa);
        // The phase comes from the sub-order, not from the input, and is the one searched for
        // equipment below.
        evento.setFaseProdutiva(subOS.getFaseProdutiva());

        if (ToolMethods.isWithData(input.getIdentificadorColaborador())) {
            ColaboradorEvtOsProdSobEnc colab = new ColaboradorEvtOsProdSobEnc();
            colab.setColaborador(colaborador);
            evento.setColaboradoresEvtProd(ToolMethods.toList(colab));
        }

        // An equipment link is attempted only when an equipment identifier is given and the
        // sub-order's phase exists and has equipment; otherwise the event has no equipment and any
        // configuration identifier is ignored.
        if (ToolMethods.isWithData(input.getIdentificadorFaseProdEquip())
                && subOS.getFaseProdutiva() != null
                && ToolMethods.isWithData(subOS.getFaseProdutiva().getEquipamentos())) {
            
            // An entry matches when its cell equals the phase's cell and its equipment identifier
            // equals the requested one, and the first match in list order wins. For example,
            // asking for equipment 7 on a phase whose cell lists equipment 3 and 7 picks the entry
            // for 7, while asking for 9 finds nothing.
            Optional<FaseProdutivaEquip> opt = subOS.getFaseProdutiva().getEquipamentos()
                    .stream()
                    .filter(i ->
                            ToolMethods.isEquals(i.getCelProdutivaEquip().getCelulaProdutiva(), subOS.getFaseProdutiva().getCelulaProdutiva())
                                    &&
                                    ToolMethods.isEquals(i.getCelProdutivaEquip().getEquipamento().getIdentificador(), input.getIdentificadorFaseProdEquip())
                    )
                    .findFirst();

            // A requested equipment missing from the phase's cell is reported as E.ERP.0129.011
            // with the identifier and the cell's text, not silently dropped.
            if (opt.isEmpty()) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0129.011", new Object[]{input.getIdentificadorFaseProdEquip(), subOS.getFaseProdutiva().getCelulaProdutiva().toString()}));
            }

            FaseProdutivaEquip faseProdutivaEquip = opt.get();
            EvtOSSobEncomendaEquip evtEquip = new EvtOSSobEncomendaEquip();
            evtEquip.setFaseProdutivaEquip(faseProdutivaEquip);
            evento.setEquipamentos(ToolMethods.toList(evtEquip));
            
            if(ToolMethods.isWithData(input.getIdentificadorConfiguracaoEquipamento())){
                evtEquip.setConfiguracaoAtivo( serviceConfiguracaoPCPAtivoImpl.get(input.getIdentificadorConfiguracaoEquipamento()) );
            }
        }

        // A classification from the input takes precedence; the fallback to the service's first
        // classification at the end applies only when this left it null.
        if (ToolMethods.isWithData(input.getIdentificadorClassificacaoEvento())) {
            evento.setClassificacaoEvento(serviceClassificacaoEvtOsPCPImpl.get(input.getIdentificadorClassificacaoEvento()));
        }

        evento.setSubdivisaoOSProdSobEnc(subOS);
        evento.setTipoEvento(tipoEvento);
        // The shift comes from the schedule when one was found; when the schedule is null or has
        // no shift, the next check falls back to the first shift the service returns.
        if (hor != null) {
            evento.setTurnoDeTrabalho(hor.getTurnoDeTrabalho());
        }
        if(evento.getTurnoDeTrabalho() == null){
            evento.setTurnoDeTrabalho(serviceTurnoTrabalho.getFirst());
        }
        
        if(evento.getClassificacaoEvento() == null){
            evento.setClassificacaoEvento(serviceClassificacaoEvtOsPCPImpl.getFirst());
        }         

        return evento;
    }

}
