/*
 * Turns NFC-e records received as JSON (DTONFCeV13) into NotaFiscalPropria entities, books them,
 * saves them and returns one sync acknowledgement per record. saveNFe parses the JSON, and
 * sincronizaNFe drives the flow: it converts each DTO to an NFCe, then castNFCeInNotaFiscalPropria
 * copies the header, totals, transport, items, volumes, observations, delivery place and
 * cancellation or inutilização data onto a new or existing note. The note's status picks the path.
 * Cancelled, denied and inutilizada notes are booked and handed to HelperCancDenegaNotaPropria;
 * all other notes get payments, fiscal books, crediário titles, booking, a save and
 * discount-coupon payments, in that order. Saved notes then get their XML stored. Per-company
 * options come from sharedData, and accounting options per customer classification are cached in a
 * map on this singleton.
 */
package com.fenrevio.basementorservice.service.impl.nfe;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.DadosRecAgrNFCe;
import com.fenrevio.basementor.model.vo.DadosRecAgrNfPropria;
import com.fenrevio.basementor.model.vo.DadosTransNfPropria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
import com.fenrevio.basementor.model.vo.ItemPedido;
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
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;
import com.fenrevio.basementorservice.components.expedicao.CompExpedicao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.livrofiscal.CompLivroFiscal;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperCancDenegaNotaPropria;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.expedicao.ServiceExpedicaoImpl;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImplV13;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v13.AuxItensV13;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v13.AuxPagamentosV13;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCeV13;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton bean, so the classification cache below is shared by every call and every
 * thread that uses this service.
 */
@Service
public class ServiceBuildNFeV13 extends ServiceGenericImpl {

    /**
     * Used to look up existing notes, save them and flush pending writes.
     */
    @Autowired
    private ServiceNFeImpl serviceNFe;
    /**
     * Converts incoming DTOs into NFCe entities before they are mapped to notes.
     */
    @Autowired
    private ServiceNFCeImplV13 serviceNFce;
    /**
     * Queried only on a cache miss in getOpcoesContabeisBaixaTitulos.
     */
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
    /**
     * Supplies the per-company NFC-e, financial and accounting options used throughout the
     * mapping.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Cache keyed by customer classification and filled lazily. Entries are never removed, so they
     * last as long as this bean. Lookups depend on ClassificacaoClientes equality.
     */
    private HashMap<ClassificacaoClientes, OpcoesContabeisBaixaTitulos> hashOpcoesContabeisBaixaTitulos
            = new HashMap<>();

