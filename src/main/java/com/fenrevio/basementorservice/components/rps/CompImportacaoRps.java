/*
 * Turns a batch of RPS import DTOs into saved Rps records and reports one result per input, in
 * input order. The public importar loops over the batch and hands each item to the private
 * importar. That method finds the company, resolves or creates the service taker and fills payment
 * terms, special regime, service, items, accounting entries and emission date/time. It then
 * attaches the CBS/IBS parametrization, calculates values, creates titles, and validates and
 * saves. Lookup failures mostly add messages to the item's result instead of throwing, so later
 * steps still run. The shared validators keep error containers that are cleared before each use.
 */
package com.fenrevio.basementorservice.components.rps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.constants.enums.rps.EnumConstRpsExigibilidadeIss;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.calculovalores.rps.CompCalcularValoresFiscaisRps;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosRpsNFSe;
import com.fenrevio.basementorservice.components.planoconta.CompPlanoConta;
import com.fenrevio.basementorservice.components.titulos.impl.CompTitulosRps;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.SCompCBSParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.SCompIBSParams;
import com.fenrevio.basementorservice.service.impl.itemservicorps.ServiceItemServicoRPSImpl;
import com.fenrevio.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacaorps.ServiceNaturezaOperacaoRpsImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentonfse.ServiceOpcoesFaturamentoNFSeImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoeslocacao.ServiceOpcoesLocacaoImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.regimeespecialtributacaorps.ServiceRegimeEspecialTributacaoRPSImpl;
import com.fenrevio.basementorservice.service.impl.rps.ServiceRpsImpl;
import com.fenrevio.basementorservice.service.impl.servicorps.ServiceServicoRPSImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.impl.tomadorprestadorrps.ServiceTomadorPrestadorRpsImpl;
import com.fenrevio.basementorservice.service.impl.unidadefattomprestrps.ServiceUnidadeFatTomPrestRPSImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.impl.rps.ValidRps;
import com.fenrevio.basementorvalidator.entities.impl.tomadorprestadorrps.ValidTomadorPrestadorRps;
import com.fenrevio.touchvomodel.vo.rps.web.importacao.DTOImportacaoRps;
import com.fenrevio.touchvomodel.vo.rps.web.importacao.DTOResultadoImportacaoRps;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring component that receives every collaborator through its constructor and keeps no import
 * data of its own between calls; per-record state lives only in the Rps being built and its result
 * DTO.
 */
@Component
public class CompImportacaoRps extends BaseMethods {

    ServiceEmpresaImpl serviceEmpresa;
    ServiceNaturezaOperacaoRpsImpl serviceNaturezaOperacaoRps;
    ServiceOpcoesFaturamentoNFSeImpl serviceOpFatNfse;
    ServiceSituacaoDocumentoImpl serviceSituacaoDocumento;
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;
    ServiceRegimeEspecialTributacaoRPSImpl serviceRegEspecialTribRps;
    ServiceServicoRPSImpl serviceServicoRps;
    ServiceItemServicoRPSImpl serviceItemServicoRps;
    ServiceUnidadeFatTomPrestRPSImpl serviceUnidadeFatTomPrestRPS;
    ServiceCidadeImpl serviceCidade;
    ServiceTomadorPrestadorRpsImpl serviceTomadorPrestRPS;
    /**
     * Stateful validator shared by every record of every call; its error container survives
     * between validations, which is why validAndSave clears it before each check.
     */
    ValidRps validRps;
    /**
     * Same shared-container rule as validRps, cleared in validAndSaveTomador before each taker is
     * checked.
     */
    ValidTomadorPrestadorRps validTomadorRps;
    ServiceRpsImpl serviceRps;
    ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    ServiceOpcoesContabeisImpl serviceOpcoesContabeis;
    ServiceOpcoesLocacaoImpl serviceOpcoesLocacao;
    CompCalcularValoresFiscaisRps compCalculoRps;
    CompTitulosRps compTitulosRps;
    CompPlanoConta compPlanoConta;
    ServiceModeloRPSImpl serviceModeloRPS;
    CompLancamentosRpsNFSe compLancamentosRpsNFSe;

