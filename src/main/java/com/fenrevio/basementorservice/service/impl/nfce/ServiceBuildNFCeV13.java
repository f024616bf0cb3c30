/*
 * Turns JSON batches of point-of-sale consumer invoices (the V13 DTOs) into NFCe entities, stores
 * them and returns one sync acknowledgement per invoice. saveNFe parses the JSON and hands the
 * list to sincronizaNFe. For each DTO, criarNFCe finds or creates the note and rebuilds its child
 * records from the DTO. The note's status then picks its path: cancelled, denied and voided notes
 * go to HelperCancelaDenegaNFCe, and all others get payments, are saved and flushed, then get
 * coupon-discount payments. After the loop, XML texts are stored for the saved notes only, and
 * every note, saved or not, becomes an acknowledgement in input order.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.DadosRecAgrNFCe;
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
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;
import com.fenrevio.basementorservice.components.livrofiscal.impl.CompLivroFiscalNFCe;
import com.fenrevio.basementorservice.helpers.impl.nfce.HelperCancelaDenegaNFCe;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.embalagem.ServiceEmbalagemImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.finalidademnfe.ServiceFinalidadeEmNFeImpl;
import com.fenrevio.basementorservice.service.impl.inutilizacaonumeracaonfe.ServiceInutilizacaoNumeracaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.modelodocfiscal.ServiceModeloDocFiscalImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v13.AuxItensNFCeV13;
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v13.AuxPagamentosNFCeV13;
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
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCeCancelamentoV13;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCeV13;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFeRecAgrV13;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFeVolumeV13;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring bean whose fields are all injected collaborators, so per-call data lives only in locals
 * and in the entities passed between the methods.
 */
@Service
public class ServiceBuildNFCeV13 extends ServiceGenericImpl {

    /**
     * Finds notes by serial or by number, series, model and company, and saves and flushes the
     * notes that are not cancelled, denied or voided.
     */
    @Autowired
    ServiceNFCeImpl serviceNFce;
    @Autowired
    ServiceFinalidadeEmNFeImpl serviceFinalidadeEmNFeImpl;
    @Autowired
    ServiceEmpresaImpl serviceEmpresa;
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
     * Unlike most lookups here, which use an identifier, the cash-control record is resolved by
     * its sync serial.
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
    ServiceObjectObsDinamicaImpl serviceObsObject;
    @Autowired
    ServiceObsFaturamentoImpl serviceObsFat;
    /**
     * Source of the per-company financial, accounting and NFCe options that payment building
     * needs.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    ServiceUsuarioImpl serviceUsuario;
    /**
     * Fetches or creates the XML record that belongs to a note and saves it after the texts are
     * set.
     */
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;

