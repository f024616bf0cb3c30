/*
 * Turns NFC-e records received by synchronization into NotaFiscalPropria entities and finishes
 * each one according to its status. castNFCeInNotaFiscalPropria loads or creates the note and
 * copies every part of the NFC-e into it: values, transport, items, observations, volumes,
 * delivery and events. sincronizaNFe then picks one path per note. Cancelled, denied and
 * inutilized notes are posted to accounting and passed to HelperCancDenegaNotaPropria. Every other
 * note gets payments, fiscal books, crediário titles and accounting, and is saved. Saved notes
 * then receive their XML, and every processed note is reported back as a PackObjectsSinc.
 */
package com.fenrevio.basementorservice.service.impl.nfe;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.DadosTransNfPropria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.LocalEntregaNFPropria;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeCancelamento;
import com.fenrevio.basementor.model.vo.NFCeEnderecoEntrega;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NFCeObsContrib;
import com.fenrevio.basementor.model.vo.NFCeObsFisco;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCeTotalizadores;
import com.fenrevio.basementor.model.vo.NFCeVolume;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropriaFreteCtrc;
import com.fenrevio.basementor.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoNotaPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.ValoresNfPropria;
import com.fenrevio.basementor.model.vo.VolumeNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.expedicao.CompExpedicao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.livrofiscal.CompLivroFiscal;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperCancDenegaNotaPropria;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.expedicao.ServiceExpedicaoImpl;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImplV7;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.AuxItensV7;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.AuxPagamentos;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;
import com.fenrevio.touchvomodel.vo.nfce.v7.DTONFCeV7;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring-managed bean. Under the default singleton scope, the cache field below is shared by every
 * sync call this instance serves.
 */
@Service
public class ServiceBuildNFeV7 extends ServiceGenericImpl {

    @Autowired
    private ServiceNFeImpl serviceNFe;
    @Autowired
    private ServiceNFCeImplV7 serviceNFce;
    @Autowired
    private DaoOpcoesContabeisBaixaTitulosImpl daoOpcoesContabeisBaixaTitulos;
    @Autowired
    private ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe;
    @Autowired
    private ServiceXMLNFePropriaImpl serviceXMLNFePropria;
    @Autowired
    private ServiceExpedicaoImpl serviceExpedicao;
    @Autowired
    private CompLancamentosEntradaSaidaFiscais compLancamentos;
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    private SCompPlanoConta scPlanoConta;
    /**
     * Cache of title-settlement accounting options, keyed by client classification, so the DAO is
     * queried once per classification. It is read and filled only inside the synchronized
     * getOpcoesContabeisBaixaTitulos. Nothing in this class removes entries, and lookups rely on
     * ClassificacaoClientes equals/hashCode.
     */
    private HashMap<ClassificacaoClientes, OpcoesContabeisBaixaTitulos> hashOpcoesContabeisBaixaTitulos = new HashMap<>();

    /**
     * Entry point for a JSON array of DTONFCeV7. Each element is deserialized and the whole list
     * is handed to sincronizaNFe, which returns one pack per NFC-e.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws Exception {
        List<DTONFCeV7> liberacoes = ToolJson.readJsonList(data, DTONFCeV7.class);
        return sincronizaNFe(liberacoes);
    }

    /**
     * The DTOs are turned into NFCe entities first, and null item costs are zeroed. Each entity is
     * then converted and routed by status. The original DTO list is kept because gerarXMLNFPropria
     * reads the raw XML from it after the loop.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV7> listNfce) throws Exception {
        List<NFCe> listaNFCe = serviceNFce.buildToEntity(listNfce);
        ajustaValorCustoNulo(listaNFCe);
        List<NotaFiscalPropria> toSave = new ArrayList<>();
        List<NotaFiscalPropria> all = new ArrayList<>();
        for (NFCe nfce : listaNFCe) {
            NotaFiscalPropria nota = castNFCeInNotaFiscalPropria(nfce);
            // The checks run in the order cancelled, denied, inutilized. A note whose status
            // matches an earlier check never reaches the later ones. Notes on these three paths
            // are not saved through serviceNFe here and never enter toSave, so no XML is stored
            // for them, but they are still returned in the sync reply.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(Integer.valueOf(nota.getStatus().intValue()))
                    || ((nota.getInutilizacaoNFe() != null) &&
                    EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                contabilizarNota(nota);
                inutilizarNotaFiscal(nota);
            } else {
                // Payment options come from the company. Settlement options come from the note's
                // classification, which castNFCeInNotaFiscalPropria set from the client or from
                // the financial defaults. If no settlement options exist, ExceptionObjectNotFound
                // leaves this method, so later notes in the batch are skipped and no XML is
                // written.
                setInfPagamento(nota, nfce, this.findOpcoesNFCe(nfce.getEmpresa()), getOpcoesContabeisBaixaTitulos(nota.getClassificacaoCliente()));
                // Runs after payments are set, since crediário title generation reads them.
                setLivroFiscalAndTituloCrediario(nota);
                // Accounting runs on the fully built note before it is persisted.
                contabilizarNota(nota);
                // nota is replaced by the instance saveOrUpdate returns. That instance carries the
                // identifier that gerarXMLNFPropria and toPackObjectSinc need.
                nota = serviceNFe.saveOrUpdate(nota);
                toSave.add(nota);
            }
            all.add(nota);
        }
        // XML is attached only after all notes are saved, because it is stored under each note's
        // identifier.
        gerarXMLNFPropria(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * Each of these three status methods builds a fresh HelperCancDenegaNotaPropria around the
     * note and calls the matching action with a null argument.
     */
    private void cancelarNotaFiscal(NotaFiscalPropria nota) {
        HelperCancDenegaNotaPropria helper = new HelperCancDenegaNotaPropria();
        helper.build(nota).cancelarNotaFiscal(null);
    }

