/*
 * Turns a batch of point-of-sale consumer invoice records (DTONFCeV12) into persisted NFCe
 * entities and returns one sync acknowledgement per record. sincronizaNFe maps each DTO with
 * criarNFCe, reusing a stored note when one matches. It then chooses a path from the note's
 * status: cancelled and denied notes go to HelperCancelaDenegaNFCe, and unused-number notes go to
 * its inutilization path. Only the notes left over get payments applied, are saved and flushed,
 * and then get their coupon-discount payments. After the loop, gerarXMLNFCe stores the XML sent
 * with those saved notes. Injected services resolve identifiers and serials into related entities,
 * and sharedData supplies per-company options.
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
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v11.AuxPagamentosNFCeV11;
import com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v12.AuxItensNFCeV12;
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
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFCeCancelamentoV11;
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFeVolumeV11;
import com.fenrevio.touchvomodel.vo.nfce.v12.DTONFCeV12;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildNFCeV12 extends ServiceGenericImpl {

    /**
     * Collaborators injected by Spring; most are used only to turn an identifier or serial from
     * the DTO into a stored entity while a note is being mapped.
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
     * Source of the per-company financial, accounting and NFCe options passed to the payment
     * builder in setInfPagamento.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    ServiceUsuarioImpl serviceUsuario;
    /**
     * Persists the XML text per note; used only by gerarXMLNFCe after the notes have been saved.
     */
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;

    /**
     * Entry point for raw JSON. The payload must be a JSON array of DTONFCeV12 objects, which
     * ToolJson parses before the list goes to sincronizaNFe.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws ExceptionBase {
        List<DTONFCeV12> liberacoes = ToolJson.readJsonList(data, DTONFCeV12.class);
        return sincronizaNFe(liberacoes);

    }

    /**
     * Processes the DTOs in input order. Every DTO ends up in the returned acknowledgements,
     * whatever its status, but only notes on the normal path are saved here and get XML. If a
     * save-path step fails, the runtime exception leaves the loop: later DTOs are not mapped and
     * no XML is written for the batch.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV12> listNfce) throws ExceptionParametrizacao, ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        List<NFCe> toSave = new ArrayList<>();
        List<NFCe> all = new ArrayList<>();
        for (DTONFCeV12 dto : listNfce) {
            // criarNFCe also rebuilds tax books and clears order titles, so these side effects
            // happen before the status branch, even for cancelled, denied or inutilized notes.
            NFCe nota = criarNFCe(dto);
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus())) {
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus())) {
                denegarNotaFiscal(nota);
            } else if (!EnumConstNFeStatus.isStatusInutilizada(nota.getStatus()) && (nota.getInutilizacaoNFe() == null ||
                    !EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                try {
                    // Payments are built onto the entity before saveOrUpdate, so they are saved
                    // with it. The returned instance replaces nota, and the coupon-discount step
                    // and the lists use that saved instance.
                    setInfPagamento(nota, dto);
                    nota = serviceNFce.saveOrUpdate(nota);
                    // Flush runs between the save and the coupon-discount step, so the coupon step
                    // works on a note whose changes have already been written; keep this order.
                    serviceNFce.flushData();
                    setInfPagamentoCupomDesconto(nota);
                    toSave.add(nota);
                } catch (Exception ex) {
                    // Wraps any checked or runtime failure in an unchecked ExceptionRuntimeBase
                    // with code E.ERP.1845.001. The message parameters are the note's toString and
                    // all chained causes of the error.
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1845.001", new String[]{String.valueOf(nota), UtilException.getAllCauses(ex)}));
                }
            } else {
                inutilizarNotaFiscal(nota);
            }
            all.add(nota);
        }
        // Runs once after the loop, over only the saved notes, and matches each one back to its
        // DTO by sync serial.
        gerarXMLNFCe(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * Builds one acknowledgement per note with the stored identifier and the sync serial, so the
     * sending side can pair its record with the stored one. Status is fixed at 1 for every entry,
     * including cancelled, denied and inutilized notes.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NFCe> aux) {
        List<PackObjectsSinc> ret = new LinkedList<>();
        for (NFCe nf : aux) {
            PackObjectsSinc p = new PackObjectsSinc();
            p.setIdObjectMentor(nf.getIdentificador());
            p.setStatus((short) 1);
            p.setSerialObjetoOrigem(nf.getSerialForSinc());
            ret.add(p);
        }
        return ret;
    }

    /**
     * For each saved note, it looks up the DTO with the same sync serial. The search is linear, so
     * n notes against m DTOs costs up to n*m comparisons. Only the first matching DTO is used.
     */
    private void gerarXMLNFCe(List<NFCe> toSave, List<DTONFCeV12> listNfce) {
        for (NFCe nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;
            for (DTONFCeV12 nfce : listNfce) {
                if (!ToolMethods.isEquals(nf.getSerialForSinc(), nfce.getSerialForSinc())) {
                    continue;
                }
                if (nfce.getXml() != null) {
                    // The raw XML is copied with new String; when it is absent, xml stays null and
                    // no issued-document content is written.
                    xml = new String(nfce.getXml());
                }
                if (nfce.getXmlAutorizacao() != null) {
                    xmlAutorizacao = new String(nfce.getXmlAutorizacao());
                }
                break;
            }
            //gravar o XML
            if (xml != null || xmlAutorizacao != null) {
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nf.getIdentificador());
                x.setIdNFCe(nf.getIdentificador());
                StringBuilder sb = new StringBuilder();
                if (xml != null) {
                    // The ISO-8859-1 declaration is added in front of the issued XML before it is
                    // stored, so the stored text always begins with a declaration.
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);
                    x.setConteudoXML(sb.toString());
                }
                // Set whether or not it is null, so when only the issued XML arrives, the stored
                // authorization content becomes null.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
    }

    /**
     * Merges a DTO into an entity. It reuses the note found by serial, or by
     * number/series/model/company, and otherwise starts a new one. The serial is assigned to
     * both. Several steps read fields set earlier in this method, so the order of the setters
     * matters.
     */
    private NFCe criarNFCe(DTONFCeV12 dto) throws ExceptionObjectNotFound, ExceptionTitulo {
        NFCe n = getNFCe(dto);
        if (n == null) {
            n = new NFCe();
        }
        n.setSerialForSinc(dto.getSerialForSinc());
        n.setStatus(dto.getStatus());
        // Derived from the status assigned on the line above, so it must stay after setStatus; the
        // tax-book step at the end reads it as well.
        n.setSituacaoDocumento(serviceSituacaoDoc.getByCodigo(n.getStatus()));
        n.setAmbiente(dto.getAmbiente());
        n.setChaveNFCe(dto.getChaveNFCe());
        n.setCodigoCSCContribuinte(dto.getCodigoCSCContribuinte());
        // The mapping helpers below reuse the child entity already attached to n when there is
        // one. Passing n lets an update modify existing rows in place instead of replacing them.
        n.setDadosTransporte(getDadosTransporte(dto.getDadosTransporte(), n));
        n.setDataAutorizacao(dto.getDataAutorizacao());
        n.setDataEmissao(dto.getDataEmissao());
        n.setDataPrevSaida(dto.getDataPrevSaida());
        n.setDigestValue(dto.getDigestValue());
        n.setDigitoVerificador(dto.getDigitoVerificador());
        // The company must be set here, before the inutilization, person and emission-period
        // steps, because each of them reads n.getEmpresa().
        n.setEmpresa(serviceEmpresa.get(dto.getEmpresaIdentificador()));
        n.setEnderecoEntrega(getEnderecoEntrega(dto.getEnderecoEntrega(), n));
        n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmNFeIdentificador()));
        // Fallback: when the identifier lookup finds nothing but the DTO carries a
        // finalidadeEmissao value, that value is looked up again as a string.
        if (n.getFinalidadeEmNFe() == null && ToolMethods.isWithData(dto.getFinalidadeEmissao())) {
            n.setFinalidadeEmNFe(serviceFinalidadeEmNFeImpl.get(dto.getFinalidadeEmissao().toString()));
        }
        n.setFormatoImpressao(dto.getFormatoImpressao());
        n.setIdentificadorCSCContribuinte(dto.getIdentificadorCSCContribuinte());
        n.setIndicadorConsumidorFinal(dto.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(dto.getIndicadorPresencaConsumidor());
        // The fiscal model is set before the inutilization record is built, because that record
        // copies it from n.
        n.setModeloDocFiscal(serviceModeloDocFiscal.get(dto.getModeloDocFiscalIdentificador()));
        // A null inutilization DTO returns null and clears any link the note already had.
        n.setInutilizacaoNFe(getInutilizacaoNFCe(n, dto.getInutilizacaoNFe()));
        // Items are mapped before getLivrosFiscais at the end, which builds tax books from
        // n.getItens().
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
        // Must follow setChaveNFCe and setEmpresa: when no period matches by serial, the period is
        // derived from the access key and the company.
        n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFe(dto, n));
        n.setPessoaAutorizada(servicePessoa.get(dto.getPessoaAutorizadaIdentificador()));
        n.setRepresentante(serviceRepresentante.get(dto.getRepresentanteIdentificador()));
        n.setSerie(dto.getSerie());
        n.setTipoAmbiente(dto.getTipoAmbiente());
        n.setTipoEmissao(dto.getTipoEmissao());
        n.setTipoEntSai(dto.getTipoEntSai());
        n.setTotalizadores(getTotalizadores(n, dto));
        n.setUnidadeFatCliente(serviceUnidade.get(dto.getUnidadeFatClienteIdentificador()));
        // When a billing unit is found, the person category and client classification are copied
        // from it; the unit's client is dereferenced without a null check.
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

        // An agronomic prescription entry is added only when the number is positive and the
        // technician CPF has content. For example, number 0 or a blank CPF adds nothing. The entry
        // is appended to the existing list, so each sync of a stored note that meets the condition
        // adds one more entry.
        if (dto.getNrReceitaAgro() != null
                && dto.getNrReceitaAgro() > 0
                && ToolMethods.isStrWithData(dto.getCpfTecnicoReceita())){
            DadosRecAgrNFCe d = new DadosRecAgrNFCe();
            d.setNrReceitaAgro(dto.getNrReceitaAgro());
            d.setCpfTecnicoReceita(dto.getCpfTecnicoReceita());
            d.setNfce(n);
            n.getReceitasAgronomicas().add(d);
        }

        // Placed last because it needs the status, situation, model, emission date, company and
        // items set above.
        getLivrosFiscais(n);
        // Depends on the order set by setPedido above; with no order, nothing changes.
        excluirTitulosPedidoAndMovimentacaoestoque(n);
        return n;
    }

    /**
     * Prefers the sync serial. Only when no note has that serial does it fall back to number,
     * series, model identifier and company identifier, so a note created by another path can still
     * be matched and updated. Returns null when neither lookup matches.
     */
    private NFCe getNFCe(DTONFCeV12 dtoNFCe) {
        NFCe nfce = serviceNFce.getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = serviceNFce.get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    /**
     * Unlike the other child mappers, this always creates a fresh entity and never reuses the
     * note's existing consumer. A null DTO yields null.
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
     * Reuses the record already linked to the note, then one found by the DTO serial, and
     * otherwise creates a new one. Company and fiscal model come from the note rather than the
     * DTO, so the caller must set them first. The record is linked back to the note.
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
     * Rebuilds volumes in the note's own list. The list is cleared in place and refilled with new
     * entities, so rows that were there before are dropped rather than updated. An empty DTO list
     * leaves the note with no volumes; a null list would fail in the loop.
     */
    private List<NFCeVolume> getVolumes(NFCe n, DTONFCeV12 dto) {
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
     * Copies every total from the DTO onto the note's existing totals, or onto a new object that
     * is linked back to the note. The DTO totals must be present, since the first getter is called
     * on them without a check.
     */
    private NFCeTotalizadores getTotalizadores(NFCe n, DTONFCeV12 dtoNFCe) {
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
     * A null DTO yields null and detaches any existing delivery address; otherwise the existing
     * address is updated in place and linked to the note.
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
     * Same reuse-or-create pattern as the delivery address; the freight type, carrier and vehicle
     * state are resolved by their identifiers.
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
     * Lot data is attached only to notes that are not yet stored, or that already have a lot.
     * Example: a stored note with identifier 57 and no lot returns null, so the DTO's lot is
     * ignored. A new note with a null identifier gets a new lot.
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
     * Maps the current cancellation event and reuses the note's existing one. The usuario is
     * resolved by identifier, and no back-reference to the note is set here.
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
     * Same mapping as getNFCeCancelamento, but it reads and fills the note's previous cancellation
     * slot, so the two events stay separate.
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
     * The person's company is taken from the note, not the DTO, so setEmpresa must run first.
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
     * Returns a new list of new title entities, each linked to the given payment. A null payment
     * DTO gives an empty list.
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
     * Unlike getTitulos, the payment DTO must not be null; only its cheque list may be null, which
     * gives an empty list.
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
     * Merges observations keyed by billing observation. Every existing entry with the same
     * ObsFaturamento gets the new content; the loop does not stop at the first match. When nothing
     * matches, a new entry is appended. Entries missing from the DTO stay. Two DTO entries with
     * the same key leave the second one's content, because the first is appended to the same list
     * the second then searches.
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
     * Same merge as getObsContrib, applied to the tax-authority observation list.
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
     * Item mapping, version 12, is delegated to a new AuxItensNFCeV12 on each call; it writes
     * straight into n.
     */
    private void getItensNFCe(NFCe n, DTONFCeV12 dto) {
        new AuxItensNFCeV12()
                .setItensNFCe(n, dto);
    }

    /**
     * Looks up by serial first. Otherwise it reads the emission type from the access key:
     * substring(34, 35) is the 35th character, which comes after the 34 characters for state,
     * year-month, CNPJ, model, series and number in the standard 44-digit key. The key must be
     * non-null and at least 35 characters long.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFe(DTONFCeV12 dto, NFCe nfce) {
        PeriodoEmissaoNFe periodoEmissao = servicePeriodoEmissaoNFe.getBySerial(dto.getPeriodoEmissaoNFeSerialForSinc());
        if (periodoEmissao == null) {
            String tipoEmissao = nfce.getChaveNFCe().substring(34, 35);
            periodoEmissao = getPeriodoEmissaoNFeFromTipoEmissao(nfce.getEmpresa(), tipoEmissao);
        }
        return periodoEmissao;
    }

    /**
     * Picks the company's active period for that emission type; the result can be null when none
     * matches.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * The current list is cleared before the component runs, and that same cleared list is then
     * passed in as the last argument, so the generated books fully replace the old ones.
     */
    private void gerarLivrosFiscais(NFCe n) {
        n.getLivrosFiscais().clear();
        n.setLivrosFiscais(getLivrosFiscaisNFCe(n));
    }

    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(
                aux.getModeloDocFiscal(),
                aux.getSituacaoDocumento(),
                aux.getDataEmissao(),
                aux.getEmpresa(),
                aux.getItens(),
                aux.getLivrosFiscais());
    }

    /**
     * The three options getters read per-company settings from sharedData, for the payment
     * builder.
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
     * Builds payments from the DTO with the company's financial, accounting and NFCe options; it
     * needs n.getEmpresa() to be set and runs before the save.
     */
    private void setInfPagamento(NFCe n, DTONFCeV12 dto) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        new AuxPagamentosNFCeV11().getPagamentos(dto.getPagamentos(), n, getOpcoesFinanceiras(n.getEmpresa()), getOpcoesContabeis(n.getEmpresa()), getOpcoesNFCe(n.getEmpresa()));
    }

    /**
     * Runs after the note has been saved and flushed, on the instance that saveOrUpdate returned.
     */
    private void setInfPagamentoCupomDesconto(NFCe n) throws ExceptionObjectNotFound, ExceptionTitulo {
        new AuxPagamentosNFCeV11().getPagamentosCupomDesconto(n);
    }

    /**
     * Tax books are regenerated only for authorized or contingency notes. For any other status,
     * such as cancelled, they are cleared, so a note that moves out of authorized loses its books
     * on the next sync.
     */
    private void getLivrosFiscais(NFCe n) {
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            gerarLivrosFiscais(n);
        } else {
            n.getLivrosFiscais().clear();
        }
    }

    /**
     * The cancel, deny and inutilize paths each build a new HelperCancelaDenegaNFCe around the
     * note and call the matching operation with a null argument.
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
     * When the linked order has payment info, each payment's titles are cleared and each grade
     * item of each order item is set to no physical stock movement. Without payment info, the item
     * flags are left unchanged as well. This runs for every synced note, whatever its status.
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
