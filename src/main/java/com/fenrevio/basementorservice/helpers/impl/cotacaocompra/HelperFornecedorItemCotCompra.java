/*
 * Builds supplier entries for purchase quotation items and fills in their fiscal-book tax rates.
 * Three overloads of buildFornecedorItemCotCompra create a new entry from a different source: lead
 * time plus fiscal lead-time data, lead time with optional cost suggestions, or a purchase need.
 * getModeloFiscal resolves a fiscal model through HelperModeloFiscal, taken from the Spring
 * context. buildFornecedorItemCotacaoCompraLivroFiscal then copies tax rates from the product or
 * the fiscal model into the entry's fiscal book. The only shared state is the entry stored by
 * build, which get and the one-argument getModeloFiscal read, so build must come first.
 */
package com.fenrevio.basementorservice.helpers.impl.cotacaocompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementor.constants.enums.impostos.lei10833.EnumConstTipoCalcLei10833;
import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementor.constants.enums.impostos.sestsenat.EnumConstTipoCalcSestSenat;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoInss;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoIrrf;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoIss;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.LeadTimeFornProduto;
import com.fenrevio.basementor.model.vo.LeadTimeFornProdutoInfFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.notaterceiros.CompNotaTerceiros;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorspringcontext.Context;

import static com.fenrevio.basementortools.tools.methods.ToolMethods.isAffirmative;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isEquals;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isNull;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * Without a scope annotation Spring keeps one instance of this bean, so the entry stored by build
 * is shared by every caller of it.
 */
@Component
public class HelperFornecedorItemCotCompra implements AbstractHelper<FornecedorItemCotacaoCompra> {

    /**
     * Holds the entry set by the last build call, and is null until then; no other method writes
     * it.
     */
    private FornecedorItemCotacaoCompra fornecedorItem;

    @Override
    public FornecedorItemCotacaoCompra get() {
        return fornecedorItem;
    }

    @Override
    public HelperFornecedorItemCotCompra build(FornecedorItemCotacaoCompra object) {
        // Replaces any entry stored earlier and returns this helper, so calls chain, as in
        // build(item).getModeloFiscal(empresa).
        this.fornecedorItem = object;
        return this;
    }

    /**
     * Returns null when no entry is stored or the entry has no quotation item; otherwise it passes
     * the item's nature, product and the entry's billing unit to the four-argument overload. The
     * grade, color and product chain is read before those null checks run, so it must be present.
     */
    public ModeloFiscal getModeloFiscal(Empresa empresa) throws ExceptionObjNotFound {
        if (fornecedorItem == null) {
            return null;
        }
        if (fornecedorItem.getItemCotacaoCompra() == null) {
            return null;
        }

        return getModeloFiscal(fornecedorItem.getItemCotacaoCompra().getNaturezaOperacao(), fornecedorItem.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto(), fornecedorItem.getUnidadeFaturamentoFornecedor(), empresa);

    }

    /**
     * Any null argument yields null before a lookup is made; otherwise it returns the first fiscal
     * model that HelperModeloFiscal finds for this product, billing unit, nature and company.
     */
    public ModeloFiscal getModeloFiscal(NaturezaOperacao nat, Produto produto, UnidadeFatFornecedor unidade, Empresa empresa) throws ExceptionObjNotFound {

        if (produto == null) {
            return null;
        }
        if (nat == null) {
            return null;
        }
        if (unidade == null) {
            return null;
        }
        if (empresa == null) {
            return null;
        }

        // The helper is looked up from the application context on each call rather than held in a
        // field.
        HelperModeloFiscal service = Context.get(HelperModeloFiscal.class);

        return service.getFirst(produto, unidade, nat, empresa);
    }

