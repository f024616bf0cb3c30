/*
 * Builds a NotaFiscalPropria from an NF-e XML document read with JDOM, so that an issued invoice
 * can be imported into the system. The two public entry points first look for a stored invoice
 * with the same number, series and company and return it when one exists. Otherwise they fill a
 * new invoice by running the dados* readers in a fixed order, because later readers depend on the
 * nature of operation, dates and billing unit set by earlier ones. Items are matched to products,
 * fiscal models, CFOPs and tax rates, taxes are calculated and can be replaced by the XML values,
 * and receivables come from the cobr group. The XML totals then overwrite the computed totals, and
 * a customer is created and saved when no billing unit matches the recipient's document.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstPercReducaoBaseCalcIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.lei10833.EnumConstTipoCalcLei10833;
import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoInss;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoIrrf;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.ClienteFichaFinanceira;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.DadosTransNfPropria;
import com.fenrevio.basementor.model.vo.DocumentosRefNFPropriaPR;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.GrupoDocumentosRefPR;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.ObservacaoNotaPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesFinanceirasTaxas;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.calculoimpostos.CalculosImpFiscaisNotaPropria;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportarNotaPropriaCofins;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportarNotaPropriaICMS;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportarNotaPropriaICMSDifal;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportarNotaPropriaICMSSN;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportarNotaPropriaIPI;
import com.fenrevio.basementorservice.components.calculoimpostos.impostosxml.AuxImportarNotaPropriaPis;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperNotaPropria;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.impl.cfop.ServiceCfopImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.finalidademnfe.ServiceFinalidadeEmNFeImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.modelodocfiscal.ServiceModeloDocFiscalImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.impl.titulo.SCompToolsContabilTitulo;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativaorigdest.ServiceUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCfop;
import com.fenrevio.basementorservice.service.interfaces.ServicePlanoConta;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Keeps no per-invoice state of its own: every reader receives the invoice being built and writes
 * into it, so one instance can process several documents in turn. Its collaborators are taken from
 * the Spring context in field initialisers, so the class can only be instantiated once that
 * context is available.
 */
public class UtilityGeracaoNotaPropriaXML {

    /**
     * Every child lookup in this class passes this namespace. JDOM's getChild returns null for
     * elements in any other namespace, so documents whose elements are not in this namespace are
     * not found by these lookups.
     */
    Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");

    /**
     * Each bean reference is resolved once, when the utility is constructed, and the same
     * reference is reused for every document that instance processes.
     */
    private HelperModeloFiscal helperModeloFiscal = ConfApplicationContext.getBean(HelperModeloFiscal.class);
    private ServiceCfop serviceCfop = ConfApplicationContext.getBean(ServiceCfop.class);
    private CompLancamentosEntradaSaidaFiscais compLancamentos = ConfApplicationContext.getBean(CompLancamentosEntradaSaidaFiscais.class);
    private ServicePlanoConta servicePlanoConta = ConfApplicationContext.getBean(ServicePlanoConta.class);
    private ServiceProdutoImpl serviceProduto = ConfApplicationContext.getBean(ServiceProdutoImpl.class);
    private ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente = ConfApplicationContext.getBean(ServiceUnidadeFatClienteImpl.class);
    private ServiceGradeCorImpl serviceGradeCor = ConfApplicationContext.getBean(ServiceGradeCorImpl.class);
    private ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscal = ConfApplicationContext.getBean(ServiceParametrizacaoCtbModFiscalImpl.class);
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao = ConfApplicationContext.getBean(ServiceLoteFabricacaoImpl.class);
    private ServiceSituacaoDocumentoImpl serviceSituacaoDocumento = ConfApplicationContext.getBean(ServiceSituacaoDocumentoImpl.class);
    private ServiceUnidadeFederativaOrigDestImpl serviceUnidadeFederativaOrigDest = ConfApplicationContext.getBean(ServiceUnidadeFederativaOrigDestImpl.class);
    private ServiceModeloDocFiscalImpl serviceModeloDocFiscal = ConfApplicationContext.getBean(ServiceModeloDocFiscalImpl.class);

    /**
     * The dao-prefixed fields are service beans like those above. The code below uses them for
     * CFOP lookup by dotted code, city lookup by IBGE code, saving a new customer, the
     * duplicate-invoice check and the plan-of-accounts update of each receivable.
     */
    private ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe = ConfApplicationContext.getBean(ServicePeriodoEmissaoNFeImpl.class);
    private ServiceCfopImpl daoCfop = ConfApplicationContext.getBean(ServiceCfopImpl.class);
    private ServiceCidadeImpl daoCidade = ConfApplicationContext.getBean(ServiceCidadeImpl.class);
    private ServiceClienteImpl daoCliente = ConfApplicationContext.getBean(ServiceClienteImpl.class);
    private ServiceNotaFiscalPropriaImpl daoNotaPropria = ConfApplicationContext.getBean(ServiceNotaFiscalPropriaImpl.class);
    private ServiceOpcoesContabeisImpl daoOpcoesContabeis = ConfApplicationContext.getBean(ServiceOpcoesContabeisImpl.class);
    private SCompToolsContabilTitulo scPlanoConta = ConfApplicationContext.getBean(SCompToolsContabilTitulo.class);

