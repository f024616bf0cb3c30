/*
 * Manages the closing of a travel advance: a closing record with expense lines, their total, the
 * remaining balance, and the titles generated from it. iniciarFechamentoViagem creates an unsaved
 * closing from an advance. novasDespesasParametrizadas, novasDespesas and recalcularFechamento
 * fill in or total the expense lines, and these are exposed as DTO round trips that convert with
 * buildToEntity and buildToDTO. The overridden hooks beforeSaveEntity, valid and afterSaveEntity
 * check accounting options, blocking periods and expense parameterization, then hand the closing
 * to CompGeracaoTitulos. beforeDeleteEntity refuses deletion while the closing's title has
 * dependencies.
 */
package com.fenrevio.basementorservice.service.impl.fechamentoadiantamentoviagem;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.AdiantamentoViagem;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.BloqueioAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.DespesaViagem;
import com.fenrevio.basementor.model.vo.DespesasAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.ParametrizacaoDespesasAdiantViagem;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoFechamentoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.adiantamentoviagem.ServiceAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.impl.baixatitulo.ServiceBaixaTituloImpl;
import com.fenrevio.basementorservice.service.impl.bloqueioadiantamentoviagem.ServiceBloqueioAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.impl.borderotitulos.ServiceBorderoTitulosImpl;
import com.fenrevio.basementorservice.service.impl.despesaviagem.ServiceDespesaViagemImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoesgerenciais.ServiceOpcoesGerenciaisImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaodespesasadiantviagem.ServiceParametrizacaoDespesasAdiantViagemImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.touchvomodel.vo.fechamadiantamentoviagem.web.DTOFechamAdiantamentoViagem;
import com.fenrevio.touchvomodel.vo.fechamentoadiantamentoviagem.DTOFechamentoAdiantamentoViagem;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Generic entity service for FechamentoAdiantamentoViagem with a Long key, which also implements
 * ValidExtraData so that valid can add its own checks to the shared validator.
 */
