/*
 * Turns a batch of NFC-e DTOs into NFCe entities, routes each one by status, persists the ordinary
 * ones with their payments and XML, and returns one sync acknowledgement per input note. Data
 * flows saveNFe → sincronizaNFe → criarNFCe, which finds an existing note by serial or by number,
 * series, model and company, then updates it in place. The get* mappers reuse child entities the
 * note already owns where they can. Each note then goes to the cancel, deny or inutilização helper
 * or to saveOrUpdate, and after the loop gerarXMLNFCe and toPackObjectSinc run. The class keeps no
 * state between calls beyond its injected services, and it creates fresh auxiliary objects on
 * every use.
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
import com.fenrevio.basementor.model.vo.Titulo;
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
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v10.AuxItensNFCeV10;
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v10.AuxPagamentosNFCeV10;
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
import com.fenrevio.touchvomodel.vo.nfce.v10.DTONFCeCancelamentoV10;
import com.fenrevio.touchvomodel.vo.nfce.v10.DTONFCeV10;
import com.fenrevio.touchvomodel.vo.nfce.v10.DTONFeVolumeV10;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Every field is an injected collaborator. AuxItensNFCeV10, AuxPagamentosNFCeV10,
 * CompLivroFiscalNFCe and HelperCancelaDenegaNFCe are created anew on each call, so no note data
 * survives from one call to the next.
 */
@Service
public class ServiceBuildNFCeV10 extends ServiceGenericImpl {

    /**
     * Used both to find existing notes, by serial or by number, series, model and company, and to
     * persist the notes that reach the normal branch of sincronizaNFe.
     */
    @Autowired
    ServiceNFCeImpl serviceNFce;
    @Autowired
    ServiceEmpresaImpl serviceEmpresa;
    @Autowired
    ServiceFinalidadeEmNFeImpl serviceFinalidadeEmNFeImpl;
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
     * Supplies the per-company financial, accounting and NFC-e options that getPagamentosNFCe
     * hands to the payment builder.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    ServiceUsuarioImpl serviceUsuario;
    /**
     * XML rows are keyed by the note's identificador, so this service is only used after
     * saveOrUpdate has returned the persisted note.
     */
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;

    /**
     * Entry point for raw JSON. Each element of the JSON list becomes one DTONFCeV10, and
     * sincronizaNFe processes them in list order.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws ExceptionBase {
        List<DTONFCeV10> liberacoes = ToolJson.readJsonList(data, DTONFCeV10.class);
        return sincronizaNFe(liberacoes);
    }

    /**
     * toSave holds only notes passed to saveOrUpdate, which later get XML. all holds every note,
     * so the acknowledgement list covers each input DTO. The status tests are ordered: a cancelled
     * status wins over denied, and denied wins over inutilizada. An exception on any note ends the
     * loop, and notes earlier in the list have already gone through saveOrUpdate by then.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV10> listNfce) throws ExceptionParametrizacao, ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        List<NFCe> toSave = new ArrayList();
        List<NFCe> all = new ArrayList();

        for (DTONFCeV10 dto : listNfce) {
            // criarNFCe runs for every DTO before the branch. Cancelled, denied and inutilized
            // notes are therefore fully rebuilt, fiscal books included, before the helper receives
            // them.
            NFCe nota = criarNFCe(dto);
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus())) {
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus())) {
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(nota.getStatus())
                    || ((nota.getInutilizacaoNFe() != null) && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                inutilizarNotaFiscal(nota);
            } else {
                // Payments are built only on this path. The cancel, deny and inutilização branches
                // never call getPagamentosNFCe.
                getPagamentosNFCe(nota, dto);
                // nota is reassigned to the instance saveOrUpdate returns, so toSave and all both
                // hold the persisted object with its identificador.
                nota = serviceNFce.saveOrUpdate(nota);
                toSave.add(nota);
            }
            all.add(nota);
        }
        // Runs once, after the whole loop. Each saved note is matched back to its DTO by serial
        // inside gerarXMLNFCe.
        gerarXMLNFCe(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * Builds one acknowledgement per note, in input order, with status fixed at 1 for all of them.
     * Each one carries the mentor identificador and the origin serial, so the caller can pair
     * replies with its own records. For notes from the helper branches, the identificador is
     * whatever the entity held after criarNFCe and the helper.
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
     * For each saved note, this scans the DTO list for the first DTO with the same serial, so the
     * cost is saved notes × DTOs. Because of the break, duplicate serials in one batch only ever
     * use the earliest matching DTO's XML.
     */
    private void gerarXMLNFCe(List<NFCe> toSave, List<DTONFCeV10> listNfce) {
        for (NFCe nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;

            for (DTONFCeV10 nfce : listNfce) {
                if (!ToolMethods.isEquals(nf.getSerialForSinc(), nfce.getSerialForSinc())) {
                    continue;
                }
                if (nfce.getXml() != null) {
                    xml = new String(nfce.getXml());
                }
                if (nfce.getXmlAutorizacao() != null) {
                    xmlAutorizacao = new String(nfce.getXmlAutorizacao());
                }
                break;
            }

            // When the matched DTO has neither XML, or no DTO matched, no XMLNFCe record is
            // fetched or created. getOrCreateXMLNFCe returns the record for that identificador or
            // a new one.
            if (xml != null || xmlAutorizacao != null) {
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nf.getIdentificador());
                x.setIdNFCe(nf.getIdentificador());
                // The stored content always begins with this ISO-8859-1 declaration, followed by
                // the XML from the DTO, and is only written when the DTO carries that XML. The
                // authorization content is stored as received.
                if (xml != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);
                    x.setConteudoXML(sb.toString());
                }
                // This is assigned even when xmlAutorizacao is null, so a DTO that carries only
                // xml leaves an existing record's approval content null. conteudoXML, by contrast,
                // keeps its previous value when xml is null.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
    }