    /**
     * Imports an authorised invoice. The root must have an NFe/infNFe child and a protNFe/infProt
     * child, because both the invoice data and the authorisation protocol are read. If the number
     * and series already exist for the company, the stored invoice is returned with only the
     * finalidade fallback applied. Otherwise a new invoice is built and returned without being
     * saved here, though a new customer and a new lote may be saved along the way. A failed
     * lookup, such as an unknown product or a product with no colour grade, throws and stops the
     * whole import.
     */
    public NotaFiscalPropria getProcessarNota(Document d, OpcoesFaturamento opcoesFaturamento, OpcoesFinanceiras opcoesFinanceira, OpcoesECommerce opcoesEcommerce, Empresa empresa, EmpresaContabilidade empresaContabilidade, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesContabeis opcoesContabeis, OpcoesImpostos opImpostos) throws Exception {

        Element inf = d.getRootElement().getChild("NFe", n).getChild("infNFe", n);
        Element infProt = d.getRootElement().getChild("protNFe", n).getChild("infProt", n);

        // Duplicate check by nNF, serie and company. When a record is found, none of the XML
        // content below is applied to it.
        NotaFiscalPropria nota = getNotaFiscalPropria(inf, empresa);

        if (nota == null) {
            String campo;
            nota = new NotaFiscalPropria();

            // The tax-reform flag comes from the billing options, read through the helper, and not
            // from the XML.
            nota.setInformarDadosReformaTributaria(Context.get(HelperOpcoesFaturamento.class).build(opcoesFaturamento).getInformarDadosReforma());
            nota.setDataCadastro(new Date());
            nota.setEmpresa(empresa);
            nota.setFaturadoSuframa(EnumConstantsMentorSimNao.NAO.getValue());
            // New imports get the regular document situation. The fiscal book summary built at the
            // end uses this situation.
            nota.setSituacaoDocumento(getSituacaoDocumentoRegular());
            nota.setVersaoNfe(opcoesFaturamento.getVersaoNFe());
            // Fixed flags for this path: emitter indicator 0, sent-to-authority 1 and, a few lines
            // down, DANFE printing released 1. The cancelled-invoice path sets the DANFE flag to
            // 0.
            nota.setIndicadorEmitente((short) 0);
            nota.setEnviadoReceita((short) 1);
            nota.setFormatoImpressao(opcoesFaturamento.getTipoImpressao());
            // The active emission period is looked up for the company held by the billing options,
            // which is a separate value from the empresa argument.
            nota.setPeriodoEmissaoNFe(getPeriodoEmissaoAtivo(opcoesFaturamento.getEmpresa()));
            nota.setLiberarImpDanfe((short) 1);
            // The payment condition comes from the e-commerce options. Its own meio de pagamento
            // takes precedence, and the financial options' default meio is used when the condition
            // or its meio is null. dadosCobr can later replace the condition.
            nota.setCondicaoPagamento(opcoesEcommerce.getCondicoesPagamentoNF());
            if ((nota.getCondicaoPagamento() != null) && (nota.getCondicaoPagamento().getMeioPagamento() != null)) {
                nota.setMeioPagamento(nota.getCondicaoPagamento().getMeioPagamento());
            } else {
                nota.setMeioPagamento(opcoesFinanceira.getMeioPagamento());
            }


            // The order of these calls matters. dadosIde sets the natureza, model, number and
            // dates. dadosDest sets the billing unit. dadosTransp reads that unit's customer.
            // dadosDet needs all of them to pick fiscal models, CFOPs and grade dates. dadosCobr
            // needs the customer and the emission date.
            dadosIde(inf, nota, opcoesEcommerce);
            dadosDest(inf, nota, opcoesEcommerce, opcoesContabeis);
            dadosProtRecebimento(infProt, nota);
            dadosTransp(inf, nota);

            // Items are built before any totals, so that calcularTotalizadores has them to sum.
            dadosDet(inf, nota, opcoesFaturamento, empresaContabilidade, opcoesEcommerce.getRespeitarImpostosXML(), opcoesEcommerce.getCentroEstoqueNF(), opcoesContabeis, opImpostos);
            dadosInfAdic(inf, nota, opcoesEcommerce.getObsFaturamentoNF());
            dadosCobr(inf, nota, n, opcoesFinanceira, opcoesEcommerce.getCondicoesPagamento(), opcoesContabeisBaixaTitulos, opcoesContabeis);

            // Totals are first computed from the items. dadosTotal then overwrites the main ones
            // with the figures stated in ICMSTot, so where both exist the XML values are what
            // remain.
            new UtilityNotaFiscalPropria().calcularTotalizadores(nota);
            dadosTotal(inf, nota);
            // The fiscal book summary is taken from the items after their taxes are set, with an
            // empty list as the second argument.
            nota.setLivrosFiscais(new UtilityNotaFiscalPropria().getLivroFiscaisResumo(nota.getItensNotaPropria(), new ArrayList(), nota.getModeloDocFiscal(), nota.getSituacaoDocumento()));
            // Accounting entries are generated last, once the items, receivables and totals are
            // complete.
            criarLoteContabil(nota, empresaContabilidade, opcoesContabeis);
        }

        // These fallbacks run for both new and previously stored invoices. When the invoice has no
        // finalidade, or no finalidade type, the nature of operation's value is copied, so
        // naturezaOperacao must be non-null in that case.
        if (nota.getFinalidadeEmNFe() == null) {
            nota.setFinalidadeEmNFe(nota.getNaturezaOperacao().getFinalidadeEmNFe());
        }

        if (nota.getFinalidadeEmNFeTipo() == null) {
            nota.setFinalidadeEmNFeTipo(nota.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }
        return nota;
    }

    /**
     * Variant for cancelled invoices. It accepts a root that holds infNFe directly or one that
     * wraps it in NFe. It reads no protocol, so the status, motivo and protocol number stay unset.
     * Apart from that it follows getProcessarNota, except that DANFE printing is not released and
     * no accounting batch is created. The situation assigned is still the regular one, and the
     * finalidade fallbacks at the end are the same.
     */
    public NotaFiscalPropria getProcessarNotaCancelada(Document d, OpcoesFaturamento opcoesFaturamento, OpcoesFinanceiras opcoesFinanceira, OpcoesECommerce opcoesEcommerce, Empresa empresa, EmpresaContabilidade empresaContabilidade, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesContabeis opcoesContabeis, OpcoesImpostos opImpostos) throws Exception {

        // Tries infNFe directly under the root first and falls back to NFe/infNFe. A root with
        // neither fails on the second lookup.
        Element inf = d.getRootElement().getChild("infNFe", n);
        if (inf == null) {
            inf = d.getRootElement().getChild("NFe", n).getChild("infNFe", n);
        }
        NotaFiscalPropria nota = getNotaFiscalPropria(inf, empresa);

        if (nota == null) {
            nota = new NotaFiscalPropria();
            nota.setInformarDadosReformaTributaria(Context.get(HelperOpcoesFaturamento.class).build(opcoesFaturamento).getInformarDadosReforma());

            String campo;
            nota.setDataCadastro(new Date());
            nota.setEmpresa(empresa);
            nota.setFaturadoSuframa(EnumConstantsMentorSimNao.NAO.getValue());
            nota.setSituacaoDocumento(getSituacaoDocumentoRegular());
            nota.setVersaoNfe(opcoesFaturamento.getVersaoNFe());
            nota.setIndicadorEmitente((short) 0);
            nota.setEnviadoReceita((short) 1);
            nota.setFormatoImpressao(opcoesFaturamento.getTipoImpressao());
            nota.setPeriodoEmissaoNFe(getPeriodoEmissaoAtivo(opcoesFaturamento.getEmpresa()));
            // The DANFE printing flag is 0 here, where the authorised path uses 1.
            nota.setLiberarImpDanfe((short) 0);
            nota.setCondicaoPagamento(opcoesEcommerce.getCondicoesPagamentoNF());
            if ((nota.getCondicaoPagamento() != null) && (nota.getCondicaoPagamento().getMeioPagamento() != null)) {
                nota.setMeioPagamento(nota.getCondicaoPagamento().getMeioPagamento());
            } else {
                nota.setMeioPagamento(opcoesFinanceira.getMeioPagamento());
            }


            dadosIde(inf, nota, opcoesEcommerce);
            dadosDest(inf, nota, opcoesEcommerce, opcoesContabeis);

            dadosTransp(inf, nota);

            dadosDet(inf, nota, opcoesFaturamento, empresaContabilidade, opcoesEcommerce.getRespeitarImpostosXML(), opcoesEcommerce.getCentroEstoqueNF(), opcoesContabeis, opImpostos);
            dadosInfAdic(inf, nota, opcoesEcommerce.getObsFaturamentoNF());
            dadosCobr(inf, nota, n, opcoesFinanceira, opcoesEcommerce.getCondicoesPagamento(), opcoesContabeisBaixaTitulos, opcoesContabeis);

            new UtilityNotaFiscalPropria().calcularTotalizadores(nota);
            // The XML totals overwrite the computed ones here too, and criarLoteContabil is not
            // called on this path.
            dadosTotal(inf, nota);
            nota.setLivrosFiscais(new UtilityNotaFiscalPropria().getLivroFiscaisResumo(nota.getItensNotaPropria(), new ArrayList(), nota.getModeloDocFiscal(), nota.getSituacaoDocumento()));
        }

        if (nota.getFinalidadeEmNFe() == null) {
            nota.setFinalidadeEmNFe(nota.getNaturezaOperacao().getFinalidadeEmNFe());
        }

        if (nota.getFinalidadeEmNFeTipo() == null) {
            nota.setFinalidadeEmNFeTipo(nota.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }

        return nota;
    }

    /**
     * Finds an existing invoice by nNF, serie and company. nNF is parsed as an Integer, so
     * non-numeric text throws NumberFormatException before any lookup.
     */
    private NotaFiscalPropria getNotaFiscalPropria(Element inf, Empresa empresa) {
        String nrNota = inf.getChild("ide", n).getChild("nNF", n).getText();
        String serie = inf.getChild("ide", n).getChild("serie", n).getText();
        return daoNotaPropria.getPorNumeroSerieEmpresa(Integer.valueOf(nrNota), serie, empresa);
    }

    /**
     * Loads the REGULAR situation record through the situation service.
     */
    private SituacaoDocumento getSituacaoDocumentoRegular() throws Exception {
        return serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.REGULAR);
    }

    /**
     * Rate for one product. A null product gives 0.0. The same state at origin and destination
     * gives the product's own ICMS rate. Different states give the interstate table rate.
     * ufDestino must be non-null, because equals is called on it.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws Exception {

        if (prod == null) {
            return 0.0;
        } else {
            if (ufDestino.equals(ufOrigem)) {
                return prod.getAliquotaIcms();
            } else {
                return getAliquotaICMS(ufOrigem, ufDestino);
            }
        }
    }

    /**
     * Looks up the origin/destination pair in the interstate table. A pair with no entry gives
     * 0.0, not an error, so the item is then calculated with a zero ICMS rate.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws Exception {
        UnidadeFederativaOrigDest found = serviceUnidadeFederativaOrigDest.get(ufOrigem, ufDestino);
        if (found != null) {
            return found.getAliquotaICMS();
        } else {
            return 0.0;
        }
    }

    /**
     * Returns the emission period the period service reports as active for the given company.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoAtivo(Empresa empresa) throws Exception {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivo(empresa);
    }

    /**
     * Converts the XML mod code to its enum with valueOfCodigo, then loads the model record for
     * that enum.
     */
    public ModeloDocFiscal getModeloPorCodigo(String codigo) throws Exception {
        return serviceModeloDocFiscal.findByCodigo(EnumConstantsModeloDocFiscal.valueOfCodigo(codigo));
    }

    /**
     * Turns each det element into an item. For each one it finds the product by cProd, copies the
     * XML quantities and values, picks a fiscal model, resolves the CFOP, copies tax rates from
     * the model or product and calculates the taxes. When respeitarImpostos is 1, it then replaces
     * the calculated values with the XML tax groups. The invoice must already carry its nature of
     * operation, billing unit, company, dates and presence indicator.
     */
    private List<ItemNotaFiscalPropria> getItensNota(NotaFiscalPropria nota, List listaItens, OpcoesFaturamento opcoesFaturamento, Short respeitarImpostos, EmpresaContabilidade empresaContabilidade, CentroEstoque centroEstoque, OpcoesContabeis opCont, OpcoesImpostos opImpostos) throws Exception {
        List<ItemNotaFiscalPropria> itensNota = new ArrayList();
        int i = 1;
        for (Object object : listaItens) {
            Element det = (Element) object;

            String codigo = det.getChild("prod", n).getChild("cProd", n).getText();

            nota.getUnidadeFatCliente().getCliente();
            nota.getNaturezaOperacao();

            // cProd is matched against the product's auxiliary code. A product that cannot be
            // found stops the whole import with a plain Exception naming the code.
            Produto produto = serviceProduto.getByCodigoAuxiliar(codigo);
            if (produto == null) {
                throw new Exception("Nenhum produto encontrado para o codigo " + codigo);
            }

            ItemNotaFiscalPropria it = new ItemNotaFiscalPropria();
            it.setNotaFiscalPropria(nota);
            it.setCentroEstoque(centroEstoque);
            // qCom, vUnCom and vProd are required here: if a tag is missing, getChild returns null
            // and the dereference fails. Double.valueOf reads the XML's dot-decimal text directly.
            it.setQuantidadeTotal(Double.valueOf(det.getChild("prod", n).getChild("qCom", n).getText()));
            it.setValorUnitario(Double.valueOf(det.getChild("prod", n).getChild("vUnCom", n).getText()));
            it.setVrProduto(Double.valueOf(det.getChild("prod", n).getChild("vProd", n).getText()));

            // Optional per-item charges. Each tag that is present is stored twice, as the working
            // value and as the informed (Inf) copy, and its item flag is set to 1. Absent tags
            // leave those fields as they are.
            if (det.getChild("prod", n).getChild("vFrete", n) != null) {
                it.setValorFrete(Double.valueOf(det.getChild("prod", n).getChild("vFrete", n).getText()));
                it.setValorFreteItemInf(Double.valueOf(det.getChild("prod", n).getChild("vFrete", n).getText()));
                it.setFreteItem((short) 1);
            }
            if (det.getChild("prod", n).getChild("vSeg", n) != null) {
                it.setVrSeguro(Double.valueOf(det.getChild("prod", n).getChild("vSeg", n).getText()));
                it.setValorSeguroItemInf(Double.valueOf(det.getChild("prod", n).getChild("vSeg", n).getText()));
                it.setSeguroItem((short) 1);
            }
            if (det.getChild("prod", n).getChild("vDesc", n) != null) {
                it.setValorDesconto(Double.valueOf(det.getChild("prod", n).getChild("vDesc", n).getText()));
                it.setValorDescontoItemInf(Double.valueOf(det.getChild("prod", n).getChild("vDesc", n).getText()));
                it.setDescontoItem((short) 1);
            }
            if (det.getChild("prod", n).getChild("vOutro", n) != null) {
                it.setValorDespAcessoria(Double.valueOf(det.getChild("prod", n).getChild("vOutro", n).getText()));
                it.setValorDespAcessItemInf(Double.valueOf(det.getChild("prod", n).getChild("vOutro", n).getText()));
                it.setDespAcessItem((short) 1);
            }

            // Runs after the XML values are read, so the zero fallbacks act on the imported
            // figures.
            validarValoresItem(it);

            it.setNotaFiscalPropria(nota);
            // The default sales classification is applied only when the billing options define
            // one.
            if (opcoesFaturamento.getClassificacaoVendasPadrao() != null) {
                it.setClassificacaoVendas(opcoesFaturamento.getClassificacaoVendasPadrao());
            }
            // The conversion factor is fixed at 1 and the unit of measure is taken from the
            // product, so the XML quantity is used as it stands.
            it.setFatorConversao(1D);
            it.setNumeroItem(i);
            it.setProduto(produto);
            it.setUnidadeMedida(produto.getUnidadeMedida());
            // Each item gets its own fiscal book record linked back to it. The CFOP and all the
            // tax rates set below are stored on that record.
            it.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());
            it.getItemNotaLivroFiscal().setItemNotaFiscalPropria(it);
            it.setIndicadorTotal(EnumConstantsMentorSimNao.SIM.getValue());
            // The fiscal model is picked from the product, billing unit, nature of operation and
            // company. Every line from here on dereferences it, so an item with no matching model
            // cannot be processed.
            it.setModeloFiscal(getModeloFiscal(it));

            // Whether this item produces financial entries follows the chosen fiscal model.
            it.setGerarFinanceiro(it.getModeloFiscal().getGerarFinanceiro());
            // CBS/IBS/IS parameters depend on the company, emission date, nature of operation and
            // billing unit, so they are set only after dadosIde and dadosDest have run.
            new HelperItemNotaPropria().setParametrosCBSIBSIS(it, nota.getEmpresa(), nota.getDataEmissaoNota(), nota.getNaturezaOperacao(), nota.getUnidadeFatCliente());
            // The grade is built after the model and stock centre are set, because it copies the
            // model's physical-movement flag and the item's stock centre. It also uses the
            // entry/exit date and the direction taken from the nature of operation.
            it.setGradesNotaFiscalPropria(getGradeItemNotaFiscalPropria(it.getValorUnitario(), it.getQuantidadeTotal(), nota.getDataEntradaSaida(), it, nota.getEmpresa(), nota.getNaturezaOperacao().getEntradaSaida()));

            ModeloFiscal mod = it.getModeloFiscal();

            Produto prod = it.getProduto();

            // Incidences and modalities are copied from the model's ICMS, IPI and PIS/COFINS
            // parts, so all three parts must be present.
            it.setIncidenciaIcms(mod.getModeloFiscalIcms().getIncidenciaIcms());
            it.setIncidenciaIpi(mod.getModeloFiscalIpi().getIncidenciaIpi());
            it.setIncidenciaPisCofins(mod.getModeloFiscalPisCofins().getIncidenciaPisCofins());
            it.setModalidadeIcms(mod.getModeloFiscalIcms().getModalidadeIcms());
            it.setModalidadeIcmsSt(mod.getModeloFiscalIcms().getModalidadeIcmsSt());

            // ISS counts as retained only when the model's issRetido equals 1. Any other value,
            // including 2, gives 0. issRetido must be non-null here, because equals is called on
            // it.
            it.setIssRetido(mod.getIssRetido().equals(Short.valueOf((short) 1)) ? (short) 1 : (short) 0);

            String codCfop = det.getChild("prod", n).getChild("CFOP", n).getText();

            // CFOP do XML vem sem ponto (ex.: 5102), o cadastro usa o formato 5.102
            StringBuilder sb = new StringBuilder();
            sb.append(codCfop.substring(0, 1));
            sb.append(".");
            sb.append(codCfop.substring(1, 4));
            // Looks up the CFOP by the dotted code. A missing code returns null and falls through
            // to the derived CFOP below.
            Cfop cfop = daoCfop.findByCodigo(sb.toString());

            if (cfop != null) {
                it.getItemNotaLivroFiscal().setCfop(cfop);
            } else {
                // CFOP fallback when the XML code is not registered. A nature with entradaSaida 1
                // gets an outgoing CFOP worked out from the company's state, the billing unit's
                // state, the model and the presence indicator. Any other value gets an incoming
                // CFOP from the two states and the model.
                if (nota.getNaturezaOperacao().getEntradaSaida().shortValue() == 1) {
                    it.getItemNotaLivroFiscal().setCfop(serviceCfop.findCfopSaida(nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nota.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), mod, EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(it.getNotaFiscalPropria().getIndicadorPresencaConsumidor())));
                } else {
                    it.getItemNotaLivroFiscal().setCfop(serviceCfop.findCfopEntrada(nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nota.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), mod));
                }
            }