    public CompImportacaoRps(
            ServiceEmpresaImpl serviceEmpresa,
            ServiceNaturezaOperacaoRpsImpl serviceNaturezaOperacaoRps,
            ServiceOpcoesFaturamentoNFSeImpl serviceOpFatNfse,
            ServiceSituacaoDocumentoImpl serviceSituacaoDocumento,
            ServiceCondicoesPagamentoImpl serviceCondicoesPagamento,
            ServiceRegimeEspecialTributacaoRPSImpl serviceRegEspecialTribRps,
            ServiceServicoRPSImpl serviceServicoRps,
            ServiceItemServicoRPSImpl serviceItemServicoRps,
            ServiceUnidadeFatTomPrestRPSImpl serviceUnidadeFatTomPrestRPS,
            ServiceCidadeImpl serviceCidade,
            ServiceTomadorPrestadorRpsImpl serviceTomadorPrestRPS,
            ValidRps validRps,
            ValidTomadorPrestadorRps validTomadorRps,
            ServiceRpsImpl serviceRps,
            ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras,
            ServiceOpcoesContabeisImpl serviceOpcoesContabeis,
            ServiceOpcoesLocacaoImpl serviceOpcoesLocacao,
            CompCalcularValoresFiscaisRps compCalculoRps,
            CompTitulosRps compTitulosRps,
            CompPlanoConta compPlanoConta,
            ServiceModeloRPSImpl serviceModeloRPS,
            CompLancamentosRpsNFSe compLancamentosRpsNFSe) {
        this.serviceEmpresa = serviceEmpresa;
        this.serviceNaturezaOperacaoRps = serviceNaturezaOperacaoRps;
        this.serviceOpFatNfse = serviceOpFatNfse;
        this.serviceSituacaoDocumento = serviceSituacaoDocumento;
        this.serviceCondicoesPagamento = serviceCondicoesPagamento;
        this.serviceRegEspecialTribRps = serviceRegEspecialTribRps;
        this.serviceServicoRps = serviceServicoRps;
        this.serviceItemServicoRps = serviceItemServicoRps;
        this.serviceUnidadeFatTomPrestRPS = serviceUnidadeFatTomPrestRPS;
        this.serviceCidade = serviceCidade;
        this.serviceTomadorPrestRPS = serviceTomadorPrestRPS;
        this.validRps = validRps;
        this.validTomadorRps = validTomadorRps;
        this.serviceRps = serviceRps;
        this.serviceOpcoesFinanceiras = serviceOpcoesFinanceiras;
        this.serviceOpcoesContabeis = serviceOpcoesContabeis;
        this.serviceOpcoesLocacao = serviceOpcoesLocacao;
        this.compCalculoRps = compCalculoRps;
        this.compTitulosRps = compTitulosRps;
        this.compPlanoConta = compPlanoConta;
        this.serviceModeloRPS = serviceModeloRPS;
        this.compLancamentosRpsNFSe = compLancamentosRpsNFSe;
    }

    /**
     * Builds one result per DTO and returns them in the same order, so an empty input gives an
     * empty list. Any Exception thrown while importing a record is logged and turned into an
     * E.INT.0657.001 error on that record's result only, so one failing record does not stop the
     * rest of the batch.
     */
    public List<DTOResultadoImportacaoRps> importar(List<DTOImportacaoRps> input) throws ExceptionBase {
        List<DTOResultadoImportacaoRps> result = new LinkedList<>();
        for (DTOImportacaoRps dto : input) {
            DTOResultadoImportacaoRps ret = new DTOResultadoImportacaoRps();
            // Runs before the try block, so an exception raised here is not caught per record and
            // ends the whole batch; its messages do not by themselves stop the import below.
            validarDadosImportacao(dto, ret);
            try {
                // Stored before importing so the result echoes the input even when the import
                // throws.
                ret.setDados(dto);
                importar(dto, ret);
            } catch (Exception ex) {
                logError(ex);
                ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.001", ex.getMessage()));
            }
            result.add(ret);
        }
        return result;
    }

