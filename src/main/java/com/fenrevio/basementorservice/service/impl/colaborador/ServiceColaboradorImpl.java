/*
 * Manages collaborator records: save and delete hooks, lookups, photo handling and eSocial
 * admission pre-events. Before saving, the service recomputes monthly hours, validates the
 * contract, links every child collection back to the collaborator and runs the rescission hook for
 * each rescission. After saving, it creates the first salary and meal/basket benefit records when
 * they are missing; before deleting, it removes or unlinks the dependent salary, data-cleanup and
 * eSocial-exclusion rows. Most queries go straight to DaoColaboradorImpl. Several builders
 * assemble unsaved event or training rows and return them as DTOs for the caller to edit and save.
 */
package com.fenrevio.basementorservice.service.impl.colaborador;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.helper.impl.colaborador.HelperColaborador;
import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.AtualizacaoSalarial;
import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocTreinamento;
import com.fenrevio.basementor.model.vo.EsocTreinamentoColaborador;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.ParametrizacaoEventosAdmissao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PreCadastroColaborador;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorbinary.model.ArqFotoColaborador;
import com.fenrevio.basementorbinary.service.impl.arqfotocolaborador.ServiceBinaryArqFotoColaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.DTOPontoFuncionario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoColaboradorImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.afastamentocolaborador.ServiceAfastamentoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.cadastrobeneficiorefeicaocesta.ServiceCadastroBeneficioRefeicaoCestaImpl;
import com.fenrevio.basementorservice.service.impl.colaboradorsalario.ServiceColaboradorSalarioImpl;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorservice.service.impl.esoctreinamento.ServiceEsocTreinamentoImpl;
import com.fenrevio.basementorservice.service.impl.exclusaoeventosesocial.ServiceExclusaoEventosEsocialImpl;
import com.fenrevio.basementorservice.service.impl.horariotrabalho.ServiceHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.impl.itemsaneamentodadoscolaborador.ServiceItemSaneamentoDadosColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoeventosadmissao.ServiceParametrizacaoEventosAdmissaoImpl;
import com.fenrevio.basementorservice.service.impl.precadastrocolaborador.ServicePreCadastroColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.image.ToolImage;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.colaborador.web.DTOColaborador;
import com.fenrevio.touchvomodel.vo.colaborador.web.DTOColaboradorRes;
import com.fenrevio.touchvomodel.vo.colaboradorsalario.web.DTOColaboradorSalario;
import com.fenrevio.touchvomodel.vo.esoctreinamentocolaborador.web.DTOEsocTreinamentoColaborador;
import com.fenrevio.touchvomodel.vo.eventocolaborador.web.DTOEventoColaborador;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service for Colaborador entities keyed by Long; the generic base class supplies the get,
 * gets, saveOrUpdate and DTO conversion helpers used throughout.
 */
@Service
public class ServiceColaboradorImpl extends ServiceGenericEntityImpl<Colaborador, Long, DaoColaboradorImpl> {

    final HelperEsocPreEvento helperEsocPreEvento;
    /**
     * Holds the collaborator rules this service delegates to: open-change checks, the
     * verde-amarelo contract validation, the situation check and event-type resolution for event
     * DTOs.
     */
    final SCompColaborador sCompColaborador;
    final ServiceBinaryArqFotoColaborador serviceBinaryArqFotoColaborador;
    final ServicePreCadastroColaboradorImpl servicePreCadastroColaboradorImpl;
    final ServiceTipoCalculoEventoImpl serviceTipoCalculoEventoImpl;
    final ServiceEsocTreinamentoImpl serviceEsocTreinamentoImpl;
    final ServiceParametrizacaoEventosAdmissaoImpl serviceParametrizacaoEventosAdmissaoImpl;
    final ServiceColaboradorSalarioImpl serviceColaboradorSalarioImpl;
    final ServiceAfastamentoColaboradorImpl serviceAfastamentoColaboradorImpl;
    final ServiceEmpresaRhImpl serviceEmpresaRhImpl;
    final ServiceCadastroBeneficioRefeicaoCestaImpl serviceCadastroBeneficioRefeicaoCestaImpl;
    final ServiceItemSaneamentoDadosColaboradorImpl serviceItemSaneamentoDadosColaboradorImpl;
    final ServiceRecisaoImpl serviceRescisao;
    final ServiceHorarioTrabalhoImpl serviceHorarioTrabalho;