    /**
     * Builds a selected entry from lead-time data, taking price, payment, freight, fiscal model
     * and preferred-purchase reason from the fiscal lead-time record. Later assignments overwrite
     * earlier ones, so the values set from the "Dados padroes" block on are the ones that remain.
     */
    public FornecedorItemCotacaoCompra buildFornecedorItemCotCompra(
            ItemCotacaoCompra itemCotacaoCompra,
            LeadTimeFornProduto leadTimeFornProduto,
            Empresa emp,
            OpcoesCompraSuprimentos opcoes,
            LeadTimeFornProdutoInfFiscal leadTime) {

        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(itemCotacaoCompra);
        // This NAO default and the item's date are overwritten further down by the lead-time
        // preference and the current date.
        f.setAquisicaoPreferencial(EnumConstantsMentorSimNao.NAO.getValue());
        f.setDataCadastro(itemCotacaoCompra.getDataCadastro());

        f.setItemCotacaoCompra(itemCotacaoCompra);

        //Dados padroes
        f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
        // Installments, payment conditions, reason, fiscal model, freight and negotiated unit
        // price all come from the fiscal lead-time argument, which must be non-null.
        f.setCondicaoPagamentoMutante(leadTime.getParcelas());
        f.setCondicoesPagamento(leadTime.getCondicoesPagamento());
        f.setDataCadastro(new Date());
        f.setJustficativaAquisicaoPreferencial(leadTime.getMotivoAqPref());
        f.setModeloFiscal(leadTime.getModeloFiscal());
        // The lead time must be non-null because it is unboxed; a lead time of 15 becomes a
        // delivery term of 15L.
        f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());
        // Entries built here start out selected, unlike the other two builders, which leave the
        // flag unset.
        f.setSelecionado(EnumConstantsMentorSimNao.SIM.getValue());
        f.setTipoFrete(leadTime.getTipoFrete());
        f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());
        f.setValorUnitario(leadTime.getValorUnitNegociado());

        //Leadtime
        f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
        // These repeat the unit and lead-time assignments made above, so the final values do not
        // change.
        f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());
        f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());

        return f;
    }

    /**
     * Builds an entry without unit price or fiscal model. Payment conditions come from the billing
     * unit's supplier, and it gets an empty fiscal book, plus optional cost suggestions for the
     * product.
     */
    public FornecedorItemCotacaoCompra buildFornecedorItemCotCompra(
            ItemCotacaoCompra itemCotacaoCompra,
            LeadTimeFornProduto leadTimeFornProduto,
            Empresa emp,
            OpcoesCompraSuprimentos opcoes) throws ExceptionObjNotFound {

        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(itemCotacaoCompra);
        f.setAquisicaoPreferencial(EnumConstantsMentorSimNao.NAO.getValue());
        // Here the item's creation date is kept, whereas the first builder replaces it with the
        // current date.
        f.setDataCadastro(itemCotacaoCompra.getDataCadastro());

        //Leadtime
        f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
        f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());
        // If the billing unit or its supplier is missing, the payment conditions stay unset
        // instead of failing.
        if(!isNull(f.getUnidadeFaturamentoFornecedor()) && !isNull(f.getUnidadeFaturamentoFornecedor().getFornecedor())){
            f.setCondicoesPagamento(f.getUnidadeFaturamentoFornecedor().getFornecedor().getCondicaoPagamento());
        }
        f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());

        // Attaching an empty fiscal book here lets buildFornecedorItemCotacaoCompraLivroFiscal
        // fill this object rather than create a new one.
        f.setFornecedorItemCotacaoCompraLivroFiscal(new FornecedorItemCotacaoCompraLivroFiscal());

        // Costs are suggested only when the item has a grade and color and the option does not
        // disable automatic cost suggestions; when the option is affirmative, average, last and
        // lowest cost stay unset. opcoes must be non-null whenever the grade and color is present.
        if (itemCotacaoCompra.getGradeCor() != null) {
            if (!isAffirmative(opcoes.getNaoSugCustoAutoCotCompras())) {
                // Each cost is computed by CompNotaTerceiros for the same product and company.
                f.setCustoMedio(CompNotaTerceiros.getCustoMedioProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
                f.setUltimoCusto(CompNotaTerceiros.getUltimoCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
                f.setMenorCusto(CompNotaTerceiros.getMenorCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
            }
        }

        return f;
    }

    /**
     * Copies delivery, freight, payment and preferred-purchase data from a purchase need. The
     * fiscal model is resolved with the company of the item's quotation, so the grade, color and
     * quotation must be non-null, and the model is null when any lookup input is null.
     */
    public FornecedorItemCotacaoCompra buildFornecedorItemCotCompra(
            ItemCotacaoCompra itemCotacaoCompra,
            NecessidadeCompra necessidadeCompra) throws ExceptionObjNotFound {

        FornecedorItemCotacaoCompra fornecedorItemCotacao = new FornecedorItemCotacaoCompra();

        fornecedorItemCotacao.setItemCotacaoCompra(itemCotacaoCompra);

        fornecedorItemCotacao.setUnidadeFaturamentoFornecedor(necessidadeCompra.getUnidadeFatFornecedor());
        fornecedorItemCotacao.setModeloFiscal(
                getModeloFiscal(
                        itemCotacaoCompra.getNaturezaOperacao(),
                        itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(),
                        necessidadeCompra.getUnidadeFatFornecedor(),
                        itemCotacaoCompra.getCotacaoCompra().getEmpresa())
        );
        // The creation date is the current time, not the item's.
        fornecedorItemCotacao.setDataCadastro(new Date());
        fornecedorItemCotacao.setAquisicaoPreferencial(necessidadeCompra.getAquisicaoPreferencial());
        fornecedorItemCotacao.setMotivoAquisPref(necessidadeCompra.getMotivoAquisPref());
        fornecedorItemCotacao.setJustficativaAquisicaoPreferencial(necessidadeCompra.getMotivoAquisicaoPreferencial());
        fornecedorItemCotacao.setTipoFrete(necessidadeCompra.getTipoFrete());
        fornecedorItemCotacao.setPrazoEntrega(necessidadeCompra.getPrazoEntrega());
        fornecedorItemCotacao.setDataPrevFaturamento(necessidadeCompra.getDataPrevFaturamento());
        fornecedorItemCotacao.setCondicoesPagamento(necessidadeCompra.getCondicoesPagamento());
        fornecedorItemCotacao.setCondicaoPagamentoMutante(necessidadeCompra.getCondicaoMutante());

        return fornecedorItemCotacao;
    }

    /**
     * Fills the entry's fiscal book and returns it, reusing an existing book or attaching a new
     * one. The entry must carry a fiscal model, including its PIS/COFINS part, and an item with a
     * product chain, because all of them are read without null checks.
     */
    public FornecedorItemCotacaoCompraLivroFiscal buildFornecedorItemCotacaoCompraLivroFiscal(FornecedorItemCotacaoCompra f) {

        ModeloFiscal modeloFiscal = f.getModeloFiscal();
        Produto produto = f.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto();

        if (isNull(f.getFornecedorItemCotacaoCompraLivroFiscal())) {
            f.setFornecedorItemCotacaoCompraLivroFiscal(new FornecedorItemCotacaoCompraLivroFiscal());
        }
        FornecedorItemCotacaoCompraLivroFiscal itemFornCotacaoLivroFiscal = f.getFornecedorItemCotacaoCompraLivroFiscal();
        // Sets back the same object that was just read, so the link is unchanged.
        f.setFornecedorItemCotacaoCompraLivroFiscal(itemFornCotacaoLivroFiscal);

        // The total is unit price times quantity; 12.5 times 4 gives 50.0. When either value is
        // null, the book keeps whatever total it already had.
        if (f.getValorUnitario() != null && f.getItemCotacaoCompra() != null && f.getItemCotacaoCompra().getQuantidade() != null) {
            itemFornCotacaoLivroFiscal.setValorTotal(f.getValorUnitario() * f.getItemCotacaoCompra().getQuantidade());
        }

        // Each tax block follows one rule: when the model's type matches the calculating value,
        // the product's rate and reduction are copied; otherwise both are set to 0.0. A null type
        // therefore also gives zero. IRRF is matched on its calculate value and INSS on its
        // withheld value.
        if ((modeloFiscal.getTipoIRRF() != null) && (isEquals(modeloFiscal.getTipoIRRF(), EnumConstTipoIrrf.TIPO_IRRF_CALCULAR.getValue()))) {
            itemFornCotacaoLivroFiscal.setAliquotaIrrf(produto.getAliquotaIrrf());
            itemFornCotacaoLivroFiscal.setPercentualReducaoIrrf(produto.getPercRedIrrf());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaIrrf(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoIrrf(0.0);
        }
        if ((modeloFiscal.getTipoINSS() != null) && (isEquals(modeloFiscal.getTipoINSS(), EnumConstTipoInss.TIPO_INSS_RETIDO.getValue()))) {
            itemFornCotacaoLivroFiscal.setAliquotaInss(produto.getAliquotaInss());
            itemFornCotacaoLivroFiscal.setPercentualReducaoBaseCalculoInss(produto.getPercRedBCINSS());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaInss(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoBaseCalculoInss(0.0);
        }
        // SEST/SENAT, Funrural, Lei 10833, other taxes and social contribution below all match on
        // their CALCULAR_NORMAL value.
        if ((modeloFiscal.getTipoSestSenat() != null) && (isEquals(modeloFiscal.getTipoSestSenat(), EnumConstTipoCalcSestSenat.CALCULAR_NORMAL.getValue()))) {
            itemFornCotacaoLivroFiscal.setAliquotaSestSenat(produto.getPercSestSenat());
            itemFornCotacaoLivroFiscal.setPercentualReducaoSestSenat(produto.getPercRedSestSenat());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaSestSenat(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoSestSenat(0.0);
        }
        if ((modeloFiscal.getTipoFunrural() != null) && (isEquals(modeloFiscal.getTipoFunrural(), EnumConstTipoCalcFunrural.CALCULAR_NORMAL.getValue()))) {
            itemFornCotacaoLivroFiscal.setAliquotaFunrural(produto.getAliquotaFunrural());
            itemFornCotacaoLivroFiscal.setPercentualReducaoFunrural(produto.getPercRedFunrural());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaFunrural(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoFunrural(0.0);
        }
        if ((modeloFiscal.getTipoLei10833() != null) && (isEquals(modeloFiscal.getTipoLei10833(), EnumConstTipoCalcLei10833.CALCULAR_NORMAL.getValue()))) {
            itemFornCotacaoLivroFiscal.setAliquotaLei10833(produto.getAliquotaLei10833());
            itemFornCotacaoLivroFiscal.setPercentualReducaoLei10833(produto.getPercRedLei10833());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaLei10833(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoLei10833(0.0);
        }
        if ((modeloFiscal.getTipoOutros() != null) && (isEquals(modeloFiscal.getTipoOutros(), EnumConstTipoCalcOutros.CALCULAR_NORMAL.getValue()))) {
            itemFornCotacaoLivroFiscal.setAliquotaOutros(produto.getAliquotaOutros());
            itemFornCotacaoLivroFiscal.setPercentualReducaoOutros(produto.getPercRedOutros());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaOutros(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoOutros(0.0);
        }
        if ((modeloFiscal.getTipoContSoc() != null) && (isEquals(modeloFiscal.getTipoContSoc(), EnumConstTipoCalcContSocial.CALCULAR_NORMAL.getValue()))) {
            itemFornCotacaoLivroFiscal.setAliquotaContribuicaoSocial(produto.getAliquotaContSoc());
            itemFornCotacaoLivroFiscal.setPercentualReducaoContribuicaoSocial(produto.getPercRedContSoc());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaContribuicaoSocial(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoContribuicaoSocial(0.0);
        }
        // ISS uses the opposite test: any non-null type other than NAO_CALCULAR copies the
        // product's rate, and no reduction is set for ISS.
        if ((modeloFiscal.getIssRetido() != null) && (!isEquals(modeloFiscal.getIssRetido(), EnumConstTipoIss.TIPO_ISS_NAO_CALCULAR.getValue()))) {
            itemFornCotacaoLivroFiscal.setAliquotaIss(produto.getAliquotaIss());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaIss(0.0);
        }

        // PIS/COFINS differs from the blocks above: when a flag is off or the entry opts out, the
        // rate is not reset to zero and keeps any value already in a reused book. When the model's
        // rate type is ALIQUOTA_INFORMADA, the model's own rate is used; otherwise the product's
        // rate is used.
        if (isAffirmative(modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal())) {
            if (!isAffirmative(f.getNaoCalcularPisCofins())) {
                if (isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(),
                        EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {

                    itemFornCotacaoLivroFiscal.setAliquotaPis(modeloFiscal.getModeloFiscalPisCofins().getAliquotaPis());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaPis(produto.getAliquotaPis());
                }
            }
        }
        // The ST rates read the separate ST rate type, while normal PIS and COFINS share the
        // normal one.
        if (isAffirmative(modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt())) {
            if (!isAffirmative(f.getNaoCalcularPisCofins())) {
                if (isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(),
                        EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {

                    itemFornCotacaoLivroFiscal.setAliquotaPisSt(modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaPisSt(produto.getAliquotaPisSt());
                }
            }
        }
        // COFINS normal follows the same normal rate type as PIS normal above.
        if (isAffirmative(modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal())) {
            if (!isAffirmative(f.getNaoCalcularPisCofins())) {
                if (isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(),
                        EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {

                    itemFornCotacaoLivroFiscal.setAliquotaCofins(modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofins());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaCofins(produto.getAliquotaCofins());
                }
            }
        }
        // COFINS ST, like PIS ST, reads the ST rate type.
        if (isAffirmative(modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt())) {
            if (!isAffirmative(f.getNaoCalcularPisCofins())) {
                if (isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(produto.getAliquotaCofinsSt());
                }
            }
        }
        // The returned book is the same object attached to the entry, so callers may use either
        // reference.
        return itemFornCotacaoLivroFiscal;
    }
}
