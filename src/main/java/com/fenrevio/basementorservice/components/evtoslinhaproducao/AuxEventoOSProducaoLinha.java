package com.fenrevio.basementorservice.components.evtoslinhaproducao;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementorservice.service.impl.classificacaoevtoslinprod.ServiceClassificacaoEvtOsPCPImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.configuracaopcpativo.ServiceConfiguracaoPCPAtivoImpl;
import com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod.ServiceEventoOsProducaoLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.horariotrabalho.ServiceHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceFaseProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProdFaseProdEquipImpl;
import com.fenrevio.basementorservice.service.impl.tipoevento.ServiceTipoEventoImpl;
import com.fenrevio.basementorvalidator.entities.impl.eventoosproducaolinhaprod.ValidEventoOsProducaoLinhaProd;
import com.fenrevio.touchvomodel.vo.eventooslinhaprod.simplificado.DTOEventoOSLinhaProdSimples;

public class AuxEventoOSProducaoLinha {

    public AuxEventoOSProducaoLinha(ServiceRoteiroProdFaseProdEquipImpl serviceRoteiroProdFaseProdEquipImpl, ServiceColaboradorImpl serviceColaboradorImpl, ServiceSubdivisaoOSProdLinhaProdImpl serviceSubdivisaoOSProdLinhaProdImpl, ServiceTipoEventoImpl serviceTipoEventoImpl, ServiceHorarioTrabalhoImpl serviceHorarioTrabalhoImpl, ServiceFaseProdutivaImpl serviceFaseProdutivaImpl, ValidEventoOsProducaoLinhaProd validEventoOsProducaoLinhaProd, ServiceEventoOsProducaoLinhaProdImpl serviceEventoOsProducaoLinhaProdImpl, ServiceClassificacaoEvtOsPCPImpl serviceClassificacaoEvtOsPCPImpl, ServiceConfiguracaoPCPAtivoImpl serviceConfiguracaoPCPAtivoImpl) {
        // DRAFT-BODY
    }

    public EventoOsProducaoLinhaProd getEvento(DTOEventoOSLinhaProdSimples dTOEventoOSLinhaProdSimples, Empresa empresa, OpcoesPCP opcoesPCP) {
        // DRAFT-BODY
        return null;
    }
}