    @Autowired
    public ServiceColaboradorImpl(DaoColaboradorImpl dao, HelperEsocPreEvento helperEsocPreEvento, SCompColaborador sCompColaborador, ServiceBinaryArqFotoColaborador serviceBinaryArqFotoColaborador, ServicePreCadastroColaboradorImpl servicePreCadastroColaboradorImpl, ServiceTipoCalculoEventoImpl serviceTipoCalculoEventoImpl, ServiceEsocTreinamentoImpl serviceEsocTreinamentoImpl, ServiceParametrizacaoEventosAdmissaoImpl serviceParametrizacaoEventosAdmissaoImpl, ServiceColaboradorSalarioImpl serviceColaboradorSalarioImpl,
                                  ServiceEmpresaRhImpl serviceEmpresaRhImpl,
                                  ServiceCadastroBeneficioRefeicaoCestaImpl serviceCadastroBeneficioRefeicaoCestaImpl,
                                  ServiceItemSaneamentoDadosColaboradorImpl serviceItemSaneamentoDadosColaboradorImpl,
                                  ServiceAfastamentoColaboradorImpl serviceAfastamentoColaboradorImpl,
                                  ServiceRecisaoImpl serviceRescisao,
                                  ServiceHorarioTrabalhoImpl serviceHorarioTrabalho) {
        // Hands the DAO to the generic base; every getDao and getGenericDao query below goes
        // through it.
        super(dao);
        this.helperEsocPreEvento = helperEsocPreEvento;
        this.sCompColaborador = sCompColaborador;
        this.serviceBinaryArqFotoColaborador = serviceBinaryArqFotoColaborador;
        this.servicePreCadastroColaboradorImpl = servicePreCadastroColaboradorImpl;
        this.serviceTipoCalculoEventoImpl = serviceTipoCalculoEventoImpl;
        this.serviceEsocTreinamentoImpl = serviceEsocTreinamentoImpl;
        this.serviceParametrizacaoEventosAdmissaoImpl = serviceParametrizacaoEventosAdmissaoImpl;
        this.serviceColaboradorSalarioImpl = serviceColaboradorSalarioImpl;
        this.serviceEmpresaRhImpl = serviceEmpresaRhImpl;
        this.serviceCadastroBeneficioRefeicaoCestaImpl = serviceCadastroBeneficioRefeicaoCestaImpl;
        this.serviceItemSaneamentoDadosColaboradorImpl = serviceItemSaneamentoDadosColaboradorImpl;
        this.serviceAfastamentoColaboradorImpl = serviceAfastamentoColaboradorImpl;
        this.serviceRescisao = serviceRescisao;
        this.serviceHorarioTrabalho = serviceHorarioTrabalho;
    }

