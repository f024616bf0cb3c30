/*
 * Computes the per-item taxes that remain after ICMS and IPI for one purchase order item. Rates
 * and reductions come mostly from the product, and calculation types and minimums from the item's
 * fiscal model. calculoOutrosImpostos is the only entry point: it hands the item, its product and
 * its quantity to nine private steps in a fixed sequence. Each step either builds a typed params
 * object for a Comp* calculator or calls a static CalculoOutrosImpostos helper that answers with a
 * HashMap, then copies the results onto the ItemOrdemCompraLivroFiscal. That record is the only
 * shared state: apart from the ICMS and IPI values PIS/COFINS reads, each step reads only its own
 * tax's current value and overwrites only that tax's fields.
 */
package com.fenrevio.basementorservice.components.ordemcompra.calculo.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementor.constants.enums.impostos.inss.EnumConstTipoCalcInss;
import com.fenrevio.basementor.constants.enums.impostos.iss.EnumConstTipoCalcIss;
import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementor.constants.enums.impostos.sestsenat.EnumConstTipoCalcSestSenat;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorrules.impostos.contsocial.CompImpostoContSocial;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialCalculado;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialParams;
import com.fenrevio.basementorservice.components.impostos.funrural.CompImpostoFunrural;
import com.fenrevio.basementorservice.components.impostos.funrural.model.FunruralCalculado;
import com.fenrevio.basementorservice.components.impostos.funrural.model.FunruralParams;
import com.fenrevio.basementorrules.impostos.inss.CompImpostoInss;
import com.fenrevio.basementorrules.impostos.inss.model.InssCalculado;
import com.fenrevio.basementorrules.impostos.inss.model.InssParams;
import com.fenrevio.basementorrules.impostos.iss.CompImpostoIss;
import com.fenrevio.basementorrules.impostos.iss.model.IssCalculado;
import com.fenrevio.basementorrules.impostos.iss.model.IssParams;
import com.fenrevio.basementorrules.impostos.outros.CompImpostoOutros;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosCalculado;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosParams;
import com.fenrevio.basementorrules.impostos.piscofins.CompImpostoPisCofins;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsParams;
import com.fenrevio.basementorservice.components.impostos.sestsenat.CompImpostoSestSenat;
import com.fenrevio.basementorservice.components.impostos.sestsenat.model.SestSenatCalculado;
import com.fenrevio.basementorservice.components.impostos.sestsenat.model.SestSenatParams;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.calculoimpostos.CalculoOutrosImpostos;

import java.util.HashMap;
/**
 * Fills the remaining tax fields of a purchase order item's fiscal record: PIS/COFINS with their
 * ST parts, social contribution, Funrural, Lei 10833, INSS, IRRF, ISS, "outros" and SEST/SENAT,
 * the same steps as the quotation's AuxCalculoOutrosImpostos. The product value is the item's
 * vrProduto plus vrServico. Results are written straight onto the ItemOrdemCompraLivroFiscal.
 */
public class AuxCalculoOutrosImpostosItemOrdemCompra extends BaseMethods {

    /**
     * Runs every tax step on the same fiscal record, each step overwriting its own aliquota and
     * value fields. PIS/COFINS reads the ICMS, ICMS dispensado, ICMS sem aproveitamento and IPI
     * observação values already on the record, so those must be set before this method is called.
     * The steps are not transactional: if one throws, the steps before it have already written
     * their results and the ones after it never run. The product and quantity come from the item,
     * which must already hold vrProduto, vrServico and quantidadeTotal.
     */
    public void calculoOutrosImpostos(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item
    ) throws Exception {
        // The product and quantity are read once and passed to every step, but only the PIS/COFINS
        // step uses quantidadeTotal; the other steps accept it and ignore it.
        Produto produto = item.getProduto();
        Double quantidadeTotal = item.getQuantidadeTotal();
        // No step reads a field that another step writes, so reordering these calls changes only
        // which results are already stored when a later step throws.
        calculaValoresPis(itLF, item, produto, quantidadeTotal);
        calculaValoresContribuicaoSocial(itLF, item, produto, quantidadeTotal);
        calculaFunRural(itLF, item, produto, quantidadeTotal);
        calculaLei10833(itLF, item, produto, quantidadeTotal);
        calculoInss(itLF, item, produto, quantidadeTotal);
        calculoIrrf(itLF, item, produto, quantidadeTotal);
        calculoIss(itLF, item, produto, quantidadeTotal);
        calculoOutros(itLF, item, produto, quantidadeTotal);
        calculoSestSenat(itLF, item, produto, quantidadeTotal);
    }

