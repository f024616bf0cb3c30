/*
 * Synchronizes NFC-e notes sent as JSON into persisted NFCe entities and returns one sync result
 * per note. criarNFCe turns each DTO into a note: it finds an existing note by serial, or by
 * number, series, model and company, then copies the scalar fields and rebuilds or updates the
 * child objects through the get* helpers and the injected lookup services. sincronizaNFe then
 * routes the note by status. Cancelled, denied and inutilizada notes go to
 * HelperCancelaDenegaNFCe; all others get their payments and are saved. After the loop, only the
 * saved notes get their XML stored, and every processed note yields one PackObjectsSinc.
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
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v8.AuxItensNFCeV8;
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v8.AuxPagamentosNFCeV8;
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
import com.fenrevio.basementorservice.service.impl.versaonfe.ServiceVersaoNFeImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeCancelamento;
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
import com.fenrevio.touchvomodel.vo.nfce.v7.DTONFCeV7;
import com.fenrevio.touchvomodel.vo.nfce.v7.DTONFeVolumeV7;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildNFCeV8 extends ServiceGenericImpl {

    /**
     * Used both to look up an existing note (by serial, or by number, series, model and company)
     * and to persist the rebuilt note in sincronizaNFe.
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
     * Source of per-company financial, accounting and NFC-e options, read each time a note's
     * payments are built.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;

    /**
     * Parses the payload as a JSON array of DTONFCeV7 and hands the list to sincronizaNFe, so both
     * entry points share the same status routing and XML handling.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws ExceptionBase {
        List<DTONFCeV7> liberacoes = ToolJson.readJsonList(data, DTONFCeV7.class);
        return sincronizaNFe(liberacoes);
    }

    /**
     * Processes the DTOs in list order, and each note is built before its status is checked.
     * toSave collects only the notes saved here, for the XML step. all collects every processed
     * note, whatever branch it took, for the sync reply. An exception from any note stops the
     * loop, and the XML step and the reply are then skipped for the whole batch.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV7> listNfce) throws ExceptionParametrizacao, ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        List<NFCe> toSave = new ArrayList<>();
        List<NFCe> all = new ArrayList<>();
        for (DTONFCeV7 dtoNFCe : listNfce) {
            NFCe nota = criarNFCe(dtoNFCe);
            // nota.getStatus() must be non-null here, because intValue is called on it. The status
            // comes straight from the DTO in criarNFCe.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus().intValue())) {
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus().intValue())) {
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(Integer.valueOf(nota.getStatus().intValue()))) {
                inutilizarNotaFiscal(nota);
            } else {
                // A note whose own status is not inutilizada but whose attached inutilization
                // record is inutilizada is also routed to inutilizarNotaFiscal. Such a note is not
                // saved here and gets no XML.
                if (nota.getInutilizacaoNFe() != null && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus())) {
                    inutilizarNotaFiscal(nota);
                } else {
                    // Payments are attached before saveOrUpdate, so the instance passed to the
                    // save already carries them.
                    getPagamentosNFCe(nota, dtoNFCe);
                    // The returned instance replaces nota. Because of that, toSave and all both
                    // hold the saved note, whose identifier gerarXMLNFCe and toPackObjectSinc
                    // read.
                    nota = serviceNFce.saveOrUpdate(nota);
                    toSave.add(nota);
                }
            }
            all.add(nota);
        }
        // Runs once after the whole batch. It receives the full DTO list because it matches each
        // saved note back to its DTO by serial.
        gerarXMLNFCe(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * Builds one pack per note with status 1, whichever branch the note took in sincronizaNFe. The
     * pack carries the note's identifier as held after that branch, plus the DTO serial, so the
     * sender can pair each reply with its own record.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NFCe> notas) {
        List<PackObjectsSinc> ret = new LinkedList<>();
        for (NFCe nota : notas) {
            PackObjectsSinc pack = new PackObjectsSinc();
            pack.setIdObjectMentor(nota.getIdentificador());
            pack.setStatus((short) 1);
            pack.setSerialObjetoOrigem(nota.getSerialForSinc());
            ret.add(pack);
        }
        return ret;
    }

    /**
     * For each saved note, it scans the DTOs for the first one with the same serial and takes its
     * XML and authorization content. If neither is present, no XML record is touched. For n saved
     * notes and m DTOs, the scan costs up to n×m comparisons.
     */
    private void gerarXMLNFCe(List<NFCe> toSave, List<DTONFCeV7> listNfce) {
        for (NFCe nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;
            for (DTONFCeV7 nfce : listNfce) {
                if (ToolMethods.isEquals(nf.getSerialForSinc(), nfce.getSerialForSinc())) {
                    if (nfce.getXml() != null) {
                        xml = new String(nfce.getXml());
                    }
                    if (nfce.getXmlAutorizacao() != null) {
                        xmlAutorizacao = new String(nfce.getXmlAutorizacao());
                    }
                    // Stops at the first DTO with a matching serial. If two DTOs in one batch
                    // share a serial, the later one's XML is never used.
                    break;
                }
            }
            if (xml != null || xmlAutorizacao != null) {
                // The record is fetched or created through the XML service, keyed on the saved
                // note's identifier. A note that was not saved would have no identifier to key on,
                // which is why only toSave is passed in.
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nf.getIdentificador());
                x.setIdNFCe(nf.getIdentificador());
                // Each field is written only when the DTO supplied it. If a stored record already
                // exists, a missing value leaves its previous content in place.
                if (xml != null) {
                    StringBuilder sb = new StringBuilder();
                    // The ISO-8859-1 declaration is prepended to the note XML only; the
                    // authorization content below is stored as received.
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);
                    x.setConteudoXML(sb.toString());
                }
                if (xmlAutorizacao != null) {
                    x.setConteudoAprovacao(xmlAutorizacao);
                }
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
    }

    /**
     * Build order matters here. Several helpers read fields that were set earlier on the note: the
     * company is read by the inutilization, person and issuing-period helpers; the model is read
     * by the inutilization helper; the key is read by the period fallback; and the items, status,
     * situation, date, company and model are read by the fiscal-book step, which therefore runs
     * last.
     */
    private NFCe criarNFCe(DTONFCeV7 dto) throws ExceptionObjectNotFound, ExceptionTitulo {
        NFCe n = getNFCe(dto);
        if (n == null) {
            n = new NFCe();
        }
        // The note takes the DTO's serial, whether it is created here or found by number.
        n.setSerialForSinc(dto.getSerialForSinc());
        // The status is set before the situation lookup on the next line. That lookup reads it
        // back from the note, so a note's situation always follows the status received in this
        // sync.
        n.setStatus(dto.getStatus());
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
        n.setEmpresa(serviceEmpresa.get(dto.getEmpresaIdentificador()));
        n.setEnderecoEntrega(getEnderecoEntrega(dto.getEnderecoEntrega(), n));
        n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmNFeIdentificador()));
        // If no purpose is found by identifier, it falls back to looking one up by the DTO's
        // finalidadeEmissao converted to a string. When that code has no data, the purpose stays
        // null.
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
        // Must follow setEmpresa and setModeloDocFiscal, because the inutilization record copies
        // both from the note.
        n.setInutilizacaoNFe(getInutilizacaoNFCe(n, dto.getInutilizacaoNFe()));
        // The returned value is not used; the call works through its effect on n. It must run
        // before getLivrosFiscais, which passes n.getItens() to the fiscal-book component.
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
        // Category and client classification are copied only when a billing unit is found. The
        // unit's getCliente() must then be non-null. When no unit is found, both fields keep
        // whatever value the note already had.
        if (n.getUnidadeFatCliente() != null) {
            n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());
            n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        }
        n.setUrlConsulta(dto.getUrlConsulta());
        n.setUrlQrCode(dto.getUrlQrCode());
        n.setVersaoAplicativo(dto.getVersaoAplicativo());
        n.setVersaoNfe(serviceVersao.get(dto.getVersaoNfeIdentificador()));
        // getVolumes returns the note's own list after refilling it, so this setter gets back the
        // same list instance.
        n.setVolumes(getVolumes(n, dto));
        // Runs last, after status, situation, model, date, company and items are all set, because
        // the fiscal-book component reads every one of them.
        getLivrosFiscais(n);
        return n;
    }

    /**
     * Serial lookup comes first. Only if it finds nothing is the note searched by number, series,
     * model identifier and company identifier. This lets a note sent again with a new serial still
     * reuse the stored note with the same number. A null result makes criarNFCe create a new note.
     */
    private NFCe getNFCe(DTONFCeV7 dtoNFCe) {
        NFCe nfce = serviceNFce.getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = serviceNFce.get(
                    dtoNFCe.getNumero(),
                    dtoNFCe.getSerie(),
                    dtoNFCe.getModeloDocFiscalIdentificador(),
                    dtoNFCe.getEmpresaIdentificador()
            );
        }
        return nfce;
    }

    /**
     * Unlike the other child builders, this one never reuses the note's current consumer. Each
     * sync attaches a new consumer object, or null when the DTO has none.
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
     * A null DTO returns null, which clears the note's inutilization record. Otherwise the record
     * is reused in this order: the one already on the note, then one found by the DTO serial, then
     * a new one. Every field is then overwritten from the DTO, and the record points back to the
     * note.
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
        // Copies the company already on the note, which criarNFCe sets before calling this method.
        in.setEmpresa(n.getEmpresa());
        in.setEnviado(inutilizacaoNFe.getEnviado());
        in.setJustificativa(inutilizacaoNFe.getJustificativa());
        // Reads the model already on the note at call time. In criarNFCe that call happens after
        // setModeloDocFiscal, so this is the DTO's model.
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
     * The note's volume list is cleared in place and refilled with new volume objects, one per DTO
     * volume. Existing volumes are therefore replaced, not matched by serial. Both n.getVolumes()
     * and dto.getVolumes() must be non-null; an empty DTO list leaves the note with no volumes.
     */
    private List<NFCeVolume> getVolumes(NFCe n, DTONFCeV7 dto) {
        List<NFCeVolume> volumes = n.getVolumes();
        volumes.clear();
        for (DTONFeVolumeV7 vol : dto.getVolumes()) {
            NFCeVolume nv = new NFCeVolume();
            nv.setEmbalagem(serviceEmbalagemImpl.get(vol.getEmbalagemIdentificador()));
            nv.setMarca(vol.getMarca());
            nv.setNfCe(n);
            nv.setNumeroVolume(vol.getNumeroVolume());
            nv.setPesoBruto(vol.getPesoBruto());
            nv.setPesoLiquido(vol.getPesoLiquido());
            nv.setQuantidade(vol.getQuantidade());
            nv.setSerialForSinc(vol.getSerialForSinc());
            volumes.add(nv);
        }
        return volumes;
    }

    /**
     * There is no null guard on the DTO totals, so dtoNFCe.getTotalizadores() must be non-null.
     * The note's existing totals object is reused and fully overwritten. A new one is created,
     * linked to the note, only when the note has none yet.
     */
    private NFCeTotalizadores getTotalizadores(NFCe n, DTONFCeV7 dtoNFCe) {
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
     * A null DTO returns null, which removes the note's delivery address. Otherwise the existing
     * address object is reused and every field is overwritten from the DTO, with the city resolved
     * by identifier.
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
     * Same reuse-or-create pattern as the delivery address. Freight type, carrier and vehicle
     * state are resolved through their services by identifier, and a null DTO clears the transport
     * data.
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
     * A batch record is created only for a note without a positive identifier. For example, an
     * existing note with identifier 15 and no batch gets null, so no batch is attached. A new note
     * with a null identifier gets a new batch. A stored note that already has a batch gets that
     * batch updated.
     */
    private NFCeLoteNotas getLoteNotas(DTONFCeLoteNotas dto, NFCe n) {
        if (dto == null) {
            return null;
        }
        if ((n.getIdentificador() != null && n.getIdentificador() > 0l) && n.getLoteNotas() == null) {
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
     * Maps into the note's current cancellation record, reusing it when present. A null DTO
     * returns null and clears the record.
     */
    private NFCeCancelamento getNFCeCancelamento(DTONFCeCancelamento dto, NFCe n) {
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
        return t;
    }

    /**
     * Same mapping as getNFCeCancelamento, but it reuses and fills the note's
     * previous-cancellation record, a separate field.
     */
    private NFCeCancelamento getCancelamentoAnterior(DTONFCeCancelamento dto, NFCe n) {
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
        return t;
    }

    /**
     * Reuses the note's person record or creates one, overwrites every field from the DTO, and
     * copies the company already set on the note. A null DTO clears the record.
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
        List<NFCeTitulo> titulos = new LinkedList<NFCeTitulo>();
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
        List<NFCeChequeTerceiros> cheques = new LinkedList<NFCeChequeTerceiros>();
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
     * Merges the DTO observations into the note's list, keyed by ObsFaturamento. Each matching
     * entry gets its content replaced, and an observation with no match is appended. Entries the
     * DTO does not mention are kept, and a null list leaves the note unchanged. For example, with
     * stored entries for A and B and a DTO for A and C: A is updated, C is added, and B stays.
     */
    private void getObsContrib(List<DTONFCeObsContrib> obsContribuinte, NFCe n) {
        if (obsContribuinte == null) {
            return;
        }
        for (DTONFCeObsContrib dto : obsContribuinte) {
            Boolean achou = false;
            ObsFaturamento obsFat = serviceObsFat.get(dto.getObsFaturamentoIdentificador());
            for (NFCeObsContrib c : n.getObsContribuinte()) {
                // Keeps scanning after a match, so every stored entry with the same ObsFaturamento
                // gets the new content.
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
     * Same merge as getObsContrib, applied to the note's fisco observations.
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

    private void getItensNFCe(NFCe n, DTONFCeV7 dto) {
        new AuxItensNFCeV8().setItensNFCe(n, dto);
    }

    /**
     * Looks up the issuing period by the DTO serial first. If none is found, it takes the one
     * character at zero-based index 34 of the note key as the emission type and asks for that
     * company's active period. The key must then be non-null and at least 35 characters long, or
     * substring throws.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFe(DTONFCeV7 dto, NFCe nfce) {
        PeriodoEmissaoNFe periodoEmissao = servicePeriodoEmissaoNFe.getBySerial(dto.getPeriodoEmissaoNFeSerialForSinc());
        if (periodoEmissao == null) {
            String tipoEmissao = nfce.getChaveNFCe().substring(34, 35);
            periodoEmissao = getPeriodoEmissaoNFeFromTipoEmissao(nfce.getEmpresa(), tipoEmissao);
        }
        return periodoEmissao;
    }

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * The note's list is cleared before the component is called, so the component receives an
     * empty existing list. The note's field is then replaced by the list the component returns.
     */
    private void gerarLivrosFiscais(NFCe n) {
        n.getLivrosFiscais().clear();
        n.setLivrosFiscais(getLivrosFiscaisNFCe(n));
    }

    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe nfce) {
        return new CompLivroFiscalNFCe()
                .gerarLivrosFiscais(
                        nfce.getModeloDocFiscal(),
                        nfce.getSituacaoDocumento(),
                        nfce.getDataEmissao(), nfce.getEmpresa(),
                        nfce.getItens(), nfce.getLivrosFiscais()
                );
    }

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

    /**
     * This helper and the two below read per-company options from the shared data, for use as
     * payment-building input.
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
     * Builds the note's payments from the DTO payments through AuxPagamentosNFCeV8, passing the
     * company's financial, accounting and NFC-e options. It is called only on the save path of
     * sincronizaNFe, just before the save.
     */
    private void getPagamentosNFCe(NFCe n, DTONFCeV7 dto) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        new AuxPagamentosNFCeV8()
                .getPagamentos(
                        dto.getPagamentos(),
                        n,
                        getOpcoesFinanceiras(n.getEmpresa()),
                        getOpcoesContabeis(n.getEmpresa()),
                        getOpcoesNFCe(n.getEmpresa()));
    }

    /**
     * Fiscal books are generated only for notes with an authorized or contingency status. For any
     * other status, the note's list is emptied, so a note that changes to a non-authorized status
     * loses the books an earlier sync gave it.
     */
    private void getLivrosFiscais(NFCe n) {
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            gerarLivrosFiscais(n);
        } else {
            n.getLivrosFiscais().clear();
        }
    }

    /**
     * A new helper is built around the note for each call, and null is passed as the argument to
     * cancelarNotaFiscal. The note is not saved through serviceNFce on this path.
     */
    private void cancelarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper
                .build(nota)
                .cancelarNotaFiscal(null);
    }

    /**
     * Same pattern as cancelarNotaFiscal, calling the helper's denial operation.
     */
    private void denegarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper
                .build(nota)
                .denegarNotaFiscal(null);
    }

    /**
     * Reached either when the note's own status is inutilizada or when its inutilization record
     * has that status.
     */
    private void inutilizarNotaFiscal(NFCe nota) {
        HelperCancelaDenegaNFCe helper = new HelperCancelaDenegaNFCe();
        helper
                .build(nota)
                .inutilizarNotaFiscal(null);
    }

}
