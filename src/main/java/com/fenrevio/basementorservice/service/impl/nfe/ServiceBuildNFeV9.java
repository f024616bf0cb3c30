/*
 * Turns NFC-e payloads received as JSON into NotaFiscalPropria records and applies fiscal side
 * effects to each one. sincronizaNFe builds NFCe entities through the NFC-e service and maps each
 * onto an existing or new NotaFiscalPropria with castNFCeInNotaFiscalPropria. It then routes the
 * note by status. Cancelled, denied and inutilizada notes are posted to accounting and handed to
 * HelperCancDenegaNotaPropria. All other notes get payment data, fiscal books, possible
 * installment titles and accounting entries, and are then saved. Saved notes get their XML stored,
 * and every processed note is reported back as a PackObjectsSinc.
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
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImplV9;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.AuxPagamentos;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v9.AuxItensV9;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;
import com.fenrevio.touchvomodel.vo.nfce.v9.DTONFCeV9;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring beans are singletons by default, so this one instance, and the write-off options cache
 * below, is shared by every concurrent sync call.
 */
@Service
public class ServiceBuildNFeV9 extends ServiceGenericImpl {

    @Autowired
    private ServiceNFeImpl serviceNFe;

    @Autowired
    private ServiceNFCeImplV9 serviceNFce;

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
     * Source of the per-company NFC-e, financial and accounting option objects; every find/get
     * helper below delegates to it instead of querying directly.
     */
    @Autowired
    InterfaceStaticObjects sharedData;

    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Cache of write-off accounting options keyed by client classification, filled lazily by
     * getOpcoesContabeisBaixaTitulos. Nothing in this class removes entries, so each
     * classification is read from the DAO at most once for the life of the bean.
     */
    private HashMap<ClassificacaoClientes, OpcoesContabeisBaixaTitulos> hashOpcoesContabeisBaixaTitulos = new HashMap<>();