            // Updates the item's plan-of-accounts data from the item and the invoice once the CFOP
            // is known.
            setDadosContabeis(it, nota, opCont, it.getItemNotaLivroFiscal().getCfop());

            // Each of the optional taxes below copies its rate from the product only when the
            // model's type field is non-null and equals that tax's calculate value. Otherwise the
            // book record's rate is left as initialised. Senar, RAT and animal-health tax compare
            // against the literal 1.
            if ((mod.getTipoIRRF() != null) && (mod.getTipoIRRF().shortValue() == EnumConstTipoIrrf.TIPO_IRRF_CALCULAR.value)) {
                it.getItemNotaLivroFiscal().setAliquotaIrrf(prod.getAliquotaIrrf());
                it.getItemNotaLivroFiscal().setPercRedIrrf(prod.getPercRedIrrf());
            }

            if ((mod.getTipoFunrural() != null) && (mod.getTipoFunrural().shortValue() == EnumConstTipoCalcFunrural.CALCULAR_NORMAL.value)) {
                it.getItemNotaLivroFiscal().setAliquotaFunrural(prod.getAliquotaFunrural());
                it.getItemNotaLivroFiscal().setPercRedFunrural(prod.getPercRedFunrural());
            }
            if ((mod.getTipoSenar() != null) && (mod.getTipoSenar().shortValue() == 1)) {
                it.getItemNotaLivroFiscal().setAliquotaSenar(prod.getAliquotaSenar());
            }
            if ((mod.getTipoRat() != null) && (mod.getTipoRat().shortValue() == 1)) {
                it.getItemNotaLivroFiscal().setAliquotaRat(prod.getAliquotaRat());
            }
            if ((mod.getTipoTaxaAnimal() != null) && (mod.getTipoTaxaAnimal().shortValue() == 1)) {
                it.getItemNotaLivroFiscal().setTaxaSanidadeAnimal(prod.getTaxaSanidadeAnimal());
                it.getItemNotaLivroFiscal().setFatorTaxaSanidadeAnimal(prod.getFatorTaxaSanidadeAnimal());
            }
            if ((mod.getTipoLei10833() != null) && (mod.getTipoLei10833().shortValue() == EnumConstTipoCalcLei10833.CALCULAR_NORMAL.value)) {
                it.getItemNotaLivroFiscal().setAliquotaLei10833(prod.getAliquotaLei10833());
                it.getItemNotaLivroFiscal().setPercRedLei10833(prod.getPercRedLei10833());
            }
            if ((mod.getTipoOutros() != null) && (mod.getTipoOutros().shortValue() == EnumConstTipoCalcOutros.CALCULAR_NORMAL.value)) {
                it.getItemNotaLivroFiscal().setAliquotaOutros(prod.getAliquotaOutros());
                it.getItemNotaLivroFiscal().setPercRedOutros(prod.getPercRedOutros());
            }