    /**
     * The normal PIS rate is 0.0 unless the model's PIS/COFINS settings flag normal PIS for
     * calculation. When flagged, it is the model's own rate if the rate type is
     * ALIQUOTA_INFORMADA, otherwise the product's rate. For example, flagged with type
     * ALIQUOTA_INFORMADA and a model rate of 1.65, it returns 1.65 whatever the product holds.
     */
    private Double getAliquotaPis(Produto produto, ModeloFiscal modeloFiscal) {
        if (isAffimative(modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal())) {
            if (isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                return modeloFiscal.getModeloFiscalPisCofins().getAliquotaPis();
            }
            return produto.getAliquotaPis();
        }
        return 0.0;
    }

    /**
     * The ST rate follows the same choice, but it is keyed on the separate ST calculation flag and
     * the ST rate type, so the normal and ST rates can come from different sources.
     */
    private Double getAliquotaPisSt(Produto produto, ModeloFiscal modeloFiscal) {
        if (isAffimative(modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt())) {
            if (isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                return modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt();
            }
            return produto.getAliquotaPisSt();
        }
        return 0.0;
    }

    /**
     * This is the COFINS counterpart of getAliquotaPis and reads the same normal rate type, so one
     * setting decides where both normal rates come from.
     */
    private Double getAliquotaCofins(Produto produto, ModeloFiscal modeloFiscal) {
        if (isAffimative(modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal())) {
            if (isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                return modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofins();
            }
            return produto.getAliquotaCofins();
        }
        return 0.0;
    }

    /**
     * The COFINS ST rate is chosen by the same ST rate type that getAliquotaPisSt reads, but with
     * its own calculation flag.
     */
    private Double getAliquotaCofinsSt(Produto produto, ModeloFiscal modeloFiscal) {
        if (isAffimative(modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt())) {
            if (isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                return modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt();
            }
            return produto.getAliquotaCofinsSt();
        }
        return 0.0;
    }

