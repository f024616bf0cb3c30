/*
 * Builds eSocial pre-event records (EsocPreEvento) from domain entities, and turns pre-events and
 * related tax-value entities into web DTOs for display. Each public getEvento overload first calls
 * the private base builder, which sets the dates, the environment, automatic generation, the
 * group's head company, the user and the rectification flag. The overload then sets the entity
 * description, identifier, class name and the event type fetched through
 * ServiceTipoEventoEsocialImpl, and setOrigem finally links the source entity by its runtime type.
 * For rectifications, several overloads search the entity's earlier pre-events for the
 * still-current one of the same type and environment and copy its receipt number. The buildTo*
 * methods only read their inputs and fill DTOs with labels from MessagesBaseMentor, and
 * getExistePreEvento finds the current production pre-event of an entity within a company's group.
 */
package com.fenrevio.basementorservice.helpers.impl.esocpreevento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstRegistroESocial;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoValorInssESocial;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoValorIrrfESocial;
import com.fenrevio.basementor.constants.enums.esocial.centraleventos.EnumConstTipoBuscaInss;
import com.fenrevio.basementor.constants.enums.rh.EnumIndicativoApuracao;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ESocS1020;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocBasesAquiProdRural;
import com.fenrevio.basementor.model.vo.EsocBasesRemun5011;
import com.fenrevio.basementor.model.vo.EsocCadastroEstabelcimento;
import com.fenrevio.basementor.model.vo.EsocCadastroLotacaoTributaria;
import com.fenrevio.basementor.model.vo.EsocCadastroReintegracao2298;
import com.fenrevio.basementor.model.vo.EsocComunicadoAcidTrab;
import com.fenrevio.basementor.model.vo.EsocCondicoesAmbientaisTrabalho;
import com.fenrevio.basementor.model.vo.EsocEstabelecimentos5011;
import com.fenrevio.basementor.model.vo.EsocExameToxicologico;
import com.fenrevio.basementor.model.vo.EsocFechamentoEventosPeriodicos;
import com.fenrevio.basementor.model.vo.EsocFechamentoFolha;
import com.fenrevio.basementor.model.vo.EsocInfoTributosDecorrentesProcessoTrab;
import com.fenrevio.basementor.model.vo.EsocItemS1010;
import com.fenrevio.basementor.model.vo.EsocItemValoresInss;
import com.fenrevio.basementor.model.vo.EsocItemValoresIrrf;
import com.fenrevio.basementor.model.vo.EsocLotacaoTributaria5011;
import com.fenrevio.basementor.model.vo.EsocMonitoramentoSaude;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocProcessoTrabalhista;
import com.fenrevio.basementor.model.vo.EsocReaberturaEventos;
import com.fenrevio.basementor.model.vo.EsocS1010;
import com.fenrevio.basementor.model.vo.EsocValores5011;
import com.fenrevio.basementor.model.vo.EsocValoresContSociaisDevidas;
import com.fenrevio.basementor.model.vo.EsocValoresInssColaborador;
import com.fenrevio.basementor.model.vo.EsocValoresIrrfColaborador;
import com.fenrevio.basementor.model.vo.EsocValoresOutrasEntidades;
import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.PagamentoFolhaCompColaborador;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.TabelaProcessosEsoc;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TransferenciaColaborador;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoesocial.ServiceTipoEventoEsocialImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.esocpreevento.web.DTOEsocPreEventoEnviado;
import com.fenrevio.touchvomodel.vo.esocpreevento.web.DTOEsocPreEventoNaoEnviado;
import com.fenrevio.touchvomodel.vo.esocvalores5011.DTOTotalizadorInss;
import com.fenrevio.touchvomodel.vo.esocvaloresinsscolaborador.DTOValoresInss;
import com.fenrevio.touchvomodel.vo.esocvaloresirrfcolaborador.DTOValoresIrrf;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring registers this helper as a component and passes both services through the constructor, so
 * the helper keeps no per-call state; each method depends only on its arguments and those two
 * services.
 */
@Component
public class HelperEsocPreEvento {

    /**
     * Resolves the persisted event-type record from a numeric id; every getEvento overload uses it
     * to set the pre-event's tipoEventoEsocial, so an id with no record reaches the pre-event as
     * whatever this service returns.
     */
    ServiceTipoEventoEsocialImpl serviceTipoEventoEsocial;
    /**
     * Used only by the base builder to find the group's head company, which becomes the owning
     * company of every pre-event built here.
     */
    ServiceGrupoEmpresaImpl serviceGrupoEmpresa;

    /**
     * The second parameter is named helperEmpresa but is the group-company service; it is stored
     * in serviceGrupoEmpresa and used as such.
     */
    public HelperEsocPreEvento(ServiceTipoEventoEsocialImpl serviceTipoEventoEsocial, ServiceGrupoEmpresaImpl helperEmpresa) {
        this.serviceTipoEventoEsocial = serviceTipoEventoEsocial;
        this.serviceGrupoEmpresa = helperEmpresa;
    }

