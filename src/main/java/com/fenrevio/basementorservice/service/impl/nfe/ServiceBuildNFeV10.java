/*
 * Converts NFC-e records synced from a point-of-sale into the ERP's own-issued notes
 * (NotaFiscalPropria) and books them. Incoming DTOs become NFCe entities. Each one is matched to
 * an existing note by sync serial, or by number, series, model and company, and its header,
 * observations, totals, transport, items, volumes, delivery place, cancellation and voiding data
 * are copied onto that note. Every note is then passed to accounting. Depending on its status it
 * is also cancelled, denied or voided through HelperCancDenegaNotaPropria, or, for every other
 * status, given payments, tax books and crediário titles and saved. Received XML is stored only
 * for the saved notes, and one acknowledgement per processed note is returned.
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
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImplV10;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.AuxPagamentos;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v10.AuxItensV10;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;
import com.fenrevio.touchvomodel.vo.nfce.v10.DTONFCeV10;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service. Besides the injected beans, its only state is the per-instance cache of
 * title-settlement accounting options.
 */
@Service
public class ServiceBuildNFeV10 extends ServiceGenericImpl {

    @Autowired
    private ServiceNFeImpl serviceNFe;
    @Autowired
    private ServiceNFCeImplV10 serviceNFce;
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
     * Cache keyed by customer classification. Entries are added on the first successful lookup and
     * are never removed here, so they last as long as this bean. It is only read and written
     * inside the synchronized getOpcoesContabeisBaixaTitulos.
     */
    private HashMap<ClassificacaoClientes, OpcoesContabeisBaixaTitulos> hashOpcoesContabeisBaixaTitulos = new HashMap<>();