    /**
     * Builds the PIS/COFINS parameters from the order item, its fiscal model and the product. It
     * then copies every calculated rate, value and base, both normal and ST, back onto the record.
     */
    private void calculaValoresPis(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) throws Exception {
        // The fiscal model and its PIS/COFINS settings must be non-null, because every rate helper
        // and the params below dereference them.
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        // When the item's naoCalcularPisCofins mark is set, the normal rates already on the record
        // are reused instead of looked up, while the ST rates are always looked up. For example,
        // with the mark set and 0.65 on the record, 0.65 goes to the calculator even if the model
        // informs another rate.
        Double aliquotaPis = isAffimative(item.getNaoCalcularPisCofins()) ? itLF.getAliquotaPis() : getAliquotaPis(produto, modeloFiscal);
        Double aliquotaPisSt = getAliquotaPisSt(produto, modeloFiscal);
        Double aliquotaCofins = isAffimative(item.getNaoCalcularPisCofins()) ? itLF.getAliquotaCofins() : getAliquotaCofins(produto, modeloFiscal);
        Double aliquotaCofinsSt = getAliquotaCofinsSt(produto, modeloFiscal);
        // The direction is fixed to ENTRADA and the base is vrProduto plus vrServico; a null in
        // either throws NullPointerException on unboxing. Both IPI amounts go in as 0.0 and one
        // flag is fixed to NAO. Several model flags, such as incluiDesconto and abaterValorIcms,
        // are passed at more than one position, so those positions always agree.
        PisCofinsParams params = new PisCofinsParams(
                EnumConstNFeIncidenciaCofins.valueOfCodigo(modeloFiscal.getModeloFiscalPisCofins().getIncidenciaPisCofins().getCodigo()),
                aliquotaPis,
                aliquotaCofins,
                EnumConstantsMentorEntSaida.ENTRADA,
                EnumConstTipoCalcPisCofins.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisNormal()),
                EnumConstTipoCalcPisCofins.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsNormal()),
                EnumConstTipoCalcPisCofins.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisSt()),
                EnumConstTipoCalcPisCofins.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsSt()),
                (item.getVrProduto() + item.getVrServico()),
                item.getValorDesconto(),
                item.getValorDespAcessoria(),
                item.getValorFrete(),
                item.getVrSeguro(),
                quantidadeTotal,
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluirIcmsDesonerado()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluiFrete()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluiFrete()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getAbaterValorIcms()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluirIcmsDesonerado()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluirIpiObservacao()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getAbaterValorIcms()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalPisCofins().getIncluirIpiObservacao()),
                EnumConstantsMentorSimNao.NAO,
                aliquotaPisSt, //aliquota PIS Subst. Tributária
                aliquotaCofinsSt, //aliquota COFINS Subst. Tributária
                itLF.getVrIcms(),
                itLF.getVrIcmsDispensado(),
                itLF.getVrIcmsSemAprov(),
                itLF.getVrIpiObservacao(),
                0.0, //Valor IPI
                0.0, //Valor do IPI Bruto
                modeloFiscal.getModeloFiscalPisCofins().getValorMinimoPis(), //valor mínimo para haver cálculo
                modeloFiscal.getModeloFiscalPisCofins().getValorMinimoCofins() //valor mínimo para haver cálculo
        );

        // Every rate, value and base stored here is the calculator's, for both the normal and ST
        // parts, so the stored rates are the ones returned, not the ones passed in.
        PisCofinsCalculado calc = CompImpostoPisCofins.calcularPisCofins(params);
        itLF.setAliquotaPis(calc.getAliquotaPis());
        itLF.setAliquotaCofins(calc.getAliquotaCofins());
        itLF.setVrPis(calc.getValorPis());
        itLF.setVrCofins(calc.getValorCofins());
        itLF.setVrBCCofins(calc.getValorBCCofins());
        itLF.setVrBCPis(calc.getValorBCPis());
        itLF.setAliquotaPisSt(calc.getAliquotaPisST());
        itLF.setAliquotaCofinsSt(calc.getAliquotaCofinsST());
        itLF.setVrPisSt(calc.getValorPisST());
        itLF.setVrCofinsSt(calc.getValorCofinsST());
        itLF.setVrBCCofinsSt(calc.getValorBCCofinsST());
        itLF.setVrBCPisSt(calc.getValorBCPisST());
    }

    /**
     * For the social contribution, the rate and reduction come from the product, the minimum from
     * the model's CSLL minimum and the calculation type from tipoContSoc. The record's current
     * value goes in as input and rounding is ROUND_FLOOR. Only the rate and the value are written
     * back.
     */
    private void calculaValoresContribuicaoSocial(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) {
        ContSocialParams params = new ContSocialParams(
                produto.getAliquotaContSoc(),
                produto.getPercRedContSoc(),
                itLF.getVrContSoc(),
                item.getModeloFiscal().getValorMinimoCSLL(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()),
                EnumConstTipoArredondamento.ROUND_FLOOR,
                EnumConstTipoCalcContSocial.get(item.getModeloFiscal().getTipoContSoc())
        );
        ContSocialCalculado calc = CompImpostoContSocial.calcularContSocial(params);
        itLF.setAliquotaContSoc(calc.getAliquotaContSocial());
        itLF.setVrContSoc(calc.getValorContSocial());
    }

    /**
     * Funrural has the same shape as the social contribution but takes its minimum from the
     * model's valorMinimoOutros, the same minimum the outros step uses.
     */
    private void calculaFunRural(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) {
        FunruralParams params = new FunruralParams(
                produto.getAliquotaFunrural(),
                produto.getPercRedFunrural(),
                itLF.getVrFunrural(),
                item.getModeloFiscal().getValorMinimoOutros(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()),
                EnumConstTipoArredondamento.ROUND_FLOOR,
                EnumConstTipoCalcFunrural.get(item.getModeloFiscal().getTipoFunrural())
        );
        FunruralCalculado calc = CompImpostoFunrural.calcularFunrural(params);
        itLF.setAliquotaFunrural(calc.getAliquotaFunrural());
        itLF.setVrFunrural(calc.getValorFunrural());
    }

    /**
     * Lei 10833 goes through the static CalculoOutrosImpostos helper. The helper receives the
     * whole fiscal model instead of a calculation type, plus the product's rate and reduction, the
     * record's current value, the item's charges, the base and a short 6.
     */
    private void calculaLei10833(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) {
        HashMap resultado = CalculoOutrosImpostos.calculoLei10833(item.getModeloFiscal(), produto.getAliquotaLei10833(),
                produto.getPercRedLei10833(), itLF.getVrLei10833(),
                item.getValorFrete(), item.getVrSeguro(),
                item.getValorDespAcessoria(), item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()), (short) 6
        );
        // Both map values are cast to Double. An absent key stores null on the record, and a value
        // of another type throws ClassCastException at that setter.
        itLF.setAliquotaLei10833((Double) resultado.get("aliquotaLei10833"));
        itLF.setVrLei10833((Double) resultado.get("valorLei10833"));

    }

    private void calculoInss(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) {
        // INSS passes a fixed 0.0 just before the model's INSS minimum, followed by the item's
        // charges, the base, ROUND_FLOOR and the calculation type from tipoINSS.
        InssParams params = new InssParams(
                produto.getAliquotaInss(),
                produto.getPercRedBCINSS(),
                itLF.getVrInss(),
                0.0,
                item.getModeloFiscal().getValorMinimoInss(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()),
                EnumConstTipoArredondamento.ROUND_FLOOR,
                EnumConstTipoCalcInss.get(item.getModeloFiscal().getTipoINSS())
        );
        InssCalculado calc = CompImpostoInss.calcularInss(params);
        itLF.setAliquotaInss(calc.getAliquotaInss());
        itLF.setVrInss(calc.getValorInss());
        // Unlike most steps, INSS also writes back the reduction percentage returned by the
        // calculator.
        itLF.setPercRedBcInss(calc.getPercRedInss());

    }

    private void calculoIrrf(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) {
        // IRRF also uses the static helper, with the model's tipoIRRF and IR minimum. Its results
        // are read from the keys aliquotaIrrf and valorIrrf, with the same cast behaviour as Lei
        // 10833.
        HashMap resultado = CalculoOutrosImpostos.calculoIRRF(item.getModeloFiscal().getTipoIRRF(), produto.getAliquotaIrrf(),
                produto.getPercRedIrrf(), itLF.getVrIrrf(),
                item.getModeloFiscal().getValorMinimoIR(),
                item.getValorFrete(), item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()), (short) 6
        );
        itLF.setAliquotaIrrf((Double) resultado.get("aliquotaIrrf"));
        itLF.setVrIrrf((Double) resultado.get("valorIrrf"));
    }

    private void calculoIss(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) {
        // ISS passes 0.0 where the other typed steps pass the product's reduction, and it takes
        // its calculation type from the model's issRetido setting.
        IssParams params = new IssParams(
                produto.getAliquotaIss(),
                0.0,
                itLF.getVrIss(),
                item.getModeloFiscal().getValorMinimoISS(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()),
                EnumConstTipoArredondamento.ROUND_FLOOR,
                EnumConstTipoCalcIss.get(item.getModeloFiscal().getIssRetido())
        );
        IssCalculado calc = CompImpostoIss.calcularIss(params);
        itLF.setAliquotaIss(calc.getAliquotaIss());
        itLF.setVrIss(calc.getValorIss());
    }

    private void calculoOutros(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) {
        // Outros mirrors Funrural: the product's rate and reduction, the model's
        // valorMinimoOutros, ROUND_FLOOR and the calculation type from tipoOutros.
        OutrosParams params = new OutrosParams(
                produto.getAliquotaOutros(),
                produto.getPercRedOutros(),
                itLF.getVrOutros(),
                item.getModeloFiscal().getValorMinimoOutros(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()),
                EnumConstTipoArredondamento.ROUND_FLOOR,
                EnumConstTipoCalcOutros.get(item.getModeloFiscal().getTipoOutros())
        );
        OutrosCalculado calc = CompImpostoOutros.calcularOutros(params);
        itLF.setAliquotaOutros(calc.getAliquotaOutros());
        itLF.setVrOutros(calc.getValorOutros());
    }

    private void calculoSestSenat(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            Produto produto,
            Double quantidadeTotal
    ) {
        // SEST/SENAT uses the product's percSestSenat as its rate and passes 0.0 where Funrural
        // and Outros pass a model minimum.
        SestSenatParams params = new SestSenatParams(
                produto.getPercSestSenat(),
                produto.getPercRedSestSenat(),
                itLF.getValorSestSenat(),
                0.0,
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()),
                EnumConstTipoArredondamento.ROUND_FLOOR,
                EnumConstTipoCalcSestSenat.get(item.getModeloFiscal().getTipoSestSenat()));
        SestSenatCalculado calc = CompImpostoSestSenat.calcularSestSenat(params);
        // As with INSS, the rate, the value and the calculator's reduction percentage are all
        // written back.
        itLF.setAliquotaSestSenat(calc.getAliquotaSestSenat());
        itLF.setValorSestSenat(calc.getValorSestSenat());
        itLF.setPercRedSestSenat(calc.getPercRedSestSenat());
    }


}
