/*
 * Builds and stores NFC-e records from DTOs sent by a sync client, updating existing records in
 * place when they are found. saveNFe parses a JSON list and hands it to sincronizaNFe. That method
 * maps each DTO onto an NFCe entity through criarNFCe and then routes the entity by status.
 * Cancelled, denied and inutilizada notes go to HelperCancelaDenegaNFCe. Every other note gets its
 * payments built, is saved through serviceNFce, and then gets its discount-coupon payments. After
 * the loop, XML carried by the DTOs is stored for the saved notes only, and one acknowledgement
 * per processed note is returned.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeCancelamento;
import com.fenrevio.basementor.model.vo.NFCeChequeTerceiros;
import com.fenrevio.basementor.model.vo.NFCeConsumidor;
import com.fenrevio.basementor.model.vo.NFCeEnderecoEntrega;
import com.fenrevio.basementor.model.vo.NFCeLoteNotas;
import com.fenrevio.basementor.model.vo.NFCeObsContrib;
import com.fenrevio.basementor.model.vo.NFCeObsFisco;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.NFCePessoa;
import com.fenrevio.basementor.model.vo.NFCeTitulo;
import com.fenrevio.basementor.model.vo.NFCeTotalizadores;
import com.fenrevio.basementor.model.vo.NFCeTransp;
import com.fenrevio.basementor.model.vo.NFCeVolume;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.livrofiscal.impl.CompLivroFiscalNFCe;
import com.fenrevio.basementorservice.helpers.impl.nfce.HelperCancelaDenegaNFCe;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.bandeiracartaonfe.ServiceBandeiraCartaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.bandeiratef.ServiceBandeiraTEFImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.embalagem.ServiceEmbalagemImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.finalidademnfe.ServiceFinalidadeEmNFeImpl;
import com.fenrevio.basementorservice.service.impl.inutilizacaonumeracaonfe.ServiceInutilizacaoNumeracaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.modelodocfiscal.ServiceModeloDocFiscalImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v11.AuxItensNFCeV11;
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v11.AuxPagamentosNFCeV11;
import com.fenrevio.basementorservice.service.impl.nfcecaixa.ServiceNFCeCaixaImpl;
import com.fenrevio.basementorservice.service.impl.nfcecontrolecaixa.ServiceNFCeControleCaixaImpl;
import com.fenrevio.basementorservice.service.impl.nfceperiodoemissao.ServiceNFCePeriodoEmissaoImpl;
import com.fenrevio.basementorservice.service.impl.objectobsdinamica.ServiceObjectObsDinamicaImpl;
import com.fenrevio.basementorservice.service.impl.obsfaturamento.ServiceObsFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.impl.tipoemissaonfe.ServiceTipoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.tipopagamentonfe.ServiceTipoPagamentoNFeImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorservice.service.impl.versaonfe.ServiceVersaoNFeImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeChequeTerceiros;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeConsumidor;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeEnderecoEntrega;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeInutilizacao;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeLoteNotas;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeObsContrib;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeObsFisco;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCePagamento;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCePessoa;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTitulo;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTotalizadores;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTransp;
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFCeCancelamentoV11;
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFCeV11;
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFeVolumeV11;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The bean's fields are all injected collaborators, so no per-note state lives on the bean. Each
 * note's state stays in local variables and in the AuxItensNFCeV11, AuxPagamentosNFCeV11 and
 * HelperCancelaDenegaNFCe instances, which are created fresh on every call.
 */
@Service
public class ServiceBuildNFCeV11 extends ServiceGenericImpl {

    /**
     * Used to find an existing note, first by sync serial and then by number, series, model and
     * company, and to persist each note that is not cancelled, denied or inutilizada.
     */
    @Autowired
    ServiceNFCeImpl serviceNFce;
    @Autowired
    ServiceFinalidadeEmNFeImpl serviceFinalidadeEmNFeImpl;
    @Autowired
    ServiceEmpresaImpl serviceEmpresa;
    @Autowired
    ServiceCondicoesPagamentoImpl serviceCondicoes;
    @Autowired
    ServiceModeloDocFiscalImpl serviceModeloDocFiscal;
    @Autowired
    ServiceNaturezaOperacaoImpl serviceNatureza;
    @Autowired
    ServicePessoaImpl servicePessoa;
    @Autowired
    ServicePedidoImpl servicePedido;
    @Autowired
    ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe;
    @Autowired
    ServiceNFCePeriodoEmissaoImpl servicePeriodoEmissaoNFCe;
    @Autowired
    ServiceNFCeCaixaImpl serviceNFCeCaixa;
    /**
     * Resolved by sync serial rather than by identifier, unlike most lookups in criarNFCe.
     */
    @Autowired
    ServiceNFCeControleCaixaImpl serviceNFCeControleCaixa;
    @Autowired
    ServiceSituacaoDocumentoImpl serviceSituacaoDoc;
    @Autowired
    ServiceUnidadeFatClienteImpl serviceUnidade;
    @Autowired
    ServiceRepresentanteImpl serviceRepresentante;
    @Autowired
    ServiceInutilizacaoNumeracaoNFeImpl serviceInutilizacao;
    @Autowired
    ServiceTipoEmissaoNFeImpl serviceTipoEmissao;
    @Autowired
    ServiceVersaoNFeImpl serviceVersao;
    @Autowired
    ServiceEmbalagemImpl serviceEmbalagemImpl;
    @Autowired
    ServiceCidadeImpl serviceCidadeImpl;
    @Autowired
    ServiceTipoFreteImpl serviceTipoFrete;
    @Autowired
    ServiceTransportadorImpl serviceTransportador;
    @Autowired
    ServiceUnidadeFederativaImpl serviceUf;
    @Autowired
    ServiceTipoPagamentoNFeImpl serviceTipoPag;
    @Autowired
    ServiceMeioPagamentoImpl serviceMeioPag;
    @Autowired
    ServiceBandeiraTEFImpl serviceBandeira;
    @Autowired
    ServiceBandeiraCartaoNFeImpl serviceBandeiraCartao;
    @Autowired
    ServiceObjectObsDinamicaImpl serviceObsObject;
    @Autowired
    ServiceObsFaturamentoImpl serviceObsFat;
    /**
     * Supplies the company's financial, accounting and NFC-e options, which setInfPagamento passes
     * to the payment builder.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    ServiceUsuarioImpl serviceUsuario;
    /**
     * Stores the raw and authorization XML per note. gerarXMLNFCe uses it only after a note has
     * been saved, so that the note's identifier is available.
     */
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;

