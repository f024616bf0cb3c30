package com.fenrevio.basementorservice.components.evtoslinhaproducao;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstGerarProducaoEvtSimples;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoEvento;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementor.model.vo.TiposDefeitos;
import com.fenrevio.basementor.model.vo.TurnoDeTrabalho;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.ComponentsBase;
import com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod.AuxEventoOSProducaoLinha;
import com.fenrevio.basementorservice.components.comunicadoproducao.CompComunicadoProducao;
import com.fenrevio.basementorservice.components.comunicadoproducao.model.TempOSLinhaResultado;
import com.fenrevio.basementorservice.components.preeventooslinhaproducao.CompPreEventoOsLinhaProducao;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoevtoslinprod.ServiceClassificacaoEvtOsPCPImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.configuracaopcpativo.ServiceConfiguracaoPCPAtivoImpl;
import com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod.ServiceEventoOsProducaoLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.horariotrabalho.ServiceHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceFaseProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProdFaseProdEquipImpl;
import com.fenrevio.basementorservice.service.impl.tipoevento.ServiceTipoEventoImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducao.ServiceTipoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.tiposdefeitos.ServiceTiposDefeitosImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.basementorvalidator.entities.impl.eventoosproducaolinhaprod.ValidEventoOsProducaoLinhaProd;
import com.fenrevio.touchvomodel.vo.eventooslinhaprod.simplificado.DTOEventoOSLinhaProdSimples;

import java.util.Date;

import lombok.Generated;

import org.springframework.stereotype.Component;