    /**
     * Builds and saves one Rps, and the order of steps matters. The taker must be set before
     * setServicoRps, which reads its category to pick the model. nbs and the emission date must be
     * set before the CBS/IBS parametrization lookup, which receives both. Values must be
     * calculated before titles are created and the record is saved. Most steps only add messages
     * to ret, and the final validation alone decides whether anything is persisted.
     */
    private void importar(DTOImportacaoRps dto, DTOResultadoImportacaoRps ret) throws ExceptionBase {
        Rps rps = new Rps();
        rps.setDataCadastro(new Date());
        rps.setSerie("");
        // May return no company for an unknown CNPJ; that case is reported at the else branch
        // below and nothing else is done.
        rps.setEmpresa(serviceEmpresa.findByCnpj(dto.getCnpjEmpresa()));
        rps.setNaturezaOperacaoRps(serviceNaturezaOperacaoRps.findByCodigo(dto.getNaturezaOperacao()));

        if (isNotNull(rps.getEmpresa())) {
            // These option objects are looked up once per record and passed to several later
            // steps; opcoesNfse may be null, which is handled where it is used.
            OpcoesContabeis opcoesContabeis = serviceOpcoesContabeis.findByEmpresa(rps.getEmpresa());
            OpcoesLocacao opcoesLocacao = serviceOpcoesLocacao.getByIdEmpresa(rps.getEmpresa().getIdentificador());
            OpcoesFaturamentoNFSe opcoesNfse = serviceOpFatNfse.getByIdEmpresa(rps.getEmpresa().getIdentificador());

            // The RPS city comes from the company's own address, not the taker's, and this chain
            // expects the company to have a person with an address.
            rps.setCidade(rps.getEmpresa().getPessoa().getEndereco().getCidade());

            // Default category and classification are only available when NFS-e options exist;
            // passing null makes a newly created taker get an E.INT.0657.012 error.
            setTomadorServico(dto, ret, rps,
                    isNotNull(opcoesNfse) ? opcoesNfse.getCategoriaPadraoTomador() : null,
                    isNotNull(opcoesNfse) ? opcoesNfse.getClassificacaoPadraoTomador() : null,
                    opcoesContabeis);
            // No taker means the DTO had none (already reported by validarDadosImportacao) or
            // creating one failed validation (reported in validAndSaveTomador), so the record is
            // dropped without a further message.
            if (isNull(rps.getUnidadeTomPrestRPS())) {
                return;
            }

            // The competence text must match the pattern with a literal T between date and time;
            // the execution date is set to the same value.
            rps.setCompetencia(ToolDate.strToDate(dto.getCompetencia(), "yyyy-MM-dd'T'HH:mm:ss"));
            rps.setDataExecucaoServico(rps.getCompetencia());
            rps.setStatus(EnumConstStatusObjeto.ATIVO.getValue());
            rps.setSituacaoDocumento(serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.REGULAR));
            // Unrecognised exigibility codes do not fail the record; they produce a warning and a
            // fallback value.
            rps.setExigibilidadeISS(isExigivelIss(dto, ret));

            // Imported RPS are always flagged to move stock and generate financial data,
            // independent of the DTO.
            rps.setMovimentaEstoque(EnumConstantsMentorSimNao.SIM.getValue());
            rps.setGerarFinanceiro(EnumConstantsMentorSimNao.SIM.getValue());

            setCondicoesPagamento(dto, ret, rps);
            setRegimeEspecialTributacao(dto, rps);
            setServicoRps(dto, ret, rps);
            setPlanoContas(ret, opcoesContabeis, rps);
            // Must run before the parametrization lookup below, which receives the emission date;
            // if the DTO has no emission text that date stays null.
            checkDataHoraEmissao(dto, ret, rps);

            //setando o objeto paramTrib IBS CBS (RPS)
            rps.setParamTribCbsIbsClass(Context.get(ServiceParamTribCbsIbsImpl.class)
                    .getParametrizacaoRpsNFSe(
                            rps.getDataEmissao(),
                            rps.getEmpresa(),
                            rps.getUnidadeTomPrestRPS(),
                            rps.getNbs()));

            // These run after the parametrization is attached to the rps and before the values are
            // calculated.
            Context.get(SCompCBSParams.class).setParams(rps);
            Context.get(SCompIBSParams.class).setParams(rps);

            compCalculoRps.calcular(rps);
            // Titles are created after calcular, using the financial options of the same company
            // plus the options loaded earlier.
            compTitulosRps.criarTitulos(rps, serviceOpcoesFinanceiras.findByEmpresa(rps.getEmpresa()), opcoesNfse, opcoesLocacao, opcoesContabeis);

            // Validation and save come last, so no Rps is persisted when any earlier step throws.
            validAndSave(ret, rps);
        } else {
            // Unknown company: only this message is recorded and no Rps fields beyond the lookups
            // are used.
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.002", dto.getCnpjEmpresa()));
        }
    }

    /**
     * Clears the shared container first so errors from a previous record cannot fail this one. On
     * errors nothing is saved and the container text goes into E.INT.0657.003. On success the
     * entity returned by the save supplies the identifier shown in the success message.
     */
    private void validAndSave(DTOResultadoImportacaoRps ret, Rps rps) {
        validRps.clearContainer();
        validRps.isValidData(rps);
        if (validRps.hasErrors()) {
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.003", validRps.getContainer().asString()));
        } else {
            rps = serviceRps.saveOrUpdateFlush(rps);
            ret.addSucessMessage("RPS salvo com sucesso. Identificador: " + rps.getIdentificador());
        }
    }

    /**
     * Looks up the payment terms by synchronization code; installments and payment method are
     * copied only when they are found. A missing code adds E.INT.0657.004 but the import goes on
     * with no payment terms.
     */
    private void setCondicoesPagamento(DTOImportacaoRps dto, DTOResultadoImportacaoRps ret, Rps rps) {
        rps.setCondicoesPagamento(serviceCondicoesPagamento.getCondicoesPagamentoByCodSincronizacao(dto.getCondicaoDePagamento()));
        if (isNotNull(rps.getCondicoesPagamento())) {
            rps.setParcelas(dto.getParcelas());
            rps.setMeioPagamento(rps.getCondicoesPagamento().getMeioPagamento());
        } else {
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.004"));
        }
    }

    /**
     * Copies the alias first so every result can be matched to its input even if later steps fail.
     * It only adds messages for a missing taker or an empty service list and never stops the
     * import itself.
     */
    private void validarDadosImportacao(DTOImportacaoRps dto, DTOResultadoImportacaoRps ret) {
        ret.setAlias(dto.getAlias());
        if (isNull(dto.getTomador())) {
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.005"));
        }
        if (!isWithData(dto.getServicos())) {
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.006"));
        }
    }

    /**
     * Accepts exactly the seven exigibility codes listed and returns the value of the matching
     * enum constant. For example, a code equal to the EXIGIVEL value fails every inequality check
     * and returns EXIGIVEL's value. Any other code adds warning E.INT.0657.007 with the alias and
     * returns the NAO value of the yes/no enum.
     */
    private Short isExigivelIss(DTOImportacaoRps dto, DTOResultadoImportacaoRps ret) {
        if (!isEquals(dto.getExibilidadeIss(), EnumConstRpsExigibilidadeIss.NAO_INCIDENCIA.getValue())
                && !isEquals(dto.getExibilidadeIss(), EnumConstRpsExigibilidadeIss.ISENCAO.getValue())
                && !isEquals(dto.getExibilidadeIss(), EnumConstRpsExigibilidadeIss.IMUNIDADE.getValue())
                && !isEquals(dto.getExibilidadeIss(), EnumConstRpsExigibilidadeIss.EXPORTACAO.getValue())
                && !isEquals(dto.getExibilidadeIss(), EnumConstRpsExigibilidadeIss.EXIGIVEL.getValue())
                && !isEquals(dto.getExibilidadeIss(), EnumConstRpsExigibilidadeIss.EXIGIBILIDADE_SUSPENSA_PROCESSO_ADMINISTRATIVO.getValue())
                && !isEquals(dto.getExibilidadeIss(), EnumConstRpsExigibilidadeIss.EXIGIBILIDADE_SUSPENSA_DECISAO_JUDICIAL.getValue())) {
            ret.addWarningMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.007", dto.getAlias()));
            return EnumConstantsMentorSimNao.NAO.getValue();
        }
        return EnumConstRpsExigibilidadeIss.get(dto.getExibilidadeIss()).getValue();
    }

    /**
     * Only acts when a regime code is given. A found regime sets the special-collection flag to
     * SIM; a code with no match sets it to NAO and leaves the regime null. A blank code leaves
     * both fields untouched.
     */
    private void setRegimeEspecialTributacao(DTOImportacaoRps dto, Rps rps) {
        if (isStrWithData(dto.getRegimeEspecialTributacao())) {
            rps.setRegimeEspTributacao(serviceRegEspecialTribRps.findByCodigo(dto.getRegimeEspecialTributacao()));
            if (TMethods.isNull(rps.getRegimeEspTributacao())) {
                rps.setRegimeEspecialRecol(EnumConstantsMentorSimNao.NAO.getValue());
            } else {
                rps.setRegimeEspecialRecol(EnumConstantsMentorSimNao.SIM.getValue());
            }
        }
    }

    /**
     * Expects the emission text as a date and a time joined by T, such as yyyy-MM-dd then T then
     * HH:mm:ss. The part before T becomes the date and the part after it the time. Text without a
     * T makes the [1] access throw, and that exception is caught per record by the public
     * importar.
     */
    private void checkDataHoraEmissao(DTOImportacaoRps dto, DTOResultadoImportacaoRps ret, Rps rps) {
        if (isStrWithData(dto.getEmissao())) {
            String[] dataHoraStr = dto.getEmissao().split("T");
            rps.setDataEmissao(ToolDate.strToDate(dataHoraStr[0], "yyyy-MM-dd"));
            rps.setHoraEmissao(ToolDate.strToDate(dataHoraStr[1], "HH:mm:ss"));
        } else {
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.008"));
        }
    }

    /**
     * Finds the service by its code together with the municipal tax code, then copies its nbs,
     * description and three tax rates. It picks the first matching RPS model to supply CNAE,
     * PIS/COFINS/ISS types and withholding rates. Finally it turns each DTO service into an RPS
     * item. If the service is not found, only E.INT.0657.010 is added: no model, nbs or items are
     * set.
     */
    private void setServicoRps(DTOImportacaoRps dto, DTOResultadoImportacaoRps ret, Rps rps) {
        rps.setCodigoTributacaoMunServ(dto.getCodigoTributacaoServico());
        ServicoRPS servicoRps = serviceServicoRps.findServicoRpsByCodigoServico(dto.getCodigoServico(), dto.getCodigoTributacaoServico());
        if (isNotNull(servicoRps)) {
            rps.setServicoRPS(servicoRps);
            rps.setNbs(rps.getServicoRPS().getNbs());
            rps.setDiscriminacao(servicoRps.getDiscriminacao());
            rps.setTaxaTributacaoFederal(servicoRps.getTaxaFederal());
            rps.setTaxaTributacaoEstadual(servicoRps.getTaxaEstadual());
            rps.setTaxaTributacaoMunicipal(servicoRps.getTaxaMunicipal());

            // Reads the taker's category, so it relies on the taker unit set in importar; the
            // check there returns early when it is missing.
            List<ModeloRPS> listModeloRps = serviceModeloRPS.pesquisarModeloRpsCategoriaPessoaServicoRps(
                    rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getCategoriaPessoa(),
                    servicoRps,
                    rps.getEmpresa());
            ModeloRPS modeloRps = null;
            // When several models match, only the first one returned by the search is used; when
            // none match, the model-derived fields are left unset.
            if (isWithData(listModeloRps)) {
                modeloRps = listModeloRps.get(0);
            }
            if (TMethods.isNotNull(modeloRps)) {
                rps.setModeloRps(modeloRps);
                if (TMethods.isNotNull(rps.getModeloRps())) {
                    rps.setCnae(rps.getModeloRps().getCnae());
                }
                rps.setTipoServico(rps.getModeloRps().getReinfTipoServico());
                rps.setEntradaSaida(rps.getModeloRps().getEntradaSaida());
                rps.setIncidenciaPisCofins(rps.getModeloRps().getIncidenciaPisCofins());
                rps.setTipoPis(rps.getModeloRps().getTipoPis());
                // Null model rates become zero so later calculation always has a number to work
                // with.
                rps.setAliquotaPis(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaPis()));
                rps.setTipoCofins(rps.getModeloRps().getTipoCofins());
                rps.setAliquotaCofins(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaCofins()));
                rps.setAliquotaInss(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaINSS()));
                rps.setTipoIss(rps.getModeloRps().getTipoIss());
                rps.setAliquotaIss(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaISS()));
                rps.setAliquotaIr(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaIRRF()));
                rps.setAliquotaContSoc(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaCSLL()));
                rps.setAliquotaOutros(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaOutros()));
            }
            if (isWithData(dto.getServicos())) {
                for (DTOImportacaoRps.DTOImpServicosRps dtoServ : dto.getServicos()) {
                    // Each DTO service must match a catalog item by synchronization code;
                    // unmatched ones are skipped with E.INT.0657.009 and the rest are still added.
                    ItemServicoRPS baseItem = serviceItemServicoRps.findByCodigoSincronizacao(dtoServ.getItemServico());
                    if (isNotNull(baseItem)) {
                        ItemServicoRPSRPS itemServico = new ItemServicoRPSRPS();
                        // Incidence flags are copied from the catalog item, not taken from the
                        // DTO, so only the gross value comes from the import.
                        itemServico.setIncidirCSLL(baseItem.getIncidirCSLL());
                        itemServico.setIncidirCofins(baseItem.getIncidirCofins());
                        itemServico.setIncidirIR(baseItem.getIncidirIR());
                        itemServico.setIncidirISS(baseItem.getIncidirISS());
                        itemServico.setIncidirInss(baseItem.getIncidirInss());
                        itemServico.setIncidirOutros(baseItem.getIncidirOutros());
                        itemServico.setIncidirPis(baseItem.getIncidirPis());
                        // The item points back to the rps and is also added to its list, so both
                        // sides of the relation are set before the save.
                        itemServico.setRps(rps);
                        itemServico.setValor(ToolNumber.asZeroIfNull(dtoServ.getValorBrutoServico()));
                        itemServico.setItemServicoRPS(baseItem);
                        rps.getItensRps().add(itemServico);
                    } else {
                        ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.009", dtoServ.getItemServico()));
                    }
                }
            }
        } else {
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.010", dto.getCodigoServico(), dto.getCodigoTributacaoServico()));
        }
    }

    /**
     * Reuses an existing taker unit found by the DTO's CPF/CNPJ and creates one only when none
     * exists. When the DTO has no taker nothing is set, which importar treats as the stop
     * condition. The e-mail on the rps is cut to 250 characters.
     */
    private void setTomadorServico(
            DTOImportacaoRps dto, DTOResultadoImportacaoRps ret, Rps rps, CategoriaPessoa categoriaPessoa, ClassificacaoClientes classClientes, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        if (TMethods.isNotNull(dto.getTomador())) {
            DTOImportacaoRps.DTOImpTomadorRps tomador = dto.getTomador();
            UnidadeFatTomPrestRPS unidadeFatTomador = serviceUnidadeFatTomPrestRPS.findByCpfCnpj(tomador.getCnpj());
            if (TMethods.isNotNull(unidadeFatTomador)) {
                rps.setUnidadeTomPrestRPS(unidadeFatTomador);
            } else {
                // Creation returns null when taker validation fails, which also leaves the rps
                // without a taker.
                rps.setUnidadeTomPrestRPS(criarTomadorServico(tomador, ret, rps.getEmpresa(), categoriaPessoa, classClientes, opcoesContabeis));
            }
            if (TMethods.isNotNull(tomador.getEmail())) {
                rps.setEmail(ToolString.cut(tomador.getEmail(), 250));
            }
        }
    }

    /**
     * Builds a person, a billing unit and a taker, links the unit and the taker to each other,
     * then validates and saves the taker. It returns the first unit of the taker fetched again
     * after saving, or null when validation fails. Missing default category or classification only
     * adds E.INT.0657.012; the build still continues.
     */
    private UnidadeFatTomPrestRPS criarTomadorServico(
            DTOImportacaoRps.DTOImpTomadorRps tomadorRps, DTOResultadoImportacaoRps ret, Empresa empresa, CategoriaPessoa categoriaPessoa, ClassificacaoClientes classClientes, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        Pessoa pessoa = buildPessoa(tomadorRps);
        UnidadeFatTomPrestRPS unidadeFatTomador = new UnidadeFatTomPrestRPS();

        unidadeFatTomador.setDescricao(ToolString.cut(pessoa.getNome(), 80));
        unidadeFatTomador.setInscricaoEstadual(tomadorRps.getInscricaoEstadual());
        unidadeFatTomador.setEndereco(pessoa.getEndereco());

        if (isNull(classClientes) || isNull(categoriaPessoa)) {
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.012"));
        }

        TomadorPrestadorRps tomador = new TomadorPrestadorRps();
        tomador.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        tomador.setDataCadastro(new Date());
        tomador.setEmpresa(empresa);
        tomador.setCategoriaPessoa(categoriaPessoa);
        tomador.setClassificacaoPessoa(classClientes);
        tomador.setPessoa(pessoa);

        unidadeFatTomador.setTomadorPrestadorRPS(tomador);
        // Both directions of the link are set before saving, so the unit is saved through the
        // taker and found again in getUnidadesFat afterwards.
        tomador.getUnidadesFat().add(unidadeFatTomador);
        tomador = validAndSaveTomador(tomador, ret);
        if (tomador != null) {
            // The new taker was built with exactly one unit, so the first unit of the fetched
            // taker is the one just created.
            return tomador.getUnidadesFat().getFirst();
        }

        return null;
    }

    /**
     * Every new person is marked active and typed as PESSOA_PRIMARIA; name and trade name are cut
     * to 150 and 60 characters.
     */
    private Pessoa buildPessoa(DTOImportacaoRps.DTOImpTomadorRps tomadorRps) {
        Pessoa pessoa = new Pessoa();
        pessoa.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        pessoa.setTipoPessoa(EnumConstTipoPessoa.PESSOA_PRIMARIA.getEnumId());
        pessoa.setNome(ToolString.cut(tomadorRps.getNome(), 150));
        pessoa.setNomeFantasia(ToolString.cut(tomadorRps.getNomeFantasia(), 60));
        pessoa.setEndereco(buildEndereco(tomadorRps));
        pessoa.setComplemento(buildComplemento(tomadorRps));
        return pessoa;
    }

    /**
     * Each address field is cut to its column length, for example the CEP to 9 characters. The
     * city is resolved by the full IBGE municipality code and left unset when no city matches.
     */
    private Endereco buildEndereco(DTOImportacaoRps.DTOImpTomadorRps tomadorRps) {
        Endereco endereco = new Endereco();
        endereco.setBairro(ToolString.cut(tomadorRps.getBairro(), 60));
        endereco.setCep(ToolString.cut(tomadorRps.getCep(), 9));
        endereco.setComplemento(ToolString.cut(tomadorRps.getComplemento(), 60));
        endereco.setLogradouro(ToolString.cut(tomadorRps.getLogradouro(), 60));
        endereco.setNumero(ToolString.cut(tomadorRps.getNumero(), 10));
        Cidade cidade = serviceCidade.getByCodigoIBGECompleto(tomadorRps.getCodigoMunicipio());
        if (TMethods.isNotNull(cidade)) {
            endereco.setCidade(cidade);
        }
        return endereco;
    }

    /**
     * Fields are cut to their lengths; the e-mail is cut to 300 here but to 250 on the rps. The
     * state-contributor flag is set only when the text passes isAShortNumber and is otherwise left
     * unset.
     */
    private Complemento buildComplemento(DTOImportacaoRps.DTOImpTomadorRps tomadorRps) {
        Complemento complemento = new Complemento();
        complemento.setFone1(ToolString.cut(tomadorRps.getTelefone(), 14));
        complemento.setEmailPrincipal(ToolString.cut(tomadorRps.getEmail(), 300));
        complemento.setCnpj(ToolString.cut(tomadorRps.getCnpj(), 18));
        complemento.setInscricaoMunicipal(ToolString.cut(tomadorRps.getInscricaoMunicial(), 18));
        complemento.setInscEst(ToolString.cut(tomadorRps.getInscricaoEstadual(), 18));
        if (ToolString.isAShortNumber(tomadorRps.getContribuinteDoEstado())) {
            complemento.setContribuinteEstado(Short.valueOf(tomadorRps.getContribuinteDoEstado()));
        }
        complemento.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        return complemento;
    }

    /**
     * Clears the shared container, then validates. On errors it adds E.INT.0657.011 with the
     * container text and returns null without saving. Otherwise it saves with flush and fetches
     * the taker again by identifier, so the caller works with the entity that get returns.
     */
    private TomadorPrestadorRps validAndSaveTomador(TomadorPrestadorRps vo, DTOResultadoImportacaoRps ret) {
        validTomadorRps.clearContainer();
        validTomadorRps.isValidData(vo);
        if (validTomadorRps.hasErrors()) {
            ret.addErrorMessage(MessagesBaseMentor.getErrorMsg("E.INT.0657.011", validTomadorRps.getContainer().asString()));
            return null;
        }
        vo = serviceTomadorPrestRPS.saveOrUpdateFlush(vo);
        vo = serviceTomadorPrestRPS.get(vo.getIdentificador());
        return vo;
    }

    /**
     * Runs the accounting entries for the rps; an ExceptionBase becomes an error message on the
     * result so the import continues, while any other exception reaches the catch in the public
     * importar.
     */
    private void setPlanoContas(DTOResultadoImportacaoRps ret, OpcoesContabeis opcoesContabeis, Rps rps) {
        try {
            compLancamentosRpsNFSe.contabilizar(rps);
        } catch (ExceptionBase ex) {
            ret.addErrorMessage(ex.getFormattedMessage());
        }
    }
}