    private void denegarNotaFiscal(NotaFiscalPropria nota) {
        HelperCancDenegaNotaPropria helper = new HelperCancDenegaNotaPropria();
        helper.build(nota).denegarNotaFiscal(null);
    }

    private void inutilizarNotaFiscal(NotaFiscalPropria nota) {
        HelperCancDenegaNotaPropria helper = new HelperCancDenegaNotaPropria();
        helper.build(nota).inutilizarNotaFiscal(null);
    }

    /**
     * Changes the entities in place, before conversion, so every item reaches the note-building
     * code with a numeric cost instead of null. For example, an item with cost null ends up with
     * 0.0, and an item with cost 12.5 is left unchanged.
     */
    private void ajustaValorCustoNulo(List<NFCe> listaNFCe) {
        for (NFCe nFCe : listaNFCe) {
            for (NFCeItem item : nFCe.getItens()) {
                if (item.getValorCusto() == null) {
                    item.setValorCusto(0.0);
                }
            }
        }
    }

    //======================================================== Gerar Packs sinc.
    protected List<PackObjectsSinc> toPackObjectSinc(List<NotaFiscalPropria> aux) {
        // One pack is built per note, in input order, and the status is always 1. The identifier
        // and the sync serial let the client match each reply with the record it sent.
        List<PackObjectsSinc> ret = new LinkedList<>();
        for (NotaFiscalPropria a : aux) {
            PackObjectsSinc p = new PackObjectsSinc();
            p.setIdObjectMentor(a.getIdentificador());
            p.setStatus((short) 1);
            p.setSerialObjetoOrigem(a.getSerialForSinc());
            ret.add(p);
        }
        return ret;
    }

    //======================================================== transforma nota
    private void setValoresNFPropria(NotaFiscalPropria n, NFCe nfce) {
        // An existing values record is reused so a resync updates it instead of adding another.
        // The back-references are set in both directions before the fields are filled.
        ValoresNfPropria v = n.getValoresNfPropria();
        if (v == null) {
            v = new ValoresNfPropria();
        }
        v.setNotaFiscalPropria(n);
        n.setValoresNfPropria(v);
        // The NFC-e totalizers are expected to be present, since every field below reads from them
        // without a null check.
        NFCeTotalizadores tot = nfce.getTotalizadores();
        v.setPercDescInf(tot.getPercDescontoInf());
        v.setPercFreteInf(tot.getPercFreteInf());
        v.setPercSeguroInf(tot.getPercSeguroInf());
        v.setPercDespAcessInf(tot.getPercDespAcessInf());
        v.setValorDescInf(tot.getValorDescontoInf());
        v.setValorFreteInf(tot.getValorFreteInf());
        v.setValorSeguroInf(tot.getValorSeguroInf());
        v.setValorDespAcessInf(tot.getValorDespAcessoriasInf());
        v.setValorDesconto(tot.getValorTotalDesconto());
        v.setValorFrete(tot.getValorTotalFrete());
        v.setValorSeguro(tot.getValorTotalSeguro());
        v.setValorDespAcess(tot.getValorTotalDespAcessorias());
        v.setValorProduto(tot.getValorTotalDosProdutosServicos());
        v.setValorTotal(tot.getValorTotalNFe());
        v.setValorCofins(tot.getValorTotalCOFINS());
        v.setValorPis(tot.getValorTotalPIS());
        v.setValorIcms(tot.getValorTotalICMS());
        v.setValorIcmsSt(tot.getValorTotalICMSST());
        v.setBcIcmsSt(tot.getBaseCalculoICMSST());
        v.setValorIcmsTributado(tot.getBaseCalculoICMS());
        v.setValorFCP(tot.getValorTotalFundoCombatePobreza());
        v.setValorFCPSt(tot.getValorTotalFundoCombatePobrezaST());
        v.setValorFCPStRetido(tot.getValorTotalFundoCombatePobrezaSTRetido());
        v.setValorEstImpostos(tot.getValorTotalTributos());
        // The four informed-type fields are fixed to 0 no matter what the NFC-e carried.
        v.setTipoDespAcessInf((short) 0);
        v.setTipoFreteInf((short) 0);
        v.setTipoSeguroInf((short) 0);
        v.setTipoDescInf((short) 0);
    }

