/*
 * Turns an NFS-e XML stream into an Rps record, then validates and saves it. The XML is sanitized
 * and, when a CompNfse element sits on the first-child chain, re-rooted at that element. It is
 * then flattened into a map, and a provider-specific NFSeInterface reader reads from that map.
 * getRps finds or creates the Rps and fills it through setTomadorServico, setValoresRPS and
 * setDadosServicoRps, in that order, because later steps read what earlier ones stored. The save
 * runs under a lock on the single shared ValidRps instance.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cliente.EnumConstCategoriaCbsIbs;
import com.fenrevio.basementor.constants.enums.cliente.EnumConstTipoContribuinteCbsIbs;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstTipoISSModeloRPS;
import com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse.EnumPrefeituraNFSe;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.constants.enums.rps.EnumConstTipoRpsNFSeNac;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsDadosNFSeNacional;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosRpsNFSe;
import com.fenrevio.basementorservice.components.planoconta.CompPlanoConta;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.impl.categoriacbsibs.ServiceCategoriaCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.impl.NFSeAbrasfImpl;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.impl.NFSeElotechImpl;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.impl.NFSeNacionalImpl;
import com.fenrevio.basementorservice.service.impl.incidenciapiscofins.ServiceIncidenciaPisCofinsImpl;
import com.fenrevio.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.regimeespecialtributacaorps.ServiceRegimeEspecialTributacaoRPSImpl;
import com.fenrevio.basementorservice.service.impl.rps.ServiceRpsImpl;
import com.fenrevio.basementorservice.service.impl.servicorps.ServiceServicoRPSImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.impl.tipocontribuintecbsibs.ServiceTipoContribuinteCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.tiporps.ServiceTipoRpsImpl;
import com.fenrevio.basementorservice.service.impl.tomadorprestadorrps.ServiceTomadorPrestadorRpsImpl;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.basementorvalidator.entities.impl.rps.ValidRps;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jdom2.Document;
import org.jdom2.Element;
import org.springframework.stereotype.Service;

/**
 * Spring bean. Every collaborator arrives through the constructor, and the only state the bean
 * keeps is those references.
 */
@Service
public class AuxImportNFSeRps {

    ServiceEmpresaImpl serviceEmpresaImpl;
    ServiceRpsImpl serviceRpsImpl;
    ServiceSituacaoDocumentoImpl serviceSituacaoDocumentoImpl;
    ServiceTipoRpsImpl serviceTipoRpsImpl;
    ServiceTomadorPrestadorRpsImpl serviceTomadorPrestadorRpsImpl;
    ServicePessoaImpl servicePessoaImpl;
    ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl;
    ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl;
    ServiceCidadeImpl serviceCidadeImpl;
    ServiceCategoriaCbsIbsImpl serviceCategoriaCbsIbsImpl;
    ServiceTipoContribuinteCbsIbsImpl serviceTipoContribuinteCbsIbsImpl;
    ServiceServicoRPSImpl serviceServicoRPSImpl;
    ServiceModeloRPSImpl serviceModeloRPSImpl;
    ServiceRegimeEspecialTributacaoRPSImpl serviceRegimeEspecialTributacaoRPSImpl;
    /**
     * Supplies per-company settings: the NFS-e billing options that pick the provider, and the
     * accounting options looked up in getRps.
     */
    InterfaceStaticObjects sharedData;
    CompPlanoConta compPlanoConta;
    ServiceIncidenciaPisCofinsImpl serviceIncidenciaPisCofinsImpl;
    /**
     * One validator instance shared by every call on this bean. It is cleared and used only inside
     * the synchronized block in readAndSaveNFSe.
     */
    ValidRps validRps;
    CompLancamentosRpsNFSe compLancamentosRpsNFSe;