    /**
     * Prepares a collaborator for persistence by recalculating monthly hours, validating the
     * contract, checking the situation and wiring child records to their parent. It returns the
     * same instance it received, changed in place.
     */
    @Override
    public Colaborador beforeSaveEntity(Colaborador vo) {

        // Monthly hours are recomputed only when the field already holds a value; a null stays
        // null. For example, 8.8 daily hours times 25 journey days gives 220.0, which is then
        // passed through arredondarNumero with the arguments 2 and 0.
        if (isNotNull(vo.getHorasMesColaborador())) {
            vo.setHorasMesColaborador(ToolNumber.arredondarNumero(vo.getHorasTrabDia() * vo.getDiasJornada(), 2, 0));
        }

        EmpresaRh empresaRh = getSharedData().getEmpresaRh(vo.getEmpresa());
        if (isNotNull(empresaRh) && isEquals(empresaRh.getAutomatizarAlteracaoCadastral(), EnumConstantsMentorSimNao.SIM.getValue())) {
            if (sCompColaborador.semAlteracaoCadastralAberta(vo)) {
            }
        }

        // The salary history decides whether this counts as a first registration; afterSaveEntity
        // runs the same lookup.
        List<DTOColaboradorSalario> colaboradorSalario = serviceColaboradorSalarioImpl.getColaboradorSalarioPorColaborador(vo.getIdentificador());

        // The contract check runs for a new collaborator with no identifier yet, or for one with
        // no salary rows. Both the company and the person must be set, because their identifiers
        // are read here without a null guard.
        if (isNull(vo.getIdentificador()) || !isWithData(colaboradorSalario)) {
            Date dataUltimaDemissao = getUltimaDataDemissaoPorPessoaEmpresa(vo.getEmpresa().getIdentificador(), vo.getPessoa().getIdentificador());
            sCompColaborador.validarContratoVerdeAmarelo(vo, vo.getValorSalario(), dataUltimaDemissao); // Caso seja contrato verde e amarelo
        }

        // Runs on every save, after the contract validation and before the children are linked.
        sCompColaborador.verificarSituacaoColaborador(vo);

        // Each child gets its back-reference set to this collaborator, so rows added on the client
        // side, where that reference is empty, point at the parent being saved.
        if (isWithData(vo.getEventos())) {
            vo.getEventos().forEach(i -> i.setColaborador(vo));
        }

        // Rescissions do not get a back-reference here; each one goes through the rescission
        // service's own save hook instead.
        if (isWithData(vo.getRecisoes())) {
            vo.getRecisoes().forEach(i -> serviceRescisao.beforeSaveEntity(i));
        }

        // Leaves are linked at two levels: each leave points at the collaborator, and each leave's
        // averages and eSocial pre-events point at that leave.
        if (isWithData(vo.getAfastamentos())) {
            for (AfastamentoColaborador afastamento : vo.getAfastamentos()) {
                afastamento.setColaborador(vo);
                if (isWithData(afastamento.getMediaAfastamento())) {
                    afastamento.getMediaAfastamento().forEach(i -> i.setAfastamentoColaborador(afastamento));
                }
                if (isWithData(afastamento.getPreEventosEsocial())) {
                    afastamento.getPreEventosEsocial().forEach(i -> i.setAfastamentoColaborador(afastamento));
                }
            }
        }

        // The remaining collections (kinship types, pre-events, schedule history, multiple
        // employment links, tax allocation history, overtime, trainings and dependents) all get
        // the same one-level back-reference. An empty or null collection is skipped.
        if (isWithData(vo.getTipoParentescoColaborador())) {
            vo.getTipoParentescoColaborador().forEach(i -> i.setColaborador(vo));
        }

        if (isWithData(vo.getPreEventosEsocial())) {
            vo.getPreEventosEsocial().forEach(i -> i.setColaborador(vo));
        }

        if (isWithData(vo.getHistoricoHorario())) {
            vo.getHistoricoHorario().forEach(i -> i.setColaborador(vo));
        }

        if (isWithData(vo.getMultiplosVinculos())) {
            vo.getMultiplosVinculos().forEach(i -> i.setColaborador(vo));
        }

        if (isWithData(vo.getHistoricoLotacaoTributaria())) {
            vo.getHistoricoLotacaoTributaria().forEach(i -> i.setColaborador(vo));
        }

        if (isWithData(vo.getHorasExtras())) {
            vo.getHorasExtras().forEach(i -> i.setColaborador(vo));
        }

        if (isWithData(vo.getTreinamentos())) {
            vo.getTreinamentos().forEach(i -> i.setColaborador(vo));
        }

        if (isWithData(vo.getDependentesColaborador())) {
            vo.getDependentesColaborador().forEach(i -> i.setColaborador(vo));
        }

        return vo;
    }

    /**
     * Makes sure a saved collaborator has a salary record and a meal/basket benefit record,
     * creating whichever is missing.
     */
    @Override
    public Colaborador afterSaveEntity(Colaborador vo) {

        List<DTOColaboradorSalario> colaboradorSalario = serviceColaboradorSalarioImpl.getColaboradorSalarioPorColaborador(vo.getIdentificador());
        // With an identifier and existing salary rows, only the benefit record is created, and
        // only if none exists, so repeated saves add no duplicates.
        if (!isNull(vo.getIdentificador()) && isWithData(colaboradorSalario)) {
            List<CadastroBeneficioRefeicaoCesta> cadastroBeneficioRefeicaoCesta = serviceCadastroBeneficioRefeicaoCestaImpl.getBeneficioRefeicaoCestaPorColaborador(vo.getIdentificador());

            if (!isWithData(cadastroBeneficioRefeicaoCesta)) {
                serviceCadastroBeneficioRefeicaoCestaImpl.createCadastroBeneficioRefeicaoCesta(vo);
            }
        } else {
            // With no salary history, this branch creates both the first salary row, taken from
            // the collaborator's current salary value, and the benefit record. That first salary
            // row is what later saves find when beforeSaveEntity decides whether to rerun the
            // contract validation.
            serviceColaboradorSalarioImpl.createColaboradorSalario(vo, vo.getValorSalario());
            serviceCadastroBeneficioRefeicaoCestaImpl.createCadastroBeneficioRefeicaoCesta(vo);
        }
        return vo;
    }

