/*
 * Turns a batch of synced NFCe records into NotaFiscalPropria entities, then accounts for them,
 * persists them and stores their XML. saveNFe parses the JSON into DTOs, and sincronizaNFe turns
 * them into NFCe entities. castNFCeInNotaFiscalPropria loads or creates a note and copies every
 * field and child list onto it. The note's status then picks one of four paths. Cancelled, denied
 * and inutilizada notes are accounted and handed to HelperCancDenegaNotaPropria. All other notes
 * get payments, fiscal books, crediário titles and accounting, and are then saved. XML is stored
 * only for saved notes, and every note is reported back as a PackObjectsSinc.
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
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImplV12;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v11.AuxItensV11;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v11.AuxPagamentosV11;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;
import com.fenrevio.touchvomodel.vo.nfce.v12.DTONFCeV12;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service. Its only mutable state is the payment-settlement options cache, which every call
 * on this instance shares.
 */
@Service
public class ServiceBuildNFeV12 extends ServiceGenericImpl {

    @Autowired
    private ServiceNFeImpl serviceNFe;
    @Autowired
    private ServiceNFCeImplV12 serviceNFce;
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
     * Gives the per-company NFCe, financial and accounting options used throughout the conversion.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Keyed by client classification. It is read and filled only through the synchronized
     * getOpcoesContabeisBaixaTitulos. Entries are never removed, so each classification hits the
     * DAO at most once per instance, unless the lookup fails.
     */
    private HashMap<ClassificacaoClientes, OpcoesContabeisBaixaTitulos> hashOpcoesContabeisBaixaTitulos = new HashMap<>();

    /**
     * The payload must be a JSON array of DTONFCeV12. The DTO list is kept and passed on because
     * it still carries the raw XML that gerarXMLNFPropria stores at the end.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws Exception {
        List<DTONFCeV12> liberacoes = ToolJson.readJsonList(data, DTONFCeV12.class);
        return sincronizaNFe(liberacoes);
    }

    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV12> listNfce) throws Exception {
        // The returned entity list is walked by index order together with the DTO list only
        // through the sync serial, so the two lists need not line up by position.
        List<NFCe> listaNFCe = serviceNFce.buildToEntity(listNfce);
        // Null item costs become 0.0 before any note is built, so item, fiscal-book and accounting
        // steps never see a null cost.
        ajustaValorCustoNulo(listaNFCe);
        // toSave holds only the notes that took the normal save path, and only these get XML
        // stored. all holds every note, for the response.
        List<NotaFiscalPropria> toSave = new ArrayList<>();
        List<NotaFiscalPropria> all = new ArrayList<>();
        for (NFCe nfce : listaNFCe) {
            // Returns an existing note, matched by serial or by number, series, model and company,
            // or a new one. Either way every synced field is overwritten.
            NotaFiscalPropria nota = castNFCeInNotaFiscalPropria(nfce);
            // Branches are tested in order: cancelled, then denied, then inutilizada. For example,
            // a cancelled note is accounted and cancelled through the helper. saveOrUpdate is
            // never called on it here, and it is not added to toSave.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(nota.getStatus().intValue()) || (nota.getInutilizacaoNFe() != null && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                contabilizarNota(nota);
                inutilizarNotaFiscal(nota);
            } else {
                try {
                    // Payment info must be set first. The settlement-options lookup throws
                    // ExceptionObjectNotFound when the note's classification has none, and the
                    // catch below wraps that error.
                    setInfPagamento(nota, nfce, findOpcoesNFCe(nfce.getEmpresa()), getOpcoesContabeisBaixaTitulos(nota.getClassificacaoCliente()));
                    // Runs after payments are set, since crediário title generation reads them.
                    setLivroFiscalAndTituloCrediario(nota);
                    // Accounting runs after the fiscal books and crediário titles exist, and
                    // before the save.
                    contabilizarNota(nota);
                    // Later steps, and the entry added to both lists, use the instance that
                    // saveOrUpdate returns, not the one built above.
                    nota = serviceNFe.saveOrUpdate(nota);
                    // Pending writes are flushed right after the save, before coupon-discount
                    // payments are read from the saved note.
                    serviceNFe.flushData();
                    setInfPagamentoCupomDesconto(nota);
                    toSave.add(nota);
                } catch (Exception ex) {
                    // Any failure on this path is rethrown unchecked with code E.ERP.0228.007, the
                    // NFCe's string form and its cause chain. That ends the whole batch, so no
                    // later NFCe is processed and no XML is stored for earlier ones.
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0228.007", new String[]{String.valueOf(nfce), UtilException.getAllCauses(ex)}));
                }
            }
            // Every note is reported, whichever branch handled it.
            all.add(nota);
        }

        // Reached only when the whole loop finished without an exception.
        gerarXMLNFPropria(toSave, listNfce);

        // The response has one pack per note, in input order.
        return toPackObjectSinc(all);
    }

    /**
     * This wrapper and the two below each build a fresh helper bound to the note and call the
     * matching action with a null argument. No helper instance is shared between notes.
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
     * Only null costs are replaced. Zero or any other value is kept as sent.
     */
    private void ajustaValorCustoNulo(List<NFCe> listaNFCe) {
        for (NFCe nFCe : listaNFCe) {
            for (NFCeItem item : nFCe.getItens()) {
                if (item.getValorCusto() == null) item.setValorCusto(0.0);
            }
        }
    }