    /**
     * Labor-process overload: the event type is fixed to the labor-process type and no receipt
     * lookup is done, so numeroReciboRetificado stays unset even when eventoRetificacao is
     * affirmative.
     */
    public EsocPreEvento getEvento(EsocProcessoTrabalhista processo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("processo"));
        // String.valueOf turns a null identifier into the text "null";
        // buildToDTOEsocPreEventoNaoEnviado later skips exactly that text, ignoring case, when it
        // assembles the origin column.
        evento.setIdentificacaoEntidade(String.valueOf(processo.getIdentificador()));
        // The canonical name of the runtime class is stored, so a subclass instance records the
        // subclass name rather than the declared parameter type.
        evento.setClasseEntidade(processo.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.PROCESSO_TRABALHISTA.getValue())));
        // Linking the source entity comes last so that all descriptive fields are already filled
        // if setOrigem throws for a type it does not map.
        this.setOrigem(evento, processo);
        return evento;
    }

    /**
     * Collaborator-transfer overload: the caller supplies both the event type and the registry
     * used for the receipt lookup, so this one method serves more than one kind of transfer event.
     */
    public EsocPreEvento getEvento(TransferenciaColaborador vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao, EnumConstTipoEventoESocial tipoEventoESocial, EnumConstRegistroESocial registroEsocial) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("TransferenciaColaborador"));
        evento.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        evento.setClasseEntidade(vo.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(tipoEventoESocial.getValue())));
        // The lookup reads vo.getPreEventosEsocial(), so the entity's earlier pre-events must
        // already be loaded. If none matches, the receipt field gets the localized "Erro" text
        // instead of a receipt number, and this method does not treat that as a failure.
        if (TMethods.isAffirmative(evento.getEventoRetificacao())) {
            evento.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), registroEsocial, prodEvento.getValue()));
        }
        this.setOrigem(evento, vo);
        return evento;
    }

    /**
     * Toxicological-exam overload: fixed event type and no rectification lookup; the result
     * otherwise keeps the base builder's defaults.
     */
    public EsocPreEvento getEvento(EsocExameToxicologico vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("Exame Toxicologico"));
        evento.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        evento.setClasseEntidade(vo.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.EXAME_TOXICOLOGICO.getValue())));
        this.setOrigem(evento, vo);
        return evento;
    }

    /**
     * Event-exclusion overload: fixed exclusion event type and no receipt lookup; the excluded
     * events themselves are not inspected here.
     */
    public EsocPreEvento getEvento(ExclusaoEventosEsocial vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("Exclusao Eventos"));
        evento.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        evento.setClasseEntidade(vo.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.EXCLUSAO_EVENTOS.getValue())));
        this.setOrigem(evento, vo);
        return evento;
    }

    /**
     * Establishment-table overload: fixed table event type with no tipoEvento and no rectification
     * lookup, so the inclusion/alteration kind is left for the caller to set.
     */
    public EsocPreEvento getEvento(EsocCadastroEstabelcimento vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("cadastroEstabelecimento"));
        evento.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        evento.setClasseEntidade(vo.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.TABELA_ESTABELECIMENTOS_OBRAS_UNIDADES.getValue())));
        this.setOrigem(evento, vo);
        return evento;
    }

    /**
     * Periodic-events closing overload: same shape as the other simple overloads, with only the
     * message key and the event-type constant differing.
     */
    public EsocPreEvento getEvento(EsocFechamentoEventosPeriodicos vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("Fechamento Eventos Periodicos"));
        evento.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        evento.setClasseEntidade(vo.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.FECHAMENTO_EVENTOS_PERIODICOS.getValue())));
        this.setOrigem(evento, vo);
        return evento;
    }

    /**
     * Reintegration overload: fixed type and no receipt lookup; buildToDTOEsocPreEventoNaoEnviado
     * later reaches the collaborator through the reintegration's rescisao.
     */
    public EsocPreEvento getEvento(EsocCadastroReintegracao2298 vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("reintegracao"));
        evento.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        evento.setClasseEntidade(vo.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.REINTEGRACAO.getValue())));
        this.setOrigem(evento, vo);
        return evento;
    }

    /**
     * Overload for taxes arising from a labor process: fixed event type, no rectification lookup.
     */
    public EsocPreEvento getEvento(EsocInfoTributosDecorrentesProcessoTrab vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("Informacoes Tributos Decorrentes Processo Trabalhista"));
        evento.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        evento.setClasseEntidade(vo.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.INFO_TRIBUTOS_DECORRENTES_PROCESSO_TRAB.getValue())));
        this.setOrigem(evento, vo);
        return evento;
    }

    /**
     * Base builder shared by every overload. It stamps the registration time, an open validity
     * period starting at that time, the environment value from prodEvento, sending enabled,
     * automatic generation, the user and the rectification flag. It does not set tipoEvento,
     * description, identification, event type or origin; the overloads fill those afterwards.
     */
    private EsocPreEvento getEvento(EnumConstEventoProducao prodEvento, Usuario usuario, Empresa empresa, Short eventoRetificacao) {
        // The pre-event is owned by the head company of the given company's group, not by the
        // company passed in; getExistePreEvento relies on this by comparing groups rather than
        // companies.
        Empresa empresaMatriz = serviceGrupoEmpresa.getEmpresaMatriz(empresa);
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        // Validity starts at the registration moment and, with dataFimVal null, has no end;
        // overloads that need another start date overwrite both afterwards.
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setEventoProdRestritaProducao(prodEvento.getValue());
        // Sending is enabled by storing the NAO value in desativarEnvio.
        pre.setDesativarEnvio(EnumConstantsMentorSimNao.NAO.getValue());
        pre.setEmpresa(empresaMatriz);
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setEventoRetificacao(eventoRetificacao);
        return pre;
    }

    /**
     * Accident-communication overload: the description is the literal "Cat", not a message key,
     * the kind is always inclusion, and a rectification takes its receipt from pre-events matching
     * REGISTRO_2250.
     */
    public EsocPreEvento getEvento(EsocComunicadoAcidTrab vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade("Cat");
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.COMUNICACAO_ACIDENTE_TRABALHO.getValue())));
        pre.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
        if (TMethods.isAffirmative(pre.getEventoRetificacao())) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), EnumConstRegistroESocial.REGISTRO_2250, prodEvento.getValue()));
        }
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Environmental-conditions overload: marked as inclusion, with no rectification lookup, so a
     * rectifying call still yields no receipt number.
     */
    public EsocPreEvento getEvento(EsocCondicoesAmbientaisTrabalho vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("condicoesAmbientaisTrabalho"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.CONDICOES_AMBIENTAIS_TRABALHO.getValue())));
        pre.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Process-table overload: after the base builder, both the validity start and the registration
     * date are replaced with the process's start date. For example, a process starting on the
     * first of a month gets that date in both fields instead of the current time.
     */
    public EsocPreEvento getEvento(TabelaProcessosEsoc vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("tabelaProcessosAdministrativosJudiciais"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.TABELA_PROCESSOS_ADM_JUDICIAIS.getValue())));
        pre.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
        pre.setDataInicioVal(vo.getDataInicio());
        pre.setDataCadastro(vo.getDataInicio());
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Reopening overload: marked as inclusion, with no rectification lookup.
     */
    public EsocPreEvento getEvento(EsocReaberturaEventos vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("reaberturaEventosNaoPeriodicos"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.REABERTURA_EVENTOS_PERIODICOS.getValue())));
        pre.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
        // Sets registration and validity start again to a new current instant and clears the end
        // date, giving the same open-ended shape the base builder produces.
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setDataInicioVal(pre.getDataCadastro());
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Health-monitoring overload: marked as inclusion; a rectification looks up its receipt among
     * pre-events matching REGISTRO_2220.
     */
    public EsocPreEvento getEvento(EsocMonitoramentoSaude vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("EsocMonitoramentoSaude"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.MONITORAMENTO_SAUDE_TRABALHADOR.getValue())));
        pre.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());

        // The check runs after tipoEvento is set but does not depend on it; only the flag and the
        // registry constant affect the lookup.
        if (TMethods.isAffirmative(pre.getEventoRetificacao())) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), EnumConstRegistroESocial.REGISTRO_2220, prodEvento.getValue()));
        }
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * EsocS1010 overload: uses the "esocS1200" message key and the remuneration event type, looks
     * up rectification receipts under REGISTRO_1200, and setOrigem stores the entity through
     * setEsocS1200.
     */
    public EsocPreEvento getEvento(EsocS1010 vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("esocS1200"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.REMUNERACAO_TRABALHADOR_VINC_REGIME_GERAL_PREV_SOCIAL.getValue())));
        if (TMethods.isAffirmative(pre.getEventoRetificacao())) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), EnumConstRegistroESocial.REGISTRO_1200, prodEvento.getValue()));
        }
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * ESocS1020 overload: uses the "esocS1210" message key and the income-payment event type,
     * looks up receipts under REGISTRO_1210, and is stored through setEsocS1210.
     */
    public EsocPreEvento getEvento(ESocS1020 vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("esocS1210"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.PAGAMENTO_RENDIMENTOS_TRABALHO.getValue())));
        if (TMethods.isAffirmative(pre.getEventoRetificacao())) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), EnumConstRegistroESocial.REGISTRO_1210, prodEvento.getValue()));
        }
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Payroll-closing overload: uses the complementary-information event type and looks up
     * rectification receipts under REGISTRO_1280.
     */
    public EsocPreEvento getEvento(EsocFechamentoFolha vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("esocS1280"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.INFORMACOES_COMP_EVENTOS_PERIODICOS.getValue())));
        if (TMethods.isAffirmative(pre.getEventoRetificacao())) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), EnumConstRegistroESocial.REGISTRO_1280, prodEvento.getValue()));
        }
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Tax-allocation overload: no rectification lookup and no tipoEvento;
     * buildToDTOEsocPreEventoNaoEnviado later names the row after the allocation's own person or
     * its company.
     */
    public EsocPreEvento getEvento(EsocCadastroLotacaoTributaria lotacao, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento evento = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        evento.setDescricaoEntidade(MessagesBaseMentor.getMsg("lotacaoTributaria"));
        evento.setIdentificacaoEntidade(String.valueOf(lotacao.getIdentificador()));
        evento.setClasseEntidade(lotacao.getClass().getCanonicalName());
        evento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.TABELA_LOTACOES_TRIBUTARIAS.getValue())));
        this.setOrigem(evento, lotacao);
        return evento;
    }

    /**
     * Termination overload for workers without a bond: the receipt lookup passes the event-type id
     * itself through the Long overload instead of a registry constant, so matching is on that
     * event type's identifier.
     */
    public EsocPreEvento getEvento(TerminoTrabalhadorSemVinculo vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("terminoTsv"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.TRABALHADOR_SEM_VINCULO_TERMINO.getValue())));
        if (TMethods.isAffirmative(pre.getEventoRetificacao())) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), Long.valueOf(EnumConstTipoEventoESocial.TRABALHADOR_SEM_VINCULO_TERMINO.getValue()), prodEvento.getValue()));
        }
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Termination overload: the final event type depends only on recisaoComplementarAc. When it is
     * null the type is dismissal; otherwise it is remuneration. The type set first is always
     * replaced by one of these two branches.
     */
    public EsocPreEvento getEvento(Recisao vo, Usuario usuario, PagamentoFolhaCompColaborador folhaComplementar, MovimentoFolha movFolhaRecisao, Empresa empresa, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("Desligamento"));
        pre.setIdentificacaoEntidade(String.valueOf(vo.getIdentificador()));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.INFORMACOES_COMP_EVENTOS_PERIODICOS.getValue())));
        if (TMethods.isNull(vo.getRecisaoComplementarAc())) {
            pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.DESLIGAMENTO.getValue())));
        } else {
            pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(EnumConstTipoEventoESocial.REMUNERACAO_TRABALHADOR_VINC_REGIME_GERAL_PREV_SOCIAL.getValue())));
        }

        if (TMethods.isAffirmative(pre.getEventoRetificacao())) {
            // The lookup uses the identifier of the type chosen just above, so it must run after
            // the branch. A complementary termination therefore looks for the last remuneration
            // pre-event, and a plain one looks for the last dismissal pre-event.
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), pre.getTipoEventoEsocial().getIdentificador(), prodEvento.getValue()));
        }
        // The supplementary payroll and the termination payroll movement are stored exactly as
        // passed, with no checks, alongside the termination itself.
        pre.setFolhaComplementar(folhaComplementar);
        pre.setMovimentoFolhaRecisao(movFolhaRecisao);
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Collaborator overload: the caller picks the event type, the collaborator's salary is copied
     * onto the pre-event, and rectification receipts are looked up under REGISTRO_2200 regardless
     * of the chosen type.
     */
    public EsocPreEvento getEvento(Colaborador vo, Usuario usuario, Empresa empresa, EnumConstTipoEventoESocial tipoEvento, EnumConstEventoProducao prodEvento, Short eventoRetificacao) throws ExceptionEsocial {
        EsocPreEvento pre = this.getEvento(prodEvento, usuario, empresa, eventoRetificacao);
        pre.setDescricaoEntidade(MessagesBaseMentor.getMsg("colaborador"));
        // When the collaborator has no identifier, the literal "1" is stored instead of the text
        // "null" that String.valueOf would give.
        pre.setIdentificacaoEntidade((vo.getIdentificador() != null) ? String.valueOf(vo.getIdentificador()) : "1");
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(serviceTipoEventoEsocial.get(Long.valueOf(tipoEvento.getValue())));
        pre.setSalarioColaborador(vo.getValorSalario());
        if (TMethods.isAffirmative(pre.getEventoRetificacao())) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getPreEventosEsocial(), EnumConstRegistroESocial.REGISTRO_2200, prodEvento.getValue()));
        }
        this.setOrigem(pre, vo);
        return pre;
    }

    /**
     * Links the pre-event to its source by testing the runtime type against each mapped class in
     * turn and calling the matching setter, so exactly one link is set per call. A type outside
     * the list, including a null vo (which fails every instanceof), throws ExceptionEsocial
     * carrying vo; the pre-event has already been partly filled by then.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EsocComunicadoAcidTrab) {
            preEvento.setCat((EsocComunicadoAcidTrab) vo);
        } else if (vo instanceof EsocProcessoTrabalhista) {
            preEvento.setProcessoTrabalhista((EsocProcessoTrabalhista) vo);
        } else if (vo instanceof EsocExameToxicologico) {
            preEvento.setExameToxicologico((EsocExameToxicologico) vo);
        } else if (vo instanceof ExclusaoEventosEsocial) {
            preEvento.setExclusaoEventos((ExclusaoEventosEsocial) vo);
        } else if (vo instanceof EsocCondicoesAmbientaisTrabalho) {
            preEvento.setCondicoes((EsocCondicoesAmbientaisTrabalho) vo);
        } else if (vo instanceof TabelaProcessosEsoc) {
            preEvento.setTabelaProcesso((TabelaProcessosEsoc) vo);
        } else if (vo instanceof EsocFechamentoEventosPeriodicos) {
            preEvento.setFechamentoEventos((EsocFechamentoEventosPeriodicos) vo);
        } else if (vo instanceof EsocMonitoramentoSaude) {
            preEvento.setMonitoramento((EsocMonitoramentoSaude) vo);
        } else if (vo instanceof EsocReaberturaEventos) {
            preEvento.setReaberturaEventos((EsocReaberturaEventos) vo);
        } else if (vo instanceof EsocInfoTributosDecorrentesProcessoTrab) {
            preEvento.setInfoTributosDecorrentesProcessoTrab((EsocInfoTributosDecorrentesProcessoTrab) vo);
        } else if (vo instanceof EsocS1010) {
            preEvento.setEsocS1200((EsocS1010) vo);
        } else if (vo instanceof ESocS1020) {
            preEvento.setEsocS1210((ESocS1020) vo);
        } else if (vo instanceof EsocFechamentoFolha) {
            preEvento.setEsocFechamentoFolha((EsocFechamentoFolha) vo);
        } else if (vo instanceof EsocCadastroEstabelcimento) {
            preEvento.setEstabelecimento((EsocCadastroEstabelcimento) vo);
        } else if (vo instanceof TipoCalculoEvento) {
            preEvento.setTipoCalculo((TipoCalculoEvento) vo);
        } else if (vo instanceof Colaborador) {
            preEvento.setColaborador((Colaborador) vo);
        } else if (vo instanceof Recisao) {
            preEvento.setRecisao((Recisao) vo);
        } else if (vo instanceof TerminoTrabalhadorSemVinculo) {
            preEvento.setTerminoTsv((TerminoTrabalhadorSemVinculo) vo);
        } else if (vo instanceof EsocCadastroLotacaoTributaria) {
            preEvento.setLotacaoTrbutaria((EsocCadastroLotacaoTributaria) vo);
        } else if (vo instanceof TransferenciaColaborador) {
            preEvento.setTransferenciaColaborador((TransferenciaColaborador) vo);
        } else if (vo instanceof EsocCadastroReintegracao2298) {
            preEvento.setEsocCadastroReintegracao((EsocCadastroReintegracao2298) vo);
        } else {
            // The exception carries the unmapped entity so the caller can report which object
            // could not be linked.
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * Registry-based lookup: a null registry returns the "Erro" message. Otherwise the registry
     * value is converted through its text to a Long, for example 2200 to "2200" to 2200L, and
     * compared against event-type identifiers by the Long overload.
     */
    private String getReciboRetificacao(List<EsocPreEvento> eventos, EnumConstRegistroESocial registro, Short prodEvento) {
        if (TMethods.isNull(registro)) {
            return MessagesBaseMentor.getMsg("Erro");
        }
        return getReciboRetificacao(eventos, Long.valueOf(String.valueOf(registro.getValue())), prodEvento);
    }

    /**
     * Returns the receipt of the first pre-event that matches the event-type identifier and the
     * environment and has no eventoPosterior linked. Example: two matching production pre-events
     * where the older has eventoPosterior set and the newer has none gives the newer one's
     * receipt. A null type or list, or no match, yields the "Erro" message, and the caller stores
     * that text as the receipt.
     */
    private String getReciboRetificacao(List<EsocPreEvento> eventos, Long tipoEvento, Short prodEvento) {
        if (TMethods.isNull(tipoEvento) || TMethods.isNull(eventos)) {
            return MessagesBaseMentor.getMsg("Erro");
        }
        for (EsocPreEvento e : eventos) {
            // Each listed pre-event must have an event type, because its identifier is read before
            // the other tests; the environment check keeps production and restricted-production
            // receipts apart.
            if (TMethods.isEquals(e.getTipoEventoEsocial().getIdentificador(), tipoEvento)
                    && TMethods.isEquals(e.getEventoProdRestritaProducao(), prodEvento)
                    && TMethods.isNull(e.getEventoPosterior())) {
                // The matched pre-event must carry an esocEvento, since its receipt number is read
                // directly from it.
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return MessagesBaseMentor.getMsg("Erro");
    }

    /**
     * Builds "not sent" rows for collaborators that have no pre-event yet. All labels are fixed,
     * the validity start is the admission date and the status is "0 - " plus a message. Example:
     * identifier 15, registration number 123 and name Ana give origin "15/" plus the admission
     * message and description "123 - Ana". When isWithData rejects the list, the result is empty.
     */
    public List<DTOEsocPreEventoNaoEnviado> buildToDTOColaboradorSemEventos(List<Colaborador> colaboradores, Usuario usuario) {
        List<DTOEsocPreEventoNaoEnviado> ret = new LinkedList<>();
        if (ToolMethods.isWithData(colaboradores)) {
            for (Colaborador c : colaboradores) {
                DTOEsocPreEventoNaoEnviado dto = new DTOEsocPreEventoNaoEnviado();
                // Every row shows the requesting user's name, so usuario and its basic user's
                // person must be present whenever the list has data.
                dto.setUsuario(usuario.getUsuarioBasico().getPessoa().getNome());
                dto.setRegistro(MessagesBaseMentor.getMsg("cadastramentoInicialVincAdmIngTrabalhador"));
                dto.setTipoEvento(MessagesBaseMentor.getMsg("inclusao"));
                dto.setGeracao(MessagesBaseMentor.getMsg("automatica"));
                dto.setDataInicioVal(c.getDataAdmissao());
                dto.setDataFimVal(null);
                dto.setOrigem(c.getIdentificador() + "/" + MessagesBaseMentor.getMsg("admissao"));
                dto.setDescricaoEntidade(c.getNumeroRegistro() + " - " + c.getPessoa().getNome());
                dto.setStatus("0 - " + MessagesBaseMentor.getMsg("naoCriadoEvento"));
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Same row shape as the collaborator version, but for terminations without events. The
     * validity start is the leave date, and the description comes from the termination's
     * collaborator, which must be present.
     */
    public List<DTOEsocPreEventoNaoEnviado> buildToDTORecisoesSemEventos(List<Recisao> recisoes, Usuario usuario) {
        List<DTOEsocPreEventoNaoEnviado> ret = new LinkedList<>();
        if (ToolMethods.isWithData(recisoes)) {
            for (Recisao r : recisoes) {
                DTOEsocPreEventoNaoEnviado dto = new DTOEsocPreEventoNaoEnviado();
                dto.setUsuario(usuario.getUsuarioBasico().getPessoa().getNome());
                dto.setRegistro(MessagesBaseMentor.getMsg("desligamento"));
                dto.setTipoEvento(MessagesBaseMentor.getMsg("inclusao"));
                dto.setGeracao(MessagesBaseMentor.getMsg("automatica"));
                dto.setDataInicioVal(r.getDataAfastamento());
                dto.setDataFimVal(null);
                dto.setOrigem(r.getIdentificador() + "/" + MessagesBaseMentor.getMsg("desligamento"));
                dto.setDescricaoEntidade(r.getColaborador().getNumeroRegistro() + " - " + r.getColaborador().getPessoa().getNome());
                dto.setStatus("0 - " + MessagesBaseMentor.getMsg("naoCriadoEvento"));
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Maps stored pre-events to display rows. Each column is chosen independently: register code,
     * kind, generation mode, origin, entity description and send status. Rows keep the input
     * order, and an empty input gives an empty list.
     */
    public List<DTOEsocPreEventoNaoEnviado> buildToDTOEsocPreEventoNaoEnviado(List<EsocPreEvento> eventos) {
        List<DTOEsocPreEventoNaoEnviado> ret = new LinkedList<>();

        if (ToolMethods.isWithData(eventos)) {
            for (EsocPreEvento evt : eventos) {
                DTOEsocPreEventoNaoEnviado dto = new DTOEsocPreEventoNaoEnviado();

                // The pre-event's own identifier is kept so the row can be traced back to its
                // record.
                dto.setIdentificador(evt.getIdentificador());

                dto.setDataInicioVal(evt.getDataInicioVal());
                dto.setDataFimVal(evt.getDataFimVal());

                // The user column stays unset when the pre-event has no user; otherwise the basic
                // user's person must be present.
                if (!TMethods.isNull(evt.getUsuario())) {
                    dto.setUsuario(evt.getUsuario().getUsuarioBasico().getPessoa().getNome());
                }

                // The register column shows the event type's code, or an "event without origin"
                // message when no type is linked.
                if (!TMethods.isNull(evt.getTipoEventoEsocial())) {
                    dto.setRegistro(evt.getTipoEventoEsocial().getCodigo());
                } else {
                    dto.setRegistro(MessagesBaseMentor.getMsg("eventoSemOrigem"));
                }

                // tipoEvento is compared as a Short against the inclusion, alteration and
                // exclusion values; any other value, including null, shows "indefinido".
                if (TMethods.isEquals(evt.getTipoEvento(), Short.valueOf(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value))) {
                    dto.setTipoEvento(MessagesBaseMentor.getMsg("inclusao"));
                } else if (TMethods.isEquals(evt.getTipoEvento(), Short.valueOf(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value))) {
                    dto.setTipoEvento(MessagesBaseMentor.getMsg("alteracao"));
                } else if (TMethods.isEquals(evt.getTipoEvento(), Short.valueOf(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value))) {
                    dto.setTipoEvento(MessagesBaseMentor.getMsg("exclusao"));
                } else {
                    dto.setTipoEvento(MessagesBaseMentor.getMsg("indefinido"));
                }

                // Generation mode maps automatic and manual to their labels and anything else to
                // "indefinido"; every pre-event from the base builder is automatic.
                if (TMethods.isEquals(evt.getFormaGeracao(), Short.valueOf(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value))) {
                    dto.setGeracao(MessagesBaseMentor.getMsg("automatica"));
                } else if (TMethods.isEquals(evt.getFormaGeracao(), Short.valueOf(EnumEsocialFormaGerEvento.TIPO_EVENTO_MANUAL.value))) {
                    dto.setGeracao(MessagesBaseMentor.getMsg("manual"));
                } else {
                    dto.setGeracao(MessagesBaseMentor.getMsg("indefinido"));
                }

                // Without schedule info, origin is "identification/description". Example:
                // identification "42" and description "processo" give "42/processo". An empty
                // identification, or the text "null" in any case, is dropped along with the slash,
                // giving just "processo".
                if (TMethods.isNull(evt.getInfoHorario())) {
                    StringBuilder sb = new StringBuilder();
                    if (ToolMethods.isStrWithData(evt.getIdentificacaoEntidade()) && !ToolMethods.isEqualsIgnoreCase(evt.getIdentificacaoEntidade(), "null")) {
                        sb.append(evt.getIdentificacaoEntidade());
                        sb.append("/");
                    }
                    if (ToolMethods.isStrWithData(evt.getDescricaoEntidade())) {
                        sb.append(evt.getDescricaoEntidade());
                    }
                    dto.setOrigem(sb.toString());
                } else if (!TMethods.isNull(evt.getInfoHorario().getEsocCadastroHorario())) {
                    dto.setOrigem(evt.getInfoHorario().getEsocCadastroHorario().getHorario().getIdentificador() + "/" + MessagesBaseMentor.getMsg("horarioTrabalho"));
                } else if (!TMethods.isNull(evt.getInfoHorario().getEsocAux())) {
                    dto.setOrigem(evt.getInfoHorario().getEsocAux().getHorario().getIdentificador() + "/" + MessagesBaseMentor.getMsg("horarioTrabalho"));
                } else {
                    dto.setOrigem(MessagesBaseMentor.getMsg("horarioTrabalho"));
                }

                // The description column uses the first non-null link in this fixed order. For
                // example, a pre-event linked to both a company RH record and a collaborator shows
                // the company name, because that branch comes first. Reordering the branches
                // changes which name is shown for pre-events with several links.
                if (!TMethods.isNull(evt.getEmpresaRH())) {
                    dto.setDescricaoEntidade(evt.getEmpresaRH().getEmpresa().getPessoa().getNome());
                } else if (!TMethods.isNull(evt.getLotacaoTrbutaria())) {
                    // A tax allocation is named after its own person when it has one, and
                    // otherwise after its company's person.
                    if (!TMethods.isNull(evt.getLotacaoTrbutaria().getPessoa())) {
                        dto.setDescricaoEntidade(evt.getLotacaoTrbutaria().getPessoa().getNome());
                    } else {
                        dto.setDescricaoEntidade(evt.getLotacaoTrbutaria().getEmpresa().getPessoa().getNome());
                    }
                } else if (!TMethods.isNull(evt.getEsocS1200())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getEsocS1200().getColaborador()));
                } else if (!TMethods.isNull(evt.getEsocPagamentoContigencia())) {
                    dto.setDescricaoEntidade(MessagesBaseMentor.getMsg("solicitacaoPagamentoContingencia"));
                } else if (!TMethods.isNull(evt.getEsocS1210())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getEsocS1210().getColaborador()));
                } else if (!TMethods.isNull(evt.getEsocCadastroReintegracao())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getEsocCadastroReintegracao().getRescisao().getColaborador()));
                } else if (!TMethods.isNull(evt.getReaberturaEventos())) {
                    dto.setDescricaoEntidade(MessagesBaseMentor.getMsg("reaberturaEventosNaoPeriodicos"));
                } else if (!TMethods.isNull(evt.getEsocFechamentoFolha())) {
                    dto.setDescricaoEntidade(MessagesBaseMentor.getMsg("informacoesComplementares"));
                } else if (!TMethods.isNull(evt.getExclusaoEventos())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getExclusaoEventos().getColaborador()));
                } else if (!TMethods.isNull(evt.getFechamentoEventos())) {
                    dto.setDescricaoEntidade(MessagesBaseMentor.getMsg("fechamentoEventosNaoPeriodicos"));
                } else if (!TMethods.isNull(evt.getTransferenciaColaborador())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getTransferenciaColaborador().getColaborador()));
                } else if (!TMethods.isNull(evt.getFeriasColaborador())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getFeriasColaborador().getPeriodoAqFeriasColab().getColaborador()));
                } else if (!TMethods.isNull(evt.getConvocacao())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getConvocacao().getColaborador()));
                } else if (!TMethods.isNull(evt.getEstabelecimento())) {
                    dto.setDescricaoEntidade(evt.getEmpresa().getPessoa().getNome());
                } else if (!TMethods.isNull(evt.getFuncao())) {
                    dto.setDescricaoEntidade(evt.getFuncao().getDescricao());
                } else if (!TMethods.isNull(evt.getTipoCalculo())) {
                    dto.setDescricaoEntidade(evt.getTipoCalculo().getEvento().getDescricao());
                } else if (!TMethods.isNull(evt.getLancamentoAtestado())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getLancamentoAtestado().getColaborador()));
                } else if (!TMethods.isNull(evt.getInfoHorario())) {
                    String horario = "";
                    if (!TMethods.isNull(evt.getInfoHorario().getDiaSemana())) {
                        horario += String.valueOf(evt.getInfoHorario().getDiaSemana()) + " - ";
                    }
                    horario += ToolDate.dateToStr(evt.getInfoHorario().getHorarioInicial(), "HH:mm") + " às " + ToolDate.dateToStr(evt.getInfoHorario().getHorarioFinal(), "HH:mm");
                    dto.setDescricaoEntidade(horario);
                } else if (!TMethods.isNull(evt.getColaborador())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getColaborador()));
                } else if (!TMethods.isNull(evt.getTerminoTsv())) {
                    dto.setDescricaoEntidade(evt.getTerminoTsv().getColaborador().getPessoa().getNome());
                } else if (!TMethods.isNull(evt.getAdmissaoPreLiminar())) {
                    dto.setDescricaoEntidade(evt.getAdmissaoPreLiminar().getNome());
                } else if (!TMethods.isNull(evt.getAfastamentoColaborador())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getAfastamentoColaborador().getColaborador()));
                } else if (!TMethods.isNull(evt.getRecisao())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getRecisao().getColaborador()));
                } else if (!TMethods.isNull(evt.getEmissaoAviso())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getEmissaoAviso().getColaborador()));
                } else if (!TMethods.isNull(evt.getTabelaProcesso())) {
                    dto.setDescricaoEntidade(MessagesBaseMentor.getMsg("tabelaProcessos"));
                } else if (!TMethods.isNull(evt.getSuspensaoFerias())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getSuspensaoFerias().getFerias().getPeriodoAqFeriasColab().getColaborador()));
                } else if (!TMethods.isNull(evt.getCondicoes())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getCondicoes().getColaborador()));
                } else if (!TMethods.isNull(evt.getMonitoramento())) {
                    dto.setDescricaoEntidade(getDescricaoColaborador(evt.getMonitoramento().getColaborador()));
                } else {
                    dto.setDescricaoEntidade(evt.getIdentificacaoEntidade());
                }

                // Status: success and success-with-warnings get their own labels. Any other status
                // number is used as a message key, for example status 3 looks up getMsg("3"). A
                // pre-event never sent shows "eventoNaoEnviado".
                if (!TMethods.isNull(evt.getEsocEvento())) {
                    if (TMethods.isEquals(evt.getEsocEvento().getStatus(), Long.valueOf(EnumConstESocialStatus.STATUS_SUCESSO.getValue()))) {
                        dto.setStatus(MessagesBaseMentor.getMsg("enviadoSucesso"));
                    } else if (TMethods.isEquals(evt.getEsocEvento().getStatus(), Long.valueOf(EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue()))) {
                        dto.setStatus(MessagesBaseMentor.getMsg("enviadoSucessoComAdvertencias"));
                    } else {
                        dto.setStatus(MessagesBaseMentor.getMsg(String.valueOf(evt.getEsocEvento().getStatus())));
                    }
                } else {
                    dto.setStatus(MessagesBaseMentor.getMsg("eventoNaoEnviado"));
                }
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Turns aggregated rows into counts with percentages. Column 0 is the count, column 1 the
     * event-type id, and columns 2 and 3 are joined with "-" as the event label. A first pass sums
     * the counts so the second pass can compute each share; for example, counts 30 and 10 give a
     * total of 40, then 75.0 and 25.0.
     */
    public List<DTOEsocPreEventoEnviado> buildToDTOEventosEnviados(List<Object[]> eventosEnviados) {
        List<DTOEsocPreEventoEnviado> ret = new LinkedList<>();
        Long count = 0L;
        for (Object[] values : eventosEnviados) {
            // Values are parsed from their text form, so each column must print as an integer;
            // text such as "3.0" fails when parsed as a Long or Integer.
            count = count + Long.valueOf(String.valueOf(values[0]));
        }
        for (Object[] values : eventosEnviados) {
            DTOEsocPreEventoEnviado dto = new DTOEsocPreEventoEnviado();
            dto.setTipoEventoIdentificador(Long.valueOf(String.valueOf(values[1])));
            dto.setEvento(values[2] + "-" + values[3]);
            dto.setQuantidade(Integer.valueOf(String.valueOf(values[0])));
            // Both operands are cast to double, so the share keeps its fraction instead of being
            // cut by integer division.
            dto.setPercentual((double) dto.getQuantidade() / (double) count * 100);
            ret.add(dto);
        }
        return ret;
    }

    /**
     * INSS comparison rows. With COM_DIFERENCA, a row is kept only when the eSocial total differs
     * from the discounted total and the payroll value also differs from the eSocial total; any
     * other tipo keeps every row. Example: eSocial 100, discounted 95 and payroll 100 are dropped;
     * payroll 98 is kept. The payroll value is computed for every row, even those dropped.
     */
    public List<DTOValoresInss> buildToDTOValoresInss(List<EsocValoresInssColaborador> valoresInss, EnumConstTipoBuscaInss tipo) {
        List<DTOValoresInss> ret = new LinkedList<>();
        if (ToolMethods.isWithData(valoresInss)) {
            for (EsocValoresInssColaborador vlr : valoresInss) {
                Double valorInssFolha = getValorInssFolha(vlr);
                if (ToolMethods.isEquals(tipo, EnumConstTipoBuscaInss.COM_DIFERENCA)) {
                    if (!ToolMethods.isEquals(vlr.getTotalInssEsocial(), vlr.getTotalDescontado())) {
                        if (!ToolMethods.isEquals(valorInssFolha, vlr.getTotalInssEsocial())) {
                            ret.add(getDTOValoresInss(vlr, valorInssFolha));
                        }
                    }
                } else {
                    ret.add(getDTOValoresInss(vlr, valorInssFolha));
                }
            }
        }
        return ret;
    }

    /**
     * Chooses whose INSS this is from the event type. A dismissal with a termination uses the
     * termination's collaborator, and a remuneration with an EsocS1200 link uses that link's
     * collaborator. Otherwise the pre-event's own collaborator id is kept with an
     * "entidadeNaoMapeada" label. The event label is the type code plus "-" plus the send status.
     */
    private DTOValoresInss getDTOValoresInss(EsocValoresInssColaborador vlr, Double valorInssFolha) {
        DTOValoresInss dto = new DTOValoresInss();
        if (ToolMethods.isEquals(vlr.getEsocEvento().getPreEvento().getTipoEventoEsocial().getIdentificador(), Long.valueOf(EnumConstTipoEventoESocial.DESLIGAMENTO.getValue()))
                && ToolMethods.isNotNull(vlr.getEsocEvento().getPreEvento().getRecisao())) {
            dto.setIdColaborador(vlr.getEsocEvento().getPreEvento().getRecisao().getColaborador().getIdentificador());
            dto.setColaborador(getDescricaoColaborador(vlr.getEsocEvento().getPreEvento().getRecisao().getColaborador()));
        } else if (ToolMethods.isEquals(vlr.getEsocEvento().getPreEvento().getTipoEventoEsocial().getIdentificador(), Long.valueOf(EnumConstTipoEventoESocial.REMUNERACAO_TRABALHADOR_VINC_REGIME_GERAL_PREV_SOCIAL.getValue()))
                && ToolMethods.isNotNull(vlr.getEsocEvento().getPreEvento().getEsocS1200())) {
            dto.setIdColaborador(vlr.getEsocEvento().getPreEvento().getEsocS1200().getColaborador().getIdentificador());
            dto.setColaborador(getDescricaoColaborador(vlr.getEsocEvento().getPreEvento().getEsocS1200().getColaborador()));
        } else {
            dto.setIdColaborador(vlr.getEsocEvento().getPreEvento().getColaborador().getIdentificador());
            dto.setColaborador(MessagesBaseMentor.getMsg("entidadeNaoMapeada"));
        }
        dto.setTipoEvento(vlr.getEsocEvento().getPreEvento().getTipoEventoEsocial().getCodigo() + "-" + String.valueOf(vlr.getEsocEvento().getStatus()));
        dto.setVlrCalcEsocial(vlr.getTotalInssEsocial());
        dto.setVlrEnviado(vlr.getTotalDescontado());
        dto.setVlrFolha(valorInssFolha);
        // Each item becomes a detail row. Folha indicator FOLHA_13 is labelled as the 13th salary
        // and anything else as monthly. Value kinds are compared as text against the three known
        // INSS kinds, and unknown kinds keep their raw code.
        if (ToolMethods.isWithData(vlr.getItens())) {
            for (EsocItemValoresInss item : vlr.getItens()) {
                DTOValoresInss.DTOItensValoresInss dtoItem = new DTOValoresInss.DTOItensValoresInss();
                // The detail's collaborator id is set only when the item's parent pre-event has a
                // collaborator linked.
                if (ToolMethods.isNotNull(item.getEsocValores().getEsocEvento().getPreEvento().getColaborador())) {
                    dtoItem.setIdColaborador(item.getEsocValores().getEsocEvento().getPreEvento().getColaborador().getIdentificador());
                }
                if (ToolMethods.isEquals(item.getIndicativoFolha(), EnumIndicativoApuracao.FOLHA_13.getEnumId())) {
                    dtoItem.setTipoFolha(MessagesBaseMentor.getMsg("13terceiro"));
                } else {
                    dtoItem.setTipoFolha(MessagesBaseMentor.getMsg("mensal"));
                }
                dtoItem.setCodigoReceita(item.getEsocValores().getCodigoReceita());
                if (ToolMethods.isEquals(item.getTipoValor(), String.valueOf(EnumConstTipoValorInssESocial.BASE_PREVIDENCIA_NORMAL.getValue()))) {
                    dtoItem.setTipoValor(MessagesBaseMentor.getMsg("basePrevidenciaNormal"));
                } else if (ToolMethods.isEquals(item.getTipoValor(), String.valueOf(EnumConstTipoValorInssESocial.VALOR_DESC_TRABALHADOR_REC_PREVIDENCIA_SOC.getValue()))) {
                    dtoItem.setTipoValor(MessagesBaseMentor.getMsg("valorDescontado"));
                } else if (ToolMethods.isEquals(item.getTipoValor(), String.valueOf(EnumConstTipoValorInssESocial.VALOR_PAGO_SALARIO_FAMILIA.getValue()))) {
                    dtoItem.setTipoValor(MessagesBaseMentor.getMsg("salarioFamilia"));
                } else {
                    dtoItem.setTipoValor(item.getTipoValor());
                }
                dtoItem.setValor(item.getValor());
                dto.getItens().add(dtoItem);
            }
        }
        return dto;
    }

    /**
     * Payroll-side INSS: sums the 13th-salary, vacation and salary INSS of every payroll movement
     * linked through the EsocS1200 items. When no item carries a movement, it uses the
     * termination's INSS plus 13th INSS instead. The sum is rounded to two places; for example, 10
     * + 0 + 90.456 gives 100.46.
     */
    private Double getValorInssFolha(EsocValoresInssColaborador vlr) {
        Double totalFolha = 0D;
        Boolean refFolhaPag = false;
        if (ToolMethods.isNotNull(vlr.getEsocEvento().getPreEvento().getEsocS1200())) {
            for (EsocItemS1010 item : vlr.getEsocEvento().getPreEvento().getEsocS1200().getItensS1010()) {
                if (ToolMethods.isNotNull(item.getMovimentoFolha())) {
                    refFolhaPag = true;
                    totalFolha += item.getMovimentoFolha().getVrInss13Sal();
                    totalFolha += item.getMovimentoFolha().getVrInssFerias();
                    totalFolha += item.getMovimentoFolha().getVrInssSalario();
                }
            }
        }
        // The fallback depends only on whether any movement was found; it then needs the pre-event
        // to have a termination with both INSS values set.
        if (!refFolhaPag) {
            totalFolha += vlr.getEsocEvento().getPreEvento().getRecisao().getVlrInss() + vlr.getEsocEvento().getPreEvento().getRecisao().getVlrInss13();
        }
        return ToolFormatter.arrredondarNumero(totalFolha, 2);
    }

    /**
     * IRRF rows: the collaborator always comes from the pre-event's EsocS1210 link, and the total
     * is the discounted amount. Each item maps a known value kind to its label. An unknown kind
     * shows as the raw code, then ":" and a "check the manual" message, for example "99:" followed
     * by that message.
     */
    public List<DTOValoresIrrf> buildToDTOValoresIrrf(List<EsocValoresIrrfColaborador> valoresIrrf) {
        List<DTOValoresIrrf> ret = new LinkedList<>();
        if (ToolMethods.isWithData(valoresIrrf)) {
            for (EsocValoresIrrfColaborador vlr : valoresIrrf) {
                DTOValoresIrrf dto = new DTOValoresIrrf();
                dto.setColaborador(getDescricaoColaborador(vlr.getEsocEvento().getPreEvento().getEsocS1210().getColaborador()));
                dto.setEvento(vlr.getEsocEvento().getPreEvento().getTipoEventoEsocial().getCodigo() + "-" + vlr.getEsocEvento().getStatus());
                dto.setTotal(vlr.getTotalDescontado());
                if (ToolMethods.isWithData(vlr.getItens())) {
                    for (EsocItemValoresIrrf itemVlr : vlr.getItens()) {
                        DTOValoresIrrf.DTOItensValoresIrrf dtoItem = new DTOValoresIrrf.DTOItensValoresIrrf();
                        if (ToolMethods.isNotNull(itemVlr.getEsocValores().getEsocEvento().getPreEvento().getColaborador())) {
                            dtoItem.setIdColaborador(itemVlr.getEsocValores().getEsocEvento().getPreEvento().getColaborador().getIdentificador());
                        }
                        dtoItem.setCodigoReceita(itemVlr.getEsocValores().getCodigoReceita());

                        if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.BASE_FERIAS.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("baseFerias"));
                        } else if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.VERBAS_NAO_CONSIDERADAS_COMO_BASE.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("verbasNaoConsideradasBase"));
                        } else if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.BASE_MENSAL.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("baseMensal"));
                        } else if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.DIARIAS.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("diarias"));
                        } else if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.VALOR_INSS.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("valorInss"));
                        } else if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.IRRF_FERIAS.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("irrfFerias"));
                        } else if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.PROVISAO_INSS_FERIAS.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("provisaoInssFerias"));
                        } else if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.IRRF_MENSAL.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("irrfMensal"));
                        } else if (ToolMethods.isEquals(itemVlr.getTipoValor(), String.valueOf(EnumConstTipoValorIrrfESocial.ABONO_PECUNIARIO.getValue()))) {
                            dtoItem.setTipoValor(MessagesBaseMentor.getMsg("abonoPecuniario"));
                        } else {
                            dtoItem.setTipoValor(itemVlr.getTipoValor() + ":" + MessagesBaseMentor.getMsg("verificarNoManual"));
                        }
                        dtoItem.setValorDescontado(itemVlr.getValor());
                        dto.getItens().add(dtoItem);
                    }
                }
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Copies each 5011 value record into a totalizer DTO: scalar totals first, then debts owed to
     * other entities, then each establishment with its tax allocations, rural acquisition bases
     * and contributions due. Nested lists are rebuilt in input order, and missing lists leave the
     * DTO lists empty.
     */
    public List<DTOTotalizadorInss> buildToDTOTotalizadorInss(List<EsocValores5011> valores) {
        List<DTOTotalizadorInss> ret = new LinkedList<>();
        if (ToolMethods.isWithData(valores)) {
            for (EsocValores5011 vlr : valores) {
                DTOTotalizadorInss dto = new DTOTotalizadorInss();
                dto.setTotalDescontado(vlr.getValorTotalDescontado());
                dto.setTotalCalculado(vlr.getValorTotalCalculado());
                dto.setClassificacaoTributaria(vlr.getCodigoClassificacaoTributaria());
                dto.setFatorMes(vlr.getFatorMes());
                dto.setDebitoApurado(vlr.getDebitoApurado());
                dto.setSalarioFamilia(vlr.getTotalSalFamilia());
                dto.setSalarioMaternidade(vlr.getTotalSalMaternidade());
                dto.setSaldoAPagar(vlr.getSaldoAPagar());
                if (ToolMethods.isWithData(vlr.getEsocValoresOutrasEntidades())) {
                    for (EsocValoresOutrasEntidades vrOutEnt : vlr.getEsocValoresOutrasEntidades()) {
                        DTOTotalizadorInss.DTODebitoApuradoGeral dtoDebAp = new DTOTotalizadorInss.DTODebitoApuradoGeral();
                        // The receipt code column prefers the description of the linked collection
                        // code and falls back to the raw receipt code when none is linked.
                        if (ToolMethods.isNotNull(vrOutEnt.getEsocCodigoRecolhimento())) {
                            dtoDebAp.setCodigoReceita(vrOutEnt.getEsocCodigoRecolhimento().getDescricao());
                        } else {
                            dtoDebAp.setCodigoReceita(vrOutEnt.getCodigoReceita());
                        }
                        dtoDebAp.setValor(vrOutEnt.getValor());
                        dto.getEsocValoresOutrasEntidades().add(dtoDebAp);
                    }
                }
                if (ToolMethods.isWithData(vlr.getEstabelecimentos())) {
                    for (EsocEstabelecimentos5011 est : vlr.getEstabelecimentos()) {
                        DTOTotalizadorInss.DTOEstabelecimentos dtoEst = new DTOTotalizadorInss.DTOEstabelecimentos();
                        // Establishment identity fields are filled only when an establishment is
                        // linked; the DTO is still added with its nested lists either way.
                        if (TMethods.isNotNull(est.getEstabelecimento())) {
                            dtoEst.setIdEstabelecimento(est.getEstabelecimento().getIdentificador());
                            dtoEst.setCnpj(est.getEstabelecimento().getPessoa().getComplemento().getCnpj());
                            dtoEst.setEstabelecimento(est.getEstabelecimento().getPessoa().getNome());
                        }
                        if (ToolMethods.isWithData(est.getLotacoes())) {
                            for (EsocLotacaoTributaria5011 lot : est.getLotacoes()) {
                                DTOTotalizadorInss.DTOEstabelecimentos.DTOLotacaoTributaria dtoLot = new DTOTotalizadorInss.DTOEstabelecimentos.DTOLotacaoTributaria();
                                // The allocation's establishment is read without a check, so every
                                // allocation row needs one.
                                dtoLot.setIdEstabelecimento(lot.getEstabelecimento().getIdentificador());
                                // Allocation details and bases are filled only when a tax
                                // allocation is linked; otherwise a row with only the
                                // establishment id is still added.
                                if (ToolMethods.isNotNull(lot.getLotacaoTributaria())) {
                                    dtoLot.setIdLotacao(lot.getLotacaoTributaria().getIdentificador());
                                    dtoLot.setCodigo(lot.getLotacaoTributaria().getCodigo());
                                    // The allocation is named after its own person first, then its
                                    // company's person, and otherwise gets a "not found" label.
                                    if (ToolMethods.isNotNull(lot.getLotacaoTributaria().getPessoa())) {
                                        dtoLot.setLotacaoTributaria(lot.getLotacaoTributaria().getPessoa().getNome());
                                    } else if (ToolMethods.isNotNull(lot.getLotacaoTributaria().getEmpresa())) {
                                        dtoLot.setLotacaoTributaria(lot.getLotacaoTributaria().getEmpresa().getPessoa().getNome());
                                    } else {
                                        dtoLot.setLotacaoTributaria(MessagesBaseMentor.getMsg("lotacaoNaoEncontrada"));
                                    }
                                    dtoLot.setFpas(lot.getLotacaoTributaria().getCodigoFpas());
                                    dtoLot.setCodigoTerceiros(lot.getLotacaoTributaria().getCodigoTerceiros());
                                    // A null base list is skipped; an empty list simply adds no
                                    // base rows.
                                    if (ToolMethods.isNotNull(lot.getBasesRetorno())) {
                                        for (EsocBasesRemun5011 baseRet : lot.getBasesRetorno()) {
                                            DTOTotalizadorInss.DTOEstabelecimentos.DTOLotacaoTributaria.DTOInssCategoriaTrabalhador dtoInssCatTrab = new DTOTotalizadorInss.DTOEstabelecimentos.DTOLotacaoTributaria.DTOInssCategoriaTrabalhador();
                                            if (ToolMethods.isNotNull(baseRet.getEsocLotacao())) {
                                                dtoInssCatTrab.setIdLotacao(baseRet.getEsocLotacao().getIdentificador());
                                            }
                                            dtoInssCatTrab.setCategoria(baseRet.getCodigoCategoria());
                                            // BcCp00 is shown as the base, and BcCp15, BcCp20 and
                                            // BcCp25 are shown as the 15, 20 and 25 year bases.
                                            dtoInssCatTrab.setBaseCalculo(baseRet.getBcCp00());
                                            dtoInssCatTrab.setBc15anos(baseRet.getBcCp15());
                                            dtoInssCatTrab.setBc20anos(baseRet.getBcCp20());
                                            dtoInssCatTrab.setBc25anos(baseRet.getBcCp25());
                                            dtoInssCatTrab.setSestCalculado(baseRet.getVlrCalcSest());
                                            dtoInssCatTrab.setSestDescontado(baseRet.getVlrDescSest());
                                            dtoInssCatTrab.setSenatDescontado(baseRet.getVlrDescSenat());
                                            dtoInssCatTrab.setSenatCalculado(baseRet.getVlrCalcSenat());
                                            dtoInssCatTrab.setSalarioFamilia(baseRet.getVlrSalFamilia());
                                            dtoInssCatTrab.setSalarioMaternidade(baseRet.getVlrSalMaternidade());
                                            dtoLot.getBasesRetorno().add(dtoInssCatTrab);
                                        }
                                    }
                                }
                                dtoEst.getLotacoes().add(dtoLot);
                            }
                        }
                        if (ToolMethods.isWithData(est.getBasesAquiProdRural())) {
                            for (EsocBasesAquiProdRural baseAqRural : est.getBasesAquiProdRural()) {
                                DTOTotalizadorInss.DTOEstabelecimentos.DTOAquisicaoRural dtoAqRural = new DTOTotalizadorInss.DTOEstabelecimentos.DTOAquisicaoRural();
                                // The rural acquisition's establishment id is set only when one is
                                // linked; the amounts are copied regardless.
                                if (ToolMethods.isNotNull(baseAqRural.getEsocEstabelecimento())) {
                                    dtoAqRural.setIdEstabelecimento(baseAqRural.getEsocEstabelecimento().getIdentificador());
                                }
                                dtoAqRural.setIndAquisicao(baseAqRural.getIndAquisicao());
                                dtoAqRural.setVlrAquisicao(baseAqRural.getVlrAquis());
                                dtoAqRural.setInssDescontado(baseAqRural.getVrCPDescPR());
                                dtoAqRural.setInssCalculado(baseAqRural.getVlrCpCalcPR());
                                dtoAqRural.setRatDescontado(baseAqRural.getVrRatDescPR());
                                dtoAqRural.setRatCalculado(baseAqRural.getVrRatCalcPR());
                                dtoAqRural.setSenarDescontado(baseAqRural.getVrSenarDesc());
                                dtoAqRural.setSenarCalculado(baseAqRural.getVrSenarCalc());
                                dtoEst.getBasesAquiProdRural().add(dtoAqRural);
                            }
                        }
                        if (ToolMethods.isWithData(est.getValoresDevidos())) {
                            for (EsocValoresContSociaisDevidas valDev : est.getValoresDevidos()) {
                                DTOTotalizadorInss.DTOEstabelecimentos.DTODebitoApuradoEstabelecimento dtoValDev = new DTOTotalizadorInss.DTOEstabelecimentos.DTODebitoApuradoEstabelecimento();
                                dtoValDev.setIdEstabelecimento(valDev.getEsocEstabelecimento().getIdentificador());
                                // As for other entities, the receipt code shows the collection
                                // code's description when linked and the raw code otherwise; the
                                // establishment link is read without a check.
                                if (ToolMethods.isNotNull(valDev.getEsocCodigoRecolhimento())) {
                                    dtoValDev.setCodigoReceita(valDev.getEsocCodigoRecolhimento().getDescricao());
                                } else {
                                    dtoValDev.setCodigoReceita(valDev.getCodigoReceita());
                                }
                                dtoValDev.setValor(valDev.getValor());
                                dtoEst.getValoresDevidos().add(dtoValDev);
                            }
                        }
                        dto.getEstabelecimentos().add(dtoEst);
                    }
                }
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Formats "registration - name", for example "123 - Ana". A null collaborator gives an empty
     * string, so callers can pass a missing link without a check.
     */
    private String getDescricaoColaborador(Colaborador colaborador) {
        if (ToolMethods.isNotNull(colaborador)) {
            return colaborador.getNumeroRegistro() + " - " + colaborador.getPessoa().getNome();
        }
        return "";
    }

    /**
     * Returns the first pre-event of the entity that belongs to the same company group, is in the
     * production environment and has no eventoPosterior. A null entity, or one without pre-events,
     * returns null, as does a list with no match. Groups are compared rather than companies
     * because pre-events are owned by the group's head company.
     */
    public EsocPreEvento getExistePreEvento(InterfaceVOEsocial evento, Empresa empresa) {
        if (TMethods.isNull(evento) || !TMethods.isWithData(evento.getPreEventosEsocial())) {
            return null;
        }
        for (EsocPreEvento esocPreEvento : evento.getPreEventosEsocial()) {
            if (TMethods.isEquals(esocPreEvento.getEmpresa().getGrupoEmpresa(), empresa.getGrupoEmpresa())) {
                if (TMethods.isEquals(esocPreEvento.getEventoProdRestritaProducao(), EnumConstEventoProducao.EVENTO_PRODUCAO.getEnumId())
                        && TMethods.isNull(esocPreEvento.getEventoPosterior())) {
                    return esocPreEvento;
                }
            }
        }
        return null;
    }
}
