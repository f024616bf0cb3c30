/*
 * Turns the company's own outgoing transfer invoices (NF-e) into incoming third-party invoices for
 * the receiving branch. Own notes still pending transfer are loaded and paired with their stored
 * XML. Each XML is parsed to find the emitter, used as supplier, and the recipient, used as
 * company. importarNF resolves the supplier's De/Para record and rebuilds and stores a full
 * nfeProc XML. importarNota then fills a NotaFiscalTerceiros section by section from that XML:
 * identification, dates, transport, totals, items with taxes, titles, book summaries and release.
 * Only when no error text was collected is the note saved and the source note flagged as
 * transferred; failures are returned as text per note.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros.importarxml;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.opcoescompra.EnumConstTipoDataNotaTransferencia;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorCentroEstoque;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.EstoqueTerceiros;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.InfPagamentoNfTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.calculoimpostos.CalculosImpFiscaisNotaTerceiros;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportaNotaTerceirosICMS;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportaNotaTerceirosICMSSN;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportaNotaTerceirosIPI;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportarNotaTerceirosCofins;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportarNotaTerceirosPis;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.components.conferencianfterceiros.CompConferenciaNFTerceiros;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.dao.impl.DaoNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.helpers.impl.unidadefatfornecedor.HelperUnidadeFatFornecedor;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.cfop.ServiceCfopImpl;
import com.fenrevio.basementorservice.service.impl.deparafornecedor.ServiceDeParaFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.modelodocfiscal.ServiceModeloDocFiscalImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.SCompToolsContabilNotaTerceiros;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.model.NotaPropriaXML;
import com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos.ServiceOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.opcoesestoque.ServiceOpcoesEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.titulo.SCompToolsContabilTitulo;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.basementorservice.service.interfaces.ServiceModeloFiscal;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFatFornecedor;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.model.XMLNfeTerceiros;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFePropria;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeTerceiros;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Holds no per-call state besides the logger, the NF-e namespace and the service beans fetched
 * when an instance is built. Each import call carries its data through parameters and an error
 * StringBuilder, so one instance can run many imports in sequence.
 */
public class UtilImportarNotaTerceiros {

    //bloqueia DOCTYPE para impedir a resolucao de entidades externas
    private static final String FEATURE_DISALLOW_DOCTYPE = "http://apache.org/xml/features/disallow-doctype-decl";

    private final TLogger logger = TLogger.get(UtilImportarNotaTerceiros.class);
    /**
     * Namespace of the NF-e schema; every getChild lookup on the invoice XML passes it, because in
     * JDOM an element queried without its namespace is not found in a namespaced document.
     */
    private Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
    //********************************************************************************************************* Services
    private ServiceModeloFiscal serviceModeloFiscal = ConfApplicationContext.getBean(ServiceModeloFiscal.class);
    private ServiceEmpresa serviceEmpresa = ConfApplicationContext.getBean(ServiceEmpresa.class);
    private ServiceUnidadeFatFornecedor serviceFornecedor = ConfApplicationContext.getBean(ServiceUnidadeFatFornecedor.class);
    private ServiceXMLNFePropria serviceXMLNotaPropria = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
    private ServiceXMLNFeTerceiros serviceXMLNFeTerceiros = ConfApplicationContext.getBean(ServiceXMLNFeTerceiros.class);
    private ServiceNotaFiscalPropriaImpl serviceNotaPropria = ConfApplicationContext.getBean(ServiceNotaFiscalPropriaImpl.class);
    private ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros = ConfApplicationContext.getBean(ServiceNotaFiscalTerceirosImpl.class);
    private ServiceCfopImpl serviceCfop = ConfApplicationContext.getBean(ServiceCfopImpl.class);
    private ServiceDeParaFornecedorImpl serviceDeParaFornecedor = ConfApplicationContext.getBean(ServiceDeParaFornecedorImpl.class);
    private ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras = ConfApplicationContext.getBean(ServiceOpcoesFinanceirasImpl.class);
    private ServiceOpcoesCompraSuprimentosImpl serviceOpcoesCompra = ConfApplicationContext.getBean(ServiceOpcoesCompraSuprimentosImpl.class);
    private ServiceOpcoesContabeisImpl serviceOpcoesContabeis = ConfApplicationContext.getBean(ServiceOpcoesContabeisImpl.class);
    private ServiceUnidadeMedidaImpl serviceUnidadeMedida = ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
    private ServiceModeloDocFiscalImpl serviceModeloDocFiscal = ConfApplicationContext.getBean(ServiceModeloDocFiscalImpl.class);
    private ServiceTipoFreteImpl serviceTipoFrete = ConfApplicationContext.getBean(ServiceTipoFreteImpl.class);
    private ServiceTransportadorImpl serviceTransportador = ConfApplicationContext.getBean(ServiceTransportadorImpl.class);
    private ServiceSituacaoDocumentoImpl serviceSituacaoDocumento = ConfApplicationContext.getBean(ServiceSituacaoDocumentoImpl.class);
    private ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscal = ConfApplicationContext.getBean(ServiceParametrizacaoCtbModFiscalImpl.class);
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao = ConfApplicationContext.getBean(ServiceLoteFabricacaoImpl.class);
    private ServiceEmpresaContabilidadeImpl serviceEmpresaContabil = ConfApplicationContext.getBean(ServiceEmpresaContabilidadeImpl.class);
    /**
     * Supplies the per-company accounting, tax and purchasing options that importarNF reads before
     * building a note.
     */
    private InterfaceStaticObjects sharedData = ConfApplicationContext.getBean(InterfaceStaticObjects.class);
    /**
     * Used by dadosCobr to fill the chart-of-accounts data on every generated title.
     */
    private SCompToolsContabilTitulo compPlanoConta = ConfApplicationContext.getBean(SCompToolsContabilTitulo.class);
    /**
     * Queried by findNotaTerceiros to detect a third-party note already stored for the same access
     * key.
     */
    private DaoNotaFiscalTerceirosImpl daoNotaTerceiros = ConfApplicationContext.getBean(DaoNotaFiscalTerceirosImpl.class);

    /**
     * Processes, in one pass, the own transfer notes for the given operation nature and period
     * that the note service returns for the paging arguments 0 and 99999. When cnpjEmpresa has
     * text, notes whose recipient CNPJ/CPF differs are skipped. Returns a raw map: key
     * notasGeradas holds the saved third-party notes and key notasNaoGeradas holds error text.
     */
    public HashMap importarNotaTerceiros(String naturezaOperacao, Date dataInicial, Date dataFinal, String cnpjEmpresa) {

        List<NotaFiscalPropria> notas = serviceNotaPropria.findNotasTransferenciasNaoTransferidas(naturezaOperacao, dataInicial, dataFinal, 0, 99999);

        // Notes without a stored XML are dropped here, so they yield neither a generated note nor
        // an error entry.
        List<NotaPropriaXML> xmls = findXMLNotasTransferencia(notas);

        List<NotaFiscalTerceiros> notasGeradas = new ArrayList<>();
        List<String> notasNaoGeradas = new ArrayList<>();
        StringBuilder nao = new StringBuilder();
        for (NotaPropriaXML x : xmls) {
            // A null or blank filter disables the recipient check. A note whose XML cannot be
            // parsed in notaDestinoEmpresaLogada counts as not addressed to the company and is
            // skipped.
            if (ToolMethods.isStrWithData(cnpjEmpresa)) {
                if (!notaDestinoEmpresaLogada(cnpjEmpresa, x)) {
                    continue;
                }
            }
            // notasGeradas is passed through and gains each note that is saved successfully.
            StringBuilder ret = importarNotasTerceiros(x, xmls, notasGeradas);
            // An empty builder means the note was imported; any text means it failed.
            if (ret.length() > 0) {
                nao.append(ret);
                notasNaoGeradas.add(nao.toString());
            }
        }
        HashMap h = new HashMap();
        h.put("notasGeradas", notasGeradas);
        h.put("notasNaoGeradas", notasNaoGeradas);
        return h;
    }

