/*
 * Builds one unsaved RPS service-invoice record from a group of order items and returns it to the
 * caller. criarRps first loads the company's billing, accounting, financial and rental options. It
 * then copies fixed data from the RPS model, the service and the customer unit, and sums the
 * items' gross totals into the invoice value. Next it groups the items into one service line per
 * distinct service item and attaches the CBS/IBS tax parametrization, which depends on fields set
 * earlier. Only after that does it run the fiscal calculation, fill the contra accounts, link the
 * order items and create the financial titles.
 */
package com.fenrevio.basementorservice.service.impl.rps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedidoRPS;
import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.calculovalores.rps.CompCalcularValoresFiscaisRps;
import com.fenrevio.basementorservice.components.criacaorpsporpedidodivisaopedido.VOCriacaoRpsPorPedidoDivisaoPedido;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosRpsNFSe;
import com.fenrevio.basementorservice.components.titulos.impl.CompTitulosRps;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.SCompCBSParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.SCompIBSParams;
import com.fenrevio.basementorservice.service.impl.itemservicorps.ServiceItemServicoRPSImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentonfse.ServiceOpcoesFaturamentoNFSeImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoeslocacao.ServiceOpcoesLocacaoImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.produtofaturamentorps.ServiceProdutoFaturamentoRPSImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoRpsPorPedido extends ServiceGenericImpl {

    /**
     * Collaborators are injected by Spring; the CBS/IBS parameter components and the accounting
     * component are instead fetched from Context at the point of use.
     */
    @Autowired
    ServiceSituacaoDocumentoImpl serviceSituacaoDocumento;
    @Autowired
    ServiceOpcoesFaturamentoNFSeImpl serviceOpcoesFaturamentoNFSe;
    @Autowired
    ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs;
    @Autowired
    ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    @Autowired
    ServiceOpcoesLocacaoImpl serviceOpcoesLocacao;
    @Autowired
    CompCalcularValoresFiscaisRps compCalcularValoresFiscaisRps;
    @Autowired
    CompTitulosRps compTitulosRps;
    @Autowired
    ServiceItemServicoRPSImpl serviceItemServicoRPS;
    @Autowired
    ServiceProdutoFaturamentoRPSImpl serviceProdutoFaturamentoRPS;

    /**
     * The ParametrosItens argument carries the RPS model, service and unit parameters, while
     * listParametrosItensPedido supplies the order items whose gross totals are summed and linked;
     * service lines are built from parametrosItens' own item list instead.
     */
    public Rps criarRps(VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItens parametrosItens, Empresa empresa, Pedido pedido, List<VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido> listParametrosItensPedido) throws ExceptionBase {
        // Billing, financial and rental options are looked up by company identifier, while
        // accounting options come from shared data for the company; all four are passed to title
        // creation at the end.
        OpcoesFaturamentoNFSe opcoesFaturamentoNFSe = serviceOpcoesFaturamentoNFSe.getByIdEmpresa(empresa.getIdentificador());
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(empresa);
        OpcoesFinanceiras opcoesFinanceiras = serviceOpcoesFinanceiras.getByIdEmpresa(empresa.getIdentificador());
        OpcoesLocacao opcoesLocacao = serviceOpcoesLocacao.getByIdEmpresa(empresa.getIdentificador());

        Rps r = new Rps();
        r.setRegimeEspTributacao(opcoesFaturamentoNFSe.getRegimeEspecialTributacaoRPS());
        r.setModoArredondamento(opcoesFaturamentoNFSe.getModoArredondamento());
        r.setStatus(EnumConstStatusRPS.RPS_NORMAL.getValue());
        r.setRegimeEspecialRecol(EnumConstantsMentorSimNao.NAO.getValue());
        r.setUnidadeTomPrestRPS(parametrosItens.getParametros().getUnidadeFatTomPrestRPS());
        r.setAliquotaCofins(parametrosItens.getModeloRps().getAliquotaCofins());
        r.setAliquotaContSoc(parametrosItens.getModeloRps().getAliquotaCSLL());
        r.setAliquotaInss(parametrosItens.getModeloRps().getAliquotaINSS());
        r.setAliquotaIr(parametrosItens.getModeloRps().getAliquotaIRRF());
        r.setAliquotaIss(parametrosItens.getModeloRps().getAliquotaISS());
        r.setAliquotaOutros(parametrosItens.getModeloRps().getAliquotaOutros());
        r.setAliquotaPis(parametrosItens.getModeloRps().getAliquotaPis());
        r.setIncidenciaPisCofins(parametrosItens.getModeloRps().getIncidenciaPisCofins());
        // Registration, issue date and issue time each get their own Date taken at call time.
        r.setDataCadastro(new Date());
        r.setDataEmissao(new Date());
        r.setHoraEmissao(new Date());
        // The service execution date reuses the issue date object, so both hold the same instant.
        r.setDataExecucaoServico(r.getDataEmissao());
        // Assumes the unit parameter, its taker/provider, and that provider's person are all
        // present, because the chain is dereferenced without checks.
        r.setDestinatario(parametrosItens.getParametros().getUnidadeFatTomPrestRPS().getTomadorPrestadorRPS().getPessoa());
        r.setDiscriminacao(parametrosItens.getServicoRps().getDiscriminacao());
        r.setCondicoesPagamento(pedido.getCondicoesPagamento());
        // Payment conditions are optional on the order; the payment method is copied only when
        // they exist.
        if (r.getCondicoesPagamento() != null) {
            r.setMeioPagamento(r.getCondicoesPagamento().getMeioPagamento());
        }
        r.setEmpresa(empresa);
        r.setEntradaSaida(parametrosItens.getModeloRps().getEntradaSaida());
        r.setModeloRps(parametrosItens.getModeloRps());
        r.setServicoRPS(parametrosItens.getServicoRps());
        // NBS is taken from the service when one is set, and the CBS/IBS parametrization below
        // depends on it.
        if (r.getServicoRPS() != null) {
            r.setNbs(r.getServicoRPS().getNbs());
        }
        r.setCnae(parametrosItens.getModeloRps().getCnae());
        r.setTipoServico(parametrosItens.getModeloRps().getReinfTipoServico());
        r.setCodigoTributacaoMunServ(parametrosItens.getServicoRps().getCodigoServicoMunicipio());
        r.setCodigoTributacaoNacServ(parametrosItens.getServicoRps().getCodigoServicoNacional());
        r.setTaxaTributacaoFederal(parametrosItens.getServicoRps().getTaxaFederal());
        r.setTaxaTributacaoEstadual(parametrosItens.getServicoRps().getTaxaEstadual());
        r.setTaxaTributacaoMunicipal(parametrosItens.getServicoRps().getTaxaMunicipal());
        r.setNaturezaOperacaoRps(parametrosItens.getModeloRps().getNaturezaOperacaoRps());
        r.setSerie(parametrosItens.getModeloRps().getSerie());
        // Every RPS built here starts with the REGULAR document situation.
        r.setSituacaoDocumento(serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.REGULAR));
        // Unit value and service value are both the sum of the items' gross totals; for example,
        // items of 100.0 and 50.5 give 150.5 for each.
        r.setValorUnitario(calcularValorUnitario(listParametrosItensPedido));
        r.setValorServico(r.getValorUnitario());
        r.setTipoRps(parametrosItens.getModeloRps().getTipoRps());
        if (r.getUnidadeTomPrestRPS() != null) {
            r.setCategoriaPessoa(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getCategoriaPessoa());
            r.setClassificacaoPessoas(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getClassificacaoPessoa());
        }
        // Must run after the unit is set, because the taker/provider's ISS type takes precedence
        // over the model's.
        r.setTipoIss(getTipoISS(r));
        r.setTipoPis(parametrosItens.getModeloRps().getTipoPis());
        r.setTipoCofins(parametrosItens.getModeloRps().getTipoCofins());
        r.setGerarFinanceiro(r.getModeloRps().getGerarFinanceiro());

        // Service lines must exist before the tax parametrization and the fiscal calculation,
        // which work on the RPS as built so far.
        criarItensRps(r, parametrosItens);
        // The CBS/IBS parametrization is chosen by issue date, company, customer unit and NBS, so
        // all four must already be set on r.
        r.setParamTribCbsIbsClass(serviceParamTribCbsIbs.getParametrizacaoRpsNFSe(r.getDataEmissao(), r.getEmpresa(),
                r.getUnidadeTomPrestRPS(), r.getNbs()));

        // Both the CBS and IBS parameter components receive the RPS after its parametrization is
        // attached and before the fiscal values are calculated.
        SCompCBSParams cbsParams = Context.get(SCompCBSParams.class);
        cbsParams.setParams(r);
        SCompIBSParams ibsParams = Context.get(SCompIBSParams.class);
        ibsParams.setParams(r);

        compCalcularValoresFiscaisRps.calcular(r);

        // The email comes from the taker/provider person's complement and the city from the
        // issuing company's address; neither step checks for null.
        r.setEmail(parametrosItens.getParametros().getUnidadeFatTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getComplemento().getEmailPrincipal());
        r.setCidade(r.getEmpresa().getPessoa().getEndereco().getCidade());
        // Credit and debit accounts are resolved from the model, company and customer unit.
        CompLancamentosRpsNFSe.DadosContas dados = Context.get(CompLancamentosRpsNFSe.class).getPlanoContas(r.getModeloRps(), empresa, r.getUnidadeTomPrestRPS());
        r.setPlanoContaCred(dados.getPlanoContaCred());
        r.setPlanoContaDeb(dados.getPlanoContaDeb());
        r.setItemPedidoRps(criarItemPedidoRps(r, listParametrosItensPedido));
        r.setGerarFinanceiro(r.getModeloRps().getGerarFinanceiro());
        // Titles are created last, after the values are calculated and the order items linked.
        compTitulosRps.criarTitulos(r, opcoesFinanceiras, opcoesFaturamentoNFSe, opcoesLocacao, opcoesContabeis);
        return r;
    }

    /**
     * Returns 0 or 1 when the unit's taker/provider has one of those ISS types, and otherwise
     * falls back to the model's ISS type, which also covers a missing unit.
     */
    private Short getTipoISS(Rps r) {
        if (r.getUnidadeTomPrestRPS() != null
                && r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getTipoIss().shortValue() == (short) 0) {
            return (short) 0;
        } else if (r.getUnidadeTomPrestRPS() != null
                && r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getTipoIss().shortValue() == (short) 1) {
            return (short) 1;
        }
        return r.getModeloRps().getTipoIss();
    }

    /**
     * Adds each item's gross total starting from 0.0, so an empty list yields 0.0.
     */
    private Double calcularValorUnitario(List<VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido> listParametrosItensPedido) {
        Double valor = 0.0;
        for (VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido parametrosItensPedido : listParametrosItensPedido) {
            valor = valor + parametrosItensPedido.getItemPedido().getValorTotalBruto();
        }
        return valor;
    }

    /**
     * Creates one link per order item, all pointing to the same RPS, so the result has one entry
     * per input item, duplicates included.
     */
    private List<ItemPedidoRPS> criarItemPedidoRps(Rps r, List<VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido> listParametrosItensPedido) {
        List<ItemPedidoRPS> listItemPedidoRps = new ArrayList<>();
        for (VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido parametrosItensPedido : listParametrosItensPedido) {
            ItemPedidoRPS itemPedidoRPS = new ItemPedidoRPS();
            itemPedidoRPS.setItemPedido(parametrosItensPedido.getItemPedido());
            itemPedidoRPS.setRps(r);
            listItemPedidoRps.add(itemPedidoRPS);
        }
        return listItemPedidoRps;
    }

    /**
     * Merges order items that share a service item into one line whose value is the sum of their
     * gross totals. For example, items of 100.0 and 40.0 with the same service item produce one
     * line of 140.0, while a third item with another service adds a second line. It relies on
     * r.getItensRps() returning a list that can be added to.
     */
    private void criarItensRps(Rps r, VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItens parametrosItens) {
        for (VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido parametrosItensPedido : parametrosItens.getListParametrosItensPedido()) {
            ItemServicoRPS itemServicoRPS = parametrosItensPedido.getItemServicoRps();
            // Order items with no linked service item get a new one built from the model and saved
            // before grouping.
            if (isNull(itemServicoRPS)) {
                itemServicoRPS = criarItemServicoRps(parametrosItensPedido, r);
            }
            // Accumulates the value into an existing item of the same service
            Boolean b = true;
            // The scan covers every line already on the RPS, including lines added for earlier
            // items in this same loop.
            for (ItemServicoRPSRPS itemServicoRPSRPS : r.getItensRps()) {
                if (isEquals(itemServicoRPSRPS.getItemServicoRPS(), itemServicoRPS)) {
                    itemServicoRPSRPS.setValor(itemServicoRPSRPS.getValor() + parametrosItensPedido.getItemPedido().getValorTotalBruto());
                    b = false;
                }
            }
            if (b) {
                ItemServicoRPSRPS itemServicoRPSRPS = new ItemServicoRPSRPS();
                itemServicoRPSRPS.setRps(r);
                // A new line copies the tax-incidence flags from its service item, and its value
                // starts at this item's gross total.
                itemServicoRPSRPS.setIncidirCSLL(itemServicoRPS.getIncidirCSLL());
                itemServicoRPSRPS.setIncidirCofins(itemServicoRPS.getIncidirCofins());
                itemServicoRPSRPS.setIncidirIR(itemServicoRPS.getIncidirIR());
                itemServicoRPSRPS.setIncidirISS(itemServicoRPS.getIncidirISS());
                itemServicoRPSRPS.setIncidirInss(itemServicoRPS.getIncidirInss());
                itemServicoRPSRPS.setIncidirOutros(itemServicoRPS.getIncidirOutros());
                itemServicoRPSRPS.setIncidirPis(itemServicoRPS.getIncidirPis());
                itemServicoRPSRPS.setValor(parametrosItensPedido.getItemPedido().getValorTotalBruto());
                itemServicoRPSRPS.setItemServicoRPS(itemServicoRPS);
                r.getItensRps().add(itemServicoRPSRPS);
            }
        }
    }

    /**
     * Builds the service item from the product name and the model's IncidirDesc flags, then saves
     * it and assigns it to the billing product.
     */
    private ItemServicoRPS criarItemServicoRps(VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido parametrosItensPedido,
                                               Rps r) {
        ProdutoFaturamentoRPS produtoFaturamentoRPS = parametrosItensPedido.getProdutoFaturamentoRps();
        ItemServicoRPS itemServicoRPS = new ItemServicoRPS();
        itemServicoRPS.setDescricao(parametrosItensPedido.getItemPedido().getProduto().getNome());
        itemServicoRPS.setIncidirCSLL(r.getModeloRps().getIncidirDescCSLL());
        itemServicoRPS.setIncidirCofins(r.getModeloRps().getIncidirDescCofins());
        itemServicoRPS.setIncidirIR(r.getModeloRps().getIncidirDescIR());
        itemServicoRPS.setIncidirISS(r.getModeloRps().getIncidirDescISS());
        itemServicoRPS.setIncidirInss(r.getModeloRps().getIncidirDescInss());
        itemServicoRPS.setIncidirOutros(r.getModeloRps().getIncidirDescOutros());
        itemServicoRPS.setIncidirPis(r.getModeloRps().getIncidirDescPis());
        // The item is saved before it is set on the product, so the product references the stored
        // instance.
        produtoFaturamentoRPS.setItemServicoRPS(serviceItemServicoRPS.saveOrUpdate(itemServicoRPS));
        // The product is saved next, and the returned instance supplies the service item passed
        // back to the grouping loop.
        produtoFaturamentoRPS = serviceProdutoFaturamentoRPS.saveOrUpdate(produtoFaturamentoRPS);
        return produtoFaturamentoRPS.getItemServicoRPS();
    }
}