    /**
     * Parses the whole payload into a list before any note is processed, then delegates to
     * sincronizaNFe and returns its acknowledgements.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws Exception {
        List<DTONFCeV13> liberacoes = ToolJson.readJsonList(data, DTONFCeV13.class);
        return sincronizaNFe(liberacoes);
    }

    /**
     * Processes notes one at a time, in list order. A failure in the normal branch is rethrown as
     * ExceptionRuntimeBase with code E.ERP.0228.007, carrying the NFCe text and all causes. That
     * ends the loop, so later notes and the XML step never run. Exceptions from the cancel, deny
     * and inutilizar branches are not wrapped and propagate unchanged.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV13> listNfce) throws Exception {
        // From here on the loop iterates the converted entities, not the DTO list. The DTOs are
        // reused only for matching XML by serial.
        List<NFCe> listaNFCe = serviceNFce.buildToEntity(listNfce);
        // Null item costs are replaced with 0.00 before castNFCeInNotaFiscalPropria copies the
        // items onto the note.
        ajustaValorCustoNulo(listaNFCe);
        List<NotaFiscalPropria> toSave = new ArrayList<>();
        List<NotaFiscalPropria> all = new ArrayList<>();
        for (NFCe nfce : listaNFCe) {
            // Builds or updates the note. The status checks below read the note's status, which
            // setInutilizacaoNFe may already have overwritten.
            NotaFiscalPropria nota = castNFCeInNotaFiscalPropria(nfce);
            // Each special-status branch books the note first and then applies the state change.
            // These branches do not call saveOrUpdate here and do not add the note to toSave.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(Integer.valueOf(nota.getStatus().intValue()))
                    || (nota.getInutilizacaoNFe() != null && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                // This branch also catches notes whose own status is something else but whose
                // attached inutilização record carries the inutilizada status.
                contabilizarNota(nota);
                inutilizarNotaFiscal(nota);
            } else {
                try {
                    // Needs the company's NFC-e options and the title-settlement accounting
                    // options for the note's classification. A missing classification
                    // configuration throws ExceptionObjectNotFound, which the catch below wraps.
                    setInfPagamento(nota, nfce, findOpcoesNFCe(nfce.getEmpresa()), getOpcoesContabeisBaixaTitulos(nota.getClassificacaoCliente()));
                    // Runs after payments are set, since crediário title generation reads them.
                    setLivroFiscalAndTituloCrediario(nota);
                    // Booking runs only after the fiscal books and crediário titles are attached
                    // to the note.
                    contabilizarNota(nota);
                    // The returned instance replaces the local reference. The lists, the XML
                    // lookup and the acknowledgements therefore use the saved note and its
                    // identifier.
                    nota = serviceNFe.saveOrUpdate(nota);
                    // Pending writes are flushed before coupon payments are derived from the saved
                    // note.
                    serviceNFe.flushData();
                    setInfPagamentoCupomDesconto(nota);
                    toSave.add(nota);
                } catch (Exception ex) {
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0228.007", (new String[]{String.valueOf(nfce), UtilException.getAllCauses(ex)})));
                }
            }
            // Every note lands in all, whatever its branch, so each processed NFCe gets exactly
            // one acknowledgement.
            all.add(nota);
        }
        // XML is stored only for notes saved in the normal branch. They are matched back to the
        // original DTOs by sync serial.
        gerarXMLNFPropria(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * Each of these three methods wraps the note in a fresh HelperCancDenegaNotaPropria and calls
     * it with a null argument.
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
     * Only null costs change. Costs already present, including zero, are kept as sent.
     */
    private void ajustaValorCustoNulo(List<NFCe> listaNFCe) {
        for (NFCe nFCe : listaNFCe) {
            for (NFCeItem item : nFCe.getItens()) {
                if (item.getValorCusto() == null) {
                    item.setValorCusto(0.00);
                }
            }
        }
    }

    /**
     * Builds one acknowledgement per note, in input order. Each carries the stored identifier and
     * the sender's sync serial so results can be matched. The status written is 1 for every entry.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NotaFiscalPropria> aux) {
        List<PackObjectsSinc> ret = new LinkedList<>();
        for (NotaFiscalPropria a : aux) {
            PackObjectsSinc p = new PackObjectsSinc();
            p.setIdObjectMentor(
                    a.getIdentificador()
            );
            p.setStatus((short) 1);
            p.setSerialObjetoOrigem(
                    a.getSerialForSinc()
            );
            ret.add(p);
        }
        return ret;
    }

    /**
     * Reuses the note's existing values record when there is one, otherwise creates it, and links
     * both sides before copying. Totals are copied from the NFCe totalizers without being
     * recomputed.
     */
    private void setValoresNFPropria(NotaFiscalPropria n, NFCe nfce) {
        ValoresNfPropria v = n.getValoresNfPropria();
        if (v == null) {
            v = new ValoresNfPropria();
        }
        v.setNotaFiscalPropria(n);
        n.setValoresNfPropria(v);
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
        // The ICMS base total is stored in the taxed-ICMS field, and the total-taxes figure below
        // goes into the estimated-taxes field.
        v.setValorIcmsTributado(tot.getBaseCalculoICMS());
        v.setValorFCP(tot.getValorTotalFundoCombatePobreza());
        v.setValorFCPSt(tot.getValorTotalFundoCombatePobrezaST());
        v.setValorFCPStRetido(tot.getValorTotalFundoCombatePobrezaSTRetido());
        v.setValorEstImpostos(tot.getValorTotalTributos());

        // The four "informed" type flags are reset to 0 on every sync, whatever they held before.
        v.setTipoDespAcessInf((short) 0);
        v.setTipoFreteInf((short) 0);
        v.setTipoSeguroInf((short) 0);
        v.setTipoDescInf((short) 0);

    }

