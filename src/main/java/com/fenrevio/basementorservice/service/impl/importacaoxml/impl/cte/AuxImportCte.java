/*
 * Imports an authorized CT-e XML into the Cte entity and saves it. readAndSave reads the stream as
 * text and read parses it with DFPersister into a CTeProcessado. read then reuses the Cte with the
 * same access key, or builds a new one, and fills defaults. criarCteNotaInfo copies each XML group
 * through the set* mappers in a fixed order, after which read settles the fiscal model, CFOP,
 * CBS/IBS parameters and optional titles. The opcoesFaturamentoTransp field is set per call in
 * read and used during mapping. salvarXML stores the CTe element and its authorization protocol
 * only after a successful save.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml.impl.cte;

import com.fincatto.documentofiscal.cte400.classes.CTTomadorServico;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNota;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfo;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoAutorizacaoDownload;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormal;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalCobranca;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalCobrancaDuplicata;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalDocumentosAnteriores;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnteriores;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacao;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacaoEletronico;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacaoPapel;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoCTeSubstituicao;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoCarga;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoDocumentosInfoNF;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoDocumentosInfoNFe;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoDocumentosInfoOutros;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalAquaviario;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalAquaviarioBalsa;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalAquaviarioConteiner;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalAquaviarioConteinerInfoDocumentosNF;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalAquaviarioConteinerInfoDocumentosNFe;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalAquaviarioConteinerLacre;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalRodoviario;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalRodoviarioOrdemColetaAssociadas;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalRodoviarioOrdemColetaAssociadasEmi;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoServicoVinculado;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoServicoVinculadoInfoCTeMultiModal;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalVeiculosTransportados;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoDadosComplementares;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoDadosComplementaresObservacaoContribuinte;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoDadosComplementaresObservacaoFisco;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoDestinatario;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoExpedidorCarga;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoIdentificacao;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostos;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosIBSCBS;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosIBSCBS.TCIBS;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMSPartilha;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoRecebedorCarga;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoRemetente;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoValorPrestacaoServico;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoValorPrestacaoServicoComponentesValorPrestacao;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeProcessado;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeTTribRegular;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.constants.enums.tipooperacaocte.EnumTipoOperacaoCte;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.CTeAutDownloadXML;
import com.fenrevio.basementor.model.vo.CTeInfo;
import com.fenrevio.basementor.model.vo.CTeNFe;
import com.fenrevio.basementor.model.vo.CTeOutros;
import com.fenrevio.basementor.model.vo.CTeServVincMultimodal;
import com.fenrevio.basementor.model.vo.CTeVeiculosTransportados;
import com.fenrevio.basementor.model.vo.ComponenteFrete;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteAquaviario;
import com.fenrevio.basementor.model.vo.CteBalsa;
import com.fenrevio.basementor.model.vo.CteCarga;
import com.fenrevio.basementor.model.vo.CteContainer;
import com.fenrevio.basementor.model.vo.CteInfCarga;
import com.fenrevio.basementor.model.vo.CteInfNotaFiscal;
import com.fenrevio.basementor.model.vo.CteItemCbs;
import com.fenrevio.basementor.model.vo.CteItemIbs;
import com.fenrevio.basementor.model.vo.CteLacre;
import com.fenrevio.basementor.model.vo.CteNf;
import com.fenrevio.basementor.model.vo.CteOrdemColeta;
import com.fenrevio.basementor.model.vo.CteSeguro;
import com.fenrevio.basementor.model.vo.CteVlrImpostos;
import com.fenrevio.basementor.model.vo.DocAntTransporteCTRC;
import com.fenrevio.basementor.model.vo.DocAntTransporteCTe;
import com.fenrevio.basementor.model.vo.EmissorDocAntCTe;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemCte;
import com.fenrevio.basementor.model.vo.ModeloFiscalCte;
import com.fenrevio.basementor.model.vo.ObservacaoEstNota;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaTransporte;
import com.fenrevio.basementor.model.vo.ProdutoPredominanteCte;
import com.fenrevio.basementor.model.vo.RemetenteDestinatarioFrete;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.titulos.impl.CompTitulosCte;
import com.fenrevio.basementorservice.helpers.impl.cte.HelperCte;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cfop.ServiceCfopImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.classificacaotributariacbsibs.ServiceClassificacaoTributariaCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.componentefrete.ServiceComponenteFreteImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.cte.ServiceCteImpl;
import com.fenrevio.basementorservice.service.impl.embarcacao.ServiceEmbarcacaoImpl;
import com.fenrevio.basementorservice.service.impl.formapagtocte.ServiceFormaPagtoCteImpl;
import com.fenrevio.basementorservice.service.impl.incidenciacbsibs.ServiceIncidenciaCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.incidenciaicms.ServiceIncidenciaIcmsImpl;
import com.fenrevio.basementorservice.service.impl.livrofiscal.SCompLivroFiscal;
import com.fenrevio.basementorservice.service.impl.modelodocfiscal.ServiceModeloDocFiscalImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscalcte.ServiceModeloFiscalCteImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.periodoemissaocte.ServicePeriodoEmissaoCTeImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompCriacaoPessoa.EnderecoImport;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompCriacaoPessoa.PessoaImport;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.pessoatransporte.SCompCriacaoPessoaTransporte;
import com.fenrevio.basementorservice.service.impl.produtopredominantecte.ServiceProdutoPredominanteCteImpl;
import com.fenrevio.basementorservice.service.impl.remetentedestinatariofrete.SCompCriacaoRemetenteDestinatario;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.impl.tipocte.ServiceTipoCTEImpl;
import com.fenrevio.basementorservice.service.impl.tipodocantcte.ServiceTipoDocAntCTeImpl;
import com.fenrevio.basementorservice.service.impl.tipodocoriginariocte.ServiceTipoDocOriginarioCTeImpl;
import com.fenrevio.basementorservice.service.impl.tipomedidacargacte.ServiceTipoMedidaCargaCteImpl;
import com.fenrevio.basementorservice.service.impl.tipomodal.ServiceTipoModalImpl;
import com.fenrevio.basementorservice.service.impl.tipooperacao.ServiceTipoOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.tipooperacaocte.ServiceTipoOperacaoCteImpl;
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo;
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo.DadosTitulo;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.impl.versaocte.ServiceVersaoCTeImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.impl.cte.ValidCTe;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;

import lombok.RequiredArgsConstructor;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;
import org.springframework.stereotype.Service;

/**
 * Spring service whose final fields are injected through the constructor that Lombok's
 * RequiredArgsConstructor generates; it also holds one mutable field written on every read call.
 */
@Service
@RequiredArgsConstructor
public class AuxImportCte extends ServiceGenericImpl {

    /**
     * Used to find an existing Cte by access key (the document itself, a complementary CT-e, a
     * substituted CT-e) and to persist the mapped result with validation.
     */
    final ServiceCteImpl serviceCteImpl;
    final ServiceVersaoCTeImpl serviceVersaoCTeImpl;
    final ServiceCfopImpl serviceCfopImpl;
    final ServiceFormaPagtoCteImpl serviceFormaPagtoCteImpl;
    final ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl;
    final ServiceModeloFiscalCteImpl serviceModeloFiscalCteImpl;
    final ServiceModeloDocFiscalImpl serviceModeloDocFiscalImpl;
    final ServiceTipoCTEImpl serviceTipoCTEImpl;
    final ServiceTipoModalImpl serviceTipoModalImpl;
    final ServiceCidadeImpl serviceCidadeImpl;
    /**
     * Resolves or creates the tomador's UnidadeFatCliente in setTomador, both from an existing
     * Pessoa and from raw imported data.
     */
    final SCompCriacaoCliente helperCliente;
    /**
     * Creates or reuses the sender and recipient persons and then the pair record that links them;
     * the expedidor and recebedor go through scompCriacaoPessoa instead.
     */
    final SCompCriacaoRemetenteDestinatario servRemetenteDestinatario;
    final SCompCriacaoPessoaTransporte scompCriacaoPessoa;
    final ServiceComponenteFreteImpl serviceComponenteFreteImpl;
    final ServiceIncidenciaIcmsImpl serviceIncidenciaIcmsImpl;
    final ServiceIncidenciaCbsIbsImpl serviceIncidenciaCbsIbsImpl;
    final ServiceClassificacaoTributariaCbsIbsImpl serviceClassificacaoTributariaCbsIbsImpl;
    final ServiceTipoMedidaCargaCteImpl serviceTipoMedidaCargaCteImpl;
    final ServiceProdutoPredominanteCteImpl serviceProdutoPredominanteCteImpl;
    final ServicePessoaImpl servicePessoaImpl;
    final ServiceEmbarcacaoImpl serviceEmbarcacaoImpl;
    final ServiceTipoDocAntCTeImpl serviceTipoDocAntCTeImpl;
    final ServiceTipoDocOriginarioCTeImpl serviceTipoDocOriginarioCTeImpl;
    final ServiceTipoOperacaoImpl serviceTipoOperacaoImpl;
    final ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;
    final ServiceRepresentanteImpl serviceRepresentanteImpl;
    final ServicePeriodoEmissaoCTeImpl servicePeriodoEmissaoCTeImpl;
    final ServiceSituacaoDocumentoImpl serviceSituacaoDocumentoImpl;
    final SCompCriacaoTitulo sCompCriacaoTitulo;
    /**
     * Validator handed to saveOrUpdateValidate in readAndSave, so validation happens at save time,
     * not while mapping.
     */
    final ValidCTe validCTe;
    final ServiceParamTribCbsIbsImpl serviceParamTribCbsIbsImpl;
    final ServiceXMLCTe serviceXMLCTe;
    final ServiceTipoOperacaoCteImpl serviceTipoOperacaoCteImpl;
    final ServiceCondicoesPagamentoImpl serviceCondicoesPagamentoImpl;
    final CompTitulosCte compTitulosCte;
    final SCompLivroFiscal scompLivroFiscal;
    final HelperCte helperCte;

    /**
     * Per-call state in a bean of Spring's default singleton scope: read assigns it for the
     * issuing company before mapping, and getOrCreateProdPredominante reads it to decide whether a
     * missing predominant product may be created. read is synchronized, so concurrent imports
     * cannot swap the value mid-mapping.
     */
    private OpcoesFaturamentoTransp opcoesFaturamentoTransp;