    /**
     * Clears rows that reference the collaborator before it is deleted: cleanup items are deleted,
     * exclusion events are unlinked rather than deleted, and salary rows are deleted.
     */
    @Override
    public Colaborador beforeDeleteEntity(Colaborador vo) {
        serviceItemSaneamentoDadosColaboradorImpl.deleteItemSaneamentoDadosColaboradorPorColaborador(vo.getIdentificador());
        // The exclusion-events service is looked up from the bean container at call time rather
        // than injected through the constructor.
        ServiceExclusaoEventosEsocialImpl serviceExclusaoEventosEsocialImpl = getBean(ServiceExclusaoEventosEsocialImpl.class);
        serviceExclusaoEventosEsocialImpl.desvincularColaboradorDaExclusaoEventosEsocial(vo.getIdentificador());
        serviceColaboradorSalarioImpl.deleteColaboradorSalarioPorColaborador(vo.getIdentificador());
        return vo;
    }

    public Colaborador pesquisarColaboradorPorNumeroRegistro(String numeroRegistro) {
        return getGenericDao().pesquisarColaboradorPorNumeroRegistro(numeroRegistro);
    }

    /**
     * Applies a salary update: each entry's function and salary value are copied onto its
     * collaborator.
     */
    public void atualizacaoSalarialColaborador(AtualizacaoSalarial vo) {

        for (ColaboradorSalario salColaborador : vo.getColaboradoresSalario()) {

            Colaborador colaborador = salColaborador.getColaborador();
            colaborador.setFuncao(salColaborador.getFuncao());
            colaborador.setValorSalario(salColaborador.getValorSalario());

            // Each collaborator is saved on its own call, one per entry. An entry repeated for the
            // same collaborator is saved twice, and the last values win.
            saveOrUpdate(colaborador);
        }

    }

    /**
     * Total daily hours from events on the given date, as the sum of the overtime-charge and
     * production-line figures from the DAO. If either figure is null, unboxing for the addition
     * throws NullPointerException.
     */
    public Double getHorasTrabDiaEvt(Colaborador colab, Date data) {
        Double d1 = getHorasTrabDiaEvtSobEnc(colab, data);
        Double d2 = getHorasTrabDiaEvtLinProd(colab, data);
        return d1 + d2;

    }

    public Double getHorasTrabDiaEvtSobEnc(Colaborador colab, Date data) {
        return getGenericDao().getHorasTrabDiaEvtSobEnc(colab, data);
    }

    public Double getHorasTrabDiaEvtLinProd(Colaborador colab, Date data) {
        return getGenericDao().getHorasTrabDiaEvtLinProd(colab, data);
    }

    public List<Colaborador> findColaboradoresPrevisaoFerias(Date dataInicial, Date dataFinal, Long centroCusto, Empresa empresa, Short imprimirAfastados) {
        // Only the exact NAO value selects the query that leaves out collaborators on leave; any
        // other value selects the query that includes them.
        if (isEquals(imprimirAfastados, EnumConstantsSimNao.NAO.getValue())) {
            return getGenericDao().findColaboradoresPrevisaoFeriasSemAfastados(dataInicial, dataFinal, centroCusto, empresa);
        } else {
            return getGenericDao().findColaboradoresPrevisaoFeriasComAfastados(dataInicial, dataFinal, centroCusto, empresa);
        }
    }

    public DTOColaboradorRes getColaboradorPorNumeroRegistroResumido(String numeroRegistroMatricula) {
        return getDao().getColaboradorPorNumeroRegistroResumido(numeroRegistroMatricula);
    }

    public DTOColaboradorRes getColaboradorAtivoPorNumeroRegistroResumido(String numeroRegistroMatricula) {
        return getDao().getColaboradorAtivoPorNumeroRegistroResumido(numeroRegistroMatricula);
    }

    public Colaborador getColaboradorPorNumeroRegistro(String numeroRegistroMatricula) {
        return getDao().getColaboradorPorNumeroRegistro(numeroRegistroMatricula);
    }

    /**
     * The check itself runs in the DAO; this method only passes the registration number and input
     * through and returns the boolean.
     */
    public boolean validaColaboradorSenhaAcesso(String numeroRegistroColaborador, String input) {
        return getDao().validaColaboradorSenhaAcesso(numeroRegistroColaborador, input);
    }