    /**
     * Entry point for raw JSON: the text must be a JSON array of DTONFCeV10 objects, which is
     * parsed and handed to sincronizaNFe unchanged.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws Exception {
        List<DTONFCeV10> liberacoes = ToolJson.readJsonList(data, DTONFCeV10.class);
        return sincronizaNFe(liberacoes);
    }

    /**
     * Processes the list in order and returns one acknowledgement per input record. Notes are
     * collected in two lists: all holds every processed note for the acknowledgements, while
     * toSave holds only notes that went through serviceNFe.saveOrUpdate, which are the only ones
     * whose XML is stored afterwards.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV10> listNfce) throws Exception {
        List<NFCe> listaNFCe = serviceNFce.buildToEntity(listNfce);
        // Must run before the conversion loop, because item mapping in castNFCeInNotaFiscalPropria
        // copies these costs.
        ajustaValorCustoNulo(listaNFCe);
        List<NotaFiscalPropria> toSave = new ArrayList<>();
        List<NotaFiscalPropria> all = new ArrayList<>();
        for (NFCe nfce : listaNFCe) {
            NotaFiscalPropria nota = castNFCeInNotaFiscalPropria(nfce);
            // The status tested here is the one set during conversion. It may already have been
            // overwritten by the voiding record's status in setInutilizacaoNFe, which sends such
            // notes to the final else branch.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus().intValue())) {
                // In each non-regular branch accounting runs first and the status-specific helper
                // second, and the note is not saved through serviceNFe here.
                contabilizarNota(nota);
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                denegarNotaFiscal(nota);
            } else if (!EnumConstNFeStatus.isStatusInutilizada(Integer.valueOf(nota.getStatus().intValue()))
                    && (nota.getInutilizacaoNFe() == null
                    || !EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                // The classification used here was set during conversion, from the billing unit's
                // customer or, without a billing unit, from the company's financial options. If no
                // settlement options exist for it, ExceptionObjectNotFound aborts the whole batch.
                setInfPagamento(nota, nfce, findOpcoesNFCe(nfce.getEmpresa()),
                        getOpcoesContabeisBaixaTitulos(nota.getClassificacaoCliente()));
                /*############ LIVROS FISCAIS #####################*/
                // Runs after payments are set, since crediário title generation reads them.
                setLivroFiscalAndTituloCrediario(nota);
                /* ################## LANÇAMENTOS CONTABEIS #################### */
                contabilizarNota(nota);
                // The returned instance replaces the local one, so the identifier used for the XML
                // record and the acknowledgement comes from the saved note.
                nota = serviceNFe.saveOrUpdate(nota);
                toSave.add(nota);
            } else {
                // Reached when the note status, or the attached voiding record's status, marks the
                // number as voided.
                contabilizarNota(nota);
                inutilizarNotaFiscal(nota);
            }
            // Added for every branch, so the acknowledgement list has the same size and order as
            // the converted NFC-e list.
            all.add(nota);
        }
        // Runs after the whole loop, so XML is written only once every note in the batch has been
        // processed without an exception.
        gerarXMLNFPropria(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * A new helper is built per note, and null is passed as the helper's argument. The
     * cancellation event itself was already copied onto the note by setEventoCancelamento.
     */
    private void cancelarNotaFiscal(NotaFiscalPropria nota) {
        HelperCancDenegaNotaPropria helper = new HelperCancDenegaNotaPropria();
        helper.build(nota).cancelarNotaFiscal(null);
    }

    /**
     * Same pattern as cancelarNotaFiscal, for notes whose status is denied.
     */
    private void denegarNotaFiscal(NotaFiscalPropria nota) {
        HelperCancDenegaNotaPropria helper = new HelperCancDenegaNotaPropria();
        helper.build(nota).denegarNotaFiscal(null);
    }

    /**
     * Same pattern as cancelarNotaFiscal, for notes whose number is voided.
     */
    private void inutilizarNotaFiscal(NotaFiscalPropria nota) {
        HelperCancDenegaNotaPropria helper = new HelperCancDenegaNotaPropria();
        helper.build(nota).inutilizarNotaFiscal(null);
    }

    /**
     * Replaces a null item cost with 0.0 in every item of every NFC-e. Items that already have a
     * cost are left as they are.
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
     * Builds one acknowledgement per note in list order, always with status 1, carrying the note
     * identifier and the sync serial it was matched by.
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
     * Reuses the note's existing values record when present, otherwise creates one, and links both
     * directions before copying. Every amount and percentage is copied as-is from the NFC-e
     * totals, with no recalculation.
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
        /*
         * NFCEV10-> não informar, nota PDV
         */
        v.setTipoDespAcessInf((short) 0);
        // The four "informed" type flags are forced to 0 for every note, whatever the totals
        // carry.
        v.setTipoFreteInf((short) 0);
        v.setTipoSeguroInf((short) 0);
        v.setTipoDescInf((short) 0);

    }

    /**
     * Copies transport data onto the note's existing or new transport record. getDadosTransporte()
     * is dereferenced unconditionally, so every NFC-e handled here must carry a transport block.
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
        // The plate's state is stored by its abbreviation and only when a state is present.
        // Otherwise the record keeps whatever UF it already had.
        if (nfce.getDadosTransporte().getUfVeiculo() != null) {
            d.setUfPlacaVeiculo(nfce.getDadosTransporte().getUfVeiculo().getSigla());
        }

        // The freight CTRC list is rebuilt from scratch on every sync, so a re-synced note never
        // keeps stale CTRC rows.
        n.getNotaPropriaFreteCtrc().clear();
        // Only a positive freight produces a CTRC, and its cost, available, freight and used
        // values are all the same amount. For example, a freight of 25.0 gives four fields of
        // 25.0, while a freight of 0.0 leaves the list empty.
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
     * Item mapping is delegated to AuxItensV10, which also receives the company's accounting
     * options. An ExceptionBase thrown there stops the conversion of this note.
     */
    private void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce) throws ExceptionBase {
        new AuxItensV10().setItensNotaPropria(n, nfce, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Empty strings count as absent. The general observation uses the billing flag from the
     * company's NFC-e options, while each listed observation keeps its own flag. The note's list
     * is cleared first, so a re-synced note does not accumulate entries.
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
     * Mirrors setObsContribuinte for observations addressed to the tax authority: the list is
     * cleared, the general text uses the company-level billing flag, and each listed entry keeps
     * its own flag.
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
     * Payment building is delegated to AuxPagamentos with the company's financial, NFC-e and
     * accounting options and the settlement options chosen for the note's classification.
     * isCrediario and getTitulos later read the payments and titles it produces.
     */
    private void setInfPagamento(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes nfceOpcoes,
                                 OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) throws ExceptionInvalidData {
        new AuxPagamentos().setInfPagamento(n, nfce, findOpcoesFinanceira(n.getEmpresa()), nfceOpcoes, opcoesContabeisBaixaTitulos, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Runs only when the NFC-e has a delivery block with a non-empty CPF/CNPJ. Without one, any
     * delivery place already on the note is left untouched and the flag is not changed.
     */
    private void setLocalEntrega(NotaFiscalPropria n, NFCe nfce) {
        if (nfce.getEnderecoEntrega() != null && nfce.getEnderecoEntrega().getCpfCnpj() != null
                && !nfce.getEnderecoEntrega().getCpfCnpj().isEmpty()) {

            NFCeEnderecoEntrega ne = nfce.getEnderecoEntrega();
            LocalEntregaNFPropria l = n.getLocalEntregaNFPropria();
            if (l == null) {
                l = new LocalEntregaNFPropria();
            }

            l.setCnpjEnderecoEntrega(ne.getCpfCnpj());
            l.setNomeEnderecoEntrega(ne.getNomePessoaResp());
            // An address is built only when district, postal code, city, street and number are all
            // non-null. If any is missing, a reused delivery record keeps its previous address.
            if (ne.getBairro() != null && ne.getCep() != null && ne.getCidade() != null
                    && ne.getLogradouro() != null && ne.getNumero() != null) {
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

            // Links the record both ways and sets the "inform delivery place" flag to 1.
            l.setNotaFiscalPropria(n);
            n.setLocalEntregaNFPropria(l);
            n.setInformarLocalEntregaNFPropria((short) 1);

        }
    }

    /**
     * Acts only when the status is exactly CANCELADA and a cancellation record came with the
     * NFC-e. In any other case an existing event on the note is kept unchanged.
     */
    private void setEventoCancelamento(NotaFiscalPropria n, NFCeCancelamento canc) {
        Integer status = n.getStatus().intValue();
        if (status.equals(EnumConstNFeStatus.CANCELADA.getValue()) && canc != null) {
            EvtNFeCancelamento e = n.getEvtNFeCancelamento();
            // Creation and update dates and the company are taken from the note only when the
            // event is new. A reused event keeps its original values, while the remaining fields
            // are refreshed on every sync.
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
            // The event sequence number is always 1.
            e.setNumSeqEvento(1L);
            e.setNumeroNota(n.getNumeroNota().toString());
            e.setChave(n.getChaveNFE());
            e.setStatus(canc.getStatus().shortValue());
            e.setUsuario(canc.getUsuario());
            n.setEvtNFeCancelamento(e);
        }
    }

    /**
     * Copies the voiding record only when its status string equals the INUTILIZADA value written
     * as text. For example, if INUTILIZADA's value were 5, only the status "5" would match.
     */
    private void setInutilizacaoNFe(NotaFiscalPropria n, InutilizacaoNumeracaoNFe inutilizacaoNFe) {
        Integer statusInutilizada = EnumConstNFeStatus.INUTILIZADA.getValue();
        // When the record matches, an existing voiding record on the note is updated in place,
        // otherwise a new one is created.
        if (inutilizacaoNFe != null && inutilizacaoNFe.getStatus() != null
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
            // Overwrites the note status with the voiding record's status, parsed as a Short,
            // together with its reason. This is what steers the note into the voiding branch of
            // sincronizaNFe.
            n.setStatus(Short.valueOf(inutilizacaoNFe.getStatus()));
            n.setMotivo(inutilizacaoNFe.getMotivo());
        }
    }

    /**
     * Company options come from the shared InterfaceStaticObjects bean, not from a query made
     * here.
     */
    private NFCeOpcoes findOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    private OpcoesFinanceiras findOpcoesFinanceira(Empresa empresa) {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    /**
     * Checks the cache first and only queries the DAO on a miss. A DAO result of null raises
     * ExceptionObjectNotFound carrying the classification and is not cached, so the next call
     * queries again. The method is synchronized because the map is a plain HashMap shared by every
     * caller of this bean.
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

    /**
     * Resolves the accounting options for the company's group through the shared data bean and may
     * throw ExceptionObjectNotFound.
     */
    private OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Returns null when the NFC-e has no payment conditions.
     */
    private MeioPagamento getMeioPagamento(NFCe nfce) {
        return nfce.getCondicoesPagamento() != null ? nfce.getCondicoesPagamento().getMeioPagamento() : null;
    }

    /**
     * Uses the planned exit date when present, otherwise falls back to the emission date.
     */
    private Date getDataEntradaSaida(NFCe nfce) {
        return nfce.getDataPrevSaida() != null ? nfce.getDataPrevSaida() : nfce.getDataEmissao();
    }

    /**
     * Loads the matching note or starts a new one, then overwrites its fields from the NFC-e. Some
     * steps depend on earlier ones: classification and ICMS contributor state need the billing
     * unit, and the cancellation event needs the status. The voiding step runs last because it may
     * replace that status.
     */
    private NotaFiscalPropria castNFCeInNotaFiscalPropria(NFCe nfce) throws ExceptionBase {
        // Serial, creation date, update date and the NFC-e origin flag are set only for a new
        // note. An existing note keeps its own creation date.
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
        // Takes every character of the access key from index 43 on and parses it as the check
        // digit. With a 44-character key this is the last character, for example "…7" gives 7.
        String digitoVerificador = nfce.getChaveNFCe().substring(43);
        n.setDigitoVerificador(Integer.valueOf(digitoVerificador));
        n.setUnidadeFatCliente(nfce.getUnidadeFatCliente());
        // With a billing unit, the note takes the customer's classification and the unit's person
        // category. Without one, the classification falls back to the company's financial options
        // and the category is left as it was.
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

        // When the NFC-e carries an emission period, the emission type code comes from it.
        // Otherwise the period is derived later from the access key.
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
        // DANFE printing is enabled (1) only for authorised or contingency statuses, otherwise it
        // is set to 0.
        n.setLiberarImpDanfe(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? (short) 1 : (short) 0);
        n.setHoraEmissao(nfce.getDataEmissao());
        n.setHoraEntradaSaida(nfce.getDataEmissao());
        // Must come after setUnidadeFatCliente, since getContribuinteEstado reads the billing
        // unit.
        n.setContribuinteEstado(getContribuinteEstado(n));
        n.setMeioPagamento(getMeioPagamento(nfce));
        /*
         * NFCE:
         */
        n.setPessoaAutorizada(nfce.getPessoaAutorizada());
        n.setRepresentante(nfce.getRepresentante());
        n.setIndicadorConsumidorFinal(nfce.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(nfce.getIndicadorPresencaConsumidor());
        /*
         * NFE:
         */
        n.setTipoIntermediadorComercial(nfce.getTipoIntermediadorComercial());
        n.setIntermediadorComercial(nfce.getIntermediadorComercial());
        // With an order attached, an open shipment for it is fetched, saved and linked to the note
        // during the conversion itself.
        if (nfce.getPedido() != null) {
            criarExpedicaoPadrao(n, nfce.getPedido());
        }
        if (n.getPeriodoEmissaoNFe() == null) {
            // The single character at index 34 of the access key is used as the emission type to
            // look up the company's active emission period. The result may be null if no active
            // period matches.
            String tipoEmissao = n.getChaveNFE().substring(34, 35);
            n.setPeriodoEmissaoNFe(
                    getPeriodoEmissaoNFeFromTipoEmissao(n.getEmpresa(), tipoEmissao)
            );
        }

        // Missing purpose fields are filled from the operation nature, which must then be present.
        if (n.getFinalidadeEmNFe() == null) {
            n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        }
        if (n.getFinalidadeEmNFeTipo() == null) {
            n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }

        // The company's NFC-e options are fetched once and shared by both observation setters.
        NFCeOpcoes nfceOpcoes = findOpcoesNFCe(n.getEmpresa());
        setObsContribuinte(n, nfce, nfceOpcoes);
        setObsFisco(n, nfce, nfceOpcoes);
        setValoresNFPropria(n, nfce);
        setDadosTransNfPropria(n, nfce);
        setItensNotaPropria(n, nfce);
        setVolumes(n, nfce);
        setLocalEntrega(n, nfce);
        // Relies on the status set a few lines above, so this call must stay after setStatus.
        setEventoCancelamento(n, nfce.getNfCeCancelamento());
        setInutilizacaoNFe(n, nfce.getInutilizacaoNFe());

        n.setVersaoPdv(nfce.getVersaoPdv());
        return n;
    }

    /**
     * Tax books and crediário titles are produced only for authorised or contingency notes. Other
     * statuses keep whatever books they already had.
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
     * Requires a billing unit with a customer, because every lookup here dereferences it. Titles
     * are generated first, and the management accounting entries are then built from all titles
     * gathered across the note's payments, using the customer classification's settlement options.
     */
    private void gerarTitulosCrediario(NotaFiscalPropria aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = findOpcoesFinanceira(aux.getEmpresa());
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = getOpcoesContabeisBaixaTitulos(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        ClassificacaoClientes classificacao = aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, classificacao);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTitulos(aux), aux.getEmpresa(), opcoesContabeisBaixaTitulos);
    }

    /**
     * Rebuilds the tax book list on every call. An existing list is cleared and refilled, so the
     * note keeps the same list object, and a missing list is created.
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
     * Books are computed from the model, document situation, emission date and items already
     * mapped onto the note.
     */
    private List<LivroFiscal> getLivrosFiscaisNFe(NotaFiscalPropria aux) {
        return CompLivroFiscal.gerarLivrosFiscaisNFe(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissaoNota(), aux.getItensNotaPropria());
    }

    /**
     * Returns true at the first payment whose type code is "05". A note with no payments returns
     * false.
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
     * Flattens the titles of every payment into one new list, keeping payment order.
     */
    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    /**
     * Looks up by sync serial first. Only if that finds nothing does it look up by number, series,
     * model and company, and a note found that way adopts the incoming serial so later syncs match
     * it by serial. Returns null when both lookups miss, and any checked failure is printed and
     * rethrown as a RuntimeException.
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
     * Delegates to the emission-period service, which searches the company's active period for the
     * given type code.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * For each saved note, finds the first DTO with the same sync serial, compared with
     * ToolMethods.isEquals, and takes its XML and authorisation XML. Nothing is written when
     * neither is present.
     */
    private void gerarXMLNFPropria(List<NotaFiscalPropria> toSave, List<DTONFCeV10> listNfce) {
        for (NotaFiscalPropria nf : toSave) {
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
            if (xml != null || xmlAutorizacao != null) {
                // Fetches or creates the XML record by note identifier, which is why this runs
                // only on notes returned by saveOrUpdate.
                XMLNfePropria x = serviceXMLNFePropria.getOrCreateXMLNfePropria(nf.getIdentificador());
                x.setIdNotaPropria(nf.getIdentificador());
                if (xml != null) {
                    StringBuilder sb = new StringBuilder();
                    // Stored content is this declaration followed by the received XML text.
                    sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                    sb.append(xml);
                    x.setConteudoXML(sb.toString());
                }
                // The approval content is assigned even when it is null and only the note XML
                // arrived.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFePropria.saveOrUpdate(x);
            }
        }
    }

    /**
     * Called in every branch of sincronizaNFe. It posts the note's accounting entries with the
     * company's accounting options and may throw ExceptionBase.
     */
    private void contabilizarNota(NotaFiscalPropria n) throws ExceptionBase {
        compLancamentos.contabilizar(n, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * The volume list is cleared and rebuilt from the NFC-e volumes on every sync. An NFC-e with
     * no volumes leaves the note with an empty list.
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
     * Without a billing unit the note is treated as a non-contributor. Otherwise the contributor
     * value comes from the person's complement: CONTRIBUINTE and ISENTO map to themselves, and any
     * other value maps to NAO_CONTRIBUINTE.
     */
    private Short getContribuinteEstado(NotaFiscalPropria n) {
        if (n.getUnidadeFatCliente() == null) {
            return EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
        }
        switch (EnumConstContrEstadoIcms.get(n.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado())) {
            case CONTRIBUINTE:
                return EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId();
            case ISENTO:
                return EnumConstContrEstadoIcms.ISENTO.getEnumId();
            default:
                return EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
        }
    }

    /**
     * Gets the order's open shipment, stamps a fixed justification and saves it. The two-way link
     * to the note is set on the saved instance only after the save.
     */
    private void criarExpedicaoPadrao(NotaFiscalPropria n, Pedido pedido) {
        Expedicao e = Context.get(CompExpedicao.class).getExpedicaoAberta(pedido);
        e.setJustificativa("Expedicao gerada pela pre venda NFCe");
        e = serviceExpedicao.saveOrUpdate(e);
        n.setExpedicao(e);
        e.setNotaFiscalPropria(n);
    }

}