            if ((mod.getTipoContSoc() != null) && (mod.getTipoContSoc().shortValue() == EnumConstTipoCalcContSocial.CALCULAR_NORMAL.value)) {
                it.getItemNotaLivroFiscal().setAliquotaContSoc(prod.getAliquotaContSoc());
                it.getItemNotaLivroFiscal().setPercRedContSoc(prod.getPercRedContSoc());
            }

            // The ISS rate is copied from the product unless the model's issRetido is null or 2.
            if ((mod.getIssRetido() != null) && (mod.getIssRetido().shortValue() != 2)) {
                it.getItemNotaLivroFiscal().setAliquotaIss(prod.getAliquotaIss());
            }

            // PIS/COFINS normal and ST. When the model's calculate flag is 1, the rate comes from
            // the model if its type is ALIQUOTA_INFORMADA, and from the product otherwise. Any
            // other flag value sets 0.0 explicitly. Normal rates check tipoAliquotaPisCofins and
            // ST rates check tipoAliquotaPisCofinsSt. Example: calcularPisNormal 1, type informada
            // and model PIS 1.65 give 1.65 whatever the product holds.
            if (mod.getModeloFiscalPisCofins().getCalcularPisNormal().equals((short) 1)) {
                if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue()))) {
                    it.getItemNotaLivroFiscal().setAliquotaPis(mod.getModeloFiscalPisCofins().getAliquotaPis());
                } else {
                    it.getItemNotaLivroFiscal().setAliquotaPis(it.getProduto().getAliquotaPis());
                }
            } else {
                it.getItemNotaLivroFiscal().setAliquotaPis(Double.valueOf(0.0D));
            }

            if (mod.getModeloFiscalPisCofins().getCalcularPisSt().equals((short) 1)) {
                if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue()))) {
                    it.getItemNotaLivroFiscal().setAliquotaPisSt(mod.getModeloFiscalPisCofins().getAliquotaPisSt());
                } else {
                    it.getItemNotaLivroFiscal().setAliquotaPisSt(it.getProduto().getAliquotaPisSt());
                }
            } else {
                it.getItemNotaLivroFiscal().setAliquotaPisSt(Double.valueOf(0.0D));
            }

            if (mod.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals((short) 1)) {
                if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue()))) {
                    it.getItemNotaLivroFiscal().setAliquotaCofins(mod.getModeloFiscalPisCofins().getAliquotaCofins());
                } else {
                    it.getItemNotaLivroFiscal().setAliquotaCofins(it.getProduto().getAliquotaCofins());
                }
            } else {
                it.getItemNotaLivroFiscal().setAliquotaCofins(Double.valueOf(0.0D));
            }

            if (mod.getModeloFiscalPisCofins().getCalcularCofinsSt().equals((short) 1)) {
                if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue()))) {
                    it.getItemNotaLivroFiscal().setAliquotaCofinsSt(mod.getModeloFiscalPisCofins().getAliquotaCofinsSt());
                } else {
                    it.getItemNotaLivroFiscal().setAliquotaCofinsSt(it.getProduto().getAliquotaCofinsSt());
                }
            } else {
                it.getItemNotaLivroFiscal().setAliquotaCofinsSt(Double.valueOf(0.0D));
            }
            // ICMS rate. The model's rate is used when its type is ALIQ_ICMS_INFORMADA. Otherwise
            // getAliquotaICMS is called with the company's state and the state of the customer's
            // own pessoa, reached through getCliente().getPessoa(), unlike the CFOP fallback,
            // which uses the billing unit's pessoa.
            double alICMS = 0D;

            if (mod.getModeloFiscalIcms().getTipoAliquotaIcms().shortValue() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
                alICMS = mod.getModeloFiscalIcms().getAliquotaIcms();
            } else {
                alICMS = getAliquotaICMS(nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nota.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf(), prod);
            }

            it.getItemNotaLivroFiscal().setAliquotaIcms(alICMS);
            // The ICMS base-reduction percentage comes from the model when its type is
            // TIPO_PERC_REDUCAO_BC_ICMS_MODELO, and from the product otherwise.
            if (ToolMethods.isEquals(mod.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), EnumConstPercReducaoBaseCalcIcms.TIPO_PERC_REDUCAO_BC_ICMS_MODELO.getValue())) {
                it.getItemNotaLivroFiscal().setPercReducaoBCIcms(mod.getModeloFiscalIcms().getReducaoBaseCalcIcms());
            } else {
                it.getItemNotaLivroFiscal().setPercReducaoBCIcms(prod.getReducaoBaseCalcIcms());
            }

            // The IPI rate is chosen by BaseCalculoValores from the product and the model's IPI
            // part.
            Double aliqIpi = BaseCalculoValores.getAliquotaIpi(prod, mod.getModeloFiscalIpi());
            it.getItemNotaLivroFiscal().setAliquotaIpi(aliqIpi);

            // The INSS rate and base reduction are copied only when the model marks INSS as
            // retained.
            if ((mod.getTipoINSS() != null) && (mod.getTipoINSS().shortValue() == EnumConstTipoInss.TIPO_INSS_RETIDO.value)) {
                it.getItemNotaLivroFiscal().setAliquotaInss(prod.getAliquotaInss());
                it.getItemNotaLivroFiscal().setPercRedBcInss(prod.getPercRedBCINSS());
            }

            // CEST and NCM come from the product record, not from the XML prod group.
            it.setCest(it.getProduto().getCest());
            it.setNcm(it.getProduto().getNcm());
            // The tax calculation reads every rate set above, so it must stay after them. It takes
            // the company's state as origin, plus the billing unit, situation, consumer-final
            // indicator and emission date.
            new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(it, nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nota.getUnidadeFatCliente(), nota.getSituacaoDocumento(), nota.getEmpresa(), nota.getIndicadorConsumidorFinal(), opcoesFaturamento, nota.getDataEmissaoNota(), opImpostos);

            // With respeitarImpostos set to 1, the values in the XML imposto groups are applied
            // over the calculated ones. The same ICMS element is given to both the normal and the
            // Simples Nacional reader. ICMSUFDest can be absent, and is then passed as null.
            if ((respeitarImpostos != null) && (respeitarImpostos.shortValue() == 1)) {
                Element impostos = det.getChild("imposto", n);

                Element icms = impostos.getChild("ICMS", n);
                Element ipi = impostos.getChild("IPI", n);
                Element pis = impostos.getChild("PIS", n);
                Element cofins = impostos.getChild("COFINS", n);
                Element icmsDifal = impostos.getChild("ICMSUFDest", n);
                new AuxImportarNotaPropriaICMS().valoresImpostosICMS(icms, it);
                new AuxImportarNotaPropriaICMSSN().valoresImpostosICMSSN(icms, it);
                new AuxImportarNotaPropriaICMSDifal().valoresImpostosICMSDifal(icmsDifal, it);
                new AuxImportarNotaPropriaIPI().valoresImpostosIPI(ipi, it);
                new AuxImportarNotaPropriaPis().valoresImpostosPIS(pis, it);
                new AuxImportarNotaPropriaCofins().valoresImpostosCofins(cofins, it);

                // After the XML values are applied, the item's naoCalcular flags for ICMS, IPI and
                // PIS/COFINS are set to 1.
                it.setNaoCalcularIcms((short) 1);
                it.setNaoCalcularIpi((short) 1);
                it.setNaoCalcularPisCofins((short) 1);
                // Sets the PIS/COFINS revenue nature on the item through the helper, after the XML
                // values are in place.
                new HelperItemNotaPropria(it).setNatReceitaPisCofins();
            }


            itensNota.add(it);
        }
        return itensNota;
    }

    /**
     * Delegates to SCompToolsContabilNotaPropria.atualizarPlanosContaNF, passing the item and the
     * invoice.
     */
    private void setDadosContabeis(ItemNotaFiscalPropria i, NotaFiscalPropria no, OpcoesContabeis opCont, Cfop cfop) throws Exception {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaNF(i, no);
    }

    /**
     * Builds a list that always holds exactly one grade entry: the product's first colour grade,
     * its single lote, the full quantity, the unit price as cost and a factor of 1. Example: unit
     * price 12.5 and quantity 4 give one grade with valorCusto 12.5 and quantidade 4.
     */
    private List<GradeItemNotaFiscalPropria> getGradeItemNotaFiscalPropria(Double valorUnitario, Double quantidade, Date dataEntradaSaida, ItemNotaFiscalPropria item, Empresa empresa, Short entradaSaida) throws Exception {
        List gr = new ArrayList();
        GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
        item.setFatorConversao(1D);
        g.setGradeCor(findPrimeiraGradeCor(item.getProduto()));
        g.setItemNotaFiscalPropria(item);
        g.setLoteFabricacao((LoteFabricacao) findLoteProduto(item.getProduto()));
        g.setDataEntradaSaida(dataEntradaSaida);
        g.setValorCusto(valorUnitario);
        g.setMovimentacaoFisica(item.getModeloFiscal().getMovimentacaoFisica());
        g.setQuantidade(quantidade);
        g.setCentroEstoque(item.getCentroEstoque());
        g.setEmpresa(empresa);
        g.setFatorConversao(item.getFatorConversao());
        g.setEntradaSaida(entradaSaida);
        gr.add(g);
        return gr;
    }

    /**
     * Returns the product's single lote. When there is none, a lote named UNICO is created with
     * today's fabrication date and the product's lot status and blocked flag, then saved, so an
     * import can add rows to the lote table. The product's statusLoteFabricacao must be non-null.
     * The result is typed Object, and the caller casts it to LoteFabricacao.
     */
    public Object findLoteProduto(Produto produto) throws Exception {
        LoteFabricacao loteFab = serviceLoteFabricacao.findLoteUnico(produto);
        if (loteFab == null) {
            loteFab = new LoteFabricacao();
            loteFab.setLoteFabricacao("UNICO");
            loteFab.setDataFabricacao(new Date());
            loteFab.setProduto(produto);
            loteFab.setLoteFabricacao("UNICO");
            loteFab.setStatusLoteFabricacao(produto.getStatusLoteFabricacao());
            loteFab.setLoteBloqueado(produto.getStatusLoteFabricacao().getLoteBloqueado());
            loteFab.setUnico(EnumConstantsMentorSimNao.SIM.getValue());
            loteFab = serviceLoteFabricacao.saveOrUpdate(loteFab);
        }
        return loteFab;
    }

    /**
     * Returns the product's first colour grade, or throws with the product's name when it has
     * none. The item cannot be graded without one.
     */
    public GradeCor findPrimeiraGradeCor(Produto produto) throws Exception {
        GradeCor gc = serviceGradeCor.getFirstGradeCor(produto);
        if (gc == null) {
            throw new Exception("Produto: " + produto.getNome() + " nÃ£o possui Grade de Cor");
        }
        return gc;
    }

    /**
     * Zero quantity becomes 1 and zero unit price becomes vProd. Example: qCom 0, vUnCom 0 and
     * vProd 80 give quantity 1 and unit price 80, so quantity times price still equals vProd. Both
     * values must be non-null.
     */
    private void validarValoresItem(ItemNotaFiscalPropria it) {
        if (it.getQuantidadeTotal().doubleValue() == 0.0D) {
            it.setQuantidadeTotal(1D);
        }
        if (it.getValorUnitario().doubleValue() == 0.0D) {
            it.setValorUnitario(it.getVrProduto());
        }
    }

    /**
     * Returns null when the billing unit or its category is null, or when the unit's city or the
     * nature of operation is null. Otherwise it returns the helper's first matching model. The
     * billing unit's pessoa and endereco must exist for the city check.
     */
    private ModeloFiscal getModeloFiscal(final ItemNotaFiscalPropria item) throws ExceptionObjNotFound {
        UnidadeFatCliente unidade = item.getNotaFiscalPropria().getUnidadeFatCliente();
        ModeloFiscal modelo = null;
        if ((unidade != null) && (unidade.getCategoriaPessoa() != null)) {
            if ((unidade.getPessoa().getEndereco().getCidade() != null) && (item.getNotaFiscalPropria().getNaturezaOperacao() != null)) {
                modelo = helperModeloFiscal.getFirst(item.getProduto(), unidade, item.getNotaFiscalPropria().getNaturezaOperacao(), item.getNotaFiscalPropria().getEmpresa());
            }
        }
        return modelo;
    }

    /**
     * Reads the ide group into the invoice. tpNF "1" selects the e-commerce NF nature, and any
     * other value selects the devolution nature. nNF, serie, cNF, cDV, mod, dhEmi, tpImp, tpEmis,
     * finNFe, indPres and indFinal are all required, and the numeric ones fail on non-numeric
     * text. Always returns true.
     */
    private boolean dadosIde(Element inf, NotaFiscalPropria nota, OpcoesECommerce opcoesEcommerce) throws Exception {
        String ide = inf.getChild("ide", n).getChild("tpNF", n).getText();
        if (ide.equals("1")) {
            nota.setNaturezaOperacao(opcoesEcommerce.getNaturezaOperacaoNF());
        } else {
            nota.setNaturezaOperacao(opcoesEcommerce.getNaturezaOperacaoDevNF());
        }
        ide = inf.getChild("ide", n).getChild("nNF", n).getText();
        Integer numNota = Integer.parseInt(ide);
        nota.setNumeroNota(numNota);
        // The informed number and series start as copies of the values read from the XML.
        nota.setNumeroNotaInf(nota.getNumeroNota());

        ide = inf.getChild("ide", n).getChild("serie", n).getText();
        nota.setSerie(ide);
        nota.setSerieInf(nota.getSerie());
        ide = inf.getChild("ide", n).getChild("cNF", n).getText();
        nota.setCodChaveAcesso(Integer.valueOf(ide));

        ide = inf.getChild("ide", n).getChild("cDV", n).getText();
        nota.setDigitoVerificador(Integer.valueOf(ide));
        ide = inf.getChild("ide", n).getChild("mod", n).getText();
        nota.setModeloDocFiscal(getModeloPorCodigo(ide));
        // The first ten characters of dhEmi (yyyy-MM-dd) are reordered into dd/MM/yyyy for
        // ToolDate. The time and offset part is not passed on, and the hour field gets the same
        // Date.
        ide = inf.getChild("ide", n).getChild("dhEmi", n).getText();
        nota.setDataEmissaoNota(ToolDate.strToDate(ide.substring(8, 10) + "/" + ide.substring(5, 7) + "/" + ide.substring(0, 4)));
        nota.setHoraEmissao(nota.getDataEmissaoNota());
        // dhSaiEnt is optional. When it is absent, the entry/exit date falls back to the emission
        // date, so later steps that use it always get a value.
        Element dhSaiEnt = inf.getChild("ide", n).getChild("dhSaiEnt", n);
        if (dhSaiEnt != null) {
            ide = dhSaiEnt.getText();
            nota.setDataEntradaSaida(ToolDate.strToDate(ide.substring(8, 10) + "/" + ide.substring(5, 7) + "/" + ide.substring(0, 4)));
        } else {
            nota.setDataEntradaSaida(nota.getDataEmissaoNota());
        }
        nota.setHoraEntradaSaida(nota.getDataEntradaSaida());
        ide = inf.getChild("ide", n).getChild("tpImp", n).getText();
        Short formatoImpressao = Short.parseShort(ide);
        // tpImp overwrites the print format set earlier from the billing options.
        nota.setFormatoImpressao(formatoImpressao);
        ide = inf.getChild("ide", n).getChild("tpEmis", n).getText();
        Short tipoEmissao = Short.parseShort(ide);
        nota.setTipoEmissao(tipoEmissao);
        ide = inf.getChild("ide", n).getChild("finNFe", n).getText();
        String finalidade = ide;
        // The finalidade record is looked up by the finNFe code text.
        nota.setFinalidadeEmNFe(Context.get(ServiceFinalidadeEmNFeImpl.class).getByCodigo(String.valueOf(finalidade)));

        nota.setIndicadorPresencaConsumidor(Short.parseShort(inf.getChild("ide", n).getChild("indPres", n).getText()));
        nota.setIndicadorConsumidorFinal(Short.parseShort(inf.getChild("ide", n).getChild("indFinal", n).getText()));

        // atributo Id no formato "NFe" + chave de 44 digitos
        ide = inf.getAttributeValue("Id");
        String id = ide.substring(3, 47);
        nota.setChaveNFE(id);
        nota.setChaveNFEInf(id);

        // Only the first NFref element and its refNFe text are read; other children of NFref are
        // not. A non-empty key creates a reference group holding one referenced document, linked
        // to the invoice.
        Element nfRef = inf.getChild("ide", n).getChild("NFref", n);
        if (nfRef != null) {
            ide = nfRef.getChildText("refNFe", n);
            if ((ide != null) && (!ide.isEmpty())) {
                GrupoDocumentosRefPR g = new GrupoDocumentosRefPR();
                g.setNotaFiscalPropria(nota);
                DocumentosRefNFPropriaPR d = new DocumentosRefNFPropriaPR();
                d.setChaveNFe(ide);
                g.getNotasProprias().add(d);
                nota.setGrupoDocumentosRefPR(g);
            }
        }

        return true;
    }

    /**
     * Identifies the recipient. CNPJ wins over CPF. For the lookup, indIEDest "1" uses the IE text
     * and any other value uses "ISENTO". It tries the document plus IE first, then the document
     * alone, and finally creates and saves a new customer.
     */
    private void dadosDest(Element inf, NotaFiscalPropria nota, OpcoesECommerce opcoesECommerce, OpcoesContabeis opcoesContabeis) throws Exception {
        String cpfCnpj = "";
        if (inf.getChild("dest", n).getChild("CNPJ", n) != null) {
            cpfCnpj = inf.getChild("dest", n).getChild("CNPJ", n).getText();
        } else {
            cpfCnpj = inf.getChild("dest", n).getChild("CPF", n).getText();
        }

        String inscEst;
        inscEst = inf.getChild("dest", n).getChild("indIEDest", n).getText();

        if (inscEst.equals("1")) {
            inscEst = inf.getChild("dest", n).getChild("IE", n).getText();
        } else {
            inscEst = "ISENTO";
        }

        nota.setUnidadeFatCliente(serviceUnidadeFatCliente.getCNPJInscEst(cpfCnpj, inscEst));
        if (nota.getUnidadeFatCliente() == null) {
            nota.setUnidadeFatCliente(serviceUnidadeFatCliente.findUnidadeFatByCpfCnpj(cpfCnpj));
            if (nota.getUnidadeFatCliente() == null) {
                createCliente(inf, nota, opcoesECommerce, opcoesContabeis);
            }
        }

        // The customer's classification and the unit's category are copied so that receivables and
        // fiscal rules can use them later.
        if (nota.getUnidadeFatCliente() != null) {
            nota.setClassificacaoCliente(nota.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            nota.setCategoriaPessoa(nota.getUnidadeFatCliente().getCategoriaPessoa());
        }
    }

    /**
     * cStat, xMotivo and nProt are required. cStat is parsed as a short, so non-numeric text
     * throws.
     */
    private void dadosProtRecebimento(Element infProt, NotaFiscalPropria nota) {
        nota.setStatus(Short.parseShort(infProt.getChild("cStat", n).getText()));
        nota.setMotivo(infProt.getChild("xMotivo", n).getText());
        nota.setNrProtocolo(infProt.getChild("nProt", n).getText());
    }

    /**
     * Transport data is taken from the customer's billing record (carrier and freight type), not
     * from the XML transp group. The customer must therefore have a faturamento record.
     */
    private void dadosTransp(Element inf, NotaFiscalPropria nota) {
        DadosTransNfPropria dadosTransNfPropria = new DadosTransNfPropria();
        dadosTransNfPropria.setTransportador(nota.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());
        dadosTransNfPropria.setTipoFrete(nota.getUnidadeFatCliente().getCliente().getFaturamento().getTipoFrete());
        dadosTransNfPropria.setNotaFiscalPropria(nota);
        nota.setDadosTransNfPropria(dadosTransNfPropria);
    }

    /**
     * getChildren returns the det elements in document order, and the items are built in that
     * order.
     */
    private void dadosDet(Element inf, NotaFiscalPropria nota, OpcoesFaturamento opcoesFaturamento, EmpresaContabilidade empresaContabilidade, Short respeitarImpostos, CentroEstoque centroEstoque, OpcoesContabeis opCont, OpcoesImpostos opImpostos) throws Exception {
        List listaItens = inf.getChildren("det", n);
        nota.setItensNotaPropria(getItensNota(nota, listaItens, opcoesFaturamento, respeitarImpostos, empresaContabilidade, centroEstoque, opCont, opImpostos));
    }

    /**
     * Creates one observation per infAdic element, with its infCpl text as content (null when
     * infCpl is absent). No observations are created when obsFaturamento is null. The list is
     * always set, possibly empty, and replaces any earlier one.
     */
    private void dadosInfAdic(Element inf, NotaFiscalPropria nota, ObsFaturamento obsFaturamento) throws Exception {
        List observacoes = new ArrayList();
        if (inf.getChild("infAdic", n) != null) {
            List tit = inf.getChildren("infAdic", n);
            if (obsFaturamento != null) {
                for (Object o : tit) {
                    Element dup = (Element) o;
                    ObservacaoNotaPropria obs = new ObservacaoNotaPropria();
                    obs.setObsFaturamento(obsFaturamento);
                    obs.setConteudo(dup.getChildText("infCpl", n));
                    obs.setNotaFiscalPropria(nota);
                    observacoes.add(obs);
                }
            }
        }

        nota.setObservacaoNota(observacoes);
    }

    /**
     * Overwrites the computed totals with the ICMSTot values. Every tag read here is required. vNF
     * becomes the total and also the PIS and COFINS base, and vIPI is stored as valorIpiOutros. An
     * empty transport record is created if none exists, and getValoresNfPropria must return a
     * non-null object.
     */
    private void dadosTotal(Element inf, NotaFiscalPropria nota) {
        if (nota.getDadosTransNfPropria() == null) {
            nota.setDadosTransNfPropria(new DadosTransNfPropria());
        }
        String value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vFrete", n).getText();
        Double vrFrete = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorFrete(vrFrete);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vDesc", n).getText();
        Double vrDesconto = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorDesconto(vrDesconto);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vOutro", n).getText();
        Double vrDespAces = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorDespAcess(vrDespAces);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vSeg", n).getText();
        Double vrSeguro = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorSeguro(vrSeguro);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vIPI", n).getText();
        Double vrIPi = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorIpiOutros(vrIPi);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vICMS", n).getText();
        Double vrICMS = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorIcms(vrICMS);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vNF", n).getText();
        Double vrTotal = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorTotal(vrTotal);
        nota.getValoresNfPropria().setVrBcCofins(vrTotal);
        nota.getValoresNfPropria().setVrBcPis(vrTotal);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vPIS", n).getText();
        Double vrPis = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorPis(vrPis);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vCOFINS", n).getText();
        Double vrCofins = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorCofins(vrCofins);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vProd", n).getText();
        Double vrProd = Double.parseDouble(value);
        nota.getValoresNfPropria().setValorProduto(vrProd);

        value = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vBCST", n).getText();
        Double vrBC = Double.parseDouble(value);
        nota.getValoresNfPropria().setBcIcmsSt(vrBC);
    }

    /**
     * Builds receivables from cobr/dup. All of them go into one payment-info record whose meio
     * comes from the financial options. Managerial entries are then generated, and the payment
     * condition and installment string are set when every due date is on or after emission. The n
     * parameter is the same namespace the callers pass in.
     */
    private void dadosCobr(Element inf, NotaFiscalPropria nota, Namespace n, OpcoesFinanceiras op, CondicoesPagamento condPag, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        List<Titulo> titulos = new ArrayList<Titulo>();
        Short cont = (short) 1;
        if (inf.getChild("cobr", n) != null) {
            InfPagamentoNfPropria i = new InfPagamentoNfPropria();
            i.setNotaFiscalPropria(nota);
            i.setMeioPagamento(op.getMeioPagamento());
            if (i.getMeioPagamento() != null) {
                i.setTipoPagamentoNFe(i.getMeioPagamento().getTipoPagamentoNFe());
            }

            // Each dup becomes one receivable. cont numbers the installments from 1, and
            // valorTotal sums their values for the payment-info record.
            List tit = inf.getChild("cobr", n).getChildren("dup", n);
            Double valorTotal = 0d;

            for (Object o : tit) {
                Element dup = (Element) o;
                Titulo titulo = new Titulo();
                Pessoa pessoa = nota.getUnidadeFatCliente().getCliente().getPessoa();
                titulo.setPessoa(pessoa);
                if (nota.getClassificacaoCliente() != null) {
                    titulo.setClassificacaoPessoa(nota.getClassificacaoCliente());
                } else {
                    titulo.setClassificacaoPessoa(op.getClassificacaoClientes());
                }
                // The destination and source collection portfolios are resolved through the
                // financial-options helper, the source one by the receivable type.
                titulo.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobrancaDestino(pessoa, null));
                titulo.setTipoDoc(op.getTipoDocFinanceiro());
                titulo.setPagRec(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue());
                titulo.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
                titulo.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(titulo.getPagRec()));
                // dVenc is parsed as yyyy-MM-dd. A ParseException is caught, leaving the due date
                // null. When the tag is absent, today's date is used. The base due date copies
                // whichever value results.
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

                // Emission comes from the invoice's emission date. Competence and entry/exit both
                // use the invoice's entry/exit date.
                Date dataEmissao = nota.getDataEmissaoNota();
                titulo.setDataEmissao(dataEmissao);
                titulo.setDataCompetencia(nota.getDataEntradaSaida());
                titulo.setDataEntradaSaida(titulo.getDataCompetencia());

                // A missing vDup gives a receivable of 0, which still counts as an installment.
                if (dup.getChild("vDup", n) != null) {
                    String value = dup.getChild("vDup", n).getText();
                    Double valor = Double.parseDouble(value);
                    titulo.setValor(valor);
                } else {
                    titulo.setValor(0d);
                }

                // Daily interest is the monthly percentage divided over 30 days. Example: value
                // 300 at 3% gives 300 × 0.03 / 30 = 0.30 per day.
                if ((op.getPercJurosMes() != null) && (op.getPercJurosMes().doubleValue() > 0.0D)) {
                    titulo.setPercJurosMes(op.getPercJurosMes());
                    titulo.setVrJurosDia(titulo.getValor().doubleValue() * (titulo.getPercJurosMes() / 100D) / 30.0D);
                } else {
                    titulo.setPercJurosMes(0d);
                    titulo.setVrJurosDia(0D);
                }
                titulo.setVrDescontoCondicional(0d);

                Date dataAtual = new Date();
                titulo.setDataCadastro(dataAtual);
                titulo.setEmpresa(nota.getEmpresa());
                // The monthly interest reset to 0 here is replaced by setarPercJurosMultaDesconto
                // below, which always applies because every receivable here is of type REC.
                titulo.setPercJurosMes(0d);
                titulo.setNumParcTituloEstnota(cont);
                titulo.setMovimentoTitulos(new HashSet());
                titulo.setTipoPessoa(EnumConstPessoa.CLIENTE.getEnumId());
                // The observation text looks like "NFP:  (2/3)" followed by the pessoa's toString,
                // where 3 is the number of dup elements.
                titulo.setObservacao("NFP:  (" + titulo.getNumParcTituloEstnota() + "/" + tit.size() + ")" + titulo.getPessoa().toString());
                setarPercJurosMultaDesconto(titulo, op);

                titulo.setMeioPagamento(op.getMeioPagamento());
                titulo.setInfPagamentoNfPropria(i);
                // The plan of accounts is updated only after all other receivable fields are set.
                scPlanoConta.atualizarPlanoConta(titulo);
                i.getTitulos().add(titulo);
                valorTotal = valorTotal + titulo.getValor();
                titulos.add(titulo);
                cont = (short) (cont + 1);
            }

            i.setValor(valorTotal);
            // On a new invoice, getInfPagamentoNfPropria must already return a list. When there is
            // no cobr group, the list is replaced with an empty one.
            nota.getInfPagamentoNfPropria().add(i);
        } else {
            nota.setInfPagamentoNfPropria(new ArrayList<>());
        }
        // Managerial accounting entries are generated even when the receivable list is empty.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(nota, titulos, nota.getEmpresa(), opcoesContabeisBaixaTitulos);

        // Builds installment offsets in days from emission. Example: emission day D with due dates
        // D+30 and D+60 gives "30;60;".
        if ((condPag != null) && (!titulos.isEmpty())) {
            StringBuilder sb = new StringBuilder();
            Boolean error = false;

            // parcelas em dias a partir da emissao; vencimento anterior a emissao invalida a condicao
            for (InfPagamentoNfPropria infPag : nota.getInfPagamentoNfPropria()) {
                for (Titulo t : infPag.getTitulos()) {
                    int diferenca = ToolDate.diferenceDayBetweenDates(nota.getDataEmissaoNota(), t.getDataVencimento());
                    if (diferenca >= 0) {
                        sb.append(diferenca);
                        sb.append(";");
                    } else {
                        error = true;
                        break;
                    }
                }
            }

            // If any due date falls before emission, the invoice keeps its earlier payment
            // condition and the installment string is not set.
            if (!error) {
                nota.setCondicaoPagamento(condPag);
                nota.setParcelas(sb.toString());
            }
        }
    }

    /**
     * Accounting integration runs only when the company's lancNotaPropria flag is 0. The
     * contabilizar result is attached to the invoice through HelperNotaPropria.
     */
    private void criarLoteContabil(NotaFiscalPropria nota, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis) throws Exception {


        if (empresaContabilidade.getLancNotaPropria().shortValue() == 0) {
            Context.get(HelperNotaPropria.class).definirObjIntegracao(nota, compLancamentos.contabilizar(nota, opcoesContabeis));
        }
    }

    /**
     * Applies only to receivables. When a rate entry exists for the receivable's meio de
     * pagamento, it replaces all three percentages, including with its null values, and nulls then
     * become 0. Example: option interest 2%, rate entry 3% and value 600 give 3% and 600 × 0.03 /
     * 30 = 0.60 per day.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec().shortValue() == EnumConstTituloPagRec.TIPO_TITULO_REC.value) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }

            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                t.setVrJurosDia(t.getValor().doubleValue() * (percJuros.doubleValue() / 100D) / 30D);
            } else {
                t.setPercJurosMes(Double.valueOf(0.0D));
                t.setVrJurosDia(Double.valueOf(0.0D));
            }

            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(Double.valueOf(0.0D));
            }

            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(Double.valueOf(0.0D));
            }
        }
    }

    /**
     * Returns the first rate entry whose meio de pagamento equals the given one. It returns null
     * when the meio is null or nothing matches. Each entry's meio must be non-null, because equals
     * is called on it.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }

    /**
     * Creates and saves a customer from the dest group when no billing unit matches. The person
     * type comes from whether a CNPJ is present. indIEDest "1" makes a contributor with the IE,
     * "9" makes an exempt customer with "ISENTO", and any other value makes a non-contributor.
     * xNome, enderDest, cMun, xLgr, nro, xBairro and CEP are required, while email, xCpl and fone
     * default to empty strings.
     */
    private void createCliente(Element inf, NotaFiscalPropria nota, OpcoesECommerce opcoesECommmerce, OpcoesContabeis opcoesContabeis) throws Exception {
        String cpfCnpj = "";
        Short tipoPessoa = null;
        if (inf.getChild("dest", n).getChild("CNPJ", n) != null) {
            cpfCnpj = inf.getChild(("dest"), n).getChild(("CNPJ"), n).getText();
            tipoPessoa = EnumConstTipoPessoaComplementar.JURIDICA.getEnumId();
        } else {
            cpfCnpj = inf.getChild(("dest"), n).getChild(("CPF"), n).getText();
            tipoPessoa = EnumConstTipoPessoaComplementar.FISICA.getEnumId();
        }
        String inscEst = "";

        inscEst = inf.getChild(("dest"), n).getChild(("indIEDest"), n).getText();
        Short contribuinteEstado = null;
        if (inscEst.equals("1")) {
            inscEst = inf.getChild(("dest"), n).getChild(("IE"), n).getText();
            contribuinteEstado = EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId();
        } else if (inscEst.equals("9")) {
            inscEst = "ISENTO";
            contribuinteEstado = EnumConstContrEstadoIcms.ISENTO.getEnumId();
        } else {
            contribuinteEstado = EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
        }

        String nome = inf.getChild(("dest"), n).getChild(("xNome"), n).getText();
        String email = "";
        if (inf.getChild(("dest"), n).getChild(("email"), n) != null) {
            email = inf.getChild(("dest"), n).getChild(("email"), n).getText();
        }

        Element end = inf.getChild(("dest"), n).getChild(("enderDest"), n);
        String codMun = end.getChild(("cMun"), n).getText();
        String logradouro = end.getChild(("xLgr"), n).getText();
        String nro = end.getChild(("nro"), n).getText();
        String compl = "";
        if (end.getChild(("xCpl"), n) != null) {
            compl = end.getChild(("xCpl"), n).getText();
        }
        String bairro = end.getChild(("xBairro"), n).getText();
        String cep = end.getChild(("CEP"), n).getText();
        String fone = "";
        if (end.getChild(("fone"), n) != null) {
            fone = end.getChild(("fone"), n).getText();
        }
        Pessoa p = new Pessoa();
        p.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        p.setNome(nome);
        p.setDataInicioRelacionamento(new Date());
        p.setDataCadastro(new Date());

        Complemento complemento = new Complemento();
        complemento.setAtivo(p.getAtivo());
        complemento.setCnpj(cpfCnpj);
        complemento.setInscEst(inscEst);
        complemento.setFone1(fone);
        // An email record is added and made the main email only when the email is non-empty.
        if ((email != null) && (!email.isEmpty())) {
            complemento.getEmails().add(getEmailPessoa(email));
            complemento.setEmailPrincipal(email);
        }
        complemento.setContribuinteEstado(contribuinteEstado);
        complemento.setTipoPessoa(tipoPessoa);

        Endereco endereco = new Endereco();
        endereco.setLogradouro(logradouro);
        endereco.setBairro(bairro);
        endereco.setNumero(nro);
        endereco.setComplemento(compl);
        endereco.setCep(cep);
        // The city can be null when the code is neither 7 nor 5 digits or is not found, and the
        // address is then saved without a city.
        Cidade cidade = getCidadePorCodIBGE(codMun);
        endereco.setCidade(cidade);
        p.setEndereco(endereco);
        p.setComplemento(complemento);
        p.setContasPessoa(new GeracaoContaPessoa());

        Cliente c = new Cliente();
        c.setEmpresa(nota.getEmpresa());
        c.setDataCadastro(new Date());
        c.setRegiao(opcoesECommmerce.getRegiao());
        c.setClassificacaoClientes(opcoesECommmerce.getClassificacaoClientes());
        c.setPessoa(p);
        // The new customer starts not cleared to buy (habilParaCompra 0), with an empty financial
        // sheet.
        ClienteFinanceiro cf = new ClienteFinanceiro();
        cf.setCliente(c);
        cf.setHabilParaCompra(0);
        ClienteFichaFinanceira cff = new ClienteFichaFinanceira();
        cff.setCliente(c);
        // Billing defaults (category, payment condition, activity, carrier, representative and
        // freight type) come from the e-commerce options, and the consumer type is fixed at 1.
        ClienteFaturamento cfa = new ClienteFaturamento();
        cfa.setCliente(c);
        cfa.setCategoriaPessoa(opcoesECommmerce.getCategoriaPessoa());
        cfa.setCondicaoPagamento(opcoesECommmerce.getCondicoesPagamento());
        cfa.setRamoAtividade(opcoesECommmerce.getRamoAtividade());
        cfa.setTransportadora(opcoesECommmerce.getTransportador());
        cfa.setRepresentante(opcoesECommmerce.getRepresentante());
        cfa.setTipoFrete(opcoesECommmerce.getTipoFrete());
        cfa.setTipoConsumidor((short) 1);
        c.setFinanceiro(cf);
        c.setFaturamento(cfa);
        c.setFichaFinanceira(cff);

        // A single billing unit shares the customer's pessoa and category.
        UnidadeFatCliente u = new UnidadeFatCliente();
        u.setCliente(c);
        u.setPessoa(p);
        u.setCategoriaPessoa(opcoesECommmerce.getCategoriaPessoa());
        c.getUnidadeFatClientes().add(u);
        p.setContasPessoa(new GeracaoContaPessoa());
        // The saved customer is returned by saveOrUpdate, and the invoice takes the first billing
        // unit from that returned object, which is the one added above.
        c = daoCliente.saveOrUpdate(c);
        nota.setUnidadeFatCliente(c.getUnidadeFatClientes().get(0));
        if (nota.getUnidadeFatCliente() != null) {
            nota.setClassificacaoCliente(nota.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            nota.setCategoriaPessoa(nota.getUnidadeFatCliente().getCategoriaPessoa());
        }
    }

    /**
     * Builds an active email record whose description and address are the same string.
     */
    private EmailPessoa getEmailPessoa(String email) {
        EmailPessoa e = new EmailPessoa();
        e.setDescricao(email);
        e.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
        e.setEmail(email);
        return e;
    }

    /**
     * A 7-character trimmed code is looked up as a full IBGE code and a 5-character one through
     * getByCodigoIBGE. Any other length gives null. Example: " 1234567 " is trimmed to 7
     * characters and goes to the full-code lookup.
     */
    private Cidade getCidadePorCodIBGE(String codIBGE) {
        if (codIBGE.trim().length() == 7) {
            return daoCidade.getByCodigoIBGECompleto(codIBGE.trim());
        }
        if (codIBGE.trim().length() == 5) {
            return daoCidade.getByCodigoIBGE(codIBGE.trim());
        }
        return null;
    }
}
