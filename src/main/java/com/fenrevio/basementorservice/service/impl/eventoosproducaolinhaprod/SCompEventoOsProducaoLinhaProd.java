/*
 * Records simplified production-line events for service-order subdivisions and turns them into
 * production output. salvarEventoSimples closes a collaborator's open simplified event or opens a
 * new one, and then gerarProducao may attach a production communication or a pre-event once the
 * event is closed and a quantity is given. Both of these steps persist through salvarValidando.
 * The gerarEvento overloads build an unsaved event, pick its manufacturing lot and, unless told
 * not to, attach a production communication through gerarComunicado. The injected validator is
 * shared between calls and is locked while it is in use.
 */
package com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstGerarProducaoEvtSimples;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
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
import com.fenrevio.basementorservice.service.impl.horariotrabalho.ServiceHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.SCompLoteFabricacao;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceFaseProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProdFaseProdEquipImpl;
import com.fenrevio.basementorservice.service.impl.tipoevento.ServiceTipoEventoImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducao.ServiceTipoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.tiposdefeitos.ServiceTiposDefeitosImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.impl.eventoosproducaolinhaprod.ValidEventoOsProducaoLinhaProd;
import com.fenrevio.touchvomodel.vo.eventooslinhaprod.simplificado.DTOEventoOSLinhaProdSimples;

import java.util.Date;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Lombok generates a constructor taking every final field in declaration order, which Spring uses
 * for injection.
 */
@Component
@AllArgsConstructor
public class SCompEventoOsProducaoLinhaProd extends ComponentsBase {

    /**
     * The fields from here through serviceConfiguracaoPCPAtivo are passed, in this same order, to
     * AuxEventoOSProducaoLinha when a new simplified event is built.
     */
    private final ServiceRoteiroProdFaseProdEquipImpl serviceEquipamento;
    private final ServiceColaboradorImpl serviceColaborador;
    private final ServiceSubdivisaoOSProdLinhaProdImpl serviceSubOs;
    private final ServiceTipoEventoImpl serviceTipoEvento;
    private final ServiceHorarioTrabalhoImpl serviceHorarioTraballho;
    private final ServiceFaseProdutivaImpl serviceFaseProdutiva;
    /**
     * Also serves as the lock object in salvarValidando.
     */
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
    private final SCompLoteFabricacao sCompLoteFabricacao;

    /**
     * There are three cases. With no open event, a new one is built and saved. An open event on
     * the same sub OS is closed with the input's closing date and kept. An open event on another
     * sub OS is closed only when FECHAR_AUTO_EVT_ANT is affirmative; otherwise E.ERP.0428.001
     * reports its order code and sub OS number. In that last case a new event for the requested
     * sub OS is created as well. Production is then generated for whichever event results.
     */
    public EventoOsProducaoLinhaProd salvarEventoSimples(DTOEventoOSLinhaProdSimples input, Empresa empresa, OpcoesPCP opcoes) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionBase {
        // Only events of SIMPLIFICADO origin for this collaborator's registration number are
        // considered.
        EventoOsProducaoLinhaProd evento = serviceEvtOsLinhaProd.getEventoAberto(input.getNumeroRegistroColaborador(), empresa, EnumConstOrigemEventoOSProd.SIMPLIFICADO);
        if (evento != null) {
            if (ToolMethods.isEquals(evento.getSubdivisaoOSProd().getIdentificador(), input.getIdentificadorSubOs())) {
                evento.setDataFechamento(input.getDataEncerramento());
                // This path saves without the validator, unlike newly built events.
                evento = serviceEvtOsLinhaProd.saveOrUpdate(evento);
            } else {
                // the open event of another sub OS is only closed automatically when the option allows it
                if (ToolMethods.isEquals(evento.getSubdivisaoOSProd().getIdentificador(), input.getIdentificadorSubOs())
                        || !ToolMethods.isAffirmative(CompOpcoes.getOption(helperOpcoesPCP.build(opcoes).getItens(), EnumConstOpcoesPCPOP.FECHAR_AUTO_EVT_ANT, Short.class))) {
                    // The message arguments identify the still-open event: the order code of its
                    // service order and the sub OS sequence number.
                    throw new ExceptionInvalidData("E.ERP.0428.001", new Object[]{evento.getSubdivisaoOSProd().getOrdemServicoProdLinhaProd().getCodigo(), evento.getSubdivisaoOSProd().getNrOrdem()});
                }
                evento.setDataFechamento(input.getDataEncerramento());
                // After this save, evento still points at the other sub OS, so the check below
                // replaces it with a new event.
                evento = serviceEvtOsLinhaProd.saveOrUpdate(evento);
            }
        }
        // This is true when nothing was open or the closed event belonged to another sub OS. For
        // the same sub OS, the just-closed event goes straight to production.
        if (evento == null || !ToolMethods.isEquals(evento.getSubdivisaoOSProd().getIdentificador(), input.getIdentificadorSubOs())) {
            evento = new AuxEventoOSProducaoLinha(serviceEquipamento, serviceColaborador, serviceSubOs, serviceTipoEvento, serviceHorarioTraballho,
                    serviceFaseProdutiva, validEvento, serviceEvtOsLinhaProd, serviceClassificacaoEvento, serviceConfiguracaoPCPAtivo)
                    .getEvento(input, empresa, opcoes);
            evento = salvarValidando(evento);
        }

        evento = gerarProducao(input, evento, opcoes, empresa);

        return evento;
    }