    /**
     * Background-task variant without the company filter. It walks the pending own notes in
     * batches of 10, imports each note and adds one RESULT_ERRO detail per batch that had
     * failures. Any exception escaping the loop is logged and rethrown unchecked, so the task ends
     * at the first unexpected error.
     */
    public void importarNotaTerceirosTask(String naturezaOperacao, Date dataInicial, Date dataFinal, TaskProcessResult result) {
        try {
            // Batch size passed to the query; it is also the amount added to page after each
            // batch.
            int max = 10;
            int page = 0;
            List<NotaFiscalPropria> notas;
            // The body always runs at least once. An empty batch yields no XMLs and no error
            // detail, and the while condition then ends the loop.
            do {
                notas = serviceNotaPropria.findNotasTransferenciasNaoTransferidas(naturezaOperacao, dataInicial, dataFinal, page, max);
                List<NotaPropriaXML> xmls = findXMLNotasTransferencia(notas);
                StringBuilder nao = new StringBuilder();
                List<NotaFiscalTerceiros> notasGeradas = new ArrayList<>();
                for (NotaPropriaXML x : xmls) {
                    StringBuilder ret = importarNotasTerceiros(x, xmls, notasGeradas);
                    if (ret.length() > 0) {
                        nao.append(ret);
                        // The separator keeps the failures of one batch apart inside the single
                        // detail message.
                        nao.append("-------------------------------");
                    }
                }
                if (nao.length() > 0) {
                    result.addDet(EnumConstantsTaskResult.RESULT_ERRO, nao.toString());
                }

                page = page + max;

            } while (notas.size() > 0);
        } catch (Exception ex) {
            logger.error(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Imports one own note. It parses the stored XML, reads the 44-character access key and the
     * emitter and recipient documents, preferring CNPJ and falling back to CPF, and delegates to
     * importarNF. Every exception, including a null pointer from a missing emit or dest element,
     * is caught and becomes a "Motivo" line. Returns an empty builder on success, or a block
     * headed by note number, series and company followed by the reasons.
     */
    public StringBuilder importarNotasTerceiros(NotaPropriaXML x, List<NotaPropriaXML> xmls, List<NotaFiscalTerceiros> notasGeradas) {
        StringBuilder errors = new StringBuilder();
        try {

            // The own-note XML is stored with NFe as its root, so infNFe is read as a direct child
            // of the root here.
            String xml = x.getXml().getConteudoXML();
            Document d = ToolJdom.getDocumentWithRecovery(xml);
            //--------------------------------------------------------------DADOS DE IDENTIFICACAO
            Element inf = d.getRootElement().getChild("infNFe", n);
            // The Id attribute is the prefix NFe followed by the 44-digit key, so the characters
            // at indexes 3 to 46 form the key. A shorter Id throws
            // StringIndexOutOfBoundsException, which the catch-all below turns into an error line.
            String chave = inf.getAttributeValue("Id").substring(3, 47);

            String cnpjCpfEmitente = "";
            String cnpjCpfDestinatario = "";

            // CNPJ takes precedence. A party with neither tag causes a NullPointerException that
            // ends up as an error reason.
            if (inf.getChild("emit", n).getChild("CNPJ", n) != null) {
                cnpjCpfEmitente = inf.getChild("emit", n).getChild("CNPJ", n).getText();
            } else {
                cnpjCpfEmitente = inf.getChild("emit", n).getChild("CPF", n).getText();
            }
            if (inf.getChild("dest", n).getChild("CNPJ", n) != null) {
                cnpjCpfDestinatario = inf.getChild("dest", n).getChild("CNPJ", n).getText();
            } else {
                cnpjCpfDestinatario = inf.getChild("dest", n).getChild("CPF", n).getText();
            }
            // Problems found inside importarNF, such as a missing supplier, De/Para, product or
            // fiscal model, arrive as text rather than as exceptions.
            StringBuilder ret = importarNF(x, d, chave, cnpjCpfEmitente, cnpjCpfDestinatario, notasGeradas);
            if (ret.length() > 0) {
                errors.append(ret);
            }

        } catch (JDOMException ex) {
            logger.error(ex);
            System.out.println(ex);
            errors.append("\nMotivo: ");
            errors.append(ex);
        } catch (IOException ex) {
            logger.error(ex);
            System.out.println(ex.getMessage());
            errors.append("\nMotivo: ");
            errors.append(ex.getMessage());
        } catch (Exception ex) {
            logger.error(ex);
            System.out.println(ex);
            errors.append("\nMotivo: ");
            errors.append(ex.getMessage());
        }
        StringBuilder temp = new StringBuilder();
        // The header is written only when there is an error, so a successful import returns an
        // empty builder that callers can test by length.
        if (errors.length() > 0) {
            temp.append("\nNr. Nota: ");
            temp.append(x.getNota().getNumeroNota());
            temp.append("\nSerie: ");
            temp.append(x.getNota().getSerie());
            temp.append("\nEmpresa: ");
            temp.append(x.getNota().getEmpresa().toString() + "\n");
            temp.append(errors);
            temp.append("\n\n");
        }
        return temp;
    }

    /**
     * Pairs each own note with its own-note XML, looked up by the note identifier. Notes without
     * XML are skipped silently, and the order of the input list is kept.
     */
    private List<NotaPropriaXML> findXMLNotasTransferencia(List<NotaFiscalPropria> notasProprias) {
        List<NotaPropriaXML> notas = new ArrayList<>();
        for (NotaFiscalPropria n : notasProprias) {
            XMLNfePropria xml = serviceXMLNotaPropria.get(n.getIdentificador());
            if (xml != null) {
                NotaPropriaXML nx = new NotaPropriaXML();
                nx.setNota(n);
                nx.setXml(xml);
                notas.add(nx);
            }
        }
        return notas;
    }

    /**
     * Resolves the destination company from the recipient document read from the XML.
     */
    private Empresa findEmpresa(String cnpj) {
        return serviceEmpresa.findByCnpj(cnpj);
    }

    /**
     * Returns the first supplier billing unit for the CNPJ/CPF; importarNF reports a null result
     * as "Nenhum Fornecedor".
     */
    private UnidadeFatFornecedor findFornecedor(String cnpj) {
        return serviceFornecedor.getFirstByCnpjCPF(cnpj);
    }

    /**
     * Builds the nfeProc XML from the own note's content and approval response (see exportarXML),
     * re-parses it and serializes only its root element. The text is stored in the third-party XML
     * record for the key. That record is saved before the note is imported, so it is written even
     * when the import later fails.
     */
    private XMLNfeTerceiros getOrCreateXMLNFeTerceiros(String chave, NotaPropriaXML x) throws IOException, JDOMException {
        String xmlCompleto = exportarXML(x.getXml().getConteudoXML(), x.getXml().getConteudoAprovacao(), x.getNota().getVersaoNfe());
        SAXBuilder sb = new SAXBuilder();
        sb.setFeature(FEATURE_DISALLOW_DOCTYPE, true);
        Document d = sb.build(new java.io.ByteArrayInputStream(xmlCompleto.getBytes()));
        StringWriter s = new StringWriter();
        XMLOutputter xout = new XMLOutputter();
        // Serializing only the root element leaves out the XML declaration; importarNota prepends
        // its own declaration before parsing.
        xout.output(d.getRootElement(), s);
        XMLNfeTerceiros xt = serviceXMLNFeTerceiros.getOrCreateXMLNFeTerceirosChave(chave);
        xt.setConteudoXML(s.toString());
        // Saved here without a note id; importarNF sets the id and saves the record again after
        // the note itself is stored.
        xt = serviceXMLNFeTerceiros.saveOrUpdate(xt);
        return xt;
    }

    /**
     * Adapter used by the automatic transfer import. It calls importarNota with the stored nfeProc
     * content and zero for every option flag, except the purchasing option
     * marcarOpcaoIcmsStSomCusto, which is passed in the modoCalculoIcmsSt position. Because
     * respeitarImpostos is zero, dadosDet replaces the item ICMS and IPI rates with those from the
     * fiscal model.
     */
    private NotaFiscalTerceiros createNotaTerceiros(XMLNfeTerceiros xt, Empresa empresa, DeParaFornecedor dePara, NotaFiscalPropria notaPropria, UnidadeFatFornecedor unidadeFatFornecedor, StringBuilder ret, OpcoesContabeis opcoes, OpcoesImpostosEmp opImpostos, OpcoesCompraSuprimentos opcoesCompra) throws Exception {
        return importarNota(
                xt.getConteudoXML(),
                (short) 0,
                opcoesCompra.getMarcarOpcaoIcmsStSomCusto(),
                (short) 0,
                (short) 0,
                (short) 0,
                (short) 0,
                (short) 0,
                (short) 0,
                (short) 0,
                (short) 0,
                (short) 0,
                (short) 0,
                (short) 0,
                empresa,
                dePara,
                unidadeFatFornecedor,
                notaPropria,
                ret,
                opcoes,
                opImpostos);
    }

    /**
     * Builds a third-party note from an nfeProc XML string that has no declaration of its own. If
     * a note with the same access key already exists, it is returned unchanged and no option or
     * XML data is applied. Otherwise the sections run in a fixed order: dadosIde before
     * outrosDados, which reads the emission date; outrosDados before items and titles, which read
     * the entry date; totals, book summaries and release last, over the complete items and titles.
     * Non-fatal problems go to ret, which the caller must check before saving.
     */
    public NotaFiscalTerceiros importarNota(
            String xml,
            Short importarStRet,
            Short modoCalculoIcmsSt,
            Short naoRatearVlrAcess,
            Short naoRatearVlrAgregado,
            Short naoRatearVlrDesconto,
            Short naoRatearVlrFrete,
            Short naoRatearVlrSeguro,
            Short buscarValorInformadoNota,
            Short stInfluenciaTotNota,//marcarOpcaoIcmsStSomCusto
            Short igPisCofins,//ignorarPisCofinsnota
            Short respeitarImpostos,//calcularImpostosNota
            Short descartarTitulosXml,
            Short respeitarLoteFabricacao,
            Empresa empresa,
            DeParaFornecedor deParaForn,
            UnidadeFatFornecedor unidadeFatFornecedor,
            NotaFiscalPropria notaPropria,
            StringBuilder ret,
            OpcoesContabeis opcoes,
            OpcoesImpostosEmp opImpostos) throws Exception {
        //Conteudo da nota
        StringBuilder sbd = new StringBuilder();
        // The stored XML lacks a declaration, so one is added before parsing.
        sbd.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>");
        sbd.append(xml);
        SAXBuilder sb = new SAXBuilder();
        sb.setFeature(FEATURE_DISALLOW_DOCTYPE, true);
        Document d = sb.build(new java.io.ByteArrayInputStream(sbd.toString().getBytes()));
        // Expects the path nfeProc/NFe/infNFe, the shape written by exportarXML; a document with
        // another structure fails with a null pointer here.
        Element inf = d.getRootElement().getChild("NFe", n).getChild("infNFe", n);
        //**********************************VALIDAÇÃO**********************************
        NotaFiscalTerceiros nota = findNotaTerceiros(inf);
        // When an existing note is found by key, the whole build is skipped. importarNF still
        // saves that note again and flags the source note as transferred.
        if (nota == null) {
            nota = new NotaFiscalTerceiros();
            nota.setModoArredondamento((short) 6);
            nota.setSituacaoDocumento(getDocumentoRegular());
            nota.setNaoRatearVlrAcess(naoRatearVlrAcess);
            nota.setNaoRatearVlrAgregado(naoRatearVlrAgregado);
            nota.setNaoRatearVlrDesconto(naoRatearVlrDesconto);
            nota.setNaoRatearVlrFrete(naoRatearVlrFrete);
            nota.setNaoRatearVlrSeguro(naoRatearVlrSeguro);
            // Freight from a transport document starts at zero; the freight in the XML goes to
            // valorFreteInf in dadosTotal.
            nota.getValoresNfTerceiros().setValorFreteCtrc(0.0);
            nota.setDataCadastro(new Date());
            nota.setEmpresa(empresa);
            nota.setUnidadeFatFornecedor(unidadeFatFornecedor);
            // Person category, classification and place of supply are copied from the supplier
            // billing unit. ufPrestacao later drives the fiscal-model, CFOP and ICMS-rate lookups
            // in dadosDet.
            nota.setCategoriaPessoa(nota.getUnidadeFatFornecedor().getCategoriaPessoa());
            nota.setClassificacaoPessoas(nota.getUnidadeFatFornecedor().getFornecedor().getClassificacaoPessoa());
            nota.setUfPrestacao(nota.getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf());
            nota.setCidadePrestacao(nota.getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade());
            //--------------------------------------------------------------------------------------------DADOS IDENTIFICACAO
            dadosIde(inf, nota, n);
            //--------------------------------------------------------------------------------------------OUTROS DADOS
            outrosDados(nota, notaPropria);
            //--------------------------------------------------------------------------------------------DADOS DE TRANSPORTES
            dadosTransp(inf, nota, n);
            //--------------------------------------------------------------------------------------------TOTAIS
            dadosTotal(inf, nota, n);
            //--------------------------------------------------------------------------------------------DEFINIÇÃO DE ARQUIVOS DETALHE
            dadosDet(igPisCofins, inf, nota, n, importarStRet, modoCalculoIcmsSt, buscarValorInformadoNota, stInfluenciaTotNota, respeitarImpostos, deParaForn, notaPropria, ret, opcoes, opImpostos);
            //--------------------------------------------------------------------------------------------TITULOS
            dadosCobr(inf, nota, n);
            //--------------------------------------------------------------------------------------------CALCULO TOTAIS DA NOTA PÓS IMPOSTOS
            calcularTotalizadores(nota);
            //--------------------------------------------------------------------------------------------ARQUIVOS LIVROS FISCAIS
            calcularLivrosFiscais(nota);
            //--------------------------------------------------------------------------------------------LIBERAÇÕES DA NOTA
            gerarLiberacaoNFTerceiros(nota);
        }
        return nota;
    }

    /**
     * Creates a third-party stock record for each grade line of the item only when the operation
     * nature has stock type 1, 4, 5, 6, 8 or 9; any other type or a null nature leaves the grade
     * untouched. Each record links the supplier person as partner, copies the grade quantity and
     * uses the given date. The grade must therefore already be filled by setProdutoAndGrade.
     */
    private void setParceiro(ItemNotaTerceiros i, Date data, Empresa e, UnidadeFatFornecedor uni) {
        Pessoa parceiro = uni.getPessoa();
        if (i.getNaturezaOperacao() != null && (i.getNaturezaOperacao().getTipoEstoque() == (short) 1 || i.getNaturezaOperacao().getTipoEstoque() == (short) 4 || i.getNaturezaOperacao().getTipoEstoque() == (short) 5 || i.getNaturezaOperacao().getTipoEstoque() == (short) 6 || i.getNaturezaOperacao().getTipoEstoque() == (short) 8 || i.getNaturezaOperacao().getTipoEstoque() == (short) 9)) {
            for (GradeItemNotaTerceiros g : i.getGrade()) {
                EstoqueTerceiros est = new EstoqueTerceiros();
                est.setPessoaParceiro(parceiro);
                est.setGradeItemNotaTerceiros(g);
                est.setQuantidade(g.getQuantidade());
                est.setData(data);
                est.setNaturezaOperacao(i.getNaturezaOperacao());
                est.setEmpresa(e);
                g.setEstoqueTerceiros(est);
            }
        }
    }

    /**
     * Fills number, series, document model, emission and competence dates and access key from the
     * ide block and the infNFe Id. nNF must be an integer and the date must parse as yyyy-MM-dd,
     * otherwise an exception stops the import. Returns true whenever it completes; failures are
     * thrown.
     */
    private boolean dadosIde(Element inf, NotaFiscalTerceiros nota, Namespace n) throws Exception {
        String ide = inf.getChild("ide", n).getChild("nNF", n).getText();
        Integer numNota = Integer.parseInt(ide);
        nota.setNumeroNota(numNota);
        //--------
        ide = inf.getChild("ide", n).getChild("serie", n).getText();
        nota.setSerie(ide);
        //--------
        ide = inf.getChild("ide", n).getChild("mod", n).getText();
        // The model code from the XML is mapped through EnumConstantsModeloDocFiscal before the
        // lookup.
        nota.setModeloDocFiscal(findModeloDocFiscal(ide));
        //---------
        if (inf.getChild("ide", n).getChild("dEmi", n) != null) {
            ide = inf.getChild("ide", n).getChild("dEmi", n).getText();
        } else {
            ide = inf.getChild("ide", n).getChild("dhEmi", n).getText();
            ide = ide.substring(0, 10);
        }
        Date dataEmissao = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dataEmissao = format.parse(ide);
        } catch (ParseException ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new Exception("Erro ao converter a data da nota fiscal: " + ide);
        }
        nota.setDataEmissao(dataEmissao);
        // Competence starts equal to emission; outrosDados may replace it.
        nota.setDataCompetencia(dataEmissao);
        //--------------
        ide = inf.getChild("ide", n).getChild("cDV", n).getText();
        ide = inf.getAttributeValue("Id");
        String id = ide.substring(3, 47);
        // Uses the same 44-character slice as importarNotasTerceiros and findNotaTerceiros, so the
        // stored key matches later duplicate checks.
        nota.setChaveNFE(id);

        return true;
    }

    /**
     * Sets the registration date to now and sets the entry and competence dates from the company's
     * purchasing option for transfer notes. The emission-date mode copies the emission date, and
     * the exit-date mode copies the own note's entry/exit date. Any other value, including null,
     * uses the current date. Requires dadosIde to have set the emission date first.
     */
    private void outrosDados(NotaFiscalTerceiros nota, NotaFiscalPropria nPropria) {
        OpcoesCompraSuprimentos opCompra = getOpcaoCompra(nota.getEmpresa());
        Date dataAtual = new Date();
        nota.setDataCadastro(dataAtual);
        //verifica a opcao para data de entrada
        if (ToolMethods.isEquals(opCompra.getTipoDataNotaTransferencia(), Short.valueOf(EnumConstTipoDataNotaTransferencia.TIPO_DATA_NOTA_TRANSF_DATA_EMISSAO.getValue()))) {
            nota.setDataEntrada(nota.getDataEmissao());
            nota.setDataCompetencia(nota.getDataEmissao());
        } else if (ToolMethods.isEquals(opCompra.getTipoDataNotaTransferencia(), Short.valueOf(EnumConstTipoDataNotaTransferencia.TIPO_DATA_NOTA_TRANSF_DATA_SAIDA.getValue()))) {
            nota.setDataEntrada(nPropria.getDataEntradaSaida());
            nota.setDataCompetencia(nPropria.getDataEntradaSaida());
        } else {
            nota.setDataEntrada(dataAtual);
            nota.setDataCompetencia(dataAtual);
        }
    }

    /**
     * Reads the freight mode into a freight type and, when the carrier has a CNPJ, looks the
     * carrier up by it. A missing transp block leaves both unset, and a carrier identified only by
     * CPF leaves the transporter unset. modFrete must be numeric whenever transp is present.
     */
    private boolean dadosTransp(Element inf, NotaFiscalTerceiros nota, Namespace n) throws Exception {
        if (inf.getChild("transp", n) != null) {
            String modFrete = inf.getChild("transp", n).getChild("modFrete", n).getText();
            Short modeloFrete = Short.parseShort(modFrete);
            nota.setTipoFrete(findTipoFrete(modeloFrete));

            if (inf.getChild("transp", n).getChild("transporta", n) != null) {
                Element cn = inf.getChild("transp", n).getChild("transporta", n).getChild("CNPJ", n);
                if (cn != null) {
                    String cnpj = cn.getText();
                    nota.setTransportador(findTransportadorPorCNPJ(cnpj));

                }
            }
        }
        return true;
    }

    /**
     * Turns each cobr/dup installment into a payable, realized title for the supplier, all under
     * one payment-info record. It then creates the managerial accounting entries and applies the
     * XML-import payment condition if one is configured. Relies on the entry and emission dates
     * set earlier.
     */
    private void dadosCobr(Element inf, NotaFiscalTerceiros nota, Namespace n) throws ExceptionInvalidData {
        OpcoesFinanceiras op = getOpcaoFinanceira(nota.getEmpresa());
        OpcoesCompraSuprimentos opCompra = getOpcaoCompra(nota.getEmpresa());
        getOpcaoContabil(nota.getEmpresa());
        List titulos = new ArrayList();
        // Installment number written to each title, starting at 1 and following XML order.
        Short cont = 1;
        if (inf.getChild("cobr", n) != null) {
            List tit = inf.getChild("cobr", n).getChildren("dup", n);
            // One payment-info record is created per note, and only when a cobr block exists.
            InfPagamentoNfTerceiros i = criarMeioPagamentoPadrao(nota, op);
            for (Object o : tit) {
                //Titulos para o infoPagamentoNfTerceiros
                Element dup = (Element) o;

                Titulo titulo = new Titulo();
                Pessoa pessoa = nota.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                titulo.setPessoa(pessoa);

                // The note's person classification wins; the financial options' client
                // classification is the fallback.
                if (nota.getClassificacaoPessoas() != null) {
                    titulo.setClassificacaoPessoa(nota.getClassificacaoPessoas());
                } else {
                    titulo.setClassificacaoPessoa(op.getClassificacaoClientes());
                }

                titulo.setTipoDoc(op.getTipoDocFinanceiro());
                titulo.setPagRec(EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue());
                titulo.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
                // The collection portfolio depends on the pay/receive flag, so it must be set
                // after setPagRec.
                titulo.setCarteiraCobranca(
                        Context.get(HelperOpcoesFinanceiras.class)
                                .build(op)
                                .getCarteiraCobranca(
                                        titulo.getPagRec()));
                // A missing due date falls back to the current date.
                if (dup.getChild("dVenc", n) != null) {
                    String data = dup.getChild("dVenc", n).getText();
                    Date dataVenc = null;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        dataVenc = format.parse(data);
                    } catch (ParseException e) {
                    }
                    titulo.setDataVencimento(dataVenc);
                } else {
                    titulo.setDataVencimento(new Date());
                }
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                Date dataEmissao = nota.getDataEmissao();
                titulo.setDataEmissao(dataEmissao);
                titulo.setDataCompetencia(nota.getDataEntrada());
                titulo.setDataEntradaSaida(titulo.getDataCompetencia());
                // vDup is parsed with Double.parseDouble, so it must use a dot as the decimal
                // separator; a missing vDup gives a title worth zero.
                if (dup.getChild("vDup", n) != null) {
                    String value = dup.getChild("vDup", n).getText();
                    Double valor = Double.parseDouble(value);
                    titulo.setValor(valor);
                } else {
                    titulo.setValor(0d);
                }
                titulo.setVrJurosDia(0d);
                titulo.setVrDescontoCondicional(0d);
                Date dataAtual = new Date();
                titulo.setDataCadastro(dataAtual);
                Empresa empresa = nota.getEmpresa();
                titulo.setEmpresa(empresa);
                titulo.setPercJurosMes(0d);
                titulo.setNumParcTituloEstnota(cont);
                titulo.setMovimentoTitulos(new HashSet());
                titulo.setInfPagamentoNfTerceiros(i);
                titulo.setTipoPessoa(EnumConstPessoa.FORNECEDOR.getEnumId());
                titulo.setMeioPagamento(i.getMeioPagamento());
                //set plano de conta no titulo.
                compPlanoConta.atualizarPlanoConta(titulo);
                titulos.add(titulo);
                cont++;
            }
            i.getTitulos().addAll(titulos);
            // The payment-info value is the sum of its titles; for example, installments of 100.00
            // and 50.50 give 150.50.
            i.setValor(getValorMeioPagamento(i.getTitulos()));
            nota.getInfPagamentoNfTerceiros().add(i);
        }
        // Runs even without a cobr block, and then receives an empty title list.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(nota, titulos, nota.getEmpresa());

        //verifica se ele está com a opcao de importar condicao
        //de pagamento pelo xml ativada.
        if (opCompra.getCondicoesPagamentoImportacaoXML() != null && existeTitulosNF(nota)) {
            StringBuilder sb = new StringBuilder();
            Boolean error = false;
            for (InfPagamentoNfTerceiros infPag : nota.getInfPagamentoNfTerceiros()) {
                for (Titulo t : infPag.getTitulos()) {
                    //verifica a data de vencimento
                    int diferenca = ToolDate.diferenceDayBetweenDates(nota.getDataEntrada(), t.getDataVencimento());
                    if (diferenca >= 0) {
                        sb.append(diferenca);
                        sb.append(";");
                    } else {
                        error = true;
                        break;
                    }
                }
            }
            if (error == false) {
                nota.setCondicoesPagamento(opCompra.getCondicoesPagamentoImportacaoXML());
                nota.setParcelas(sb.toString());
                // The payment method prefers the condition's own method and falls back to the
                // financial options.
                if (nota.getCondicoesPagamento() != null && nota.getCondicoesPagamento().getMeioPagamento() != null) {
                    nota.setMeioPagamento(nota.getCondicoesPagamento().getMeioPagamento());
                } else {
                    nota.setMeioPagamento(op.getMeioPagamento());
                }
            }
        } //se a nota nao tem titulos, a condicao de pagamento
        //da opcao e setada sem validar vencimentos.
        else if (opCompra.getCondicoesPagamentoImportacaoXML() != null) {
            // Without titles there are no due dates to check, so only the condition and payment
            // method are set and parcels is left as it was.
            nota.setCondicoesPagamento(opCompra.getCondicoesPagamentoImportacaoXML());
            if (nota.getCondicoesPagamento() != null && nota.getCondicoesPagamento().getMeioPagamento() != null) {
                nota.setMeioPagamento(nota.getCondicoesPagamento().getMeioPagamento());
            } else {
                nota.setMeioPagamento(op.getMeioPagamento());
            }
        }
    }

    /**
     * Copies the informed XML totals (freight, discount, other charges, insurance, IPI, ICMS and
     * note total) into the informed-value fields; the calculated totals come later from
     * calcularTotalizadores. Every tag must exist and hold a dot-decimal number, otherwise a
     * NullPointerException or NumberFormatException aborts the import.
     */
    private void dadosTotal(Element inf, NotaFiscalTerceiros nota, Namespace n) {
        //-------------------------------------------
        //Valores Totais da Nota
        String value = "";
        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vFrete", n).getText();
        Double vrFrete = Double.parseDouble(value);
        nota.getValoresNfTerceiros().setValorFreteInf(vrFrete);
        //--------------------------------------------
        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vDesc", n).getText();
        Double vrDesconto = Double.parseDouble(value);
        nota.getValoresNfTerceiros().setValorDescontoInf(vrDesconto);
        //--------------------------------------------
        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vOutro", n).getText();
        Double vrDespAces = Double.parseDouble(value);
        nota.getValoresNfTerceiros().setValorDespAcessoriaInf(vrDespAces);
        //--------------------------------------------
        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vSeg", n).getText();
        Double vrSeguro = Double.parseDouble(value);
        nota.getValoresNfTerceiros().setValorSeguroInf(vrSeguro);
        //--------------------------------------------
        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vIPI", n).getText();
        Double vrIPi = Double.parseDouble(value);
        nota.getValoresNfTerceiros().setValorIpiInf(vrIPi);
        //--------------------------------------------
        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vICMS", n).getText();
        Double vrICMS = Double.parseDouble(value);
        nota.getValoresNfTerceiros().setValorIcmsInf(vrICMS);
        //--------------------------------------------
        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vNF", n).getText();
        Double vrTotal = Double.parseDouble(value);
        nota.getValoresNfTerceiros().setValorTotalInf(vrTotal);
    }

    /**
     * Creates one item per det element. For each item it resolves product and grade from the
     * matching own-note item, the operation nature from the De/Para, then fiscal model,
     * accounting, CFOP, values, taxes and stock centre, and recalculates fiscal taxes. Returns
     * early with a message in ret when the De/Para has no operation nature or no product or fiscal
     * model is found. Items added before that point stay on the note, and the caller treats any
     * text in ret as a failure.
     */
    public void dadosDet(Short ignorarPisCofinsNota, Element inf, NotaFiscalTerceiros nota, Namespace n, Short importarStRet, Short modoCalculoIcmsSt, Short buscarValorInformadoNota, Short stInfluenciaTotNota, Short respeitarImpostos, DeParaFornecedor deParaForn, NotaFiscalPropria notaPropria, StringBuilder ret, OpcoesContabeis opcoes, OpcoesImpostosEmp opImpostos) throws Exception {
        List produtos = inf.getChildren("det", n);

        // Loaded once per note and reused for every item's tax calculation and stock-centre
        // choice.
        EmpresaContabilidade empresaContabilidade = getEmpresaContabilidade(nota.getEmpresa());
        OpcoesEstoque opEst = getOpcoesEstoque(nota.getEmpresa());


        for (Object o : produtos) {
            Element det = (Element) o;
            Element prod = det.getChild("prod", n);
            String codigoProduto = prod.getChildText("cProd", n);

            ItemNotaTerceiros vo = new ItemNotaTerceiros();
            vo.setNotaFiscalTerceiros(nota);
            vo.setDescricaoComplementar((ToolString.clearInvalidUTF8Char(prod.getChildText("xProd", n))));
            vo.setUnidadeMedidaXML(prod.getChildText("uCom", n));
            // Checked inside the loop, so a De/Para without a nature is reported at the first
            // item.
            if (deParaForn.getNaturezaOperacao() == null) {
                ret.append("Nao foi cadastrado Natureza de Operacao no cadastro do De/Para: " + deParaForn);
                return;
            }
            vo.setNaturezaOperacao(deParaForn.getNaturezaOperacao());
            // Unit value and quantity are set before setProdutoAndGrade, which matches on quantity
            // and uses the unit value as grade cost.
            vo.setValorUnitario(Double.valueOf(prod.getChildText("vUnCom", n)));
            Double quantidade = Double.valueOf(prod.getChildText("qCom", n));
            vo.setQuantidadeTotal(quantidade);
            vo.setFatorConversao(1d);
            // The item number normally comes from the nItem attribute of det, with the nested
            // element as a fallback. It must be set before setProdutoAndGrade, which pairs items
            // by number.
            if (det.getAttribute("nItem") != null) {
                vo.setNumeroItem(Integer.valueOf(det.getAttribute("nItem").getValue()));
            } else {
                vo.setNumeroItem(Integer.valueOf(det.getChild("nItem", n).getChild("nItem", n).getValue()));
            }
            //Seta o Produto, Grade e Itens
            setProdutoAndGrade(vo, notaPropria, codigoProduto, deParaForn);
            if (vo.getProduto() == null) {
                ret.append("Nao foi encontrado Produto(De/Para) para o codigo " + codigoProduto + " De/Para: " + deParaForn);
                return;
            }
            //Seta a unidade de medida da nota
            vo.setUnidadeMedida(findUnidadeMedida(prod.getChildText("uCom", n)));
            //Seta o modelo fiscal conforme o tipo da nota
            vo.setModeloFiscal(findModeloFiscal(vo, nota, ret));

            if (vo.getModeloFiscal() == null) {
                return;
            }
            //Seta a geração de financeiro conforme o modelo fiscal
            vo.setGerarFinanceiro(vo.getModeloFiscal().getGerarFinanceiro());
            vo.setIndicadorTotal(EnumConstantsMentorSimNao.SIM.getValue());
            //Seta facilitador para o parceiro de estoque
            setParceiro(vo, nota.getDataEntrada(), nota.getEmpresa(), nota.getUnidadeFatFornecedor());

            //SETAR OUTROS IMPOSTOS ALOCADOS NA TELA DE ITEM DO MODELO FISCAL
            vo.setIncidenciaIcms(vo.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
            vo.setIncidenciaIpi(vo.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
            vo.setIncidenciaPisCofins(vo.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
            vo.setModalidadeIcms(vo.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
            vo.setModalidadeIcmsSt(vo.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());
            vo.setCodigoTributacaoDia(vo.getModeloFiscal().getModeloFiscalIcms().getCodigoTributacaoDia());
            vo.setUnidadeMedida(vo.getProduto().getUnidadeMedida());
            // The credit base nature is copied only when a PIS/COFINS model exists.
            if (vo.getModeloFiscal().getModeloFiscalPisCofins() != null) {
                vo.setNaturezaBCCredito(vo.getModeloFiscal().getModeloFiscalPisCofins().getNaturezaBCCredito());
            }
            setDadosContabeis(vo, nota, opcoes);//Metodo para setar os dados contabeis do item
            //CFOP
            ItemNotaLivroFiscal in = new ItemNotaLivroFiscal();
            in.setValorStCustoCompTotNota(stInfluenciaTotNota);
            String cfop = prod.getChildText("CFOP", n);
            cfop = (cfop.substring(0, 1) + "." + cfop.substring(1));
            // The CFOP comes from the company UF, the supply UF and the fiscal model, not from the
            // CFOP read from the XML.
            in.setCfop(findCfopEntrada(nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nota.getUfPrestacao(), vo.getModeloFiscal()));
            in.setItemNotaTerceiros(vo);
            vo.setItemNotaLivroFiscal(in);

            // A product with an ISS rate above zero is treated as a service, so vProd goes to the
            // service value instead of the product value.
            if (vo.getProduto().getAliquotaIss() > 0d) {
                vo.setVrServico(
                        Double.valueOf(prod.getChildText("vProd", n)));
            } else {
                vo.setVrProduto(
                        Double.valueOf(prod.getChildText("vProd", n)));
            }
            // The book total is the product value plus the service value; the branch above sets
            // only one of them.
            in.setValorTotal(vo.getVrProduto() + vo.getVrServico());

            // Per-item discount, freight, insurance and other charges are taken only when their
            // tag exists, and are then marked as item-level values with type 1; absent tags leave
            // these fields untouched.
            if (prod.getChildText("vDesc", n) != null) {
                vo.setValorDesconto(Double.valueOf(prod.getChildText("vDesc", n)));
                vo.setDescontoItem((short) 1);
                vo.setTipoDesconto((short) 1);
            }
            if (prod.getChildText("vFrete", n) != null) {
                vo.setValorFrete(Double.valueOf(prod.getChildText("vFrete", n)));
                vo.setFreteItem((short) 1);
                vo.setTipoFrete((short) 1);
            }
            if (prod.getChildText("vSeg", n) != null) {
                vo.setVrSeguro(Double.valueOf(prod.getChildText("vSeg", n)));
                vo.setSeguroItem((short) 1);
                vo.setTipoSeguro((short) 1);
            }
            if (prod.getChildText("vOutro", n) != null) {
                vo.setValorDespAcessoria(Double.valueOf(prod.getChildText("vOutro", n)));
                vo.setDespAcessItem((short) 1);
                vo.setTipoDespAcessoria((short) 1);
            }

            vo.setCest(vo.getProduto().getCest());
            vo.setNcm(vo.getProduto().getNcm());

            // Added before the tax steps because calcularImpostosFiscaisItNotaTerceiros below
            // works on the note's whole item list.
            nota.getItemNotaTerceiros().add(vo);
            //Importa os valores dos impostos informados no xml
            valoresImpostos(vo, det.getChild("imposto", n), ignorarPisCofinsNota, importarStRet, modoCalculoIcmsSt, buscarValorInformadoNota, respeitarImpostos, nota.getUnidadeFatFornecedor());
            //RECALCULA ALÍQUOTAS DE ACORDO COM O MODELO FISCAL
            double alICMS = in.getAliquotaIcms();
            if (respeitarImpostos.equals((short) 0)) {
                if (vo.getModeloFiscal().getModeloFiscalIcms().getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
                    alICMS = vo.getModeloFiscal().getModeloFiscalIcms().getAliquotaIcms();
                } else if (vo.getModeloFiscal().getModeloFiscalIcms().getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_PRODUTO.value) {
                    alICMS = new UtilNotaFiscalTerceiros().getAliquotaICMS(nota.getUfPrestacao(), nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), vo.getProduto());
                }

                in.setAliquotaIcms(alICMS);
                Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(vo.getProduto(), vo.getModeloFiscal().getModeloFiscalIpi());
                in.setAliquotaIpi(aliquotaIpi);
            }
            // The stock centre must be known before the loop below copies it to the grade lines.
            setCentroEstoque(vo, nota, deParaForn, opEst);
            setMovimentacaoFisica(vo);

            // Grade lines inherit the item's stock centre, the company and the item conversion
            // factor, which is fixed at 1 above.
            for (GradeItemNotaTerceiros g : vo.getGrade()) {
                g.setCentroEstoque(vo.getCentroEstoque());
                g.setEmpresa(nota.getEmpresa());
                g.setFatorConversao(vo.getFatorConversao());
            }
            // Recalculates taxes over every item added so far, so earlier items are recalculated
            // again on each iteration.
            CalculosImpFiscaisNotaTerceiros.calcularImpostosFiscaisItNotaTerceiros(
                    nota.getDataEntrada(),
                    nota.getItemNotaTerceiros(),
                    nota.getUnidadeFatFornecedor(),
                    nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                    0d,
                    0d,
                    0d,
                    0d,
                    0d,
                    0d,
                    0d,
                    0d,
                    0d,
                    false,
                    false,
                    false,
                    false,
                    false,
                    empresaContabilidade,
                    opImpostos
            );
        }
        // Reached only when every det element was processed, because each early return skips it.
        nota.setNumeroItensInf(nota.getItemNotaTerceiros().size());
    }

    private UnidadeMedida findUnidadeMedida(String sigla) {
        return serviceUnidadeMedida.getBySigla(sigla);
    }

    /**
     * Passes each tax group of the det/imposto element to its helper; both ICMS helpers receive
     * the same ICMS element. Afterwards the three do-not-calculate flags are all set to
     * respeitarImpostos.
     */
    private void valoresImpostos(ItemNotaTerceiros vo, Element impostos, Short ignorarPisCofins, Short importarStRet, Short modoCalculoIcmsSt, Short buscarValorInformadoNota, Short respeitarImpostos, UnidadeFatFornecedor unid) {
        Element icms = impostos.getChild("ICMS", n);
        Element ipi = impostos.getChild("IPI", n);
        Element pis = impostos.getChild("PIS", n);
        Element cofins = impostos.getChild("COFINS", n);

        new AuxImportaNotaTerceirosICMS().valoresImpostosICMS(icms, vo, importarStRet, modoCalculoIcmsSt, buscarValorInformadoNota);
        new AuxImportaNotaTerceirosICMSSN().valoresImpostosICMSSN(icms, vo, importarStRet, modoCalculoIcmsSt);
        new AuxImportaNotaTerceirosIPI().valoresImpostosIPI(ipi, vo, unid);
        new AuxImportarNotaTerceirosPis().valoresImpostosPIS(pis, vo, ignorarPisCofins);
        new AuxImportarNotaTerceirosCofins().valoresImpostosCofins(cofins, vo, ignorarPisCofins);

        vo.setNaoCalcularIcms(respeitarImpostos);
        vo.setNaoCalcularIpi(respeitarImpostos);
        vo.setNaoCalcularPisCofins(respeitarImpostos);

    }

    /**
     * Uses the payment method of the note's payment condition when present, else the method from
     * the financial options. The NF-e payment type is copied only when a method was found.
     */
    private InfPagamentoNfTerceiros criarMeioPagamentoPadrao(NotaFiscalTerceiros nota, OpcoesFinanceiras op) {
        InfPagamentoNfTerceiros i = new InfPagamentoNfTerceiros();
        if (nota.getCondicoesPagamento() != null && nota.getCondicoesPagamento().getMeioPagamento() != null) {
            i.setMeioPagamento(nota.getCondicoesPagamento().getMeioPagamento());
        } else {
            i.setMeioPagamento(op.getMeioPagamento());
        }
        if (i.getMeioPagamento() != null) {
            i.setTipoPagamentoNFe(i.getMeioPagamento().getTipoPagamentoNFe());
        }
        i.setNotaFiscalTerceiros(nota);
        return i;
    }

    /**
     * Adds the title values; an empty list gives 0.
     */
    private Double getValorMeioPagamento(List<Titulo> titulos) {
        Double valor = 0d;
        for (Titulo t : titulos) {
            valor = valor + t.getValor();
        }
        return valor;
    }

    /**
     * True when any payment-info record holds at least one title.
     */
    private boolean existeTitulosNF(NotaFiscalTerceiros nota) {
        for (InfPagamentoNfTerceiros i : nota.getInfPagamentoNfTerceiros()) {
            if (i.getTitulos() != null && i.getTitulos().size() > 0) {
                return true;
            }
        }
        return false;
    }

    private ModeloDocFiscal findModeloDocFiscal(String codigo) {
        return serviceModeloDocFiscal.findByCodigo(EnumConstantsModeloDocFiscal.valueOfCodigo(codigo));
    }

    private TipoFrete findTipoFrete(Short modeloFrete) {
        return serviceTipoFrete.findByCodigo(modeloFrete);
    }

    private Transportador findTransportadorPorCNPJ(String cnpj) {
        return serviceTransportador.findByCNPJ(cnpj);
    }

    /**
     * Looks up the first fiscal model matching product, person category, supply UF, operation
     * nature, supplier CNPJ, state-contributor flag, Suframa flag and company. When none matches,
     * all the criteria are written to sb and null is returned, which stops dadosDet.
     */
    private ModeloFiscal findModeloFiscal(ItemNotaTerceiros vo, NotaFiscalTerceiros nota, StringBuilder sb) {
        ModeloFiscal mod = serviceModeloFiscal.getFirst(
                vo.getProduto(),
                nota.getUnidadeFatFornecedor().getCategoriaPessoa(),
                nota.getUfPrestacao(),
                vo.getNaturezaOperacao(),
                nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj(),
                getContribuinteEstado(nota.getUnidadeFatFornecedor()),
                nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getHabilitarSuframa(),
                nota.getEmpresa());
        if (mod == null) {
            sb.append("Nenhum modelo fiscal encontrado para o produto: " + vo.getProduto().getIdentificador() + " - " + vo.getProduto().getNome() + "\nCategoria Pessoa: " + nota.getUnidadeFatFornecedor().getCategoriaPessoa() + "\nUF Prestacao: " + nota.getUfPrestacao() + "\nNatureza Operacao: " + vo.getNaturezaOperacao() + "\nCNPJ/CPF: " + nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj() + "\nContribuinte: " + getContribuinteEstado(nota.getUnidadeFatFornecedor()) + "\nSuframa: " + nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getHabilitarSuframa() + "\nEmpresa: " + nota.getEmpresa());
        }
        return mod;
    }

    /**
     * Finds the own-note item with the same item number and picks the entry product by the first
     * rule that matches. The rules, in order, are: the De/Para item mapping when the De/Para flag
     * for a different product is 1; an auxiliary code equal to cProd with equal quantity; a
     * product identifier equal to cProd, e.g. identifier 123 matches cProd "123". For the matched
     * item, every grade line is copied. If nothing matches, vo keeps a null product, which
     * dadosDet reports.
     */
    private void setProdutoAndGrade(ItemNotaTerceiros vo, NotaFiscalPropria notaPropria, String codigoProduto, DeParaFornecedor dePara) throws Exception {
        for (ItemNotaFiscalPropria i : notaPropria.getItensNotaPropria()) {
            if (vo.getNumeroItem().equals(i.getNumeroItem())) {
                Boolean achou = false;
                //SComp para procurar pelo de/para do item.
                if (dePara.getUtilizaProdutoDiferente() != null && dePara.getUtilizaProdutoDiferente().equals((short) 1)) {
                    DeParaFornecedorItem itemDePara = serviceDeParaFornecedor.findDeParaItemEntrada(dePara, i.getProduto());
                    if (itemDePara != null && itemDePara.getProdutoSaida() != null) {
                        vo.setProduto(itemDePara.getProdutoEntrada());
                        achou = true;
                    }
                }
                if (!achou && i.getProduto().getCodigoAuxiliar() != null && i.getProduto().getCodigoAuxiliar().equals(codigoProduto) && i.getQuantidadeTotal().equals(vo.getQuantidadeTotal())) {
                    vo.setProduto(i.getProduto());
                    achou = true;
                }

                if (!achou && i.getProduto().getIdentificador().toString().equals(codigoProduto)) {
                    vo.setProduto(i.getProduto());
                    achou = true;
                }
                if (achou) {
                    for (GradeItemNotaFiscalPropria gradeP : i.getGradesNotaFiscalPropria()) {
                        GradeItemNotaTerceiros g = new GradeItemNotaTerceiros();
                        g.setDataEntradaSaida(vo.getNotaFiscalTerceiros().getDataEntrada());
                        g.setItemNotaTerceiros(vo);
                        g.setQuantidade(gradeP.getQuantidade());
                        // Grade cost is the item's unit price from the XML.
                        g.setValorCusto(vo.getValorUnitario());
                        //mesmo produto da nota de saida: reaproveita grade e lote
                        if (i.getProduto().equals(vo.getProduto())) {
                            g.setGradeCor(gradeP.getGradeCor());
                            g.setLoteFabricacao(gradeP.getLoteFabricacao());
                        } //produto diferente definido pelo de/para: busca a grade pela cor
                        else {
                            // Different product, so the grade colour is searched by the same
                            // colour across all the product's grades; when several match, the last
                            // one found is kept.
                            Cor cor = gradeP.getGradeCor().getCor();
                            for (ProdutoGrade pg : vo.getProduto().getGradesProduto()) {
                                for (GradeCor gc : pg.getGradesCores()) {
                                    if (gc.getCor().equals(cor)) {
                                        g.setGradeCor(gc);
                                    }
                                }
                            }
                            // A single-lot product uses its one lot. Otherwise a lot with the exit
                            // grade's lot code is fetched or created for the new product.
                            if (vo.getProduto().getLoteUnico().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                                LoteFabricacao lote = serviceLoteFabricacao.findLoteUnico(vo.getProduto());
                                if (lote != null) {
                                    g.setLoteFabricacao(lote);
                                }
                            } else {
                                LoteFabricacao lote = serviceLoteFabricacao.findOrCreateLote(vo.getProduto(), gradeP.getLoteFabricacao().getLoteFabricacao());
                                g.setLoteFabricacao(lote);
                            }
                        }
                        // A missing grade or lot aborts the whole note with an exception, unlike
                        // the text errors used elsewhere in dadosDet.
                        if (g.getGradeCor() == null) {
                            throw new Exception("Nenhuma grade encontrada para o produto: " + vo.getProduto().getIdentificador() + " - " + vo.getProduto().getNome() + ", Cor: " + gradeP.getGradeCor().getCor().getNome());
                        }
                        if (g.getLoteFabricacao() == null) {
                            throw new Exception("Nenhuma lote de fabricacao encontrado para o produto: " + vo.getProduto().getIdentificador() + " - " + vo.getProduto().getNome());
                        }
                        vo.getGrade().add(g);
                    }
                    // Only the first own-note item with this number is used.
                    break;
                }
            }
        }
    }

    private SituacaoDocumento getDocumentoRegular() {
        return serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.REGULAR);
    }

    private OpcoesFinanceiras getOpcaoFinanceira(Empresa empresa) {
        return serviceOpcoesFinanceiras.findByEmpresa(empresa);
    }

    private OpcoesCompraSuprimentos getOpcaoCompra(Empresa empresa) {
        return serviceOpcoesCompra.get(empresa);
    }

    private OpcoesContabeis getOpcaoContabil(Empresa empresa) {
        return Context.get(InterfaceStaticObjects.class).getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Prefers the De/Para defined for the own note's exit operation nature, and falls back to the
     * one for supplier and company only.
     */
    private DeParaFornecedor findDeParaFornecedor(UnidadeFatFornecedor fornecedor, NaturezaOperacao natOperacaoSaida, Empresa empresaDestino) {
        DeParaFornecedor de = serviceDeParaFornecedor.findDeParaFornEmpresaNatSaida(fornecedor, empresaDestino, natOperacaoSaida);
        if (de != null) {
            return de;
        }
        de = serviceDeParaFornecedor.findDeParaFornEmpresa(fornecedor, empresaDestino);
        return de;
    }

    private Cfop findCfopEntrada(UnidadeFederativa ufEmpresa, UnidadeFederativa ufPrestacao, ModeloFiscal modeloFiscal) throws Exception {
        return serviceCfop.findCfopEntrada(ufEmpresa, ufPrestacao, modeloFiscal);
    }

    /**
     * The physical movement of every grade line follows the item's fiscal model.
     */
    private void setMovimentacaoFisica(ItemNotaTerceiros vo) {
        for (GradeItemNotaTerceiros g : vo.getGrade()) {
            g.setMovimentacaoFisica(vo.getModeloFiscal().getMovimentacaoFisica());
        }
    }

    private void calcularTotalizadores(NotaFiscalTerceiros nota) {
        new UtilNotaFiscalTerceiros().calcularTotalizadores(nota);
    }

    /**
     * Rebuilds the fiscal-book summary from the items using document model, status and place of
     * supply, and replaces the note's book list with it.
     */
    private void calcularLivrosFiscais(NotaFiscalTerceiros notaTerceiros) throws ExceptionAvaliadorExpressoes {
        List<LivroFiscal> livros = new UtilNotaFiscalTerceiros().getLivrosFiscaisResumo(
                notaTerceiros.getItemNotaTerceiros(),
                notaTerceiros.getLivrosFiscais(),
                notaTerceiros.getModeloDocFiscal(),
                notaTerceiros.getSituacaoDocumento(),
                notaTerceiros.getUfPrestacao(),
                notaTerceiros.getCidadePrestacao());
        notaTerceiros.setLivrosFiscais(livros);
    }

    private void setDadosContabeis(ItemNotaTerceiros vo, NotaFiscalTerceiros nota, OpcoesContabeis opcoes) throws ExceptionBase {
        SCompToolsContabilNotaTerceiros comp = Context.get(SCompToolsContabilNotaTerceiros.class);
        comp.atualizarPlanosContaNF(vo, nota);
    }

    /**
     * The first De/Para stock centre registered for the note's company wins. Without one, the
     * stock helper chooses a centre from the stock options and the item.
     */
    private void setCentroEstoque(ItemNotaTerceiros vo, NotaFiscalTerceiros nota, DeParaFornecedor deParaForn, OpcoesEstoque opEst) {
        Boolean achou = false;
        for (DeParaFornecedorCentroEstoque d : deParaForn.getCentroEstoques()) {
            if (d.getEmpresa().equals(nota.getEmpresa())) {
                vo.setCentroEstoque(d.getCentroEstoque());
                return;
            }
        }

        if (achou == false) {
            CentroEstoque cen = ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(nota.getEmpresa(), opEst, vo, null);
            vo.setCentroEstoque(cen);
        }
    }

    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        return serviceEmpresaContabil.findByEmpresa(empresa);
    }

    /**
     * Evaluates the finished note for conference, using the company's purchasing options.
     */
    private void gerarLiberacaoNFTerceiros(NotaFiscalTerceiros nota) {
        OpcoesCompraSuprimentos op = getOpcaoCompra(nota.getEmpresa());
        CompConferenciaNFTerceiros.avaliarNFParaConferencia(nota, op);
    }

    private Short getContribuinteEstado(UnidadeFatFornecedor unidade) {
        return Context.get(HelperUnidadeFatFornecedor.class).build(unidade).getContribuinteEstado();
    }

    private OpcoesEstoque getOpcoesEstoque(Empresa empresa) {
        return ConfApplicationContext.getBean(ServiceOpcoesEstoqueImpl.class).get(empresa);
    }

    /**
     * Uses the same key slice as elsewhere; the DAO result decides in importarNota whether an
     * existing note is reused.
     */
    private NotaFiscalTerceiros findNotaTerceiros(Element inf) {
        String chaveNFe = inf.getAttributeValue("Id");
        chaveNFe = chaveNFe.substring(3, 47);
        return daoNotaTerceiros.findNotaByChaveNFe(chaveNFe);
    }

    /**
     * Resolves the company and its options from the recipient document, then the supplier and
     * De/Para from the emitter. A missing supplier or De/Para returns a message before any XML is
     * stored. Otherwise the XML record is saved and the note built. When ret stays empty, the note
     * is saved, the XML record linked to its identifier and the own note flagged as transferred,
     * in that order, so the link uses the saved identifier.
     */
    private StringBuilder importarNF(NotaPropriaXML x, Document d, String chave, String cnpjCpfEmitente, String cnpjCpfDestinatario, List<NotaFiscalTerceiros> notasGeradas) throws IOException, Exception {
        StringBuilder ret = new StringBuilder();
        Empresa empresa = findEmpresa(cnpjCpfDestinatario);
        OpcoesContabeis opcoesContabeis = sharedData.getOpcoesContabeisGrEmp(empresa);
        OpcoesImpostosEmp opImpostos = sharedData.getOpcoesImpostosEmpresa(empresa);
        OpcoesCompraSuprimentos opcoesCompra = sharedData.getOpcoesCompraSuprimentos(empresa);
        UnidadeFatFornecedor fornecedor = findFornecedor(cnpjCpfEmitente);
        if (fornecedor == null) {
            ret.append("Nenhum Fornecedor encontrado para o CNPJ: " + cnpjCpfEmitente);
            return ret;
        }
        DeParaFornecedor dePara = findDeParaFornecedor(fornecedor, x.getNota().getNaturezaOperacao(), empresa);
        if (dePara == null) {
            ret.append("Nenhum DePara Fornecedor encontrado para o fornecedor: " + fornecedor.getFornecedor().getPessoa().getNome() + " - " + fornecedor.getFornecedor().getPessoa().getComplemento().getCnpj());
            return ret;
        }
        XMLNfeTerceiros xt = getOrCreateXMLNFeTerceiros(chave, x);
        NotaFiscalTerceiros nota = createNotaTerceiros(xt, empresa, dePara, x.getNota(), fornecedor, ret, opcoesContabeis, opImpostos, opcoesCompra);
        // Any error text blocks all saves except the XML record written above.
        if (ret != null && (ret.length() > 0 || nota == null)) {
            System.out.println("\n\nErro ao importar nota de terceiros: " + nota);
        } else {//importou a nota com sucesso
            nota = serviceNotaTerceiros.saveOrUpdate(nota);
            xt.setIdNotaTerceiros(nota.getIdentificador());
            xt = serviceXMLNFeTerceiros.saveOrUpdate(xt);
            // The own note is saved with its transferred flag set to 1 only after the third-party
            // note has been stored.
            x.getNota().setTransferidaFilial((short) 1);
            serviceNotaPropria.saveOrUpdate(x.getNota());
            System.out.println("\n\nNota Terceiros importada com sucesso. ID: " + nota.getIdentificador());
            notasGeradas.add(nota);
        }
        return ret;
    }

    /**
     * Parses the own XML after removing invalid UTF-8 characters and compares its recipient CNPJ,
     * or CPF when there is no CNPJ, with the given document by exact text equality, so both must
     * use the same formatting. Parse failures are logged and count as a mismatch.
     */
    private boolean notaDestinoEmpresaLogada(String cnpjEmpresa, NotaPropriaXML x) {
        try {
            String xml = x.getXml().getConteudoXML();
            xml = ToolString.clearInvalidUTF8Char(xml);
            SAXBuilder sb = new SAXBuilder();
            sb.setFeature(FEATURE_DISALLOW_DOCTYPE, true);
            Document d = null;
            d = sb.build(new java.io.ByteArrayInputStream(xml.getBytes()));
            //--------------------------------------------------------------DADOS DE IDENTIFICACAO
            Element inf = d.getRootElement().getChild("infNFe", n);
            String cnpjCpfDestinatario = "";
            if (inf.getChild("dest", n).getChild("CNPJ", n) != null) {
                cnpjCpfDestinatario = inf.getChild("dest", n).getChild("CNPJ", n).getText();
            } else {
                cnpjCpfDestinatario = inf.getChild("dest", n).getChild("CPF", n).getText();
            }
            if (!ToolMethods.isEquals(cnpjEmpresa, cnpjCpfDestinatario)) {
                return false;
            }
            return true;
        } catch (JDOMException ex) {
            logger.error(ex.getMessage());
            return false;
        } catch (IOException ex) {
            logger.error(ex.getMessage());
            return false;
        }
    }

    /**
     * Wraps the own NF-e root and, when present, the root of the authorization response in a new
     * nfeProc element that carries the layout version and the NF-e namespace. Returns it as text
     * with an ISO-8859-1 declaration. Without an authorization response, the result holds only the
     * NF-e.
     */
    private String exportarXML(String xml, String xmlAutorizacao, VersaoNFe versao) throws IOException, JDOMException {
        SAXBuilder sb = new SAXBuilder();
        sb.setFeature(FEATURE_DISALLOW_DOCTYPE, true);
        SAXBuilder sb1 = new SAXBuilder();
        sb1.setFeature(FEATURE_DISALLOW_DOCTYPE, true);

        Document d = sb.build(new java.io.ByteArrayInputStream(xml.getBytes()));
        Element e = null;
        if (xmlAutorizacao != null) {
            Document a = sb1.build(new java.io.ByteArrayInputStream(xmlAutorizacao.getBytes()));
            e = a.detachRootElement();
        }

        Element nfeProc = new Element("nfeProc");
        Attribute at = new Attribute("versao", versao.getCodigo());
        nfeProc.setAttribute(at);
        // The namespace is set on nfeProc after it is created; the detached children added below
        // keep their own namespaces.
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe"));

        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        if (e != null) {
            nfeProc.addContent(e);
        }

        String retorno = new XMLOutputter().outputString(nfeProc);
        // XMLOutputter writes an element without a declaration, so one is prepended unless the
        // text already holds it.
        if (retorno.contains("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")) {
            return retorno;
        }

        StringBuilder sbd = new StringBuilder();
        sbd.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        sbd.append(retorno);

        return sbd.toString();
    }
}