    /**
     * Reads the photo by the collaborator's identifier, so the collaborator must already have one.
     */
    public ArqFotoColaborador getFotoColaborador(Colaborador vo) {
        return serviceBinaryArqFotoColaborador.getFotoColaborador(vo.getIdentificador());
    }

    public List<DTOColaboradorRes> getColaboradorAtivos(Empresa empresa) {
        // Active collaborators of the company are loaded as entities and converted to summary
        // DTOs.
        return buildToDTOGeneric(getDao().getColaboradorAtivos(empresa), DTOColaboradorRes.class);
    }

    /**
     * A null person returns null without querying; otherwise the lookup goes by the person's
     * identifier.
     */
    public Colaborador getColaboradorByPessoa(Pessoa pessoa) {
        if (isNull(pessoa)) {
            return null;
        }
        return getColaboradorByPessoa(pessoa.getIdentificador());
    }

    public Colaborador getColaboradorByPessoa(Long idPessoa) {
        return getGenericDao().getColaboradorByIdPessoa(idPessoa);
    }

    public List<Colaborador> findColaboradoresSemEventosESocial(OpcoesESocial opcoes, GrupoEmpresa grupo) {
        return getGenericDao().findColaboradoresSemEventosESocial(opcoes, grupo);
    }

    public List<DTOPontoFuncionario> findColaboradoresPonto(Date dataBaseSincDados, Date dataUltimaSincronizacao) {
        return getGenericDao().findColaboradoresPonto(dataBaseSincDados, dataUltimaSincronizacao);
    }

    public List<Colaborador> findColaboradoresByTipoColaboradorEsoc(TipoEventoEsocial tipoEvento, GrupoEmpresa grupo, Date dataInicial, Date dataFinal) throws ExceptionObjNotFound {
        return getGenericDao().findColaboradoresByTipoColaboradorEsoc(tipoEvento, grupo, dataInicial, dataFinal);
    }

    /**
     * Suggests the next registration number as the last one plus one. The RH settings are read for
     * the company in capsEmpresa, while the query uses the empresa and tipo arguments.
     */
    public String buscarProximoNumRegistro(Long empresa, Long tipo, CapsEmpresa capsEmpresa) {
        EmpresaRh empresaRh = serviceEmpresaRhImpl.getByIdEmpresa(capsEmpresa.get());
        // Numbering is computed only when the RH settings have the fetch flag set to SIM and both
        // empresa and tipo are given; otherwise the method returns null.
        if (isNotNull(empresaRh) && isEquals(empresaRh.getBuscarNumeroRegistro(), EnumConstantsMentorSimNao.SIM.getValue())
                && isNotNull(empresa) && isNotNull(tipo)) {
            String ultimoRegistro = getGenericDao().buscarUltimoNumRegistro(empresa, tipo);

            if (isStrWithData(ultimoRegistro)) {
                // The last number is parsed as an integer. For example, "41" gives "42" and "0041"
                // also gives "42", since leading zeros are lost; a non-numeric value throws
                // NumberFormatException.
                Integer novoNumRegistro = Integer.parseInt(ultimoRegistro) + 1;
                return String.valueOf(novoNumRegistro);
            } else {
                // When no earlier registration exists, numbering starts at 1.
                return "1";
            }
        }
        return null;
    }

    public List<Colaborador> getColaboradoresAtivos(Date dataFinal, List<Long> centroCusto, List<Long> departamentos, List<String> nrRegColaboradores, Empresa empresa) {
        return getDao().getColaboradoresAtivos(dataFinal, centroCusto, departamentos, nrRegColaboradores, empresa);
    }

    /**
     * Fills a collaborator DTO from a stored pre-registration; an unknown pre-registration id
     * fails with ExceptionObjNotFound before any merging happens.
     */
    public DTOColaborador getBuscarPreCadastro(Long idPreCadastro, DTOColaborador dto) throws ExceptionObjNotFound {

        PreCadastroColaborador preCadastroColaborador
                = servicePreCadastroColaboradorImpl.getOrThrow(idPreCadastro);

        HelperColaborador helperColaborador = new HelperColaborador();

        // The DTO is turned into an entity, HelperColaborador merges the pre-registration into it,
        // and the result goes back out as a DTO. Nothing is saved here.
        Colaborador colaborador = helperColaborador.getBuscarPreCadastro(preCadastroColaborador, buildToEntity(dto));
        return buildToDTOGeneric(colaborador, DTOColaborador.class);
    }

