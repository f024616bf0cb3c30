/*
 * Turns a batch of NFC-e records from a point of sale, given as JSON, into NotaFiscalPropria
 * entities, then saves, accounts for and acknowledges them. sincronizaNFe drives the flow. It
 * converts the DTOs to NFCe entities, maps each one onto a new or existing note, and then branches
 * on status. Cancelled, denied and voided notes are accounted and passed to
 * HelperCancDenegaNotaPropria. Every other note gets payments, fiscal books and crediário titles,
 * accounting, a save and flush, and discount-coupon payments. After the loop, the saved notes get
 * their XML stored, and one acknowledgement per note is returned. The only state kept between
 * calls is the bean-wide cache of OpcoesContabeisBaixaTitulos, read and filled under the bean's
 * lock.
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
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImplV14;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v14.AuxItensV14;
import com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v14.AuxPagamentosV14;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;
import com.fenrevio.touchvomodel.vo.nfce.v14.DTONFCeV14;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean, so the cache field below is shared by every caller of the single instance.
 */
@Service
public class ServiceBuildNFeV14 extends ServiceGenericImpl {

    @Autowired
    private ServiceNFeImpl serviceNFe;
    @Autowired
    private ServiceNFCeImplV14 serviceNFce;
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
     * Filled lazily by getOpcoesContabeisBaixaTitulos and never cleared here. Once an entry is
     * found it is not read from the DAO again for the life of the bean. Lookups depend on the
     * equals/hashCode of ClassificacaoClientes.
     */
    private HashMap<ClassificacaoClientes, OpcoesContabeisBaixaTitulos> hashOpcoesContabeisBaixaTitulos = new HashMap<>();

    /**
     * Parses the JSON text into DTONFCeV14 objects with the ToolJson options shown and hands them
     * to sincronizaNFe. Parse errors propagate as checked exceptions.
     */
    public List<PackObjectsSinc> saveNFe(String data) throws Exception {
        List<DTONFCeV14> liberacoes = ToolJson.readJsonList(data, DTONFCeV14.class, ToolJson.propIgnoreUndefined());
        return sincronizaNFe(liberacoes);
    }

    /**
     * Handles the whole batch in one call. Notes are processed strictly in list order, and a
     * failure in the normal-save branch stops the batch. Notes already saved stay saved, but no
     * XML is stored and no acknowledgement is returned.
     */
    public List<PackObjectsSinc> sincronizaNFe(List<DTONFCeV14> listNfce) throws Exception {
        // The DTO list is still needed after conversion, because gerarXMLNFPropria matches notes
        // back to their DTOs by sync serial to read the XML.
        List<NFCe> listaNFCe = serviceNFce.buildToEntity(listNfce);

        // Ajusta valor de custo nulo dos itens.
        ajustaValorCustoNulo(listaNFCe);

        // toSave gets only notes saved through the normal branch, since only those have XML
        // stored. all collects every note, whatever its branch, for the acknowledgement list.
        List<NotaFiscalPropria> toSave = new ArrayList<>();
        List<NotaFiscalPropria> all = new ArrayList<>();
        for (NFCe nfce : listaNFCe) {
            NotaFiscalPropria nota = castNFCeInNotaFiscalPropria(nfce);
            // Checks run in order: cancelled, then denied, then voided, and only then the normal
            // path. A note matches the first check that applies.
            if (EnumConstNFeStatus.isStatusCancelada(nota.getStatus().intValue())) {
                // In each special-status branch the note is accounted before the helper is called.
                contabilizarNota(nota);
                cancelarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusDenegada(nota.getStatus().intValue())) {
                contabilizarNota(nota);
                denegarNotaFiscal(nota);
            } else if (EnumConstNFeStatus.isStatusInutilizada(Integer.valueOf(nota.getStatus().intValue()))
                    || (nota.getInutilizacaoNFe() != null
                    && EnumConstNFeStatus.isStatusInutilizada(nota.getInutilizacaoNFe().getStatus()))) {
                contabilizarNota(nota);
                inutilizarNotaFiscal(nota);
            } else {
                try {
                    // The accounting options for the note's client classification are resolved
                    // here. If none exist, ExceptionObjectNotFound is raised and wrapped by the
                    // catch below.
                    setInfPagamento(nota, nfce, findOpcoesNFCe(nfce.getEmpresa()), getOpcoesContabeisBaixaTitulos(nota.getClassificacaoCliente()));
                    // Runs after payments are set, since crediário title generation reads them.
                    setLivroFiscalAndTituloCrediario(nota);
                    // Accounting runs after the fiscal books and titles have been generated.
                    contabilizarNota(nota);
                    // The instance returned by saveOrUpdate replaces nota, so the coupon step,
                    // toSave and the acknowledgement (which reads getIdentificador) all use the
                    // saved instance.
                    nota = serviceNFe.saveOrUpdate(nota);
                    // Flushes before the coupon step, so that step works on a note whose changes
                    // have already been written out.
                    serviceNFe.flushData();
                    setInfPagamentoCupomDesconto(nota);
                    toSave.add(nota);
                } catch (Exception ex) {
                    // Any failure in this branch becomes an ExceptionRuntimeBase with code
                    // E.ERP.0228.007. It carries the NFCe's toString and all chained causes.
                    // Exceptions from the mapping step or from the other branches propagate
                    // unwrapped.
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0228.007", new String[]{String.valueOf(nfce), UtilException.getAllCauses(ex)}));
                }
            }
            all.add(nota);
        }
        // XML is stored only after every note in the batch has gone through the loop.
        gerarXMLNFPropria(toSave, listNfce);
        return toPackObjectSinc(all);
    }