    /**
     * Entry point for an uploaded file: text is read whole, mapped by read, then saved with
     * ValidCTe. The raw XML is stored only when the save status is ok, so a rejected document
     * leaves no XML record. The TempSaveObj is returned in both cases and the caller must inspect
     * its status. Mapping failures surface as ExceptionInvalidData from read.
     */
    public TempSaveObj<Cte> readAndSave(InputStream input, DadosBase dadosBase) throws ExceptionBase {
        String data = ToolFile.getConteudoArquivo(input);
        Cte cte = read(data, dadosBase);
        // The Cte may already carry an identifier when read found it by access key, in which case
        // this updates that record instead of inserting a second one.
        TempSaveObj<Cte> temp = serviceCteImpl.saveOrUpdateValidate(cte, validCTe);
        if (temp.getStatus().isOk()) {
            // Uses the saved result, not the local cte, so the identifier assigned on insert is
            // available to salvarXML.
            salvarXML(temp.getResult(), data);
        }
        return temp;
    }

    /**
     * Synchronized on the bean instance, which serializes every import through this service and
     * protects opcoesFaturamentoTransp. Everything runs inside one try; any exception, including
     * the specific ExceptionObjNotFound and ExceptionInvalidData thrown below and parse errors
     * from Short/Integer/Double.valueOf, is logged and replaced by ExceptionInvalidData with code
     * E.ERP.0480.001. The original code only reaches the log.
     */
    public synchronized Cte read(String dadosXML, DadosBase dadosBase) throws ExceptionBase {

        try {
            // The input must be a processed document, the CTe together with its protCTe, since
            // CTeProcessado is the parse target and salvarXML later reads protCTe from the same
            // root.
            CTeProcessado cProc = new DFPersister().read(CTeProcessado.class, dadosXML, false);
            CTeNota c = cProc.getCte();

            // Importing the same XML twice finds the first import here, so the mappers below
            // overwrite the existing record and clear and rebuild its child lists.
            Cte cte = serviceCteImpl.pesquisarCteChaveAcessoEmpresa(
                    c.getCteNotaInfo().getChaveAcesso()
            );
            if (cte == null) {
                cte = new Cte();
            }

            // These guards keep the nested objects non-null because the mappers write through
            // getCteInfo(), getCteVlrImpostos().getImpostoCBS() and getImpostoIBS() without
            // checking. On an existing Cte the stored objects are kept and overwritten field by
            // field.
            if (cte.getCteInfo() == null) {
                cte.setCteInfo(new CTeInfo());
            }
            if (cte.getCteInfCarga() == null) {
                cte.setCteInfCarga(new CteInfCarga());
            }
            if (cte.getCteVlrImpostos() == null) {
                cte.setCteVlrImpostos(new CteVlrImpostos());
            }
            if (cte.getCteVlrImpostos().getImpostoCBS() == null) {
                cte.getCteVlrImpostos().setImpostoCBS(new CteItemCbs());
            }
            if (cte.getCteVlrImpostos().getImpostoIBS() == null) {
                cte.getCteVlrImpostos().setImpostoIBS(new CteItemIbs());
            }

            // The issuing company is chosen by the emitter CNPJ in the XML; an unknown CNPJ raises
            // ExceptionObjNotFound with code E.ERP.0049.003, which the outer catch turns into the
            // generic error.
            String cnpjEmissor = cProc.getCte().getCteNotaInfo().getEmitente().getCnpj();
            Empresa empresa = getSharedData().getEmpresaCnpj(cnpjEmissor);
            if (empresa == null) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0049.003", cnpjEmissor));
            }
            // Loaded before criarCteNotaInfo because setInfoCarga, through
            // getOrCreateProdPredominante, reads these options.
            opcoesFaturamentoTransp = getSharedData().getOpcoesFaturamentoTransporte(empresa);

            // Both flags are 1 because components and cargo come from the XML; newComponente marks
            // each item the same way.
            cte.setInformarCompManuais((short) 1);
            cte.setInformarCargaManuais((short) 1);
            // The default is NORMAL; the null check further down falls back to getFirst when this
            // lookup finds nothing.
            cte.setTipoOperacaoCte(serviceTipoOperacaoCteImpl.findByCodigo(EnumTipoOperacaoCte.NORMAL));
            // getOrThrow makes idTipoOperacao mandatory in DadosBase; setCobranca later reads this
            // operation's plano de conta gerencial for every title.
            cte.setTipoOperacaoFrete(serviceTipoOperacaoImpl.getOrThrow(dadosBase.idTipoOperacao()));
            cte.setEmpresa(empresa);
            // The company's own representative is preferred; getFirst is the fallback when the
            // company has none.
            cte.setRepresentante(serviceRepresentanteImpl.findByEmpresa(cte.getEmpresa().getIdentificador()));
            if (cte.getRepresentante() == null) {
                cte.setRepresentante(serviceRepresentanteImpl.getFirst());
            }
            cte.setPeriodoEmissaoCte(servicePeriodoEmissaoCTeImpl.getLast());
            cte.setSituacaoDocumento(serviceSituacaoDocumentoImpl.get(EnumConstSituacaoDocumento.REGULAR));
            cte.setDataPrevEntrega(cte.getDataEmissao());
            cte.setDataCadastro(new Date());
            // The imported document is stored with status AUTORIZADO; no field of the protocol is
            // inspected here.
            cte.getCteInfo().setStatus(EnumConstCTeStatus.AUTORIZADO.getValueShort());


            // Copies every XML group into cte. The same CTeNotaInfo object comes back and is
            // written back onto c.
            c.setCteNotaInfo(criarCteNotaInfo(cte, c.getCteNotaInfo()));
            // Replaces the value assigned above, so the stored delivery forecast is the moment of
            // import.
            cte.setDataPrevEntrega(new Date());
            // Needs the remetente/destinatario pair that criarCteNotaInfo has just set.
            cte.setUnidadeFedFiscal(helperCte.getUFCTe(cte.getRemetenteDestinatario(), cte.getEmpresa()));
            // Natureza fallback chain: the description match from setIdentificacao, then the first
            // natureza for model 57, then the DadosBase id through getOrThrow. For example, an
            // unmatched description with no model-57 natureza ends at idNaturezaOperacao, and a
            // null id there throws.
            if (cte.getNaturezaOperacao() == null) {
                cte.setNaturezaOperacao(serviceNaturezaOperacaoImpl.findFirstByModeloDocFiscal(EnumConstantsModeloDocFiscal.CTE_57.getCodigo()));
            }
            if (cte.getTipoOperacaoCte() == null) {
                cte.setTipoOperacaoCte(serviceTipoOperacaoCteImpl.getFirst());
            }
            if (cte.getNaturezaOperacao() == null) {
                cte.setNaturezaOperacao(serviceNaturezaOperacaoImpl.getOrThrow(dadosBase.idNaturezaOperacao()));
            }

            // An explicit fiscal model must list the issuing company, otherwise
            // ExceptionInvalidData E.ERP.0727.002 is thrown. Without an id the model is searched
            // from natureza, sender/recipient, expedidor, recebedor, tomador, operation type and
            // company, and the first match is taken. ExceptionObjNotFound from the search leaves
            // the model null, which skips the block below.
            if (dadosBase.idModeloFiscal() != null) {
                cte.setModeloFiscalCte(serviceModeloFiscalCteImpl.getOrThrow(dadosBase.idModeloFiscal()));
                if (!cte.getModeloFiscalCte().getEmpresas().contains(cte.getEmpresa())) {
                    throw new ExceptionInvalidData("E.ERP.0727.002", cte.getModeloFiscalCte(), cte.getEmpresa());
                }
            } else {
                try {
                    List<ModeloFiscalCte> modelos = serviceModeloFiscalCteImpl.procurarModelosFiscaisCTE(cte.getNaturezaOperacao(),
                            cte.getRemetenteDestinatario(), cte.getUnidadeFatTransporteExpedidor(), cte.getUnidadeFatTransporteRecebedor(),
                            cte.getClienteTomador(), cte.getTipoOperacaoCte(), cte.getEmpresa());
                    cte.setModeloFiscalCte(modelos.getFirst());
                } catch (ExceptionObjNotFound ignored) {

                }
            }

            // CFOP and modal come from the model only when the XML left them empty, but natureza
            // and document model are always replaced by the model's own, overriding the values
            // from setIdentificacao. The tax defaults are then filled from the model.
            if (cte.getModeloFiscalCte() != null) {
                if (cte.getCfop() == null) {
                    cte.setCfop(cte.getModeloFiscalCte().getCfop());
                }
                if (cte.getModalCte() == null) {
                    cte.setModalCte(cte.getModeloFiscalCte().getTipoModal());
                }
                cte.setNaturezaOperacao(cte.getModeloFiscalCte().getNaturezaOperacao());
                cte.setModeloDocFiscal(cte.getModeloFiscalCte().getNaturezaOperacao().getModeloDocFiscal());
                setInfImpostosConfModelo(cte);
            }

            cte.setFormaPagtoCte(serviceFormaPagtoCteImpl.getFirst());

            // Chooses tipoInfCte by which document list has data, checking paper NF first. For
            // example, an XML with only infNFe gives 1, one with both infNF and infNFe gives 0,
            // and one with only infOutros or nothing gives 2.
            if (isWithData(cte.getCteNf())) {
                cte.setTipoInfCte((short) 0);
            } else if (isWithData(cte.getCteNfe())) {
                cte.setTipoInfCte((short) 1);
            } else {
                cte.setTipoInfCte((short) 2);
            }

            // Depends on the emission date from setIdentificacao, the tomador from setTomador and
            // the final CFOP, so it has to follow the model step above.
            cte.setParamTribCbsIbsClass(
                    serviceParamTribCbsIbsImpl.getParametrizacaoCTe(
                            cte.getDataEmissao(),
                            cte.getEmpresa(),
                            cte.getClienteTomador(),
                            cte.getCfop()
                    )
            );

            // Runs after the fiscal fields (CFOP, model, taxes, tomador) are settled, with cte as
            // its only input.
            scompLivroFiscal.getLivroFiscal(cte);

            // Titles from the payment condition are built only when gerarTitulos is affirmative.
            // This runs after setCobranca, which may already have filled cte.getTitulos() from the
            // XML fatura and duplicatas.
            if (ToolMethods.isAffirmative(dadosBase.gerarTitulos())) {
                compTitulosCte.criarTitulos(cte, serviceCondicoesPagamentoImpl.get(dadosBase.idCondicoesPagamento()));
            }

            return cte;
        } catch (Exception ex) {
            System.out.println("ex");
            TLogger.get(getClass()).error(ex);
            throw new ExceptionInvalidData("E.ERP.0480.001");
        }
    }

    /**
     * Copies the XML into cte in an order the steps rely on. The sender/recipient, expedidor and
     * recebedor must exist before setTomador, which picks one of them. setCobranca comes last
     * because it needs the tomador and the tipoOperacaoFrete set earlier in read. The access key
     * fills both key fields, and the argument is returned unchanged.
     */
    private CTeNotaInfo criarCteNotaInfo(Cte cte, CTeNotaInfo cteInfo) throws ExceptionInvalidData {
        cte.setChaveCte(cteInfo.getChaveAcesso());
        cte.setChaveCteInf(cteInfo.getChaveAcesso());
        cte.setVersaoCte(serviceVersaoCTeImpl.findByCodigo(cteInfo.getVersao()));
        setIdentificacao(cte, cteInfo);
        setDadosComplementares(cte, cteInfo);
        setRemetenteDestinatario(cte, cteInfo);
        setExpedidor(cte, cteInfo);
        setRecebedor(cte, cteInfo);
        setTomador(cte, cteInfo);
        setAutorizacaoDownload(cte, cteInfo);
        setInfoRespTecnico(cte, cteInfo);
        setInfoDadosComplementares(cte, cteInfo);
        setValoresPrestacao(cte, cteInfo);
        setDadosImpostos(cte, cteInfo);
        setInfoCteNormal(cte, cteInfo);
        setCobranca(cte, cteInfo);
        return cteInfo;
    }

    /**
     * Copies the ide group. Codes are resolved to stored entities by their code, and the cities by
     * their full IBGE code. The natureza is matched by description and may be null here; read
     * resolves it afterwards. getNumero() is dereferenced, so the XML must carry a number. The
     * same value becomes both numero and numeroInformado.
     */
    private void setIdentificacao(Cte cte, CTeNotaInfo cteInfo) {
        CTeNotaInfoIdentificacao ident = cteInfo.getIdentificacao();
        // A blank numeric code becomes 0 through valueOfInteger instead of failing.
        cte.setCodChaveAcesso(valueOfInteger(ident.getCodigoNumerico()));
        cte.setCfop(serviceCfopImpl.findByCodigo(ident.getCfop()));
        cte.setNaturezaOperacao(serviceNaturezaOperacaoImpl.findByDescricao(ident.getNaturezaOperacao()));
        if (ident.getModelo() != null) {
            // The document model is mapped through EnumConstantsModeloDocFiscal from its code
            // before the lookup; an absent modelo leaves any previous value untouched.
            cte.setModeloDocFiscal(serviceModeloDocFiscalImpl.findByCodigo(EnumConstantsModeloDocFiscal.valueOfCodigo(ident.getModelo().getCodigo())));
        }
        cte.setSerie(String.valueOf(ident.getSerie()));
        cte.setNumero(ident.getNumero().longValue());
        cte.setNumeroInformado(ident.getNumero().longValue());
        cte.setDataEmissao(ToolDate.asDate(ident.getDataEmissao()));
        if (ident.getTipoImpressao() != null) {
            // A blank print-type code becomes 0; a non-numeric one throws, and read reports that
            // as the generic error.
            cte.getCteInfo().setFormatoImpressao(valueOfShort(ident.getTipoImpressao().getCodigo()));
        }
        cte.setDigitoVerificador(ident.getDigitoVerificador());
        if (ident.getFinalidade() != null) {
            cte.setTipoCte(serviceTipoCTEImpl.findByCodigo(ident.getFinalidade().getCodigo()));
        }
        if (ident.getIndicadorGlobalizado() != null) {
            // The globalized indicator is narrowed with shortValue().
            cte.setIndCteGlobalizado(ident.getIndicadorGlobalizado().shortValue());
        }
        if (ident.getModalidadeFrete() != null) {
            cte.setModalCte(
                    serviceTipoModalImpl.findByCodigo(ident.getModalidadeFrete().getCodigo())
            );
        }
        cte.setCidadeInicio(serviceCidadeImpl.getByCodigoIBGECompleto(ident.getCodigoMunicipioInicio()));
        cte.setCidadeFim(serviceCidadeImpl.getByCodigoIBGECompleto(ident.getCodigoMunicipioFim()));
        if (ident.getRetira() != null) {
            cte.setIndicadorRetira(valueOfShort(ident.getRetira().getCodigo()));
        }
    }

    /**
     * Copies the compl group. Each observation list is cleared and rebuilt only when the XML has
     * that list, so an absent list keeps what an earlier import stored. Contributor and fiscal
     * observations both use ObservacaoEstNota but go to different lists.
     */
    private void setDadosComplementares(Cte cte, CTeNotaInfo cteInfo) {
        CTeNotaInfoDadosComplementares c = cteInfo.getDadosComplementares();
        if (c == null) {
            return;
        }
        cte.setObservacaoGeral(c.getObservacaoGeral());

        if (c.getObservacaoContribuinte() != null) {
            cte.getObservacaoEstNota().clear();
            for (CTeNotaInfoDadosComplementaresObservacaoContribuinte ob : c.getObservacaoContribuinte()) {
                ObservacaoEstNota obsFisco = new ObservacaoEstNota();
                obsFisco.setConteudo(ob.getTexto());
                cte.getObservacaoEstNota().add(obsFisco);
            }
        }

        if (c.getObservacaoFisco() != null) {
            cte.getObservacaoIntFisco().clear();
            for (CTeNotaInfoDadosComplementaresObservacaoFisco ob : c.getObservacaoFisco()) {
                ObservacaoEstNota obsFisco = new ObservacaoEstNota();
                obsFisco.setConteudo(ob.getTexto());
                cte.getObservacaoIntFisco().add(obsFisco);
            }
        }

    }

    /**
     * Creates or reuses the sender and recipient as PessoaTransporte and then their pair. Either
     * party may be missing, in which case null is passed to the pair creation. When a party is
     * present its address is read without a null check. The recipient has no nome fantasia passed.
     * The two address fields in the middle are always null.
     */
    private void setRemetenteDestinatario(Cte cte, CTeNotaInfo cteInfo) {
        CTeNotaInfoRemetente rem = cteInfo.getRemetente();
        PessoaTransporte pessoaRem = null;
        if (rem != null) {
            EnderecoImport endRem = new EnderecoImport(rem.getEndereco().getLogradouro(),
                    rem.getEndereco().getNumero(),
                    rem.getEndereco().getComplemento(),
                    rem.getEndereco().getBairro(),
                    rem.getEndereco().getCodigoMunicipio(),
                    rem.getEndereco().getDescricaoMunicipio(),
                    null,
                    null,
                    rem.getEndereco().getCep(),
                    rem.getEndereco().getSiglaUF()
            );
            // CPF wins over CNPJ when it has data. For example, an empty cnpj and a filled cpf
            // give the CPF, and a filled cnpj with a blank cpf keeps the CNPJ.
            String doc = rem.getCnpj();
            if (ToolMethods.isStrWithData(rem.getCpf())) {
                doc = rem.getCpf();
            }
            PessoaImport dadosRem = new PessoaImport(
                    doc,
                    rem.getInscricaoEstadual(),
                    rem.getRazaoSocial(),
                    rem.getNomeFantasia(),
                    rem.getTelefone(),
                    endRem,
                    rem.getEmail()
            );
            pessoaRem = servRemetenteDestinatario.criarSalvarPessoaTransporte(dadosRem, cte.getEmpresa());
        }


        PessoaTransporte pessoaDest = null;
        CTeNotaInfoDestinatario dest = cteInfo.getDestinatario();
        if (dest != null) {
            EnderecoImport endDest = new EnderecoImport(dest.getEndereco().getLogradouro(),
                    dest.getEndereco().getNumero(),
                    dest.getEndereco().getComplemento(),
                    dest.getEndereco().getBairro(),
                    dest.getEndereco().getCodigoMunicipio(),
                    dest.getEndereco().getDescricaoMunicipio(),
                    null,
                    null,
                    dest.getEndereco().getCep(),
                    dest.getEndereco().getSiglaUF()
            );
            String doc = dest.getCnpj();
            if (ToolMethods.isStrWithData(dest.getCpf())) {
                doc = dest.getCpf();
            }
            PessoaImport dadosDest = new PessoaImport(
                    doc,
                    dest.getInscricaoEstadual(),
                    dest.getRazaoSocial(),
                    null,
                    dest.getTelefone(),
                    endDest,
                    dest.getEmail()
            );
            pessoaDest = servRemetenteDestinatario.criarSalvarPessoaTransporte(dadosDest, cte.getEmpresa());
        }

        // The pair is created even when both parties are null and replaces any pair stored by an
        // earlier import.
        RemetenteDestinatarioFrete remDest = servRemetenteDestinatario.criarSalvarRemetentenDestinatario(pessoaRem, pessoaDest, cte.getEmpresa());
        cte.setRemetenteDestinatario(remDest);
    }

    /**
     * Copies the exped group through scompCriacaoPessoa, with the same CPF-over-CNPJ rule. The
     * CT-e keeps the person's first UnidadeFatTransporte, so that list must not be empty. A
     * missing group leaves the previous expedidor in place.
     */
    private void setExpedidor(Cte cte, CTeNotaInfo cteInfo) {
        CTeNotaInfoExpedidorCarga c = cteInfo.getExpedidorCarga();
        if (c == null) {
            return;
        }
        EnderecoImport endDest = new EnderecoImport(c.getEndereco().getLogradouro(),
                c.getEndereco().getNumero(),
                c.getEndereco().getComplemento(),
                c.getEndereco().getBairro(),
                c.getEndereco().getCodigoMunicipio(),
                c.getEndereco().getDescricaoMunicipio(),
                null,
                null,
                c.getEndereco().getCep(),
                c.getEndereco().getSiglaUF()
        );
        String doc = c.getCnpj();
        if (ToolMethods.isStrWithData(c.getCpf())) {
            doc = c.getCpf();
        }
        PessoaImport dadosPessoa = new PessoaImport(
                doc,
                c.getInscricaoEstadual(),
                c.getRazaoSocial(),
                null,
                c.getTelefone(),
                endDest,
                c.getEmail()
        );
        PessoaTransporte pess = scompCriacaoPessoa.criarSalvarPessoaTransporte(dadosPessoa, cte.getEmpresa());
        cte.setUnidadeFatTransporteExpedidor(pess.getUnidadeFatTransporte().getFirst());
    }

    /**
     * Same flow as setExpedidor for the receb group. Its result fills
     * unidadeFatTransporteRecebedor, which setTomador reads when the tomador is the receiver.
     */
    private void setRecebedor(Cte cte, CTeNotaInfo cteInfo) {
        CTeNotaInfoRecebedorCarga c = cteInfo.getRecebedorCarga();
        if (c == null) {
            return;
        }
        EnderecoImport endDest = new EnderecoImport(c.getEndereco().getLogradouro(),
                c.getEndereco().getNumero(),
                c.getEndereco().getComplemento(),
                c.getEndereco().getBairro(),
                c.getEndereco().getCodigoMunicipio(),
                c.getEndereco().getDescricaoMunicipio(),
                null,
                null,
                c.getEndereco().getCep(),
                c.getEndereco().getSiglaUF()
        );
        String doc = c.getCnpj();
        if (ToolMethods.isStrWithData(c.getCpf())) {
            doc = c.getCpf();
        }
        PessoaImport dadosPessoa = new PessoaImport(
                doc,
                c.getInscricaoEstadual(),
                c.getRazaoSocial(),
                null,
                c.getTelefone(),
                endDest,
                c.getEmail()
        );
        PessoaTransporte pess = scompCriacaoPessoa.criarSalvarPessoaTransporte(dadosPessoa, cte.getEmpresa());
        cte.setUnidadeFatTransporteRecebedor(pess.getUnidadeFatTransporte().getFirst());
    }

    /**
     * The authorized-download list is cleared and rebuilt only when the XML has the group. Each
     * entry keeps the CPF when present, otherwise the CNPJ.
     */
    private void setAutorizacaoDownload(Cte cte, CTeNotaInfo cteInfo) {
        if (cteInfo.getAutorizacaoDownload() == null) {
            return;
        }
        List<CTeAutDownloadXML> lista = cte.getCteDownloadXML();
        lista.clear();
        for (CTeNotaInfoAutorizacaoDownload down : cteInfo.getAutorizacaoDownload()) {
            CTeAutDownloadXML cc = new CTeAutDownloadXML();
            cc.setCnpjCPF(down.getCnpj());
            if (ToolMethods.isStrWithData(down.getCpf())) {
                cc.setCnpjCPF(down.getCpf());
            }
            lista.add(cc);
        }
    }

    private void setInfoRespTecnico(Cte cte, CTeNotaInfo cteInfo) {
    }

    /**
     * Only the first complementary entry is used. Its key is stored, and the referenced Cte is
     * looked up by that key and stored as returned.
     */
    private void setInfoDadosComplementares(Cte cte, CTeNotaInfo cteInfo) {
        if (!ToolMethods.isWithData(cteInfo.getCteComplementar())) {
            return;
        }
        cte.setChaveComplementar(cteInfo.getCteComplementar().getFirst().getChave());
        cte.setCteComplementar(serviceCteImpl.pesquisarCteChaveAcessoEmpresa(cteInfo.getCteComplementar().getFirst().getChave()));
    }

    /**
     * Copies vPrest and vRec. The XML components replace the item list; without components a
     * single item carries the whole prestação value under the default component. For example,
     * vTPrest "150.00" and no Comp give one item worth 150.0 whose componente is
     * serviceComponenteFreteImpl.getFirst().
     */
    private void setValoresPrestacao(Cte cte, CTeNotaInfo cteInfo) {
        CTeNotaInfoValorPrestacaoServico c = cteInfo.getValorPrestacaoServico();
        cte.getCteVlrImpostos().setVrPrestacao(valueOfDouble(c.getValorTotalPrestacaoServico()));
        cte.getCteVlrImpostos().setVrReceber(valueOfDouble(c.getValorReceber()));

        if (ToolMethods.isWithData(c.getComponentesValorPrestacao())) {
            cte.getItemCte().clear();
            for (CTeNotaInfoValorPrestacaoServicoComponentesValorPrestacao item : c.getComponentesValorPrestacao()) {
                cte.getItemCte().add(newComponente(cte, item.getNomeComponente(), valueOfDouble(item.getValorComponente())));
            }
        } else {
            cte.getItemCte().clear();
            cte.getItemCte().add(newComponente(cte, null, cte.getCteVlrImpostos().getVrPrestacao()));
        }
    }

    /**
     * Copies the imp group, which must be present along with its ICMS group. Only the first ICMS
     * group found in the chain is mapped. CST lookups prepend "0" to the XML code, so CST "00" is
     * searched as "000" and "20" as "020". Partilha and IBS/CBS are mapped independently of the
     * ICMS branch.
     */
    private void setDadosImpostos(Cte cte, CTeNotaInfo cteInfo) {
        CTeNotaInfoInformacoesRelativasImpostos c = cteInfo.getInformacoesRelativasImpostos();
        CTeNotaInfoInformacoesRelativasImpostosICMS icms = c.getIcms();
        // Tax regime flag is 0 when the Simples Nacional group is present and 1 otherwise, decided
        // before the branch chain.
        if (icms.getIcmssn() != null) {
            cte.getCteVlrImpostos().setTipoTributacao((short) 0);
        } else {
            cte.getCteVlrImpostos().setTipoTributacao((short) 1);
        }
        if (icms.getIcms00() != null) {
            cte.getCteVlrImpostos().setIncidenciaIcms(serviceIncidenciaIcmsImpl.findByCodigo("0" + icms.getIcms00().getCodigoSituacaoTributaria().getCodigo()));
            cte.getCteVlrImpostos().setVrIcmsTributado(valueOfDouble(icms.getIcms00().getBaseCalculoICMS()));
            cte.getCteVlrImpostos().setAliqIcms(valueOfDouble(icms.getIcms00().getAliquotaICMS()));
            cte.getCteVlrImpostos().setVrIcms(valueOfDouble(icms.getIcms00().getValorICMS()));
        } else if (icms.getIcms20() != null) {
            cte.getCteVlrImpostos().setIncidenciaIcms(serviceIncidenciaIcmsImpl.findByCodigo("0" + icms.getIcms20().getCodigoSituacaoTributaria().getCodigo()));
            cte.getCteVlrImpostos().setPercRedBaseCalcIcms(valueOfDouble(icms.getIcms20().getAliquotaReducaoBaseCalculoICMS()));
            cte.getCteVlrImpostos().setVrIcmsTributado(valueOfDouble(icms.getIcms20().getBaseCalculoICMS()));
            cte.getCteVlrImpostos().setAliqIcms(valueOfDouble(icms.getIcms20().getAliquotaICMS()));
            cte.getCteVlrImpostos().setVrIcms(valueOfDouble(icms.getIcms20().getValorICMS()));
        } else if (icms.getIcms45() != null) {
            cte.getCteVlrImpostos().setIncidenciaIcms(serviceIncidenciaIcmsImpl.findByCodigo("0" + icms.getIcms45().getCodigoSituacaoTributaria().getCodigo()));
        } else if (icms.getIcms60() != null) {
            cte.getCteVlrImpostos().setIncidenciaIcms(serviceIncidenciaIcmsImpl.findByCodigo("0" + icms.getIcms60().getCodigoSituacaoTributaria().getCodigo()));
            // For ICMS60 the retained-ST base, rate and value go into the same general fields that
            // ICMS00 uses.
            cte.getCteVlrImpostos().setVrIcmsTributado(valueOfDouble(icms.getIcms60().getBaseCalculoICMSSTRetido()));
            cte.getCteVlrImpostos().setAliqIcms(valueOfDouble(icms.getIcms60().getAliquotaICMSSTRetido()));
            cte.getCteVlrImpostos().setVrIcms(valueOfDouble(icms.getIcms60().getValorICMSSTRetido()));
        } else if (icms.getIcms90() != null) {
            cte.getCteVlrImpostos().setIncidenciaIcms(serviceIncidenciaIcmsImpl.findByCodigo("0" + icms.getIcms90().getCodigoSituacaoTributaria().getCodigo()));
            cte.getCteVlrImpostos().setPercRedBaseCalcIcms(valueOfDouble(icms.getIcms90().getAliquotaReducaoBaseCalculo()));
            // For ICMS90 the base goes to vrIcmsOutros instead of vrIcmsTributado.
            cte.getCteVlrImpostos().setVrIcmsOutros(valueOfDouble(icms.getIcms90().getBaseCalculoICMS()));
            cte.getCteVlrImpostos().setAliqIcms(valueOfDouble(icms.getIcms90().getAliquotaICMS()));
            cte.getCteVlrImpostos().setVrIcms(valueOfDouble(icms.getIcms90().getValorICMS()));
        } else if (icms.getIcmsOutraUF() != null) {
            cte.getCteVlrImpostos().setIncidenciaIcms(serviceIncidenciaIcmsImpl.findByCodigo("0" + icms.getIcmsOutraUF().getCodigoSituacaoTributaria().getCodigo()));
            // The outra-UF reduction is written both to the general reduction field and to its own
            // outra-UF field.
            cte.getCteVlrImpostos().setPercRedBaseCalcIcms(valueOfDouble(icms.getIcmsOutraUF().getAliquotaReducaoBaseCalculoICMSOutraUF()));
            cte.getCteVlrImpostos().setPercRedBaseCalcIcmsOutraUf(valueOfDouble(icms.getIcmsOutraUF().getAliquotaReducaoBaseCalculoICMSOutraUF()));
            cte.getCteVlrImpostos().setVrIcmsOutraUf(valueOfDouble(icms.getIcmsOutraUF().getBaseCalculoICMSOutraUF()));
            cte.getCteVlrImpostos().setAliqIcmsOutraUf(valueOfDouble(icms.getIcmsOutraUF().getAliquotaICMSOutraUF()));
            cte.getCteVlrImpostos().setVrIcmsOutraUf(valueOfDouble(icms.getIcmsOutraUF().getValorICMSOutraUF()));
        } else if (icms.getIcmssn() != null) {
            cte.getCteVlrImpostos().setIncidenciaIcms(serviceIncidenciaIcmsImpl.findByCodigo("0" + icms.getIcmssn().getCodigoSituacaoTributaria().getCodigo()));

        }

        // The DIFAL sharing group is optional; when present, its six values are copied as
        // decimals.
        CTeNotaInfoInformacoesRelativasImpostosICMSPartilha partilha = c.getIcmsPartilha();
        if (partilha != null) {
            cte.getCteVlrImpostos().setBaseCalculoDifal(valueOfDouble(partilha.getBcICMS()));
            cte.getCteVlrImpostos().setAliqFcp(valueOfDouble(partilha.getAliquotaFCP()));
            cte.getCteVlrImpostos().setAliqInternaUfDest(valueOfDouble(partilha.getAliquotaInterna()));
            cte.getCteVlrImpostos().setAliqInterestadual(valueOfDouble(partilha.getAliquotaInterestadual()));
            cte.getCteVlrImpostos().setVrFcp(valueOfDouble(partilha.getValorFCP()));
            cte.getCteVlrImpostos().setVrIcmsDifal(valueOfDouble(partilha.getValorUfDestino()));
        }

        // CST and cClassTrib are looked up once for CBS, and the IBS object receives the same two
        // references, so both taxes always share incidence and classification. The base from
        // gIBSCBS goes to both. Each subgroup below applies only when it is present, so absent
        // ones keep earlier values.
        CTeNotaInfoInformacoesRelativasImpostosIBSCBS cbsIbs = c.getIbsCbs();
        if (cbsIbs != null) {
            cte.getCteVlrImpostos().getImpostoCBS().setIncidenciaTributaria(serviceIncidenciaCbsIbsImpl.findByCodigo(cbsIbs.getCST()));
            cte.getCteVlrImpostos().getImpostoCBS().setIncidenciaTributariaClass(serviceClassificacaoTributariaCbsIbsImpl.findByCodigo(cbsIbs.getCClassTrib()));
            cte.getCteVlrImpostos().getImpostoIBS().setIncidenciaTributaria(cte.getCteVlrImpostos().getImpostoCBS().getIncidenciaTributaria());
            cte.getCteVlrImpostos().getImpostoIBS().setIncidenciaTributariaClass(cte.getCteVlrImpostos().getImpostoCBS().getIncidenciaTributariaClass());
            if (cbsIbs.getGIBSCBS() != null) {
                cte.getCteVlrImpostos().getImpostoIBS().setValorBaseCalcIBS(valueOfDouble(cbsIbs.getGIBSCBS().getVBC()));
                cte.getCteVlrImpostos().getImpostoCBS().setBaseCalculoCBS(valueOfDouble(cbsIbs.getGIBSCBS().getVBC()));
            }

            if (cbsIbs.getGIBSCBS() != null && cbsIbs.getGIBSCBS().getGCBS() != null) {
                // Reads the group again through c.getIbsCbs(), which is the same object as cbsIbs.
                TCIBS.GCBS t = c.getIbsCbs().getGIBSCBS().getGCBS();
                cte.getCteVlrImpostos().getImpostoCBS().setAliquotaCBS(valueOfDouble(t.getPCBS()));
                cte.getCteVlrImpostos().getImpostoCBS().setValorCBS(valueOfDouble(t.getVCBS()));
                if (t.getGDevTrib() != null) {
                    cte.getCteVlrImpostos().getImpostoCBS().setValorDevCBS(valueOfDouble(t.getGDevTrib().getVDevTrib()));
                }
                if (t.getGDif() != null) {
                    cte.getCteVlrImpostos().getImpostoCBS().setAliquotaDiferimentoCBS(valueOfDouble(t.getGDif().getPDif()));
                    cte.getCteVlrImpostos().getImpostoCBS().setValorDiferimentoCBS(valueOfDouble(t.getGDif().getVDif()));
                }
                if (t.getGRed() != null) {
                    cte.getCteVlrImpostos().getImpostoCBS().setAliquotaEfetivaCBS(valueOfDouble(t.getGRed().getPAliqEfet()));
                    cte.getCteVlrImpostos().getImpostoCBS().setPercRedAliquotaCBS(valueOfDouble(t.getGRed().getPRedAliq()));
                }
            }

            if (cbsIbs.getGIBSCBS() != null && cbsIbs.getGIBSCBS().getGIBSMun() != null) {
                TCIBS.GIBSMun t = cbsIbs.getGIBSCBS().getGIBSMun();
                cte.getCteVlrImpostos().getImpostoIBS().setValorIBSMun(valueOfDouble(t.getVIBSMun()));
                cte.getCteVlrImpostos().getImpostoIBS().setAliquotaIBSMun(valueOfDouble(t.getPIBSMun()));
                if (t.getGDevTrib() != null) {
                    cte.getCteVlrImpostos().getImpostoIBS().setValorDevolucaoIBSMun(valueOfDouble(t.getGDevTrib().getVDevTrib()));
                }
                if (t.getGDif() != null) {
                    cte.getCteVlrImpostos().getImpostoIBS().setAliquotaDiferimentoIBSMun(valueOfDouble(t.getGDif().getPDif()));
                    cte.getCteVlrImpostos().getImpostoIBS().setValorDiferimentoIBSMun(valueOfDouble(t.getGDif().getVDif()));
                }
                if (t.getGRed() != null) {
                    cte.getCteVlrImpostos().getImpostoIBS().setAliquotaEfetivaIBSMun(valueOfDouble(t.getGRed().getPAliqEfet()));
                    cte.getCteVlrImpostos().getImpostoIBS().setPercRedAliquotaIBSMun(valueOfDouble(t.getGRed().getPRedAliq()));
                }
            }

            if (cbsIbs.getGIBSCBS() != null && cbsIbs.getGIBSCBS().getGIBSUF() != null) {
                TCIBS.GIBSUF t = cbsIbs.getGIBSCBS().getGIBSUF();
                cte.getCteVlrImpostos().getImpostoIBS().setValorIBSUF(valueOfDouble(t.getVIBSUF()));
                cte.getCteVlrImpostos().getImpostoIBS().setAliquotaIBSUF(valueOfDouble(t.getPIBSUF()));

                if (t.getGDevTrib() != null) {
                    cte.getCteVlrImpostos().getImpostoIBS().setValorDevolucaoIBSUF(valueOfDouble(t.getGDevTrib().getVDevTrib()));
                }
                if (t.getGDif() != null) {
                    cte.getCteVlrImpostos().getImpostoIBS().setAliquotaDiferimentoIBSUF(valueOfDouble(t.getGDif().getPDif()));
                    cte.getCteVlrImpostos().getImpostoIBS().setValorDiferimentoIBSUF(valueOfDouble(t.getGDif().getVDif()));
                }
                if (t.getGRed() != null) {
                    cte.getCteVlrImpostos().getImpostoIBS().setAliquotaEfetivaIBSUF(valueOfDouble(t.getGRed().getPAliqEfet()));
                    cte.getCteVlrImpostos().getImpostoIBS().setPercRedAliquotaIBSUF(valueOfDouble(t.getGRed().getPRedAliq()));
                }
            }

            // The regular-taxation group has its own CST and classification, looked up for CBS and
            // shared with IBS the same way as the main pair above.
            if (cbsIbs.getGIBSCBS() != null && cbsIbs.getGIBSCBS().getGTribRegular() != null) {
                CTeTTribRegular t = cbsIbs.getGIBSCBS().getGTribRegular();
                cte.getCteVlrImpostos().getImpostoCBS().setIncidenciaTributariaReg(serviceIncidenciaCbsIbsImpl.findByCodigo(t.getCSTReg()));
                cte.getCteVlrImpostos().getImpostoCBS().setIncidenciaTributariaClassReg(serviceClassificacaoTributariaCbsIbsImpl.findByCodigo(t.getCClassTribReg()));
                cte.getCteVlrImpostos().getImpostoIBS().setIncidenciaTributariaReg(cte.getCteVlrImpostos().getImpostoCBS().getIncidenciaTributariaReg());
                cte.getCteVlrImpostos().getImpostoIBS().setIncidenciaTributariaClassReg(cte.getCteVlrImpostos().getImpostoCBS().getIncidenciaTributariaClassReg());
                cte.getCteVlrImpostos().getImpostoIBS().setAliquotaEfetivaIBSMunReg(valueOfDouble(t.getPAliqEfetRegIBSMun()));
                cte.getCteVlrImpostos().getImpostoIBS().setAliquotaEfetivaIBSUFReg(valueOfDouble(t.getPAliqEfetRegIBSUF()));
                cte.getCteVlrImpostos().getImpostoIBS().setValorIBSUFReg(valueOfDouble(t.getVTribRegIBSUF()));
                cte.getCteVlrImpostos().getImpostoIBS().setValorIBSMunReg(valueOfDouble(t.getVTribRegIBSMun()));
                cte.getCteVlrImpostos().getImpostoCBS().setAliquotaEfetivaCBSReg(valueOfDouble(t.getPAliqEfetRegCBS()));
                cte.getCteVlrImpostos().getImpostoCBS().setValorCBSReg(valueOfDouble(t.getVTribRegCBS()));
            }
        }
    }

    /**
     * Runs every sub-mapper of the infCTeNorm group. Each of them returns early when its own
     * subgroup is absent and leaves the stored data unchanged. The whole group is skipped for
     * documents without it.
     */
    private void setInfoCteNormal(Cte cte, CTeNotaInfo cteInfo) {
        if (cteInfo.getCteNormal() == null) {
            return;
        }
        CTeNotaInfoCTeNormal c = cteInfo.getCteNormal();
        setInfoCarga(cte, c);
        setInfoDocumentos(cte, c);
        setInfoDocAnteriores(cte, c);
        setInfoCteSubstituto(cte, c);
        setInfoVeiculos(cte, c);
        setInfoCteServicos(cte, c);
        setInfoCteModalAquaviario(cte, c);
        setInfoCteModalRodoviario(cte, c);

    }

    /**
     * Copies infCarga: total value, predominant product (created when options allow), other
     * characteristics, quantity lines and insured value. The quantity list is cleared and rebuilt
     * only when the XML has quantities. A unit is matched first by the tpMed description, then by
     * the unit code. A filled insured value replaces the insurance list with a single entry.
     */
    private void setInfoCarga(Cte cte, CTeNotaInfoCTeNormal info) {
        CTeNotaInfoCTeNormalInfoCarga c = info.getInfoCarga();
        if (c == null) {
            return;
        }
        CteInfCarga infCarga = cte.getCteInfCarga();
        if (infCarga == null) {
            infCarga = new CteInfCarga();
        }
        infCarga.setValorTotalMercadorias(valueOfDouble(c.getValorTotalCarga()));
        // getOrCreateProdPredominante upper-cases the description, so a null proPred from the XML
        // would fail there.
        infCarga.setProdutoPredominante(getOrCreateProdPredominante(c.getDescricaoProdutoPredominante()));
        infCarga.setOutrasCaracteristicas(c.getDescricaoOutrasCaracteristicas());
        if (c.getInformacoesQuantidadeCarga() != null) {
            List<CteCarga> cargas = infCarga.getCteCarga();
            cargas.clear();
            for (CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga carga : c.getInformacoesQuantidadeCarga()) {
                CteCarga cteCarga = new CteCarga();
                cteCarga.setQuantidade(valueOfDouble(carga.getQuantidade()));
                cteCarga.setTipoMedidaCargaCte(serviceTipoMedidaCargaCteImpl.findByDescricao(carga.getTipoMedia()));
                if (cteCarga.getTipoMedidaCargaCte() == null && carga.getUnidadeMedida() != null) {
                    cteCarga.setTipoMedidaCargaCte(serviceTipoMedidaCargaCteImpl.findByCodigoUnidadeMedCarga(carga.getUnidadeMedida().getCodigo()));
                }
                cteCarga.setCteInfCarga(infCarga);
                cargas.add(cteCarga);
            }
        }
        if (ToolMethods.isStrWithData(c.getValorAverbacao())) {
            List<CteSeguro> seguros = cte.getCteSeguro();
            seguros.clear();
            CteSeguro ct = new CteSeguro();
            ct.setValor(valueOfDouble(c.getValorAverbacao()));
            ct.setCte(cte);
            seguros.add(ct);
        }
        // Sets both directions of the one-to-one link before storing it on cte.
        infCarga.setCte(cte);
        cte.setCteInfCarga(infCarga);
    }

    /**
     * Copies infDoc. NF-e, paper NF and other documents are each cleared and rebuilt only when the
     * XML has that list. Numbers are parsed to Long only when non-blank, and a non-numeric value
     * throws. The paper NF entries get their model, CFOP and document type by code.
     */
    private void setInfoDocumentos(Cte cte, CTeNotaInfoCTeNormal c) {
        if (c.getInfoDocumentos() == null) {
            return;
        }
        if (c.getInfoDocumentos().getInfoNFe() != null) {
            cte.getCteNfe().clear();
            for (CTeNotaInfoCTeNormalInfoDocumentosInfoNFe nf : c.getInfoDocumentos().getInfoNFe()) {
                CTeNFe cteNfe = new CTeNFe();
                cteNfe.setChaveNFe(nf.getChave());
                cteNfe.setPinNFe(nf.getPinSUFRAMA());
                cteNfe.setCte(cte);
                cte.getCteNfe().add(cteNfe);
            }
        }
        if (c.getInfoDocumentos().getInfoNF() != null) {
            cte.getCteNf().clear();
            for (CTeNotaInfoCTeNormalInfoDocumentosInfoNF nf : c.getInfoDocumentos().getInfoNF()) {
                CteNf cteNf = new CteNf();
                cteNf.setNrRomaneio(nf.getNumeroRomaneio());
                cteNf.setNrPedido(nf.getNumeroPedidoNF());
                if (nf.getModeloNF() != null) {
                    cteNf.setModeloDocFiscal(serviceModeloDocFiscalImpl.findByCodigo(EnumConstantsModeloDocFiscal.valueOfCodigo(nf.getModeloNF().getCodigo())));
                }
                cteNf.setSerie(nf.getSerie());
                if (ToolMethods.isStrWithData(nf.getNumeroDocumento())) {
                    cteNf.setNumero(Long.valueOf(nf.getNumeroDocumento()));
                }
                cteNf.setDataEmissao(ToolDate.asDate(nf.getDataEmissao()));
                cteNf.setVrBcIcms(valueOfDouble(nf.getValorBcICMS()));
                cteNf.setVrIcms(valueOfDouble(nf.getValorICMS()));
                cteNf.setVrBcIcmsSt(valueOfDouble(nf.getValorBcICMSST()));
                cteNf.setVrIcmsSt(valueOfDouble(nf.getValorICMSST()));
                cteNf.setVrProdutos(valueOfDouble(nf.getValorTotalProdutos()));
                cteNf.setVrTotal(valueOfDouble(nf.getValorTotalNF()));
                cteNf.setCfop(serviceCfopImpl.findByCodigo(nf.getCFOP()));
                cteNf.setPeso(valueOfDouble(nf.getValorPesoTotal()));
                cteNf.setPinSuframa(nf.getPinSUFRAMA());
                cte.getCteNf().add(cteNf);
            }
        }
        if (c.getInfoDocumentos().getInfoOutros() != null) {
            cte.getCteOutros().clear();
            for (CTeNotaInfoCTeNormalInfoDocumentosInfoOutros nf : c.getInfoDocumentos().getInfoOutros()) {
                CTeOutros cteOutros = new CTeOutros();
                if (nf.getTipoDocumento() != null) {
                    cteOutros.setTipoDoc(serviceTipoDocOriginarioCTeImpl.findByCodigo(nf.getTipoDocumento().getCodigo()));
                }
                cteOutros.setDescricaoOutros(nf.getDescricao());
                cteOutros.setNumeroDocumento(nf.getNumero());
                cteOutros.setDataEmissao(ToolDate.asDate(nf.getDataEmissao()));
                cteOutros.setValorDocumento(valueOfDouble(nf.getValorDocumentoFiscal()));
                cte.getCteOutros().add(cteOutros);
            }
        }
    }

    /**
     * Copies docAnt. The emitter list is cleared whenever the group exists. Each emitter is
     * matched to an active Pessoa by document plus IE when the IE has data, otherwise by document
     * alone, and may stay without a Pessoa. Electronic references become DocAntTransporteCTe and
     * paper ones DocAntTransporteCTRC, both linked back to their emitter.
     */
    private void setInfoDocAnteriores(Cte cte, CTeNotaInfoCTeNormal c) {
        CTeNotaInfoCTeNormalDocumentosAnteriores dados = c.getDocumentosAnteriores();
        if (dados == null) {
            return;
        }
        cte.getEmissorDocAntCTe().clear();
        for (CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnteriores doc : dados.getEmissorDocumentosAnteriores()) {
            EmissorDocAntCTe e = new EmissorDocAntCTe();
            String cpfCnpj = doc.getCnpj();
            if (ToolMethods.isStrWithData(doc.getCpf())) {
                cpfCnpj = doc.getCpf();
            }
            String ie = doc.getInscricaoEstadual();
            Pessoa pessoa = null;
            if (ToolMethods.isStrWithData(ie)) {
                pessoa = servicePessoaImpl.getByCnpjInscricaoEstadualAtiva(cpfCnpj, ie);
            }
            if (pessoa == null) {
                pessoa = servicePessoaImpl.getByCPFCNPJ(cpfCnpj);
            }
            if (pessoa != null) {
                e.setPessoa(pessoa);
            }

            if (doc.getIdentificacaoDocumentosAnteriores() != null) {
                for (CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacao id : doc.getIdentificacaoDocumentosAnteriores()) {
                    if (id.getIdentificacaoEletronico() != null) {
                        for (CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacaoEletronico ele : id.getIdentificacaoEletronico()) {
                            DocAntTransporteCTe d = new DocAntTransporteCTe();
                            d.setChaveCTe(ele.getChaveCTe());
                            d.setEmissorDocAntCTe(e);
                            e.getDocAnteriorCTe().add(d);
                        }
                    }
                    if (id.getIdentificacaoPapel() != null) {
                        for (CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacaoPapel ele : id.getIdentificacaoPapel()) {
                            DocAntTransporteCTRC d = new DocAntTransporteCTRC();
                            d.setDataEmissao(ToolDate.asDate(ele.getDataEmissao()));
                            d.setEmissorDocAntCTe(e);
                            if (ToolMethods.isStrWithData(ele.getNumeroDocumento())) {
                                d.setNrDocumento(Long.valueOf(ele.getNumeroDocumento()));
                            }
                            d.setSerie(ele.getSerie());
                            d.setSubSerie(ele.getSubSerie());
                            if (ele.getTipoDocumentoAnterior() != null) {
                                d.setTipoDocAntCTe(serviceTipoDocAntCTeImpl.findByCodigo(ele.getTipoDocumentoAnterior().getCodigo()));
                            }

                            e.getDocAnteriorCTRC().add(d);
                        }
                    }
                }
            }
            e.setCte(cte);
            cte.getEmissorDocAntCTe().add(e);
        }
    }

    /**
     * Stores the substituted CT-e's key and the local Cte found by that key.
     */
    private void setInfoCteSubstituto(Cte cte, CTeNotaInfoCTeNormal c) {
        CTeNotaInfoCTeNormalInfoCTeSubstituicao sub = c.getInfoCTeSubstituicao();
        if (sub == null) {
            return;
        }
        if (c.getInfoCTeSubstituicao() != null) {
            cte.setCteSubstituicaoOriginal(serviceCteImpl.pesquisarCteChaveAcessoEmpresa(
                    c.getInfoCTeSubstituicao().getChaveCTe()));
        }
        cte.setChaveCteSubstituicao(sub.getChaveCTe());
    }

    /**
     * The vehicle list is cleared and rebuilt only when the XML has vehicles; unit value and
     * freight are parsed as decimals, blank giving 0.
     */
    private void setInfoVeiculos(Cte cte, CTeNotaInfoCTeNormal c) {
        List<CTeNotaInfoCTeNormalVeiculosTransportados> dados = c.getVeiculosTransportados();
        if (dados == null) {
            return;
        }
        cte.getCteVeiculosTransportados().clear();

        for (CTeNotaInfoCTeNormalVeiculosTransportados vei : dados) {
            CTeVeiculosTransportados cteVeiculosTransportados = new CTeVeiculosTransportados();
            cteVeiculosTransportados.setChassiVeiculo(vei.getChassi());
            cteVeiculosTransportados.setCodigoVeiculo(vei.getCodigoCor());
            cteVeiculosTransportados.setCodigoMarcaModelo(vei.getCodigoMarcaModelo());
            cteVeiculosTransportados.setDescricaoCor(vei.getDescricaoCor());
            cteVeiculosTransportados.setValorUnitarioVeiculo(valueOfDouble(vei.getValorUnitario()));
            cteVeiculosTransportados.setFreteUnitario(valueOfDouble(vei.getValorFrete()));
            cteVeiculosTransportados.setCte(cte);
            cte.getCteVeiculosTransportados().add(cteVeiculosTransportados);
        }
    }

    /**
     * Replaces the multimodal links with the XML keys; the inner infCTeMultiModal list is iterated
     * without a null check.
     */
    private void setInfoCteServicos(Cte cte, CTeNotaInfoCTeNormal dados) {
        CTeNotaInfoCTeNormalInfoServicoVinculado c = dados.getInfoServicoVinculado();
        if (c == null) {
            return;
        }
        cte.getCteServVincMultimodal().clear();
        for (CTeNotaInfoCTeNormalInfoServicoVinculadoInfoCTeMultiModal info : c.getInfoCTeMultiModal()) {
            CTeServVincMultimodal data = new CTeServVincMultimodal();
            data.setChave(info.getChaveCTeMultiModal());
            cte.getCteServVincMultimodal().add(data);
        }
    }

    /**
     * Copies road-mode collection orders, replacing the stored list only when the occ list exists.
     * Each order's emitter is matched by CNPJ only and may remain null. The order number is parsed
     * to Long only when non-blank.
     */
    private void setInfoCteModalRodoviario(Cte cte, CTeNotaInfoCTeNormal dados) {
        if (dados.getInfoModal() == null) {
            return;
        }
        CTeNotaInfoCTeNormalInfoModalRodoviario c = dados.getInfoModal().getRodoviario();
        if (c == null) {
            return;
        }
        List<CTeNotaInfoCTeNormalInfoModalRodoviarioOrdemColetaAssociadas> coletas = c.getOrdemColetaAssociadas();
        if (coletas == null) {
            return;
        }
        cte.getCteOrdemColeta().clear();
        for (CTeNotaInfoCTeNormalInfoModalRodoviarioOrdemColetaAssociadas coleta : coletas) {
            CteOrdemColeta cteOrdemColeta = new CteOrdemColeta();
            cteOrdemColeta.setCte(cte);
            cteOrdemColeta.setDataEmissaoOC(ToolDate.asDate(coleta.getDataEmissao()));
            if (ToolMethods.isStrWithData(coleta.getNumeroOrdemColeta())) {
                cteOrdemColeta.setNumeroOC(Long.valueOf(coleta.getNumeroOrdemColeta()));
            }
            cteOrdemColeta.setSerie(coleta.getSerie());
            if (coleta.getOrdemColetaAssociadasEmi() != null) {
                CTeNotaInfoCTeNormalInfoModalRodoviarioOrdemColetaAssociadasEmi ass = coleta.getOrdemColetaAssociadasEmi();
                Pessoa pessoa = servicePessoaImpl.getByCPFCNPJ(ass.getCnpj());
                cteOrdemColeta.setEmissorOC(pessoa);
            }
            cte.getCteOrdemColeta().add(cteOrdemColeta);
        }
    }

    /**
     * Copies the water-mode group into a CteAquaviario that is created if missing and attached to
     * cte before being filled. direc is required. The ship is matched by IRIN, then by ship
     * identification as identifier, then as description. Barges whose vessel is not found are left
     * out.
     */
    private void setInfoCteModalAquaviario(Cte cte, CTeNotaInfoCTeNormal dados) {
        if (dados.getInfoModal() == null) {
            return;
        }
        CTeNotaInfoCTeNormalInfoModalAquaviario c = dados.getInfoModal().getAquaviario();
        if (c == null) {
            return;
        }
        CteAquaviario aqua = cte.getCteAquaviario();
        if (aqua == null) {
            aqua = new CteAquaviario();
        }
        cte.setCteAquaviario(aqua);

        aqua.setDirecao(c.getDirecao().getCodigo());
        // Only the digits of the trip number are kept. For example, "VG-0123" becomes "0123" and
        // is stored as 123, while a value with no digits leaves the trip number unset.
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(c.getNumeroViagem()))) {
            aqua.setNumeroViagem(Integer.valueOf(ToolString.onlyNumbers(c.getNumeroViagem())));
        }
        aqua.setBcAfrmm(valueOfDouble(c.getValorPrestacao()));
        aqua.setVlrAfrmm(valueOfDouble(c.getValorAdicionalFrete()));
        aqua.setNavio(serviceEmbarcacaoImpl.findByIdentificacao(c.getIrin()));
        if (aqua.getNavio() == null) {
            aqua.setNavio(serviceEmbarcacaoImpl.findByIdentificacao(c.getIdentificacaoNavio()));
        }
        if (aqua.getNavio() == null) {
            aqua.setNavio(serviceEmbarcacaoImpl.findByDescricao(c.getIdentificacaoNavio()));
        }

        if (c.getBalsa() != null) {
            aqua.getBalsas().clear();
            for (CTeNotaInfoCTeNormalInfoModalAquaviarioBalsa balsa : c.getBalsa()) {
                CteBalsa cteBalsa = new CteBalsa();
                cteBalsa.setCteAquaviario(aqua);
                cteBalsa.setEmbarcacao(serviceEmbarcacaoImpl.findByIdentificacao(balsa.getDescricao()));
                if (cteBalsa.getEmbarcacao() != null) {
                    aqua.getBalsas().add(cteBalsa);
                }
            }
        }

        // Containers are rebuilt only when the XML lists them. Each container's seals and
        // documents replace its own lists. NF-e keys and paper NF numbers go into the same
        // notasFiscais list, each with its apportioned unit value.
        if (c.getContainer() != null) {
            aqua.getContainers().clear();
            for (CTeNotaInfoCTeNormalInfoModalAquaviarioConteiner cont : c.getContainer()) {
                CteContainer cteContainer = new CteContainer();
                cteContainer.setIdentificacaoContainer(cont.getIdentificacao());
                cteContainer.setCteAquaviario(aqua);
                aqua.getContainers().add(cteContainer);

                if (cont.getLacre() != null) {
                    cteContainer.getLacres().clear();
                    for (CTeNotaInfoCTeNormalInfoModalAquaviarioConteinerLacre lacre : cont.getLacre()) {
                        CteLacre l = new CteLacre();
                        l.setCteContainer(cteContainer);
                        l.setIdentificacaoLacre(lacre.getNumeroLacre());
                        cteContainer.getLacres().add(l);
                    }
                }
                if (cont.getInfoDocumentos() != null) {
                    cteContainer.getNotasFiscais().clear();
                    if (cont.getInfoDocumentos().getInfoDocumentosNFe() != null) {
                        for (CTeNotaInfoCTeNormalInfoModalAquaviarioConteinerInfoDocumentosNFe inf : cont.getInfoDocumentos().getInfoDocumentosNFe()) {
                            CteInfNotaFiscal ci = new CteInfNotaFiscal();
                            ci.setChaveAcesso(inf.getChave());
                            ci.setCteContainer(cteContainer);
                            ci.setUnidMedidaRat(valueOfDouble(inf.getUnidadeRateada()));
                            cteContainer.getNotasFiscais().add(ci);
                        }
                    }
                    if (cont.getInfoDocumentos().getInfoDocumentosNF() != null) {
                        for (CTeNotaInfoCTeNormalInfoModalAquaviarioConteinerInfoDocumentosNF inf : cont.getInfoDocumentos().getInfoDocumentosNF()) {
                            CteInfNotaFiscal ci = new CteInfNotaFiscal();
                            if (ToolMethods.isStrWithData(inf.getNumero())) {
                                ci.setNumeroNota(Long.valueOf(inf.getNumero()));
                            }
                            ci.setSerie(inf.getSerie());
                            ci.setCteContainer(cteContainer);
                            ci.setUnidMedidaRat(valueOfDouble(inf.getUnidadeRateada()));
                            cteContainer.getNotasFiscais().add(ci);
                        }
                    }
                }
            }
        }

    }

    /**
     * Blank gives 0 rather than null; any other text goes to Short.valueOf and throws
     * NumberFormatException if not a short number, which read reports as the generic error.
     */
    private Short valueOfShort(String codigo) {
        if (!ToolMethods.isStrWithData(codigo)) {
            return (short) 0;
        }
        return Short.valueOf(codigo);
    }

    /**
     * Same rule as valueOfShort with int range: blank gives 0, non-numeric text throws.
     */
    private Integer valueOfInteger(String codigo) {
        if (!ToolMethods.isStrWithData(codigo)) {
            return 0;
        }
        return Integer.valueOf(codigo);
    }

    /**
     * Blank gives 0.0, so a missing amount is stored as zero. Text is parsed with a dot as decimal
     * separator: "12.50" gives 12.5, while "12,50" throws.
     */
    private Double valueOfDouble(String valor) {
        if (!ToolMethods.isStrWithData(valor)) {
            return 0.0;
        }
        return Double.valueOf(valor);
    }

    /**
     * Turns the XML billing group into receivable titles for the tomador's Pessoa, so setTomador
     * must have set clienteTomador. Both date arguments are the emission date. A fatura yields one
     * title for its net value. Duplicatas clear the list only when there is no fatura, so fatura
     * 300 plus duplicatas of 150 and 150 gives three titles. Each duplicata number becomes the
     * title's auxiliary code.
     */
    private void setCobranca(Cte cte, CTeNotaInfo cteInfo) throws ExceptionInvalidData {
        if (cteInfo.getCteNormal() == null || cteInfo.getCteNormal().getCobranca() == null) {
            return;
        }
        CTeNotaInfoCTeNormalCobranca cobranca = cteInfo.getCteNormal().getCobranca();
        if (cobranca.getFatura() != null) {
            cte.getTitulos().clear();
            DadosTitulo dados = new DadosTitulo(
                    cte.getClienteTomador().getPessoa(),
                    cte.getTipoOperacaoFrete().getPlanoContaGerencial(), EnumConstTituloPagRec.TIPO_TITULO_REC,
                    cte.getEmpresa(),
                    cte.getDataEmissao(),
                    cte.getDataEmissao(),
                    Double.valueOf(cobranca.getFatura().getValorLiquido())
            );
            Titulo t = sCompCriacaoTitulo.newTitulo(dados);
            cte.getTitulos().add(t);
        }
        if (cobranca.getDuplicata() != null) {
            if (cobranca.getFatura() == null) {
                cte.getTitulos().clear();
            }
            for (CTeNotaInfoCTeNormalCobrancaDuplicata dup : cobranca.getDuplicata()) {
                DadosTitulo dados = new DadosTitulo(
                        cte.getClienteTomador().getPessoa(),
                        cte.getTipoOperacaoFrete().getPlanoContaGerencial(), EnumConstTituloPagRec.TIPO_TITULO_REC,
                        cte.getEmpresa(),
                        cte.getDataEmissao(),
                        cte.getDataEmissao(),
                        Double.valueOf(dup.getValor())
                );
                dados.setCodigoAuxiliar(dup.getNumero());
                Titulo t = sCompCriacaoTitulo.newTitulo(dados);
                cte.getTitulos().add(t);
            }
        }
    }

    /**
     * Caller choices for an import. idTipoOperacao is required through getOrThrow.
     * idNaturezaOperacao is used only when no natureza is resolved otherwise. idModeloFiscal is
     * optional and switches off the model search. idCondicoesPagamento is read only when
     * gerarTitulos is affirmative.
     */
    public record DadosBase(
            Long idNaturezaOperacao,
            Long idModeloFiscal,
            Long idTipoOperacao,
            Short gerarTitulos,
            Long idCondicoesPagamento
    ) {
    }

    /**
     * Chooses the tomador. With toma3, the indicated party's Pessoa, taken from the parties mapped
     * just before, is used to find or create its UnidadeFatCliente. An indicator matching none of
     * the four leaves cli null. With toma4, the tomador data in the XML is imported as a new or
     * reused client. With neither, the stored tomador is kept.
     */
    private void setTomador(Cte cte, CTeNotaInfo cteInfo) {
        CTeNotaInfoIdentificacao ident = cteInfo.getIdentificacao();
        if (ident.getTomadorServico3() != null) {
            CTTomadorServico toma = ident.getTomadorServico3().getTomadorServico();
            Pessoa cli = null;
            if (ToolMethods.isEquals(toma, CTTomadorServico.DESTINATARIO)) {
                // Destinatario and remetente are read through the pair set by
                // setRemetenteDestinatario; the chosen party must have been present in the XML, or
                // these chains meet null.
                cli = cte.getRemetenteDestinatario().getPessoaDestinatario().getPessoaTransporte().getPessoa();
            } else if (ToolMethods.isEquals(toma, CTTomadorServico.REMETENTE)) {
                cli = cte.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte().getPessoa();
            } else if (ToolMethods.isEquals(toma, CTTomadorServico.EXPEDIDOR)) {
                cli = cte.getUnidadeFatTransporteExpedidor().getPessoaTransporte().getPessoa();
            } else if (ToolMethods.isEquals(toma, CTTomadorServico.RECEBEDOR)) {
                cli = cte.getUnidadeFatTransporteRecebedor().getPessoaTransporte().getPessoa();
            }
            UnidadeFatCliente unidade = serviceUnidadeFatClienteImpl.findUnidadeFatByPessoa(cli);
            if (unidade == null) {
                unidade = helperCliente.criarSalvarClienteUnidadeFat(cli, cte.getEmpresa());
            }
            cte.setClienteTomador(unidade);
        } else if (ident.getTomadorServico4() != null) {
            EnderecoImport end = new EnderecoImport(ident.getTomadorServico4().getEnderTomadorServico().getLogradouro(),
                    ident.getTomadorServico4().getEnderTomadorServico().getNumero(),
                    ident.getTomadorServico4().getEnderTomadorServico().getComplemento(),
                    ident.getTomadorServico4().getEnderTomadorServico().getBairro(),
                    ident.getTomadorServico4().getEnderTomadorServico().getCodigoMunicipio(),
                    ident.getTomadorServico4().getEnderTomadorServico().getDescricaoMunicipio(),
                    null,
                    null,
                    ident.getTomadorServico4().getEnderTomadorServico().getCep(),
                    ident.getTomadorServico4().getEnderTomadorServico().getSiglaUF()
            );
            String doc = ident.getTomadorServico4().getCnpj();
            if (ToolMethods.isStrWithData(ident.getTomadorServico4().getCpf())) {
                doc = ident.getTomadorServico4().getCpf();
            }
            PessoaImport cli = new PessoaImport(
                    doc,
                    ident.getTomadorServico4().getInscricaoEstadual(),
                    ident.getTomadorServico4().getRazaoSocial(),
                    ident.getTomadorServico4().getNomeFantasia(),
                    ident.getTomadorServico4().getTelefone(),
                    end,
                    ident.getTomadorServico4().getEmail()
            );
            cte.setClienteTomador(helperCliente.criarSalvarCliente(cli, cte.getEmpresa()));
        }
    }

    /**
     * Resolves the predominant product in three steps: an exact active match on the upper-cased
     * name, then the first match on its space-separated words, then creation when
     * opcoesFaturamentoTransp allows it. For example, "carga geral" is searched as "CARGA GERAL",
     * then by the keys CARGA and GERAL. Returns null when nothing matches and creation is off.
     */
    private ProdutoPredominanteCte getOrCreateProdPredominante(String proPred) {
        proPred = proPred.toUpperCase();
        ProdutoPredominanteCte prodPredominante =
                serviceProdutoPredominanteCteImpl.getProdutoPredominanteNomeAtivo(proPred, (short) 1);
        if (prodPredominante != null) {
            return prodPredominante;
        }
        String[] chaves = proPred.split(" ");
        prodPredominante = serviceProdutoPredominanteCteImpl.findFirstByChaves(chaves);
        if (prodPredominante != null) {
            return prodPredominante;
        }

        // Saved and flushed at once so the new product exists before the Cte referencing it is
        // saved.
        if (ToolMethods.isAffirmative(opcoesFaturamentoTransp.getCriarProdPredCteAuto())) {
            ProdutoPredominanteCte p = new ProdutoPredominanteCte();
            p.setDescricao(proPred.toUpperCase());
            p.setAtivo((short) 1);
            return serviceProdutoPredominanteCteImpl.saveOrUpdateFlush(p);
        }
        return null;
    }

    /**
     * Matches a freight component by its XML name; a blank name or no match falls back to
     * getFirst, so every item gets a component if any exists.
     */
    private ComponenteFrete getComponenteFrete(String descrComponente) {
        if (ToolMethods.isStrWithData(descrComponente)) {
            ComponenteFrete comp = serviceComponenteFreteImpl.findByDescricao(descrComponente);
            if (comp != null) {
                return comp;
            }
        }
        return serviceComponenteFreteImpl.getFirst();
    }


    /**
     * Builds one freight item linked to cte and flagged as manually informed, so the stored value
     * from the XML is kept as given.
     */
    private ItemCte newComponente(Cte cte, String nomeComponente, Double valorComponente) {
        ComponenteFrete component = getComponenteFrete(nomeComponente);
        ItemCte itemCte = new ItemCte();
        itemCte.setCte(cte);
        itemCte.setComponenteFrete(component);
        itemCte.setInformarManualmente((short) 1);
        itemCte.setValor(valorComponente);
        return itemCte;
    }

    /**
     * Fills only tax fields the XML left empty, taking them from the fiscal model; imported values
     * are never replaced. The PIS/COFINS incidence feeds both PIS and COFINS. With calcIcmsOutraUf
     * on and an empty outra-UF rate, the model rate fills that field. Otherwise an empty normal
     * rate gets it: with calcIcmsOutraUf on and outra-UF rate 12 already set, the else branch
     * fills aliqIcms when it is empty.
     */
    private void setInfImpostosConfModelo(Cte cte) {
        if (cte.getCteVlrImpostos().getIncidenciaIcms() == null) {
            cte.getCteVlrImpostos().setIncidenciaIcms(cte.getModeloFiscalCte().getIncidenciaIcms());
        }
        if (cte.getCteVlrImpostos().getIncidenciaCofins() == null) {
            cte.getCteVlrImpostos().setIncidenciaCofins(cte.getModeloFiscalCte().getIncidenciaPisCofins());
        }
        if (cte.getCteVlrImpostos().getIncidenciaPis() == null) {
            cte.getCteVlrImpostos().setIncidenciaPis(cte.getModeloFiscalCte().getIncidenciaPisCofins());
        }
        if (!ToolMethods.isWithData(cte.getCteVlrImpostos().getAliqCofins())) {
            cte.getCteVlrImpostos().setAliqCofins(cte.getModeloFiscalCte().getAliquotaCofins());
        }
        if (!ToolMethods.isWithData(cte.getCteVlrImpostos().getAliqPis())) {
            cte.getCteVlrImpostos().setAliqPis(cte.getModeloFiscalCte().getAliquotaPis());
        }
        if (!ToolMethods.isWithData(cte.getCteVlrImpostos().getPercRedBaseCalcIcms())) {
            cte.getCteVlrImpostos().setPercRedBaseCalcIcms(cte.getModeloFiscalCte().getReducaoBaseCalcIcms());
        }
        if (ToolMethods.isAffirmative(cte.getModeloFiscalCte().getCalcIcmsOutraUf())
                && !ToolMethods.isWithData(cte.getCteVlrImpostos().getAliqIcmsOutraUf())) {
            cte.getCteVlrImpostos().setAliqIcmsOutraUf(cte.getModeloFiscalCte().getAliquotaIcms());
        } else if (!ToolMethods.isWithData(cte.getCteVlrImpostos().getAliqIcms())) {
            cte.getCteVlrImpostos().setAliqIcms(cte.getModeloFiscalCte().getAliquotaIcms());
        }
    }

    /**
     * Stores the XML for the saved Cte. The root must hold a CTe child and protCTe/infProt in the
     * root's namespace. The CTe element is detached and serialized as the document and infProt as
     * the approval. The record found by the Cte identifier is dereferenced directly and then
     * saved. IOException from serialization is wrapped in ExceptionJDom, and ExceptionJDom passes
     * through unchanged.
     */
    private void salvarXML(Cte c, String dadosXML) throws ExceptionJDom {
        try {
            Element inf = ToolJdom.getRootElement(dadosXML);
            Element infCTE = inf.getChild("CTe", inf.getNamespace());
            Element infProt = inf.getChild("protCTe", inf.getNamespace()).getChild("infProt", inf.getNamespace());
            StringWriter conteudoCTe = new StringWriter();
            StringWriter conteudoAprovacao = new StringWriter();
            XMLOutputter xout = new XMLOutputter();
            // detach removes CTe from its parent so it is written as a standalone document.
            xout.output(infCTE.detach(), conteudoCTe);
            XMLOutputter xout2 = new XMLOutputter();
            xout2.output(infProt, conteudoAprovacao);

            XMLCTe xt = serviceXMLCTe.getXmlCTeIdCTe(c.getIdentificador());
            xt.setIdCTe(c.getIdentificador());
            xt.setConteudoXML(conteudoCTe.toString());
            xt.setConteudoAprovacao(conteudoAprovacao.toString());
            xt = serviceXMLCTe.saveOrUpdate(xt);
        } catch (ExceptionJDom ex) {
            throw ex;
        } catch (IOException ex) {
            throw new ExceptionJDom(ex, ex.getMessage());
        }

    }
}