    /**
     * Descrição: Salva notas fiscais
     *
     * @param data JSON
     * @return List PackObjectsSinc
     * @throws Exception Em Caso de Erro
     */
    public List<PackObjectsSinc> saveNFe(String data) throws Exception {
        // Expects a JSON array of DTONFCeV9; each element becomes one note in sincronizaNFe.
        List<DTONFCeV9> liberacoes = ToolJson.readJsonList(data, DTONFCeV9.class);
        return sincronizaNFe(liberacoes);
    }

    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV9> listNfce) throws Exception {
        // Item costs are normalised right after entity building and before any note is mapped, so
        // every later step sees 0.0 instead of a null cost.
        List<NFCe> listaNFCe = serviceNFce.buildToEntity(listNfce);
        ajustaValorCustoNulo(listaNFCe);
        // toSave holds only the notes persisted here and drives XML storage; all holds every
        // processed note and drives the sync reply.
        List<NotaFiscalPropria> toSave = new ArrayList<>();
        List<NotaFiscalPropria> all = new ArrayList<>();
        for (NFCe nfce : listaNFCe) {
            NotaFiscalPropria nota = castNFCeInNotaFiscalPropria(nfce);
            // The checks run in this order, so a note whose status is cancelled takes the cancel
            // path even if it also carries an inutilization record; only the last branch persists
            // through serviceNFe.saveOrUpdate.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(Integer.valueOf(nota.getStatus().intValue()))
                    || (nota.getInutilizacaoNFe() != null && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                contabilizarNota(nota);
                inutilizarNotaFiscal(nota);
            } else {
                // Payment info must be set before setLivroFiscalAndTituloCrediario, because
                // isCrediario and getTitulos read the InfPagamentoNfPropria entries it creates.
                setInfPagamento(nota, nfce, findOpcoesNFCe(nfce.getEmpresa()), getOpcoesContabeisBaixaTitulos(nota.getClassificacaoCliente()));
                setLivroFiscalAndTituloCrediario(nota);
                // Accounting runs after books and titles are attached and before the save, so the
                // posted entries are persisted with the note.
                contabilizarNota(nota);
                // The returned instance replaces the local reference so that toSave, all and the
                // reply use the saved identifier.
                nota = serviceNFe.saveOrUpdate(nota);
                toSave.add(nota);
            }
            all.add(nota);
        }
        // Only notes that went through the save branch get XML; cancelled, denied and inutilizada
        // notes are reported but skipped here.
        gerarXMLNFPropria(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    private void cancelarNotaFiscal(NotaFiscalPropria nota) {
        // A new helper is built for each note, so no helper state carries over between notes; the
        // same pattern is used for deny and inutilize.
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

    private void ajustaValorCustoNulo(List<NFCe> listaNFCe) {
        for (NFCe nFCe : listaNFCe) {
            // Assumes getItens() is non-null for every NFCe returned by buildToEntity.
            for (NFCeItem item : nFCe.getItens()) {
                if (item.getValorCusto() == null) {
                    item.setValorCusto(0d);
                }
            }
        }
    }

    /**
     * Each note produces one entry with status 1, carrying the note identifier and the sync serial
     * so the caller can match it to the object it sent.
     */
    protected List<PackObjectsSinc> toPackObjectSinc(List<NotaFiscalPropria> aux) {
        List<PackObjectsSinc> ret = new LinkedList<>();
        for (NotaFiscalPropria nota : aux) {
            PackObjectsSinc p = new PackObjectsSinc();
            p.setIdObjectMentor(nota.getIdentificador());
            p.setStatus((short) 1);
            p.setSerialObjetoOrigem(nota.getSerialForSinc());
            ret.add(p);
        }
        return ret;
    }

    /**
     * Ajusta os valores da nota  NF propria e insere o objeto dentro dela
     *
     * @param n    NotaFiscalPropria
     * @param nfce NFCe
     */
    private void setValoresNFPropria(NotaFiscalPropria n, NFCe nfce) {
        // Reuses the existing values object when the note was found on re-sync, so its identity is
        // kept while every total is overwritten from the NFC-e totalizers.
        ValoresNfPropria v = n.getValoresNfPropria();
        if (v == null) {
            v = new ValoresNfPropria();
        }

        // The link is set both ways so the child references its parent note as well as being
        // reachable from it.
        v.setNotaFiscalPropria(n);
        n.setValoresNfPropria(v);

        NFCeTotalizadores tot = nfce.getTotalizadores();

        // The "Inf" fields hold the informed header-level percentages and values, while the
        // "ValorTotal*" fields below hold the totals for the whole document.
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
        // The ICMS taxed-value field receives the ICMS calculation base, not the ICMS amount.
        v.setValorIcmsTributado(tot.getBaseCalculoICMS());

        v.setValorFCP(tot.getValorTotalFundoCombatePobreza());
        v.setValorFCPSt(tot.getValorTotalFundoCombatePobrezaST());
        v.setValorFCPStRetido(tot.getValorTotalFundoCombatePobrezaSTRetido());

        v.setValorEstImpostos(tot.getValorTotalTributos());

        // All four informed-value type flags are reset to 0 on every sync, whatever they held
        // before.
        v.setTipoDespAcessInf((short) 0);
        v.setTipoFreteInf((short) 0);
        v.setTipoSeguroInf((short) 0);
        v.setTipoDescInf((short) 0);
    }

    /**
     * Ajusta os dados de transPorte
     *
     * @param n    NotaFiscalPropria
     * @param nfce NFCe
     */
    private void setDadosTransNfPropria(NotaFiscalPropria n, NFCe nfce) {
        //DadosTransNfPropria
        DadosTransNfPropria d = n.getDadosTransNfPropria();
        // Like the values object, the transport record is reused on re-sync and only created for a
        // new note.
        if (d == null) {
            d = new DadosTransNfPropria();
        }

        d.setNotaFiscalPropria(n);
        n.setDadosTransNfPropria(d);

        // Assumes getDadosTransporte() is non-null; every field here is read from it without a
        // check.
        d.setTipoFrete(nfce.getDadosTransporte().getTipoFrete());
        d.setTransportador(nfce.getDadosTransporte().getTransportador());
        d.setValorServicoTrans(nfce.getDadosTransporte().getValorFrete());

        d.setPlacaVeiculo(nfce.getDadosTransporte().getPlacaVeiculo());
        d.setInscricaoAntt(nfce.getDadosTransporte().getRegistroANTTVeiculo());

        // The vehicle state is optional; when absent, any plate state already stored on a reused
        // record is left unchanged.
        if (nfce.getDadosTransporte().getUfVeiculo() != null) {
            d.setUfPlacaVeiculo(nfce.getDadosTransporte().getUfVeiculo().getSigla());
        }

        // Freight entries are rebuilt from scratch each sync; clearing first stops a re-sync from
        // adding a second entry.
        n.getNotaPropriaFreteCtrc().clear();
        // Only a positive freight value creates an entry. For example, a freight of 25.0 gives one
        // entry whose cost, available, freight and used values are all 25.0; a freight of 0 leaves
        // the list empty.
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
     * seta itens da nota
     *
     * @param n    NotaFiscalPropria
     * @param nfce NFCe
     */
    private void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce) throws ExceptionBase {
        // The accounting options are looked up by the note's company, so the company must already
        // be set on the note, as castNFCeInNotaFiscalPropria does beforehand.
        new AuxItensV9().setItensNotaPropria(n, nfce, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Cria a Observação para o contribuinte
     *
     * @param n    NotaFiscalPropria
     * @param nfce NFCe
     */
    private void setObsContribuinte(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes opcoesNFCe) {

        //Obs contribuinte
        n.getObservacaoNota().clear();
        // The general contributor note is added first, taking its billing flag from the company
        // NFC-e options; the per-line notes below keep their own flag.
        String obsContr = nfce.getObsGeralContrib();
        if (obsContr != null && !obsContr.isEmpty()) {
            ObservacaoNotaPropria ob = new ObservacaoNotaPropria();
            ob.setConteudo(obsContr);
            ob.setNotaFiscalPropria(n);
            ob.setObsFaturamento(opcoesNFCe.getObsFaturamentoNFe());
            // Observations replace those the note held before this sync.
            n.getObservacaoNota().add(ob);
        }

        //Contribuintes
        if (nfce.getObsContribuinte() == null || nfce.getObsContribuinte().isEmpty()) {
            return;
        }

        // Each NFC-e contributor note becomes its own ObservacaoNotaPropria, in source order,
        // after the general one.
        for (NFCeObsContrib obs : nfce.getObsContribuinte()) {
            ObservacaoNotaPropria ob = new ObservacaoNotaPropria();
            ob.setConteudo(obs.getConteudo());
            ob.setNotaFiscalPropria(n);

            ob.setObsFaturamento(obs.getObsFaturamento());

            n.getObservacaoNota().add(ob);
        }

    }

    /**
     * Observação para o fisco
     *
     * @param n    NotaFiscalPropria
     * @param nfce NFCe
     */
    private void setObsFisco(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes opcoesNFCe) {

        //Geral
        n.getObservacaoIntFiscalNotaFiscalPropria().clear();
        // Same pattern as the contributor notes: the list is cleared, then an optional general
        // tax-authority note using the company flag is added, then one entry per NFC-e fisco note.
        String obsFisco = nfce.getObsGeralFisco();
        if (obsFisco != null && !obsFisco.isEmpty()) {
            ObservacaoIntFiscalNotaFiscalPropria ob = new ObservacaoIntFiscalNotaFiscalPropria();
            ob.setConteudo(obsFisco);
            ob.setNotaFiscalPropria(n);

            ob.setObsFaturamento(opcoesNFCe.getObsFaturamentoNFe());

            n.getObservacaoIntFiscalNotaFiscalPropria().add(ob);
        }

        //Contribuintes
        if (nfce.getObsFisco() == null || nfce.getObsFisco().isEmpty()) {
            return;
        }

        for (NFCeObsFisco obs : nfce.getObsFisco()) {
            ObservacaoIntFiscalNotaFiscalPropria ob = new ObservacaoIntFiscalNotaFiscalPropria();
            ob.setConteudo(obs.getConteudo());
            ob.setNotaFiscalPropria(n);

            ob.setObsFaturamento(obs.getObsFaturamento());

            n.getObservacaoIntFiscalNotaFiscalPropria().add(ob);
        }
    }

    /**
     * Inf Pagamento
     *
     * @param n    NotaFiscalPropria
     * @param nfce NFCe
     */
    private void setInfPagamento(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes nfceOpcoes, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) throws ExceptionInvalidData {
        // Payment entries come from AuxPagamentos, which gets the company's financial and
        // accounting options besides the NFC-e and write-off options passed in.
        new AuxPagamentos().setInfPagamento(n, nfce, findOpcoesFinanceira(n.getEmpresa()), nfceOpcoes, opcoesContabeisBaixaTitulos, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Local Entrega NF PROPRIA
     *
     * @param n    NotaFiscalPropria
     * @param nfce NFCe
     */
    private void setLocalEntrega(NotaFiscalPropria n, NFCe nfce) {

        // Without a delivery address or a delivery CPF/CNPJ the method returns early, leaving any
        // delivery data already on a reused note untouched and the inform flag unchanged.
        if (nfce.getEnderecoEntrega() == null) {
            return;
        }
        if (nfce.getEnderecoEntrega().getCpfCnpj() == null || nfce.getEnderecoEntrega().getCpfCnpj().isEmpty()) {
            return;
        }

        NFCeEnderecoEntrega ne = nfce.getEnderecoEntrega();

        //Local Entrega
        LocalEntregaNFPropria l = n.getLocalEntregaNFPropria();
        // Reuses the note's existing delivery record, so the name and CPF/CNPJ are overwritten on
        // re-sync.
        if (l == null) {
            l = new LocalEntregaNFPropria();
        }

        l.setCnpjEnderecoEntrega(ne.getCpfCnpj());
        l.setNomeEnderecoEntrega(ne.getNomePessoaResp());

        //Endereço só é criado quando os dados obrigatórios estão preenchidos
        if (ne.getBairro() != null && ne.getCep() != null && ne.getCidade() != null && ne.getLogradouro() != null && ne.getNumero() != null) {
            // When any of the five required fields is null, no address is set, and a reused record
            // keeps its previous address.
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

        // Flag 1 marks the note as carrying delivery-location data; it is only set when the checks
        // above pass.
        n.setInformarLocalEntregaNFPropria((short) 1);
    }

    /**
     * Seta o evento de cancelamento na nota
     *
     * @param n
     * @param canc
     */
    private void setEventoCancelamento(NotaFiscalPropria n, NFCeCancelamento canc) {
        // The event is built only when the note's status equals the CANCELADA value and the NFC-e
        // carries a cancellation; any other status leaves the event alone.
        Integer status = n.getStatus().intValue();
        if (!status.equals(EnumConstNFeStatus.CANCELADA.getValue()) || canc == null) {
            return;
        }

        EvtNFeCancelamento e = n.getEvtNFeCancelamento();

        // A new event takes its creation and update dates and company from the note; an existing
        // one keeps its own.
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
        // The sequence number is fixed at 1, so each note holds a single cancellation event.
        e.setNumSeqEvento(1L);
        // Requires a non-null note number, which castNFCeInNotaFiscalPropria sets before calling
        // this.
        e.setNumeroNota(n.getNumeroNota().toString());
        e.setChave(n.getChaveNFE());
        e.setStatus(canc.getStatus().shortValue());
        e.setUsuario(canc.getUsuario());

        n.setEvtNFeCancelamento(e);
    }

    /**
     * Cria o objeto inutilizacão na nota propria
     *
     * @param n               NotaFiscalPropria
     * @param inutilizacaoNFe InutilizacaoNumeracaoNFe
     */
    private void setInutilizacaoNFe(NotaFiscalPropria n, InutilizacaoNumeracaoNFe inutilizacaoNFe) {
        Integer statusInutilizada = EnumConstNFeStatus.INUTILIZADA.getValue();
        // The inutilization status is a String, so it is compared with the enum value converted to
        // text; a null record or status, or any other status, leaves the note unchanged.
        if (inutilizacaoNFe != null && inutilizacaoNFe.getStatus() != null && inutilizacaoNFe.getStatus().equals(statusInutilizada.toString())) {
            // Every field of the incoming record is copied onto the note's existing record, or
            // onto a new one, so the persisted record keeps its identity across syncs.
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
            // Overwrites the note status and reason already set from the NFC-e; because this runs
            // last in castNFCeInNotaFiscalPropria, the inutilization status wins.
            n.setStatus(Short.valueOf(inutilizacaoNFe.getStatus()));
            n.setMotivo(inutilizacaoNFe.getMotivo());
        }
    }

    private NFCeOpcoes findOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    private OpcoesFinanceiras findOpcoesFinanceira(Empresa empresa) {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    /**
     * Synchronized because the cache is a plain HashMap shared by concurrent calls. On a miss it
     * asks the DAO; a missing configuration throws ExceptionObjectNotFound with code
     * E.ERP.0051.001 and is not cached, so the next call retries the lookup.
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

    private MeioPagamento getMeioPagamento(NFCe nfce) {
        // Returns null when the NFC-e has no payment conditions instead of failing.
        return (nfce.getCondicoesPagamento() != null) ? nfce.getCondicoesPagamento().getMeioPagamento() : null;
    }

    private Date getDataEntradaSaida(NFCe nfce) {
        // Uses the expected exit date when present and otherwise falls back to the emission date.
        return ((nfce.getDataPrevSaida() != null) ? nfce.getDataPrevSaida() : nfce.getDataEmissao());
    }

    /**
     * Ajusta o objeto Nota Fiscal NFCe para notaFiscalPropria
     *
     * @param nfce
     * @return NotaFiscalPropria
     */
    private NotaFiscalPropria castNFCeInNotaFiscalPropria(NFCe nfce) throws ExceptionBase {
        // Lookup is by sync serial first, then by number, series, model and company, so a note
        // already stored on the server is updated instead of duplicated.
        NotaFiscalPropria n = getNotaFiscalPropria(nfce);
        if (n == null) {
            n = new NotaFiscalPropria();
            // Only a new note gets the serial, creation date, update date and the NFC-e-origin
            // flag; a found note keeps its stored values.
            n.setSerialForSinc(nfce.getSerialForSinc());
            n.setDataCadastro(new Date());
            n.setDataAtualizacao(nfce.getDataAtualizacao());
            n.setGeradaNFCe((short) 1);
        }

        // The document situation is resolved from the NFC-e status code through the
        // situacaoDocumento service.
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
        // Takes everything from index 43 to the end of the access key, which is the final
        // character for a 44-character key, and parses it as an integer; a shorter key throws
        // here.
        String digitoVerificador = nfce.getChaveNFCe().substring(43);
        n.setDigitoVerificador(Integer.valueOf(digitoVerificador));

        n.setUnidadeFatCliente(nfce.getUnidadeFatCliente());
        // With a billing unit, the client classification comes from that unit's client. Without
        // one, as for an unidentified consumer, it falls back to the classification set in the
        // company's financial options.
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

        // The emission period is copied together with its emission type code; otherwise it is
        // derived from the access key further down.
        if (nfce.getPeriodoEmissaoNFe() != null) {
            n.setPeriodoEmissaoNFe(nfce.getPeriodoEmissaoNFe());
            n.setTipoEmissao(nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo());
        }

        n.setFinalidadeEmNFe(nfce.getFinalidadeEmNFe());
        n.setFinalidadeEmNFeTipo(nfce.getFinalidadeEmNFeTipo());

        n.setMotivo(nfce.getMotivo());

        // getFormatoImpressao is parsed with Short.valueOf, so a value that is not numeric throws
        // NumberFormatException.
        n.setFormatoImpressao(Short.valueOf(nfce.getFormatoImpressao()));

        n.setStatus(nfce.getStatus().shortValue());
        n.setNrProtocolo(nfce.getNrProtocolo());

        n.setKm(nfce.getKm());
        n.setPlacaVeiculo(nfce.getPlacaVeiculo());

        n.setDataEntradaSaida(getDataEntradaSaida(nfce));
        // The DANFE print flag is 1 only for authorized or contingency statuses and 0 for all
        // others.
        n.setLiberarImpDanfe((EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus())) ? (short) 1 : (short) 0);

        n.setHoraEmissao(nfce.getDataEmissao());
        n.setHoraEntradaSaida(nfce.getDataEmissao());

        // Every note built here is marked as an ICMS non-contributor, whatever the recipient.
        n.setContribuinteEstado(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId());

        n.setMeioPagamento(getMeioPagamento(nfce));

        n.setPessoaAutorizada(nfce.getPessoaAutorizada());

        n.setRepresentante(nfce.getRepresentante());
        n.setIndicadorConsumidorFinal(nfce.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(nfce.getIndicadorPresencaConsumidor());

        //info Intermediador
        n.setTipoIntermediadorComercial(nfce.getTipoIntermediadorComercial());
        n.setIntermediadorComercial(nfce.getIntermediadorComercial());

        // A linked order causes an expedition to be saved and attached before the note itself is
        // saved.
        if (nfce.getPedido() != null) {
            criarExpedicaoPadrao(n, nfce.getPedido());
        }

        // The emission type is the character at index 34 of the access key, that is the 35th
        // position; it is used to find the company's active emission period of that type.
        if (n.getPeriodoEmissaoNFe() == null) {
            String tipoEmissao = n.getChaveNFE().substring(34, 35);
            n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(n.getEmpresa(), tipoEmissao));
        }

        // Finalidade values missing from the NFC-e are taken from the nature of operation, which
        // must then be non-null.
        if (n.getFinalidadeEmNFe() == null) {
            n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        }
        if (n.getFinalidadeEmNFeTipo() == null) {
            n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }

        // The NFC-e options are fetched once here and shared by both observation builders.
        NFCeOpcoes nfceOpcoes = findOpcoesNFCe(n.getEmpresa());

        //Ajusta a Observação para o contribuinte - Nota
        setObsContribuinte(n, nfce, nfceOpcoes);

        //Ajusta as Observação para o fisco - Nota
        setObsFisco(n, nfce, nfceOpcoes);

        //Ajusta os Valores da nota Propria
        setValoresNFPropria(n, nfce);

        //Dados de transporte da nota
        setDadosTransNfPropria(n, nfce);

        //Ajusta os itens da nota propria
        setItensNotaPropria(n, nfce);

        //Ajusta os volumes da nota propria
        setVolumes(n, nfce);

        //Local de entrega
        setLocalEntrega(n, nfce);

        //Evento de cancelamento se houver
        setEventoCancelamento(n, nfce.getNfCeCancelamento());

        //Inutilização da Nota se houver
        setInutilizacaoNFe(n, nfce.getInutilizacaoNFe());

        // The cancellation and inutilization steps run last because they read the status, number
        // and key set above, and inutilization may overwrite the status.
        return n;
    }

    /**
     * Metodo para gerar os livros fiscais e titulos crediario a partir de uma nota
     *
     * @param notaPropria
     * @throws ExceptionObjectNotFound
     * @throws ExceptionTitulo
     * @throws ExceptionInvalidData
     */
    private void setLivroFiscalAndTituloCrediario(NotaFiscalPropria notaPropria) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        // Books and titles are generated only for authorized or contingency notes; other statuses
        // reach accounting and saving without them.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(notaPropria.getStatus().intValue())) {
            gerarLivrosFiscais(notaPropria);
            // Titles are generated only when at least one payment entry has type code "05"; the
            // fiscal books are regenerated in either case.
            if (isCrediario(notaPropria)) {
                if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(notaPropria.getStatus().intValue())) {
                    gerarTitulosCrediario(notaPropria);
                }
            }
        }
    }

    /**
     * Metodo para gerar os titulos crediario da nota
     *
     * @param aux
     * @throws ExceptionObjectNotFound
     * @throws ExceptionTitulo
     */
    private void gerarTitulosCrediario(NotaFiscalPropria aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {

        // Requires a billing unit with a client; unlike castNFCeInNotaFiscalPropria, this path has
        // no fallback for a missing unit.
        OpcoesFinanceiras opcoesFinanceiras = findOpcoesFinanceira(aux.getEmpresa());
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = getOpcoesContabeisBaixaTitulos(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        ClassificacaoClientes classificacao = aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
        // Titles are generated first so that getTitulos, which collects titles from the payment
        // entries, can pass them to the managerial accounting entries on the next line.
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, classificacao);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTitulos(aux), aux.getEmpresa(), opcoesContabeisBaixaTitulos);

    }

    private void gerarLivrosFiscais(NotaFiscalPropria aux) {
        // The list is cleared and refilled instead of replaced when it exists, so a re-sync does
        // not keep the books from a previous run.
        if (aux.getLivrosFiscais() == null) {
            aux.setLivrosFiscais(new ArrayList<>());
        } else {
            aux.getLivrosFiscais().clear();
        }
        aux.getLivrosFiscais().addAll(getLivrosFiscaisNFe(aux));
    }

    private List<LivroFiscal> getLivrosFiscaisNFe(NotaFiscalPropria aux) {
        // Books are derived from the model, situation, emission date and items, so these must be
        // set on the note before this runs.
        return CompLivroFiscal.gerarLivrosFiscaisNFe(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissaoNota(), aux.getItensNotaPropria());
    }

    private boolean isCrediario(NotaFiscalPropria aux) {
        // Returns on the first payment entry with code "05"; an empty payment list gives false.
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
        // Flattens the titles of every payment entry into one list, keeping entry order.
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    /**
     * Procura a Nota Fiscal Propria pelo serial de sincronização ou pelo número, série, modelo e empresa
     *
     * @param nfce
     * @return NotaFiscalPropria
     */
    private NotaFiscalPropria getNotaFiscalPropria(NFCe nfce) {
        try {

            // The serial lookup has priority; the number, series, model and company lookup is only
            // a fallback.
            NotaFiscalPropria n = serviceNFe.getBySerial(nfce.getSerialForSinc());
            if (n != null) {
                return n;
            }
            n = serviceNFe.get(nfce.getNumero(), nfce.getSerie(), nfce.getModeloDocFiscal(), nfce.getEmpresa());
            if (n != null) {
                // A note found by number is given the incoming serial, so later syncs of the same
                // NFC-e match it by serial.
                n.setSerialForSinc(nfce.getSerialForSinc());
            }
            return n;

        } catch (Exception ex) {
            // Any checked lookup failure is printed and rethrown unchecked, which aborts the sync
            // of the whole batch.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        // Asks the emission period service for the company's active period with the given emission
        // type.
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * Gera os XML da nota propria
     *
     * @param toSave   NotaFiscalPropria
     * @param listNfce DTONFCeV9
     */
    private void gerarXMLNFPropria(List<NotaFiscalPropria> toSave, List<DTONFCeV9> listNfce) {
        for (NotaFiscalPropria nf : toSave) {

            String xml = null;
            String xmlAutorizacao = null;

            // Finds the DTO with the same sync serial as the saved note; only the first match is
            // used, because of the break.
            for (DTONFCeV9 nfce : listNfce) {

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

            // Notes with neither the signed XML nor the authorization XML are skipped, so no XML
            // record is created for them.
            if (xml == null && xmlAutorizacao == null) {
                continue;
            }

            // Reuses any XML record already stored for the note's identifier, so a re-sync updates
            // it in place.
            XMLNfePropria x = serviceXMLNFePropria.getOrCreateXMLNfePropria(nf.getIdentificador());
            x.setIdNotaPropria(nf.getIdentificador());

            StringBuilder sb = new StringBuilder();
            // The ISO-8859-1 declaration is added in front of the signed XML; the stored content
            // is only set when that XML is present.
            sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
            sb.append(xml);

            if (xml != null) {
                x.setConteudoXML(sb.toString());
            }
            // The authorization content is always written, so a null value here overwrites any
            // earlier authorization content.
            x.setConteudoAprovacao(xmlAutorizacao);

            serviceXMLNFePropria.saveOrUpdate(x);

        }
    }

    /**
     * Metodo responsavel por gerar a contabilização da Nota
     *
     * @param n NotaFiscalPropria
     */
    private void contabilizarNota(NotaFiscalPropria n) throws ExceptionBase {

        // Posting uses the company's accounting options and is called for every status branch in
        // sincronizaNFe.
        compLancamentos.contabilizar(n, getOpcoesContabeis(n.getEmpresa()));

    }

    /**
     * Seta os volumes da nota propria
     *
     * @param n    NotaFiscalPropria
     * @param nfce NFCe
     */
    private void setVolumes(NotaFiscalPropria n, NFCe nfce) {
        // Volumes are rebuilt from the NFC-e on each sync; clearing first avoids duplicates on a
        // reused note.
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
        // The open expedition for the order is taken from CompExpedicao, given a fixed
        // justification and saved before the note exists in storage.
        Expedicao e = Context.get(CompExpedicao.class).getExpedicaoAberta(pedido);
        e.setJustificativa("Expedicao gerada pela pre venda NFCe");
        e = serviceExpedicao.saveOrUpdate(e);
        // The note and expedition are linked both ways after the save; the link from the
        // expedition side is only persisted when the note is saved later.
        n.setExpedicao(e);
        e.setNotaFiscalPropria(n);
    }

}