    private void setDadosTransNfPropria(NotaFiscalPropria n, NFCe nfce) {
        // The transport record is reused when present and linked both ways. The transport data of
        // the NFC-e must be non-null, because each line below reads it directly.
        DadosTransNfPropria d = n.getDadosTransNfPropria();
        if (d == null) {
            d = new DadosTransNfPropria();
        }
        d.setNotaFiscalPropria(n);
        n.setDadosTransNfPropria(d);
        d.setTipoFrete(nfce.getDadosTransporte().getTipoFrete());
        d.setTransportador(nfce.getDadosTransporte().getTransportador());
        d.setValorServicoTrans(nfce.getDadosTransporte().getValorFrete());
        d.setPlacaVeiculo(nfce.getDadosTransporte().getPlacaVeiculo());
        d.setInscricaoAntt(nfce.getDadosTransporte().getRegistroANTTVeiculo());
        // The plate state is copied only when the NFC-e has one. A reused record with no incoming
        // state keeps the sigla it already had.
        if (nfce.getDadosTransporte().getUfVeiculo() != null) {
            d.setUfPlacaVeiculo(nfce.getDadosTransporte().getUfVeiculo().getSigla());
        }
        // The freight CTRC list is rebuilt on every sync. For example, freight 35.50 gives one
        // CTRC whose cost, available, freight and used values are all 35.50. Freight 0 leaves the
        // list empty.
        n.getNotaPropriaFreteCtrc().clear();
        if (nfce.getDadosTransporte().getValorFrete() > 0) {
            NotaFiscalPropriaFreteCtrc aux = new NotaFiscalPropriaFreteCtrc();
            aux.setValorCustoCtrc(nfce.getDadosTransporte().getValorFrete());
            aux.setValorDisponivelCtrc(aux.getValorCustoCtrc());
            aux.setValorFreteCtrc(aux.getValorCustoCtrc());
            aux.setValorUtilizadoCtrc(aux.getValorCustoCtrc());
            aux.setNotaPropria(n);
            n.getNotaPropriaFreteCtrc().add(aux);
        }
    }

