/*
 * Turns a batch of version-9 NFC-e DTOs into NFCe entities, persists them and returns one sync
 * acknowledgement per note. sincronizaNFe drives the flow. criarNFCe finds an existing note, first
 * by sync serial and then by number, series, model and company, or starts a new one. It then
 * copies every field and child object from the DTO, resolving referenced entities through the
 * injected services. The note's status picks the next step: cancelled, denied and voided notes go
 * to HelperCancelaDenegaNFCe, and every other note gets its payments built and is saved through
 * serviceNFce. Raw and authorization XML are stored last, only for saved notes, matched back to
 * their DTO by sync serial.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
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
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v9.AuxItensNFCeV9;
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v9.AuxPagamentosNFCeV9;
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
import com.fenrevio.touchvomodel.vo.nfce.v9.DTONFCeCancelamentoV9;
import com.fenrevio.touchvomodel.vo.nfce.v9.DTONFCeV9;
import com.fenrevio.touchvomodel.vo.nfce.v9.DTONFeVolumeV9;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton; its state is limited to the injected services, so each call works only on the
 * notes passed to it.
 */
@Service
public class ServiceBuildNFCeV9 extends ServiceGenericImpl {

    /**
     * Looks up existing notes in getNFCe and saves the non-cancelled, non-denied, non-voided notes
     * in sincronizaNFe.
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
     * Gives the per-company financial, accounting and NFC-e options that getPagamentosNFCe passes
     * on to the payment builder.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    ServiceUsuarioImpl serviceUsuario;
    /**
     * Reads and writes the stored XML record of each saved note in gerarXMLNFCe.
     */
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;

    /**
     * Entry point for a JSON payload: the text must hold a JSON array of DTONFCeV9 objects, which
     * is parsed in full before any note is processed.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws ExceptionBase {
        List<DTONFCeV9> liberacoes = ToolJson.readJsonList(data, DTONFCeV9.class);
        return sincronizaNFe(liberacoes);
    }

    //<editor-fold defaultstate="collapsed" desc="Métodos Principais.">
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV9> listNfce) throws ExceptionParametrizacao, ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {

        // Only notes saved through serviceNFce go here, because they are the only ones that get
        // XML stored afterwards.
        List<NFCe> toSave = new ArrayList<>();
        // Every processed note is collected here, whatever its status, so the caller gets one
        // acknowledgement per DTO, in input order.
        List<NFCe> all = new ArrayList<>();
        for (DTONFCeV9 dto : listNfce) {

            // The note is fully built before its status is checked, so the cancel, deny and void
            // paths also receive a note with items, totals and fiscal books filled from the DTO.
            NFCe nota = criarNFCe(dto);
            // The checks run in a fixed order. A note that is both cancelled and carries a voiding
            // record takes the cancel branch, because the first match wins.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus())) {
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus())) {
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(nota.getStatus()) || (nota.getInutilizacaoNFe() != null && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                inutilizarNotaFiscal(nota);
            } else {
                // Payments are built only on this path and before saving, so the saved note
                // carries its payments and any titles the helper creates.
                getPagamentosNFCe(nota, dto);
                // The returned instance replaces the local one, so the identifier assigned on save
                // is what later reaches gerarXMLNFCe and toPackObjectSinc.
                nota = serviceNFce.saveOrUpdate(nota);
                toSave.add(nota);
            }
            // If any earlier step throws, the loop stops here for the rest of the batch. Notes
            // already saved stay saved, and neither gerarXMLNFCe nor the acknowledgement list is
            // reached.
            all.add(nota);
        }
        //Salva os xml
        gerarXMLNFCe(toSave, listNfce);
        // The acknowledgements are built from the notes after saving, so the identifier sent back
        // is the persisted one for saved notes.
        return toPackObjectSinc(all);

    }

    /**
     * Builds one PackObjectsSinc per note, pairing the server identifier with the client's sync
     * serial so the client can match each reply to what it sent. Every entry gets status 1,
     * whichever branch the note took.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NFCe> aux) {
        List<PackObjectsSinc> ret = new LinkedList<>();
        for (NFCe nota : aux) {
            PackObjectsSinc p = new PackObjectsSinc();
            p.setIdObjectMentor(nota.getIdentificador());
            p.setStatus((short) 1);
            p.setSerialObjetoOrigem(nota.getSerialForSinc());
            ret.add(p);
        }
        return ret;
    }

    /**
     * For each saved note, finds the DTO with the same sync serial and stores its XML contents,
     * creating the XMLNFCe record when the note has none yet.
     */
    private void gerarXMLNFCe(List<NFCe> toSave, List<DTONFCeV9> listNfce) {
        for (NFCe nf : toSave) {
            String xml = null, xmlAutorizacao = null;
            for (DTONFCeV9 nfce : listNfce) {
                // If two DTOs share a serial, the break below keeps only the first one's XML.
                if (ToolMethods.isEquals(nf.getSerialForSinc(), nfce.getSerialForSinc())) {
                    if (nfce.getXml() != null) {
                        xml = new String(nfce.getXml());
                    }
                    if (nfce.getXmlAutorizacao() != null) {
                        xmlAutorizacao = new String(nfce.getXmlAutorizacao());
                    }
                    break;
                }
            }
            // When the matching DTO has neither XML, nothing is written, and any stored record
            // stays as it was.
            if (xml != null || xmlAutorizacao != null) {
                // Keyed by the persisted note identifier, which is why this runs only after
                // saveOrUpdate has assigned it.
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nf.getIdentificador());
                x.setIdNFCe(nf.getIdentificador());
                if (xml != null) {
                    StringBuilder sb = new StringBuilder();
                    // The signed XML from the DTO is stored with an XML declaration prepended that
                    // names ISO-8859-1 as its encoding.
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);
                    x.setConteudoXML(sb.toString());
                }
                // This is set whether or not it is null. A DTO that sends only the signed XML
                // therefore leaves the approval content empty on the saved record.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
    }