    /**
     * Stores each injected dependency unchanged. Nothing here is created or checked.
     */
    public AuxImportNFSeRps(ServiceEmpresaImpl serviceEmpresaImpl, ServiceRpsImpl serviceRpsImpl,
            ServiceSituacaoDocumentoImpl serviceSituacaoDocumentoImpl, ServiceTipoRpsImpl serviceTipoRpsImpl,
            ServiceTomadorPrestadorRpsImpl serviceTomadorPrestadorRpsImpl, ServicePessoaImpl servicePessoaImpl,
            ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl,
            ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl, ServiceCidadeImpl serviceCidadeImpl,
            ServiceCategoriaCbsIbsImpl serviceCategoriaCbsIbsImpl,
            ServiceTipoContribuinteCbsIbsImpl serviceTipoContribuinteCbsIbsImpl,
            ServiceServicoRPSImpl serviceServicoRPSImpl, ServiceModeloRPSImpl serviceModeloRPSImpl,
            ServiceRegimeEspecialTributacaoRPSImpl serviceRegimeEspecialTributacaoRPSImpl,
            InterfaceStaticObjects sharedData, CompPlanoConta compPlanoConta,
            ServiceIncidenciaPisCofinsImpl serviceIncidenciaPisCofinsImpl, ValidRps validRps,
            CompLancamentosRpsNFSe compLancamentosRpsNFSe) {
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceRpsImpl = serviceRpsImpl;
        this.serviceSituacaoDocumentoImpl = serviceSituacaoDocumentoImpl;
        this.serviceTipoRpsImpl = serviceTipoRpsImpl;
        this.serviceTomadorPrestadorRpsImpl = serviceTomadorPrestadorRpsImpl;
        this.servicePessoaImpl = servicePessoaImpl;
        this.serviceCategoriaPessoaImpl = serviceCategoriaPessoaImpl;
        this.serviceClassificacaoClientesImpl = serviceClassificacaoClientesImpl;
        this.serviceCidadeImpl = serviceCidadeImpl;
        this.serviceCategoriaCbsIbsImpl = serviceCategoriaCbsIbsImpl;
        this.serviceTipoContribuinteCbsIbsImpl = serviceTipoContribuinteCbsIbsImpl;
        this.serviceServicoRPSImpl = serviceServicoRPSImpl;
        this.serviceModeloRPSImpl = serviceModeloRPSImpl;
        this.serviceRegimeEspecialTributacaoRPSImpl = serviceRegimeEspecialTributacaoRPSImpl;
        this.sharedData = sharedData;
        this.compPlanoConta = compPlanoConta;
        this.serviceIncidenciaPisCofinsImpl = serviceIncidenciaPisCofinsImpl;
        this.validRps = validRps;
        this.compLancamentosRpsNFSe = compLancamentosRpsNFSe;
    }

    /**
     * Sets up the pipeline: processData gives the XML text, getDataInMap flattens it into a
     * key/value map read as UTF-8, and the provider chooses which reader parses that map. getRps
     * then builds the Rps, and saveOrUpdateValidate persists it and returns the TempSaveObj.
     */
    public TempSaveObj<Rps> readAndSaveNFSe(InputStream input, EnumPrefeituraNFSe prefeitura, Empresa empresa) throws ExceptionBase {
        String dataStr = processData(input);
        Map<String, String> data = ToolJdom.getDataInMap(dataStr, ToolJdom.EnumToolJdomEncoding.UTF_8);
        NFSeInterface reader;
        // Only the national, ABRASF and Elotech layouts have readers. Each reader gets the same
        // flattened map and exposes it through the same NFSeInterface getters.
        switch (prefeitura) {
            case PROVEDOR_NACIONAL:
                reader = new NFSeNacionalImpl(data);
                break;
            case ABRASF:
                reader = new NFSeAbrasfImpl(data);
                break;
            case ELOTECH:
                reader = new NFSeElotechImpl(data);
                break;
            // OUTROS, and any provider not listed above, stops the import before anything is read.
            // The error message gets the company's city.
            case OUTROS:
            default:
                throw new ExceptionInvalidData("E.INT.0657.013", new Object[]{empresa.getPessoa().getEndereco().getCidade()});
        }
        // The Rps is fully built, including accounting entries, before the lock below is taken.
        Rps rps = getRps(reader, empresa, prefeitura);
        // validRps is a single shared object. Clearing and validating inside one lock keeps
        // another import's messages out of this save's result. Lock time covers only the save, not
        // the XML parsing.
        synchronized (validRps) {
            validRps.clear();
            return serviceRpsImpl.saveOrUpdateValidate(rps, (ValidGeneric) validRps);
        }
    }

