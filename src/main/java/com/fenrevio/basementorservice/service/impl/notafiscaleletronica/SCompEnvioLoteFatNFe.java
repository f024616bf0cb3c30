/*
 * Converts a stored billing batch and its fiscal notes into the outbound NF-e batch model.
 * criarNotaEnvio reads the billing options of the batch's company once, then passes each
 * NotaFiscalPropria to criarNota. criarNota fills each block of the message (issuer,
 * identification, recipient, items, payment, billing, transport, totals, additional information
 * and the optional groups) by calling one private builder per block. The builders read the source
 * note and the injected services and write only to the objects they create and return, so notes in
 * a batch share nothing except the billing options. Optional blocks come back as null, or as an
 * empty object or list, when the source data is absent.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.ConstantsNFeResponsavelTecnico;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFTipoProcessamento;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeFinalidade;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIdentificacaoLocalDestOperacao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIEDest;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIntermediadorComerical;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeMeioPagamento;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeModalidadeFrete;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperacaoConsumidorFinal;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperadoraCartao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeProgramaEmissor;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEmissao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEntSai;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoImpressao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoIntegracaoPagamento;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.DocumentosRefMod1APR;
import com.fenrevio.basementor.model.vo.DocumentosRefNFCePR;
import com.fenrevio.basementor.model.vo.DocumentosRefNFProdutorPR;
import com.fenrevio.basementor.model.vo.DocumentosRefNFPropriaPR;
import com.fenrevio.basementor.model.vo.DocumentosRefNFTerceirosPR;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GrupoDocumentosRefPR;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LacreVolumeNFe;
import com.fenrevio.basementor.model.vo.LocalEntregaNFPropria;
import com.fenrevio.basementor.model.vo.LoteFaturamentoNFe;
import com.fenrevio.basementor.model.vo.NFeAutDownloadXML;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoNotaPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoCliente;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.VolumeNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.dadosfiscaisuf.ServiceDadosFiscaisUFImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentocliente.ServiceOpcoesFaturamentoClienteImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * Spring registers this as a bean and injects the three collaborators through the only
 * constructor. getSharedData, inherited from ServiceGenericImpl, supplies the per-company billing
 * and tax options.
 */
@Service
public class SCompEnvioLoteFatNFe extends ServiceGenericImpl {

    /**
     * Classifies the first item's CFOP as interstate or foreign when choosing the
     * destination-operation indicator.
     */
    private HelperCfop helperCFOP;
    /**
     * Looks up the issuer's state-level fiscal data for the recipient's state, which decides
     * whether the substitution-tax state registration is sent.
     */
    private ServiceDadosFiscaisUFImpl serviceDadosFiscaisUF;
    /**
     * Supplies the XML nomenclature parametrization for a client, or the general one used when the
     * client has none.
     */
    private ServiceOpcoesFaturamentoClienteImpl serviceOpcoesFaturamentoCliente;

    public SCompEnvioLoteFatNFe(HelperCfop helperCFOP, ServiceDadosFiscaisUFImpl serviceDadosFiscaisUF, ServiceOpcoesFaturamentoClienteImpl serviceOpcoesFaturamentoCliente) {
        this.helperCFOP = helperCFOP;
        this.serviceDadosFiscaisUF = serviceDadosFiscaisUF;
        this.serviceOpcoesFaturamentoCliente = serviceOpcoesFaturamentoCliente;
    }

    /**
     * Entry point: the batch's notes are added in the order of loteNotas.getNotasFiscais(), and an
     * empty list yields a batch with no notes. The billing options come from the batch's company
     * and drive the environment flag of every note, while each note's issuer block is built from
     * the note's own company. Nothing here catches exceptions, so one note that fails to map (for
     * example an unmapped emission type) aborts the whole batch.
     */
    public NFeLoteFaturamento criarNotaEnvio(LoteFaturamentoNFe loteNotas, String versaoAppEmissorNFe) {
        OpcoesFaturamento opcoesFat = getSharedData().getOpcoesFaturamento(loteNotas.getEmpresa());

        NFeLoteFaturamento lote = new NFeLoteFaturamento();
        lote.setIdentificador(loteNotas.getIdentificador());
        //SINCRONO FIXO
        lote.setTipoProcessamento(ConstNFTipoProcessamento.PROCESSAMENTO_SINCRONO);
        //VERSAO NFE
        lote.setVersao(loteNotas.getVersaoNFe().getCodigo());

        //CRIAR NOTAS
        for (NotaFiscalPropria nf : loteNotas.getNotasFiscais()) {
            // Each note is converted independently and appended to the batch's own note list.
            lote.getNotas().add(criarNota(nf, opcoesFat, versaoAppEmissorNFe));
        }

        return lote;
    }

    /**
     * The builders depend only on notaPropria, the options and the injected services, not on each
     * other's results, so the setter calls can be reordered. The note must carry a billing unit
     * with a client, a person and an address, because the recipient, issuer and
     * client-parametrization lookups dereference them without null checks.
     */
    private NFeNotaFiscalPropria criarNota(NotaFiscalPropria notaPropria, OpcoesFaturamento opcoesFat, String versaoAppEmissorNFe) {
        NFeNotaFiscalPropria nf = new NFeNotaFiscalPropria();
        nf.setEmitente(getEmitente(notaPropria));
        nf.setVersaoNFe(notaPropria.getVersaoNfe().getCodigo());
        nf.setIdentificador(notaPropria.getIdentificador());
        nf.setIdentificacao(getIdentificacao(notaPropria, opcoesFat, versaoAppEmissorNFe));
        // The same billing unit is passed twice: once inside the note and once as the explicit
        // argument that supplies address, passport and municipal registration.
        nf.setInfoDestinatario(getDestinatario(notaPropria, notaPropria.getUnidadeFatCliente()));
        // The client's XML nomenclature options come first, then the general ones.
        OpcoesFaturamentoCliente opFatCliente = serviceOpcoesFaturamentoCliente.getParametrizacaoByCliente(notaPropria.getUnidadeFatCliente().getCliente());
        // The item builder gets the billing options together with the client's parametrization, or
        // the general one when the client lookup returns null, and receives the whole note
        // alongside its item list.
        nf.setItens(new AuxItem(opcoesFat, opFatCliente != null ? opFatCliente : serviceOpcoesFaturamentoCliente.getParametrizacaoGeral())
                .getItens(notaPropria.getItensNotaPropria(), notaPropria));
        nf.setInfoPagamento(getInfoPagamento(notaPropria));
        nf.setInfoCobranca(getInfoCobranca(notaPropria));
        nf.setInfoTransporte(getInfoTransporte(notaPropria));
        nf.setLocalRetirada(getInfoLocalRetirada(notaPropria));
        nf.setInfoCompra(getInfoCompra(notaPropria));
        nf.setTotal(getTotal(notaPropria));
        // The access key is copied as already stored on the source note; nothing in this class
        // computes it.
        nf.setChaveNFe(notaPropria.getChaveNFE());
        nf.setPessoasAutorizadasDowXML(getPessoasAutoXML(notaPropria));
        nf.setEnderecoEntrega(getEnderecoEntrega(notaPropria));
        nf.setRespTecnico(getRespTecnico(notaPropria));
        nf.setInformacoesAdicionais(getInfoAdicionais(notaPropria));
        nf.setIntermediadorComercial(getIntermediador(notaPropria));

        //EXPORTACAO
        nf.setInfoExportacao(getInfoExportacao(notaPropria));

        return nf;
    }

    /**
     * Returns null when the note has no commercial intermediary; otherwise sends only the
     * intermediary's CNPJ and its identifier.
     */
    private NFeNotaFiscalPropria.NFIntermediadorComercial getIntermediador(NotaFiscalPropria nf) {

        if (nf.getIntermediadorComercial() == null) {
            return null;
        }

        NFeNotaFiscalPropria.NFIntermediadorComercial aux = new NFeNotaFiscalPropria.NFIntermediadorComercial();
        // The intermediary must have a person with a complement, since the CNPJ is read through
        // both without checks.
        aux.setCnpj(nf.getIntermediadorComercial().getPessoa().getComplemento().getCnpj());
        aux.setIdentificadorIntermediador(nf.getIntermediadorComercial().getIdentificacaoIntermediador());

        return aux;
    }