    //</editor-fold>
    private NFCe criarNFCe(DTONFCeV9 dto) throws ExceptionObjectNotFound, ExceptionTitulo {
        // The note takes the DTO's sync serial, whether it is created here or found by number.
        NFCe n = getNFCe(dto);
        // Order of the assignments below matters. Status comes before situação documento, which is
        // looked up from it. Empresa and model come before the inutilização, person and
        // emission-period steps, which copy or use them. The key comes before
        // getPeriodoEmissaoNFe, which reads a digit from it. Items come before getLivrosFiscais,
        // which builds the books from them.
        if (n == null) {
            n = new NFCe();
        }
        n.setSerialForSinc(dto.getSerialForSinc());
        n.setStatus(dto.getStatus());
        // Situação documento is resolved from the status code just copied, so both always agree on
        // the built note.
        n.setSituacaoDocumento(serviceSituacaoDoc.getByCodigo(n.getStatus()));
        n.setAmbiente(dto.getAmbiente());
        n.setChaveNFCe(dto.getChaveNFCe());
        n.setCodigoCSCContribuinte(dto.getCodigoCSCContribuinte());
        n.setDadosTransporte(getDadosTransporte(dto.getDadosTransporte(), n));
        n.setDataAutorizacao(dto.getDataAutorizacao());
        n.setDataEmissao(dto.getDataEmissao());
        n.setDataPrevSaida(dto.getDataPrevSaida());
        n.setDigestValue(dto.getDigestValue());
        n.setDigitoVerificador(dto.getDigitoVerificador());
        // Looked up by identifier. The following child builders copy this company into the
        // inutilização and person records.
        n.setEmpresa(serviceEmpresa.get(dto.getEmpresaIdentificador()));
        n.setEnderecoEntrega(getEnderecoEntrega(dto.getEnderecoEntrega(), n));
        n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmNFeIdentificador()));
        // Fallback: when no finalidade is found by identifier and the DTO carries a finalidade de
        // emissão value, it is looked up again using that value as text.
        if ((n.getFinalidadeEmNFe() == null) && ToolMethods.isWithData(dto.getFinalidadeEmissao())) {
            n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmissao().toString()));
        }
        n.setFormatoImpressao(dto.getFormatoImpressao());
        n.setIdentificadorCSCContribuinte(dto.getIdentificadorCSCContribuinte());
        n.setIndicadorConsumidorFinal(dto.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(dto.getIndicadorPresencaConsumidor());
        n.setModeloDocFiscal(serviceModeloDocFiscal.get(dto.getModeloDocFiscalIdentificador()));
        // Must run after empresa and model are set, because the inutilização record copies both
        // from the note.
        n.setInutilizacaoNFe(getInutilizacaoNFCe(n, dto.getInutilizacaoNFe()));
        // Fills the note's items in place instead of returning a list; the fiscal books generated
        // at the end are built from these items.
        getItensNFCe(n, dto);
        n.setLoteNotas(getLoteNotas(dto.getLoteNotas(), n));
        n.setMotivo(dto.getMotivo());
        n.setNaturezaOperacao(serviceNatureza.get(dto.getNaturezaOperacaoIdentificador()));
        n.setNfCeCaixa(serviceNFCeCaixa.get(dto.getNfCeCaixaIdentificador()));
        n.setNfCeCancelamento(getNFCeCancelamento(dto.getNfCeCancelamento(), n));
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
        getObsContrib(dto.getObsContribuinte(), n);
        getObsFisco(dto.getObsFisco(), n);
        n.setPedido(servicePedido.getBySerialForSync(dto.getPedidoSerialForSync()));
        n.setPeriodoEmissaoNFCe(servicePeriodoEmissaoNFCe.getBySerial(dto.getPeriodoEmissaoNFCeSerialForSinc()));
        n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFe(dto, n));
        n.setPessoaAutorizada(servicePessoa.get(dto.getPessoaAutorizadaIdentificador()));
        n.setRepresentante(serviceRepresentante.get(dto.getRepresentanteIdentificador()));
        n.setSerie(dto.getSerie());
        n.setTipoAmbiente(dto.getTipoAmbiente());
        n.setTipoEmissao(dto.getTipoEmissao());
        n.setTipoEntSai(dto.getTipoEntSai());
        n.setTotalizadores(getTotalizadores(n, dto));
        n.setUnidadeFatCliente(serviceUnidade.get(dto.getUnidadeFatClienteIdentificador()));
        // Category and client classification come from the billing unit. A note without a unit
        // keeps whatever values it had, which for a found note may be those of an earlier sync.
        if (n.getUnidadeFatCliente() != null) {
            n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());
            n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        }
        n.setUrlConsulta(dto.getUrlConsulta());
        n.setUrlQrCode(dto.getUrlQrCode());
        n.setVersaoAplicativo(dto.getVersaoAplicativo());
        n.setVersaoNfe(serviceVersao.get(dto.getVersaoNfeIdentificador()));
        // Volumes are rebuilt from scratch on every sync, unlike the single child objects, which
        // are reused and overwritten.
        n.setVolumes(getVolumes(n, dto));
        // Runs last because the fiscal books depend on the model, situação, emission date, company
        // and items set above.
        getLivrosFiscais(n);
        return n;
    }

    /**
     * Matches first by sync serial. When that fails, it falls back to the natural key of number,
     * series, model and company, so a note resent under a new serial still updates the same
     * record. Returns null when neither finds a note.
     */
    private NFCe getNFCe(DTONFCeV9 dtoNFCe) {
        NFCe nfce = serviceNFce.getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = serviceNFce.get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    /**
     * Always builds a new consumer object, even when the note already has one, so an existing
     * consumer row is not reused. A null DTO yields null, clearing the consumer.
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
     * Reuses, in this order, the inutilização already on the note, then one found by the DTO's
     * serial, then a new one. The record is linked back to the note, and company and model are
     * copied from it. A null DTO returns null, which detaches any existing record.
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
     * Requires the note's volume list and the DTO's volume list to be non-null. The list is
     * cleared and refilled in place so the same collection instance stays on the note. For
     * example, a note with three stored volumes synced with a DTO holding one ends with just that
     * one.
     */
    private List<NFCeVolume> getVolumes(NFCe n, DTONFCeV9 dto) {
        List<NFCeVolume> aux = n.getVolumes();
        aux.clear();
        for (DTONFeVolumeV9 vol : dto.getVolumes()) {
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
     * The DTO must carry totals, since they are read without a null check. The existing totals
     * object is reused when present, so its identity is kept across syncs. A new one is linked
     * back to the note only at creation.
     */
    private NFCeTotalizadores getTotalizadores(NFCe n, DTONFCeV9 dtoNFCe) {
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
     * A null DTO returns null, which drops any existing delivery address. Otherwise the existing
     * address is reused and every field is overwritten, including the city lookup.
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
     * Same reuse rule as the delivery address: a null DTO clears the transport data, and otherwise
     * the existing object is updated in place and linked to the note.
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
     * Builds the batch record only for new notes, or for notes that already have one. A note that
     * already has an identifier above zero but no batch gets none, even if the DTO sends one. A
     * null DTO always yields null.
     */
    private NFCeLoteNotas getLoteNotas(DTONFCeLoteNotas dto, NFCe n) {
        if (dto == null) {
            return null;
        }
        if ((n.getIdentificador() != null && n.getIdentificador() > 0)
                && n.getLoteNotas() == null) {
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
     * Updates the note's current cancellation record, or creates one, from the DTO. The user is
     * resolved by identifier.
     */
    private NFCeCancelamento getNFCeCancelamento(DTONFCeCancelamentoV9 dto, NFCe n) {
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
     * Same mapping as getNFCeCancelamento, but applied to the previous-cancellation slot, so the
     * two records are kept apart.
     */
    private NFCeCancelamento getCancelamentoAnterior(DTONFCeCancelamentoV9 dto, NFCe n) {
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
     * Reuses the existing person when present and overwrites every field from the DTO. The company
     * is taken from the note, so it must be set beforehand.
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
     * Creates fresh titles on every call, each linked to the given payment. A null payment DTO
     * yields an empty list, not null.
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
     * The payment DTO itself must be non-null. Only its cheque list may be null, which yields an
     * empty list. Each cheque is created anew and linked to the given payment.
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
     * Merges instead of replacing: each DTO entry updates every existing observation with the same
     * ObsFaturamento, or is appended when none matches. Observations the DTO does not mention are
     * kept. For example, an existing note with entries for A and B, synced with A and C, ends with
     * an updated A, the unchanged B and a new C.
     */
    private void getObsContrib(List<DTONFCeObsContrib> obsContribuinte, NFCe n) {
        if (obsContribuinte == null) {
            return;
        }
        for (DTONFCeObsContrib dto : obsContribuinte) {
            Boolean achou = false;
            ObsFaturamento obsFat = serviceObsFat.get(dto.getObsFaturamentoIdentificador());
            // The loop does not stop at the first match, so duplicate rows for the same
            // ObsFaturamento all receive the new content.
            for (NFCeObsContrib c : n.getObsContribuinte()) {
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
     * Same merge rule as getObsContrib, applied to the fiscal observations list.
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

    /**
     * Delegates to a new AuxItensNFCeV9 per call, which writes the items straight into the note.
     */
    private void getItensNFCe(NFCe n, DTONFCeV9 dto) {
        new AuxItensNFCeV9().setItensNFCe(n, dto);
    }

    //<editor-fold defaultstate="collapsed" desc="Gerar Livros Fiscais.">
    private PeriodoEmissaoNFe getPeriodoEmissaoNFe(DTONFCeV9 dto, NFCe nfce) {
        // Prefers the emission period named by the DTO's serial. Only when that is not found does
        // it search for an active period of the company matching the key's emission type.
        PeriodoEmissaoNFe periodoEmissao = servicePeriodoEmissaoNFe.getBySerial(dto.getPeriodoEmissaoNFeSerialForSinc());
        if (periodoEmissao == null) {
            // o tipo de emissão é o 35º dígito da chave
            String tipoEmissao = nfce.getChaveNFCe().substring(34, 35);
            periodoEmissao = getPeriodoEmissaoNFeFromTipoEmissao(nfce.getEmpresa(), tipoEmissao);
        }

        return periodoEmissao;
    }

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * The existing list is emptied first, then replaced by the list the component returns, which
     * is passed that same emptied list.
     */
    private void gerarLivrosFiscais(NFCe n) {
        n.getLivrosFiscais().clear();
        n.setLivrosFiscais(getLivrosFiscaisNFCe(n));
    }

    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissao(), aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());
    }

    /**
     * Returns true as soon as one payment with status equal to 1 has a tipo de pagamento code of
     * "05" or "15". Each payment's status and tipo must be non-null.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                if (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15")) {
                    return true;
                }
            }
        }
        return false;
    }
    //</editor-fold>

    private OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) {
        // Per-company financial options read from the shared static data, not from a service call.
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    private OpcoesContabeis getOpcoesContabeis(Empresa empresa) {
        // Accounting options for the company's group, read from the shared static data.
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    private NFCeOpcoes getOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    ////////////////////////////////// Criar Pagamentos ///////////////////////////////////////
    //<editor-fold defaultstate="collapsed" desc="Cria e configura pagamentos e possíveis títulos.">
    private void getPagamentosNFCe(NFCe n, DTONFCeV9 dto) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {

        // A new AuxPagamentosNFCeV9 builds the note's payments from the DTO list using the
        // company's three option sets. Its checked exceptions pass through sincronizaNFe and stop
        // the batch.
        new AuxPagamentosNFCeV9().getPagamentos(
                dto.getPagamentos(),
                n,
                getOpcoesFinanceiras(n.getEmpresa()),
                getOpcoesContabeis(n.getEmpresa()),
                getOpcoesNFCe(n.getEmpresa()));
    }

    //</editor-fold>
    ////////////////////////////////// Livros Fiscais ///////////////////////////////////////
    //<editor-fold defaultstate="collapsed" desc="Gerar Livros Fiscais.">
    private void getLivrosFiscais(NFCe n) {
        // Only authorized or contingency notes get fiscal books. Any other status empties the
        // note's list, so a note that changes status on a later sync drops the books it had.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            gerarLivrosFiscais(n);
        } else {
            n.getLivrosFiscais().clear();
        }
    }

    //</editor-fold>
    ////////////////////////////////// Cancela/Denega/Inutiliza notas ///////////////////////////////////////
    private void cancelarNotaFiscal(NFCe nota) {
        // Each of these three methods builds a fresh helper around the note and passes null to the
        // action; the note itself is not saved through serviceNFce here.
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).cancelarNotaFiscal(null);
    }

    private void denegarNotaFiscal(NFCe nota) {
        // Denied notes take the same route as cancelled ones, through a new helper built around
        // the note.
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).denegarNotaFiscal(null);
    }

    private void inutilizarNotaFiscal(NFCe nota) {
        // Reached both when the note's own status is voided and when only its inutilização record
        // is.
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).inutilizarNotaFiscal(null);
    }

}
