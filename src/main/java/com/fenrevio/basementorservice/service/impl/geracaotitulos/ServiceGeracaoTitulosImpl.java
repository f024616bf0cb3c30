/*
 * Handles batches of titles (GeracaoTitulos) and the editing steps used while a batch is being put
 * together, mostly by turning DTOs into entities, changing them in memory and returning the result
 * as DTOs. beforeSave links event entries and titles to their batch and runs their own preparation
 * before persistence, while gerarTitulos validates a converted batch and has the builder component
 * create its titles. The other methods adjust values, add, copy or spread management accounting
 * entries, and ask the title and settlement services whether a title is settled or has
 * dependencies.
 */
package com.fenrevio.basementorservice.service.impl.geracaotitulos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoTitulos;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LancamentoEventoCooperado;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.fenrevio.basementorservice.components.titulos.impl.CompGeracaoTitulosImpl;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoTitulosImpl;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.agenciavalores.ServiceAgenciaValoresImpl;
import com.fenrevio.basementorservice.service.impl.baixatitulo.ServiceBaixaTituloImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.empresafinanceiro.ServiceEmpresaFinanceiroImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.lancamentoctbgerencial.ServiceLancamentoCtbGerencialImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.outrocredor.ServiceOutroCredorImpl;
import com.fenrevio.basementorservice.service.impl.outrodevedor.ServiceOutroDevedorImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.planoconta.UtilPesquisaPlanoContaPessoaTitulo;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementorservice.service.impl.tomadorprestadorrps.ServiceTomadorPrestadorRpsImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementorvalidator.entities.impl.geracaotitulos.ValidGeracaoTitulosBasic;
import com.fenrevio.touchvomodel.vo.geracaotitulos.web.DTOGeracaoTitulos;
import com.fenrevio.touchvomodel.vo.lancamentoctbgerencial.web.DTOLancamentoCtbGerencial;
import com.fenrevio.touchvomodel.vo.planoconta.DTOPlanoContaRes;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoTitulosImpl extends ServiceGenericEntityImpl<GeracaoTitulos, Long, DaoGeracaoTitulosImpl> {

    @Autowired
    private ServiceTituloImpl serviceTitulo;
    @Autowired
    private ServiceBaixaTituloImpl serviceBaixaTituloImpl;
    @Autowired
    private ServiceLoteContabilImpl serviceLoteContabil;
    @Autowired
    private ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencial;
    @Autowired
    private ServiceClienteImpl serviceCliente;
    @Autowired
    private ServiceFornecedorImpl serviceFornecedor;
    @Autowired
    private ServiceEmpresaFinanceiroImpl serviceEmpresaFinanceiro;
    @Autowired
    private CompGeracaoTitulosImpl builder;
    @Autowired
    private SCompPlanoConta compPlanoConta;
    @Autowired
    private HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;
    /**
     * Injected validator that keeps its errors in a container; gerarTitulos clears it before each
     * validation.
     */
    @Autowired
    private ValidGeracaoTitulosBasic valid;
    @Autowired
    private CompLancamentoTitulo compLancamentoTitulo;

    @Autowired
    public ServiceGeracaoTitulosImpl(DaoGeracaoTitulosImpl dao) {
        super(dao);
    }

    /**
     * Sets the back-reference to the batch on each event entry and title before delegating to the
     * beforeSave of serviceTitulo and serviceLoteContabil, so each child points at its parent when
     * saved. An ExceptionInvalidData thrown while preparing titles is logged and rethrown wrapped
     * in ExceptionRuntimeBase.
     */
    @Override
    public GeracaoTitulos beforeSave(GeracaoTitulos aux) {
        try {

            if (isWithData(aux.getLancamentosEventos())) {
                for (LancamentoEventoCooperado lancamentosEvento : aux.getLancamentosEventos()) {
                    lancamentosEvento.setGeracaoTitulo(aux);

                    if (isWithData(lancamentosEvento.getTitulos())) {
                        lancamentosEvento.getTitulos().forEach(i -> serviceTitulo.beforeSave(i));
                    }

                    if (isNotNull(lancamentosEvento.getLoteContabil())) {
                        serviceLoteContabil.beforeSave(lancamentosEvento.getLoteContabil());
                    }
                }
            }

            if (isWithData(aux.getTitulos())) {
                for (Titulo titulo : aux.getTitulos()) {
                    titulo.setGeracaoTitulos(aux);
                    titulo.setLancContAdicDocFinanc(aux.getLancContAdicDocFinanc());
                    // Each title takes the batch's additional-entry setting and gets a lot
                    // generated from the batch's suggested history; both are set before
                    // serviceTitulo.beforeSave runs, so that call already sees them.
                    titulo.setLoteAdLancamentos(compLancamentoTitulo.gerarLancContabilAdicionalDocFinanceiro(titulo, aux.getHistoricoSugerido()));
                    serviceTitulo.beforeSave(titulo);
                }
            }

            return aux;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Rejects a null DTO, converts it, validates the entity and, if the validator collected any
     * error, throws them joined into one message; only a valid batch reaches the builder, and the
     * result is returned as a converted DTO.
     */
    public DTOGeracaoTitulos gerarTitulos(DTOGeracaoTitulos dto, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionValidacaoDados, Exception {
        if (isNull(dto)) {
            throw new ExceptionValidacaoDados("E.ERP.0317.006");
        }

        GeracaoTitulos vo = buildToEntity(dto);
        // The validator is a reused injected bean, so clearing first keeps errors from an earlier
        // call from making hasErrors true here.
        valid.clearContainer();
        valid.isValidData(vo);

        if (valid.hasErrors()) {
            throw new ExceptionValidacaoDados(valid.getContainer().asString());
        }

        // Titles built from the batch and the financial options replace whatever titles the DTO
        // carried.
        vo.setTitulos(builder.criaTituloPessoa(vo, opcoesFinanceiras));
        return buildToDTO(vo, DTOGeracaoTitulos.class);
    }

    /**
     * Loads the titles for the given identifiers and returns only those the batch does not already
     * contain. Membership is decided by List.contains and therefore by Titulo.equals; nothing is
     * added to the batch itself.
     */
    public List<DTOTitulo> adicionarTitulos(DTOGeracaoTitulos dto, Long[] identificadores) throws ExceptionValidacaoDados, Exception {
        if (isNull(dto)) {
            throw new ExceptionValidacaoDados("E.ERP.0317.006");
        }

        List<Titulo> ret = new LinkedList<>();
        GeracaoTitulos vo = buildToEntity(dto);
        List<Titulo> titulos = serviceTitulo.gets(identificadores);

        if (isWithData(titulos)) {
            for (Titulo titulo : titulos) {
                if (!vo.getTitulos().contains(titulo)) {
                    ret.add(titulo);
                }
            }
        }

        return buildToDTOGeneric(ret, DTOTitulo.class);
    }

    /**
     * Wraps each incoming title, in the same order, and marks it SIM only when it has an
     * identifier and a settlement exists for it; unsaved or unsettled titles keep the wrapper's
     * default flag. Each title with an identifier costs one settlement lookup.
     */
    public List<DTOGeracaoTitulos.DTOTituloGeracaoTitulos> verificarTituloBaixado(List<DTOTitulo> dto) throws ExceptionValidacaoDados {
        if (isNull(dto)) {
            throw new ExceptionValidacaoDados("E.ERP.0317.007");
        }

        List<DTOGeracaoTitulos.DTOTituloGeracaoTitulos> ret = new ArrayList<>();

        for (DTOTitulo t : dto) {
            DTOGeracaoTitulos.DTOTituloGeracaoTitulos aux = new DTOGeracaoTitulos.DTOTituloGeracaoTitulos();
            aux.setTitulo(t);

            if (isNotNull(t.getIdentificador())) {
                if (isWithData(serviceBaixaTituloImpl.findBaixaTituloByTitulo(t.getIdentificador()))) {
                    aux.setTituloBaixado(EnumConstantsMentorSimNao.SIM.getValue());
                }
            }
            ret.add(aux);
        }

        return ret;
    }

    /**
     * Sets the title value and each of its management entries to the same amount, for saved titles
     * with no settlement only; settled titles and titles without an identifier are left alone.
     * Each entry receives the full amount, not a share: with valor 100 and two entries, both
     * entries and the title become 100. Zero is accepted, negative or null is rejected, and the
     * input list is changed in place and returned.
     */
    public List<DTOGeracaoTitulos.DTOTituloGeracaoTitulos> atualizarValores(List<DTOGeracaoTitulos.DTOTituloGeracaoTitulos> dto, Double valor) throws ExceptionValidacaoDados {
        if (isNull(dto)) {
            throw new ExceptionValidacaoDados("E.ERP.0317.008");
        }

        if (isNull(valor) || valor < 0) {
            throw new ExceptionValidacaoDados("E.ERP.0317.009");
        }

        for (DTOGeracaoTitulos.DTOTituloGeracaoTitulos t : dto) {
            if (isNotNull(t.getTitulo()) && isNotNull(t.getTitulo().getIdentificador())) {
                if (!isWithData(serviceBaixaTituloImpl.findBaixaTituloByTitulo(t.getTitulo().getIdentificador()))) {
                    if (isWithData(t.getTitulo().getLancCtbGerencial())) {
                        for (DTOLancamentoCtbGerencial l : t.getTitulo().getLancCtbGerencial()) {
                            l.setValor(valor);
                        }
                    }
                    t.getTitulo().setValor(valor);
                }
            }
        }

        return dto;
    }

    /**
     * Converts the DTO to a title and appends one new management entry dated now and due on the
     * title's due date. Debit or credit comes from pagRec, provisioning from tipoTitulo, the type
     * is competência and the flag is not-generated; no account plan or cost centre is set.
     */
    public DTOTitulo adicionarLancamento(DTOTitulo dto, Short pagRec, Short tipoTitulo, Double valor, String observacao) throws ExceptionValidacaoDados {
        if (isNull(dto)) {
            throw new ExceptionValidacaoDados("E.ERP.0317.004");
        }

        Titulo titulo = serviceTitulo.buildToEntity(dto);
        // The emptiness test runs before add, so only a title with no entries gets valor: a first
        // entry with valor 150 carries 150, while any later entry starts at 0.0.
        titulo.getLancCtbGerencial().add(
                helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                        null,
                        new Date(),
                        titulo.getDataVencimento(),
                        EnumLancamentoCTBGerencial.get(pagRec).getValue(),
                        titulo.getEmpresa(),
                        EnumConstantsMentorSimNao.NAO.getValue(),
                        observacao,
                        null,
                        EnumProvisionamentoLancamentoCTBGerencial.get(tipoTitulo).getValue(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                        null,
                        titulo.getLancCtbGerencial().isEmpty() ? valor : 0.0,
                        null)
        );

        return buildToDTOGeneric(titulo, DTOTitulo.class);
    }

    /**
     * Returns a copy of the entry with every field kept, including expected date and value, except
     * that the identifier is null and the date passed first is the current time; the copy is only
     * converted back, not attached to any title.
     */
    public DTOLancamentoCtbGerencial copiarLancamento(DTOLancamentoCtbGerencial dto) throws ExceptionValidacaoDados {
        if (isNull(dto)) {
            throw new ExceptionValidacaoDados("E.ERP.0317.010");
        }

        LancamentoCtbGerencial lanc = serviceLancamentoCtbGerencial.buildToEntity(dto);
        LancamentoCtbGerencial novoLanc = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                null,
                new Date(),
                lanc.getDataPrevista(),
                lanc.getDebCred(),
                lanc.getEmpresa(),
                lanc.getGerado(),
                lanc.getHistorico(),
                lanc.getPlanoContaGerencial(),
                lanc.getProvRealizado(),
                lanc.getTipoLancamento(),
                lanc.getCentroCusto(),
                lanc.getValor(),
                null);

        return buildToDTOGeneric(novoLanc, DTOLancamentoCtbGerencial.class);
    }

    /**
     * Requires exactly one selected title: none raises code 004 and more than one raises 005. The
     * selected title is converted on its own and again as part of the full list, from which
     * wrappers without a title are dropped; AuxReplicarDadosLancamento then rebuilds the entries
     * of the other titles in proportion to the selected one.
     */
    public List<DTOTitulo> replicarLancamento(List<DTOGeracaoTitulos.DTOTituloGeracaoTitulos> titulos) throws ExceptionValidacaoDados, ExceptionInvalidData {
        if (isNull(titulos)) {
            throw new ExceptionValidacaoDados("E.ERP.0317.004");
        }

        List<DTOGeracaoTitulos.DTOTituloGeracaoTitulos> titulosSel = titulos.stream()
                .filter(i -> isAffimative(i.getSelecionado()))
                .collect(Collectors.toList());
        if (!isWithData(titulosSel)) {
            throw new ExceptionInvalidData("E.ERP.0317.004");
        }

        if (titulosSel.size() > 1) {
            throw new ExceptionInvalidData("E.ERP.0317.005");
        }

        DTOGeracaoTitulos.DTOTituloGeracaoTitulos aux = titulosSel.getFirst();
        // Because the selected title is converted twice, skipping it inside the list depends on
        // TMethods.isEquals matching the two separate instances.
        Titulo tituloSel = serviceTitulo.buildToEntity(aux.getTitulo());
        List<Titulo> listTitulos = new LinkedList<>();

        for (DTOGeracaoTitulos.DTOTituloGeracaoTitulos dto : titulos) {
            if (isNotNull(dto.getTitulo())) {
                listTitulos.add(serviceTitulo.buildToEntity(dto.getTitulo()));
            }
        }

        List<Titulo> ret = new AuxReplicarDadosLancamento(helperLancamentoCtbGerencial).replicarLanc(tituloSel, listTitulos);
        return buildToDTOGeneric(ret, DTOTitulo.class);
    }

    /**
     * A null id answers false without a query; otherwise the answer is the affirmative check of
     * the flag value returned by serviceTitulo.tituloPossuiDependencias.
     */
    public Boolean verificaDependenciasTitulo(Long idTitulo) {
        if (isNull(idTitulo)) {
            return false;
        }

        return isAffimative(serviceTitulo.tituloPossuiDependencias(idTitulo).getValue());
    }


    /**
     * True when at least one settlement is found for the title; a null id answers false.
     */
    public Boolean verificaBaixaTitulo(Long idTitulo) {
        if (isNull(idTitulo)) {
            return false;
        }

        return isWithData(serviceBaixaTituloImpl.findBaixaTituloByTitulo(idTitulo));
    }

    /**
     * Builds a new lookup utility on each call from person-related services fetched with getBean
     * plus compPlanoConta. The utility resolves the account plan from person type, advance flag,
     * payable or receivable side, person, accounting options and company.
     */
    public DTOPlanoContaRes findPlanoConta(Short tipoPessoa, Short antecipado, Short pagRec, Long idPessoa, OpcoesContabeis opcoesContabeis, Empresa empresa) throws ExceptionInvalidData, ExceptionObjNotFound {
        PlanoConta planoConta = new UtilPesquisaPlanoContaPessoaTitulo(
                getBean(ServiceEmpresaFinanceiroImpl.class),
                getBean(ServiceEmpresaImpl.class),
                getBean(ServiceFornecedorImpl.class),
                getBean(ServiceClienteImpl.class),
                getBean(ServiceTomadorPrestadorRpsImpl.class),
                getBean(ServicePessoaImpl.class),
                getBean(ServiceAgenciaValoresImpl.class),
                getBean(ServiceOutroCredorImpl.class),
                getBean(ServiceOutroDevedorImpl.class),
                getBean(ServiceTransportadorImpl.class),
                getBean(ServiceColaboradorImpl.class),
                getBean(ServiceRepresentanteImpl.class),
                compPlanoConta
        ).findPlanoConta(tipoPessoa, antecipado, pagRec, idPessoa, opcoesContabeis, empresa);

        // No plan found yields null rather than an empty DTO.
        return isNotNull(planoConta) ? buildToDTOGeneric(planoConta, DTOPlanoContaRes.class) : null;
    }
}