    /**
     * Convenience entry point. It reads the provider code from the company's NFS-e billing
     * options, maps it with EnumPrefeituraNFSe.get and delegates to the three-argument overload.
     */
    public TempSaveObj<Rps> readAndSaveNFSe(InputStream input, Empresa empresa) throws ExceptionBase {
        OpcoesFaturamentoNFSe op = sharedData.getOpcoesFaturamentoNFSe(empresa);
        EnumPrefeituraNFSe prefeitura = EnumPrefeituraNFSe.get(op.getProvedor());
        return readAndSaveNFSe(input, prefeitura, empresa);
    }

    /**
     * Builds or updates the Rps for one NFS-e and returns it unsaved but already posted to
     * accounting. Steps that read fields set by earlier steps must keep their order.
     */
    private Rps getRps(NFSeInterface reader, Empresa empresaParam, EnumPrefeituraNFSe prefeitura) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionParametrizacao, ExceptionBase {
        // The issuer CNPJ in the XML must belong to a registered company, or findByCnpjOrThrow
        // fails. That company must also equal the one the caller passed; otherwise the import
        // stops with both companies, the NFS-e number and the provider.
        Empresa empresa = serviceEmpresaImpl.findByCnpjOrThrow(reader.getEmitCNPJ());
        if (!ToolMethods.isEquals(empresa, empresaParam)) {
            throw new ExceptionInvalidData("E.ERP.0657.005", new Object[]{empresaParam, empresa, reader.getNNFSe(), prefeitura});
        }
        OpcoesContabeis opcoesContabeis = sharedData.getOpcoesContabeisGrEmp(empresa);
        // A match on NFS-e number and company makes a re-import update the same Rps. Only a new
        // Rps gets a registration date.
        Rps rps = serviceRpsImpl.findByNumeroNFSe(reader.getNNFSe(), empresa);
        if (rps == null) {
            rps = new Rps();
            rps.setDataCadastro(new Date());
        }
        rps.setRpsImportado(EnumConstantsMentorSimNao.SIM.getValue());
        rps.setEmpresa(empresa);
        // Must run before the category and classification lines below, which read the billing unit
        // this call sets on the Rps.
        setTomadorServico(reader, rps, empresa, opcoesContabeis);
        // A null code leaves the field null instead of becoming the text "null".
        rps.setCodigoVerificacao(Objects.toString(reader.getCodigoVerificacao(), null));
        rps.setDataEmissao(reader.getInfDPSDhEmi());
        // Date and time both come from the same issue timestamp.
        rps.setHoraEmissao(reader.getInfDPSDhEmi());
        rps.setNumeroNFse(reader.getNNFSe());
        rps.setNumero(reader.getInfDPSNDPS());
        rps.setSerie(reader.getInfDPSSerie());
        // A blank or missing series becomes "U".
        if (!ToolMethods.isStrWithData(rps.getSerie())) {
            rps.setSerie("U");
        }
        rps.setTipoRps(serviceTipoRpsImpl.findByCodigo(EnumConstTipoRpsNFSeNac.RPS));
        rps.setCompetencia(reader.getInfDPSDCompet());
        // The service execution date is taken to be the competence date.
        rps.setDataExecucaoServico(rps.getCompetencia());
        rps.setStatus(EnumConstStatusObjeto.ATIVO.getValue());
        rps.setSituacaoDocumento(serviceSituacaoDocumentoImpl.get(EnumConstSituacaoDocumento.REGULAR));
        // The city is the place of incidence, resolved by full IBGE code. If the code matches no
        // city, the company's own address city is used.
        rps.setCidade(serviceCidadeImpl.getByCodigoIBGECompleto(reader.getCLocIncid()));
        if (rps.getCidade() == null) {
            rps.setCidade(rps.getEmpresa().getPessoa().getEndereco().getCidade());
        }
        rps.setMovimentaEstoque(EnumConstantsMentorSimNao.NAO.getValue());
        rps.setCategoriaPessoa(rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getCategoriaPessoa());
        rps.setClassificacaoPessoas(rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getClassificacaoPessoa());
        rps.setGerarFinanceiro(EnumConstantsMentorSimNao.NAO.getValue());
        rps.setChaveNFSe(reader.getChaveNFSe());
        // The special-regime code is looked up only when the reader returns one. The regime flag
        // then follows whether a regime record was found: a code that matches nothing still gives
        // NAO.
        if (ToolMethods.isWithData(reader.getPrestRegTribRegEspTrib())) {
            rps.setRegimeEspTributacao(serviceRegimeEspecialTributacaoRPSImpl.findByCodigo(String.valueOf(reader.getPrestRegTribRegEspTrib())));
        }
        if (TMethods.isNull(rps.getRegimeEspTributacao())) {
            rps.setRegimeEspecialRecol(EnumConstantsMentorSimNao.NAO.getValue());
        } else {
            rps.setRegimeEspecialRecol(EnumConstantsMentorSimNao.SIM.getValue());
        }
        // Values are set before service data because setDadosServicoRps copies rps.getValorServico
        // into the service item.
        setValoresRPS(reader, rps);
        setDadosServicoRps(reader, rps);
        // The CNAE comes from the matched RPS model if there is one. The company's CNAE is the
        // fallback when there is no model or the model has none.
        if (rps.getModeloRps() != null) {
            rps.setCnae(rps.getModeloRps().getCnae());
        }
        if (rps.getCnae() == null) {
            rps.setCnae(empresa.getEmpresaDados().getCnae());
        }
        // Uses the same retention test as setValoresRPS, so the ISS type and the field that holds
        // the ISS amount always agree.
        if (ToolMethods.isAffirmative(reader.getValoresDPSTribTribMunTpRetISSQN())) {
            rps.setTipoIss(EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue());
        } else {
            rps.setTipoIss(EnumConstTipoISSModeloRPS.TIPO_ISS_NORMAL.getValue());
        }
        // Makes sure the national NFS-e detail object exists, both for new records and for
        // re-imported ones.
        if (rps.getDadosNFSeNacional() == null) {
            rps.setDadosNFSeNacional(new RpsDadosNFSeNacional());
        }
        // Accounting runs last, once values, service, model, CNAE and ISS type are all set on the
        // Rps.
        compLancamentosRpsNFSe.contabilizar(rps);
        return rps;
    }

