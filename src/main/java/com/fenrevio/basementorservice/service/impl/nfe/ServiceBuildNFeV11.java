/*
 * Converts NFC-e DTOs, received as JSON text or as a list, into NotaFiscalPropria entities and
 * settles each one according to its status. sincronizaNFe drives the flow. buildToEntity turns the
 * DTOs into NFCe entities. castNFCeInNotaFiscalPropria then loads or creates the matching note and
 * copies into it the header, values, transport, items, volumes, observations, delivery place,
 * cancellation and inutilization data. The status then decides between saving the note with
 * payments, books, instalments and accounting, or passing it to HelperCancDenegaNotaPropria; saved
 * notes get their XML stored and every note is reported back as a PackObjectsSinc. The only
 * mutable state kept across calls is a synchronized cache of title-settlement accounting options
 * keyed by client classification.
 */
package com.fenrevio.basementorservice.service.impl.nfe;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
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
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImplV11;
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
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFCeV11;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildNFeV11 extends ServiceGenericImpl {

    @Autowired
    private ServiceNFeImpl serviceNFe;
    @Autowired
    private ServiceNFCeImplV11 serviceNFce;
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
     * Supplies the per-company NFC-e, financial and accounting option objects that the find and
     * get helpers below return; this class keeps no copy of them.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Lazy cache of title-settlement accounting options per client classification, filled by
     * getOpcoesContabeisBaixaTitulos and never cleared in this class, so an entry loaded once is
     * reused for the life of the bean. Lookups depend on the equals and hashCode of
     * ClassificacaoClientes, and the map is only touched inside that synchronized getter.
     */
    private HashMap<ClassificacaoClientes, OpcoesContabeisBaixaTitulos> hashOpcoesContabeisBaixaTitulos = new HashMap<ClassificacaoClientes, OpcoesContabeisBaixaTitulos>();

    /**
     * The text must hold an array of DTONFCeV11 objects, and it is parsed whole before any
     * document is processed, so a parse failure aborts the batch before anything is saved.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws Exception {
        List<DTONFCeV11> liberacoes = ToolJson.readJsonList(data, DTONFCeV11.class);
        return sincronizaNFe(liberacoes);
    }

    /**
     * Each document is built before its status is checked. On the save path books and instalments
     * are produced once payment information is attached, and accounting runs after them. The other
     * paths run accounting before the document is handed to the helper.
     * Cancelled, denied and inutilized documents are handed to the helper instead of being saved
     * here. Every document, whatever its outcome, ends up in the returned list.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV11> listNfce) throws Exception {
        // Converts all DTOs to NFCe entities in one call; every later step works on these
        // entities, while the DTOs themselves are only read again for their XML in
        // gerarXMLNFPropria.
        List<NFCe> listaNFCe = serviceNFce.buildToEntity(listNfce);
        // Null item costs become 0.0 here, before any note is built from the items.
        ajustaValorCustoNulo(listaNFCe);
        // toSave collects only the notes persisted on the normal path, because only those get XML
        // stored afterwards.
        List<NotaFiscalPropria> toSave = new ArrayList<NotaFiscalPropria>();
        List<NotaFiscalPropria> all = new ArrayList<NotaFiscalPropria>();
        for (NFCe nfce : listaNFCe) {
            // The status checked just below is the one this conversion leaves on the note, which
            // setInutilizacaoNFe may already have replaced with the inutilized status.
            NotaFiscalPropria nota = castNFCeInNotaFiscalPropria(nfce);
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                denegarNotaFiscal(nota);
            } else if (!EnumConstNFeStatus.isStatusInutilizada(Integer.valueOf(nota.getStatus().intValue())) && ((nota.getInutilizacaoNFe() == null) || !EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                // Payment records must be attached first, because setLivroFiscalAndTituloCrediario
                // scans them for payment code "05" and gathers their titles.
                setInfPagamento(nota, nfce, findOpcoesNFCe(nfce.getEmpresa()),
                        getOpcoesContabeisBaixaTitulos(nota.getClassificacaoCliente()));
                setLivroFiscalAndTituloCrediario(nota);
                contabilizarNota(nota);
                // The note is replaced by the instance saveOrUpdate returns, so the
                // discount-coupon step, the XML step and the returned identifiers all use the
                // persisted object.
                nota = serviceNFe.saveOrUpdate(nota);
                // Runs only after the save, so it works on the persisted note.
                setInfPagamentoCupomDesconto(nota);
                toSave.add(nota);
            } else {
                contabilizarNota(nota);
                inutilizarNotaFiscal(nota);
            }
            all.add(nota);
        }
        // Cancelled, denied and inutilized notes are not in toSave, so no XML is written for them.
        gerarXMLNFPropria(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    private void cancelarNotaFiscal(NotaFiscalPropria nota) {
        // A new helper is created for each note and bound to it by build before the step runs;
        // denial and inutilization below follow the same pattern.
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
     * Walks every item of every NFCe and replaces a null cost with 0.0 in place; items that
     * already have a cost, including zero, are left as they are.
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

    /**
     * Builds one sync record per note in list order, carrying the note identifier and the serial
     * the sender used, so the caller can match results to what it sent. The status is set to 1 for
     * every note, whatever branch it took in sincronizaNFe.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NotaFiscalPropria> aux) {
        List<PackObjectsSinc> ret = new LinkedList<PackObjectsSinc>();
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
     * Reuses the note's existing values record when there is one, otherwise creates one, and links
     * it both ways before copying the NFCe totals field by field.
     */
    private void setValoresNFPropria(final NotaFiscalPropria n, final NFCe nfce) {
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
        // The four informed-value type flags are reset to 0 on every sync, even on a reused
        // record.
        v.setTipoDespAcessInf((short) 0);
        v.setTipoFreteInf((short) 0);
        v.setTipoSeguroInf((short) 0);
        v.setTipoDescInf((short) 0);
    }

    /**
     * Reuses or creates the transport record and links it both ways; getDadosTransporte is read
     * repeatedly and must not be null.
     */
    private void setDadosTransNfPropria(final NotaFiscalPropria n, final NFCe nfce) {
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
        // The vehicle state is optional; without it, the plate state on a reused record keeps its
        // earlier value.
        if (nfce.getDadosTransporte().getUfVeiculo() != null) {
            d.setUfPlacaVeiculo(nfce.getDadosTransporte().getUfVeiculo().getSigla());
        }
        // caso tenha o valor do frete a partir do parceiro do frete criar um freteCtrc
        n.getNotaPropriaFreteCtrc().clear();
        // Only a positive freight value creates an entry, and its cost, available, freight and
        // used values all equal that amount. For a freight of 25.0, each of the four is 25.0; a
        // freight of zero leaves the list empty.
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

    private void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce) throws ExceptionBase {
        // Item conversion is handed to AuxItensV11 with the company's accounting options; an
        // ExceptionObjectNotFound from that lookup propagates and ends the conversion of this
        // note.
        new AuxItensV11().setItensNotaPropria(n, nfce, getOpcoesContabeis(n.getEmpresa()));
    }

    private void setObsContribuinte(final NotaFiscalPropria n, final NFCe nfce, final NFCeOpcoes opcoesNFCe) {
        // Observations are rebuilt from scratch. The general text comes first and takes its
        // billing flag from the NFC-e options, then each individual observation keeps its own
        // flag. A null or empty general text adds nothing.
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

    private void setObsFisco(final NotaFiscalPropria n, final NFCe nfce, final NFCeOpcoes opcoesNFCe) {
        // Same rebuild as for the contributor observations, applied to the fiscal-interest
        // observation list.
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
        // A new AuxPagamentosV11 fills the payment records. It uses the company's financial and
        // accounting options together with the NFC-e and title-settlement options that
        // sincronizaNFe passes in.
        new AuxPagamentosV11().setInfPagamento(n, nfce, findOpcoesFinanceira(n.getEmpresa()), nfceOpcoes, opcoesContabeisBaixaTitulos, getOpcoesContabeis(n.getEmpresa()));
    }

    private void setInfPagamentoCupomDesconto(NotaFiscalPropria n) throws ExceptionObjectNotFound, ExceptionTitulo { //Cupom Desconto
        // Called only after saveOrUpdate in sincronizaNFe, so it works on the persisted note.
        new AuxPagamentosV11().getPagamentosCupomDesconto(n);
    }

    private void setLocalEntrega(NotaFiscalPropria n, NFCe nfce) {
        // A delivery place is recorded only when the NFCe has a delivery address with a non-empty
        // CPF or CNPJ; otherwise the note's delivery data is left untouched.
        if (nfce.getEnderecoEntrega() != null) {
            if ((nfce.getEnderecoEntrega().getCpfCnpj() != null) && (!nfce.getEnderecoEntrega().getCpfCnpj().isEmpty())) {
                NFCeEnderecoEntrega ne = nfce.getEnderecoEntrega();
                LocalEntregaNFPropria l = n.getLocalEntregaNFPropria();
                if (l == null) {
                    l = new LocalEntregaNFPropria();
                }
                l.setCnpjEnderecoEntrega(ne.getCpfCnpj());
                l.setNomeEnderecoEntrega(ne.getNomePessoaResp());
                // The address is built only when neighbourhood, postcode, city, street and number
                // are all non-null. If any of them is null, a reused delivery record keeps its
                // earlier address and a new record gets none.
                if ((ne.getBairro() != null)
                        && (ne.getCep() != null)
                        && (ne.getCidade() != null)
                        && (ne.getLogradouro() != null)
                        && (ne.getNumero() != null)) {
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
                // The flag is set to 1 whenever a delivery record is attached here; nothing in
                // this class sets it back to 0.
                n.setInformarLocalEntregaNFPropria((short) 1);
            }
        }
    }

    private void setEventoCancelamento(final NotaFiscalPropria n, final NFCeCancelamento canc) {
        // An event is written only when the note's status equals the CANCELADA value and
        // cancellation data came with it; in every other case an existing event is left as it is.
        Integer status = n.getStatus().intValue();
        if (status.equals(EnumConstNFeStatus.CANCELADA.getValue())) {
            if (canc != null) {
                EvtNFeCancelamento e = n.getEvtNFeCancelamento();
                // A new event takes its creation date, update date and company from the note; a
                // reused event keeps its own.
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
                // The sequence number is fixed at 1, so the event is always written as the note's
                // first.
                e.setNumSeqEvento(1l);
                e.setNumeroNota(n.getNumeroNota().toString());
                e.setChave(n.getChaveNFE());
                e.setStatus(canc.getStatus().shortValue());
                e.setUsuario(canc.getUsuario());
                n.setEvtNFeCancelamento(e);
            }
        }
    }

    private void setInutilizacaoNFe(final NotaFiscalPropria n, final InutilizacaoNumeracaoNFe inutilizacaoNFe) {
        // The inutilization status is a string, so it is compared with the INUTILIZADA value as
        // text; a null or different status leaves the note untouched.
        Integer statusInutilizada = EnumConstNFeStatus.INUTILIZADA.getValue();
        if (inutilizacaoNFe != null) {
            if (inutilizacaoNFe.getStatus() != null
                    && inutilizacaoNFe.getStatus().equals(statusInutilizada.toString())) {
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
                // The note takes over the inutilization status and reason, and that status is what
                // sends it to the inutilization branch of sincronizaNFe.
                n.setStatus(Short.valueOf(inutilizacaoNFe.getStatus()));
                n.setMotivo(inutilizacaoNFe.getMotivo());
            }
        }

    }

    /**
     * These lookups go to sharedData on every call; this class keeps no copy of the result.
     */
    private NFCeOpcoes findOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    private OpcoesFinanceiras findOpcoesFinanceira(Empresa empresa) {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    /**
     * Returns the cached options for the classification, or loads them through the DAO and caches
     * them. A missing record throws ExceptionObjectNotFound with code E.ERP.0051.001 and the
     * classification as its argument, and nothing is cached, so the next call queries again.
     * Because the method is synchronized, concurrent callers cannot race on the plain HashMap.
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
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    private MeioPagamento getMeioPagamento(final NFCe nfce) {
        // Returns null when the NFCe has no payment conditions.
        return nfce.getCondicoesPagamento() != null ? nfce.getCondicoesPagamento().getMeioPagamento() : null;
    }

    private Date getDataEntradaSaida(NFCe nfce) {
        // The predicted exit date wins; the emission date is used only when it is null.
        return nfce.getDataPrevSaida() != null ? nfce.getDataPrevSaida() : nfce.getDataEmissao();
    }

    private NotaFiscalPropria castNFCeInNotaFiscalPropria(NFCe nfce) throws ExceptionBase {
        // An existing note is reused when one is found by serial, or else by number, series, model
        // and company. Only a brand-new note gets the serial, a creation date of now, the NFCe's
        // update date and the generated-by-NFC-e flag of 1.
        NotaFiscalPropria n = getNotaFiscalPropria(nfce);
        if (n == null) {
            n = new NotaFiscalPropria();
            n.setSerialForSinc(nfce.getSerialForSinc());
            n.setDataCadastro(new Date());
            n.setDataAtualizacao(nfce.getDataAtualizacao());
            n.setGeradaNFCe((short) 1);
        }
        // Every field from here on is overwritten on each sync, whether the note is new or reused.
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
        // The text from index 43 to the end of the access key is taken as the check digit, so a
        // 44-character key yields its last character. A key shorter than 44 characters makes this
        // line throw, which stops the rest of the batch.
        String digitoVerificador = nfce.getChaveNFCe().substring(43);
        n.setDigitoVerificador(Integer.valueOf(digitoVerificador));
        n.setUnidadeFatCliente(nfce.getUnidadeFatCliente());
        // With a billing unit, the classification and person category come from its client.
        // Without one, the classification falls back to the company's financial options and the
        // category is not set here.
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
        // When the NFCe names an emission period, its type code becomes the note's emission type;
        // otherwise the period is resolved further down from the access key.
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
        // The value 1 allows the DANFE to be printed and is used only for authorized or
        // contingency status; every other status gives 0.
        n.setLiberarImpDanfe(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? (short) 1 : (short) 0);
        n.setHoraEmissao(nfce.getDataEmissao());
        n.setHoraEntradaSaida(nfce.getDataEmissao());
        // This reads the billing unit set above, so it must come after setUnidadeFatCliente.
        n.setContribuinteEstado(getContribuinteEstado(n));
        n.setMeioPagamento(getMeioPagamento(nfce));
        n.setPessoaAutorizada(nfce.getPessoaAutorizada());
        n.setRepresentante(nfce.getRepresentante());
        n.setIndicadorConsumidorFinal(nfce.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(nfce.getIndicadorPresencaConsumidor());
        n.setTipoIntermediadorComercial(nfce.getTipoIntermediadorComercial());
        n.setIntermediadorComercial(nfce.getIntermediadorComercial());
        // An NFCe tied to an order creates and saves its shipment during conversion, before the
        // status decides whether the note itself is saved.
        if (nfce.getPedido() != null) {
            criarExpedicaoPadrao(n, nfce.getPedido());
        }
        if (n.getPeriodoEmissaoNFe() == null) {
            // The single character at index 34 of the access key is taken as the emission type and
            // used to look up the company's active emission period.
            String tipoEmissao = n.getChaveNFE().substring(34, 35);
            n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(n.getEmpresa(), tipoEmissao));
        }

        // VERIFICA SE AS INFORMAÇÕES PARA FINALIDADE EM NFE NULAS
        if (n.getFinalidadeEmNFe() == null) {
            // These fall back to the operation nature's values, so getNaturezaOperacao must not be
            // null when either field is missing.
            n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        }

        if (n.getFinalidadeEmNFeTipo() == null) {
            n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }

        // The NFC-e options are fetched once and shared by both observation builders.
        NFCeOpcoes nfceOpcoes = findOpcoesNFCe(n.getEmpresa());
        setObsContribuinte(n, nfce, nfceOpcoes);
        setObsFisco(n, nfce, nfceOpcoes);
        setValoresNFPropria(n, nfce);
        setDadosTransNfPropria(n, nfce);
        // Items must be in place before the fiscal books and accounting steps in sincronizaNFe,
        // which read them.
        setItensNotaPropria(n, nfce);
        setVolumes(n, nfce);
        setLocalEntrega(n, nfce);
        // Cancellation is applied before inutilization, and the inutilization step may then
        // overwrite the status that the cancellation check read.
        setEventoCancelamento(n, nfce.getNfCeCancelamento());
        setInutilizacaoNFe(n, nfce.getInutilizacaoNFe());
        n.setVersaoPdv(nfce.getVersaoPdv());
        return n;
    }


    private void setLivroFiscalAndTituloCrediario(NotaFiscalPropria notaPropria) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        // Books and instalments are built only for authorized or contingency notes; any other note
        // on the save path gets neither.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(notaPropria.getStatus().intValue())) {
            gerarLivrosFiscais(notaPropria);
            if (isCrediario(notaPropria) && EnumConstNFeStatus.isStatusAutorizadaOuContigencia(notaPropria.getStatus().intValue())) {
                gerarTitulosCrediario(notaPropria);
            }
        }
    }

    private void gerarTitulosCrediario(NotaFiscalPropria aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = findOpcoesFinanceira(aux.getEmpresa());
        // This requires a billing unit with a client, since every lookup here dereferences it. It
        // throws ExceptionObjectNotFound when no settlement options exist for the client's
        // classification.
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = getOpcoesContabeisBaixaTitulos(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        ClassificacaoClientes classificacao = aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
        // Titles are generated first, then getTitulos gathers them from all payment records to
        // build the managerial accounting entries.
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, classificacao);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTitulos(aux), aux.getEmpresa(), opcoesContabeisBaixaTitulos);
    }

    private void gerarLivrosFiscais(NotaFiscalPropria aux) {
        // The list is cleared in place when present, so the note keeps the same collection object
        // and a resync replaces earlier books instead of adding to them.
        if (aux.getLivrosFiscais() == null) {
            aux.setLivrosFiscais(new ArrayList<LivroFiscal>());
        } else {
            aux.getLivrosFiscais().clear();
        }
        aux.getLivrosFiscais().addAll(getLivrosFiscaisNFe(aux));
    }

    private List<LivroFiscal> getLivrosFiscaisNFe(NotaFiscalPropria aux) {
        // Books are derived from the model, document situation, emission date and items, so they
        // can only be generated once the items are set.
        return CompLivroFiscal.gerarLivrosFiscaisNFe(
                aux.getModeloDocFiscal(),
                aux.getSituacaoDocumento(),
                aux.getDataEmissaoNota(),
                aux.getItensNotaPropria());
    }

    private boolean isCrediario(NotaFiscalPropria aux) {
        // Returns true as soon as any payment record has type code "05"; a note with no payment
        // records gives false.
        for (InfPagamentoNfPropria pag : aux.getInfPagamentoNfPropria()) {
            if (pag.getTipoPagamentoNFe().getCodigo().equals("05")) {
                return true;
            }
        }
        return false;
    }

    private boolean isBoleto(NotaFiscalPropria aux) {
        for (InfPagamentoNfPropria pag : aux.getInfPagamentoNfPropria()) {
            if (pag.getTipoPagamentoNFe().getCodigo().equals("15")) {
                return true;
            }
        }
        return false;
    }

    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        // Collects the titles of every payment record, in order; a note with no payment records
        // gives an empty list.
        List<Titulo> aux = new ArrayList<Titulo>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    private NotaFiscalPropria getNotaFiscalPropria(NFCe nfce) {
        try {
            // The serial is tried first; the lookup by number, series, model and company is the
            // fallback.
            NotaFiscalPropria n = serviceNFe.getBySerial(nfce.getSerialForSinc());
            if (n != null) {
                return n;
            }
            n = serviceNFe.get(nfce.getNumero(), nfce.getSerie(), nfce.getModeloDocFiscal(), nfce.getEmpresa());
            if (n != null) {
                // A note found by number takes over the incoming serial, so the next sync of the
                // same document matches it by serial.
                n.setSerialForSinc(nfce.getSerialForSinc());
            }
            return n;
        } catch (Exception ex) {
            // Lookup failures are printed and rethrown unchecked, which stops the batch.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    private void gerarXMLNFPropria(List<NotaFiscalPropria> toSave, List<DTONFCeV11> listNfce) {
        // For each saved note, the first DTO with the same serial supplies the XML. A note with no
        // match, or with neither XML present, writes nothing.
        for (NotaFiscalPropria nf : toSave) {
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
                    break;
                }
            }
            if (xml != null || xmlAutorizacao != null) {
                // The stored record is keyed by the note identifier, which is why this step runs
                // only after saveOrUpdate.
                XMLNfePropria x = serviceXMLNFePropria.getOrCreateXMLNfePropria(nf.getIdentificador());
                x.setIdNotaPropria(nf.getIdentificador());
                if (xml != null) {
                    StringBuilder sb = new StringBuilder();
                    // An ISO-8859-1 XML declaration is always prepended to the signed XML before
                    // it is stored.
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);
                    x.setConteudoXML(sb.toString());
                }
                // This is set even when null, so when only the signed XML arrives the approval
                // content is written as null.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFePropria.saveOrUpdate(x);
            }
        }
    }

    /**
     * Posts the accounting entries using the company's accounting options. It runs in
     * sincronizaNFe for every status, after the fiscal books on the save path.
     */
    private void contabilizarNota(NotaFiscalPropria n) throws ExceptionBase {
        compLancamentos.contabilizar(n, getOpcoesContabeis(n.getEmpresa()));
    }

    private void setVolumes(NotaFiscalPropria n, NFCe nfce) {
        // Volumes are rebuilt from scratch on every sync, one per NFCe volume, in the same order.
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

    private Short getContribuinteEstado(NotaFiscalPropria n) {
        // No billing unit means non-contributor. Otherwise the person's state-contributor code
        // maps to CONTRIBUINTE or ISENTO, and any other value maps to NAO_CONTRIBUINTE.
        if (n.getUnidadeFatCliente() == null) {
            return EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
        } else {
            switch (EnumConstContrEstadoIcms.get(n.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado())) {
                case CONTRIBUINTE:
                    return EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId();
                case ISENTO:
                    return EnumConstContrEstadoIcms.ISENTO.getEnumId();
                default:
                    return EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
            }
        }
    }

    private void criarExpedicaoPadrao(NotaFiscalPropria n, Pedido pedido) {
        // Works on the order's open shipment as CompExpedicao returns it.
        Expedicao e = Context.get(CompExpedicao.class).getExpedicaoAberta(pedido);
        e.setJustificativa("Expedicao gerada pela pre venda NFCe");
        // Only when the order has payment data are its titles cleared and every grade item marked
        // with no physical movement; an order without payment data leaves both untouched.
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
        // The shipment is saved before the note, and the back-reference to the note is set on the
        // saved instance afterwards.
        e = serviceExpedicao.saveOrUpdate(e);
        n.setExpedicao(e);
        e.setNotaFiscalPropria(n);
    }
}