    /**
     * Builds or updates the entity in place. Every note, new or existing, takes the DTO serial.
     * The order of the setters matters. Status must come before the situacaoDocumento lookup that
     * reads it. Empresa must come before the inutilização, NFCePessoa and emission-period steps
     * that read it from the note. The access key must come before getPeriodoEmissaoNFe. Items,
     * model, situation, issue date and company must all be set before getLivrosFiscais, which runs
     * last.
     */
    private NFCe criarNFCe(DTONFCeV10 dto) throws ExceptionObjectNotFound, ExceptionTitulo {
        // A note found by getNFCe is updated in place. Children it already holds, such as
        // totalizers, address, transport, cancellation, pessoa and inutilização, are therefore
        // reused by the mappers below rather than duplicated.
        NFCe n = getNFCe(dto);
        if (n == null) {
            n = new NFCe();
        }
        n.setSerialForSinc(dto.getSerialForSinc());
        n.setStatus(dto.getStatus());
        n.setSituacaoDocumento(serviceSituacaoDoc.getByCodigo(n.getStatus()));
        n.setAmbiente(dto.getAmbiente());
        n.setChaveNFCe(dto.getChaveNFCe());
        n.setCodigoCSCContribuinte(dto.getCodigoCSCContribuinte());
        // A null DTO section clears the relation. getDadosTransporte, getEnderecoEntrega,
        // getLoteNotas, both cancellation mappers, getNFCePessoa and getInutilizacaoNFCe all
        // return null for it, and the setter stores that null.
        n.setDadosTransporte(getDadosTransporte(dto.getDadosTransporte(), n));
        n.setDataAutorizacao(dto.getDataAutorizacao());
        n.setDataEmissao(dto.getDataEmissao());
        n.setDataPrevSaida(dto.getDataPrevSaida());
        n.setDigestValue(dto.getDigestValue());
        n.setDigitoVerificador(dto.getDigitoVerificador());
        n.setEmpresa(serviceEmpresa.get(dto.getEmpresaIdentificador()));
        n.setEnderecoEntrega(getEnderecoEntrega(dto.getEnderecoEntrega(), n));
        // Finalidade is looked up first by identificador. If that gives null and finalidadeEmissao
        // has data, the lookup is retried with its toString as the key. For example, an unmatched
        // identificador with finalidadeEmissao 1 looks up "1".
        n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmNFeIdentificador()));
        if (n.getFinalidadeEmNFe() == null && ToolMethods.isWithData(dto.getFinalidadeEmissao())) {
            n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmissao().toString()));
        }
        n.setFormatoImpressao(dto.getFormatoImpressao());
        n.setIdentificadorCSCContribuinte(dto.getIdentificadorCSCContribuinte());
        n.setIndicadorConsumidorFinal(dto.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(dto.getIndicadorPresencaConsumidor());
        n.setModeloDocFiscal(serviceModeloDocFiscal.get(dto.getModeloDocFiscalIdentificador()));
        // Reads n.getModeloDocFiscal() inside, so the model is assigned just above.
        n.setInutilizacaoNFe(getInutilizacaoNFCe(n, dto.getInutilizacaoNFe()));
        // AuxItensNFCeV10 writes the items straight into n and returns nothing. The items must be
        // in place before getLivrosFiscais, which reads getItens.
        getItensNFCe(n, dto);
        // getLoteNotas reads n's identificador to tell an already stored note from a new one, so a
        // stored note without a lote never gains one here.
        n.setLoteNotas(getLoteNotas(dto.getLoteNotas(), n));
        n.setMotivo(dto.getMotivo());
        n.setNaturezaOperacao(serviceNatureza.get(dto.getNaturezaOperacaoIdentificador()));
        // The caixa and pessoa autorizada are resolved by identificador. The controle caixa,
        // pedido and both emission periods below are resolved by serial.
        n.setNfCeCaixa(serviceNFCeCaixa.get(dto.getNfCeCaixaIdentificador()));
        n.setNfCeCancelamento(getNFCeCancelamento(dto.getNfCeCancelamento(), n));
        // Unlike the other children, the consumer is rebuilt as a new object on every sync and
        // never reuses the note's existing one.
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
        // getObsContrib and getObsFisco change n's own lists directly. They only add entries or
        // update content and never remove an entry.
        getObsContrib(dto.getObsContribuinte(), n);
        getObsFisco(dto.getObsFisco(), n);
        n.setPedido(servicePedido.getBySerialForSync(dto.getPedidoSerialForSync()));
        n.setPeriodoEmissaoNFCe(servicePeriodoEmissaoNFCe.getBySerial(dto.getPeriodoEmissaoNFCeSerialForSinc()));
        // When the DTO's period serial finds nothing, getPeriodoEmissaoNFe reads the access key.
        // chaveNFCe, set above, must then hold at least 35 characters.
        n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFe(dto, n));
        n.setPessoaAutorizada(servicePessoa.get(dto.getPessoaAutorizadaIdentificador()));
        n.setRepresentante(serviceRepresentante.get(dto.getRepresentanteIdentificador()));
        n.setSerie(dto.getSerie());
        n.setTipoAmbiente(dto.getTipoAmbiente());
        n.setTipoEmissao(dto.getTipoEmissao());
        n.setTipoEntSai(dto.getTipoEntSai());
        // getTotalizadores reads the DTO's totalizadores with no null test, so every DTO must
        // carry them.
        n.setTotalizadores(getTotalizadores(n, dto));
        n.setUnidadeFatCliente(serviceUnidade.get(dto.getUnidadeFatClienteIdentificador()));
        // Category and client classification follow the billing unit. When the unit lookup gives
        // null, both keep their previous values. The unit's getCliente() is dereferenced, so a
        // found unit must have a client.
        if (n.getUnidadeFatCliente() != null) {
            n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());
            n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        }
        n.setUrlConsulta(dto.getUrlConsulta());
        n.setUrlQrCode(dto.getUrlQrCode());
        n.setVersaoAplicativo(dto.getVersaoAplicativo());
        n.setVersaoNfe(serviceVersao.get(dto.getVersaoNfeIdentificador()));
        // getVolumes refills the note's own volume list and returns that same list.
        n.setVolumes(getVolumes(n, dto));
        n.setVersaoPdv(dto.getVersaoPdv());
        getLivrosFiscais(n);
        return n;
    }

    /**
     * Looks up by serial first. If nothing matches, it falls back to the natural key of number,
     * series, model identificador and company identificador. It returns null when neither matches,
     * and criarNFCe then creates a new NFCe.
     */
    private NFCe getNFCe(DTONFCeV10 dtoNFCe) {
        NFCe nfce = this.serviceNFce.getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = serviceNFce.get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    /**
     * A null DTO gives null. Otherwise a new NFCeConsumidor is always built from the four copied
     * fields, with no reference back to the note.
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
     * A null DTO gives null, which clears the relation. The record is sought first on the note,
     * then by the DTO serial, and is created only when both are missing. Company and model come
     * from the note, not the DTO, which is why criarNFCe sets them first. The record is linked
     * back to n.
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
        // This is the only referenced entity this mapper resolves through a service. Every other
        // field is copied from the DTO.
        in.setTipoEmissaoNFe(serviceTipoEmissao.get(inutilizacaoNFe.getTipoEmissaoNFeIdentificador()));

        return in;
    }

    /**
     * Clears the note's own list and refills it, returning the same instance. Previous volumes are
     * dropped and each DTO volume becomes a new NFCeVolume. For example, 3 stored volumes and 2 in
     * the DTO leave 2 new entries. dto.getVolumes() must not be null; an empty list leaves the
     * note with no volumes.
     */
    private List<NFCeVolume> getVolumes(NFCe n, DTONFCeV10 dto) {
        List<NFCeVolume> aux = n.getVolumes();
        aux.clear();
        for (DTONFeVolumeV10 vol : dto.getVolumes()) {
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
     * Reuses the note's totalizers and sets the back-reference only when it creates them. Every
     * value is copied as sent, and no total is recomputed here.
     */
    private NFCeTotalizadores getTotalizadores(NFCe n, DTONFCeV10 dtoNFCe) {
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
     * A null DTO gives null, which removes the address from the note. An existing address is
     * updated rather than replaced. The city is resolved by identificador, and the back-reference
     * is set on every call.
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
     * Follows the same reuse-or-create pattern as the address. Freight type, carrier and vehicle
     * UF are resolved by identificador, and the rest is copied.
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
     * Returns null when the DTO is null. It also returns null when the note already has a positive
     * identificador but no lote. Otherwise it reuses or creates the lote and copies the DTO
     * fields, without setting a back-reference to the note.
     */
    private NFCeLoteNotas getLoteNotas(DTONFCeLoteNotas dto, NFCe n) {
        if (dto == null) {
            return null;
        }
        // For example, a stored note with identificador 42 and no lote gets null even if the DTO
        // carries one. A note whose identificador is null or 0 gets a new lote.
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
     * Maps into the note's current cancellation slot, reusing that entity when present. The user
     * is resolved by identificador, and no back-reference to the note is set.
     */
    private NFCeCancelamento getNFCeCancelamento(DTONFCeCancelamentoV10 dto, NFCe n) {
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
     * Same field mapping as getNFCeCancelamento, but it reuses the nfceCancelamentoAnterior slot.
     * The previous cancellation is therefore kept apart from the current one.
     */
    private NFCeCancelamento getCancelamentoAnterior(DTONFCeCancelamentoV10 dto, NFCe n) {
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
     * Reuses or creates the note's pessoa. The city is resolved by identificador, and the company
     * is taken from the note, which criarNFCe sets beforehand.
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
     * Always returns a new LinkedList, which is empty for a null payment DTO. Otherwise
     * dtoPag.getTitulos() must not be null, and each title becomes a new NFCeTitulo linked to p.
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
     * A null cheque list gives an empty list. Unlike getTitulos, the payment DTO itself is not
     * null-checked. Each cheque becomes a new NFCeChequeTerceiros linked to p.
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
     * Merges by ObsFaturamento. The inner loop has no break, so every existing entry equal to the
     * resolved ObsFaturamento gets the new content. Only when none match is a new entry appended.
     * For example, existing A and B with DTO A and C leave A updated, B untouched and C added. A
     * null list changes nothing.
     */
    private void getObsContrib(List<DTONFCeObsContrib> obsContribuinte, NFCe n) {
        if (obsContribuinte == null) {
            return;
        }
        for (DTONFCeObsContrib dto : obsContribuinte) {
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
     * Same merge as getObsContrib, applied to the note's fiscal observation list. Entries absent
     * from the DTO are kept.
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
     * Creates a fresh AuxItensNFCeV10 per note, and that object fills n's items directly.
     */
    private void getItensNFCe(NFCe n, DTONFCeV10 dto) {
        new AuxItensNFCeV10().setItensNFCe(n, dto);
    }

    /**
     * Looks up by the DTO's period serial first. Only when that fails does it derive the emission
     * type from the access key.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFe(DTONFCeV10 dto, NFCe nfce) {
        PeriodoEmissaoNFe periodoEmissao = servicePeriodoEmissaoNFe.getBySerial(dto.getPeriodoEmissaoNFeSerialForSinc());
        if (periodoEmissao == null) {
            // digito do tipo de emissao dentro da chave de acesso
            String tipoEmissao = nfce.getChaveNFCe().substring(34, 35);
            // substring(34, 35) is the single character at index 34. The active period for the
            // note's company with that emission type is returned.
            periodoEmissao = getPeriodoEmissaoNFeFromTipoEmissao(nfce.getEmpresa(), tipoEmissao);
        }
        return periodoEmissao;
    }

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * The note's list is emptied first, so getLivrosFiscaisNFCe passes an already empty list as
     * the last argument. The list it returns replaces the note's list.
     */
    private void gerarLivrosFiscais(NFCe n) {
        n.getLivrosFiscais().clear();
        n.setLivrosFiscais(this.getLivrosFiscaisNFCe(n));
    }

    /**
     * Passes model, situation, issue date, company and items, all of which criarNFCe sets before
     * calling getLivrosFiscais.
     */
    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe()
                .gerarLivrosFiscais(aux.getModeloDocFiscal(),
                        aux.getSituacaoDocumento(),
                        aux.getDataEmissao(),
                        aux.getEmpresa(),
                        aux.getItens(),
                        aux.getLivrosFiscais()
                );
    }

    /**
     * Per-company option lookups through sharedData. getPagamentosNFCe calls all three with the
     * note's company.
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
     * Flattens the generated titles of all payments into a new ArrayList, skipping payments whose
     * list is null or empty. For example, payments with 2, null and 1 titles give 3.
     */
    private List<Titulo> getTituloNFCe(NFCe aux) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p : aux.getPagamentos()) {
            if (p.getTitulosGerados() != null && !p.getTitulosGerados().isEmpty()) {
                list.addAll(p.getTitulosGerados());
            }
        }
        return list;
    }

    /**
     * Requires the note's company to be set, which criarNFCe does. Hands the DTO payments, the
     * note and the three option objects to a fresh AuxPagamentosNFCeV10, which works on n. Its
     * exceptions propagate to sincronizaNFe.
     */
    private void getPagamentosNFCe(NFCe n, DTONFCeV10 dto) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        new AuxPagamentosNFCeV10().getPagamentos(dto.getPagamentos(), n, this.getOpcoesFinanceiras(n.getEmpresa()), this.getOpcoesContabeis(n.getEmpresa()), this.getOpcoesNFCe(n.getEmpresa()));
    }

    /**
     * Only an authorized or contingency status produces fiscal books. Any other status empties the
     * note's list, so a note resynced away from authorized loses its books.
     */
    private void getLivrosFiscais(NFCe n) {
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            gerarLivrosFiscais(n);
        } else {
            n.getLivrosFiscais().clear();
        }
    }

    /**
     * Builds a new helper bound to the note and calls it with a null argument. The return value is
     * unused, so any change lands on the nota instance that sincronizaNFe adds to all.
     */
    private void cancelarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper
                .build(nota)
                .cancelarNotaFiscal(null);
    }

    /**
     * Same pattern as cancelarNotaFiscal, using the helper's deny operation on the note.
     */
    private void denegarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper
                .build(nota)
                .denegarNotaFiscal(null);
    }

    /**
     * Same pattern, using the helper's inutilização operation. It is reached either by the note's
     * own status or by the status of its InutilizacaoNumeracaoNFe.
     */
    private void inutilizarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper
                .build(nota)
                .inutilizarNotaFiscal(null);
    }
}