    /**
     * Entry point for a JSON array of DTONFCeV11 objects. The parsed list is passed unchanged to
     * sincronizaNFe, which produces the result.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws ExceptionBase {
        List<DTONFCeV11> liberacoes = ToolJson.readJsonList(data, DTONFCeV11.class);
        return sincronizaNFe(liberacoes);
    }

    /**
     * Processes the DTOs in order. The all list collects every note for the acknowledgement, while
     * toSave holds only the notes persisted here, because only those receive XML afterwards.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV11> listNfce) throws ExceptionParametrizacao, ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        List<NFCe> toSave = new ArrayList<>();
        List<NFCe> all = new ArrayList<>();
        for (DTONFCeV11 dto : listNfce) {
            NFCe nota = criarNFCe(dto);
            // The status checks run in a fixed order: cancelled, then denied, then inutilizada. A
            // note whose own status is not inutilizada is still routed to inutilization when its
            // attached inutilização record carries that status.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus())) {
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus())) {
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(nota.getStatus())
                    || (nota.getInutilizacaoNFe() != null && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                inutilizarNotaFiscal(nota);
            } else {
                // Payments are attached before saving so that they are persisted together with the
                // note.
                setInfPagamento(nota, dto);
                // The saved instance replaces the local reference. Both the coupon step and the
                // acknowledgement then work on what saveOrUpdate returned.
                nota = serviceNFce.saveOrUpdate(nota);
                // Runs after the save, on the persisted note, so the coupon payments can refer to
                // a stored note.
                setInfPagamentoCupomDesconto(nota);
                toSave.add(nota);
            }
            // Notes from every branch are acknowledged, including those handed to the cancel, deny
            // or inutilize helper rather than to serviceNFce.saveOrUpdate.
            all.add(nota);
        }
        // Runs once after the loop. It matches saved notes back to their DTOs by sync serial, so
        // the original DTO list must still be passed in.
        gerarXMLNFCe(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * Builds one acknowledgement per note, in input order. The status is fixed at 1 for every
     * note, whichever branch handled it. The serial lets the client pair each acknowledgement with
     * the object it sent.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NFCe> aux) {
        List<PackObjectsSinc> ret = new LinkedList<>();
        for (NFCe a : aux) {
            PackObjectsSinc p = new PackObjectsSinc();
            p.setIdObjectMentor(a.getIdentificador());
            p.setStatus((short) 1);
            p.setSerialObjetoOrigem(a.getSerialForSinc());
            ret.add(p);
        }
        return ret;
    }

    /**
     * For each saved note, scans the DTO list for the first DTO with the same sync serial. The
     * cost is one pass over the DTOs per note, so 10 notes against 10 DTOs can take up to 100
     * comparisons.
     */
    private void gerarXMLNFCe(List<NFCe> toSave, List<DTONFCeV11> listNfce) {
        for (NFCe nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;
            for (DTONFCeV11 nfce : listNfce) {
                if (ToolMethods.isEquals(nf.getSerialForSinc(), nfce.getSerialForSinc())) {
                    if (nfce.getXml() != null) {
                        xml = new String(nfce.getXml());
                    }
                    if (nfce.getXmlAutorizacao() != null) {
                        xmlAutorizacao = new String(nfce.getXmlAutorizacao());
                    }
                    // Stops at the first match, so a later DTO with a duplicate serial is ignored.
                    break;
                }
            }
            // A note whose DTO has neither XML body gets no XMLNFCe record at all. Its stored XML
            // is left untouched.
            if (xml != null || xmlAutorizacao != null) {
                // Fetches the XML record tied to this note's identifier, or creates a new one.
                // This only works because the note was already saved.
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nf.getIdentificador());
                x.setIdNFCe(nf.getIdentificador());
                StringBuilder sb = new StringBuilder();
                // The ISO-8859-1 declaration is prepended to the client's XML. The builder is
                // filled even when xml is null, but its text is used only when xml is present.
                sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                sb.append(xml);
                if (xml != null) {
                    x.setConteudoXML(sb.toString());
                }
                // Set on every pass that reaches here. When the DTO carries only the main XML, the
                // approval content is therefore set to null.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
    }

    /**
     * Maps every DTO field onto an existing or new NFCe. The order of steps matters: later steps
     * read values that earlier steps placed on the note.
     */
    private NFCe criarNFCe(DTONFCeV11 dto) throws ExceptionObjectNotFound, ExceptionTitulo {
        NFCe n = getNFCe(dto);
        if (n == null) {
            n = new NFCe();
        }
        // Always overwritten from the DTO. A note found by the numbering fallback in getNFCe
        // therefore takes the incoming serial.
        n.setSerialForSinc(dto.getSerialForSinc());
        n.setStatus(dto.getStatus());
        // The document situation is derived from the status code just copied, so the status must
        // be set first.
        n.setSituacaoDocumento(serviceSituacaoDoc.getByCodigo(n.getStatus()));
        n.setAmbiente(dto.getAmbiente());
        n.setChaveNFCe(dto.getChaveNFCe());
        n.setCodigoCSCContribuinte(dto.getCodigoCSCContribuinte());
        // Child objects such as this one reuse the instance already on the note when one exists. A
        // null DTO part makes the helper return null, which clears the child on the note.
        n.setDadosTransporte(getDadosTransporte(dto.getDadosTransporte(), n));
        n.setDataAutorizacao(dto.getDataAutorizacao());
        n.setDataEmissao(dto.getDataEmissao());
        n.setDataPrevSaida(dto.getDataPrevSaida());
        n.setDigestValue(dto.getDigestValue());
        n.setDigitoVerificador(dto.getDigitoVerificador());
        // The company must be set before the inutilização, person and emission-period steps,
        // because each of them reads n.getEmpresa().
        n.setEmpresa(serviceEmpresa.get(dto.getEmpresaIdentificador()));
        n.setEnderecoEntrega(getEnderecoEntrega(dto.getEnderecoEntrega(), n));
        n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmNFeIdentificador()));
        // Fallback when the identifier lookup finds nothing: the same service is queried with the
        // string form of finalidadeEmissao, but only if that field has data.
        if (n.getFinalidadeEmNFe() == null && (ToolMethods.isWithData(dto.getFinalidadeEmissao()))) {
            n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmissao().toString()));
        }
        n.setFormatoImpressao(dto.getFormatoImpressao());
        n.setIdentificadorCSCContribuinte(dto.getIdentificadorCSCContribuinte());
        n.setIndicadorConsumidorFinal(dto.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(dto.getIndicadorPresencaConsumidor());
        // The fiscal model must be set before getInutilizacaoNFCe, which copies it onto the
        // inutilização record.
        n.setModeloDocFiscal(serviceModeloDocFiscal.get(dto.getModeloDocFiscalIdentificador()));
        n.setInutilizacaoNFe(getInutilizacaoNFCe(n, dto.getInutilizacaoNFe()));
        // Items are rebuilt by AuxItensNFCeV11. This must happen before getLivrosFiscais, which
        // generates the fiscal books from n.getItens().
        this.getItensNFCe(n, dto);
        n.setLoteNotas(getLoteNotas(dto.getLoteNotas(), n));
        n.setMotivo(dto.getMotivo());
        n.setNaturezaOperacao(serviceNatureza.get(dto.getNaturezaOperacaoIdentificador()));
        n.setNfCeCaixa(serviceNFCeCaixa.get(dto.getNfCeCaixaIdentificador()));
        n.setNfCeCancelamento(getNFCeCancelamento(dto.getNfCeCancelamento(), n));
        // Always produces a new consumer object, or null, instead of updating the one already on
        // the note.
        n.setNfCeConsumidor(getNFCeConsumidor(dto.getNfCeConsumidor()));
        n.setNfCeControleCaixa(serviceNFCeControleCaixa.getBySerial(dto.getNfCeControleCaixaSerialForSinc()));
        n.setNfceCancelamentoAnterior(getCancelamentoAnterior(dto.getNfceCancelamentoAnterior(), n));
        n.setNfcePessoa(getNFCePessoa(dto.getNfcePessoa(), n));
        n.setNrProtocolo(dto.getNrProtocolo());
        n.setNumero(dto.getNumero());
        n.setNumeroRandomico(dto.getNumeroRandomico());
        n.setObjObsGeralContrib(serviceObsObject.get(dto.getObjObsGeralContribIdentificador()));
        n.setObjObsGeralFisco(serviceObsObject.get(dto.getObjObsGeralFiscoIdentificador()));
        n.setObsGeralContrib(dto.getObsGeralContrib());
        n.setObsGeralFisco(dto.getObsGeralFisco());
        // The observation lists are merged into the note's current entries rather than replaced.
        // See getObsContrib.
        this.getObsContrib(dto.getObsContribuinte(), n);
        this.getObsFisco(dto.getObsFisco(), n);
        n.setPedido(servicePedido.getBySerialForSync(dto.getPedidoSerialForSync()));
        n.setPeriodoEmissaoNFCe(servicePeriodoEmissaoNFCe.getBySerial(dto.getPeriodoEmissaoNFCeSerialForSinc()));
        // Needs the access key and the company already on the note, because the fallback path
        // reads both.
        n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFe(dto, n));
        n.setPessoaAutorizada(servicePessoa.get(dto.getPessoaAutorizadaIdentificador()));
        n.setRepresentante(serviceRepresentante.get(dto.getRepresentanteIdentificador()));
        n.setSerie(dto.getSerie());
        n.setTipoAmbiente(dto.getTipoAmbiente());
        n.setTipoEmissao(dto.getTipoEmissao());
        n.setTipoEntSai(dto.getTipoEntSai());
        n.setTotalizadores(getTotalizadores(n, dto));
        n.setUnidadeFatCliente(serviceUnidade.get(dto.getUnidadeFatClienteIdentificador()));
        // The customer category and classification are copied only when a billing unit is found.
        // Otherwise the previous values on the note stay as they were.
        if (n.getUnidadeFatCliente() != null) {
            n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());
            n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        }
        n.setUrlConsulta(dto.getUrlConsulta());
        n.setUrlQrCode(dto.getUrlQrCode());
        n.setVersaoAplicativo(dto.getVersaoAplicativo());
        n.setVersaoNfe(serviceVersao.get(dto.getVersaoNfeIdentificador()));
        n.setVolumes(getVolumes(n, dto));
        n.setVersaoPdv(dto.getVersaoPdv());
        // Runs last among the fiscal steps, because book generation reads the model, situation,
        // emission date, company and items set above.
        this.getLivrosFiscais(n);
        // Runs on the pedido resolved above, whatever the note's status turns out to be.
        this.excluirTitulosPedidoAndMovimentacaoestoque(n);
        return n;
    }

    /**
     * Looks up by sync serial first. If nothing is found, it falls back to number, series, model
     * and company. The fallback lets a note already stored under the same numbering be updated
     * instead of duplicated. In that case criarNFCe gives it the DTO's serial.
     */
    private NFCe getNFCe(DTONFCeV11 dtoNFCe) {
        NFCe nfce = serviceNFce.getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = serviceNFce.get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    /**
     * A null DTO returns null, which removes the consumer from the note in criarNFCe.
     */
    private NFCeConsumidor getNFCeConsumidor(DTONFCeConsumidor nfCeConsumidor) {
        if (nfCeConsumidor == null) {
            return null;
        }
        NFCeConsumidor n = new NFCeConsumidor();
        n.setCpfCnpj(nfCeConsumidor.getCpfCnpj());
        n.setEmail(nfCeConsumidor.getEmail());
        n.setNome(nfCeConsumidor.getNome());
        n.setPassaporte(nfCeConsumidor.getPassaporte());
        return n;
    }

    /**
     * Resolves the record in three steps: the record already on the note, then a lookup by sync
     * serial, then a new record. Every field is then overwritten from the DTO, and the record is
     * linked back to this note.
     */
    private InutilizacaoNumeracaoNFe getInutilizacaoNFCe(NFCe n, DTONFCeInutilizacao inutilizacaoNFe) {
        if (inutilizacaoNFe == null) {
            return null;
        }
        InutilizacaoNumeracaoNFe in = n.getInutilizacaoNFe();
        if (in == null) {
            in = serviceInutilizacao.getBySerial(inutilizacaoNFe.getSerialForSinc());
        }
        if (in == null) {
            in = new InutilizacaoNumeracaoNFe();
        }
        // The company and fiscal model are copied from the note, not from the DTO, which is why
        // criarNFCe sets them earlier.
        in.setChaveID(inutilizacaoNFe.getChaveID());
        in.setConteudoEnviado(inutilizacaoNFe.getConteudoEnviado());
        in.setConteudoInutilizacao(inutilizacaoNFe.getConteudoInutilizacao());
        in.setDataCadastro(inutilizacaoNFe.getDataCadastro());
        in.setEmpresa(n.getEmpresa());
        in.setEnviado(inutilizacaoNFe.getEnviado());
        in.setJustificativa(inutilizacaoNFe.getJustificativa());
        in.setModeloDocFiscal(n.getModeloDocFiscal());
        in.setMotivo(inutilizacaoNFe.getMotivo());
        in.setNfce(n);
        in.setNumProtocolo(inutilizacaoNFe.getNumProtocolo());
        in.setNumeroFinal(inutilizacaoNFe.getNumeroFinal());
        in.setNumeroInicial(inutilizacaoNFe.getNumeroInicial());
        in.setPeriodo(inutilizacaoNFe.getPeriodo());
        in.setSerialForSinc(inutilizacaoNFe.getSerialForSinc());
        in.setSerie(inutilizacaoNFe.getSerie());
        in.setStatus(inutilizacaoNFe.getStatus());
        in.setTipoEmissaoNFe(serviceTipoEmissao.get(inutilizacaoNFe.getTipoEmissaoNFeIdentificador()));
        return in;
    }

    /**
     * Empties the note's existing volume list in place and refills it from the DTO, keeping the
     * same collection instance. An empty DTO list leaves the note with no volumes.
     */
    private List<NFCeVolume> getVolumes(NFCe n, DTONFCeV11 dto) {
        List<NFCeVolume> aux = n.getVolumes();
        aux.clear();
        for (DTONFeVolumeV11 vol : dto.getVolumes()) {
            NFCeVolume nv = new NFCeVolume();
            nv.setEmbalagem(serviceEmbalagemImpl.get(vol.getEmbalagemIdentificador()));
            nv.setMarca(vol.getMarca());
            nv.setNfCe(n);
            nv.setNumeroVolume(vol.getNumeroVolume());
            nv.setPesoBruto(vol.getPesoBruto());
            nv.setPesoLiquido(vol.getPesoLiquido());
            nv.setQuantidade(vol.getQuantidade());
            nv.setSerialForSinc(vol.getSerialForSinc());
            aux.add(nv);
        }
        return aux;
    }

    /**
     * Reuses the note's totals object when it has one. The back-reference to the note is set only
     * on a newly created object. Every total and percentage is then overwritten from the DTO.
     */
    private NFCeTotalizadores getTotalizadores(NFCe n, DTONFCeV11 dtoNFCe) {
        DTONFCeTotalizadores dto = dtoNFCe.getTotalizadores();
        NFCeTotalizadores nt = n.getTotalizadores();
        if (nt == null) {
            nt = new NFCeTotalizadores();
            nt.setNFCe(n);
        }
        nt.setBaseCalculoICMS(dto.getBaseCalculoICMS());
        nt.setBaseCalculoICMSST(dto.getBaseCalculoICMSST());
        nt.setPercDescontoInf(dto.getPercDescontoInf());
        nt.setPercDescontoTotal(dto.getPercDescontoTotal());
        nt.setPercDespAcessInf(dto.getPercDespAcessInf());
        nt.setPercDespAcessTotal(dto.getPercDespAcessTotal());
        nt.setPercFreteInf(dto.getPercFreteInf());
        nt.setPercFreteTotal(dto.getPercFreteTotal());
        nt.setPercSeguroInf(dto.getPercSeguroInf());
        nt.setPercSeguroTotal(dto.getPercSeguroTotal());
        nt.setPercValorDesconto(dto.getPercValorDesconto());
        nt.setPercValorDespAcess(dto.getPercValorDespAcess());
        nt.setPercValorFrete(dto.getPercValorFrete());
        nt.setPercValorSeguro(dto.getPercValorSeguro());
        nt.setValorDescontoInf(dto.getValorDescontoInf());
        nt.setValorDespAcessoriasInf(dto.getValorDespAcessoriasInf());
        nt.setValorFreteInf(dto.getValorFreteInf());
        nt.setValorSeguroInf(dto.getValorSeguroInf());
        nt.setValorICMSDesonerado(dto.getValorICMSDesonerado());
        nt.setValorICMSFundoCombatePobreza(dto.getValorICMSFundoCombatePobreza());
        nt.setValorTotalBruto(dto.getValorTotalBruto());
        nt.setValorTotalCOFINS(dto.getValorTotalCOFINS());
        nt.setValorTotalDesconto(dto.getValorTotalDesconto());
        nt.setValorTotalDespAcessorias(dto.getValorTotalDespAcessorias());
        nt.setValorTotalFrete(dto.getValorTotalFrete());
        nt.setValorTotalSeguro(dto.getValorTotalSeguro());
        nt.setValorTotalDosProdutosServicos(dto.getValorTotalDosProdutosServicos());
        nt.setValorTotalFundoCombatePobreza(dto.getValorTotalFundoCombatePobreza());
        nt.setValorTotalFundoCombatePobrezaST(dto.getValorTotalFundoCombatePobrezaST());
        nt.setValorTotalFundoCombatePobrezaSTRetido(dto.getValorTotalFundoCombatePobrezaSTRetido());
        nt.setValorTotalICMS(dto.getValorTotalICMS());
        nt.setValorTotalICMSST(dto.getValorTotalICMSST());
        nt.setValorTotalII(dto.getValorTotalII());
        nt.setValorTotalIPI(dto.getValorTotalIPI());
        nt.setValorTotalIPIDevolvido(dto.getValorTotalIPIDevolvido());
        nt.setValorTotalNFe(dto.getValorTotalNFe());
        nt.setValorTotalPIS(dto.getValorTotalPIS());
        nt.setValorTotalTributos(dto.getValorTotalTributos());
        return nt;
    }

    /**
     * Returns null for a missing DTO, which clears the delivery address. Otherwise it updates the
     * existing address or a new one and links it to the note.
     */
    private NFCeEnderecoEntrega getEnderecoEntrega(DTONFCeEnderecoEntrega enderecoEntrega, NFCe nfce) {
        if (enderecoEntrega == null) {
            return null;
        }
        NFCeEnderecoEntrega end = nfce.getEnderecoEntrega();
        if (end == null) {
            end = new NFCeEnderecoEntrega();
        }
        end.setBairro(enderecoEntrega.getBairro());
        end.setCep(enderecoEntrega.getCep());
        end.setCidade(serviceCidadeImpl.get(enderecoEntrega.getCidadeIdentificador()));
        end.setComplemento(enderecoEntrega.getComplemento());
        end.setCpfCnpj(enderecoEntrega.getCpfCnpj());
        end.setLogradouro(enderecoEntrega.getLogradouro());
        end.setNfce(nfce);
        end.setNomePessoaResp(enderecoEntrega.getNomePessoaResp());
        end.setNumero(enderecoEntrega.getNumero());
        end.setObservacao(enderecoEntrega.getObservacao());
        end.setReferencia(enderecoEntrega.getReferencia());
        return end;
    }

    /**
     * Same pattern as the delivery address. The freight type, carrier and vehicle state are
     * resolved by identifier through their services.
     */
    private NFCeTransp getDadosTransporte(DTONFCeTransp dt, NFCe nfce) {
        if (dt == null) {
            return null;
        }
        NFCeTransp t = nfce.getDadosTransporte();
        if (t == null) {
            t = new NFCeTransp();
        }
        t.setNfce(nfce);
        t.setPlacaVeiculo(dt.getPlacaVeiculo());
        t.setRegistroANTTVeiculo(dt.getRegistroANTTVeiculo());
        t.setTipoFrete(serviceTipoFrete.get(dt.getTipoFreteIdentificador()));
        t.setTransportador(serviceTransportador.get(dt.getTransportadorIdentificador()));
        t.setUfVeiculo(serviceUf.get(dt.getUfVeiculoIdentificador()));
        t.setValorFrete(dt.getValorFrete());
        return t;
    }

    /**
     * Builds the note's batch data from the DTO, or returns null when the DTO has none.
     */
    private NFCeLoteNotas getLoteNotas(DTONFCeLoteNotas dto, NFCe n) {
        if (dto == null) {
            return null;
        }
        // A note that is already persisted (identifier greater than 0) and has no batch gets none,
        // even if the DTO carries one. For example, an existing note with identifier 42 and no
        // batch returns null here. A new note, or a stored one that already has a batch, is filled
        // from the DTO.
        if ((n.getIdentificador() != null && n.getIdentificador() > 0) && n.getLoteNotas() == null) {
            return null;
        }
        NFCeLoteNotas t = n.getLoteNotas();
        if (t == null) {
            t = new NFCeLoteNotas();
        }
        t.setDataCadastro(dto.getDataCadastro());
        t.setDataRecepcao(dto.getDataRecepcao());
        t.setNumeroProtocolo(dto.getNumeroProtocolo());
        t.setRetorno(dto.getRetorno());
        t.setStatus(dto.getStatus());
        t.setTipoAmbiente(dto.getTipoAmbiente());
        t.setVersaoNFe(serviceVersao.get(dto.getVersaoNFeIdentificador()));
        return t;
    }

    /**
     * Updates the note's current cancellation record, or creates one. A null DTO returns null,
     * which clears the cancellation on the note.
     */
    private NFCeCancelamento getNFCeCancelamento(DTONFCeCancelamentoV11 dto, NFCe n) {
        if (dto == null) {
            return null;
        }
        NFCeCancelamento t = n.getNfCeCancelamento();
        if (t == null) {
            t = new NFCeCancelamento();
        }
        t.setDataCancelamento(dto.getDataCancelamento());
        t.setJustificativa(dto.getJustificativa());
        t.setMotivo(dto.getMotivo());
        t.setNrProtocoloCancelamento(dto.getNrProtocoloCancelamento());
        t.setStatus(dto.getStatus());
        t.setUsuario(serviceUsuario.get(dto.getUsuarioIdentificador()));
        return t;
    }

    /**
     * Same mapping as getNFCeCancelamento, but it reads and fills the note's previous-cancellation
     * slot, which is kept as a separate object.
     */
    private NFCeCancelamento getCancelamentoAnterior(DTONFCeCancelamentoV11 dto, NFCe n) {
        if (dto == null) {
            return null;
        }
        NFCeCancelamento t = n.getNfceCancelamentoAnterior();
        if (t == null) {
            t = new NFCeCancelamento();
        }
        t.setDataCancelamento(dto.getDataCancelamento());
        t.setJustificativa(dto.getJustificativa());
        t.setMotivo(dto.getMotivo());
        t.setNrProtocoloCancelamento(dto.getNrProtocoloCancelamento());
        t.setStatus(dto.getStatus());
        t.setUsuario(serviceUsuario.get(dto.getUsuarioIdentificador()));
        return t;
    }

    /**
     * Updates the note's person data, or creates it. The company is copied from the note rather
     * than from the DTO.
     */
    private NFCePessoa getNFCePessoa(DTONFCePessoa dto, NFCe n) {
        if (dto == null) {
            return null;
        }
        NFCePessoa t = n.getNfcePessoa();
        if (t == null) {
            t = new NFCePessoa();
        }
        t.setBairro(dto.getBairro());
        t.setCel1(dto.getCel1());
        t.setCel2(dto.getCel2());
        t.setCep(dto.getCep());
        t.setCidade(serviceCidadeImpl.get(dto.getCidadeIdentificador()));
        t.setComplemento(dto.getComplemento());
        t.setCpfCnpj(dto.getCpfCnpj());
        t.setEmail(dto.getEmail());
        t.setEmpresa(n.getEmpresa());
        t.setFone1(dto.getFone1());
        t.setFone2(dto.getFone2());
        t.setInscricaoEstadual(dto.getInscricaoEstadual());
        t.setInscricaoMunicipal(dto.getInscricaoMunicipal());
        t.setLogradouro(dto.getLogradouro());
        t.setNome(dto.getNome());
        t.setNomeFantasia(dto.getNomeFantasia());
        t.setNumero(dto.getNumero());
        t.setObservacao(dto.getObservacao());
        t.setPassaporte(dto.getPassaporte());
        t.setReferencia(dto.getReferencia());
        return t;
    }

    /**
     * Returns an empty list for a null payment. Otherwise it creates one NFCeTitulo per DTO
     * installment, each linked to the given payment.
     */
    private List<NFCeTitulo> getTitulos(DTONFCePagamento dtoPag, NFCePagamento p) {
        List<NFCeTitulo> titulos = new LinkedList<>();
        if (dtoPag == null) {
            return titulos;
        }
        for (DTONFCeTitulo dto : dtoPag.getTitulos()) {
            NFCeTitulo n = new NFCeTitulo();
            n.setDataCadastro(dto.getDataCadastro());
            n.setDataVencimento(dto.getDataVencimento());
            n.setNfcePagamento(p);
            n.setNumeroParcela(dto.getNumeroParcela());
            n.setSerialForSinc(dto.getSerialForSinc());
            n.setValor(dto.getValor());
            titulos.add(n);
        }
        return titulos;
    }

    /**
     * The null check is on the cheque list and not on the DTO, so the payment DTO itself must be
     * present. A missing list yields an empty one.
     */
    private List<NFCeChequeTerceiros> getChequeTerceiros(DTONFCePagamento dto, NFCePagamento p) {
        List<NFCeChequeTerceiros> cheques = new LinkedList<>();
        if (dto.getChequeTerceiros() == null) {
            return cheques;
        }
        for (DTONFCeChequeTerceiros ch : dto.getChequeTerceiros()) {
            NFCeChequeTerceiros n = new NFCeChequeTerceiros();
            n.setAgencia(ch.getAgencia());
            n.setAgenciaDC(ch.getAgenciaDC());
            n.setBanco(ch.getBanco());
            n.setC1c2c3(ch.getC1c2c3());
            n.setCnpjTitular(ch.getCnpjTitular());
            n.setCodigoCMC(ch.getCodigoCMC());
            n.setContaCorrente(ch.getContaCorrente());
            n.setContaCorrenteDC(ch.getContaCorrenteDC());
            n.setDataBomPara(ch.getDataBomPara());
            n.setDataEntrada(ch.getDataEntrada());
            n.setDataVencimento(ch.getDataVencimento());
            n.setNfcePagamento(p);
            n.setNumero(ch.getNumero());
            n.setSerialForSinc(ch.getSerialForSinc());
            n.setTipoCompensacao(ch.getTipoCompensacao());
            n.setTitular(ch.getTitular());
            n.setValor(ch.getValor());
            cheques.add(n);
        }
        return cheques;
    }

    /**
     * Merges contributor observations by ObsFaturamento. Each DTO entry updates the content of
     * every existing entry with an equal ObsFaturamento, or adds a new entry when none matches.
     * Existing entries with no matching DTO are kept, and a null list leaves the note unchanged.
     */
    private void getObsContrib(List<DTONFCeObsContrib> obsContribuinte, NFCe n) {
        if (obsContribuinte == null) {
            return;
        }
        for (DTONFCeObsContrib dto : obsContribuinte) {
            Boolean achou = false;
            ObsFaturamento obsFat = serviceObsFat.get(dto.getObsFaturamentoIdentificador());
            for (NFCeObsContrib c : n.getObsContribuinte()) {
                // The inner loop does not stop at the first match, so duplicate entries for the
                // same observation all receive the new content.
                if (ToolMethods.isEquals(obsFat, c.getObsFaturamento())) {
                    c.setConteudo(dto.getConteudo());
                    achou = true;
                }
            }
            if (!achou) {
                NFCeObsContrib ob = new NFCeObsContrib();
                ob.setConteudo(dto.getConteudo());
                ob.setNfce(n);
                ob.setObsFaturamento(obsFat);
                n.getObsContribuinte().add(ob);
            }
        }
    }

    /**
     * Same merge rule as getObsContrib, applied to the note's fiscal observation list.
     */
    private void getObsFisco(List<DTONFCeObsFisco> obsFisco, NFCe n) {
        if (obsFisco == null) {
            return;
        }
        for (DTONFCeObsFisco dto : obsFisco) {
            Boolean achou = false;
            ObsFaturamento obsFat = serviceObsFat.get(dto.getObsFaturamentoIdentificador());
            for (NFCeObsFisco c : n.getObsFisco()) {
                if (ToolMethods.isEquals(obsFat, c.getObsFaturamento())) {
                    c.setConteudo(dto.getConteudo());
                    achou = true;
                }
            }
            if (!achou) {
                NFCeObsFisco ob = new NFCeObsFisco();
                ob.setConteudo(dto.getConteudo());
                ob.setNfce(n);
                ob.setObsFaturamento(obsFat);
                n.getObsFisco().add(ob);
            }
        }
    }

    private void getItensNFCe(NFCe n, DTONFCeV11 pack) {
        new AuxItensNFCeV11().setItensNFCe(n, pack);
    }

    /**
     * Prefers the period named by the DTO's sync serial. Otherwise it looks up the company's
     * active period for the emission type encoded in the access key.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFe(DTONFCeV11 dto, NFCe nfce) {
        PeriodoEmissaoNFe periodoEmissao = servicePeriodoEmissaoNFe.getBySerial(dto.getPeriodoEmissaoNFeSerialForSinc());
        if (periodoEmissao == null) {
            // Index 34 is the 35th character. In the standard 44-digit NF-e access key,
            // 2+4+14+2+3+9 = 34 digits come before the emission-type digit. The key must be at
            // least 35 characters long.
            String tipoEmissao = nfce.getChaveNFCe().substring(34, 35);
            periodoEmissao = getPeriodoEmissaoNFeFromTipoEmissao(nfce.getEmpresa(), tipoEmissao);
        }
        return periodoEmissao;
    }

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * Clears the current books before regenerating them. The generator therefore receives the
     * note's list already emptied, and its result then replaces the list on the note.
     */
    private void gerarLivrosFiscais(NFCe n) {
        n.getLivrosFiscais().clear();
        n.setLivrosFiscais(getLivrosFiscaisNFCe(n));
    }

    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe()
                .gerarLivrosFiscais(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(),
                        aux.getDataEmissao(), aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());
    }

    private OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    private OpcoesContabeis getOpcoesContabeis(Empresa empresa) {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    private NFCeOpcoes getOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    /**
     * Builds the note's payments from the DTO payment list, using the company's financial,
     * accounting and NFC-e options. sincronizaNFe calls it only for notes that are about to be
     * saved.
     */
    private void setInfPagamento(NFCe n, DTONFCeV11 dto) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        new AuxPagamentosNFCeV11().getPagamentos(dto.getPagamentos(), n, getOpcoesFinanceiras(n.getEmpresa()), getOpcoesContabeis(n.getEmpresa()), getOpcoesNFCe(n.getEmpresa()));
    }

    private void setInfPagamentoCupomDesconto(NFCe n) throws ExceptionObjectNotFound, ExceptionTitulo {
        new AuxPagamentosNFCeV11().getPagamentosCupomDesconto(n);
    }

    /**
     * Fiscal books are kept only for authorized or contingency notes. Any other status empties the
     * list, so a note synced again with such a status loses its books.
     */
    private void getLivrosFiscais(NFCe n) {
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            this.gerarLivrosFiscais(n);
        } else {
            n.getLivrosFiscais().clear();
        }
    }

    /**
     * Hands the note to the helper's cancellation flow with a null argument. The note is not
     * passed to serviceNFce.saveOrUpdate in this class.
     */
    private void cancelarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).cancelarNotaFiscal(null);
    }

    /**
     * Same as cancelarNotaFiscal, but for the denial flow.
     */
    private void denegarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).denegarNotaFiscal(null);
    }

    /**
     * Same as cancelarNotaFiscal, but for the inutilization flow. It is reached either through the
     * note's own status or through the status of its inutilização record.
     */
    private void inutilizarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).inutilizarNotaFiscal(null);
    }

    /**
     * Runs only when the note has a pedido with payment info. It empties the installments of each
     * payment entry that has any. It then sets movimentacaoFisica to NAO on every grade row of
     * every order item. For example, 2 items with 3 grade rows each give 6 rows changed.
     */
    private void excluirTitulosPedidoAndMovimentacaoestoque(NFCe n) {
        if (n.getPedido() != null && ToolMethods.isWithData(n.getPedido().getInfPagamentoPedido())) {
            for (InfPagamentoPedido inf : n.getPedido().getInfPagamentoPedido()) {
                if (ToolMethods.isWithData(inf.getTitulos())) {
                    inf.getTitulos().clear();
                }
            }
            for (ItemPedido itemPedido : n.getPedido().getItemPedido()) {
                for (GradeItemPedido g : itemPedido.getGradeItemPedido()) {
                    g.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
                }
            }
        }
    }
}