    /**
     * Status is fixed at 1 for every pack, whatever branch the note took. The serial lets the
     * sender match each pack to its own record.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NotaFiscalPropria> aux) {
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

    /**
     * An existing values object is reused, so a re-synced note updates the same record. Each total
     * is copied one to one from the NFCe totalizers.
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
        v.setValorIcmsTributado(tot.getBaseCalculoICMS());
        v.setValorFCP(tot.getValorTotalFundoCombatePobreza());
        v.setValorFCPSt(tot.getValorTotalFundoCombatePobrezaST());
        v.setValorFCPStRetido(tot.getValorTotalFundoCombatePobrezaSTRetido());
        v.setValorEstImpostos(tot.getValorTotalTributos());
        // The four informed-charge type fields are reset to 0 on every sync, whatever they held
        // before.
        v.setTipoDespAcessInf((short) 0);
        v.setTipoFreteInf((short) 0);
        v.setTipoSeguroInf((short) 0);
        v.setTipoDescInf((short) 0);
    }

    /**
     * The existing transport record is reused when present. Transport data is read without a null
     * check, so every NFCe is expected to carry it.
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
        // The vehicle UF is copied only when sent. Otherwise a re-synced note keeps its previous
        // value.
        if (nfce.getDadosTransporte().getUfVeiculo() != null) {
            d.setUfPlacaVeiculo(nfce.getDadosTransporte().getUfVeiculo().getSigla());
        }

        // The CTRC list is rebuilt on every sync. An entry is added only when freight is above
        // zero, and all four of its values equal the freight. For example, freight 25.0 gives
        // cost, available, freight and used all at 25.0.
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

    /**
     * Item conversion is delegated along with the company's accounting options. If those options
     * are missing, the lookup throws ExceptionObjectNotFound.
     */
    private void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce) throws ExceptionBase {
        new AuxItensV11().setItensNotaPropria(n, nfce, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * The existing list is cleared first, so a re-synced note does not accumulate entries. The
     * general observation takes its billing flag from the NFCe options. Each listed observation
     * keeps its own flag.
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
     * Same pattern as setObsContribuinte, for fiscal observations. The list is cleared, an
     * optional general entry is flagged from the NFCe options, and each listed entry keeps its own
     * flag.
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
     * Payments are built from four option sets: the company's financial options, the NFCe options,
     * the settlement options for the note's classification and the company's accounting options.
     */
    private void setInfPagamento(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes nfceOpcoes, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) throws ExceptionInvalidData {

        new AuxPagamentosV11().setInfPagamento(n, nfce, findOpcoesFinanceira(n.getEmpresa()), nfceOpcoes, opcoesContabeisBaixaTitulos, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Runs only after the save, on the saved note.
     */
    private void setInfPagamentoCupomDesconto(NotaFiscalPropria n) throws ExceptionObjectNotFound, ExceptionTitulo {
        new AuxPagamentosV11().getPagamentosCupomDesconto(n);
    }

    /**
     * Nothing changes unless the delivery CPF/CNPJ is present and non-empty. In that case the
     * note's existing delivery location and its flag are left as they were.
     */
    private void setLocalEntrega(NotaFiscalPropria n, NFCe nfce) {
        if (nfce.getEnderecoEntrega() != null && nfce.getEnderecoEntrega().getCpfCnpj() != null && !nfce.getEnderecoEntrega().getCpfCnpj().isEmpty()) {
            NFCeEnderecoEntrega ne = nfce.getEnderecoEntrega();
            LocalEntregaNFPropria l = n.getLocalEntregaNFPropria();
            if (l == null) {
                l = new LocalEntregaNFPropria();
            }
            l.setCnpjEnderecoEntrega(ne.getCpfCnpj());
            l.setNomeEnderecoEntrega(ne.getNomePessoaResp());
            // A new address is built only when neighbourhood, CEP, city, street and number are all
            // non-null. Complement, note and reference are optional. For example, a missing number
            // sets the recipient data but leaves the previous address, or none.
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
            // Set to 1 only on this path, marking that a delivery location is given.
            n.setInformarLocalEntregaNFPropria((short) 1);
        }
    }

    /**
     * Acts only when the note status equals CANCELADA and cancellation data was sent. Creation
     * date, update date and company are copied from the note only when the event is first created,
     * so an existing event keeps them.
     */
    private void setEventoCancelamento(NotaFiscalPropria n, NFCeCancelamento canc) {
        Integer status = n.getStatus().intValue();
        if (status.equals(EnumConstNFeStatus.CANCELADA.getValue()) && canc != null) {
            EvtNFeCancelamento e = n.getEvtNFeCancelamento();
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
            // The sequence is always 1. A re-sync overwrites the same event rather than adding
            // one.
            e.setNumSeqEvento((long) 1);
            e.setNumeroNota(n.getNumeroNota().toString());
            e.setChave(n.getChaveNFE());
            e.setStatus(canc.getStatus().shortValue());
            e.setUsuario(canc.getUsuario());

            n.setEvtNFeCancelamento(e);
        }
    }

    /**
     * The record's status is a string, compared with the INUTILIZADA value converted to text. Any
     * other status, or a missing record, leaves the note untouched.
     */
    private void setInutilizacaoNFe(NotaFiscalPropria n, InutilizacaoNumeracaoNFe inutilizacaoNFe) {
        Integer statusInutilizada = EnumConstNFeStatus.INUTILIZADA.getValue();
        if (inutilizacaoNFe != null && inutilizacaoNFe.getStatus() != null && inutilizacaoNFe.getStatus().equals(statusInutilizada.toString())) {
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
            // This overrides the status copied from the NFCe in castNFCeInNotaFiscalPropria,
            // because this method runs after it. That is how the inutilizada branch in
            // sincronizaNFe gets selected.
            n.setStatus(Short.valueOf(inutilizacaoNFe.getStatus()));
            n.setMotivo(inutilizacaoNFe.getMotivo());
        }
    }

    /**
     * Both lookups below delegate to the shared-data component, keyed by company.
     */
    private NFCeOpcoes findOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    private OpcoesFinanceiras findOpcoesFinanceira(Empresa empresa) {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    /**
     * The first call for a classification queries the DAO and caches the result. Later calls
     * return the cached object. A null result throws E.ERP.0051.001 and caches nothing, so the
     * next call queries again. The method is synchronized because the HashMap is shared by
     * concurrent callers.
     */
    private synchronized OpcoesContabeisBaixaTitulos getOpcoesContabeisBaixaTitulos(ClassificacaoClientes classificacaoClientes)
            throws ExceptionObjectNotFound {
        OpcoesContabeisBaixaTitulos found = hashOpcoesContabeisBaixaTitulos.get(classificacaoClientes);
        if (found == null) {
            found = daoOpcoesContabeisBaixaTitulos.findOpcoesContabeisBaixaTituloPorClassificacaoCliente(classificacaoClientes);
            if (found == null) {
                throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0051.001",
                        new Object[]{classificacaoClientes}));
            }
            hashOpcoesContabeisBaixaTitulos.put(classificacaoClientes, found);
        }

        return found;
    }

    /**
     * Used by item conversion, payment building and accounting. It may throw
     * ExceptionObjectNotFound.
     */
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
     * Falls back to the emission date when no planned exit date was sent.
     */
    private Date getDataEntradaSaida(NFCe nfce) {
        return nfce.getDataPrevSaida() != null ? nfce.getDataPrevSaida() : nfce.getDataEmissao();
    }

    /**
     * Serial, creation date, update date and the NFCe flag are set only on a new note. An existing
     * note keeps its stored values for these. Every other field below is overwritten on each sync.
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
        // The document situation is looked up by the NFCe status code, through a bean fetched at
        // call time.
        n.setSituacaoDocumento(getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(nfce.getStatus()));
        n.setNfceControleCaixa(nfce.getNfCeControleCaixa());
        n.setSerie(nfce.getSerie());
        // The series, key and number are written to both the plain field and its Inf counterpart,
        // with the same value.
        n.setSerieInf(nfce.getSerie());
        n.setChaveNFE(nfce.getChaveNFCe());
        n.setChaveNFEInf(nfce.getChaveNFCe());
        n.setCodChaveAcesso(nfce.getNumeroRandomico());
        n.setNumeroNota(nfce.getNumero().intValue());
        n.setNumeroNotaInf(nfce.getNumero().intValue());
        n.setEmpresa(nfce.getEmpresa());

        // the last digit of the access key is the check digit
        String digitoVerificador = nfce.getChaveNFCe().substring(43);
        // substring(43) returns everything from the 44th character on. The key must therefore have
        // at least 44 characters and end in digits, or Integer.valueOf throws.
        n.setDigitoVerificador(Integer.valueOf(digitoVerificador));

        n.setUnidadeFatCliente(nfce.getUnidadeFatCliente());
        // With a billing unit, the classification and category come from the client. Without one,
        // the company's default classification from its financial options is used and the category
        // is left as it was.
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

        // When no emission period is sent, the emission type is not set here. The period is
        // resolved further down from the access key.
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
        // DANFE printing is released (1) only for authorized or contingency statuses, and set to 0
        // otherwise.
        n.setLiberarImpDanfe(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? (short) 1 : (short) 0);
        n.setHoraEmissao(nfce.getDataEmissao());
        n.setHoraEntradaSaida(nfce.getDataEmissao());
        // Must follow the billing-unit assignment above, since the contributor status is derived
        // from it.
        n.setContribuinteEstado(getContribuinteEstado(n));
        n.setMeioPagamento(getMeioPagamento(nfce));
        n.setPessoaAutorizada(nfce.getPessoaAutorizada());
        n.setRepresentante(nfce.getRepresentante());
        n.setIndicadorConsumidorFinal(nfce.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(nfce.getIndicadorPresencaConsumidor());
        n.setTipoIntermediadorComercial(nfce.getTipoIntermediadorComercial());
        n.setIntermediadorComercial(nfce.getIntermediadorComercial());

        // Agronomic prescriptions, when sent, replace the note's existing list.
        if (ToolMethods.isWithData(nfce.getReceitasAgronomicas())) {
            n.getReceitasAgronomicas().clear();
            for (DadosRecAgrNFCe r : nfce.getReceitasAgronomicas()) {
                DadosRecAgrNfPropria d = new DadosRecAgrNfPropria();
                d.setNotaFiscalPropria(n);
                d.setNrReceitaAgro(r.getNrReceitaAgro());
                d.setCpfTecnicoReceita(r.getCpfTecnicoReceita());
                n.getReceitasAgronomicas().add(d);
            }
        }
        // An expedição is created only when the NFCe comes from an order.
        if (nfce.getPedido() != null) {
            criarExpedicaoPadrao(n, nfce.getPedido());
        }

        if (n.getPeriodoEmissaoNFe() == null) {
            // emission type taken from its position in the access key
            String tipoEmissao = n.getChaveNFE().substring(34, 35);
            n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(n.getEmpresa(), tipoEmissao));
        }
        // Finalidade and its type fall back to the operation nature's values, so the operation
        // nature must be set whenever the NFCe omits them.
        if (n.getFinalidadeEmNFe() == null) {
            n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        }
        if (n.getFinalidadeEmNFeTipo() == null) {
            n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }
        // Order matters. Items must exist before the fiscal books are generated from them in
        // sincronizaNFe. The inutilização step may change the status that the fiscal book and
        // crediário step tests. Accounting also runs there, after the fiscal books and crediário
        // titles on the save path.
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
     * Only authorized or contingency notes get fiscal books. Crediário titles also need a payment
     * whose type code is "05". Cancelled, denied and inutilizada notes never reach this method.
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
     * Requires a billing unit with a client. Settlement options, person, chart-of-accounts entry
     * and classification all come from that client. Titles are generated first. Managerial
     * accounting entries are then built from the titles that all payments now hold.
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
                opcoesContabeisBaixaTitulos);
    }

    /**
     * Rebuilt on every sync. The list is created if missing, otherwise cleared, so a re-synced
     * note never accumulates books.
     */
    private void gerarLivrosFiscais(NotaFiscalPropria aux) {
        if (aux.getLivrosFiscais() == null)
            aux.setLivrosFiscais(new ArrayList<>());
        else
            aux.getLivrosFiscais().clear();
        aux.getLivrosFiscais().addAll(getLivrosFiscaisNFe(aux));
    }

    /**
     * Books are derived from the model, situation, emission date and items, so items must already
     * be converted.
     */
    private List<LivroFiscal> getLivrosFiscaisNFe(NotaFiscalPropria aux) {
        return CompLivroFiscal.gerarLivrosFiscaisNFe(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissaoNota(), aux.getItensNotaPropria());
    }

    /**
     * True as soon as any payment has type code "05". An empty payment list gives false.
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
     * Same scan as isCrediario, for type code "15".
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
     * Flattens the titles of every payment, in payment order.
     */
    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    /**
     * Looks up by sync serial first. If nothing matches, it looks up by number, series, model and
     * company, and overwrites that note's serial with the incoming one so later syncs match by
     * serial. Any failure is rethrown unchecked.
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

    /**
     * Returns the company's active period for the given emission type.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * For each saved note, the first DTO with the same serial supplies the signed XML and the
     * authorization content. If neither is present, nothing is written for that note.
     */
    private void gerarXMLNFPropria(List<NotaFiscalPropria> toSave, List<DTONFCeV12> listNfce) {
        for (NotaFiscalPropria nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;
            for (DTONFCeV12 nfce : listNfce) {
                if (ToolMethods.isEquals(nf.getSerialForSinc(), nfce.getSerialForSinc())) {
                    if (nfce.getXml() != null) {
                        xml = new String(nfce.getXml());
                    }
                    if (nfce.getXmlAutorizacao() != null) {
                        xmlAutorizacao = new String(nfce.getXmlAutorizacao());
                    }
                    // Only the first DTO with a matching serial is used.
                    break;
                }
            }

            if (xml != null || xmlAutorizacao != null) {
                // The XML record is keyed by the saved note's identifier, so this must run after
                // the save.
                XMLNfePropria x = serviceXMLNFePropria.getOrCreateXMLNfePropria(nf.getIdentificador());
                x.setIdNotaPropria(nf.getIdentificador());

                if (xml != null) {
                    StringBuilder sb = new StringBuilder();
                    // The ISO-8859-1 declaration is prepended to the raw content. For example,
                    // "<nfeProc>…</nfeProc>" is stored as the declaration followed by that text.
                    // If only authorization content arrived, the stored XML keeps its previous
                    // value.
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);

                    x.setConteudoXML(sb.toString());
                }
                // This is set even when null, so a sync that sends only the signed XML clears any
                // earlier authorization content.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFePropria.saveOrUpdate(x);
            }
        }
    }

    /**
     * Posts the accounting entries with the company's accounting options. It runs on every branch
     * of sincronizaNFe.
     */
    private void contabilizarNota(NotaFiscalPropria n) throws ExceptionBase {
        compLancamentos.contabilizar(n, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * The volumes list is cleared and rebuilt from the NFCe, so volumes that are no longer sent
     * are dropped.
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
     * Without a billing unit the result is non-contributor. Otherwise the person's complement
     * value is mapped, and anything other than CONTRIBUINTE or ISENTO becomes NAO_CONTRIBUINTE.
     */
    private Short getContribuinteEstado(NotaFiscalPropria n) {
        if (n.getUnidadeFatCliente() == null) {
            return EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
        }
        return switch (EnumConstContrEstadoIcms.get(n.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado())) {
            case CONTRIBUINTE -> EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId();
            case ISENTO -> EnumConstContrEstadoIcms.ISENTO.getEnumId();
            default -> EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
        };
    }

    /**
     * Reuses the order's open expedição and tags its justification. When the order has payment
     * info, the titles of each payment are cleared.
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
            // Runs only when the order has payment info. Every grade of every item is then marked
            // as having no physical movement.
            for (ItemPedido itemPedido : pedido.getItemPedido()) {
                for (GradeItemPedido g : itemPedido.getGradeItemPedido()) {
                    g.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
                }
            }
        }
        // The note is linked to the saved instance. The back-reference to the note is set on that
        // instance after the save.
        e = serviceExpedicao.saveOrUpdate(e);
        n.setExpedicao(e);
        e.setNotaFiscalPropria(n);
    }
}