    /**
     * Links the Rps to a service taker (tomador) found by the taker's CPF/CNPJ. A missing tomador
     * is created and saved here. A missing Pessoa is built in memory and only attached to that new
     * tomador, not saved separately.
     */
    private void setTomadorServico(NFSeInterface reader, Rps rps, Empresa empresa, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        String cpfCnpj = reader.getTomaCPFCNPJ();
        Pessoa pessoa = servicePessoaImpl.getByCPFCNPJAtiva(cpfCnpj);
        if (TMethods.isNull(pessoa)) {
            pessoa = createPessoa(reader, empresa);
        }
        // The billing unit is built on every call, but it is only attached and saved when the
        // tomador is new. An existing tomador keeps its stored units.
        UnidadeFatTomPrestRPS unidadeFatTomador = new UnidadeFatTomPrestRPS();
        // The unit description is the person's name cut to 80 characters.
        unidadeFatTomador.setDescricao(ToolString.cut(pessoa.getNome(), 80));
        unidadeFatTomador.setInscricaoEstadual("");
        unidadeFatTomador.setEndereco(pessoa.getEndereco());
        TomadorPrestadorRps tomador = serviceTomadorPrestadorRpsImpl.getByCnpjAtivo(cpfCnpj);
        if (tomador == null) {
            tomador = new TomadorPrestadorRps();
            tomador.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
            tomador.setDataCadastro(new Date());
            tomador.setEmpresa(empresa);
            // A new tomador gets the first category and first classification the services return,
            // the GERAL CBS/IBS category and the non-contributor type.
            tomador.setCategoriaPessoa(serviceCategoriaPessoaImpl.getFirst());
            tomador.setClassificacaoPessoa(serviceClassificacaoClientesImpl.getFirst());
            tomador.setPessoa(pessoa);
            tomador.setCategoriaCbsIbs(serviceCategoriaCbsIbsImpl.get(EnumConstCategoriaCbsIbs.GERAL));
            tomador.setTipoContribuinteCbsIbs(serviceTipoContribuinteCbsIbsImpl.get(EnumConstTipoContribuinteCbsIbs.NAO_CONTRIBUINTE));
            unidadeFatTomador.setTomadorPrestadorRPS(tomador);
            tomador.getUnidadesFat().add(unidadeFatTomador);
            // Saved with a flush, then read back by identifier, so the unit list used below comes
            // from the reloaded instance.
            tomador = serviceTomadorPrestadorRpsImpl.saveOrUpdateFlush(tomador);
            tomador = serviceTomadorPrestadorRpsImpl.get(tomador.getIdentificador());
        }
        // The Rps always takes the tomador's first billing unit. For an existing tomador that is
        // whichever unit is stored first, not the one built above.
        rps.setUnidadeTomPrestRPS(tomador.getUnidadesFat().getFirst());
    }