    /**
     * Uses the same reuse-or-create pattern as the values record, linking both sides before
     * copying the transport data.
     */
    private void setDadosTransNfPropria(NotaFiscalPropria n, NFCe nfce) {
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
        // The vehicle state abbreviation is copied only when a state was sent; otherwise the
        // previous value stays.
        if (nfce.getDadosTransporte().getUfVeiculo() != null) {
            d.setUfPlacaVeiculo(nfce.getDadosTransporte().getUfVeiculo().getSigla());
        }
        // Previous freight CTRC entries are cleared so that a resent note does not pile up
        // duplicates.
        n.getNotaPropriaFreteCtrc().clear();
        // A single CTRC entry is created only for a positive freight value. Its cost, available,
        // freight and used values all equal that freight; for example, freight 25.0 sets all four
        // to 25.0.
        if (nfce.getDadosTransporte().getValorFrete() > 0.0) {
            NotaFiscalPropriaFreteCtrc aux = new NotaFiscalPropriaFreteCtrc();
            aux.setValorCustoCtrc(nfce.getDadosTransporte().getValorFrete());
            aux.setValorDisponivelCtrc(aux.getValorCustoCtrc());
            aux.setValorFreteCtrc(aux.getValorCustoCtrc());
            aux.setValorUtilizadoCtrc(aux.getValorCustoCtrc());
            aux.setNotaPropria(n);
            n.getNotaPropriaFreteCtrc().add(aux);
        }
    }