    /**
     * Fills the technical-responsible group from ConstantsNFeResponsavelTecnico, so every note in
     * every batch carries the same contact data.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoRespTecnico getRespTecnico(NotaFiscalPropria nf) {
        NFeNotaFiscalPropria.NFeNotaInfoRespTecnico respTecnico = new NFeNotaFiscalPropria.NFeNotaInfoRespTecnico();
        respTecnico.setCnpj(ConstantsNFeResponsavelTecnico.CNPJ);
        respTecnico.setContatoNome(ConstantsNFeResponsavelTecnico.CONTATO);
        respTecnico.setEmail(ConstantsNFeResponsavelTecnico.EMAIL);
        respTecnico.setTelefone(ConstantsNFeResponsavelTecnico.TELEFONE);

        return respTecnico;
    }

    /**
     * Always returns a payment group, even for a note with no payment entries, in which case the
     * detail list is empty. setInfPag may leave entries out, so the list can be shorter than the
     * source.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoPagamento getInfoPagamento(NotaFiscalPropria nf) {
        NFeNotaFiscalPropria.NFeNotaInfoPagamento infoPag = new NFeNotaFiscalPropria.NFeNotaInfoPagamento();
        List<NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento> pagamentos = new LinkedList<>();
        for (InfPagamentoNfPropria i : nf.getInfPagamentoNfPropria()) {
            setInfPag(i, pagamentos);
        }
        infoPag.setDetalhamentoFormasPagamento(pagamentos);
        return infoPag;
    }

    private void setInfPag(InfPagamentoNfPropria i, List<NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento> pagamentos) {

        // Entries flagged with tipoPagRetido or tipoPagDifal equal to 1 are not sent as payment
        // detail; either flag alone is enough to drop the entry.
        if (ToolMethods.isEquals(i.getTipoPagRetido(), (short) 1) || ToolMethods.isEquals(i.getTipoPagDifal(), (short) 1)) {
            return;
        }

        NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento d = new NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento();
        // The payment method enum is resolved from the payment type's code through valueOfCodigo.
        d.setMeioPagamento(ConstNFeMeioPagamento.valueOfCodigo(i.getTipoPagamentoNFe().getCodigo()));

        // Payment-type code "90" always sends a value of 0 whatever the stored amount; every other
        // code sends i.getValor(). For example an entry with code "90" and valor 150.0 goes out as
        // 0.0.
        if (!ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "90")) {
            d.setValorPagamento(i.getValor());
        } else {
            d.setValorPagamento((double) 0);
        }

        // Only code "99" carries a free-text description, taken from the payment conditions' name,
        // so those entries need payment conditions set.
        if (ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "99")) {
            d.setDescricaoMeioPagamento(i.getCondicoesPagamento().getNome());
        }
        // A card subgroup is built only when the payment type's cartaoDebCred equals 1; other
        // payments carry no card data.
        if (ToolMethods.isEqualsNumber(i.getTipoPagamentoNFe().getCartaoDebCred(), (short) 1)) {
            NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento.NFeNotaInfoCartao c = new NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento.NFeNotaInfoCartao();
            if (i.getBandeiraCartaoNFe() != null) {
                // Unlike the other code lookups in this class, the card brand is resolved with
                // valueOf rather than valueOfCodigo, using the brand's code.
                c.setOperadoraCartao(ConstNFeOperadoraCartao.valueOf(i.getBandeiraCartaoNFe().getCodigo()));
            }
            // An affirmative tipoIntegracao marks the card payment as integrated; any other value
            // marks it as separate.
            if (ToolMethods.isAffirmative(i.getTipoIntegracao())) {
                c.setTipoIntegracao(ConstNFeTipoIntegracaoPagamento.INTEGRADO);
            } else {
                c.setTipoIntegracao(ConstNFeTipoIntegracaoPagamento.SEPARADO);
            }
            // The authorization number is sent only when present and non-empty.
            if ((i.getNrAutorizacao() != null) && (!i.getNrAutorizacao().isEmpty())) {
                c.setNumeroAutorizacaoOperacaoCartao(i.getNrAutorizacao());
            }

            // The acquirer's CNPJ is read from its complement only when an acquirer is linked.
            if (i.getCredenciadoraCreditoDebito() != null) {
                c.setCnpj(i.getCredenciadoraCreditoDebito().getComplemento().getCnpj());
            }
            d.setCartao(c);

        }
        pagamentos.add(d);
    }

    /**
     * Always returns a transport group; when the note has no transport data it carries nothing,
     * not even a freight modality.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoTransporte getInfoTransporte(NotaFiscalPropria notaPropria) {
        NFeNotaFiscalPropria.NFeNotaInfoTransporte ret = new NFeNotaFiscalPropria.NFeNotaInfoTransporte();

        if (notaPropria.getDadosTransNfPropria() == null) {
            return ret;
        }

        // The freight modality enum is looked up from the string form of fretePorConta.
        ret.setModalidadeFrete(ConstNFeModalidadeFrete.valueOfCodigo(notaPropria.getDadosTransNfPropria().getTipoFrete().getFretePorConta().toString()));

        // When fretePorConta is 9 only the modality is sent, and the transporter, vehicle, trailer
        // and volume sections are skipped.
        if (ToolMethods.isEquals(notaPropria.getDadosTransNfPropria().getTipoFrete().getFretePorConta(), (short) 9)) {
            return ret;
        }

        // These four builders read getDadosTransNfPropria() without a null check, which the early
        // return above guarantees.
        setInfoTransportador(notaPropria, ret);
        setVeiculos(notaPropria, ret);
        setReboques(notaPropria, ret);
        setVolumes(notaPropria, ret);

        return ret;
    }

    /**
     * Builds the totals groups in a single pass over the items. An item with both vrServico and
     * vrIss above zero follows the service path (its total goes to valorTotalServico); every other
     * item follows the product path (its total goes to valorTotal and it feeds the ICMS, IPI, PIS
     * and COFINS sums). Freight, insurance, discount, retentions and FCP are summed for every
     * item. Example: a product item with vrProduto 100, valorTotal 110, vrIcms 18, vrIcmsTributado
     * 0 and base 100, plus a service item with vrServico 50, vrIss 2.5 and valorTotal 50, gives
     * products+services 150, ICMS base 100 and NF-e total 110 + 50 = 160.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoTotal getTotal(NotaFiscalPropria nf) {

        double valorProduto = 0.0;
        double valorServico = 0.0;
        double valorTotalServico = 0.0;
        double valorFrete = 0.0;
        double valorSeguro = 0.0;
        double valorDesconto = 0.0;
        double valorDespAcessoria = 0.0;
        double bcICMS = 0.0;
        double valorIss = 0.0;
        double valorIcms = 0.0;
        double valorIcmsST = 0.0;
        double valorIcmsDesonerado = 0.0;
        double bcICMST = 0.0;
        double valorIPI = 0.0;
        double valorTotal = 0.0;
        double valorPis = 0.0;
        double valorCofins = 0.0;
        double valorPisST = 0.0;
        double valorCofinsST = 0.0;
        double valorContSocial = 0.0;
        double valorIRRF = 0.0;
        double valorInss = 0.0;
        double bcInss = 0.0;
        double bcIrrf = 0.0;
        double valorPisServ = 0.0;
        double valorCofinsServ = 0.0;
        double valorImpostoImportacao = 0.0;
        double valorImpEst = 0.0;
        double valorIcmsFundoPobreza = 0.0;
        double valorIcmsUFRem = 0.0;
        double valorIcmsUFDest = 0.0;
        double valorFCP = 0.0;
        double valorFCPSt = 0.0;
        double valorFCPStRetido = 0.0;
        double valorIpiDevolucao = 0.0;

        for (ItemNotaFiscalPropria vo : nf.getItensNotaPropria()) {

            // The first character of the ICMS incidence code is dropped so the rest can be
            // compared with "51". A code of length 3 ending in "51" matches, and an empty code
            // makes substring(1) throw.
            String codigo = vo.getIncidenciaIcms().getCodigo().substring(1);

            // Items with positive service value and positive ISS are handled as services. Items
            // with service value but no ISS fall to the product path, where vrServico is still
            // added.
            if (vo.getVrServico() > 0 && vo.getItemNotaLivroFiscal().getVrIss() > 0) {
                valorServico += vo.getVrServico();
                valorTotalServico += vo.getItemNotaLivroFiscal().getValorTotal();
                if (vo.getItemNotaLivroFiscal().getVrIss() > 0) {
                    valorIss += vo.getItemNotaLivroFiscal().getVrIss();
                    valorPisServ += vo.getItemNotaLivroFiscal().getVrPis();
                    valorCofinsServ += vo.getItemNotaLivroFiscal().getVrCofins();
                } else {
                    valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                    valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                }
            } else {
                // Product path: the item's product and service values both count toward the
                // products+services total.
                valorProduto += vo.getVrProduto();
                valorServico += vo.getVrServico();
                // The ICMS base takes the calculation base only when ICMS is positive and the
                // taxed value is not, and the taxed value is added in either case. For example,
                // ICMS 18 with taxed 0 and base 100 adds 100; ICMS 18 with taxed 100 adds only the
                // 100 taxed.
                if (vo.getItemNotaLivroFiscal().getVrIcms() > 0 && vo.getItemNotaLivroFiscal().getVrIcmsTributado() <= 0) {
                    bcICMS += vo.getItemNotaLivroFiscal().getVrBcCalculoIcms();
                }
                bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsTributado();

                // For incidence "51" with a positive deferral value, the "other" ICMS value is
                // also added to the base.
                if (ToolMethods.isEquals(codigo, "51") && vo.getItemNotaLivroFiscal().getValorIcmsDiferimento() > 0) {
                    bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsOutros();
                }

                bcICMST += vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
                valorIPI += vo.getItemNotaLivroFiscal().getVrIpiIndustria();
                valorTotal += vo.getItemNotaLivroFiscal().getValorTotal();
                valorIcms += vo.getItemNotaLivroFiscal().getVrIcms();
                valorIcmsST += vo.getItemNotaLivroFiscal().getVrIcmsSt();
                valorIcmsDesonerado += vo.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                valorImpostoImportacao += vo.getItemNotaLivroFiscal().getVrImpostoImportacao();
                // On the product path ISS counts only when issRetido is set and differs from 2.
                if (vo.getIssRetido() != null && vo.getIssRetido() != 2) {
                    valorIss += vo.getItemNotaLivroFiscal().getVrIss();
                }
            }
            // From here on, the sums run for items on both paths.
            valorFrete += vo.getValorFrete();
            valorSeguro += vo.getVrSeguro();
            valorDesconto += vo.getValorDesconto();
            valorDespAcessoria += vo.getValorDespAcessoria();
            valorPisST += vo.getItemNotaLivroFiscal().getVrPisSt();
            valorCofinsST += vo.getItemNotaLivroFiscal().getVrCofinsSt();
            valorContSocial += vo.getItemNotaLivroFiscal().getVrContSoc();
            valorIRRF += vo.getItemNotaLivroFiscal().getVrIrrf();
            // The IRRF base is the item total of items that have positive IRRF, and the INSS base
            // is built the same way below.
            if (vo.getItemNotaLivroFiscal().getVrIrrf() > 0) {
                bcIrrf += vo.getItemNotaLivroFiscal().getValorTotal();
            }
            valorInss += vo.getItemNotaLivroFiscal().getVrInss();
            if (vo.getItemNotaLivroFiscal().getVrInss() > 0) {
                bcInss += vo.getItemNotaLivroFiscal().getValorTotal();
            }
            // ICMS sharing values count only when present and non-negative; negative values are
            // ignored rather than subtracted.
            if ((vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() != null) && (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0)) {
                valorIcmsUFRem += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem();
            }
            if ((vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() != null) && (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0)) {
                valorIcmsUFDest += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest();
            }
            // The FCP and IPI-return fields may be null per item and are then skipped;
            // getValoresFCP treats the FCP fields the same way.
            if (vo.getItemNotaLivroFiscal().getValorFundoPobreza() != null) {
                valorIcmsFundoPobreza += vo.getItemNotaLivroFiscal().getValorFundoPobreza();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCP() != null) {
                valorFCP += vo.getItemNotaLivroFiscal().getValorFCP();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCPSt() != null) {
                valorFCPSt += vo.getItemNotaLivroFiscal().getValorFCPSt();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCPStRetido() != null) {
                valorFCPStRetido += vo.getItemNotaLivroFiscal().getValorFCPStRetido();
            }
            if (vo.getItemNotaLivroFiscal().getValorIpiDevolucao() != null) {
                valorIpiDevolucao += vo.getItemNotaLivroFiscal().getValorIpiDevolucao();
            }
            // The estimated tax burden is summed for every item and sent as the total of taxes.
            valorImpEst += vo.getItemNotaLivroFiscal().getVlrImpostosEstimado();
        }

        NFeNotaFiscalPropria.NFeNotaInfoTotal tot = new NFeNotaFiscalPropria.NFeNotaInfoTotal();
        NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoICMSTotal icms = new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoICMSTotal();
        icms.setBaseCalculoICMS(bcICMS);
        icms.setValorTotalICMS(valorIcms);
        icms.setValorICMSDesonerado(valorIcmsDesonerado);
        icms.setBaseCalculoICMSST(bcICMST);
        icms.setValorTotalICMSST(valorIcmsST);
        // Products plus services, including service values that came through the product path.
        icms.setValorTotalDosProdutosServicos(valorProduto + valorServico);
        icms.setValorTotalFrete(valorFrete);
        icms.setValorTotalSeguro(valorSeguro);
        icms.setValorTotalDesconto(valorDesconto);
        icms.setValorTotalII(valorImpostoImportacao);
        icms.setValorTotalIPI(valorIPI);
        icms.setValorPIS(valorPis);
        icms.setValorCOFINS(valorCofins);
        icms.setOutrasDespesasAcessorias(valorDespAcessoria);
        // valorTotal holds only product-path totals and valorTotalServico only service-path
        // totals, so the note total is their sum.
        icms.setValorTotalNFe(valorTotal + valorTotalServico);
        icms.setValorTotalTributos(valorImpEst);
        icms.setValorICMSFundoCombatePobreza(valorIcmsFundoPobreza);
        icms.setValorICMSPartilhaDestinatario(valorIcmsUFDest);
        icms.setValorICMSPartilhaRementente(valorIcmsUFRem);
        icms.setValorTotalFundoCombatePobreza(valorFCP);
        icms.setValorTotalFundoCombatePobrezaST(valorFCPSt);
        icms.setValorTotalFundoCombatePobrezaSTRetido(valorFCPStRetido);
        // Starts at 0 and is replaced at the end of the method when any item returned IPI.
        icms.setValorTotalIPIDevolvido(0.0);

        tot.setIcmsTotal(icms);

        // The ISSQN group is created only when ToolMethods.isWithData accepts the service-path
        // total; its service date is the note's emission date.
        if (ToolMethods.isWithData(Double.valueOf(valorTotalServico))) {
            NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoISSQNTotal iss = new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoISSQNTotal();

            // This uses valorServico, which also includes service values of product-path items,
            // while the ISS base just below uses only service-path totals.
            iss.setValorTotalServicosSobNaoIncidenciaNaoTributadosICMS(valorServico);

            iss.setBaseCalculoISS(valorTotalServico);
            iss.setValorTotalISS(valorIss);

            iss.setValorPISsobreServicos(valorPisServ);
            iss.setValorCOFINSsobreServicos(valorCofinsServ);
            iss.setDataPrestacaoServico(ToolDate.formatarLocalDate(nf.getDataEmissaoNota()));

            tot.setIssqnTotal(iss);
        }

        // The retention group is sent only when at least one of the five retained sums is
        // positive; the IRRF and INSS bases ride along.
        if ((valorPisST) > 0 || (valorCofinsST) > 0 || (valorContSocial) > 0 || (valorIRRF) > 0 || (valorInss) > 0) {
            NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoRetencoesTributos ret = new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoRetencoesTributos();
            ret.setValorRetidoPIS(valorPisST);
            ret.setValorRetidoCOFINS(valorCofinsST);
            ret.setValorRetidoCSLL(valorContSocial);
            ret.setBaseCalculoIRRF(bcIrrf);
            ret.setValorRetidoIRRF(valorIRRF);
            ret.setBaseCalculoRetencaoPrevidenciaSocial(bcInss);
            ret.setValorRetencaoPrevidenciaSocial(valorInss);

            tot.setRetencoesTributos(ret);
        }

        // icms is already attached to tot, so setting the returned IPI here still shows in the
        // returned totals.
        if (valorIpiDevolucao > 0) {
            icms.setValorTotalIPIDevolvido(valorIpiDevolucao);
        }

        return tot;
    }

    /**
     * Tax id, name, state and municipal registrations and the address come from the billing unit's
     * person, while the phone comes from the client's person complement. In criarNota,
     * nfce.getUnidadeFatCliente() and unidadeFatCliente are the same object.
     */
    private NFeNotaFiscalPropria.NFeDestinatario getDestinatario(NotaFiscalPropria nfce, UnidadeFatCliente unidadeFatCliente) {
        NFeNotaFiscalPropria.NFeDestinatario dest = new NFeNotaFiscalPropria.NFeDestinatario();
        dest.setCnpjCpf(nfce.getUnidadeFatCliente().getPessoa().getComplemento().getCnpj());
        dest.setEmail(getEmail(nfce));
        dest.setEndereco(getEndereco(unidadeFatCliente.getPessoa().getEndereco(), getTelefone(nfce.getUnidadeFatCliente().getCliente().getPessoa().getComplemento())));

        // A non-empty passport is sent as the foreign identifier in addition to the CNPJ/CPF
        // field.
        if (unidadeFatCliente.getPessoa().getComplemento().getPassaporte() != null && !unidadeFatCliente.getPessoa().getComplemento().getPassaporte().isEmpty()) {
            dest.setIdEstrangeiro(unidadeFatCliente.getPessoa().getComplemento().getPassaporte());
        }

        // The indicator is set before the state registration because the registration is sent only
        // for ICMS contributors and non-contributors; exempt recipients never carry it, and an
        // empty registration is never sent.
        dest.setIndicadorIEDestinatario(getIndicadorIEDest(nfce, unidadeFatCliente));

        if ((ToolMethods.isEquals(dest.getIndicadorIEDestinatario(), ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS) || (ToolMethods.isEquals(dest.getIndicadorIEDestinatario(), ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE)))) {
            if (ToolMethods.isStrWithData(nfce.getUnidadeFatCliente().getPessoa().getComplemento().getInscEst())) {
                dest.setInscricaoEstadual(nfce.getUnidadeFatCliente().getPessoa().getComplemento().getInscEst());
            }
        }

        // The municipal registration is copied as stored, even when empty or null.
        dest.setInscricaoMunicipal(unidadeFatCliente.getPessoa().getComplemento().getInscricaoMunicipal());
        dest.setRazaoSocial(nfce.getUnidadeFatCliente().getPessoa().getNome());
        return dest;
    }