    /**
     * Production is skipped, and the event is returned unsaved, while the event is still open,
     * when no quantity is given, or when the production-entry option has no value. Otherwise
     * missing production type, defect type and stock center are defaulted, and the option value
     * decides what is generated.
     */
    private EventoOsProducaoLinhaProd gerarProducao(DTOEventoOSLinhaProdSimples input, EventoOsProducaoLinhaProd evento, OpcoesPCP opcoes, Empresa empresa) throws ExceptionInvalidData, ExceptionBase {
        if (evento.getDataFechamento() == null) {
            return evento;
        }
        if (!TMethods.isWithData(input.getQuantidadeProducao())) {
            return evento;
        }
        // The single option both enables production entry and selects its mode, compared below
        // against GERAR_EVENTO_PRODUCAO and GERAR_PRE_EVENTO_PRODUCAO.
        Short opGerarProd = CompOpcoes.getOption(helperOpcoesPCP.build(opcoes).getItens(), EnumConstOpcoesPCPOP.PERMITIR_APONTAMENTO_PRODUCAO, Short.class);
        if (!TMethods.isWithData(opGerarProd)) {
            return evento;
        }

        TipoProducao tipoProducao = serviceTipoProducao.get(input.getIdentificadorTipoProducao());
        if (tipoProducao == null) {
            // When the input names no known production type, the first type of kind PRODUCAO is
            // used.
            tipoProducao = serviceTipoProducao.getFirstTipoProducao(EnumConstTipoProducao.PRODUCAO);
        }

        TiposDefeitos tipoDefeitos = serviceTipoDefeito.get(input.getIdentificadorTipoDefeito());
        // A defect type is defaulted only for refuse/surplus production types, and never when no
        // production type was found at all.
        if (tipoDefeitos == null && tipoProducao != null && EnumConstTipoProducao.get(tipoProducao.getTipo()).isRefugoSobra()) {
            tipoDefeitos = serviceTipoDefeito.getFirst();
        }

        CentroEstoque centroEstoque = serviceCentroEstoqueImpl.get(input.getIdentificadorCentroEstoque());
        if (centroEstoque == null) {
            // Falls back to the stock center that the production cell of the event's phase yields
            // for this company.
            centroEstoque = serviceCelulaProdutiva.getCentroEstoqueComProd(evento.getFaseProdutiva().getCelulaProdutiva(), empresa);
        }

        if (TMethods.isEqualsNumber(opGerarProd, EnumConstGerarProducaoEvtSimples.GERAR_EVENTO_PRODUCAO.getValue())) {
            // No lot is passed here and the flag is true, whereas gerarComunicado passes the
            // event's lot and false.
            TempOSLinhaResultado temp = compComunicadoProducao.gerarComunicadoProducaoLinhaProducao(evento.getSubdivisaoOSProd(), evento.getSubdivisaoOSProd().getGradeCor(),
                    input.getQuantidadeProducao(), evento.getFaseProdutiva(), tipoProducao, tipoDefeitos, centroEstoque, null, evento.getDataFechamento(), true, empresa);
            evento.setComunicadoProducao(temp.getComProducaoGerado());
            if (temp.getComProducaoGerado() != null) {
                // Links the communication back to the event so both sides of the relation are set
                // before the save below.
                temp.getComProducaoGerado().setEventoOsProducao(evento);
            }
        } else if (TMethods.isEqualsNumber(opGerarProd, EnumConstGerarProducaoEvtSimples.GERAR_PRE_EVENTO_PRODUCAO.getValue())) {
            // For an option value matching neither mode, nothing is generated, but the event is
            // still saved below.
            compPreEvento.getNovoPreEventoOSLinhaProd(evento, centroEstoque, tipoProducao, tipoDefeitos, input.getQuantidadeProducao());
        }
        return salvarValidando(evento);
    }