    /**
     * An empty JSON array gives an empty acknowledgement list, because sincronizaNFe then loops
     * over nothing.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws ExceptionBase {
        List<DTONFCeV13> liberacoes = ToolJson.readJsonList(data, DTONFCeV13.class);
        return sincronizaNFe(liberacoes);
    }

    /**
     * Notes are handled one by one in input order, and a failure in the save branch is rethrown as
     * a runtime exception. That ends the whole batch, so gerarXMLNFCe and the acknowledgements are
     * never reached, even for notes saved earlier in the same call.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV13> listNfce) throws ExceptionParametrizacao, ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        // toSave holds only the notes saved in the else branch, which are the ones that get XML.
        // all holds every note, so each DTO gets one acknowledgement.
        List<NFCe> toSave = new ArrayList<>();
        List<NFCe> all = new ArrayList<>();
        for (DTONFCeV13 dto : listNfce) {
            NFCe nota = criarNFCe(dto);
            // The order of checks sets priority: cancelled first, then denied, then voided. A note
            // counts as voided when its own status says so or when its linked voiding record has a
            // voided status.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus())) {
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus())) {
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(nota.getStatus())
                    || nota.getInutilizacaoNFe() != null && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus())) {
                inutilizarNotaFiscal(nota);
            } else {
                try {
                    // Payments are built on the note before saving, so they are persisted in the
                    // same saveOrUpdate call.
                    setInfPagamento(nota, dto);
                    // nota is replaced by the instance saveOrUpdate returns, and that instance is
                    // what the discount step, toSave and the acknowledgement use.
                    nota = serviceNFce.saveOrUpdate(nota);
                    // Pending changes are flushed to the database before coupon-discount payments
                    // are derived from the saved note.
                    serviceNFce.flushData();
                    setInfPagamentoCupomDesconto(nota);
                    toSave.add(nota);
                } catch (Exception ex) {
                    // Every exception is wrapped, including the checked ones from payment
                    // building. The detail carries the note's text and all chained causes.
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1845.001", new String[]{String.valueOf(nota), UtilException.getAllCauses(ex)}));
                }
            }
            // Cancelled, denied and voided notes are acknowledged too, although this method does
            // not save them.
            all.add(nota);
        }
        // XML is matched back to its DTO by sync serial, because toSave may be shorter than
        // listNfce.
        gerarXMLNFCe(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * Builds one acknowledgement per note in the same order, so two notes give a list of two
     * entries.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NFCe> aux) {
        List<PackObjectsSinc> ret = new LinkedList<>();
        for (NFCe nota : aux) {
            PackObjectsSinc p = new PackObjectsSinc();
            p.setIdObjectMentor(nota.getIdentificador());
            // The status is the same constant for every entry, whichever branch the note took.
            p.setStatus((short) 1);
            p.setSerialObjetoOrigem(nota.getSerialForSinc());
            ret.add(p);
        }
        return ret;
    }

    /**
     * Nested scan: for each saved note, the DTO list is searched for an entry with an equal sync
     * serial, and the XML texts come from that DTO.
     */
    private void gerarXMLNFCe(List<NFCe> toSave, List<DTONFCeV13> listNfce) {
        for (NFCe nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;
            for (DTONFCeV13 nfce : listNfce) {
                if (!ToolMethods.isEquals(nf.getSerialForSinc(), nfce.getSerialForSinc())) {
                    continue;
                }
                // Each text is converted with new String only when present, so a missing one stays
                // null.
                if (nfce.getXml() != null) {
                    xml = new String(nfce.getXml());
                }
                if (nfce.getXmlAutorizacao() != null) {
                    xmlAutorizacao = new String(nfce.getXmlAutorizacao());
                }
                // The first DTO with a matching serial wins, and later duplicates are ignored.
                break;
            }
            // A note gets an XML record only when it has at least one text. Its record is fetched
            // or created by the note's identifier and linked back to it.
            if (xml != null || xmlAutorizacao != null) {
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nf.getIdentificador());
                x.setIdNFCe(nf.getIdentificador());
                // The builder is filled even when xml is null, but its content is assigned only
                // when xml is present. In that case the stored XML content is left unchanged.
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                sb.append(xml);
                if (xml != null) {
                    x.setConteudoXML(sb.toString());
                }
                // Set without a null check, so a note that arrives with XML but no authorization
                // text writes null over any approval content stored before.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
    }

    /**
     * Rebuilds a note from its DTO in a fixed order: later steps read fields that earlier lines
     * set. The status comes before the situation lookup, the company and access key before the
     * emission-period lookup, and the model before the voiding record. Everything the fiscal books
     * need is set before getLivrosFiscais runs near the end.
     */
    private NFCe criarNFCe(DTONFCeV13 dto) throws ExceptionObjectNotFound, ExceptionTitulo {
        NFCe n = getNFCe(dto);
        if (n == null) {
            n = new NFCe();
        }
        // The note takes the DTO's serial, whether it is created here or found by number.
        n.setSerialForSinc(dto.getSerialForSinc());
        n.setStatus(dto.getStatus());
        // Uses the status assigned just above as the situation code, so these two lines must stay
        // in this order.
        n.setSituacaoDocumento(serviceSituacaoDoc.getByCodigo(n.getStatus()));
        n.setAmbiente(dto.getAmbiente());
        n.setChaveNFCe(dto.getChaveNFCe());
        n.setCodigoCSCContribuinte(dto.getCodigoCSCContribuinte());
        // The note is passed in so that its existing transport record is updated in place instead
        // of being replaced.
        n.setDadosTransporte(getDadosTransporte(dto.getDadosTransporte(), n));
        n.setDataAutorizacao(dto.getDataAutorizacao());
        n.setDataEmissao(dto.getDataEmissao());
        n.setDataPrevSaida(dto.getDataPrevSaida());
        n.setDigestValue(dto.getDigestValue());
        n.setDigitoVerificador(dto.getDigitoVerificador());
        // Later steps read the company from the note: the voiding record, the person record, the
        // emission-period fallback and, in sincronizaNFe, the payment options.
        n.setEmpresa(serviceEmpresa.get(dto.getEmpresaIdentificador()));
        n.setEnderecoEntrega(getEnderecoEntrega(dto.getEnderecoEntrega(), n));
        // Falls back to getFinalidadeEmissao, turned into a string key, when the identifier finds
        // nothing. The fallback runs only if that value has data, and the field otherwise stays
        // null.
        n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmNFeIdentificador()));
        if (n.getFinalidadeEmNFe() == null) {
            if (ToolMethods.isWithData(dto.getFinalidadeEmissao())) {
                n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmissao().toString()));
            }
        }
        n.setFormatoImpressao(dto.getFormatoImpressao());
        n.setIdentificadorCSCContribuinte(dto.getIdentificadorCSCContribuinte());
        n.setIndicadorConsumidorFinal(dto.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(dto.getIndicadorPresencaConsumidor());
        n.setModeloDocFiscal(serviceModeloDocFiscal.get(dto.getModeloDocFiscalIdentificador()));
        // Reads n.getModeloDocFiscal(), so the model is assigned just above.
        n.setInutilizacaoNFe(getInutilizacaoNFCe(n, dto.getInutilizacaoNFe()));
        // Items are written straight onto the note by the helper, so there is no return value to
        // assign.
        getItensNFCe(n, dto);
        n.setLoteNotas(getLoteNotas(dto.getLoteNotas(), n));
        n.setMotivo(dto.getMotivo());
        n.setNaturezaOperacao(serviceNatureza.get(dto.getNaturezaOperacaoIdentificador()));
        n.setNfCeCaixa(serviceNFCeCaixa.get(dto.getNfCeCaixaIdentificador()));
        n.setNfCeCancelamento(getNFCeCancelamento(dto.getNfCeCancelamento(), n));
        // The consumer is always a new object built from the DTO, unlike the other child records,
        // which reuse the note's current instance.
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
        // The order is looked up by its sync serial. excluirTitulosPedidoAndMovimentacaoestoque
        // later changes this order's titles and stock flags.
        n.setPedido(servicePedido.getBySerialForSync(dto.getPedidoSerialForSync()));
        n.setPeriodoEmissaoNFCe(servicePeriodoEmissaoNFCe.getBySerial(dto.getPeriodoEmissaoNFCeSerialForSinc()));
        // Needs the access key and company already set on the note, for the fallback that reads
        // the key.
        n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFe(dto, n));
        n.setPessoaAutorizada(servicePessoa.get(dto.getPessoaAutorizadaIdentificador()));
        n.setRepresentante(serviceRepresentante.get(dto.getRepresentanteIdentificador()));
        n.setSerie(dto.getSerie());
        n.setTipoAmbiente(dto.getTipoAmbiente());
        n.setTipoEmissao(dto.getTipoEmissao());
        n.setTipoEntSai(dto.getTipoEntSai());
        n.setTotalizadores(getTotalizadores(n, dto));
        n.setUnidadeFatCliente(serviceUnidade.get(dto.getUnidadeFatClienteIdentificador()));
        // Category and client classification are copied only when the billing unit is found. This
        // assumes the unit always has a client.
        if (n.getUnidadeFatCliente() != null) {
            n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());
            n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        }
        n.setUrlConsulta(dto.getUrlConsulta());
        n.setUrlQrCode(dto.getUrlQrCode());
        n.setVersaoAplicativo(dto.getVersaoAplicativo());
        n.setVersaoNfe(serviceVersao.get(dto.getVersaoNfeIdentificador()));
        // getVolumes refills the note's own list, so this assigns the same list instance back.
        n.setVolumes(getVolumes(n, dto));
        n.setVersaoPdv(dto.getVersaoPdv());
        // The note's list of agronomic prescriptions is replaced by one new record per DTO entry.
        if (ToolMethods.isWithData(dto.getReceitasAgronomicas())) {
            n.getReceitasAgronomicas().clear();
            for (DTONFeRecAgrV13 dtoRec : dto.getReceitasAgronomicas()) {
                DadosRecAgrNFCe d = new DadosRecAgrNFCe();
                d.setNrReceitaAgro(dtoRec.getNrReceitaAgro());
                d.setCpfTecnicoReceita(dtoRec.getCpfTecnicoReceita());
                d.setNfce(n);
                n.getReceitasAgronomicas().add(d);
            }
        }
        // Runs after every field it reads is set: status, model, situation, emission date, company
        // and items.
        getLivrosFiscais(n);
        excluirTitulosPedidoAndMovimentacaoestoque(n);
        return n;
    }

    /**
     * Lookup order: sync serial first, then number, series, model and company. If both miss, the
     * result is null and criarNFCe creates a new note.
     */
    private NFCe getNFCe(DTONFCeV13 dtoNFCe) {
        NFCe nfce = serviceNFce.getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = serviceNFce.get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    /**
     * A null DTO returns null, which removes the consumer from the note when the caller sets it.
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
     * A null DTO returns null, which clears the note's voiding link. Otherwise the record is taken
     * from the note, then by serial, then created new. It is always linked back to the note and
     * takes the note's company and model, so those must be set first.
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
     * Empties the note's own volume list and refills it from the DTO, so existing volumes are
     * always dropped. For example, a note with 3 volumes and a DTO with 2 ends with 2 new volume
     * objects. Both lists are read without null checks.
     */
    private List<NFCeVolume> getVolumes(NFCe n, DTONFCeV13 dto) {
        List<NFCeVolume> aux = n.getVolumes();
        aux.clear();
        for (DTONFeVolumeV13 vol : dto.getVolumes()) {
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
     * The DTO totals are read without a null check. An existing totals record is updated in place,
     * and only a newly created one gets its back-reference to the note here.
     */
    private NFCeTotalizadores getTotalizadores(NFCe n, DTONFCeV13 dtoNFCe) {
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
     * A null DTO clears the delivery address. Otherwise the existing address is reused or a new
     * one created, and it is linked back to the note.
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
     * A null DTO clears the transport data. Otherwise the current record is updated, with freight
     * type, carrier and vehicle state resolved by identifier.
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
     * For a note already stored, meaning its identifier is above zero, that has no batch, this
     * returns null and no batch is created. For example, note 57 without a batch stays without
     * one, while a new note with a null identifier gets a new batch. Existing batches are updated
     * in place.
     */
    private NFCeLoteNotas getLoteNotas(DTONFCeLoteNotas dto, NFCe n) {
        if (dto == null) {
            return null;
        }
        if (n.getIdentificador() != null && n.getIdentificador() > 0 && n.getLoteNotas() == null) {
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
     * Maps the current cancellation onto the note's existing record, or onto a new one. A null DTO
     * clears it.
     */
    private NFCeCancelamento getNFCeCancelamento(DTONFCeCancelamentoV13 dto, NFCe n) {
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
     * Same mapping as getNFCeCancelamento, but it reads and fills the note's separate
     * previous-cancellation record.
     */
    private NFCeCancelamento getCancelamentoAnterior(DTONFCeCancelamentoV13 dto, NFCe n) {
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
     * The person record takes its company from the note, so it relies on the company being set
     * earlier in criarNFCe.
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
     * Merges observations by billing observation rather than replacing them. For example, a note
     * holding A and B that receives A and C ends with A updated, B kept and C added. A null list
     * changes nothing.
     */
    private void getObsContrib(List<DTONFCeObsContrib> obsContribuinte, NFCe n) {
        if (obsContribuinte == null) {
            return;
        }
        for (DTONFCeObsContrib dto : obsContribuinte) {
            // The inner loop does not stop at the first hit, so every existing entry tied to the
            // same observation gets the new content.
            Boolean achou = false;
            ObsFaturamento obsFat = serviceObsFat.get(dto.getObsFaturamentoIdentificador());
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
     * Same merge as getObsContrib, applied to the tax-authority observations.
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

    private void getItensNFCe(NFCe n, DTONFCeV13 dto) {
        new AuxItensNFCeV13().setItensNFCe(n, dto);
    }

    /**
     * The period is found by sync serial first. If that misses, the active period for the company
     * is looked up by the emission type read from the access key. The key must be non-null and at
     * least 35 characters long for the substring to work.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFe(DTONFCeV13 dto, NFCe nfce) {
        PeriodoEmissaoNFe periodoEmissao = servicePeriodoEmissaoNFe.getBySerial(dto.getPeriodoEmissaoNFeSerialForSinc());
        if (periodoEmissao == null) {
            // tipo de emissao fica na posicao 35 da chave
            String tipoEmissao = nfce.getChaveNFCe().substring(34, 35);
            periodoEmissao = getPeriodoEmissaoNFeFromTipoEmissao(nfce.getEmpresa(), tipoEmissao);
        }
        return periodoEmissao;
    }

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * The list is emptied before generation, so the component receives the note's cleared list as
     * its last argument. The note then holds only the newly generated books.
     */
    private void gerarLivrosFiscais(NFCe n) {
        n.getLivrosFiscais().clear();
        n.setLivrosFiscais(getLivrosFiscaisNFCe(n));
    }

    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissao(), aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());
    }

    /**
     * This and the next two helpers read per-company settings from the shared-data bean and pass
     * them straight through.
     */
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
     * Payment building gets the DTO's payments together with the company's financial, accounting
     * and NFCe options. Its checked exceptions reach sincronizaNFe, which wraps them.
     */
    private void setInfPagamento(NFCe n, DTONFCeV13 dto) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        new AuxPagamentosNFCeV13().getPagamentos(dto.getPagamentos(), n, getOpcoesFinanceiras(n.getEmpresa()), getOpcoesContabeis(n.getEmpresa()), getOpcoesNFCe(n.getEmpresa()));
    }

    /**
     * Called only after the note is saved and flushed, and it works on the saved instance.
     */
    private void setInfPagamentoCupomDesconto(NFCe n) throws ExceptionObjectNotFound, ExceptionTitulo {
        new AuxPagamentosNFCeV13().getPagamentosCupomDesconto(n);
    }

    /**
     * Books are generated only for authorized or contingency statuses. Any other status empties
     * the list, so a note whose status moves away from these loses its books.
     */
    private void getLivrosFiscais(NFCe n) {
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            gerarLivrosFiscais(n);
        } else {
            n.getLivrosFiscais().clear();
        }
    }

    /**
     * This and the next two methods replace the save branch in sincronizaNFe. Each builds a new
     * helper around the note and passes null to the action.
     */
    private void cancelarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).cancelarNotaFiscal(null);
    }

    private void denegarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).denegarNotaFiscal(null);
    }

    private void inutilizarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper.build(nota).inutilizarNotaFiscal(null);
    }

    /**
     * Acts only when the linked order has payment info. It then clears the titles in each payment
     * entry and marks every grade item as having no physical movement. The item loop sits inside
     * the same check, so an order without payment info keeps its movement flags.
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