    /**
     * Returns the first e-mail of the client's person, in list order, that is both active and
     * flagged to receive NF-e data. Returns null when there is no billing unit or no e-mail passes
     * both checks.
     */
    private String getEmail(NotaFiscalPropria nfce) {
        if (nfce.getUnidadeFatCliente() != null) {
            for (EmailPessoa em : nfce.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails()) {
                if (em.getAtivo() != null && em.getAtivo() == EnumConstantsMentorSimNao.SIM.value) {
                    if (em.getEnviarDadosNfe() != null && em.getEnviarDadosNfe() == EnumConstantsMentorSimNao.SIM.value) {
                        return em.getEmail();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the identification block from the note, the batch's billing options and the issuing
     * application version. The emission type must be resolved before the contingency fields,
     * because those depend on it.
     */
    private NFeNotaFiscalPropria.NFeIdentificacao getIdentificacao(NotaFiscalPropria nf, OpcoesFaturamento opcoesFat, String versaoAppEmissorNFe) {
        NFeNotaFiscalPropria.NFeIdentificacao id = new NFeNotaFiscalPropria.NFeIdentificacao();
        // The state code and, further down, the municipality code come from the issuing company's
        // address, not the recipient's.
        id.setCodigoUf(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        // The access-key random code is padded to 8 positions through
        // ToolFormatter.completaZerosEsquerda.
        id.setCodigoRandomico(ToolFormatter.completaZerosEsquerda(String.valueOf(nf.getCodChaveAcesso()), 8));
        id.setNaturezaOperacao(nf.getNaturezaOperacao().getDescricao());
        id.setModelo(EnumConstModDocFiscal.get(nf.getModeloDocFiscal().getCodigo()));
        id.setSerie(nf.getSerie());
        id.setNumeroNota(nf.getNumeroNota().longValue());

        // Dates are converted with the JVM default time zone, so the offset in the message follows
        // the server's zone setting.
        Instant instant = nf.getDataEmissaoNota().toInstant();
        id.setDataHoraEmissao(ZonedDateTime.ofInstant(instant, ZoneId.systemDefault()));

        //SE NÃO FOR UMA NFCE
        if (ToolMethods.isEquals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            // The exit/entry date is sent only for model 55 notes that have one; getDataSaida
            // decides whether the emission time or the stored exit date is used.
            if (nf.getDataEntradaSaida() != null) {
                id.setDataHoraSaidaOuEntrada(ZonedDateTime.ofInstant(getDataSaida(nf).toInstant(), ZoneId.systemDefault()));
            }
        }

        // entradaSaida equal to 2 on the operation nature gives ENTRADA; any other value gives
        // SAIDA.
        if (ToolMethods.isEqualsNumber(nf.getNaturezaOperacao().getEntradaSaida(), (short) 2)) {
            id.setTipo(ConstNFeTipoEntSai.ENTRADA);
        } else {
            id.setTipo(ConstNFeTipoEntSai.SAIDA);
        }

        id.setIdentificadorLocalDestinoOperacao(getIdentificadorDestOperacao(nf));
        id.setCodigoMunicipio(nf.getEmpresa().getPessoa().getEndereco().getCidade().getCodIbgeCompleto());
        // The print format is looked up by the string form of formatoImpressao.
        id.setTipoImpressao(ConstNFeTipoImpressao.valueOfCodigo(nf.getFormatoImpressao().toString()));

        id.setTipoEmissao(getTipoEmissao(nf));

        // Only contingency emissions carry the contingency start time and justification. Both come
        // from periodoEmissaoNFe, which getTipoEmissao has already dereferenced, and the
        // justification has invalid UTF-8 characters removed.
        if (!ToolMethods.isEquals(id.getTipoEmissao(), ConstNFeTipoEmissao.EMISSAO_NORMAL)) {
            id.setDataHoraContigencia(ZonedDateTime.ofInstant(nf.getPeriodoEmissaoNFe().getDataInicial().toInstant(), ZoneId.systemDefault()));
            id.setJustificativaEntradaContingencia(ToolString.clearInvalidUTF8Char(nf.getPeriodoEmissaoNFe().getDescricao()));
        }

        id.setDigitoVerificador(nf.getDigitoVerificador());

        // The environment comes from the batch-level billing options: the homologation id selects
        // HOMOLOGACAO and any other value selects PRODUCAO.
        if (ToolMethods.isEqualsNumber(opcoesFat.getTipoAmbiente(), ConstAmbiente.HOMOLOGACAO.getEnumId())) {
            id.setAmbiente(ConstAmbiente.HOMOLOGACAO);
        } else {
            id.setAmbiente(ConstAmbiente.PRODUCAO);
        }
        // The purpose enum is looked up by the description of FinalidadeEmNFe, not by a code
        // field.
        id.setFinalidade(ConstNFeFinalidade.valueOfCodigo(nf.getFinalidadeEmNFe().getDescricao()));
        id.setOperacaoConsumidorFinal(ConstNFeOperacaoConsumidorFinal.valueOfCodigo(String.valueOf(nf.getIndicadorConsumidorFinal())));
        id.setIndicadorPresencaComprador(ConstNFeIndicadorPresenca.valueOfCodigo(nf.getIndicadorPresencaConsumidor().toString()));
        id.setProgramaEmissor(ConstNFeProgramaEmissor.CONTRIBUINTE);
        id.setVersaoEmissor(versaoAppEmissorNFe);
        id.setTipoIntermediador(ConstNFeIntermediadorComerical.valueOfCodigo(String.valueOf(nf.getTipoIntermediadorComercial())));

        // Referenced documents are built last; the list is empty when the note has no reference
        // group.
        id.setReferenciadas(getReferencias(nf));

        return id;
    }

    /**
     * Only the first item's CFOP decides the indicator, and the interstate check runs before the
     * foreign one. NFC-e notes and notes without a billing unit are always internal. The
     * first-item lookup needs at least one item, since get(0) on an empty list throws.
     */
    private ConstNFeIdentificacaoLocalDestOperacao getIdentificadorDestOperacao(NotaFiscalPropria nf) {

        if (nf.getUnidadeFatCliente() != null && !(ToolMethods.isEquals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo()))) {
            ItemNotaFiscalPropria i = nf.getItensNotaPropria().get(0);
            Cfop c = i.getItemNotaLivroFiscal().getCfop();
            if (helperCFOP.isOperacaoInterestadual(c)) {
                return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERESTADUAL;
            } else if (helperCFOP.isOperacaoExterior(c)) {
                return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_COM_EXTERIOR;
            } else {
                return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERNA;
            }
        } else {
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERNA;
        }
    }

    /**
     * Fills the issuer from the note's company and its tax options; the state-level lookup uses
     * the recipient's state.
     */
    private NFeNotaFiscalPropria.NFeEmitente getEmitente(NotaFiscalPropria nf) {

        Empresa empresa = nf.getEmpresa();
        // The company's tax options supply the tax regime code, which is sent as a string.
        OpcoesImpostosEmp opcoesImpostos = getSharedData().getOpcoesImpostosEmpresa(empresa);

        NFeNotaFiscalPropria.NFeEmitente emit = new NFeNotaFiscalPropria.NFeEmitente();

        // CNAE and municipal registration are sent together and only when the company has a CNAE.
        if (empresa.getEmpresaDados().getCnae() != null) {
            emit.setClassificacaoNacionalAtividadesEconomicas(empresa.getEmpresaDados().getCnae().getCodigo());
            emit.setInscricaoMunicipal(empresa.getPessoa().getComplemento().getInscricaoMunicipal());
        }
        emit.setCnpjCpf(empresa.getPessoa().getComplemento().getCnpj());
        emit.setNomeFantasia(empresa.getPessoa().getNomeFantasia());
        emit.setRazaoSocial(empresa.getPessoa().getNome());
        emit.setCodRegimeTributario(String.valueOf(opcoesImpostos.getRegimeTributario().getCodigo()));
        emit.setInscricaoEstadual(empresa.getPessoa().getComplemento().getInscEst());

        // DadosFiscaisUF is fetched for the recipient's state. The substitution-tax state
        // registration is sent only when data exists and marks the company as registered there.
        DadosFiscaisUF d = serviceDadosFiscaisUF.get(nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), empresa);
        if (d != null) {
            if (ToolMethods.isAffirmative(d.getInscritoEstado())) {
                emit.setInscricaoEstadualSubstituicaoTributaria(d.getInscricaoEstadual());
            }
        }

        // The issuer address carries the first available phone from the company's person
        // complement.
        emit.setEndereco(getEndereco(empresa.getPessoa().getEndereco(), getTelefone(empresa.getPessoa().getComplemento())));
        return emit;
    }

// <editor-fold defaultstate="collapsed" desc="Endereco">
    private String getTelefone(Complemento complemento) {
        // Picks the first present number in the order fone1, fone2, cel1, cel2, and returns null
        // when none is present.
        if (isInf(complemento.getFone1())) {
            return complemento.getFone1();
        }
        if (isInf(complemento.getFone2())) {
            return complemento.getFone2();
        }
        if (isInf(complemento.getCel1())) {
            return complemento.getCel1();
        }
        if (isInf(complemento.getCel2())) {
            return complemento.getCel2();
        }
        return null;
    }

    /**
     * Any non-null, non-empty string counts as present, including one made only of spaces.
     */
    private boolean isInf(String text) {
        if (text != null && text.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies address fields as stored, without the XML cleaning applied to the pickup and delivery
     * addresses. The country, state and municipality codes come through the city and its state.
     */
    private NFeNotaFiscalPropria.NFeEndereco getEndereco(Endereco endereco, String telefone) {
        NFeNotaFiscalPropria.NFeEndereco end = new NFeNotaFiscalPropria.NFeEndereco();
        end.setLogradouro(endereco.getLogradouro());
        end.setNumero(endereco.getNumero());
        end.setComplemento(endereco.getComplemento());
        end.setBairro(endereco.getBairro());
        end.setCep(endereco.getCep());
        end.setCodigoMunicipio(endereco.getCidade().getCodIbgeCompleto());
        end.setCodigoPais(endereco.getCidade().getUf().getPais().getCodIbge());
        end.setCodigoUF(endereco.getCidade().getUf().getCodIbge());
        end.setDescricaoMunicipio(endereco.getCidade().getDescricao());
        end.setTelefone(telefone);
        return end;
    }
// </editor-fold>

    private NFeNotaFiscalPropria.NFNotaInfoCobranca getInfoCobranca(NotaFiscalPropria notaPropria) {
        // NFC-e notes never carry a billing group.
        if (Objects.equals(notaPropria.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            return null;
        }
        // No payment entries means no billing group.
        if (!ToolMethods.isWithData(notaPropria.getInfPagamentoNfPropria())) {
            return null;
        }

        // Billing also requires at least one payment entry with titles; otherwise null is
        // returned.
        boolean possuiTitulos = false;
        for (InfPagamentoNfPropria p : notaPropria.getInfPagamentoNfPropria()) {
            if (p.getTitulos() != null && !p.getTitulos().isEmpty()) {
                possuiTitulos = true;
                break;
            }
        }

        if (possuiTitulos == false) {
            return null;
        }

        NFeNotaFiscalPropria.NFNotaInfoCobranca c = new NFeNotaFiscalPropria.NFNotaInfoCobranca();
        // The installment counter runs across all payment entries, while sorting by due date
        // happens only within each entry. Entry A with two titles followed by entry B with one are
        // numbered 1, 2 and 3, each passed through completaZeros to three positions.
        Integer cont = 1;
        Double vlrLiqFatura = (double) 0;

        for (InfPagamentoNfPropria p : notaPropria.getInfPagamentoNfPropria()) {
            // The titles are copied into a new list before sorting, so the source entry's list
            // keeps its order.
            List<Titulo> titulosOrdenadosVenc = new LinkedList<>(p.getTitulos());
            Collections.sort(titulosOrdenadosVenc, (o1, o2) -> o1.getDataVencimento().compareTo(o2.getDataVencimento()));
            for (Titulo t : titulosOrdenadosVenc) {
                NFeNotaFiscalPropria.NFNotaInfoParcela infParc = new NFeNotaFiscalPropria.NFNotaInfoParcela();
                // Due dates become local dates in the JVM default time zone.
                infParc.setDataVencimento(LocalDateTime.ofInstant(Instant.ofEpochMilli(t.getDataVencimento().getTime()),
                        ZoneId.systemDefault()).toLocalDate());
                infParc.setValorParcela(t.getValor());
                infParc.setNumeroParcela(ToolString.completaZeros(cont.toString(), 3, true));
                c.getParcelas().add(infParc);
                cont++;
                vlrLiqFatura += t.getValor();
            }
        }

        // The invoice group is added only when the installments add up to more than zero.
        if (vlrLiqFatura > 0) {
            c.setInfoFatura(getInfoFatura(vlrLiqFatura, notaPropria));
        }

        return c;
    }

    /**
     * Invoice number is the note number passed through ToolString.refina. Discount is fixed at 0,
     * so the original and net values both equal the installment sum.
     */
    private NFeNotaFiscalPropria.NFNotaInfoFatura getInfoFatura(Double vlrLiqFatura, NotaFiscalPropria notaPropria) {

        NFeNotaFiscalPropria.NFNotaInfoFatura f = new NFeNotaFiscalPropria.NFNotaInfoFatura();

        f.setNumeroFatura(ToolString.refina(notaPropria.getNumeroNota().toString()));
        f.setValorDesconto(0D);
        f.setValorOriginalFatura(vlrLiqFatura);
        f.setValorLiquidoFatura(vlrLiqFatura);

        return f;
    }

    /**
     * Keyed observations become separate contributor fields with cleaned content cut to 60
     * characters; this applies to both the note's and the fiscal-interest observations. Unkeyed
     * note observations are joined into the contributor text and unkeyed fiscal ones into the
     * tax-authority text. Returns null when nothing at all was produced.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais getInfoAdicionais(NotaFiscalPropria notaPropria) {
        NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais info = new NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais();
        // Unkeyed texts are concatenated with no separator, so "A" and "B" become "AB".
        String obsCont = "";
        String obsFisco = "";

        boolean flagObsInformada = false;

        for (ObservacaoNotaPropria obs : notaPropria.getObservacaoNota()) {
            if (ToolMethods.isStrWithData(obs.getObsFaturamento().getChave())) {
                NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao ob = new NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao();
                ob.setIdentificacaoCampo(obs.getObsFaturamento().getChave());
                ob.setConteudoCampo(ToolString.cut(refinaXML(obs.getConteudo()), 60));
                info.getObservacoesContribuinte().add(ob);
                flagObsInformada = true;
            } else {
                obsCont += refinaXML(obs.getConteudo());
            }
        }

        for (ObservacaoIntFiscalNotaFiscalPropria obs : notaPropria.getObservacaoIntFiscalNotaFiscalPropria()) {
            if (ToolMethods.isStrWithData(obs.getObsFaturamento().getChave())) {
                NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao ob = new NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao();
                ob.setIdentificacaoCampo(obs.getObsFaturamento().getChave());
                ob.setConteudoCampo(ToolString.cut(refinaXML(obs.getConteudo()), 60));
                info.getObservacoesContribuinte().add(ob);
                flagObsInformada = true;
            } else {
                obsFisco += refinaXML(obs.getConteudo());
            }
        }

        // The FCP summary is appended after the fiscal observations, again without a separator, so
        // a note with only FCP values still gets tax-authority text.
        obsFisco += getValoresFCP(notaPropria);

        if (ToolMethods.isStrWithData(obsFisco)) {
            info.setInformacoesAdicionaisInteresseFisco(obsFisco);
            flagObsInformada = true;
        }

        if (ToolMethods.isStrWithData(obsCont)) {
            info.setInformacoesComplementaresInteresseContribuinte(obsCont);
            flagObsInformada = true;
        }

        // null instead of an empty group when no keyed observation exists and both texts are
        // empty.
        if (flagObsInformada == false) {
            return null;
        }

        return info;
    }

    /**
     * Sums the three FCP values over the items and returns a label per positive sum, each ended by
     * ";", in the order FCP, FCP ST, FCP ST retained. For example FCP 3.2, ST 0 and retained 1.0
     * give "Vr FCP: …;Vr FCP ST Retido: …;" with formataNumero's two-decimal formatting. Returns
     * "" when all sums are zero.
     */
    private String getValoresFCP(NotaFiscalPropria nf) {

        Double valorFCP = 0D;
        Double valorFCPSt = 0D;
        Double valorFCPStRetido = 0D;

        // Null FCP values are skipped, as getTotal does for these same fields.
        for (ItemNotaFiscalPropria i : nf.getItensNotaPropria()) {
            valorFCP += i.getItemNotaLivroFiscal().getValorFCP() != null ? i.getItemNotaLivroFiscal().getValorFCP() : 0D;
            valorFCPSt += i.getItemNotaLivroFiscal().getValorFCPSt() != null ? i.getItemNotaLivroFiscal().getValorFCPSt() : 0D;
            valorFCPStRetido += i.getItemNotaLivroFiscal().getValorFCPStRetido() != null ? i.getItemNotaLivroFiscal().getValorFCPStRetido() : 0D;
        }

        StringBuilder sb = new StringBuilder();

        if (valorFCP > 0) {
            sb.append("Vr FCP: ").append(ToolFormatter.formataNumero(valorFCP, 2)).append(";");
        }

        if (valorFCPSt > 0) {
            sb.append("Vr FCP ST: ").append(ToolFormatter.formataNumero(valorFCPSt, 2)).append(";");
        }

        if (valorFCPStRetido > 0) {
            sb.append("Vr FCP ST Retido: ").append(ToolFormatter.formataNumero(valorFCPStRetido, 2)).append(";");
        }

        String str = sb.toString();
        // sb.toString() is never null, so this only trims surrounding whitespace.
        str = ((str != null && str.trim().length() > 0) ? str.trim() : "");
        return str;
    }

    /**
     * When the exit date falls on the same calendar day as emission, ignoring time, the emission
     * date-time is sent instead. For example, emission at 10:15 with an exit date on the same day
     * at 00:00 sends 10:15; an exit date on a later day is sent as stored.
     */
    private Date getDataSaida(NotaFiscalPropria nfce) {
        if (ToolDate.dataSemHora(nfce.getDataEmissaoNota()).equals(ToolDate.dataSemHora(nfce.getDataEntradaSaida()))) {
            return nfce.getDataEmissaoNota();
        }
        return nfce.getDataEntradaSaida();
    }

    /**
     * Sorts the given list in place by numeroItem and returns that same list; numeroItem must be
     * non-null for compareTo.
     */
    private List<ItemNotaFiscalPropria> ordenaListItens(List<ItemNotaFiscalPropria> list) {
        Collections.sort(list, (n1, n2) -> n1.getNumeroItem().compareTo(n2.getNumeroItem()));
        return list;
    }

    /**
     * Maps the contingency period's emission-type code: 1 normal, 4 DPEC, 9 offline, 6 SVC-AN, 7
     * SVC-RS. Any other code throws a RuntimeException, which aborts this note and the batch. The
     * note must have an emission period.
     */
    private ConstNFeTipoEmissao getTipoEmissao(NotaFiscalPropria nf) {
        TipoEmissaoNFe tipoEmissao = nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe();

        if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 1)) {
            return ConstNFeTipoEmissao.EMISSAO_NORMAL;
        } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 4)) {
            return ConstNFeTipoEmissao.CONTINGENCIA_DPEC;
        } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 9)) {
            return ConstNFeTipoEmissao.CONTIGENCIA_OFFLINE;
        } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 6)) {
            return ConstNFeTipoEmissao.CONTINGENCIA_SVCAN;
        } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 7)) {
            return ConstNFeTipoEmissao.CONTINGENCIA_SVCRS;
        }

        throw new RuntimeException("Tipo de contigencia ainda nao mapeada");
    }

    /**
     * Returns an empty list when the note has no reference group. Otherwise references are listed
     * in this order: own notes, model 1/1A notes, producer notes, third-party notes, then NFC-e,
     * each group keeping its source order.
     */
    private List<NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada> getReferencias(NotaFiscalPropria nf) {
        List<NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada> ret = new LinkedList<>();
        GrupoDocumentosRefPR gr = nf.getGrupoDocumentosRefPR();
        if (gr == null) {
            return ret;
        }

        // Own, third-party and NFC-e references carry only the access key.
        for (DocumentosRefNFPropriaPR nfRef : gr.getNotasProprias()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            n.setChaveAcesso(nfRef.getChaveNFe());
            ret.add(n);
        }

        for (DocumentosRefMod1APR nfRef : gr.getNotasMod1A()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoModelo1Por1AReferenciada mod1 = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoModelo1Por1AReferenciada();
            mod1.setCodigoUf(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
            // Year and month of emission are formatted as "yyMM", so a date in March 2024 becomes
            // "2403".
            mod1.setAnoMesEmissaoNFe(ToolDate.dateToStr(nfRef.getDataEmissao(), "yyMM"));
            mod1.setCnpj(ToolString.onlyNumbers(nfRef.getEmissor().getComplemento().getCnpj()));
            mod1.setModeloDocumentoFiscal(nfRef.getModeloDocFiscal().getCodigo());
            // The series is set only when it contains digits. Integer.valueOf parses the original
            // string, which therefore has to consist of digits only for the parse to succeed.
            if (ToolMethods.isStrWithData(ToolString.onlyNumbers(nfRef.getSerie()))) {
                mod1.setSerie(Integer.valueOf(nfRef.getSerie()));
            }
            if (nfRef.getNumero() != null) {
                // The document number is sent with every non-digit character removed.
                mod1.setNumeroDocumentoFiscal(ToolString.onlyNumbers(nfRef.getNumero().toString()));
            }
            n.setModelo1por1Referenciada(mod1);
            ret.add(n);
        }

        for (DocumentosRefNFProdutorPR nfRef : gr.getNotasProdutor()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoProdutorRuralReferenciada mod1 = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoProdutorRuralReferenciada();

            mod1.setCodigoUfEmitente(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
            mod1.setAnoMesEmissao(ToolDate.dateToStr(nfRef.getDataEmissao(), "yyMM"));

            String cpfCNPJ = ToolString.onlyNumbers(nfRef.getEmissor().getComplemento().getCnpj());

            mod1.setCnpjCpfEmitente(cpfCNPJ);
            // The producer's state registration is reduced to digits; when nothing is left, the
            // literal "ISENTO" is sent.
            String inscEst = ToolString.onlyNumbers(nfRef.getEmissor().getComplemento().getInscEst());
            if (inscEst.trim().length() > 0) {
                mod1.setIeEmitente(inscEst);
            } else {
                mod1.setIeEmitente("ISENTO");
            }
            mod1.setModeloDocumentoFiscal(nfRef.getModeloDocFiscal().getCodigo());
            if (ToolMethods.isStrWithData(ToolString.onlyNumbers(nfRef.getSerie()))) {
                mod1.setSerieDocumentoFiscal(Integer.valueOf(nfRef.getSerie()));
            }
            mod1.setNumeroDocumentoFiscal(nfRef.getNumero());
            n.setInfoNFProdutorRuralReferenciada(mod1);
            ret.add(n);
        }

        for (DocumentosRefNFTerceirosPR nfRef : gr.getNotasTerceiros()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            n.setChaveAcesso(nfRef.getChaveNFe());
            ret.add(n);
        }

        for (DocumentosRefNFCePR nfRef : nf.getGrupoDocumentosRefPR().getNfces()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            n.setChaveAcesso(nfRef.getChaveNFe());
            ret.add(n);
        }

        return ret;
    }

    /**
     * NFC-e notes are always treated as non-contributors. For other notes, the recipient's
     * contribuinteEstado selects contributor or exempt, and any other value becomes
     * non-contributor. The value must be non-null because equals is called on it.
     */
    private ConstNFeIndicadorIEDest getIndicadorIEDest(NotaFiscalPropria nfce, UnidadeFatCliente unidadeFatCliente) {

        if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            return ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE;
        }

        if (nfce.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado().equals(EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId())) {
            return ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS;
        } else if (nfce.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado().equals(EnumConstContrEstadoIcms.ISENTO.getEnumId())) {
            return ConstNFeIndicadorIEDest.CONTRIBUINTE_ISENTO_INSCRICAO_CONTRIBUINTES_ICMS;
        } else {
            return ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE;
        }
    }

    //Informacao sobre o transportador
    private void setInfoTransportador(NotaFiscalPropria notaPropria, NFeNotaFiscalPropria.NFeNotaInfoTransporte ret) {
        // Without a transporter the group is left unset and only the modality and other sections
        // remain.
        if (notaPropria.getDadosTransNfPropria().getTransportador() == null) {
            return;
        }
        Transportador transportador = notaPropria.getDadosTransNfPropria().getTransportador();

        ret.setTransportador(new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeInfoTransportador());
        ret.getTransportador().setCnpjCpf(transportador.getPessoa().getComplemento().getCnpj());

        StringBuilder sb = new StringBuilder();
        // The address line is built as "logradouro,numero,bairro", with the number and
        // neighbourhood each omitted when null, for example "Rua A,100,Centro".
        sb.append(transportador.getPessoa().getEndereco().getLogradouro());

        if (transportador.getPessoa().getEndereco().getNumero() != null) {
            sb.append(",").append(transportador.getPessoa().getEndereco().getNumero());
        }
        if (transportador.getPessoa().getEndereco().getBairro() != null) {
            sb.append(",").append(transportador.getPessoa().getEndereco().getBairro());
        }

        // The combined address is cut to its first 60 characters.
        if (sb.length() > 60) {
            sb = new StringBuilder(sb.substring(0, 60));
        }

        ret.getTransportador().setEnderecoComplemento(sb.toString());
        ret.getTransportador().setInscricaoEstadual(transportador.getPessoa().getComplemento().getInscEst());
        ret.getTransportador().setNomeMunicipio(transportador.getPessoa().getEndereco().getCidade().getDescricao());
        ret.getTransportador().setRazaoSocial(transportador.getPessoa().getNome());
        ret.getTransportador().setUf(transportador.getPessoa().getEndereco().getCidade().getUf().getSigla());

    }

    //veiculo
    private void setVeiculos(NotaFiscalPropria notaPropria, NFeNotaFiscalPropria.NFeNotaInfoTransporte ret) {

        // A vehicle is sent only when a plate is filled in; its state becomes an IBGE code through
        // getCodigoIBGEUF, or null if the abbreviation is blank or unknown.
        if (ToolMethods.isStrWithData(notaPropria.getDadosTransNfPropria().getPlacaVeiculo())) {

            NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVeiculo veiculo = new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVeiculo();
            veiculo.setPlacaVeiculo(notaPropria.getDadosTransNfPropria().getPlacaVeiculo());
            veiculo.setRegistroNacionalTransportadorCarga(notaPropria.getDadosTransNfPropria().getInscricaoAntt());
            veiculo.setUf(getCodigoIBGEUF(notaPropria.getDadosTransNfPropria().getUfPlacaVeiculo()));

            ret.setVeiculo(veiculo);
        }

    }

    //reboques
    private void setReboques(NotaFiscalPropria notaPropria, NFeNotaFiscalPropria.NFeNotaInfoTransporte ret) {
        // Builds up to two trailers. Each is included when its ANTT registration or plate is
        // non-blank after XML cleaning. A list is always set on the transport group, possibly
        // empty.
        List<NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoReboque> reb = new ArrayList<>();

        String insc = refinaXMLNull(notaPropria.getDadosTransNfPropria().getInscricaoAnttReboque1());
        String placa = refinaXMLNull(notaPropria.getDadosTransNfPropria().getPlacaReboque1());
        String uf = refinaXMLNull(notaPropria.getDadosTransNfPropria().getUfPlacaReboque1());

        if (insc != null || placa != null) {
            NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoReboque v = new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoReboque();
            v.setPlacaVeiculo(placa);
            // For the first trailer, only the digits of the ANTT registration are sent.
            v.setRegistroNacionalTransportadorCarga(ToolString.onlyNumbers(insc));
            v.setCodigoUf(getCodigoIBGEUF(uf));
            reb.add(v);
        }

        String insc2 = refinaXMLNull(notaPropria.getDadosTransNfPropria().getInscricaoAnttReboque2());
        String placa2 = refinaXMLNull(notaPropria.getDadosTransNfPropria().getPlacaReboque2());
        String uf2 = refinaXMLNull(notaPropria.getDadosTransNfPropria().getUfPlacaReboque2());

        if (insc2 != null || placa2 != null) {
            NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoReboque v = new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoReboque();
            v.setPlacaVeiculo(placa2);
            // The second trailer's ANTT registration is sent as cleaned, without the digits-only
            // step used for the first.
            v.setRegistroNacionalTransportadorCarga(insc2);
            v.setCodigoUf(getCodigoIBGEUF(uf2));
            reb.add(v);
        }

        ret.setReboques(reb);

    }

    /**
     * Translates a state abbreviation to its IBGE code; returns null for a blank abbreviation or
     * one EnumConstUF does not recognize.
     */
    private String getCodigoIBGEUF(String siglaUF) {
        if (!ToolMethods.isStrWithData(siglaUF)) {
            return null;
        }
        EnumConstUF uf = EnumConstUF.valueOfSigla(siglaUF);
        if (uf == null) {
            return null;
        }
        return uf.getCodigoIbge();
    }

    /**
     * Cleans the text for XML and turns a null or whitespace-only result into null; non-blank text
     * is returned untrimmed.
     */
    private String refinaXMLNull(String to) {
        String str = ToolString.clearSpecialCharacXML(to);
        str = ((str != null && str.trim().length() > 0) ? str : null);
        return str;
    }

    /**
     * Cleans the text for XML but keeps empty results, unlike refinaXMLNull.
     */
    private String refinaXML(String to) {
        return ToolString.clearSpecialCharacXML(to);
    }

    //lista de volumes
    private void setVolumes(NotaFiscalPropria notaPropria, NFeNotaFiscalPropria.NFeNotaInfoTransporte ret) {

        // Without volumes the transport group's volume list is left unset rather than empty.
        if (!ToolMethods.isWithData(notaPropria.getVolumes())) {
            return;
        }

        List<NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume> aux = new LinkedList<>();

        for (VolumeNFe vol : notaPropria.getVolumes()) {
            NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume v = new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume();
            v.setMarca(vol.getMarca());
            v.setPesoBruto(vol.getPesoBruto());
            v.setPesoLiquido(vol.getPesoLiquido());

            // The volume number is sent as its String.valueOf form.
            v.setNumeracaoVolumesTransportados(String.valueOf(vol.getNumeroVolume()));

            // Quantity and packaging species are sent only when present.
            if (vol.getQuantidade() != null) {
                v.setQuantidadeVolumesTransportados(vol.getQuantidade().longValue());
            }

            if (vol.getEmbalagem()
                    != null) {
                v.setEspecieVolumesTransportados(vol.getEmbalagem().getNome());
            }

            // A seal list is created only for volumes that have seals, one entry per seal in
            // source order.
            if (ToolMethods.isWithData(vol.getLacres())) {
                v.setLacres(new LinkedList<>());
                for (LacreVolumeNFe lacre : vol.getLacres()) {
                    NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume.NFeNotaInfoLacre l = new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume.NFeNotaInfoLacre();
                    l.setNumeroLacres(lacre.getLacre());
                    v.getLacres().add(l);
                }
            }

            aux.add(v);

        }

        ret.setVolumes(aux);
    }

    /**
     * Returns null without a pickup location. Optional text fields go through refinaXMLNull, so
     * blank values are sent as null.
     */
    private NFeNotaFiscalPropria.NFeLocalRetirada getInfoLocalRetirada(NotaFiscalPropria nf) {
        if (nf.getLocalRetiradaNFPropria() == null) {
            return null;
        }

        NFeNotaFiscalPropria.NFeLocalRetirada t = new NFeNotaFiscalPropria.NFeLocalRetirada();
        t.setCnpjCpf(ToolString.onlyNumbers(nf.getLocalRetiradaNFPropria().getCnpjEnderecoRetirada()));
        Endereco end = nf.getLocalRetiradaNFPropria().getEnderecoRetirada();
        t.setLogradouro(refinaXMLNull(end.getLogradouro()));
        t.setNumero(refinaXMLNull(end.getNumero()));
        t.setComplemento(refinaXMLNull(end.getComplemento()));
        t.setBairro(refinaXMLNull(end.getBairro()));
        // The municipality code is built from the state's and the city's IBGE codes, whereas
        // getEndereco uses the city's complete code directly.
        t.setCodigoMunicipio(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
        t.setNomeMunicipio(refinaXMLNull(end.getCidade().getDescricao()));
        t.setUf(getCodigoIBGEUF(end.getCidade().getUf().getSigla()));
        t.setCep(refinaXMLNull(end.getCep()));
        t.setCodigoPais(end.getCidade().getUf().getPais().getCodIbge());
        t.setInscricaoEstadual(refinaXMLNull(nf.getLocalRetiradaNFPropria().getInscEstEnderecoRetirada()));
        t.setEmail(refinaXMLNull(nf.getLocalRetiradaNFPropria().getEmailEnderecoRetirada()));
        t.setNome(refinaXMLNull(nf.getLocalRetiradaNFPropria().getNomeEnderecoRetirada()));
        t.setTelefone(refinaXMLNull(nf.getLocalRetiradaNFPropria().getTelefone()));

        return t;
    }

    /**
     * Purchase info is returned only when at least one of commitment note, contract or purchase
     * order has data; otherwise null.
     */
    private NFeNotaFiscalPropria.NFeInfoCompra getInfoCompra(NotaFiscalPropria nf) {
        NFeNotaFiscalPropria.NFeInfoCompra c = new NFeNotaFiscalPropria.NFeInfoCompra();
        if (ToolMethods.isStrWithData(nf.getNotaEmpenho())) {
            c.setNotaDeEmpenho(nf.getNotaEmpenho());
        }

        if (ToolMethods.isStrWithData(nf.getNrContrato())) {
            c.setContrato(nf.getNrContrato());
        }

        if (ToolMethods.isStrWithData(nf.getNrPedidoCompra())) {
            c.setPedido(nf.getNrPedidoCompra());
        }

        if (c.getContrato() == null && c.getNotaDeEmpenho() == null && c.getPedido() == null) {
            return null;
        }

        return c;
    }

    /**
     * One authorized-download entry per stored CPF/CNPJ, in source order; an empty list when there
     * are none.
     */
    private List<NFeNotaFiscalPropria.NFePessoaAutorizadaDownloadNFe> getPessoasAutoXML(NotaFiscalPropria notaPropria) {

        List<NFeNotaFiscalPropria.NFePessoaAutorizadaDownloadNFe> toRet = new LinkedList<>();

        for (NFeAutDownloadXML p : notaPropria.getNfeAutDownloadXML()) {
            NFeNotaFiscalPropria.NFePessoaAutorizadaDownloadNFe d = new NFeNotaFiscalPropria.NFePessoaAutorizadaDownloadNFe();
            d.setCnpjCpf(p.getCnpjCPF());
            toRet.add(d);
        }

        return toRet;
    }

    /**
     * Returns null without a delivery location. Street, number, neighbourhood, city name and CEP
     * use refinaXML and keep empty strings, while complement, registration, e-mail, name and phone
     * become null when blank.
     */
    private NFeNotaFiscalPropria.NFeEnderecoEntrega getEnderecoEntrega(NotaFiscalPropria notaPropria) {

        if (notaPropria.getLocalEntregaNFPropria() == null) {
            return null;
        }

        NFeNotaFiscalPropria.NFeEnderecoEntrega t = new NFeNotaFiscalPropria.NFeEnderecoEntrega();
        LocalEntregaNFPropria local = notaPropria.getLocalEntregaNFPropria();
        t.setCnpjCpf(ToolString.onlyNumbers(local.getCnpjEnderecoEntrega()));
        Endereco end = local.getEnderecoEntrega();
        t.setLogradouro(refinaXML(end.getLogradouro()));
        t.setNumero(refinaXML(end.getNumero()));
        t.setComplemento(refinaXMLNull(end.getComplemento()));
        t.setBairro(refinaXML(end.getBairro()));
        t.setCodigoMunicipio(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
        t.setNomeMunicipio(refinaXML(end.getCidade().getDescricao()));
        t.setUf(getCodigoIBGEUF(end.getCidade().getUf().getSigla()));
        t.setCep(refinaXML(end.getCep()));
        t.setCodigoPais(end.getCidade().getUf().getPais().getCodIbge());
        t.setInscricaoEstadual(refinaXMLNull(local.getInscEstEnderecoEntrega()));
        t.setEmail(refinaXMLNull(local.getEmailEnderecoEntrega()));
        t.setNome(refinaXMLNull(local.getNomeEnderecoEntrega()));
        t.setTelefone(refinaXMLNull(local.getTelefone()));

        return t;
    }

    /**
     * Export info is sent only when both the boarding state and the boarding place are set; the
     * state goes out as its IBGE code.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoExportacao getInfoExportacao(NotaFiscalPropria notaPropria) {

        if ((notaPropria.getUfEmbarque() == null) || (notaPropria.getLocalEmbarque() == null)) {
            return null;
        }

        NFeNotaFiscalPropria.NFeNotaInfoExportacao e = new NFeNotaFiscalPropria.NFeNotaInfoExportacao();
        e.setCodigoUfEmbarqueProduto(getCodigoIBGEUF(notaPropria.getUfEmbarque().getSigla()));
        e.setLocalEmbarqueProdutos(notaPropria.getLocalEmbarque());

        return e;
    }

}