@Component
public class CompEvtOSLinhaProducao
extends ComponentsBase {
    private final ServiceRoteiroProdFaseProdEquipImpl serviceEquipamento;
    private final ServiceColaboradorImpl serviceColaborador;
    private final ServiceSubdivisaoOSProdLinhaProdImpl serviceSubOs;
    private final ServiceTipoEventoImpl serviceTipoEvento;
    private final ServiceHorarioTrabalhoImpl serviceHorarioTraballho;
    private final ServiceFaseProdutivaImpl serviceFaseProdutiva;
    private final ValidEventoOsProducaoLinhaProd validEvento;
    private final ServiceEventoOsProducaoLinhaProdImpl serviceEvtOsLinhaProd;
    private final ServiceClassificacaoEvtOsPCPImpl serviceClassificacaoEvento;
    private final ServiceConfiguracaoPCPAtivoImpl serviceConfiguracaoPCPAtivo;
    private final CompPreEventoOsLinhaProducao compPreEvento;
    private final ServiceTiposDefeitosImpl serviceTipoDefeito;
    private final ServiceTipoProducaoImpl serviceTipoProducao;
    private final ServiceCelulaProdutivaImpl serviceCelulaProdutiva;
    private final ServiceCentroEstoqueImpl serviceCentroEstoqueImpl;
    private final CompComunicadoProducao compComunicadoProducao;
    private final HelperOpcoesPCP helperOpcoesPCP;

    public EventoOsProducaoLinhaProd salvarEventoSimples(DTOEventoOSLinhaProdSimples input, Empresa empresa, OpcoesPCP opcoes) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionBase {
        EventoOsProducaoLinhaProd evento = this.serviceEvtOsLinhaProd.getEventoAberto(input.getNumeroRegistroColaborador(), empresa, EnumConstOrigemEventoOSProd.SIMPLIFICADO);
        if (evento != null) {
            if (ToolMethods.isEquals(evento.getSubdivisaoOSProd().getIdentificador(), input.getIdentificadorSubOs())) {
                evento.setDataFechamento(input.getDataEncerramento());
                evento = this.serviceEvtOsLinhaProd.saveOrUpdate(evento);
            } else if (!ToolMethods.isEquals(evento.getSubdivisaoOSProd().getIdentificador(), input.getIdentificadorSubOs()) && ToolMethods.isAffirmative((Number)CompOpcoes.getOption(this.helperOpcoesPCP.build(opcoes).getItens(), (EnumOpDinamicasInterface)(Object)EnumConstOpcoesPCPOP.FECHAR_AUTO_EVT_ANT, Short.class))) {
                evento.setDataFechamento(input.getDataEncerramento());
                evento = this.serviceEvtOsLinhaProd.saveOrUpdate(evento);
            } else {
                throw new ExceptionInvalidData("E.ERP.0428.001", new Object[]{evento.getSubdivisaoOSProd().getOrdemServicoProdLinhaProd().getCodigo(), evento.getSubdivisaoOSProd().getNrOrdem()});
            }
        }
        if (evento == null || !ToolMethods.isEquals(evento.getSubdivisaoOSProd().getIdentificador(), input.getIdentificadorSubOs())) {
            evento = new AuxEventoOSProducaoLinha(this.serviceEquipamento, this.serviceColaborador, this.serviceSubOs, this.serviceTipoEvento, this.serviceHorarioTraballho, this.serviceFaseProdutiva, this.validEvento, this.serviceEvtOsLinhaProd, this.serviceClassificacaoEvento, this.serviceConfiguracaoPCPAtivo).getEvento(input, empresa, opcoes);
            TempSaveObj<EventoOsProducaoLinhaProd> temp = this.serviceEvtOsLinhaProd.saveOrUpdateValidate(evento, (ValidGeneric)this.validEvento);
            if (!temp.getStatus().isOk()) {
                throw new ExceptionInvalidData("E.ERP.0428.002", new Object[]{temp.getValidErrors()});
            }
            evento = temp.getResult();
        }
        evento = this.gerarProducao(input, evento, opcoes, empresa);
        return evento;
    }

    private EventoOsProducaoLinhaProd gerarProducao(DTOEventoOSLinhaProdSimples input, EventoOsProducaoLinhaProd evento, OpcoesPCP opcoes, Empresa empresa) throws ExceptionInvalidData, ExceptionBase {
        if (evento.getDataFechamento() == null) {
            return evento;
        }
        if (!TMethods.isWithData(input.getQuantidadeProducao())) {
            return evento;
        }
        Short opGerarProd = CompOpcoes.getOption(this.helperOpcoesPCP.build(opcoes).getItens(), (EnumOpDinamicasInterface)(Object)EnumConstOpcoesPCPOP.PERMITIR_APONTAMENTO_PRODUCAO, Short.class);
        if (!TMethods.isWithData(opGerarProd)) {
            return evento;
        }
        TipoProducao tipoProducao = this.serviceTipoProducao.get(input.getIdentificadorTipoProducao());
        if (tipoProducao == null) {
            tipoProducao = this.serviceTipoProducao.getFirstTipoProducao(EnumConstTipoProducao.PRODUCAO);
        }
        TiposDefeitos tipoDefeitos = this.serviceTipoDefeito.get(input.getIdentificadorTipoDefeito());
        if (tipoDefeitos == null && tipoProducao != null && EnumConstTipoProducao.get(tipoProducao.getTipo()).isRefugoSobra()) {
            tipoDefeitos = this.serviceTipoDefeito.getFirst();
        }
        CentroEstoque centroEstoque = this.serviceCentroEstoqueImpl.get(input.getIdentificadorCentroEstoque());
        if (centroEstoque == null) {
            centroEstoque = this.serviceCelulaProdutiva.getCentroEstoqueComProd(evento.getFaseProdutiva().getCelulaProdutiva(), empresa);
        }
        if (TMethods.isEqualsNumber(opGerarProd, EnumConstGerarProducaoEvtSimples.GERAR_EVENTO_PRODUCAO.getValue())) {
            TempOSLinhaResultado temp = this.compComunicadoProducao.gerarComunicadoProducaoLinhaProducao(evento.getSubdivisaoOSProd(), evento.getSubdivisaoOSProd().getGradeCor(), input.getQuantidadeProducao(), evento.getFaseProdutiva(), tipoProducao, tipoDefeitos, centroEstoque, null, evento.getDataFechamento(), true, empresa);
            evento.setComunicadoProducao(temp.getComProducaoGerado());
            if (temp.getComProducaoGerado() != null) {
                temp.getComProducaoGerado().setEventoOsProducao(evento);
            }
        } else if (TMethods.isEqualsNumber(opGerarProd, EnumConstGerarProducaoEvtSimples.GERAR_PRE_EVENTO_PRODUCAO.getValue())) {
            this.compPreEvento.getNovoPreEventoOSLinhaProd(evento, centroEstoque, tipoProducao, tipoDefeitos, input.getQuantidadeProducao());
        }
        this.validEvento.clearContainer();
        TempSaveObj<EventoOsProducaoLinhaProd> temp = this.serviceEvtOsLinhaProd.saveOrUpdateValidate(evento, (ValidGeneric)this.validEvento);
        if (!temp.getStatus().isOk()) {
            throw new ExceptionInvalidData("E.ERP.0428.002", new Object[]{temp.getValidErrors()});
        }
        evento = temp.getResult();
        return evento;
    }

    public EventoOsProducaoLinhaProd gerarEvento(Empresa empresa, Date dataAbertura, Date dataFechamento, TipoEvento tipoEvento, Date dataCadastro, SubdivisaoOSProdLinhaProd subOs, FaseProdutiva faseProdutiva, Double horaEvento, TurnoDeTrabalho turnoDeTrabalho, Boolean naoGerarComunicadoProducao, TipoProducao tipoProducao, TiposDefeitos tipoDefeitos, CentroEstoque centroEstoque, Double quantidade) throws ExceptionBase {
        EventoOsProducaoLinhaProd ev = new EventoOsProducaoLinhaProd();
        ev.setEmpresa(empresa);
        ev.setDataAbertura(dataAbertura);
        ev.setDataFechamento(dataFechamento);
        ev.setTipoEvento(tipoEvento);
        ev.setDataCadastro(dataCadastro);
        ev.setSubdivisaoOSProd(subOs);
        ev.setFaseProdutiva(faseProdutiva);
        ev.setHoraEvento(horaEvento);
        ev.setTurnoDeTrabalho(turnoDeTrabalho);
        if (!naoGerarComunicadoProducao.booleanValue()) {
            this.gerarComunicado(ev, subOs, tipoProducao, tipoDefeitos, centroEstoque, quantidade);
        }
        return ev;
    }

    private void gerarComunicado(EventoOsProducaoLinhaProd ev, SubdivisaoOSProdLinhaProd subOs, TipoProducao tipoProducao, TiposDefeitos tipoDefeitos, CentroEstoque centroEstoque, Double quantidade) throws ExceptionBase {
        if (tipoDefeitos == null) {
            tipoDefeitos = this.serviceTipoDefeito.getFirst();
        }
        TempOSLinhaResultado temp = this.compComunicadoProducao.gerarComunicadoProducaoLinhaProducao(subOs, subOs.getGradeCor(), quantidade, ev.getFaseProdutiva(), tipoProducao, tipoDefeitos, centroEstoque, subOs.getLoteFabricacao(), ev.getDataFechamento(), false, ev.getEmpresa());
        ev.setComunicadoProducao(temp.getComProducaoGerado());
        if (temp.getComProducaoGerado() != null) {
            temp.getComProducaoGerado().setEventoOsProducao(ev);
        }
    }

    @Generated
    public CompEvtOSLinhaProducao(ServiceRoteiroProdFaseProdEquipImpl serviceEquipamento, ServiceColaboradorImpl serviceColaborador, ServiceSubdivisaoOSProdLinhaProdImpl serviceSubOs, ServiceTipoEventoImpl serviceTipoEvento, ServiceHorarioTrabalhoImpl serviceHorarioTraballho, ServiceFaseProdutivaImpl serviceFaseProdutiva, ValidEventoOsProducaoLinhaProd validEvento, ServiceEventoOsProducaoLinhaProdImpl serviceEvtOsLinhaProd, ServiceClassificacaoEvtOsPCPImpl serviceClassificacaoEvento, ServiceConfiguracaoPCPAtivoImpl serviceConfiguracaoPCPAtivo, CompPreEventoOsLinhaProducao compPreEvento, ServiceTiposDefeitosImpl serviceTipoDefeito, ServiceTipoProducaoImpl serviceTipoProducao, ServiceCelulaProdutivaImpl serviceCelulaProdutiva, ServiceCentroEstoqueImpl serviceCentroEstoqueImpl, CompComunicadoProducao compComunicadoProducao, HelperOpcoesPCP helperOpcoesPCP) {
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
        this.compPreEvento = compPreEvento;
        this.serviceTipoDefeito = serviceTipoDefeito;
        this.serviceTipoProducao = serviceTipoProducao;
        this.serviceCelulaProdutiva = serviceCelulaProdutiva;
        this.serviceCentroEstoqueImpl = serviceCentroEstoqueImpl;
        this.compComunicadoProducao = compComunicadoProducao;
        this.helperOpcoesPCP = helperOpcoesPCP;
    }
}