@Service
public class ServiceFechamentoAdiantamentoViagemImpl extends ServiceGenericEntityImpl<FechamentoAdiantamentoViagem, Long, DaoFechamentoAdiantamentoViagemImpl>
        implements ValidExtraData<FechamentoAdiantamentoViagem> {

    @Autowired
    private ServiceParametrizacaoDespesasAdiantViagemImpl serviceParamDespAdViagem;
    @Autowired
    private ServiceAdiantamentoViagemImpl serviceAdiantamentoViagem;
    @Autowired
    private ServiceDespesaViagemImpl serviceDespesaViagem;
    @Autowired
    private ServiceBaixaTituloImpl serviceBaixaTitulo;
    @Autowired
    private ServiceBorderoTitulosImpl serviceBorderoTitulos;
    @Autowired
    private ServiceTituloImpl serviceTitulo;
    @Autowired
    private ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciais;
    @Autowired
    private ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    @Autowired
    private ServiceOpcoesContabeisImpl serviceOpcoesContabeis;
    @Autowired
    private ServiceBloqueioAdiantamentoViagemImpl serviceBloqueioAdiantamentoViagemImpl;
    @Autowired
    private ServiceEmpresaContabilidadeImpl serviceEmpresaCont;

    /**
     * Builds the titles for a closing, receiving the company's managerial, financial and
     * accounting options in gerarTitulos.
     */
    @Autowired
    private CompGeracaoTitulos builderTitulos;

    /**
     * The DAO passed to the base class is what getGenericDao returns, and it is used by
     * findFechamentoByAdiantamento.
     */
    @Autowired
    public ServiceFechamentoAdiantamentoViagemImpl(DaoFechamentoAdiantamentoViagemImpl genericDao) {
        super(genericDao);
    }

    @Override
    public FechamentoAdiantamentoViagem beforeSave(FechamentoAdiantamentoViagem aux) {
        // Delegates so that beforeSave and beforeSaveEntity apply the same checks.
        return beforeSaveEntity(aux);
    }

    @Override
    public FechamentoAdiantamentoViagem beforeSaveEntity(FechamentoAdiantamentoViagem vo) {
        // Points each expense line back at this closing so the lines are stored against it, and is
        // skipped when there are no lines.
        if (isWithData(vo.getDespesas())) {
            vo.getDespesas().forEach(i -> i.setAdiantamentoViagem(vo));
        }
        OpcoesContabeis opcoesContabeis = serviceOpcoesContabeis.findByEmpresa(vo.getEmpresa());
        // Saving needs accounting options for the company with an advance account set, otherwise
        // it fails with the first code.
        if ((isNull(opcoesContabeis) || TMethods.isNull(opcoesContabeis.getPlanoContaAdViagem()))) {
            throw new ExceptionRuntimeBase("E.ERP.0478.001");
        }
        // If the options exist, the managerial advance account must also be set, otherwise it
        // fails with the second code.
        if ((isNull(opcoesContabeis) || TMethods.isNull(opcoesContabeis.getPlanoContaGerAdViagem()))) {
            throw new ExceptionRuntimeBase("E.ERP.0478.002");
        }
        // A closing without a closing date is rejected when a title already exists for it.
        if (isNull(vo.getDataFechamento())
                && isNotNull(serviceTitulo.findTituloFechamentoAdiantamentoViagem(vo))) {
            throw new ExceptionRuntimeBase("E.ERP.2012.001");
        }
        // Any blocking periods covering the closing date for this company stop the save.
        List<BloqueioAdiantamentoViagem> bloqueioAdiantamentoViagem = serviceBloqueioAdiantamentoViagemImpl
                .verificaBloqueio(vo.getDataFechamento(), vo.getEmpresa());
        if (isWithData(bloqueioAdiantamentoViagem)) {
            // The error lists every blocking identifier, for example ids 3 and 7 give "3, 7".
            String idBloqueios = bloqueioAdiantamentoViagem.stream().map(i -> i.getIdentificador().toString()).collect(Collectors.joining(", "));
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2012.003", new String[]{idBloqueios}));
        }
        return vo;
    }

    @Override
    public void valid(ValidGenericEntitiesImpl validador, FechamentoAdiantamentoViagem vo) {
        // Each line whose expense has no parameterization gets an error on the "despesas" field,
        // carrying the expense's string form. Errors are collected for all lines instead of
        // stopping at the first.
        for (FechamAdiantamentoViagem despesa : vo.getDespesas()) {
            if (isNull(serviceParamDespAdViagem.findParametrizacaoByDespesa(despesa.getDespesaViagem()))) {
                validador.addError(new ValidMessages.Code("V.ERP.2012.008", "despesas", new Object[]{String.valueOf(despesa.getDespesaViagem())}), despesa);
            }
        }
    }

    @Override
    public FechamentoAdiantamentoViagem afterSaveEntity(FechamentoAdiantamentoViagem vo) {
        try {
            EmpresaContabilidade empresaContabilidade = serviceEmpresaCont.findByEmpresa(vo.getEmpresa());
            // SIM only when the company's accounting setting equals SIM's value as a Short. Any
            // other value gives NAO.
            EnumConstantsMentorSimNao gerarLancamentosGer = isEquals(empresaContabilidade.getGerarLancamentosAdiantamentosViagens(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) ? EnumConstantsMentorSimNao.SIM : EnumConstantsMentorSimNao.NAO;
            // The accounting options are fetched again here rather than passed in from
            // beforeSaveEntity.
            gerarTitulos(vo, serviceOpcoesContabeis.findByEmpresa(vo.getEmpresa()), gerarLancamentosGer);
            return vo;
        } catch (ExceptionInvalidData ex) {
            // The checked ExceptionInvalidData from title generation becomes a runtime exception
            // that keeps its formatted message.
            throw new ExceptionRuntimeBase(ex.getFormattedMessage());
        }
    }

    @Override
    public FechamentoAdiantamentoViagem beforeDeleteEntity(FechamentoAdiantamentoViagem entity) {
        // Only a closing that has a title is checked. Without one, deletion goes ahead.
        if (isNotNull(entity.getTituloFechamento())) {
            if (isAffimative(serviceTitulo.tituloPossuiDependencias(entity.getTituloFechamento().getIdentificador()).getValue())) {
                throw new ExceptionRuntimeBase("E.ERP.2012.005");
            }
        }
        return entity;
    }

    public void gerarTitulos(FechamentoAdiantamentoViagem vo, OpcoesContabeis opcoesContabeis, EnumConstantsMentorSimNao gerarLancamentosGer) throws ExceptionInvalidData {
        // Refreshes the title reference from the lookup before generation, so the builder sees the
        // current title for this closing, or none.
        vo.setTituloFechamento(serviceTitulo.findTituloFechamentoAdiantamentoViagem(vo));
        builderTitulos.gerarTitulosFechamentoAdiantamentoViagem(
                vo,
                serviceOpcoesGerenciais.findByEmpresa(vo.getEmpresa()),
                serviceOpcoesFinanceiras.findByEmpresa(vo.getEmpresa()),
                opcoesContabeis,
                gerarLancamentosGer);
    }

    /**
     * Variant for an integration record, where getAdiantamentoViagem yields the closing itself.
     */
    public void gerarTitulos(IntegAdiantViagemAdiantViagem integracao, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        EmpresaContabilidade empresaContabilidade = serviceEmpresaCont.findByEmpresa(integracao.getAdiantamentoViagem().getEmpresa());
        EnumConstantsMentorSimNao gerarLancamentosGer = isEquals(empresaContabilidade.getGerarLancamentosAdiantamentosViagens(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) ? EnumConstantsMentorSimNao.SIM : EnumConstantsMentorSimNao.NAO;
        // Titles are generated only when the company setting resolves to SIM, so in that branch
        // the flag passed on is always SIM.
        if (isAffimative(gerarLancamentosGer.getValue())) {
            gerarTitulos(integracao.getAdiantamentoViagem(), opcoesContabeis, gerarLancamentosGer);
        }
        // The closing is saved whether or not titles were generated.
        saveOrUpdateOnly(integracao.getAdiantamentoViagem());
    }

    //FLUXO ADIANTAMENTO VIAGEM
    public DTOFechamentoAdiantamentoViagem iniciarFechamentoViagem(DTOFechamentoAdiantamentoViagem dto, Long idAdiantamentoViagem) throws ExceptionValidacaoDados, ExceptionObjNotFound {
        // Throws ExceptionObjNotFound when the id matches no advance.
        AdiantamentoViagem adiantamentoViagem = serviceAdiantamentoViagem.getOrThrow(idAdiantamentoViagem);
        FechamentoAdiantamentoViagem fechamento = getGenericDao().findFechamentoByAdiantamento(adiantamentoViagem.getIdentificador());
        // At most one closing per advance, so a second start fails and reports the existing
        // closing.
        if (isNotNull(fechamento)) {
            throw new ExceptionValidacaoDados("E.ERP.2012.002", new Object[]{String.valueOf(fechamento)});
        }
        if (isNotNull(dto)) {
            // Values sent by the client are kept. Without a DTO an empty closing is used.
            fechamento = buildToEntity(dto);
        } else {
            fechamento = new FechamentoAdiantamentoViagem();
        }
        fechamento.setAdiantamentoViagem(adiantamentoViagem);
        fechamento.setValorAdiantamento(adiantamentoViagem.getValorAdiantamento());
        // Balance is the advance value minus the expense total, for example 1000.0 minus 250.0
        // gives 750.0. Nothing is persisted here; only the DTO is returned.
        fechamento.setSaldoAdiantamento(fechamento.getValorAdiantamento() - fechamento.getValorDespesas());
        return buildToDTO(fechamento, DTOFechamentoAdiantamentoViagem.class);
    }

    public DTOFechamentoAdiantamentoViagem buildDespesasByParamAdiantamento(DTOFechamentoAdiantamentoViagem dto) throws ExceptionInvalidData {
        FechamentoAdiantamentoViagem vo = buildToEntity(dto);
        // Lines cannot be built without the advance, because its parameterization is their source.
        if (isNull(vo.getAdiantamentoViagem())) {
            throw new ExceptionInvalidData(MessagesBaseMentor.getValidationMsg("V.ERP.2012.001"));
        }
        // Once the closing's title has any settlements, its lines can no longer be rebuilt from
        // the parameterization.
        if (isNotNull(vo.getTituloFechamento())) {
            if (isWithData(serviceBaixaTitulo.findBaixaTituloByTitulo(vo.getTituloFechamento().getIdentificador()))) {
                throw new ExceptionInvalidData("E.ERP.2012.004");
            }
        }
        // Mutates vo in place, so the DTO reflects the appended lines and the new total.
        novasDespesasParametrizadas(vo);
        return buildToDTO(vo, DTOFechamentoAdiantamentoViagem.class);
    }

    public FechamentoAdiantamentoViagem novasDespesasParametrizadas(FechamentoAdiantamentoViagem fechamento) {
        // Does nothing when the advance has no parameterization or the parameterization lists no
        // expenses.
        ParametrizacaoAdiantamentoViagem parametrizacao = fechamento.getAdiantamentoViagem().getParametrizacaoAdiantViagem();
        if (isNotNull(parametrizacao) && isWithData(parametrizacao.getDespesas())) {
            // New lines are appended to the existing list, which is reused, or to a fresh list
            // when there are none.
            List<FechamAdiantamentoViagem> despesasViagem = isWithData(fechamento.getDespesas()) ? fechamento.getDespesas() : new LinkedList<>();
            Double totalDespesas = 0.0;
            for (DespesasAdiantamentoViagem despesa : parametrizacao.getDespesas()) {
                FechamAdiantamentoViagem f = new FechamAdiantamentoViagem();
                f.setDespesaViagem(despesa.getDespesaViagem());
                f.setVrDespesa(despesa.getValorPrevisto());
                // Each generated line is dated with the current time and valued at the expense's
                // planned amount.
                f.setDataFechamento(new Date());
                ParametrizacaoDespesasAdiantViagem parametrizacaoDesp = serviceParamDespAdViagem.findParametrizacaoByDespesa(despesa.getDespesaViagem());
                if (isNotNull(parametrizacaoDesp)) {
                    // The cost centre comes from the expense's own parameterization when one
                    // exists, otherwise it is left unset.
                    f.setCentroCusto(parametrizacaoDesp.getCentroCusto());
                }
                totalDespesas += f.getVrDespesa();
                despesasViagem.add(f);
            }
            fechamento.setDespesas(despesasViagem);
            // The total counts only the lines added in this call, for example planned values 100.0
            // and 50.0 give 150.0. The balance is not updated here.
            fechamento.setValorDespesas(totalDespesas);
        }
        return fechamento;
    }

    /**
     * Builds unsaved lines for the chosen expenses, for use in a closing.
     */
    public WebDTOResult<List<DTOFechamAdiantamentoViagem>> novasDespesas(Long[] idsDespesas) throws ExceptionValidacaoDados, ExceptionObjNotFound {
        WebDTOResult result = new WebDTOResult();
        List<FechamAdiantamentoViagem> despesasViagem = new LinkedList<>();
        List<DespesaViagem> despesas = serviceDespesaViagem.gets(idsDespesas);
        for (DespesaViagem despesa : despesas) {
            ParametrizacaoDespesasAdiantViagem parametrizacaoDesp = serviceParamDespAdViagem.findParametrizacaoByDespesa(despesa);
            if (isNotNull(parametrizacaoDesp)) {
                FechamAdiantamentoViagem f = new FechamAdiantamentoViagem();
                f.setDespesaViagem(despesa);
                // Lines start at zero, so the user fills in the value.
                f.setVrDespesa(0.0);
                f.setDataFechamento(new Date());
                f.setCentroCusto(parametrizacaoDesp.getCentroCusto());
                despesasViagem.add(f);
            } else {
                // An expense without parameterization gets no line. It gives a warning naming the
                // expense, and the other expenses are still processed.
                result.addWarning("V.ERP.2012.008", new Object[]{String.valueOf(despesa)});
            }
        }
        result.setResult(buildToDTOGeneric(despesasViagem, DTOFechamAdiantamentoViagem.class));
        return result;
    }

    public DTOFechamentoAdiantamentoViagem recalcularFechamento(DTOFechamentoAdiantamentoViagem dto) {
        // DTO round trip: converts the DTO to an entity, recalculates it, and converts the result
        // back.
        return buildToDTO(recalcularFechamento(buildToEntity(dto)), DTOFechamentoAdiantamentoViagem.class);
    }

    public FechamentoAdiantamentoViagem recalcularFechamento(FechamentoAdiantamentoViagem vo) {
        // With no lines, the stored total, advance value and balance are returned unchanged.
        if (isWithData(vo.getDespesas())) {
            // Sums every line's value, for example 120.5 and 79.5 give 200.0.
            Double totalDespesas = vo.getDespesas().stream().mapToDouble(FechamAdiantamentoViagem::getVrDespesa).sum();
            vo.setValorDespesas(totalDespesas);
            if (isNotNull(vo.getAdiantamentoViagem())) {
                // The advance value is refreshed from the linked advance when present, otherwise
                // the closing's own value is kept.
                vo.setValorAdiantamento(vo.getAdiantamentoViagem().getValorAdiantamento());
            }
            // With an advance of 500.0 and expenses of 200.0, the balance becomes 300.0.
            vo.setSaldoAdiantamento(vo.getValorAdiantamento() - vo.getValorDespesas());
        }
        return vo;
    }

    public Boolean fechamentoPossuiMovFinanceiras(Long idFechamento) throws ExceptionObjNotFound {
        // Throws ExceptionObjNotFound when no closing has this id.
        return fechamentoPossuiMovFinanceiras(getOrThrow(idFechamento));
    }

    public Boolean fechamentoPossuiMovFinanceiras(FechamentoAdiantamentoViagem fechamento) {
        // A closing without a title counts as having no financial movements.
        if (isNull(fechamento.getTituloFechamento())) {
            return false;
        }
        // Delegates to the title service's dependency check for the closing's title.
        return isAffimative(serviceTitulo.tituloPossuiDependencias(fechamento.getTituloFechamento().getIdentificador()).getValue());
    }

    public List<BaixaTitulo> getBaixasFechamento(FechamentoAdiantamentoViagem fechamento) {
        // Null-safe. A missing closing or title gives a new empty list rather than null.
        if (isNull(fechamento) || isNull(fechamento.getTituloFechamento())) {
            return new LinkedList<>();
        }
        // Returns the settlements recorded against the closing's title.
        return serviceBaixaTitulo.findBaixaTituloByTitulo(fechamento.getTituloFechamento().getIdentificador());
    }
}