    /**
     * Item mapping is delegated to a new AuxItensV13 instance, which receives the company's
     * accounting options.
     */
    private void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce) throws ExceptionBase {
        new AuxItensV13().setItensNotaPropria(n, nfce, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Rebuilds the contributor observations from scratch. A non-empty general text becomes one
     * entry flagged with the company's billing-observation option. It is followed by one entry per
     * NFCe observation, each keeping its own billing flag.
     */
    private void setObsContribuinte(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes opcoesNFCe) {
        n.getObservacaoNota().clear();
        String obsContr = nfce.getObsGeralContrib();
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

    /**
     * Rebuilds the fiscal-authority observations the same way: the general text first, with the
     * company option flag, then each NFCe entry with its own flag.
     */
    private void setObsFisco(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes opcoesNFCe) {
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

    /**
     * Payment lines are built by a new AuxPagamentosV13 from the financial, NFC-e,
     * title-settlement and accounting options. ExceptionInvalidData from it propagates.
     */
    private void setInfPagamento(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes nfceOpcoes, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) throws ExceptionInvalidData {
        new AuxPagamentosV13().setInfPagamento(n, nfce, findOpcoesFinanceira(n.getEmpresa()), nfceOpcoes, opcoesContabeisBaixaTitulos, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Called only after the note has been saved and flushed. ExceptionObjectNotFound and
     * ExceptionTitulo propagate to the wrapping catch in sincronizaNFe.
     */
    private void setInfPagamentoCupomDesconto(NotaFiscalPropria n) throws ExceptionObjectNotFound, ExceptionTitulo {
        new AuxPagamentosV13().getPagamentosCupomDesconto(n);
    }

    /**
     * Returns without any change when there is no delivery address or its CPF/CNPJ is null or
     * empty. In that case an existing delivery record on the note is left untouched.
     */
    private void setLocalEntrega(NotaFiscalPropria n, NFCe nfce) {
        if (nfce.getEnderecoEntrega() == null
                || nfce.getEnderecoEntrega().getCpfCnpj() == null
                || nfce.getEnderecoEntrega().getCpfCnpj().isEmpty()) {
            return;
        }
        NFCeEnderecoEntrega ne = nfce.getEnderecoEntrega();
        LocalEntregaNFPropria l;
        l = n.getLocalEntregaNFPropria();
        if (l == null) {
            l = new LocalEntregaNFPropria();
        }
        l.setCnpjEnderecoEntrega(ne.getCpfCnpj());
        l.setNomeEnderecoEntrega(ne.getNomePessoaResp());
        // An address is built only when bairro, CEP, city, street and number are all present.
        // Otherwise a reused record keeps its old address and a new record has none.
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
        // The flag is set to 1 only on this path; a note skipped by the early return keeps its
        // previous flag.
        n.setInformarLocalEntregaNFPropria((short) 1);
    }

    /**
     * Acts only when the note's status equals CANCELADA and a cancellation record was sent.
     * Otherwise any existing event is left unchanged.
     */
    private void setEventoCancelamento(NotaFiscalPropria n, NFCeCancelamento canc) {
        Integer status = n.getStatus().intValue();
        if (status.equals(EnumConstNFeStatus.CANCELADA.getValue()) && canc != null) {
            EvtNFeCancelamento e;
            e = n.getEvtNFeCancelamento();
            // Creation and update dates and the company are copied only when the event is new, so
            // an update keeps the original ones.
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
            // The event sequence is written as 1 on every call, and the note number is stored as
            // text.
            e.setNumSeqEvento(1L);
            e.setNumeroNota(n.getNumeroNota().toString());
            e.setChave(n.getChaveNFE());
            e.setStatus(canc.getStatus().shortValue());
            e.setUsuario(canc.getUsuario());
            n.setEvtNFeCancelamento(e);
        }
    }

    /**
     * The record's status is a String, so it is compared with the INUTILIZADA integer value
     * converted to text. Records with any other or a null status are ignored.
     */
    private void setInutilizacaoNFe(NotaFiscalPropria n, InutilizacaoNumeracaoNFe inutilizacaoNFe) {
        Integer statusInutilizada = EnumConstNFeStatus.INUTILIZADA.getValue();
        if (inutilizacaoNFe != null) {
            if (inutilizacaoNFe.getStatus() != null && inutilizacaoNFe.getStatus().equals(statusInutilizada.toString())) {
                InutilizacaoNumeracaoNFe i;
                i = n.getInutilizacaoNFe();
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
                // Because the status already matched the enum's numeric text, parsing it to Short
                // succeeds. The note then carries the inutilizada status, which routes it to that
                // branch in sincronizaNFe.
                n.setStatus(Short.valueOf(inutilizacaoNFe.getStatus()));
                n.setMotivo(inutilizacaoNFe.getMotivo());
            }
        }
    }

    /**
     * Returns the company's NFC-e options from the shared per-company store.
     */
    private NFCeOpcoes findOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    /**
     * Returns the company's financial options from the shared per-company store; also used for the
     * default customer classification.
     */
    private OpcoesFinanceiras findOpcoesFinanceira(Empresa empresa) {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    /**
     * Synchronized, so concurrent syncs read and fill the shared map one at a time. On a miss it
     * queries the DAO and caches the result. When no configuration exists it throws
     * ExceptionObjectNotFound with code E.ERP.0051.001 and caches nothing, so the next call
     * queries again.
     */
    private synchronized OpcoesContabeisBaixaTitulos getOpcoesContabeisBaixaTitulos(ClassificacaoClientes classificacaoClientes) throws ExceptionObjectNotFound {
        OpcoesContabeisBaixaTitulos found = hashOpcoesContabeisBaixaTitulos.get(classificacaoClientes);
        if (found == null) {
            found = daoOpcoesContabeisBaixaTitulos.findOpcoesContabeisBaixaTituloPorClassificacaoCliente(classificacaoClientes);
            if (found == null) {
                throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0051.001", (new Object[]{classificacaoClientes})));
            }
            hashOpcoesContabeisBaixaTitulos.put(classificacaoClientes, found);
        }
        return found;
    }

    private OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Returns null when the NFCe has no payment conditions.
     */
    private MeioPagamento getMeioPagamento(NFCe nfce) {
        return nfce.getCondicoesPagamento() != null ? nfce.getCondicoesPagamento().getMeioPagamento() : null;
    }

    /**
     * The planned departure date takes priority; the emission date is used only when it is null.
     */
    private Date getDataEntradaSaida(NFCe nfce) {
        return nfce.getDataPrevSaida() != null ? nfce.getDataPrevSaida() : nfce.getDataEmissao();
    }

    /**
     * Looks for an existing note first, so a resent NFC-e updates it instead of creating a second
     * one. Only a brand-new note gets the sync serial, creation date, update date and the
     * generated-by-NFC-e flag.
     */
    private NotaFiscalPropria castNFCeInNotaFiscalPropria(NFCe nfce) throws ExceptionBase {
        NotaFiscalPropria n = getNotaFiscalPropria(nfce);
        if (n == null) {
            n = new NotaFiscalPropria();
            n.setSerialForSinc(nfce.getSerialForSinc());
            n.setDataCadastro(new Date());
            n.setDataAtualizacao(nfce.getDataAtualizacao());
            n.setGeradaNFCe((short) 1);
        }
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
        // The access key needs at least 44 characters. substring(43) takes everything from the
        // 44th character on, which for a 44-digit key is just the last digit, and Integer.valueOf
        // requires it to be numeric.
        String digitoVerificador = nfce.getChaveNFCe().substring(43);
        n.setDigitoVerificador(Integer.valueOf(digitoVerificador));
        n.setUnidadeFatCliente(nfce.getUnidadeFatCliente());
        // With a billing unit, the classification and category come from its customer. Without
        // one, the classification is the default from the company's financial options and the
        // category is left as it was.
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
        // When a period is sent, its emission-type code is copied. Otherwise the period is
        // resolved later from the access key.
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
        // DANFE printing is released (1) only for authorised or contingency status; every other
        // status gets 0.
        n.setLiberarImpDanfe(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? (short) 1 : (short) 0);
        n.setHoraEmissao(nfce.getDataEmissao());
        n.setHoraEntradaSaida(nfce.getDataEmissao());
        // Reads the billing unit set above, so it must come after setUnidadeFatCliente.
        n.setContribuinteEstado(getContribuinteEstado(n));
        n.setMeioPagamento(getMeioPagamento(nfce));
        n.setPessoaAutorizada(
                nfce.getPessoaAutorizada()
        );
        n.setRepresentante(
                nfce.getRepresentante()
        );
        n.setIndicadorConsumidorFinal(
                nfce.getIndicadorConsumidorFinal()
        );
        n.setIndicadorPresencaConsumidor(
                nfce.getIndicadorPresencaConsumidor()
        );
        n.setTipoIntermediadorComercial(
                nfce.getTipoIntermediadorComercial()
        );
        n.setIntermediadorComercial(
                nfce.getIntermediadorComercial()
        );
        // Agronomic prescriptions are cleared and rebuilt only from the NFCe's list, and only when
        // ToolMethods.isWithData accepts it.
        n.getReceitasAgronomicas().clear();
        if (ToolMethods.isWithData(nfce.getReceitasAgronomicas())) {
            for (DadosRecAgrNFCe r : nfce.getReceitasAgronomicas()) {
                DadosRecAgrNfPropria d = new DadosRecAgrNfPropria();
                d.setNotaFiscalPropria(n);
                d.setNrReceitaAgro(
                        r.getNrReceitaAgro()
                );
                d.setCpfTecnicoReceita(
                        r.getCpfTecnicoReceita()
                );
                n.getReceitasAgronomicas().add(d);
            }
        }

        // A linked order creates and saves a default expedition right away, before the note itself
        // is saved in sincronizaNFe.
        if (nfce.getPedido() != null) {
            criarExpedicaoPadrao(n, nfce.getPedido());
        }
        // Fallback when no period was sent: the character at index 34 of the access key (its 35th
        // position) is taken as the emission type and used to find the company's active emission
        // period.
        if (n.getPeriodoEmissaoNFe() == null) {
            String tipoEmissao = n.getChaveNFE().substring(34, 35);
            n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(n.getEmpresa(), tipoEmissao));
        }
        // A missing finality or finality type defaults to the one on the operation nature.
        if (n.getFinalidadeEmNFe() == null) {
            n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        }
        if (n.getFinalidadeEmNFeTipo() == null) {
            n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }
        // setEventoCancelamento reads the status copied above, and setInutilizacaoNFe may
        // overwrite it. That is why both run after the status is set and last among the mapping
        // steps.
        NFCeOpcoes nfceOpcoes = findOpcoesNFCe(n.getEmpresa());
        setObsContribuinte(n, nfce, nfceOpcoes);
        setObsFisco(n, nfce, nfceOpcoes);
        setValoresNFPropria(n, nfce);
        setDadosTransNfPropria(n, nfce);
        setItensNotaPropria(n, nfce);
        setVolumes(n, nfce);
        setLocalEntrega(n, nfce);
        setEventoCancelamento(n, nfce.getNfCeCancelamento());
        setInutilizacaoNFe(n, nfce.getInutilizacaoNFe());
        n.setVersaoPdv(nfce.getVersaoPdv());
        return n;
    }

    /**
     * Only authorised or contingency notes get fiscal books. Crediário titles follow only when a
     * payment line carries type code "05", so payments must be set before this runs.
     */
    private void setLivroFiscalAndTituloCrediario(NotaFiscalPropria notaPropria) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(notaPropria.getStatus().intValue())) {
            gerarLivrosFiscais(notaPropria);
            if (isCrediario(notaPropria) && EnumConstNFeStatus.isStatusAutorizadaOuContigencia(notaPropria.getStatus().intValue())) {
                gerarTitulosCrediario(notaPropria);
            }
        }
    }

    /**
     * Requires a billing unit with a customer, from which it takes the classification, person and
     * chart account. The settlement options are looked up first, so a missing configuration fails
     * before any title is generated. The managerial accounting entries are then built from every
     * title on the note's payment lines.
     */
    private void gerarTitulosCrediario(NotaFiscalPropria aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = findOpcoesFinanceira(aux.getEmpresa());
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = getOpcoesContabeisBaixaTitulos(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();

        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());

        ClassificacaoClientes classificacao = aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, classificacao);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(
                aux,
                getTitulos(aux),
                aux.getEmpresa(),
                opcoesContabeisBaixaTitulos
        );
    }

    /**
     * An existing list is cleared and refilled in place rather than replaced, so the note keeps
     * the same collection instance.
     */
    private void gerarLivrosFiscais(NotaFiscalPropria aux) {
        if (aux.getLivrosFiscais() == null) {
            aux.setLivrosFiscais(new ArrayList<>());
        } else {
            aux.getLivrosFiscais().clear();
        }
        aux.getLivrosFiscais().addAll(getLivrosFiscaisNFe(aux));
    }

    /**
     * Derives the books from the document model, document situation, emission date and the note's
     * items.
     */
    private List<LivroFiscal> getLivrosFiscaisNFe(NotaFiscalPropria aux) {
        return CompLivroFiscal.gerarLivrosFiscaisNFe(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissaoNota(), aux.getItensNotaPropria());
    }

    /**
     * Returns true at the first payment with type code "05"; an empty payment list gives false.
     */
    private boolean isCrediario(NotaFiscalPropria aux) {
        for (InfPagamentoNfPropria pag : aux.getInfPagamentoNfPropria()) {
            if (pag.getTipoPagamentoNFe().getCodigo().equals("05")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for payment type code "15".
     */
    private boolean isBoleto(NotaFiscalPropria aux) {
        for (InfPagamentoNfPropria pag : aux.getInfPagamentoNfPropria()) {
            if (pag.getTipoPagamentoNFe().getCodigo().equals("15")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens the titles of every payment line, in payment order, into a new list.
     */
    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    /**
     * Looks up by sync serial first, then by number, series, model and company. A match found the
     * second way is stamped with the incoming serial, so later syncs hit the first lookup. Returns
     * null when neither finds a note. Any exception is printed and rethrown unchecked, which
     * aborts sincronizaNFe.
     */
    private NotaFiscalPropria getNotaFiscalPropria(NFCe nfce) {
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
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * For each saved note, takes the first DTO with the same sync serial and converts its XML and
     * authorization XML to Strings.
     */
    private void gerarXMLNFPropria(List<NotaFiscalPropria> toSave, List<DTONFCeV13> listNfce) {
        for (NotaFiscalPropria nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;
            for (DTONFCeV13 nfce : listNfce) {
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
            // Nothing is stored when the DTO sent neither XML. Otherwise the XML record for the
            // note's identifier is fetched or created.
            if (xml != null || xmlAutorizacao != null) {
                XMLNfePropria x = serviceXMLNFePropria.getOrCreateXMLNfePropria(nf.getIdentificador());
                x.setIdNotaPropria(nf.getIdentificador());
                if (xml != null) {
                    StringBuilder sb = new StringBuilder();
                    // The main XML is stored with an ISO-8859-1 declaration prepended. The
                    // authorization XML is written as received, even when null, which clears any
                    // earlier value.
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);
                    x.setConteudoXML(sb.toString());
                }
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFePropria.saveOrUpdate(x);
            }
        }
    }

    /**
     * Books the note with its company's accounting options; sincronizaNFe calls this in all four
     * branches.
     */
    private void contabilizarNota(NotaFiscalPropria n) throws ExceptionBase {
        compLancamentos.contabilizar(n, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Volumes are cleared and rebuilt from the NFCe on every sync.
     */
    private void setVolumes(NotaFiscalPropria n, NFCe nfce) {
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

    /**
     * No billing unit means non-contributor. Otherwise the person's complement flag is mapped, and
     * any value other than CONTRIBUINTE or ISENTO becomes NAO_CONTRIBUINTE.
     */
    private Short getContribuinteEstado(NotaFiscalPropria n) {
        if (n.getUnidadeFatCliente() == null) {
            return EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
        }
        Short enumId;
        switch (EnumConstContrEstadoIcms.get(n.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado())) {
            case CONTRIBUINTE:
                enumId = EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId();
                break;
            case ISENTO:
                enumId = EnumConstContrEstadoIcms.ISENTO.getEnumId();
                break;
            default:
                enumId = EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
                break;
        }
        return enumId;
    }

    /**
     * Takes the order's open expedition and sets a fixed justification. When the order has payment
     * info, it clears the titles on each payment line and sets every grid item to no physical
     * movement. Items are changed only inside that check, so orders without payment info keep
     * their movement flags.
     */
    private void criarExpedicaoPadrao(NotaFiscalPropria n, Pedido pedido) {
        Expedicao e = Context.get(CompExpedicao.class).getExpedicaoAberta(pedido);
        e.setJustificativa("Expedicao gerada pela pre venda NFCe");
        if (ToolMethods.isWithData(pedido.getInfPagamentoPedido())) {
            for (InfPagamentoPedido inf : pedido.getInfPagamentoPedido()) {
                if (ToolMethods.isWithData(inf.getTitulos())) {
                    inf.getTitulos().clear();
                }
            }
            for (ItemPedido itemPedido : pedido.getItemPedido()) {
                for (GradeItemPedido g : itemPedido.getGradeItemPedido()) {
                    g.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
                }
            }
        }
        // The saved expedition replaces the local one before being linked to the note in both
        // directions.
        e = serviceExpedicao.saveOrUpdate(e);
        n.setExpedicao(e);
        e.setNotaFiscalPropria(n);
    }

}