    /**
     * validEvento is a shared injected instance, so requests take turns on it; clearing it keeps
     * earlier messages out of this validation. A failed validation aborts the entry with
     * E.ERP.0428.002 and the validation errors.
     */
    private EventoOsProducaoLinhaProd salvarValidando(EventoOsProducaoLinhaProd evento) throws ExceptionInvalidData {
        synchronized (validEvento) {
            validEvento.clearContainer();
            TempSaveObj<EventoOsProducaoLinhaProd> temp = serviceEvtOsLinhaProd.saveOrUpdateValidate(evento, validEvento);
            if (!temp.getStatus().isOk()) {
                throw new ExceptionInvalidData("E.ERP.0428.002", new Object[]{temp.getValidErrors()});
            }
            return temp.getResult();
        }
    }

    /**
     * Chooses the lot before delegating. When the sub OS is flagged to take its lot from the
     * event, a new basic lot is created for the grid's product; otherwise the sub OS's own lot is
     * used.
     */
    public EventoOsProducaoLinhaProd gerarEvento(Empresa empresa, Date dataAbertura, Date dataFechamento, TipoEvento tipoEvento, Date dataCadastro, SubdivisaoOSProdLinhaProd subOs,
                                                 FaseProdutiva faseProdutiva, Double horaEvento, TurnoDeTrabalho turnoDeTrabalho, Boolean naoGerarComunicadoProducao,
                                                 TipoProducao tipoProducao, TiposDefeitos tipoDefeitos, CentroEstoque centroEstoque, Double quantidade) throws ExceptionBase {
        LoteFabricacao lote;
        if (TMethods.isAffirmative(subOs.getInfLoteFabricaoEvt())) {
            lote = sCompLoteFabricacao.criarLoteProdutoBasico(subOs.getGradeCor().getProdutoGrade().getProduto());
        } else {
            lote = subOs.getLoteFabricacao();
        }

        // This rejects both a sub OS without a lot and a null result from lot creation, with
        // E.ERP.0428.003.
        if (TMethods.isNull(lote)) {
            throw new ExceptionInvalidData("E.ERP.0428.003", new Object[]{});
        }

        return gerarEvento(empresa, dataAbertura, dataFechamento, tipoEvento, dataCadastro, subOs, faseProdutiva, horaEvento, turnoDeTrabalho, naoGerarComunicadoProducao, tipoProducao, tipoDefeitos, centroEstoque, quantidade, lote);
    }

    /**
     * Only builds the event in memory and never saves it, so the caller must persist the result.
     */
    public EventoOsProducaoLinhaProd gerarEvento(Empresa empresa, Date dataAbertura, Date dataFechamento, TipoEvento tipoEvento, Date dataCadastro, SubdivisaoOSProdLinhaProd subOs,
                                                 FaseProdutiva faseProdutiva, Double horaEvento, TurnoDeTrabalho turnoDeTrabalho, Boolean naoGerarComunicadoProducao,
                                                 TipoProducao tipoProducao, TiposDefeitos tipoDefeitos, CentroEstoque centroEstoque, Double quantidade, LoteFabricacao lote) throws ExceptionBase {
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
        // The flag is unboxed here, so a null value throws a NullPointerException; it must be true
        // or false.
        if (!naoGerarComunicadoProducao) {
            gerarComunicado(ev, subOs, tipoProducao, tipoDefeitos, centroEstoque, quantidade, lote);
        }

        return ev;
    }

    /**
     * Creates the production communication for the event's sub OS grid color, phase, closing date
     * and company, using the given lot.
     */
    private void gerarComunicado(EventoOsProducaoLinhaProd ev, SubdivisaoOSProdLinhaProd subOs, TipoProducao tipoProducao,
                                 TiposDefeitos tipoDefeitos, CentroEstoque centroEstoque, Double quantidade, LoteFabricacao lote) throws ExceptionBase {
        // Unlike gerarProducao, the first defect type is used whenever none is given, whatever the
        // production type.
        if (tipoDefeitos == null) {
            tipoDefeitos = serviceTipoDefeito.getFirst();
        }
        TempOSLinhaResultado temp = compComunicadoProducao.gerarComunicadoProducaoLinhaProducao(subOs, subOs.getGradeCor(), quantidade, ev.getFaseProdutiva(), tipoProducao,
                tipoDefeitos, centroEstoque, lote, ev.getDataFechamento(), false, ev.getEmpresa());
        // The communication may be null, in which case the event is left without one and no
        // back-link is set.
        ev.setComunicadoProducao(temp.getComProducaoGerado());
        if (temp.getComProducaoGerado() != null) {
            temp.getComProducaoGerado().setEventoOsProducao(ev);
        }
    }

}