    /**
     * Builds one unsaved payroll event per calculation type found for the given ids, each with
     * value 0.00 and active set to SIM.
     */
    public List<DTOEventoColaborador> carregarEventoFolha(Long[] ids) {
        List<TipoCalculoEvento> listTipoCalculoEvento = serviceTipoCalculoEventoImpl.gets(ids);
        List<EventoColaborador> eventosColaborador = listTipoCalculoEvento.stream().map(i -> {
            EventoColaborador item = new EventoColaborador();
            item.setTipoCalculoEvento(i);
            item.setValor(0.00);
            item.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
            return item;
        }).collect(Collectors.toList());
        List<DTOEventoColaborador> ret = buildToDTOGeneric(eventosColaborador, DTOEventoColaborador.class);
        // The event type is resolved on the DTOs after conversion, so the caller receives them
        // with the type filled in.
        sCompColaborador.definirTipoEventoColaborador(ret);
        return ret;
    }

    /**
     * Writes the stored photo bytes to a new temporary .png file and returns it as an
     * already-completed future. The caller owns the file and must delete it.
     */
    public CompletableFuture<File> salvarFotoColaborador(Long idColaborador) throws ExceptionIO {
        ArqFotoColaborador arqFotoColaborador = serviceBinaryArqFotoColaborador.getFotoColaborador(idColaborador);

        // Without a stored photo the method returns null rather than a future, so callers must
        // test for null before chaining.
        if (isNull(arqFotoColaborador)) {
            return null;
        }

        File arquivo = ToolFile.createTempFile("imagem", ".png");
        ToolFile.writeBytesOnFile(arquivo, arqFotoColaborador.getFoto());
        return CompletableFuture.completedFuture(arquivo);
    }

    /**
     * Builds one unsaved training link per eSocial training found for the given ids; only the
     * training is set, and the collaborator is filled in by beforeSaveEntity at save time.
     */
    public List<DTOEsocTreinamentoColaborador> adicionarTreinamento(Long[] ids) {
        List<EsocTreinamento> listEsocTreinamento = serviceEsocTreinamentoImpl.gets(ids);
        List<EsocTreinamentoColaborador> listEsocTreinamentoColaborador = listEsocTreinamento.stream().map(i -> {
            EsocTreinamentoColaborador item = new EsocTreinamentoColaborador();
            item.setEsocTreinamento(i);
            return item;
        }).collect(Collectors.toList());

        return buildToDTOGeneric(listEsocTreinamentoColaborador, DTOEsocTreinamentoColaborador.class);
    }

    /**
     * Replaces the events of the given collaborator DTO with events generated from an admission
     * parameter set, and returns the updated DTO without saving it.
     */
    public DTOColaborador carregarParametrizacao(Long idParametrizacaoEventosAdmissao, DTOColaborador input) throws ExceptionObjNotFound {

        Colaborador colaborador = buildToEntity(input);

        // The admission date is required, because period-bound events start on it; without it, a
        // runtime error with code E.ERP.0516.004 is thrown before the parameter set is loaded.
        if (isNull(colaborador.getDataAdmissao())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0516.004"));
        }

        ParametrizacaoEventosAdmissao paramEventoAdmissao = serviceParametrizacaoEventosAdmissaoImpl.getOrThrow(idParametrizacaoEventosAdmissao);
        List<EventoColaborador> listEventoColaborador = paramEventoAdmissao.getItens().stream().map(i -> {
            EventoColaborador item = new EventoColaborador();
            item.setAtivo(EnumConstantsMentorSimNao.SIM.getEnumId());
            item.setTipoOcorrencia(i.getTipoEventoAdmissao().getTipoOcorrencia());
            // An item whose occurrence type is "specifically a period" starts on the admission
            // date; any other type keeps only the item's month. For example, with admission on the
            // 10th, a period item gets a start date of the 10th and no month, while a monthly item
            // with month 3 gets mes = 3 and no start date.
            if (isEquals(item.getTipoOcorrencia(), EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId())) {
                item.setDataInicial(colaborador.getDataAdmissao());
            } else {
                item.setMes(i.getMes());
            }
            item.setTipoCalculoEvento(i.getTipoCalculo());
            return item;
        }).collect(Collectors.toList());
        // Any events already present in the input are dropped and replaced by the generated list.
        colaborador.setEventos(listEventoColaborador);
        return buildToDTOGeneric(colaborador, DTOColaborador.class);
    }