    /**
     * Builds an unsaved Pessoa for the taker from the XML. Each text is cut to its column size. A
     * blank neighbourhood, postcode or street is copied from the company's address; a blank number
     * becomes "SN".
     */
    private Pessoa createPessoa(NFSeInterface reader, Empresa emp) {
        Endereco endereco = new Endereco();
        endereco.setBairro(ToolString.cut(reader.getTomaEndXBairro(), 60));
        if (!ToolMethods.isStrWithData(endereco.getBairro())) {
            endereco.setBairro(emp.getPessoa().getEndereco().getBairro());
        }
        endereco.setCep(ToolString.cut(reader.getTomaEndEndNacCEP(), 9));
        if (!ToolMethods.isStrWithData(endereco.getCep())) {
            endereco.setCep(emp.getPessoa().getEndereco().getCep());
        }
        endereco.setComplemento(ToolString.cut(reader.getTomaEndXCpl(), 60));
        endereco.setLogradouro(ToolString.cut(reader.getTomaEndXLgr(), 60));
        if (!ToolMethods.isStrWithData(endereco.getLogradouro())) {
            endereco.setLogradouro(emp.getPessoa().getEndereco().getLogradouro());
        }
        endereco.setNumero(ToolString.cut(reader.getTomaEndNro(), 10));
        if (!ToolMethods.isStrWithData(endereco.getNumero())) {
            endereco.setNumero("SN");
        }
        // The city is set only when the taker's IBGE municipality code resolves. Otherwise the
        // address has no city.
        Cidade cidade = serviceCidadeImpl.getByCodigoIBGECompleto(reader.getTomaEndEndNacCMun());
        if (TMethods.isNotNull(cidade)) {
            endereco.setCidade(cidade);
        }
        Complemento complemento = new Complemento();
        complemento.setFone1(ToolString.cut(reader.getTomaFone(), 14));
        complemento.setEmailPrincipal(ToolString.cut(reader.getTomaEmail(), 300));
        complemento.setCnpj(ToolString.cut(reader.getTomaCPFCNPJ(), 18));
        complemento.setInscricaoMunicipal(ToolString.cut(reader.getTomaIM(), 18));
        complemento.setNumeroInscricaoNif(ToolString.cut(reader.getTomaNIF(), 18));
        // The reason for a missing NIF is stored only when present, narrowed to a short.
        if (reader.getTomaCNaoNIF() != null) {
            complemento.setMotivoAusenciaNif(reader.getTomaCNaoNIF().shortValue());
        }
        complemento.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());

