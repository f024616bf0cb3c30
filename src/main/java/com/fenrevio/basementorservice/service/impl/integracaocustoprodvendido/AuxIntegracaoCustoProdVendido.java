/*
 * Builds the cost-of-goods-sold posting lines for one company over a date range.
 * findIntegracaoCustoProdVendido walks the range day by day. For each day it gets product sales
 * from the own-invoice service and the NFCe service, and agruparItens merges rows that share the
 * same product and fiscal ids. Each merged row then gets a cached parametrization, then its debit,
 * credit and managerial accounts, then a price at average stock cost. The HelperPacotePlanoConta
 * is shared state: it must be built from a parametrization's account package before
 * putPlanoContaParametrizacao reads accounts and flags from it. Data problems become warnings in
 * the returned "erros" list, next to "itens".
 */
package com.fenrevio.basementorservice.service.impl.integracaocustoprodvendido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.messages.EnumConstStatusWebMessage;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta.EnumConstPacotePCDocFiscais;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.tags.EnumConstPacotePCDocFiscaisFlags;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegCustoProdVendidoData;
import com.fenrevio.basementor.model.vo.IntegCustoProdVendidoItem;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.web.WebDTOMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public class AuxIntegracaoCustoProdVendido extends BaseMethods {

    /**
     * These services supply per-day sales from own invoices and NFCe, products, parametrizations,
     * the last third-party cost and stock balances. All are set once in the constructor.
     */
    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    private final ServiceNFCeImpl serviceNFCe;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscal;
    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    /**
     * Holds the account package last passed to build. Its getPlanoConta and hasFlag calls take
     * only keys, so it must be rebuilt for each parametrization before accounts are read.
     */
    private final HelperPacotePlanoConta helperPacotePlanoConta;

    public AuxIntegracaoCustoProdVendido(
            ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria,
            ServiceNFCeImpl serviceNFCe, ServiceProdutoImpl serviceProduto,
            ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscal,
            ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros,
            ServiceSaldoEstoqueImpl serviceSaldoEstoque,
            HelperPacotePlanoConta helperPacotePlanoConta) {
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.serviceNFCe = serviceNFCe;
        this.serviceProduto = serviceProduto;
        this.serviceParametrizacaoCtbModFiscal = serviceParametrizacaoCtbModFiscal;
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.helperPacotePlanoConta = helperPacotePlanoConta;
    }

    /**
     * Each pass handles one day and then advances by one, and the >= 0 test lets a pass run even
     * when both dates are the same day. gerarCtb and gerarGerencial decide which missing accounts
     * count as problems.
     */
    public HashMap findIntegracaoCustoProdVendido(
            Date dataInicial,
            Date dataFinal,
            Empresa empresa,
            OpcoesContabeis oc,
            EnumConstantsMentorSimNao gerarCtb,
            EnumConstantsMentorSimNao gerarGerencial) throws ExceptionObjNotFound {

        // Warnings from every day and every helper call collect here and are returned under
        // "erros".
        List<WebDTOMessage> error = new ArrayList<>();

        List<IntegCustoProdVendidoData> itens = new ArrayList<>();
        Date dataInicialPadrao = dataInicial;
        while (ToolDate.diferenceDayBetweenDates(dataInicialPadrao, dataFinal) >= 0) {
            // This list is new for each day, so quantities are merged only within one date, never
            // across days.
            List<HashMap> valores = new ArrayList<>();
            List<HashMap> valoresNFe = serviceNotaFiscalPropria.findProdutosValorDataNFPropria(dataInicialPadrao, empresa);
            List<HashMap> valoresNFCe = serviceNFCe.findProdutosValorDataNFCe(dataInicialPadrao, empresa);

            // After this call, valores holds one row per combination of product and the six fiscal
            // and customer ids, with quantities summed.
            agruparItens(valores, valoresNFe, valoresNFCe, empresa);

            IntegCustoProdVendidoData iData = new IntegCustoProdVendidoData();
            iData.setDataIntegracao(dataInicialPadrao);
            List<IntegCustoProdVendidoItem> produtosContabilizar = new ArrayList<>();
            // This parametrization cache lives for one day only, so the same ids are looked up
            // again on the next day.
            List<HashMap> parametrizacoes = new ArrayList<>();
            for (HashMap h : valores) {
                IntegCustoProdVendidoItem iProd = new IntegCustoProdVendidoItem();
                // Ids are read as Long and QUANTIDADE as Double, so a row holding another number
                // type fails here with ClassCastException.
                Long idProduto = (Long) h.get("ID_PRODUTO");
                Long idNatOperacao = (Long) h.get("ID_NATUREZA_OPERACAO");
                Long idModeloFiscal = (Long) h.get("ID_MODELO_FISCAL");
                Long idSubEspecie = (Long) h.get("ID_SUB_ESPECIE");
                Long idCategoria = (Long) h.get("ID_CATEGORIA_PESSOA");
                Long idClassificacao = (Long) h.get("ID_CLASSIFICACAO_CLIENTE");
                Long idUF = (Long) h.get("ID_UNIDADE_FEDERATIVA");
                // The group id is taken from the company, so it is the same for every row. It is
                // part of the cache key, and the uncached lookup reads the same group from the
                // company.
                Long idGrupoEmpresa = empresa.getGrupoEmpresa().getIdentificador();
                Double quantidade = (Double) h.get("QUANTIDADE");
                Produto produto = serviceProduto.getOrThrow(idProduto);
                iProd.setProduto(produto);
                // When nothing matches, this returns null after adding an E.ERP.0971.003 warning,
                // and the row is then skipped.
                ParametrizacaoCtbModFiscal param = getParametrizacao(parametrizacoes,
                        oc, idModeloFiscal, idNatOperacao, idSubEspecie,
                        empresa, idCategoria, idUF, idClassificacao, idGrupoEmpresa, iProd, error);

                if (param != null) {
                    // This must run before putPlanoContaParametrizacao, which reads the debit and
                    // credit accounts and their flags from the package built here.
                    helperPacotePlanoConta.build(param.getPacotePlanoConta());
                    // False means a required account was missing and a warning was added. The item
                    // is then neither priced nor kept.
                    boolean contabilizado = putPlanoContaParametrizacao(param, iProd, produto, gerarCtb, gerarGerencial, error);
                    if (contabilizado) {
                        setarPrecosItem(produto, empresa, dataInicialPadrao, quantidade, iProd);
                    }
                    // Only priced items reach this check, because of the short-circuit. A total of
                    // zero or less is reported as E.ERP.0971.004 with price, quantity and date;
                    // this happens, for example, when there was no stock balance and no last cost,
                    // giving a price of 0.0.
                    if (contabilizado && iProd.getValorTotal() <= 0.0) {
                        error.add(new WebDTOMessage(
                                "E.ERP.0971.004",
                                MessagesBaseMentor.getErrorMsg(
                                        "E.ERP.0971.004",
                                        iProd.getProduto(),
                                        iProd.getPrecoMedio(),
                                        iProd.getQuantidade(),
                                        ToolDate.dateToStr(dataInicialPadrao)),
                                EnumConstStatusWebMessage.WARNING));
                    }
                    // An item is kept only when its accounts resolved and isWithData accepts its
                    // total.
                    if (ToolMethods.isWithData(iProd.getValorTotal()) && contabilizado) {
                        produtosContabilizar.add(iProd);
                    }
                }
            }
            iData.setIntegCustoProdVendItem(produtosContabilizar);
            // Advancing here is what ends the loop. Days with nothing to post still use up their
            // pass but are left out of itens.
            dataInicialPadrao = ToolDate.nextDays(dataInicialPadrao, 1);
            if (!produtosContabilizar.isEmpty()) {
                itens.add(iData);
            }
        }
        // This warning is added once for the whole range, and only when no day produced any item.
        if (itens.isEmpty()) {
            error.add(new WebDTOMessage("E.ERP.0971.005", MessagesBaseMentor.getErrorMsg("E.ERP.0971.005"), EnumConstStatusWebMessage.WARNING));
        }
        HashMap hash = new HashMap();
        hash.put("itens", itens);
        hash.put("erros", error);

        return hash;
    }

    /**
     * When respeitarPCProduto is true, the product's account is returned even if it is null, and
     * the movement account is ignored. Otherwise the movement account from the package is used, or
     * null when it is absent.
     */
    private PlanoConta getPlanoConta(PlanoConta pcMovimentacao, Boolean respeitarPCProduto, PlanoConta pcProduto) {
        if (respeitarPCProduto) {
            return pcProduto;
        }
        if (pcMovimentacao != null) {
            return pcMovimentacao;
        }
        return null;
    }

    /**
     * Preço médio vem do saldo de estoque; sem saldo, usa o custo da última nota de terceiros.
     */
    public void setarPrecosItem(Produto produto, Empresa empresa, Date data, Double quantidade, IntegCustoProdVendidoItem iProd) {
        // Asks for a product-type balance as of the given date, over own stock centers of any
        // availability, loading values only.
        SaldoEstoqueGeralBasico saldo = serviceSaldoEstoque.findSaldoProdutoBasico(produto, empresa, data,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
        // Falls back to the last third-party invoice cost and then to 0.0, so precoMedio is always
        // set before the multiplication below.
        if (isNull(saldo)) {
            CustoProdutoUltimaNF i = serviceNotaFiscalTerceiros.getUltimoCustoProd(produto.getIdentificador(), empresa.getIdentificador());
            if (isNotNull(i)) {
                iProd.setPrecoMedio(i.getValorCusto());
            } else {
                iProd.setPrecoMedio(0.0);
            }
        } else {
            iProd.setPrecoMedio(saldo.getValorMedio());
        }
        iProd.setQuantidade(quantidade);
        // Example: precoMedio 12.5 and quantidade 4.0 give valorTotal 50.0. With no balance and no
        // last cost, the total is 0.0 and the caller warns.
        iProd.setValorTotal(iProd.getPrecoMedio() * iProd.getQuantidade());
    }

    /**
     * This lookup is not cached. The company supplies its own id and its group id, and the other
     * ids come from the sales row.
     */
    private ParametrizacaoCtbModFiscal getParametrizacao(OpcoesContabeis oc, Long idModeloFiscal, Long idNatOperacao, Long idSubEspecie, Empresa empresa, Long idCategoria, Long idUF, Long idClassificacao) {
        return serviceParametrizacaoCtbModFiscal.getByIds(oc, idModeloFiscal, idNatOperacao, idSubEspecie,
                empresa.getIdentificador(), empresa.getGrupoEmpresa().getIdentificador(), idCategoria, idUF, idClassificacao);
    }

    /**
     * Checks run in a fixed order: credit, then debit, then the managerial account. The first
     * failure stops with one warning, so a row missing both debit and credit reports only
     * E.ERP.0971.002. A missing debit or credit counts only when gerarCtb is affirmative, and a
     * missing managerial account only when gerarGerencial is.
     */
    public boolean putPlanoContaParametrizacao(ParametrizacaoCtbModFiscal param,
                                               IntegCustoProdVendidoItem iProd,
                                               Produto produto,
                                               EnumConstantsMentorSimNao gerarCtb,
                                               EnumConstantsMentorSimNao gerarGerencial,
                                               List<WebDTOMessage> error) {
        // Both sides can fall back to the product's own account, and each side chooses by its own
        // flag in the package.
        PlanoConta debito = getPlanoConta(
                helperPacotePlanoConta.getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CUSTO_PROD_VEND.getKey()),
                helperPacotePlanoConta.hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CUSTO_PROD_VEND.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                produto.getPlanoConta());

        PlanoConta credito = getPlanoConta(
                helperPacotePlanoConta.getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CUSTO_PROD_VEND.getKey()),
                helperPacotePlanoConta.hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CUSTO_PROD_VEND.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                produto.getPlanoConta());

        if (isNull(credito) && isAffimative(gerarCtb.getValue())) {
            error.add(new WebDTOMessage("E.ERP.0971.002", MessagesBaseMentor.getErrorMsg("E.ERP.0971.002", produto, param), EnumConstStatusWebMessage.WARNING));
            return false;
        }
        if (isNull(debito) && isAffimative(gerarCtb.getValue())) {
            error.add(new WebDTOMessage("E.ERP.0971.006", MessagesBaseMentor.getErrorMsg("E.ERP.0971.006", produto, param), EnumConstStatusWebMessage.WARNING));
            return false;
        }
        if (isNull(param.getPlanoContaGerencialCustoProd()) && isAffimative(gerarGerencial.getValue())) {
            error.add(new WebDTOMessage("E.ERP.0971.007", MessagesBaseMentor.getErrorMsg("E.ERP.0971.007", produto, param), EnumConstStatusWebMessage.WARNING));
            return false;
        }
        // When gerarCtb is not affirmative, a null debit or credit can still be stored here and
        // the item is kept.
        iProd.setPcCredito(credito);
        iProd.setPcDebito(debito);
        // The managerial account is copied only when present; otherwise the item's field is not
        // touched.
        if (!isNull(param.getPlanoContaGerencialCustoProd())) {
            iProd.setPlanoContaGerencial(param.getPlanoContaGerencialCustoProd());
        }
        return true;
    }

    /**
     * NFe rows are merged first and NFCe rows after, so a matching NFCe row adds its quantity into
     * the NFe row already in valores.
     */
    private void agruparItens(
            List<HashMap> valores, List<HashMap> valoresNFe, List<HashMap> valoresNFCe, Empresa empresa) {
        for (HashMap h : valoresNFe) {
            verificarExisteItem(valores, h);
        }

        for (HashMap h : valoresNFCe) {
            // An NFCe row without a UF takes the UF of the company's address city. This writes
            // into the caller's map, and it must happen before merging because UF is part of the
            // match key.
            if (isEquals(h.get("ID_UNIDADE_FEDERATIVA"), null)) {
                h.put("ID_UNIDADE_FEDERATIVA", empresa.getPessoa().getEndereco().getCidade().getUf().getIdentificador());
            }
            verificarExisteItem(valores, h);
        }
    }

    /**
     * Because h is appended only when nothing matched, valores keeps one entry per combination of
     * the seven ids, so at most one entry takes in h. Example: two rows with the same ids and
     * quantities 3.0 and 2.0 leave one entry holding 5.0.
     */
    private void verificarExisteItem(List<HashMap> valores, HashMap h) {
        Boolean b = true;
        for (HashMap m : valores) {
            if (isEquals(m.get("ID_PRODUTO"), h.get("ID_PRODUTO"))
                    && isEquals(m.get("ID_NATUREZA_OPERACAO"), h.get("ID_NATUREZA_OPERACAO"))
                    && isEquals(m.get("ID_MODELO_FISCAL"), h.get("ID_MODELO_FISCAL"))
                    && isEquals(m.get("ID_CATEGORIA_PESSOA"), h.get("ID_CATEGORIA_PESSOA"))
                    && isEquals(m.get("ID_CLASSIFICACAO_CLIENTE"), h.get("ID_CLASSIFICACAO_CLIENTE"))
                    && isEquals(m.get("ID_SUB_ESPECIE"), h.get("ID_SUB_ESPECIE"))
                    && isEquals(m.get("ID_UNIDADE_FEDERATIVA"), h.get("ID_UNIDADE_FEDERATIVA"))) {
                // The existing map is changed in place, and h itself is not added.
                m.put("QUANTIDADE", (((Double) m.get("QUANTIDADE")) + ((Double) h.get("QUANTIDADE"))));
                b = false;
            }
        }
        if (b) {
            valores.add(h);
        }
    }

    /**
     * This is the cached front to the uncached lookup. The cache is a list of one-entry maps
     * searched by key.
     */
    private ParametrizacaoCtbModFiscal getParametrizacao(
            List<HashMap> parametrizacoes,
            OpcoesContabeis oc,
            Long idModeloFiscal,
            Long idNatOperacao,
            Long idSubEspecie,
            Empresa empresa,
            Long idCategoria,
            Long idUF,
            Long idClassificacao,
            Long idGrupoEmpresa,
            IntegCustoProdVendidoItem iProd,
            List<WebDTOMessage> error) {
        // Model, nature, sub-species, group, category, UF and classification form the cache key,
        // so only a later row with all the same ids reuses the parametrization found.
        String chave = idModeloFiscal + "-" + idNatOperacao + "-" + idSubEspecie + "-" + idGrupoEmpresa
                + "-" + idCategoria + "-" + idUF + "-" + idClassificacao;
        // Example: ids 1, 2, null, 3, 4, 5, 6 give the key "1-2-null-3-4-5-6". An entry found
        // under that key is returned without a service call.
        Optional<HashMap> found = parametrizacoes.stream().filter(i -> i.get(chave) != null).findFirst();
        if (found.isPresent()) {
            return (ParametrizacaoCtbModFiscal) found.get().get(chave);
        }
        ParametrizacaoCtbModFiscal param
                = getParametrizacao(oc, idModeloFiscal,
                idNatOperacao, idSubEspecie,
                empresa, idCategoria, idUF, idClassificacao);
        // A miss is not stored, so each later row with the same ids queries again and adds another
        // E.ERP.0971.003 warning.
        if (param == null) {
            error.add(new WebDTOMessage(
                    "E.ERP.0971.003",
                    MessagesBaseMentor.getErrorMsg(
                            "E.ERP.0971.003",
                            iProd.getProduto(),
                            idModeloFiscal,
                            idNatOperacao,
                            idSubEspecie,
                            empresa.getIdentificador(),
                            empresa.getGrupoEmpresa().getIdentificador(),
                            idCategoria,
                            idUF,
                            idClassificacao),
                    EnumConstStatusWebMessage.WARNING));
            return null;
        }
        // Only non-null results are cached, each as a single-key map appended to the list.
        HashMap hash = new HashMap();
        hash.put(chave, param);
        parametrizacoes.add(hash);
        return param;
    }


}