    /**
     * Each of these three actions builds a new helper bound to the note and passes null as the
     * single argument.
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
     * Replaces a null item cost with 0.0 on the NFCe items in place and leaves non-null costs
     * unchanged. Every NFCe must have a non-null item list.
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
     * Builds one acknowledgement per note, in input order. Each one pairs the server identificador
     * with the origin serial and always has status 1.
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
     * Reuses the note's existing values record, or creates one, and links it in both directions
     * before copying the NFCe totalizers into it. getTotalizadores must not be null.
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

        // The informed (Inf) values and percentages are copied as given. The totals below come
        // from the totalizer's computed totals, not from these values.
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
        // The four informed-value type fields are always reset to 0, whatever the NFCe carries.
        v.setTipoDespAcessInf((short) 0);
        v.setTipoFreteInf((short) 0);
        v.setTipoSeguroInf((short) 0);
        v.setTipoDescInf((short) 0);
        v.setValorTotalCbs(tot.getValorTotalCbs());
        v.setValorTotalIbs(tot.getValorTotalIbs());
        v.setValorTotalDoc(tot.getValorTotalDoc());
    }

    /**
     * Uses the same reuse-or-create pattern as the values record. getDadosTransporte must not be
     * null, because every line below dereferences it.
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
        // The vehicle UF is written only when present. On a reused record with no UF in the NFCe,
        // the earlier UF stays.
        if (nfce.getDadosTransporte().getUfVeiculo() != null) {
            d.setUfPlacaVeiculo(nfce.getDadosTransporte().getUfVeiculo().getSigla());
        }

        // The freight CTRC list is rebuilt on every run and holds at most one entry. For example,
        // freight 25.0 gives one entry whose cost, available, freight and used values are all
        // 25.0. Freight 0 leaves the list empty.
        n.getNotaPropriaFreteCtrc().clear();
        if (nfce.getDadosTransporte().getValorFrete() > 0d) {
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
     * Item mapping is delegated to AuxItensV14 with the company's accounting options. A missing
     * options record raises ExceptionObjectNotFound.
     */
    private void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce) throws ExceptionBase {
        new AuxItensV14().setItensNotaPropria(
                n, nfce, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Rebuilds the taxpayer observations from scratch. The general observation comes first, taking
     * its billing flag from the NFC-e options. Then each detailed observation follows with its own
     * flag. Null or empty general text adds nothing.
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
     * Same rebuild as setObsContribuinte, but for the fiscal observations list and the NFCe fiscal
     * observation fields.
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
     * Delegates payment mapping to AuxPagamentosV14. It passes the company's financial and
     * accounting options along with the NFC-e options and the write-off options resolved by the
     * caller.
     */
    private void setInfPagamento(NotaFiscalPropria n, NFCe nfce, NFCeOpcoes nfceOpcoes, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) throws ExceptionInvalidData {
        new AuxPagamentosV14().setInfPagamento(n, nfce, findOpcoesFinanceira(n.getEmpresa()), nfceOpcoes, opcoesContabeisBaixaTitulos, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Runs only after the note has been saved and flushed in sincronizaNFe.
     */
    private void setInfPagamentoCupomDesconto(NotaFiscalPropria n) throws ExceptionObjectNotFound, ExceptionTitulo {
        new AuxPagamentosV14().getPagamentosCupomDesconto(n);
    }

    /**
     * Delivery data is written only when the NFCe has a delivery address with a non-empty
     * CPF/CNPJ. Otherwise an existing LocalEntregaNFPropria and the inform flag are left as they
     * are.
     */
    private void setLocalEntrega(NotaFiscalPropria n, NFCe nfce) {
        if (nfce.getEnderecoEntrega() != null
                && nfce.getEnderecoEntrega().getCpfCnpj() != null
                && !nfce.getEnderecoEntrega().getCpfCnpj().isEmpty()) {
            NFCeEnderecoEntrega ne = nfce.getEnderecoEntrega();
            LocalEntregaNFPropria l = n.getLocalEntregaNFPropria();
            if (l == null) {
                l = new LocalEntregaNFPropria();
            }
            l.setCnpjEnderecoEntrega(ne.getCpfCnpj());
            l.setNomeEnderecoEntrega(ne.getNomePessoaResp());
            // An address is built only when neighbourhood, postal code, city, street and number
            // are all non-null. Complement, observation and reference may be null. If the address
            // is incomplete, a reused record keeps its old address.
            if (ne.getBairro() != null && ne.getCep() != null
                    && ne.getCidade() != null && ne.getLogradouro() != null
                    && ne.getNumero() != null) {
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
            n.setInformarLocalEntregaNFPropria((short) 1);
        }
    }

    /**
     * Acts only when the note status equals CANCELADA and cancellation data is present. A new
     * event takes its dates and company from the note, while an existing event is updated in
     * place.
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
            // The sequence number is fixed at 1, so each note has a single cancellation event.
            e.setNumSeqEvento(1L);
            e.setNumeroNota(n.getNumeroNota().toString());
            e.setChave(n.getChaveNFE());
            // The cancellation status must be non-null, because it is unboxed with shortValue.
            e.setStatus(canc.getStatus().shortValue());
            e.setUsuario(canc.getUsuario());
            n.setEvtNFeCancelamento(e);
        }
    }

    /**
     * The inutilization status is a String, so it is compared to the INUTILIZADA integer value
     * converted with toString. Any other status, or a null one, leaves the note untouched.
     */
    private void setInutilizacaoNFe(NotaFiscalPropria n, InutilizacaoNumeracaoNFe inutilizacaoNFe) {
        Integer statusInutilizada = EnumConstNFeStatus.INUTILIZADA.getValue();
        if (inutilizacaoNFe != null
                && inutilizacaoNFe.getStatus() != null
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
            // This overrides the status set from the NFCe, which is why it runs last among the
            // status-related steps in castNFCeInNotaFiscalPropria. The status string must parse as
            // a Short.
            n.setStatus(Short.valueOf(inutilizacaoNFe.getStatus()));
            n.setMotivo(inutilizacaoNFe.getMotivo());
        }
    }

    /**
     * Both option lookups are resolved per company through the shared static-objects component.
     */
    private NFCeOpcoes findOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    private OpcoesFinanceiras findOpcoesFinanceira(Empresa empresa) {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    /**
     * Synchronized on the bean because the HashMap is shared across calls. On a cache miss it asks
     * the DAO. A null result throws E.ERP.0051.001 and is not cached, so the next call tries
     * again.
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

    /**
     * Returns null when the NFCe has no payment conditions.
     */
    private MeioPagamento getMeioPagamento(NFCe nfce) {
        return nfce.getCondicoesPagamento() != null ? nfce.getCondicoesPagamento().getMeioPagamento() : null;
    }

    /**
     * Uses the expected exit date and falls back to the emission date.
     */
    private Date getDataEntradaSaida(NFCe nfce) {
        return nfce.getDataPrevSaida() != null ? nfce.getDataPrevSaida() : nfce.getDataEmissao();
    }

    /**
     * Maps one NFCe onto a NotaFiscalPropria. It reuses the note found by getNotaFiscalPropria or
     * starts a new one, copies the header fields, fills in defaults and then rebuilds the child
     * collections.
     */
    private NotaFiscalPropria castNFCeInNotaFiscalPropria(NFCe nfce) throws ExceptionBase {
        NotaFiscalPropria n = getNotaFiscalPropria(nfce);
        // Only a new note gets the sync serial, a creation date of now, the NFCe update date and
        // the NFC-e origin flag 1. A reused note keeps its existing values.
        if (n == null) {
            n = new NotaFiscalPropria();
            n.setSerialForSinc(nfce.getSerialForSinc());
            n.setDataCadastro(new Date());
            n.setDataAtualizacao(nfce.getDataAtualizacao());
            n.setGeradaNFCe((short) 1);
        }

        // The document situation is looked up by the NFCe status code through a bean fetched at
        // call time.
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
        // Takes the key from index 43 onward and parses it as an Integer. For example, a
        // 44-character key ending in '7' gives 7. A key shorter than 43 characters, or a
        // non-numeric tail, throws.
        String digitoVerificador = nfce.getChaveNFCe().substring(43);
        n.setDigitoVerificador(Integer.valueOf(digitoVerificador));

        n.setUnidadeFatCliente(nfce.getUnidadeFatCliente());
        // With a billing unit, the classification and person category come from its client.
        // Without one, the default classification from the financial options is used and the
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
        // The DANFE print flag is 1 only for authorized or contingency status, and 0 otherwise.
        n.setLiberarImpDanfe(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? (short) 1 : (short) 0);
        // Both times take the full emission date, even when the entry/exit date above came from
        // the expected exit date.
        n.setHoraEmissao(nfce.getDataEmissao());
        n.setHoraEntradaSaida(nfce.getDataEmissao());
        // Must run after setUnidadeFatCliente, because getContribuinteEstado reads the billing
        // unit from the note.
        n.setContribuinteEstado(getContribuinteEstado(n));
        n.setMeioPagamento(getMeioPagamento(nfce));
        n.setPessoaAutorizada(nfce.getPessoaAutorizada());
        n.setRepresentante(nfce.getRepresentante());

        n.setIndicadorConsumidorFinal(nfce.getIndicadorConsumidorFinal());
        n.setIndicadorPresencaConsumidor(nfce.getIndicadorPresencaConsumidor());
        n.setTipoIntermediadorComercial(nfce.getTipoIntermediadorComercial());
        n.setIntermediadorComercial(nfce.getIntermediadorComercial());

        // The agronomic prescriptions are replaced only when the NFCe carries some. An empty or
        // null list leaves the note's existing entries.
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

        // The order's open shipment is created and linked only when the NFCe comes with a pedido.
        if (nfce.getPedido() != null) {
            criarExpedicaoPadrao(n, nfce.getPedido());
        }

        // Used only when neither the NFCe nor the reused note has an emission period. It takes the
        // single character at index 34 of the key and looks up the company's active period for it,
        // so the key must be at least 35 characters long.
        if (n.getPeriodoEmissaoNFe() == null) {
            String tipoEmissao = n.getChaveNFE().substring(34, 35);
            n.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(n.getEmpresa(), tipoEmissao));
        }
        // These fallbacks read the operation nature, so it must be non-null whenever the NFCe
        // leaves either purpose field empty.
        if (n.getFinalidadeEmNFe() == null) {
            n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        }
        if (n.getFinalidadeEmNFeTipo() == null) {
            n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }

        // The options are fetched once and shared by both observation builders.
        NFCeOpcoes nfceOpcoes = findOpcoesNFCe(n.getEmpresa());
        setObsContribuinte(n, nfce, nfceOpcoes);
        setObsFisco(n, nfce, nfceOpcoes);
        setValoresNFPropria(n, nfce);
        setDadosTransNfPropria(n, nfce);
        setItensNotaPropria(n, nfce);
        setVolumes(n, nfce);
        setLocalEntrega(n, nfce);
        // The cancellation and voiding steps run after setStatus above, because both depend on the
        // note's current status.
        setEventoCancelamento(n, nfce.getNfCeCancelamento());
        setInutilizacaoNFe(n, nfce.getInutilizacaoNFe());
        n.setVersaoPdv(nfce.getVersaoPdv());

        return n;
    }

    /**
     * Books and titles are generated only for authorized or contingency notes. Titles are
     * generated only when a payment has type code "05".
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
     * Needs a billing unit with a client, because the write-off options, person, chart account and
     * classification all come from that client.
     */
    private void gerarTitulosCrediario(NotaFiscalPropria aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = findOpcoesFinanceira(aux.getEmpresa());
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = getOpcoesContabeisBaixaTitulos(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());

        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        ClassificacaoClientes classificacao = aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes();

        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, classificacao);
        // getTitulos reads the titles back from the note's payments, so this must follow
        // gerarTitulos.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTitulos(aux), aux.getEmpresa(), opcoesContabeisBaixaTitulos);
    }

    /**
     * Creates the list if it is null, and otherwise empties it in place, so the books are
     * regenerated without duplicates when a note is synced again.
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
     * Books are derived from the document model, situation, emission date and items, so items must
     * already be mapped.
     */
    private List<LivroFiscal> getLivrosFiscaisNFe(NotaFiscalPropria aux) {
        return CompLivroFiscal.gerarLivrosFiscaisNFe(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissaoNota(), aux.getItensNotaPropria());
    }

    /**
     * Returns true at the first payment whose type code equals "05". No payments gives false.
     * Every payment must have a non-null type.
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
     * Uses the same scan as isCrediario, but matches type code "15".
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
     * Flattens the titles of every payment into one new list. Each payment's title list must be
     * non-null.
     */
    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    /**
     * Searches by sync serial first, then by number, series, model and company. A note found the
     * second way gets the NFCe serial, so later syncs find it by serial. Returns null when neither
     * search matches. Any lookup failure is printed and rethrown unchecked.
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
     * For each saved note, reads the XML of the first DTO with the same sync serial. This is a
     * nested scan, so the cost grows with notes times DTOs. A note with neither XML is skipped.
     */
    private void gerarXMLNFPropria(List<NotaFiscalPropria> toSave, List<DTONFCeV14> listNfce) {
        for (NotaFiscalPropria nf : toSave) {
            String xml = null;
            String xmlAutorizacao = null;
            for (DTONFCeV14 nfce : listNfce) {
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
                XMLNfePropria x = serviceXMLNFePropria.getOrCreateXMLNfePropria(nf.getIdentificador());
                x.setIdNotaPropria(nf.getIdentificador());
                StringBuilder sb = new StringBuilder();
                // The ISO-8859-1 declaration is prepended to the document XML. Only that combined
                // text goes into the XML content, and only when XML was present.
                sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                sb.append(xml);
                if (xml != null) {
                    x.setConteudoXML(sb.toString());
                }
                // The approval content is always set, so a null approval XML clears any earlier
                // value on an existing record.
                x.setConteudoAprovacao(xmlAutorizacao);
                serviceXMLNFePropria.saveOrUpdate(x);
            }
        }
    }

    /**
     * Accounting uses the company's grouped accounting options, and throws if none are found.
     */
    private void contabilizarNota(NotaFiscalPropria n) throws ExceptionBase {
        compLancamentos.contabilizar(n, getOpcoesContabeis(n.getEmpresa()));
    }

    /**
     * Rebuilds the volume list from the NFCe volumes. getVolumes on the NFCe must not be null.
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
     * No billing unit means non-contributor. Otherwise, CONTRIBUINTE and ISENTO from the person's
     * complement are kept as they are, and any other value maps to non-contributor.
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
     * Takes the order's open shipment and records that it came from an NFC-e pre-sale. When the
     * order has payment info, it clears each payment's titles and marks every item grade as having
     * no physical movement. Both of these changes are skipped when there is no payment info.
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
        // The saved shipment is linked to the note, and the back-reference is set on the instance
        // returned by saveOrUpdate.
        e = serviceExpedicao.saveOrUpdate(e);
        n.setExpedicao(e);
        e.setNotaFiscalPropria(n);
    }
}