    private void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce) throws ExceptionBase {
        // Item building is delegated to AuxItensV7, together with the company's accounting
        // options. A missing options record surfaces as ExceptionBase from this call.
        new AuxItensV7().setItensNotaPropria(n, nfce, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * The observations are cleared and rebuilt from the NFC-e on every sync, like volumes and
     * freight.
     */
    private void setObsContribuinte(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes opcoesNFCe) {
        n.getObservacaoNota().clear();
        String obsContr = nfce.getObsGeralContrib();
        // The general observation goes first and takes its billing flag from the NFC-e options.
        // Each listed observation keeps its own flag. A general text plus two listed entries
        // yields three observations, with the general one first.
        if (obsContr != null && !obsContr.isEmpty()) {
            ObservacaoNotaPropria ob = new ObservacaoNotaPropria();
            ob.setConteudo(obsContr);
            ob.setNotaFiscalPropria(n);
            ob.setObsFaturamento(opcoesNFCe.getObsFaturamentoNFe());
            n.getObservacaoNota().add(ob);
        }
        if (nfce.getObsContribuinte() != null && !nfce.getObsContribuinte().isEmpty()) {
            for (NFCeObsContrib obs : nfce.getObsContribuinte()) {
                ObservacaoNotaPropria ob = new ObservacaoNotaPropria();
                ob.setConteudo(obs.getConteudo());
                ob.setNotaFiscalPropria(n);
                ob.setObsFaturamento(obs.getObsFaturamento());
                n.getObservacaoNota().add(ob);
            }
        }

    }

    private void setObsFisco(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes opcoesNFCe) {
        // Same rebuild pattern as the contributor observations, applied to the internal fiscal
        // observation list. The general fiscal text is added first, then each listed fiscal
        // observation in order.
        n.getObservacaoIntFiscalNotaFiscalPropria().clear();
        String obsFisco = nfce.getObsGeralFisco();
        if (obsFisco != null && !obsFisco.isEmpty()) {
            ObservacaoIntFiscalNotaFiscalPropria ob = new ObservacaoIntFiscalNotaFiscalPropria();
            ob.setConteudo(obsFisco);
            ob.setNotaFiscalPropria(n);
            ob.setObsFaturamento(opcoesNFCe.getObsFaturamentoNFe());
            n.getObservacaoIntFiscalNotaFiscalPropria().add(ob);
        }
        if (nfce.getObsFisco() != null && !nfce.getObsFisco().isEmpty()) {
            for (NFCeObsFisco obs : nfce.getObsFisco()) {
                ObservacaoIntFiscalNotaFiscalPropria ob = new ObservacaoIntFiscalNotaFiscalPropria();
                ob.setConteudo(obs.getConteudo());
                ob.setNotaFiscalPropria(n);
                ob.setObsFaturamento(obs.getObsFaturamento());
                n.getObservacaoIntFiscalNotaFiscalPropria().add(ob);
            }
        }
    }

    private void setInfPagamento(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes nfceOpcoes, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) throws ExceptionInvalidData {
        // Payment building is delegated to AuxPagamentos. Financial and accounting options are
        // looked up by the note's company. The NFC-e options and settlement options arrive from
        // sincronizaNFe.
        new AuxPagamentos().setInfPagamento(n, nfce, findOpcoesFinanceira(n.getEmpresa()), nfceOpcoes, opcoesContabeisBaixaTitulos, getOpcoesContabeis(n.getEmpresa()));
    }

    private void setLocalEntrega(NotaFiscalPropria n, NFCe nfce) {
        // Delivery data is applied only when the NFC-e has a delivery address with a non-empty
        // CPF/CNPJ. Otherwise the note's existing delivery record and its flag are left untouched.
        if (nfce.getEnderecoEntrega() != null && nfce.getEnderecoEntrega().getCpfCnpj() != null && !nfce.getEnderecoEntrega().getCpfCnpj().isEmpty()) {
            NFCeEnderecoEntrega ne = nfce.getEnderecoEntrega();
            LocalEntregaNFPropria l = n.getLocalEntregaNFPropria();
            if (l == null) {
                l = new LocalEntregaNFPropria();
            }
            l.setCnpjEnderecoEntrega(ne.getCpfCnpj());
            l.setNomeEnderecoEntrega(ne.getNomePessoaResp());
            // An address is built only when neighbourhood, CEP, city, street and number are all
            // present. Complement, observation and reference may be null. Without the five
            // required fields, a reused record keeps its previous address.
            if (ne.getBairro() != null && ne.getCep() != null && ne.getCidade() != null && ne.getLogradouro() != null && ne.getNumero() != null) {
                Endereco endNew = new Endereco();
                endNew.setBairro(ne.getBairro());
                endNew.setCep(ne.getCep());
                endNew.setCidade(ne.getCidade());
                endNew.setComplemento(ne.getComplemento());
                endNew.setLogradouro(ne.getLogradouro());
                endNew.setNumero(ne.getNumero());
                endNew.setObservacao(ne.getObservacao());
                endNew.setReferencia(ne.getReferencia());
                l.setEnderecoEntrega(endNew);
            }
            l.setNotaFiscalPropria(n);
            n.setLocalEntregaNFPropria(l);
            // Marks the note as carrying a delivery location, once the record is attached.
            n.setInformarLocalEntregaNFPropria((short) 1);
        }
    }

    private void setEventoCancelamento(NotaFiscalPropria n, NFCeCancelamento canc) {
        // The event is filled only when the note's status is CANCELADA and cancellation data came
        // with the NFC-e. Any other status leaves an existing event as it was.
        Integer status = n.getStatus().intValue();
        if (status.equals(EnumConstNFeStatus.CANCELADA.getValue()) && canc != null) {
            EvtNFeCancelamento e = n.getEvtNFeCancelamento();
            // Registration dates and company are copied only when the event is new. A reused event
            // keeps its original values.
            if (e == null) {
                e = new EvtNFeCancelamento();
                e.setDataCadastro(n.getDataCadastro());
                e.setDataAtualizacao(n.getDataAtualizacao());
                e.setEmpresa(n.getEmpresa());
            }
            e.setDataEvento(canc.getDataCancelamento());
            e.setJustificativaEvento(canc.getJustificativa());
            e.setMotivo(canc.getMotivo());
            e.setNotaFiscalPropria(n);
            e.setNrProtocolo(canc.getNrProtocoloCancelamento());
            // The event sequence number is always 1. The number, key and status are taken from the
            // already-converted note and the cancellation record.
            e.setNumSeqEvento(1L);
            e.setNumeroNota(n.getNumeroNota().toString());
            e.setChave(n.getChaveNFE());
            e.setStatus(canc.getStatus().shortValue());
            n.setEvtNFeCancelamento(e);
        }

    }

    private void setInutilizacaoNFe(NotaFiscalPropria n, InutilizacaoNumeracaoNFe inutilizacaoNFe) {
        // The inutilização status is held as a string, so it is compared with the decimal text of
        // the INUTILIZADA enum value.
        Integer statusInutilizada = EnumConstNFeStatus.INUTILIZADA.getValue();
        if (inutilizacaoNFe != null && inutilizacaoNFe.getStatus() != null && inutilizacaoNFe.getStatus().equals(statusInutilizada.toString())) {
            // An existing record is reused and overwritten field by field from the incoming one,
            // then linked to the note.
            InutilizacaoNumeracaoNFe i = n.getInutilizacaoNFe();
            if (i == null) {
                i = new InutilizacaoNumeracaoNFe();
            }
            i.setChaveID(inutilizacaoNFe.getChaveID());
            i.setConteudoEnviado(inutilizacaoNFe.getConteudoEnviado());
            i.setConteudoInutilizacao(inutilizacaoNFe.getConteudoInutilizacao());
            i.setDataCadastro(inutilizacaoNFe.getDataCadastro());
            i.setEmpresa(inutilizacaoNFe.getEmpresa());
            i.setEnviado(inutilizacaoNFe.getEnviado());
            i.setJustificativa(inutilizacaoNFe.getJustificativa());
            i.setModeloDocFiscal(inutilizacaoNFe.getModeloDocFiscal());
            i.setMotivo(inutilizacaoNFe.getMotivo());
            i.setNaoEnviarNotaSefaz(inutilizacaoNFe.getNaoEnviarNotaSefaz());
            i.setNumProtocolo(inutilizacaoNFe.getNumProtocolo());
            i.setNumeroInicial(inutilizacaoNFe.getNumeroInicial());
            i.setNumeroFinal(inutilizacaoNFe.getNumeroFinal());
            i.setPeriodo(inutilizacaoNFe.getPeriodo());
            i.setSerie(inutilizacaoNFe.getSerie());
            i.setSerialForSinc(inutilizacaoNFe.getSerialForSinc());
            i.setStatus(inutilizacaoNFe.getStatus());
            i.setTipoEmissaoNFe(inutilizacaoNFe.getTipoEmissaoNFe());
            i.setNotaFiscalPropria(n);
            n.setInutilizacaoNFe(i);
            // The note's status is overwritten with the parsed inutilização status, and its reason
            // is overwritten too. This is why the call comes last in castNFCeInNotaFiscalPropria,
            // and why sincronizaNFe then routes the note down the inutilized path.
            n.setStatus(Short.valueOf(inutilizacaoNFe.getStatus()));
            n.setMotivo(inutilizacaoNFe.getMotivo());
        }
    }

    //============================================================ Busca Configurações
    private NFCeOpcoes findOpcoesNFCe(Empresa empresa) {
        // NFC-e options are read per company from the shared static objects.
        return sharedData.getOpcoesNFCe(empresa);
    }

    private OpcoesFinanceiras findOpcoesFinanceira(Empresa empresa) {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    /**
     * The method is synchronized because it checks and fills the shared cache. On a miss it asks
     * the DAO. If the DAO also finds nothing, it throws ExceptionObjectNotFound with code
     * E.ERP.0051.001 and the classification as its argument. Only successful lookups are cached.
     */
    private synchronized OpcoesContabeisBaixaTitulos getOpcoesContabeisBaixaTitulos(ClassificacaoClientes classificacaoClientes) throws ExceptionObjectNotFound {
        OpcoesContabeisBaixaTitulos found = hashOpcoesContabeisBaixaTitulos.get(classificacaoClientes);
        if (found == null) {
            found = daoOpcoesContabeisBaixaTitulos.findOpcoesContabeisBaixaTituloPorClassificacaoCliente(classificacaoClientes);
            if (found == null) {
                throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0051.001", new Object[]{classificacaoClientes}));
            }
            hashOpcoesContabeisBaixaTitulos.put(classificacaoClientes, found);
        }
        return found;
    }

    private OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        // Accounting options for the company's group are read from the shared static objects. This
        // one lookup feeds items, payments and accounting.
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    //======================================================= Util
    private MeioPagamento getMeioPagamento(NFCe nfce) {
        // Returns null when the NFC-e has no payment conditions, so the note's payment method is
        // cleared in that case.
        return (nfce.getCondicoesPagamento() != null) ? nfce.getCondicoesPagamento().getMeioPagamento() : null;
    }

    private Date getDataEntradaSaida(NFCe nfce) {
        // The planned exit date is used when present. Otherwise the emission date serves as the
        // entry/exit date.
        return (nfce.getDataPrevSaida() != null) ? nfce.getDataPrevSaida() : nfce.getDataEmissao();
    }

    //======================================================================================  Faz o Build
    private NotaFiscalPropria castNFCeInNotaFiscalPropria(NFCe nfce) throws ExceptionBase {
        // An existing note is found by sync serial, or else by number, series, model and company.
        // A new note gets the serial, a registration date of now, the NFC-e update date and the
        // NFC-e-origin flag set to 1.
        NotaFiscalPropria n = getNotaFiscalPropria(nfce);
        if (n == null) {
            n = new NotaFiscalPropria();
            n.setSerialForSinc(nfce.getSerialForSinc());
            n.setDataCadastro(new Date());
            n.setDataAtualizacao(nfce.getDataAtualizacao());
            n.setGeradaNFCe((short) 1);
        }

        // The document situation is resolved from the NFC-e status code through the bean lookup.
        n.setSituacaoDocumento(getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(nfce.getStatus()));
        n.setNfceControleCaixa(nfce.getNfCeControleCaixa());
        n.setSerie(nfce.getSerie());
        n.setSerieInf(nfce.getSerie());
        n.setChaveNFE(nfce.getChaveNFCe());
        n.setChaveNFEInf(nfce.getChaveNFCe());
        n.setCodChaveAcesso(nfce.getNumeroRandomico());
        n.setNumeroNota(nfce.getNumero().intValue());
        n.setNumeroNotaInf(nfce.getNumero().intValue());
        n.setEmpresa(nfce.getEmpresa());
        // This assumes a full 44-character access key. substring(43) keeps only the last
        // character, the check digit, which is then parsed as an integer.
        String digitoVerificador = nfce.getChaveNFCe().substring(43);
        n.setDigitoVerificador(Integer.valueOf(digitoVerificador));
        n.setUnidadeFatCliente(nfce.getUnidadeFatCliente());
        // With a billing unit, the classification and person category come from its client.
        // Without one, the classification falls back to the company's financial defaults and the
        // category is not set.
        if (n.getUnidadeFatCliente() != null) {
            n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());
        } else {
            n.setClassificacaoCliente(findOpcoesFinanceira(n.getEmpresa()).getClassificacaoClientes());
        }
        n.setTipoIntermediadorComercial(nfce.getTipoIntermediadorComercial());
        n.setIntermediadorComercial(nfce.getIntermediadorComercial());
        n.setNaturezaOperacao(nfce.getNaturezaOperacao());
        n.setModeloDocFiscal(nfce.getModeloDocFiscal());
        n.setDataEmissaoNota(nfce.getDataEmissao());
        n.setVersaoNfe(nfce.getVersaoNfe());
        // The emission period and emission type are copied only when the NFC-e has a period.
        // Otherwise the period is derived from the key further down.
        if (nfce.getPeriodoEmissaoNFe() != null) {
            n.setPeriodoEmissaoNFe(nfce.getPeriodoEmissaoNFe());
            n.setTipoEmissao(nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo());
        }
        n.setFinalidadeEmNFe(nfce.getFinalidadeEmNFe());
        n.setFinalidadeEmNFeTipo(nfce.getFinalidadeEmNFeTipo());
        n.setMotivo(nfce.getMotivo());
        n.setFormatoImpressao(Short.valueOf(nfce.getFormatoImpressao()));
        n.setStatus(nfce.getStatus().shortValue());
        n.setNrProtocolo(nfce.getNrProtocolo());
        n.setKm(nfce.getKm());
        n.setPlacaVeiculo(nfce.getPlacaVeiculo());
        n.setDataEntradaSaida(getDataEntradaSaida(nfce));
        // DANFE printing is released (1) only for authorized or contingency statuses, and is 0
        // otherwise.
        n.setLiberarImpDanfe((short) (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? 1 : 0));
        n.setHoraEmissao(nfce.getDataEmissao());
        n.setHoraEntradaSaida(nfce.getDataEmissao());
        // NFC-e notes are always recorded as non-contributors for ICMS.
        n.setContribuinteEstado(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId());
        n.setMeioPagamento(getMeioPagamento(nfce));
        n.setPessoaAutorizada(nfce.getPessoaAutorizada());
        n.setRepresentante(nfce.getRepresentante());
        n.setIndicadorConsumidorFinal(nfce.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(nfce.getIndicadorPresencaConsumidor());
        n.setTipoIntermediadorComercial(nfce.getTipoIntermediadorComercial());
        n.setIntermediadorComercial(nfce.getIntermediadorComercial());
        // With a linked order, a shipment is opened and saved at this point, before the note
        // itself is saved.
        if (nfce.getPedido() != null) {
            criarExpedicaoPadrao(n, nfce.getPedido());
        }
        //== verifica se está faltando dados para salvar a NFe
        if (n.getPeriodoEmissaoNFe() == null) {
            // In the NF-e key layout, state (2), year-month (4), CNPJ (14), model (2), series (3)
            // and number (9) take up 34 characters. Index 34 is therefore the one-digit emission
            // type used to find the active period.
            String tipoEmissao = n.getChaveNFE().substring(34, 35);
            n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(n.getEmpresa(), tipoEmissao));
        }
        // A missing purpose and purpose type fall back to the values on the operation nature,
        // which must therefore be set.
        if (n.getFinalidadeEmNFe() == null) {
            n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        }
        if (n.getFinalidadeEmNFeTipo() == null) {
            n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }
        //== set observações
        NFCeOpcoes nfceOpcoes = findOpcoesNFCe(n.getEmpresa());
        // The child structures are rebuilt from the NFC-e: observations, values, transport, items,
        // volumes, delivery and cancellation event. Items may throw if the accounting options are
        // missing.
        setObsContribuinte(n, nfce, nfceOpcoes);
        setObsFisco(n, nfce, nfceOpcoes);
        setValoresNFPropria(n, nfce);
        setDadosTransNfPropria(n, nfce);
        setItensNotaPropria(n, nfce);
        setVolumes(n, nfce);
        setLocalEntrega(n, nfce);
        setEventoCancelamento(n, nfce.getNfCeCancelamento());
        // This must run before the status dispatch in sincronizaNFe, which calls
        // setLivroFiscalAndTituloCrediario. It can overwrite the note status with the inutilização
        // status.
        setInutilizacaoNFe(n, nfce.getInutilizacaoNFe());

        return n;
    }

    private void setLivroFiscalAndTituloCrediario(NotaFiscalPropria notaPropria) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        // Fiscal books and crediário titles are produced only for authorized or contingency notes.
        // Other statuses on this path get neither.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(notaPropria.getStatus().intValue())) {
            gerarLivrosFiscais(notaPropria);
            // isCrediario reads the payments set by setInfPagamento, which is why sincronizaNFe
            // calls that first.
            if (isCrediario(notaPropria)
                    && EnumConstNFeStatus.isStatusAutorizadaOuContigencia(notaPropria.getStatus().intValue())) {
                gerarTitulosCrediario(notaPropria);
            }
        }
    }

    private void gerarTitulosCrediario(NotaFiscalPropria aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        // The settlement options are looked up by the client's classification rather than the
        // note's. Crediário notes must therefore have a billing unit with a client.
        OpcoesFinanceiras opcoesFinanceiras = findOpcoesFinanceira(aux.getEmpresa());
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = getOpcoesContabeisBaixaTitulos(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        ClassificacaoClientes classificacao = aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes();

        // Titles are generated first. The managerial entries then read those titles back through
        // the note's payments via getTitulos.
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, classificacao);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTitulos(aux), aux.getEmpresa(), opcoesContabeisBaixaTitulos);
    }

    private void gerarLivrosFiscais(NotaFiscalPropria aux) {
        // The book list is created if absent or emptied if present, then refilled, so a resync
        // replaces the books instead of adding to them.
        if (aux.getLivrosFiscais() == null) {
            aux.setLivrosFiscais(new ArrayList<LivroFiscal>());
        } else {
            aux.getLivrosFiscais().clear();
        }
        aux.getLivrosFiscais().addAll(getLivrosFiscaisNFe(aux));
    }

    private List<LivroFiscal> getLivrosFiscaisNFe(NotaFiscalPropria aux) {
        // Books are computed from the document model, situation, emission date and the items
        // already built on the note.
        return CompLivroFiscal.gerarLivrosFiscaisNFe(
                aux.getModeloDocFiscal(),
                aux.getSituacaoDocumento(),
                aux.getDataEmissaoNota(),
                aux.getItensNotaPropria());
    }

    private boolean isCrediario(NotaFiscalPropria aux) {
        // The first payment whose NF-e payment type code is "05" makes the note crediário. A note
        // with no payments is not crediário.
        for (InfPagamentoNfPropria pag : aux.getInfPagamentoNfPropria()) {
            if (pag.getTipoPagamentoNFe().getCodigo().equals("05")) {
                return true;
            }
        }
        return false;
    }

    private boolean isBoleto(NotaFiscalPropria aux) {
        // Same scan as isCrediario, matching payment type code "15".
        for (InfPagamentoNfPropria pag : aux.getInfPagamentoNfPropria()) {
            if (pag.getTipoPagamentoNFe().getCodigo().equals("15")) {
                return true;
            }
        }
        return false;
    }

    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        // Gathers the titles of every payment into one list, in payment order.
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    //===============================================================================Busca Objetos
    private NotaFiscalPropria getNotaFiscalPropria(NFCe nfce) {
        // A note found by number, series, model and company adopts the incoming serial, so the
        // next sync finds it directly by serial. Any failure is printed and rethrown unchecked.
        try {
            NotaFiscalPropria n = serviceNFe.getBySerial(nfce.getSerialForSinc());
            if (n != null) {
                return n;
            }
            n = serviceNFe.get(nfce.getNumero(), nfce.getSerie(), nfce.getModeloDocFiscal(), nfce.getEmpresa());
            if (n != null) {
                n.setSerialForSinc(nfce.getSerialForSinc());
            }
            return n;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        // Finds the company's active emission period for the one-digit emission type taken from
        // the key.
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    //===============================================================================Salva XML na NF

    private void gerarXMLNFPropria(List<NotaFiscalPropria> toSave, List<DTONFCeV7> listNfce) {
        // For each saved note, the DTO list is searched for the first entry with the same sync
        // serial. Notes without a matching DTO, or whose DTO has no XML, get no record.
        for (NotaFiscalPropria nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;
            for (DTONFCeV7 nfce : listNfce) {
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
            if (xml != null || xmlAutorizacao != null) {
                // The XML record is fetched or created by the note's identifier, so the note must
                // already be saved.
                XMLNfePropria x = serviceXMLNFePropria.getOrCreateXMLNfePropria(nf.getIdentificador());
                x.setIdNotaPropria(nf.getIdentificador());
                if (xml != null) {
                    StringBuilder sb = new StringBuilder();
                    // The raw NFC-e XML is stored with an ISO-8859-1 XML declaration prepended.
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);
                    x.setConteudoXML(sb.toString());
                }
                // The authorization XML is assigned even when null, which replaces any earlier
                // value on a reused record.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFePropria.saveOrUpdate(x);
            }
        }
    }

    //===============================================================================Contabiliza
    private void contabilizarNota(NotaFiscalPropria n) throws ExceptionBase {
        // Accounting entries are posted with the group accounting options of the note's company.
        // On every path this happens before the note is saved or handed to the status helper.
        compLancamentos.contabilizar(n, getOpcoesContabeis(n.getEmpresa()));
    }

    //===============================================================================Volumes e Expedicao
    private void setVolumes(NotaFiscalPropria n, NFCe nfce) {
        // Volumes are cleared and rebuilt from the NFC-e on every sync. An NFC-e with no volumes
        // leaves the note with none.
        n.getVolumes().clear();
        for (NFCeVolume v : nfce.getVolumes()) {
            VolumeNFe vl = new VolumeNFe();
            vl.setEmbalagem(v.getEmbalagem());
            vl.setMarca(v.getMarca());
            vl.setNotaFiscalPropria(n);
            vl.setNumeroVolume(v.getNumeroVolume());
            vl.setPesoBruto(v.getPesoBruto());
            vl.setPesoLiquido(v.getPesoLiquido());
            vl.setQuantidade(v.getQuantidade());
            n.getVolumes().add(vl);
        }
    }

    private void criarExpedicaoPadrao(NotaFiscalPropria n, Pedido pedido) {
        // The order's open shipment is saved with a fixed justification, then linked to the note
        // in both directions. The back-reference to the note is set only after that save.
        Expedicao e = Context.get(CompExpedicao.class).getExpedicaoAberta(pedido);
        e.setJustificativa("Expedicao gerada pela pre venda NFCe");
        e = serviceExpedicao.saveOrUpdate(e);
        n.setExpedicao(e);
        e.setNotaFiscalPropria(n);
    }

}