    public Date getUltimaDataDemissaoPorPessoaEmpresa(Long idEmpresa, Long idPessoa) {
        return getGenericDao().getUltimaDataDemissaoPorPessoaEmpresa(idEmpresa, idPessoa);
    }

    private void verificarAlteracaoContratual(Colaborador vo) {

        if (isNotNull(vo) && isNotNull(vo.getIdentificador()) && (vo.getIdentificador() > 0)) {
            Colaborador colaboradorSalvo = get(vo.getIdentificador());
            if (isNull(colaboradorSalvo.getRegimeJornadaTrabalho()) && isNull(vo.getRegimeJornadaTrabalho())) {
            }
        }
    }

    /**
     * When the company's RH settings automate admission, adds the initial-registration/admission
     * eSocial pre-events to a collaborator that has none.
     */
    public void buildEsocEventos(CapsEmpresa capsEmpresa, Colaborador vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        EmpresaRh empresaRh = serviceEmpresaRhImpl.getByIdEmpresa(capsEmpresa.get());

        if (isNotNull(empresaRh) && isEquals(empresaRh.getAutomatizarAdmissao(), EnumConstantsMentorSimNao.SIM.getValue())) {
            // Pre-events are generated only when the list is empty, so a collaborator that already
            // has pre-events gets nothing added, and repeated calls add no duplicates.
            if (!isWithData(vo.getPreEventosEsocial())) {
                vo.setPreEventosEsocial(new ArrayList<>());
                // Two admission pre-events are added with the same type and flag: this one for the
                // test environment, the next one for production.
                vo.getPreEventosEsocial().add(
                        helperEsocPreEvento.getEvento(vo, usuario, empresa,
                                EnumConstTipoEventoESocial.CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE,
                                Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()))
                );
                vo.getPreEventosEsocial().add(
                        helperEsocPreEvento.getEvento(vo, usuario, empresa,
                                EnumConstTipoEventoESocial.CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB, EnumConstEventoProducao.EVENTO_PRODUCAO,
                                Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()))
                );
            }
        }
    }

    public Colaborador findColaboradorCarteiraPlanoSaude(String numeroCarteira) {
        return getDao().findColaboradorCarteiraPlanoSaude(numeroCarteira);
    }

    /**
     * Stores a Base64 image as the collaborator's photo only when none is stored yet. An existing
     * photo is left unchanged, and a null id, null DTO or empty image string does nothing.
     */
    public void salvarFotoColaboradorImagem(DTOColaborador.DTOImagemPessoa imagemPessoa, Long idColaborador) throws IOException, ExceptionDecodeHexString64 {
        if (isNotNull(idColaborador) && isNotNull(imagemPessoa) && isStrWithData(imagemPessoa.getImage())) {
            ArqFotoColaborador arq = serviceBinaryArqFotoColaborador.getFotoColaborador(idColaborador);
            if (isNull(arq)) {
                arq = new ArqFotoColaborador();
                // The string is expected in the form produced by processImage; input that fails to
                // decode surfaces as ExceptionDecodeHexString64.
                arq.setFoto(ToolBase64.decodeBase64(imagemPessoa.getImage()));
                arq.setIdColaborador(idColaborador);
                serviceBinaryArqFotoColaborador.saveOrUpdate(arq);
            }
        }
    }

    /**
     * Turns an uploaded file into an image DTO holding the processed image string; a missing file
     * fails with code E.ERP.0516.012.
     */
    public DTOColaborador.DTOImagemPessoa buildImageColaborador(MultipartFile imagem) throws ExceptionInvalidData, IOException, ExceptionIO {
        if (isNull(imagem)) {
            throw new ExceptionInvalidData("E.ERP.0516.012");
        }
        String hexImg = buildImage(imagem);
        DTOColaborador.DTOImagemPessoa dto = new DTOColaborador.DTOImagemPessoa();
        dto.setImage(hexImg);
        return dto;
    }

    /**
     * Applies the standard image size from ToolImage.
     */
    public String buildImage(MultipartFile imagem) throws IOException, ExceptionIO {
        byte[] img = imagem.getBytes();
        return processImage(img, ToolImage.SIZE_STANDARD);
    }

    /**
     * Normalises image bytes: converts them to PNG when needed, shrinks them to fit the dimension
     * while keeping the aspect ratio, and returns the result as Base64. Null input returns null.
     */
    public String processImage(final byte[] img, final Dimension dimension) throws ExceptionIO {
        if (isNull(img)) {
            return null;
        }
        ToolImage.ImageFormat format = ToolImage.getImageFormat(img);
        byte[] image = img;
        // Bytes already detected as PNG are used as they are; any other format is converted first.
        if (!ToolMethods.isEquals(format, ToolImage.ImageFormat.PNG)) {
            image = ToolImage.convertImage(img, ToolImage.ImageFormat.PNG);
        }
        // The image is written to a temporary file because the resize works on files. It is
        // resized only when it is larger than the requested dimension.
        File temp = ToolFile.createTempFile("imagem.png");
        File resized = null;
        try {
            ToolFile.writeBytesOnFile(temp, image);
            resized = ToolImage.resizeImageKeepAspectRatioIfGreater(temp, dimension);
            image = ToolFile.getBytesFromFile(resized);
        } finally {
            // Both temporary files are deleted in the finally block, so they are removed even when
            // writing, resizing or reading fails.
            temp.delete();
            if (resized != null) {
                resized.delete();
            }
        }
        return ToolBase64.encodeBase64(image);
    }

    public void excluirImagemColaborador(Long idColaborador) {
        serviceBinaryArqFotoColaborador.deleteImagemColaborador(idColaborador);
    }

    public List<Colaborador> findColaboradorByCentroCustoAndEmpresa(Long empresa, Long centroCusto) {
        return getGenericDao().findColaboradorByCentroCustoAndEmpresa(empresa, centroCusto);
    }

    /**
     * Assigns one work schedule to every listed collaborator; a null id list returns at once
     * without loading anything.
     */
    public void replicarHorarioTrabalho(Long idHorario, List<Long> idColaborador) {
        if (isNull(idColaborador)) {
            return;
        }
        HorarioTrabalho horario = serviceHorarioTrabalho.get(idHorario);
        // Collaborators are loaded in one call, and all of them are saved together after the
        // schedule is set.
        List<Colaborador> colaboradores = gets(idColaborador);
        for (Colaborador colaborador : colaboradores) {
            colaborador.setHorarioTrabalho(horario);
        }
        saveOrUpdate(colaboradores);
    }

    /**
     * Runs in a new transaction that suspends the caller's, so this save commits or rolls back on
     * its own, apart from any surrounding work.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Colaborador saveOrUpdate(Colaborador colab, ColaboradorSalario cs, AfastamentoColaborador afast) {
        // The collaborator is saved first, and the instance returned by the save is reassigned so
        // that the salary and leave rows are linked to the saved collaborator.
        colab = saveOrUpdateOnly(colab);

//        Colaborador Salario Rendimentos
        if (cs != null) {
            // The salary row and the leave are optional; a null one is skipped, and the
            // collaborator is still saved.
            cs.setColaborador(colab);
            serviceColaboradorSalarioImpl.saveOrUpdate(cs);
        }

        if (afast != null) {
            afast.setColaborador(colab);
            serviceAfastamentoColaboradorImpl.saveOrUpdate(afast);
        }

        return colab;
    }

    /**
     * Resolves the event type on every event of the collaborator DTO; a null DTO is ignored.
     */
    public void definirTipoEventoColaborador(DTOColaborador dto) {
        if (isNotNull(dto)) {
            sCompColaborador.definirTipoEventoColaborador(dto.getEventos());
        }
    }

    /**
     * Same resolution for a single event DTO, returned as received and unchanged when null.
     */
    public DTOEventoColaborador definirTipoEventoColaborador(DTOEventoColaborador dto) {
        if (isNotNull(dto)) {
            sCompColaborador.definirTipoEventoColaborador(dto);
        }
        return dto;
    }

    /**
     * Looks a collaborator up by registration within a company group, optionally restricted to
     * active ones; returns null when nothing matches.
     */
    public Colaborador get(String registroColaborador, GrupoEmpresa grupoEmpresa, boolean somenteColabAtivos) {
        return getDao().get(registroColaborador, grupoEmpresa, somenteColabAtivos);
    }

    public Colaborador getOrThrow(String registroColaborador, GrupoEmpresa grupoEmpresa, boolean somenteColabAtivos) throws ExceptionObjNotFound {
        Colaborador col = get(registroColaborador, grupoEmpresa, somenteColabAtivos);
        // Fails with ExceptionObjNotFound when no collaborator matches, passing the registration
        // along with the error.
        throwIfNull(col, registroColaborador);
        return col;
    }

}