        Pessoa pessoa = new Pessoa();
        pessoa.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        pessoa.setTipoPessoa(EnumConstTipoPessoa.PESSOA_PRIMARIA.getEnumId());
        // Name and trade name both come from the taker name, cut to 150 and 60 characters. For
        // example, a 100-character name keeps all 100 as the name and the first 60 as the trade
        // name.
        pessoa.setNome(ToolString.cut(reader.getTomaXNome(), 150));
        pessoa.setNomeFantasia(ToolString.cut(reader.getTomaXNome(), 60));
        pessoa.setEndereco(endereco);
        pessoa.setComplemento(complemento);
        return pessoa;
    }

    /**
     * Resolves the ServicoRPS, the PIS/COFINS data, the RPS model and the single service item. It
     * always returns true; failure is signalled only by the exception below.
     */
    private boolean setDadosServicoRps(NFSeInterface reader, Rps rps) throws ExceptionInvalidData {
        rps.setCodigoTributacaoMunServ(reader.getServCServCTribMun());
        rps.setCodigoTributacaoNacServ(reader.getServCServCTribNac());
        rps.setDiscriminacao(reader.getServCServXDescServ());
        ServicoRPS servicoRps = null;
        // The service is looked up from the most specific code to the least: contributor code,
        // then national and municipal together, then municipal alone, then national alone. Each
        // later lookup runs only while nothing has been found.
        if (ToolMethods.isStrWithData(reader.getServCIntContrib())) {
            //Codigo do servico informado pelos dados prestador.
            servicoRps = serviceServicoRPSImpl.findServicoRpsByCodigoServicoContribuinte(reader.getServCIntContrib());
        }
        if (servicoRps == null) {
            //Codigo municipal e federal ao mesmo tempo.
            if (ToolMethods.isStrWithData(reader.getServCServCTribNac()) && ToolMethods.isStrWithData(reader.getServCServCTribMun())) {
                servicoRps = serviceServicoRPSImpl.findServicoRpsByCodigoServico(reader.getServCServCTribNac(), reader.getServCServCTribMun());
            }
        }
        if (servicoRps == null) {
            //Codigo municipal.
            if (ToolMethods.isStrWithData(reader.getServCServCTribMun())) {
                servicoRps = serviceServicoRPSImpl.findServicoRpsByCodigoServicoMun(reader.getServCServCTribMun());
            }
        }
        if (servicoRps == null) {
            //Codigo federal.
            if (ToolMethods.isStrWithData(reader.getServCServCTribNac())) {
                servicoRps = serviceServicoRPSImpl.findServicoRpsByCodigoServicoNac(reader.getServCServCTribNac());
            }
        }

        // With no match at all, the import stops and reports the municipal, national and
        // contributor codes.
        if (TMethods.isNull(servicoRps)) {
            throw new ExceptionInvalidData("E.ERP.1268.001", new Object[]{reader.getServCServCTribMun(), reader.getServCServCTribNac(), reader.getServCIntContrib()});
        }
        rps.setServicoRPS(servicoRps);
        // PIS and COFINS rates come from the XML and default to zero. The incidence is looked up
        // by the CST given in the XML.
        rps.setAliquotaPis(ToolNumber.asZeroIfNull(reader.getValoresDPSTribTribFedPiscofinsPAliqPis()));
        rps.setAliquotaCofins(ToolNumber.asZeroIfNull(reader.getValoresDPSTribTribFedPiscofinsPAliqCofins()));
        rps.setIncidenciaPisCofins(serviceIncidenciaPisCofinsImpl.getByCodigo(reader.getValoresDPSTribTribFedPiscofinsCST()));

        // The model is chosen by person category, service and company, and the first result wins.
        // Category was set by getRps from the tomador, so that step must come before this one.
        List<ModeloRPS> listaModeloRps = serviceModeloRPSImpl.pesquisarModeloRpsCategoriaPessoaServicoRps(rps.getCategoriaPessoa(), servicoRps, rps.getEmpresa());
        ModeloRPS modeloRps = null;
        if (TMethods.isWithData(listaModeloRps)) {
            modeloRps = listaModeloRps.get(0);
        }
        if (TMethods.isNotNull(modeloRps)) {
            rps.setModeloRps(modeloRps);
            rps.setTipoServico(rps.getModeloRps().getReinfTipoServico());
            rps.setEntradaSaida(rps.getModeloRps().getEntradaSaida());
            // The model's incidence is used only when the XML's CST matched none.
            if (rps.getIncidenciaPisCofins() == null) {
                rps.setIncidenciaPisCofins(rps.getModeloRps().getIncidenciaPisCofins());
            }
            rps.setTipoPis(rps.getModeloRps().getTipoPis());
            rps.setTipoCofins(rps.getModeloRps().getTipoCofins());
            // INSS, IR, CSLL and other rates come only from the model, with null treated as zero.
            // Without a model they are not written here.
            rps.setAliquotaInss(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaINSS()));
            rps.setAliquotaIr(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaIRRF()));
            rps.setAliquotaContSoc(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaCSLL()));
            rps.setAliquotaOutros(ToolNumber.asZeroIfNull(rps.getModeloRps().getAliquotaOutros()));
        }

        // Reusing the first existing item lets a re-import update the item instead of adding a
        // second one.
        ItemServicoRPSRPS itemServico = null;
        if (ToolMethods.isWithData(rps.getItensRps())) {
            itemServico = rps.getItensRps().get(0);
        }
        if (itemServico == null) {
            itemServico = new ItemServicoRPSRPS();
        }

        // Incidence flags are copied from the service's item. Without one, every tax is flagged 1.
        if (rps.getServicoRPS().getItemServicoRPS() != null) {
            itemServico.setIncidirCSLL(rps.getServicoRPS().getItemServicoRPS().getIncidirCSLL());
            itemServico.setIncidirCofins(rps.getServicoRPS().getItemServicoRPS().getIncidirCofins());
            itemServico.setIncidirIR(rps.getServicoRPS().getItemServicoRPS().getIncidirIR());
            itemServico.setIncidirISS(rps.getServicoRPS().getItemServicoRPS().getIncidirISS());
            itemServico.setIncidirInss(rps.getServicoRPS().getItemServicoRPS().getIncidirInss());
            itemServico.setIncidirOutros(rps.getServicoRPS().getItemServicoRPS().getIncidirOutros());
            itemServico.setIncidirPis(rps.getServicoRPS().getItemServicoRPS().getIncidirPis());
        } else {
            itemServico.setIncidirCSLL((short) 1);
            itemServico.setIncidirCofins((short) 1);
            itemServico.setIncidirIR((short) 1);
            itemServico.setIncidirISS((short) 1);
            itemServico.setIncidirInss((short) 1);
            itemServico.setIncidirOutros((short) 1);
            itemServico.setIncidirPis((short) 1);
        }
        itemServico.setRps(rps);
        // The item value is the service value already set by setValoresRPS, or zero.
        itemServico.setValor(ToolNumber.asZeroIfNull(rps.getValorServico()));
        itemServico.setItemServicoRPS(rps.getServicoRPS().getItemServicoRPS());
        if (rps.getServicoRPS().getItemServicoRPS() != null) {
            itemServico.setIncidirCSLL(rps.getServicoRPS().getItemServicoRPS().getIncidirCSLL());
            itemServico.setIncidirCofins(rps.getServicoRPS().getItemServicoRPS().getIncidirCofins());
            itemServico.setIncidirIR(rps.getServicoRPS().getItemServicoRPS().getIncidirIR());
            itemServico.setIncidirISS(rps.getServicoRPS().getItemServicoRPS().getIncidirISS());
            itemServico.setIncidirInss(rps.getServicoRPS().getItemServicoRPS().getIncidirInss());
            itemServico.setIncidirOutros(rps.getServicoRPS().getItemServicoRPS().getIncidirOutros());
            itemServico.setIncidirPis(rps.getServicoRPS().getItemServicoRPS().getIncidirPis());
        }
        //O item reaproveitado de uma importacao anterior ja esta na lista.
        if (!rps.getItensRps().contains(itemServico)) {
            rps.getItensRps().add(itemServico);
        }

        // An NBS already on the Rps is kept; only a missing one is taken from the service.
        if (rps.getNbs() == null) {
            rps.setNbs(rps.getServicoRPS().getNbs());
        }

        return true;
    }

    /**
     * Copies the XML amounts into the Rps, with every missing number stored as zero.
     */
    private void setValoresRPS(NFSeInterface reader, Rps rps) {
        // The gross service value is used when it has data; otherwise the net value is used. For
        // example, no vServ and vLiq 950.0 give valorServico 950.0.
        Double total = reader.getValoresDPSVServPrestVServ();
        if (!ToolMethods.isWithData(total)) {
            total = reader.getValoresVLiq();
        }
        rps.setValorServico(ToolNumber.asZeroIfNull(total));
        rps.setValorDeducoes(ToolNumber.asZeroIfNull(reader.getValoresDPSVDedRedVDR()));
        rps.setValorPis(ToolNumber.asZeroIfNull(reader.getValoresDPSTribTribFedPiscofinsVPis()));
        rps.setValorCofins(ToolNumber.asZeroIfNull(reader.getValoresDPSTribTribFedPiscofinsVCofins()));
        rps.setValorInss(ToolNumber.asZeroIfNull(reader.getValoresDPSTribTribFedVRetCP()));
        rps.setValorIr(ToolNumber.asZeroIfNull(reader.getValoresDPSTribTribFedVRetIRRF()));
        rps.setValorContSoc(ToolNumber.asZeroIfNull(reader.getValoresDPSTribTribFedVRetCSLL()));
        // A retained ISS amount goes to valorIssRetido, otherwise to valorIss. The other field is
        // not written in this method.
        if (ToolMethods.isAffirmative(reader.getValoresDPSTribTribMunTpRetISSQN())) {
            rps.setValorIssRetido(ToolNumber.asZeroIfNull(reader.getValoresVISSQN()));
        } else {
            rps.setValorIss(ToolNumber.asZeroIfNull(reader.getValoresVISSQN()));
        }
        // valorOutros holds the XML's total-retained amount.
        rps.setValorOutros(ToolNumber.asZeroIfNull(reader.getValoresVTotalRet()));
        rps.setValorBaseCalculo(ToolNumber.asZeroIfNull(reader.getValoresVBC()));
        rps.setAliquotaIss(ToolNumber.asZeroIfNull(reader.getValoresPAliqAplic()));
        rps.setValorUnitario(ToolNumber.asZeroIfNull(reader.getValoresVLiq()));
        rps.setValorDescontoCondicionado(ToolNumber.asZeroIfNull(reader.getValoresDPSVDescCondIncondVDescCond()));
        rps.setValorDescontoIncondicionado(ToolNumber.asZeroIfNull(reader.getValoresDPSVDescCondIncondVDescIncond()));
        // Every tax base copies the single XML base. For example, vBC 1000.0 gives 1000.0 for the
        // PIS, COFINS, INSS, CSLL, other, IR and ISS bases.
        rps.setBcPis(ToolNumber.asZeroIfNull(rps.getValorBaseCalculo()));
        // Substitution values, the unconditional-discount percentage and both tax-rate fields are
        // set to zero on every import.
        rps.setValorPisST(0.0);
        rps.setBcCofins(ToolNumber.asZeroIfNull(rps.getValorBaseCalculo()));
        rps.setValorCofinsST(0.0);
        rps.setBcInss(ToolNumber.asZeroIfNull(rps.getValorBaseCalculo()));
        rps.setBcCsll(ToolNumber.asZeroIfNull(rps.getValorBaseCalculo()));
        rps.setBcOutros(ToolNumber.asZeroIfNull(rps.getValorBaseCalculo()));
        rps.setBcIr(ToolNumber.asZeroIfNull(rps.getValorBaseCalculo()));
        rps.setBcIss(ToolNumber.asZeroIfNull(rps.getValorBaseCalculo()));
        rps.setValorLiquidoNfse(ToolNumber.asZeroIfNull(reader.getValoresVLiq()));
        rps.setPercDescontoIncondicionado(0.0);
        rps.setTaxaTributacaoMunicipal(0.0);
        rps.setTaxaTributacaoFederal(0.0);
    }

    /**
     * Sanitizes the tags first and then re-roots at CompNfse. The text returned is what
     * readAndSaveNFSe flattens into the reader map.
     */
    protected String processData(InputStream input) throws ExceptionIO {
        String dataStr = ToolJdom.sanitizarTags(input);
        dataStr = checkEstrutura(dataStr);
        return dataStr;
    }

    /**
     * Desce pelo primeiro filho de cada elemento ate achar a tag CompNfse.
     * Se achar, o XML retornado passa a ter essa tag como raiz.
     */
    private String checkEstrutura(String dataStr) {
        // Any parse or serialization error is logged, and the sanitized text is returned as it
        // was.
        try {
            Document doc = ToolJdom.getDocument(dataStr, ToolJdom.EnumToolJdomEncoding.ISO_8889_1);
            Element root = doc.getRootElement();
            // The root itself is tested first, then one first child per step. A CompNfse under a
            // later sibling is never reached. For example, Lista > [Outro, CompNfse] stops at
            // Outro's first-child chain and leaves the XML unchanged.
            do {
                if (!ToolMethods.isEquals("CompNfse", root.getName())) {
                    if (!root.getChildren().isEmpty()) {
                        root = root.getChildren().getFirst();
                    } else {
                        root = null;
                    }
                }
            } while (root != null && !ToolMethods.isEquals("CompNfse", root.getName()));

            // If the chain ends without CompNfse, root is null and the input text is kept.
            if (root != null) {
                dataStr = ToolJdom.toXml(root);
            }
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
        }
        return dataStr;
    }
}
