/*
 * Computes the fiscal values of the items of an incoming third-party invoice and writes them back
 * into each item, its fiscal-book record (ItemNotaLivroFiscal) and its grade entries. The list
 * entry point first spreads the invoice-level discount, freight, insurance, accessory expenses,
 * added value and transport-document freight over the items. It then pushes any leftover gap into
 * the first item, runs the per-item tax pass, and finally moves one cent onto a single item when a
 * computed total, ICMS or IPI sum differs from the informed one. The per-item pass runs IPI, then
 * ICMS and ICMS ST, then the remaining taxes, because each later step reads amounts the earlier
 * ones wrote. From those amounts it derives the item total, the unit cost of each grade,
 * cost-center amounts, last purchase price and fiscal transfer value, keeping no state of its own
 * between calls.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.fenrevio.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.fenrevio.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProduto;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LancCtoItemNota;
import com.fenrevio.basementor.model.vo.LancCtoSaidaItemNota;
import com.fenrevio.basementor.model.vo.LancamentoCentroCusto;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.impostos.rat.CompImpostoRat;
import com.fenrevio.basementorrules.impostos.rat.model.RatCalculado;
import com.fenrevio.basementorrules.impostos.rat.model.RatParams;
import com.fenrevio.basementorrules.impostos.senar.CompImpostoSenar;
import com.fenrevio.basementorrules.impostos.senar.model.SenarCalculado;
import com.fenrevio.basementorrules.impostos.senar.model.SenarParams;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.CompImpostoTaxaSanidadeAnimal;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalCalculado;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalParams;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holder of static methods only; every result is written into the ItemNotaTerceiros objects passed
 * in and into their linked fiscal-book record, grades and cost-center entries, never into fields
 * of this class.
 */
public class CalculosImpFiscaisNotaTerceiros {

    /**
     * Runs the whole invoice calculation on the given list and returns that same list, mutated in
     * place. The order is fixed: the apportioning steps overwrite the per-item charges,
     * ajustarValoresAcessorios closes the gaps left in those results, the per-item tax pass reads
     * the final charges, and ajustarDiferencas compares the finished fiscal totals with the
     * informed ones. The Double charge arguments are unboxed by the apportioning and adjusting
     * methods, so each must be non-null; only the transport-document freight is checked for null
     * and treated as zero.
     */
    public static List calcularImpostosFiscaisItNotaTerceiros(
            Date dataEntradaSaida,
            List<ItemNotaTerceiros> itensNota,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa ufEmpresa,
            Double valorFrete, Double valorTotalFreteCTRC,
            Double valorSeguro,
            Double valorDesconto,
            Double valorDespAcessorias,
            Double valorAgregado,
            Double valorIcmsInf,
            Double valorIpiInf,
            Double valorTotalInf,
            boolean naoRatearDespAcessorias,
            boolean naoRatearFrete,
            boolean naoRatearSeguro,
            boolean naoRatearDesconto,
            boolean naoRatearVlrAgregado,
            EmpresaContabilidade empresaContabilidade,
            OpcoesImpostosEmp opImpostos) throws Exception {

        // Two sums are built in one pass: valorTotal adds product plus service value of every
        // item, while valorCalcAgregado adds it only for items whose added value is not informed
        // per item (flag null or 0), which is the base over which the invoice-level added value is
        // spread.
        Double valorTotal = 0.0;
        Double valorCalcAgregado = 0.0;
        // The list is read through Object and cast back, so every element must really be an
        // ItemNotaTerceiros or the cast fails.
        for (Object o : itensNota) {
            ItemNotaTerceiros item = (ItemNotaTerceiros) o;
            valorTotal += (item.getVrServico() + item.getVrProduto());
            if ((item.getInformarValorAgregado() == null) || (item.getInformarValorAgregado().equals((short) 0))) {
                valorCalcAgregado += (item.getVrServico() + item.getVrProduto());
            }
        }

        // An invoice-level added value with no eligible item to carry it is rejected here, before
        // any item has been changed.
        if ((valorCalcAgregado == 0) && (valorAgregado > 0)) {
            throw new Exception("Nenhum item encontrado para ser rateado o valor agregado!");
        }

        // Each apportioning call rewrites one charge on the items and reads only product and
        // service value plus that charge's own per-item flags, so these four can run in any order
        // among themselves; all of them must finish before ajustarValoresAcessorios sums the
        // results.
        ratearDesconto(itensNota, valorDesconto, naoRatearDesconto);
        ratearFrete(itensNota, valorFrete, naoRatearFrete);
        ratearSeguro(itensNota, valorSeguro, naoRatearSeguro);
        ratearDespAcess(itensNota, valorDespAcessorias, naoRatearDespAcessorias);
        // Turns the invoice added value into a per-item percentage; the amount itself is rebuilt
        // later from that percentage inside the per-item pass.
        ratearOutrosValores(itensNota, valorTotal, valorAgregado, naoRatearVlrAgregado, valorCalcAgregado);

        // Transport-document freight is spread on its own scheme: proportional to product value
        // only and left unrounded, with its rounding gap handled by the next call.
        ratearFreteCTRC(itensNota, valorTotalFreteCTRC);

        // Sums what the apportioning steps wrote and adds the gap between each invoice amount and
        // that sum to the first item, so the per-item charges add up to the invoice figures before
        // any tax is computed from them.
        ajustarValoresAcessorios(itensNota, valorDesconto, valorDespAcessorias, valorFrete, valorSeguro, valorAgregado, valorTotalFreteCTRC, naoRatearDespAcessorias, naoRatearFrete, naoRatearSeguro, naoRatearDesconto, naoRatearVlrAgregado);

        // Each item is calculated with calcVlrAcessorios set to false, whereas the public
        // single-item overload passes true.
        for (Object o : itensNota) {
            ItemNotaTerceiros item = (ItemNotaTerceiros) o;
            // The valorTotal passed here is the product-plus-service sum built in the first loop,
            // not the invoice total.
            calcularImpostosFiscaisItTerceiros(dataEntradaSaida, item, fornecedor, ufEmpresa, valorFrete, valorTotalFreteCTRC, valorSeguro, valorDesconto, valorDespAcessorias, valorAgregado, valorTotal, false, naoRatearDespAcessorias, naoRatearFrete, naoRatearSeguro, naoRatearDesconto, naoRatearVlrAgregado, empresaContabilidade, opImpostos);
        }

        // Runs last because it compares the finished, rounded fiscal totals of all items with the
        // informed invoice figures.
        ajustarDiferencas(itensNota, valorIcmsInf, valorIpiInf, valorTotalInf);

        return itensNota;

    }

    /**
     * Single-item entry point: it runs none of the apportioning steps, so the item's freight,
     * insurance, expense, discount and added-value fields are used as they already stand, and it
     * forwards to the full overload with calcVlrAcessorios set to true.
     */
    public static void calcularImpostosFiscaisItTerceiros(
            Date dataEntradaSaida,
            ItemNotaTerceiros item,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa ufEmpresa,
            Double valorFrete, Double valorTotalFreteCTRC,
            Double valorSeguro,
            Double valorDesconto,
            Double valorDespAcessorias,
            Double valorAgregado,
            Double valorTotal,
            boolean naoRatearDespAcessorias,
            boolean naoRatearFrete,
            boolean naoRatearSeguro,
            boolean naoRatearDesconto,
            boolean naoRatearVlrAgregado,
            EmpresaContabilidade empresaContabilidade,
            OpcoesImpostosEmp opImpostos) throws Exception {
        calcularImpostosFiscaisItTerceiros(dataEntradaSaida, item, fornecedor, ufEmpresa, valorFrete, valorTotalFreteCTRC, valorSeguro, valorDesconto, valorDespAcessorias, valorAgregado, valorTotal, true, naoRatearDespAcessorias, naoRatearFrete, naoRatearSeguro, naoRatearDesconto, naoRatearVlrAgregado, empresaContabilidade, opImpostos);
    }

    /**
     * Calculates every tax of one item and the values derived from them. Order matters: IPI first
     * because the ICMS call reads vrIpiIndustria and vrIpiObservacao; ICMS next because PIS/COFINS
     * read vrIcms, vrIcmsDesonerado and vrIcmsSemAprov; the total after all taxes; the rate
     * difference before the grades, whose cost includes vrDifAliquota; grade cost before
     * cost-center amounts and transfer value, which both read it. The item needs a product, a
     * fiscal model with ICMS, IPI and PIS/COFINS parts, and a supplier whose address leads to a
     * state.
     */
    public static void calcularImpostosFiscaisItTerceiros(
            Date dataEntradaSaida,
            ItemNotaTerceiros item,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa ufEmpresa,
            Double valorFrete, Double valorTotalFreteCTRC,
            Double valorSeguro,
            Double valorDesconto,
            Double valorDespAcessorias,
            Double valorAgregado,
            Double valorTotal,
            boolean calcVlrAcessorios,
            boolean naoRatearDespAcessorias,
            boolean naoRatearFrete,
            boolean naoRatearSeguro,
            boolean naoRatearDesconto,
            boolean naoRatearVlrAgregado,
            EmpresaContabilidade empresaContabilidade,
            OpcoesImpostosEmp opImpostos) throws Exception {

        Produto produto = item.getProduto();
        // A missing fiscal-book record is created so every later setter has a target; it starts
        // with whatever defaults that class gives its fields.
        if (item.getItemNotaLivroFiscal() == null) {
            item.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());
        }

        // Missing fiscal model or missing ICMS incidence stops the calculation; at that point only
        // the fiscal-book record may have been created, nothing else on the item has changed.
        if (item.getModeloFiscal() == null) {
            throw new Exception("Item " + item.getProduto() + " sem modelo fiscal.");
        }

        // getModeloFiscalIcms itself must be non-null for this test to run; the message then names
        // the item and the model description.
        if (item.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms() == null) {
            throw new Exception("Item " + item.getProduto() + " sem incidencia icms no modelo fiscal " + item.getModeloFiscal().getDescricao());
        }

        ItemNotaLivroFiscal itLF = item.getItemNotaLivroFiscal();
        ModeloFiscal modeloFiscal = item.getModeloFiscal();

        // Quantity drives the unit value below and the per-unit grade cost and purchase price
        // later on.
        double qtdTotal = (item.getQuantidadeTotal());

        valorTotal = (valorTotal == 0 ? 1 : valorTotal);

        //REPASSAR VALOR AGREGADO PORCENTAGEM PARA VALOR
        if ((item.getInformarValorAgregado() == null) || (item.getInformarValorAgregado().equals((short) 0))) {
            // Items without an informed added value get the amount rebuilt from the percentage set
            // by ratearOutrosValores, applied to product value only and rounded to two places: 10%
            // on a product value of 200 gives 20.00. Without a percentage the amount becomes zero.
            // Items flagged as informed keep their own amount.
            if (item.getPercValorAgregado() != null) {
                item.setValorAgregado(ToolFormatter.arrredondarNumero(
                        (item.getPercValorAgregado() / 100) * item.getVrProduto(), 2));
            } else {
                item.setValorAgregado(0d);
            }
        }

        // Services and goods each keep only one value, so later sums of product plus service count
        // just that one.
        if (produto.getTipoProduto() == EnumConstTipoProduto.SERVICO.value) {//SERVIÇO
            // Example: a service worth 150 with quantity 3 gets a unit value of 50 and its product
            // value cleared. The product value is cleared only when service value and quantity are
            // both positive; otherwise the unit value is set to 0 and product value is left as it
            // was.
            if ((item.getVrServico() > 0) && (qtdTotal > 0)) {
                item.setValorUnitario(item.getVrServico() / qtdTotal);
                item.setVrProduto(0.0);
            } else {
                item.setValorUnitario(0d);
            }
        } else {
            // Goods get product value over quantity as the unit value, 0 when either is not
            // positive, and their service value is always cleared.
            if ((item.getVrProduto() > 0) && (qtdTotal > 0)) {
                item.setValorUnitario(item.getVrProduto() / qtdTotal);
            } else {
                item.setValorUnitario(0d);
            }
            item.setVrServico(0.0);
        }

        // Runs first because the ICMS and ST calculations read the IPI amounts it writes to the
        // fiscal-book record.
        valoresIpiItemNotaPropria(
                modeloFiscal.getModeloFiscalIpi(),
                item, produto,
                fornecedor,
                item.getModoArredondamento());

        // The supplier's state is reached through fornecedor, pessoa, endereco and cidade, so each
        // link must be non-null.
        valoresIcmsIcmsSTItemNotaTerceiros(
                modeloFiscal, item, produto,
                ufEmpresa,
                fornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                item.getModoArredondamento(),
                empresaContabilidade);

        // Runs after ICMS because PIS/COFINS read the ICMS and memo IPI amounts just written.
        calculoOutrosImpostos(itLF, item, item.getModoArredondamento());

        //ATUALIZANDO VALOR TOTAL
        Double valor
                = (item.getVrProduto()
                        + item.getVrServico()
                        - item.getValorDesconto()
                        + item.getValorFrete()
                        + item.getVrSeguro()
                        + item.getValorDespAcessoria()
                        + itLF.getVrIpiIndustria()
                        + itLF.getVrIpiObservacao()
                        + itLF.getVrIcmsSt()
                        - itLF.getVrIcmsDesonerado());

        //CASO O ICMS DISPENSADO DESCONTO ENTRE NO TOTAL
        if (item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1)) {
            // With the dispensed-ICMS option set to 1, the exempted ICMS is subtracted once more,
            // on top of the subtraction already inside the sum above.
            valor = (valor - itLF.getVrIcmsDesonerado());
        }
        // The ST cost joins the total only under flag 1, while FCP ST joins it whenever it is
        // non-null.
        if (itLF.getValorStCustoCompTotNota() != null && itLF.getValorStCustoCompTotNota() == 1) {
            valor += itLF.getVrCustoICMSST();
        }
        if (itLF.getValorFCPSt() != null) {
            valor += itLF.getValorFCPSt();
        }

        // The item total is goods and service value minus discount, plus freight, insurance,
        // expenses, industrial and memo IPI and ICMS ST, minus exempted ICMS, then the extras
        // above. Example: product 1000, discount 50, freight 30, IPI 100, ST 80, nothing exempted
        // gives 1160.00. It is rounded with the item's own mode, and ajustarDiferencas later sums
        // these rounded totals.
        itLF.setValorTotal(ToolFormatter.arrredondarNumero(valor, 2, item.getModoArredondamento()));

        // The rate difference is computed only for goods; for services vrDifAliquota keeps
        // whatever value the record already had, and the grade cost still adds it.
        if (item.getProduto().getTipoProduto() == EnumConstTipoProduto.PRODUTO.value) {
            calcularDiferencaAliquota(
                    item.getModeloFiscal(),
                    fornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                    ufEmpresa, item);
        }

        // Grade cost must be written before the next three calls, which all read getValorCusto.
        atualizarGrades(dataEntradaSaida, item, itLF, item.getGrade(), modeloFiscal);
        atualizarPrecoLancCto(item);
        atualizarValorCompra(item);

        // Failures while building or evaluating the transfer expression are logged and rethrown
        // wrapped in a plain Exception, aborting the item after all other values were already
        // written.
        try {
            atualizarValorTransf(item, opImpostos);
        } catch (Exception ex) {
            TLogger.get(CalculosImpFiscaisNotaTerceiros.class).error(ex);
            throw new Exception(ex);
        }

    }

    /**
     * Sets one per-unit cost on every grade of the item. Nothing is changed when the cost is
     * entered manually (flag 1) or the CFOP is marked as a sales return (flag 1); in both cases
     * the grades keep their previous cost, which the later cost-center and transfer steps still
     * read.
     */
    private static void atualizarGrades(Date dataEntrada, ItemNotaTerceiros item, ItemNotaLivroFiscal itLF, List grades, ModeloFiscal modeloFiscal) throws Exception {

        if (((item.getInfVrCustoManual() == null) || (item.getInfVrCustoManual() != 1)) && ((itLF.getCfop() == null)
                || (itLF.getCfop().getCfopDevolucaoVenda() == null) || (itLF.getCfop().getCfopDevolucaoVenda() != 1))) {

            for (Object o : grades) {
                GradeItemNotaTerceiros g = (GradeItemNotaTerceiros) o;

                // Cost before division adds the charges, ICMS ST, rate difference, transport
                // freight, added value, ST cost and FCP ST, and subtracts COFINS, PIS, commercial
                // IPI and exempted ICMS. Nothing in this sum reads the grade, so every grade of
                // the item gets the same figure.
                g.setValorCusto(
                        item.getVrProduto() + item.getVrServico() - item.getValorDesconto() + item.getValorFrete()
                        + item.getVrSeguro() + item.getValorDespAcessoria() + itLF.getVrIcmsSt() + itLF.getVrDifAliquota()
                        + item.getVrFreteCtrc() - itLF.getVrCofins() - itLF.getVrPis() - itLF.getVrIpiComercio() - itLF.getVrIcmsDesonerado() + item.getValorAgregado()
                        + itLF.getVrCustoICMSST() + itLF.getValorFCPSt()
                );

                // For dispensed-ICMS options 1 and 2 the exempted ICMS comes off once more, beyond
                // the subtraction already inside the sum.
                if (modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 2)
                        || modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1)) {
                    g.setValorCusto(g.getValorCusto() - itLF.getVrIcmsDesonerado());
                }

                // When the model's ICMS recovery option is 1, the item's own ICMS is taken out of
                // the cost.
                if (modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms() == 1) {
                    g.setValorCusto(g.getValorCusto() - itLF.getVrIcms());
                }

                // Memo IPI is added to the cost here, after the ICMS adjustments.
                g.setValorCusto(g.getValorCusto() + itLF.getVrIpiObservacao());

                // Cost becomes per stock unit by dividing by quantity times the item's conversion
                // factor: 1000 over quantity 10 with factor 2 gives 50. A quantity or factor that
                // is not positive sets the cost to 0 instead of dividing.
                if ((item.getQuantidadeTotal() > 0) && (item.getFatorConversao() > 0)) {
                    g.setValorCusto(g.getValorCusto() / (item.getQuantidadeTotal() * item.getFatorConversao()));
                } else {
                    g.setValorCusto(0d);
                }
            }
        }

    }

    /**
     * Sums service plus product value over the whole list, reading no per-item flags, unlike the
     * apportioning bases; a null list yields 0.0.
     */
    public static Double getValorProdutosItens(List<ItemNotaTerceiros> itens) {
        Double qtdTotal = (double) 0;
        if (itens != null) {
            for (Object o : itens) {
                ItemNotaTerceiros item = (ItemNotaTerceiros) o;
                qtdTotal += (item.getVrServico() + item.getVrProduto());
            }
        }

        return qtdTotal;
    }

    /**
     * Skipped when the item's no-IPI flag is 1, in which case the IPI fields keep their previous
     * values. Otherwise the IPI model's four include-flags choose which charges join the base, and
     * the returned map fills the rate and every IPI bucket on the fiscal-book record.
     */
    private static void valoresIpiItemNotaPropria(ModeloFiscalIpi modeloFiscalIpi,
            ItemNotaTerceiros item,
            Produto produto,
            UnidadeFatFornecedor fornecedor,
            short modoArredondamento) throws Exception {
        ItemNotaLivroFiscal itLF = item.getItemNotaLivroFiscal();
        if ((item.getNaoCalcularIpi() == null) || (item.getNaoCalcularIpi() != 1)) {
            // The base handed over is product plus service value; the rate on the record goes in
            // as input and is replaced by the returned one.
            HashMap h
                    = new CalculoIPIEntUtilities(
                            modeloFiscalIpi.getIncluiSeguro(),
                            modeloFiscalIpi.getIncluiFrete(),
                            modeloFiscalIpi.getIncluiDespAcess(),
                            modeloFiscalIpi.getIncluiDesconto()
                    ).calcularIpi(
                            modeloFiscalIpi,
                            fornecedor,
                            produto,
                            itLF.getAliquotaIpi(),
                            modoArredondamento,
                            item.getValorFrete(),
                            item.getVrSeguro(),
                            item.getValorDespAcessoria(),
                            item.getValorDesconto(),
                            item.getVrProduto() + item.getVrServico(),
                            item.getQuantidadeTotal()
                    );

            // Results are read from the map by fixed keys; a key missing from the map leaves its
            // field null, since HashMap.get returns null for it.
            itLF.setAliquotaIpi((Double) h.get("aliquotaIPI"));//retorno
            itLF.setVrIpiComercio((Double) h.get("ipiComercio"));
            itLF.setVrIpiIndustria((Double) h.get("ipiIndustria"));
            itLF.setVrIpiIsento((Double) h.get("ipiIsento"));
            itLF.setVrIpiObservacao((Double) h.get("ipiObservacao"));
            itLF.setVrIpiOutros((Double) h.get("ipiOutros"));
            itLF.setVrIpiTributado((Double) h.get("ipiTributado"));
        }
    }

    /**
     * Skipped when the item's no-ICMS flag is 1. A first calculation computes normal ICMS from the
     * ICMS model's include flags and the IPI amounts already on the record; a second one computes
     * ST only when the record asks for it, and the ST cost is then added to other ICMS under its
     * own flag.
     */
    private static void valoresIcmsIcmsSTItemNotaTerceiros(ModeloFiscal modeloFiscal,
            ItemNotaTerceiros item,
            Produto produto,
            UnidadeFederativa ufEmpresa,
            UnidadeFederativa ufFornecedor,
            short modoArredondamento,
            EmpresaContabilidade empresaContabilidade) throws Exception {

        if ((item.getNaoCalcularIcms() == null) || (item.getNaoCalcularIcms() != 1)) {
            // Inputs taken from the record (rate, base reduction, exempted ICMS, ICMS without
            // credit, deferral percentage) go in and are replaced by the returned values below.
            HashMap h
                    = new CalculoICMSEntUtilities(
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFrete()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDesconto()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFreteST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiIPIST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado())
                    ).valoresIcms(
                            modeloFiscal.getModeloFiscalIcms(),
                            modeloFiscal.getModeloFiscalIpi(),
                            item.getItemNotaLivroFiscal().getVrIpiIndustria(),
                            item.getItemNotaLivroFiscal().getVrIpiObservacao(),
                            item.getItemNotaLivroFiscal().getAliquotaIcms(),
                            item.getItemNotaLivroFiscal().getPercReducaoBCIcms(),
                            produto,
                            modoArredondamento,
                            item.getValorFrete(),
                            item.getVrSeguro(),
                            item.getValorDespAcessoria(),
                            item.getValorDesconto(),
                            item.getVrProduto() + item.getVrServico(),
                            empresaContabilidade,
                            item.getItemNotaLivroFiscal().getVrIcmsDesonerado(),
                            item.getItemNotaLivroFiscal().getVrIcmsSemAprov(),
                            item.getQuantidadeTotal(),
                            item.getItemNotaLivroFiscal().getPercentualDiferimento()
                    );

            item.getItemNotaLivroFiscal().setAliquotaIcms((Double) h.get("aliquotaIPI"));//retorno
            item.getItemNotaLivroFiscal().setVrBcCalculoIcms((Double) h.get("bcIcms"));
            item.getItemNotaLivroFiscal().setVrIcmsIsento((Double) h.get("icmsIsento"));
            item.getItemNotaLivroFiscal().setVrIcmsOutros((Double) h.get("icmsOutros"));
            item.getItemNotaLivroFiscal().setVrIcmsSemAprov((Double) h.get("icmsSemAprov"));
            item.getItemNotaLivroFiscal().setVrIcmsTributado((Double) h.get("icmsTributado"));
            item.getItemNotaLivroFiscal().setVrIcmsDesonerado((Double) h.get("valorIcmsDesonerado"));
            item.getItemNotaLivroFiscal().setValorIcmsDiferimento((Double) h.get("valorIcmsDiferimento"));
            item.getItemNotaLivroFiscal().setVrIcms((Double) h.get("valorIcms"));
            item.getItemNotaLivroFiscal().setVrNaoTribICMS((Double) h.get("valorReducaoIcms"));

            //ICMS SUBSTITUIÇÃO TRIBUTÁRIA
            if ((item.getItemNotaLivroFiscal().getCalcularIcmsST() != null) && (item.getItemNotaLivroFiscal().getCalcularIcmsST() == 1)) {

                // ST runs only when calcularIcmsST is 1. Its own-ICMS input is vrIcms plus
                // vrIcmsSemAprov, so it must follow the normal ICMS results written just above.
                h = new CalculoICMSEntUtilities(
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFrete()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDesconto()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFreteST()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiIPIST()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado())
                ).calcularSt(item.getItemNotaLivroFiscal().getVrIcms() + item.getItemNotaLivroFiscal().getVrIcmsSemAprov(),
                        item.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(),
                        item.getItemNotaLivroFiscal().getAliquotaIcmsST(),
                        item.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(),
                        item.getQuantidadeTotal(),
                        produto,
                        item.getItemNotaLivroFiscal().getModalidadeIcmsSt(),
                        item.getValorFrete(),
                        item.getVrSeguro(),
                        item.getValorDespAcessoria(),
                        item.getValorDesconto(),
                        item.getVrProduto() + item.getVrServico(),
                        item.getItemNotaLivroFiscal().getVrIpiIndustria(),
                        item.getItemNotaLivroFiscal().getVrIpiObservacao(),
                        modeloFiscal.getModeloFiscalIcms().getReducaoBaseCalcIcmsST()
                );

                // Besides the ST fields, this replaces vrNaoTribICMS that the normal ICMS step had
                // just written.
                item.getItemNotaLivroFiscal().setIndiceAlteracaoIcmsST((Double) h.get("indiceAlteracaoST"));//retorno
                item.getItemNotaLivroFiscal().setDescontoPadraoIcmsST((Double) h.get("descontoPadraoST"));
                item.getItemNotaLivroFiscal().setAliquotaIcmsST((Double) h.get("aliquotaSt"));
                item.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt((Double) h.get("bcIcmsST"));
                item.getItemNotaLivroFiscal().setVrIcmsSt((Double) h.get("valorIcmsST"));
                item.getItemNotaLivroFiscal().setVrNaoTribICMS((Double) h.get("valorReducaoIcms"));

            }

            //SOMA O CUSTO DO ICMS ST AO ICMS OUTROS
            if ((item.getItemNotaLivroFiscal().getValorStCustoCompTotNota() != null) && (item.getItemNotaLivroFiscal().getValorStCustoCompTotNota() == 1)) {
                // With flag 1 the ST cost is added to other ICMS whether or not ST was calculated
                // in this run; the base here is the value the normal ICMS step wrote.
                item.getItemNotaLivroFiscal().setVrIcmsOutros(item.getItemNotaLivroFiscal().getVrIcmsOutros() + item.getItemNotaLivroFiscal().getVrCustoICMSST());
            }
        }
    }

    /**
     * Runs the remaining taxes in sequence. Each reads the item's charges and its own fields on
     * the record; PIS/COFINS also reads ICMS and memo IPI, which is why this whole block follows
     * the ICMS step.
     */
    private static void calculoOutrosImpostos(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item,
            int modoArredondamento) throws Exception {
        // Only PIS/COFINS receives the item's rounding mode; the other calls use fixed rounding
        // arguments.
        valoresPisCofinsItemNotaTerceiros(itLF, item, modoArredondamento);
        valoresContSocItemNotaTerceiros(itLF, item);
        valoresFunruralItemNotaTerceiros(itLF, item);
        valoresLei10833ItemNotaTerceiros(itLF, item);
        valoresCideItemNotaTerceiros(itLF, item);
        valoresInssItemNotaTerceiros(itLF, item);
        valoresIRRFItemNotaTerceiros(itLF, item);
        valoresIssItemNotaTerceiros(itLF, item);
        valoresOutrosItemNotaTerceiros(itLF, item);
        valoresSestSenatItemNotaTerceiros(itLF, item);

        valoresSenar(itLF, item);
        valoresRat(itLF, item);

        valoresTaxaSanidAnimal(itLF, item);
    }

    /**
     * SENAR is calculated only when the fiscal model's SENAR type equals 1; any other value tells
     * the calculator not to calculate. The base parts are the item's charges plus product and
     * service value, rounding is always down, and the record's rate and value go in and are
     * replaced by the results.
     */
    private static void valoresSenar(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        EnumConstTipoCalcSenar tp;
        if (ToolMethods.isEquals(item.getModeloFiscal().getTipoSenar(), (short) 1)) {
            tp = EnumConstTipoCalcSenar.CALCULAR_NORMAL;
        } else {
            tp = EnumConstTipoCalcSenar.NAO_CALCULAR;
        }

        SenarParams params = new SenarParams(
                itLF.getAliquotaSenar(),
                itLF.getValorSenar(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                EnumConstTipoArredondamento.ROUND_DOWN,
                tp
        );

        SenarCalculado calc = CompImpostoSenar.calcularSenar(params);

        itLF.setAliquotaSenar(calc.getAliquotaSenar());
        itLF.setValorSenar(calc.getValorSenar());
    }

    /**
     * The sanitary fee is based on quantity rather than a money base, is always calculated
     * normally and rounds down; rate, factor, value and base on the record are all replaced with
     * the results.
     */
    private static void valoresTaxaSanidAnimal(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        TaxaSanidAnimalParams params = new TaxaSanidAnimalParams(
                itLF.getTaxaSanidadeAnimal(),
                itLF.getFatorTaxaSanidadeAnimal(),
                itLF.getValorTaxaSanidadeAnimal(),
                item.getQuantidadeTotal(),
                EnumConstTipoArredondamento.ROUND_DOWN,
                EnumConstCalcTipoTaxaSanidAnimal.CALCULAR_NORMAL
        );

        TaxaSanidAnimalCalculado calc = CompImpostoTaxaSanidadeAnimal.calcularTaxaSanidadeAnimal(params);

        itLF.setTaxaSanidadeAnimal(calc.getTaxaSanidAnimal());
        itLF.setValorTaxaSanidadeAnimal(calc.getValorSanidAnimal());
        itLF.setFatorTaxaSanidadeAnimal(calc.getFatorTaxaSanidAnimal());
        itLF.setBcTaxaSanidadeAnimal(calc.getBaseCalculoTaxaSanidAnimal());
    }

    /**
     * Same scheme as SENAR, driven by the fiscal model's RAT type: 1 calculates normally, any
     * other value does not.
     */
    private static void valoresRat(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        EnumConstTipoCalcRat tp;
        if (ToolMethods.isEquals(item.getModeloFiscal().getTipoRat(), (short) 1)) {
            tp = EnumConstTipoCalcRat.CALCULAR_NORMAL;
        } else {
            tp = EnumConstTipoCalcRat.NAO_CALCULAR;
        }

        RatParams params = new RatParams(
                itLF.getAliquotaRat(),
                itLF.getValorRat(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                EnumConstTipoArredondamento.ROUND_DOWN,
                tp
        );

        RatCalculado calc = CompImpostoRat.calcularRat(params);

        itLF.setAliquotaRat(calc.getAliquotaRat());
        itLF.setValorRat(calc.getValorRat());
    }

    /**
     * Skipped under the no-ICMS flag and called only for goods. The IPI amount passed is
     * commercial plus industrial plus memo IPI; the model's ipiCompoeBCDifAliquota flag is passed
     * alongside it.
     */
    private static void calcularDiferencaAliquota(ModeloFiscal modeloFiscal,
            UnidadeFederativa ufFornecedor, UnidadeFederativa ufEmpresa, ItemNotaTerceiros it) throws Exception {
        ItemNotaLivroFiscal itLF
                = it.getItemNotaLivroFiscal();
        if ((it.getNaoCalcularIcms() == null) || (it.getNaoCalcularIcms() != 1)) {
            // The ICMS model and product are read through the record's getItemNotaTerceiros
            // back-reference, so that reference must point at an item with a fiscal model and
            // product.
            HashMap h
                    = new CalculoICMSEntUtilities(
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFrete()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDesconto()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFreteST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiIPIST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado())
                    ).calcularDiferencaAliquota(
                            itLF.getItemNotaTerceiros().getModeloFiscal().getModeloFiscalIcms(),
                            ufFornecedor,
                            ufEmpresa,
                            itLF.getItemNotaTerceiros().getProduto(),
                            it.getValorFrete(),
                            it.getVrSeguro(),
                            it.getValorDespAcessoria(),
                            it.getValorDesconto(),
                            it.getVrProduto() + it.getVrServico(),
                            modeloFiscal.getModeloFiscalIcms().getIpiCompoeBCDifAliquota(),
                            itLF.getVrIpiComercio() + itLF.getVrIpiIndustria() + itLF.getVrIpiObservacao(),
                            it.getItemNotaLivroFiscal().getAliquotaIcms()
                    );

            // The rate difference is rounded to two places with the two-argument rounding, not the
            // item's own mode.
            itLF.setVrDifAliquota(ToolFormatter.arrredondarNumero((Double) h.get("valorDifAliquota"), 2));
        }

    }

    /**
     * Prices each cost-center entry of the item as its quantity times the unit cost of the first
     * grade with the same getGradeCor value; entries with no matching grade keep their value.
     * Output entries also copy the result into their management-accounting entry. Both loops run
     * only when the input entry list is non-null.
     */
    private static void atualizarPrecoLancCto(ItemNotaTerceiros i) throws Exception {

        if (i.getLancCtoEntrada() != null) {
            for (Object ob : i.getLancCtoEntrada()) {
                LancCtoItemNota lc = (LancCtoItemNota) ob;
                LancamentoCentroCusto aux = lc.getLancCtoCusto();
                for (Object oc : i.getGrade()) {
                    GradeItemNotaTerceiros g = (GradeItemNotaTerceiros) oc;

                    // equals is called on the grade's getGradeCor, so that value must be non-null
                    // on every grade compared.
                    if (g.getGradeCor().equals(aux.getGradeCor())) {
                        // Example: quantity 4 at a grade unit cost of 12.50 gives 50.00,
                        // unrounded.
                        aux.setValor(aux.getQuantidade() * g.getValorCusto());
                        break;
                    }

                }

            }

            // Output entries are matched the same way and, on a match, the management-accounting
            // entry receives the same amount.
            for (Object ob : i.getLancCtoGerSaida()) {
                LancCtoSaidaItemNota lc = (LancCtoSaidaItemNota) ob;
                LancamentoCentroCusto aux = lc.getLancCtoCusto();
                for (Object oc : i.getGrade()) {
                    GradeItemNotaTerceiros g = (GradeItemNotaTerceiros) oc;

                    if (g.getGradeCor().equals(aux.getGradeCor())) {
                        aux.setValor(aux.getQuantidade() * g.getValorCusto());
                        lc.getLancCtbGerencial().setValor(aux.getValor());
                        break;
                    }

                }

            }
        }
    }

    /**
     * Sums the item totals, ICMS (own plus without credit) and IPI (memo plus industrial) over all
     * items, rounds each sum to two places and corrects a single item when an informed figure
     * differs. The informed Doubles are unboxed, so each must be non-null.
     */
    private static void ajustarDiferencas(List<ItemNotaTerceiros> itensNota, Double valorIcmsInf, Double valorIpiInf, Double valorTotalInf) {
        Double valorTotalItens = 0.0;
        Double valorIpiItens = 0.0;
        Double valorIcmsItens = 0.0;

        for (Object o : itensNota) {
            ItemNotaTerceiros v = (ItemNotaTerceiros) o;
            // Every item must already carry a fiscal-book record with these values set, which the
            // per-item pass guarantees.
            valorTotalItens += v.getItemNotaLivroFiscal().getValorTotal();
            valorIcmsItens += (v.getItemNotaLivroFiscal().getVrIcms() + v.getItemNotaLivroFiscal().getVrIcmsSemAprov());
            valorIpiItens += (v.getItemNotaLivroFiscal().getVrIpiObservacao() + v.getItemNotaLivroFiscal().getVrIpiIndustria());
        }

        valorIcmsItens = ToolFormatter.arrredondarNumero(valorIcmsItens, 2);
        valorIpiItens = ToolFormatter.arrredondarNumero(valorIpiItens, 2);
        valorTotalItens = ToolFormatter.arrredondarNumero(valorTotalItens, 2);

        //CASO OS VALORES INFORMADOS SEJAM DIFERENTES DOS CALCULADOS AJUSTA A DIFERENCA NOS ITENS
        //TOTAL NOTA
        if ((valorTotalItens.doubleValue() != valorTotalInf.doubleValue())) {
            // The range test admits gaps under 0.1, but the rounded-gap test then accepts only
            // gaps below 0.02, so only one cent is ever moved. Example: informed 100.00 against
            // items summing 99.99 gives 0.01 added to the last item's total; a gap of 0.05 is left
            // as it is.
            if ((valorTotalItens - valorTotalInf) < 0.1 && (valorTotalItens - valorTotalInf) > -0.1) {
                Double dif = ToolFormatter.arrredondarNumero(valorTotalInf - valorTotalItens, 2);
                if (Math.abs(dif) < 0.02) {
                    atualizarDifValorTot(itensNota, dif);
                }
            }
        }

        //TOTAL ICMS
        if ((valorIcmsItens.doubleValue() != valorIcmsInf.doubleValue())) {
            // Same one-cent rule for ICMS, with the gap going to a single item's ICMS field.
            if (((valorIcmsItens - valorIcmsInf) < 0.1) && ((valorIcmsItens - valorIcmsInf) > -0.1)) {
                Double dif = ToolFormatter.arrredondarNumero(valorIcmsInf - valorIcmsItens, 2);
                if (Math.abs(dif) < 0.02) {
                    atualizarDifIcms(itensNota, dif);
                }
            }
        }

        //TOTAL IPI
        if ((valorIpiItens.doubleValue() != valorIpiInf.doubleValue())) {
            // Same one-cent rule for IPI.
            if (((valorIpiItens - valorIpiInf) < 0.1) && ((valorIpiItens - valorIpiInf) > -0.1)) {
                Double dif = ToolFormatter.arrredondarNumero(valorIpiInf - valorIpiItens, 2);
                if (Math.abs(dif) < 0.02) {
                    atualizarDifIpi(itensNota, dif);
                }
            }
        }

    }

    /**
     * Walks the items in list order and puts the gap on the first one whose ICMS without credit or
     * own ICMS exceeds 0.01, preferring the without-credit field on that item. Only one item
     * changes; if none qualifies, nothing changes.
     */
    private static void atualizarDifIcms(List<ItemNotaTerceiros> itensNota, double doubleValue) {
        for (Object o : itensNota) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) o;
            if (i.getItemNotaLivroFiscal().getVrIcmsSemAprov() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIcmsSemAprov(i.getItemNotaLivroFiscal().getVrIcmsSemAprov() + doubleValue);
                break;
            } else if (i.getItemNotaLivroFiscal().getVrIcms() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIcms(i.getItemNotaLivroFiscal().getVrIcms() + doubleValue);
                break;
            }
        }
    }

    /**
     * Walks the items in list order and adds the gap to the first one with an IPI field above
     * 0.01, checking industrial, then commercial, then memo IPI on each item; only that one field
     * changes.
     */
    private static void atualizarDifIpi(List<ItemNotaTerceiros> itensNota, double doubleValue) {
        for (Object o : itensNota) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) o;
            if (i.getItemNotaLivroFiscal().getVrIpiIndustria() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIpiIndustria(i.getItemNotaLivroFiscal().getVrIpiIndustria() + doubleValue);
                break;
            } else if (i.getItemNotaLivroFiscal().getVrIpiComercio() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIpiComercio(i.getItemNotaLivroFiscal().getVrIpiComercio() + doubleValue);
                break;
            } else if (i.getItemNotaLivroFiscal().getVrIpiObservacao() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIpiObservacao(i.getItemNotaLivroFiscal().getVrIpiObservacao() + doubleValue);
                break;
            }
        }
    }

    /**
     * The total gap always goes to the last item; its total is rounded to two places before the
     * gap is added, and an empty list is left alone.
     */
    private static void atualizarDifValorTot(List<ItemNotaTerceiros> itensNota, double dif) {
        if (itensNota.size() > 0) {
            ItemNotaTerceiros v = itensNota.get(itensNota.size() - 1);
            Double d = v.getItemNotaLivroFiscal().getValorTotal();
            d = ToolFormatter.arrredondarNumero(d, 2);
            d = d + dif;

            v.getItemNotaLivroFiscal().setValorTotal(d);
        }
    }

    /**
     * Turns the added value into a per-item percentage. Items with their own added value get its
     * share of their product value. When spreading, the other items all get the same percentage,
     * invoice amount over the eligible base: 50 over a base of 500 gives 10, which the per-item
     * pass later applies to each product value, so an item worth 200 ends with 20. With spreading
     * off, each item's own amount over its product value is used.
     */
    private static void ratearOutrosValores(List<ItemNotaTerceiros> itens,
            Double valorTotalProdutos,
            Double valorAgregado,
            boolean naoRatearVlrAgregado,
            Double valorCalcAgregado
    ) {
        for (ItemNotaTerceiros item : itens) {

            // With spreading off, each iteration replaces the invoice amount with the current
            // item's own amount, so the branches below work item by item.
            if (naoRatearVlrAgregado) {
                valorAgregado = item.getValorAgregado();
            }

            if (valorTotalProdutos <= 0.0) {
                valorTotalProdutos = 1.0;
            }

            // Items whose added value is informed (flag non-null and not 0) only get a percentage,
            // and only when both amounts are positive; their amount is not touched.
            if ((item.getInformarValorAgregado() != null)
                    && (!item.getInformarValorAgregado().equals((short) 0))) {
                if ((valorAgregado > 0) && (item.getVrProduto() > 0)) {
                    item.setPercValorAgregado((item.getValorAgregado() * 100) / item.getVrProduto());
                }
            } else //SE NÃO RATEAR NECESSARIO QUE ENGLOBE VALOR AGREGADO NO ITEM
            {
                if (!naoRatearVlrAgregado) {
                    if (valorCalcAgregado > 0) {
                        item.setPercValorAgregado((valorAgregado * 100) / valorCalcAgregado);
                        // The stored amount is scaled by the percentage here; for these items the
                        // per-item pass rebuilds it from the percentage and the product value.
                        item.setValorAgregado(ToolFormatter.arrredondarNumero(
                                (item.getPercValorAgregado() / 100) * item.getValorAgregado(), 2));
                    }
                } else {
                    // With spreading off, the percentage is the item's own amount over its product
                    // value, left unchanged when either is zero.
                    if ((valorAgregado > 0) && (item.getVrProduto() > 0)) {
                        item.setPercValorAgregado((valorAgregado * 100) / item.getVrProduto());
                    }
                }
            }
        }
    }

    /**
     * Spreads the transport-document freight over items not flagged 1 for exclusion, in proportion
     * to product value, while the base also counts service value. Example: 30 over products of 100
     * and 200 gives 10 and 20. Excluded items keep their value, and results are not rounded.
     */
    private static void ratearFreteCTRC(List<ItemNotaTerceiros> itens, Double valorFreteCTRC) {
        Double valorTotalProdutos = getValorRatFreteCTRC(itens);

        for (ItemNotaTerceiros item : itens) {

            if (!Objects.equals(item.getNaoRatearFreteCtrc(), (short) 1)) {
                // A null amount counts as zero, so eligible items then get 0.
                valorFreteCTRC = valorFreteCTRC == null ? 0d : valorFreteCTRC;
                double aux = 0.0;

                // An item with no product value, or a zero base, gets 0 instead of a division.
                if ((item.getVrProduto() > 0) && (valorTotalProdutos > 0)) {
                    aux = (item.getVrProduto() / valorTotalProdutos) * valorFreteCTRC;

                }

                item.setVrFreteCtrc(aux);
            }
        }
    }

    /**
     * Sums each charge as written on the items and adds the gap between the invoice amount and
     * that sum to the first item. A charge is adjusted only when it was spread and the first item
     * has no manual value for it; transport freight is always adjusted, null counting as zero. The
     * sums include items with manual values, so those amounts count against the invoice figure
     * too. Example: a discount of 10 whose items sum to 9.99 gives the first item 0.01 more.
     */
    private static void ajustarValoresAcessorios(List<ItemNotaTerceiros> itensNota,
            Double valorDesconto,
            Double valorDespAcessorias,
            Double valorFrete,
            Double valorSeguro,
            Double valorAgregado,
            Double valorTotalFreteCTRC,
            boolean naoRatearDespAcessorias,
            boolean naoRatearFrete,
            boolean naoRatearSeguro,
            boolean naoRatearDesconto,
            boolean naoRatearVlrAgregado
    ) {
        Double valorDescontoCalc = 0D;
        Double valorDespAcessoriasCalc = 0D;
        Double valorFreteCalc = 0D;
        Double valorSeguroCalc = 0D;
        Double valorAgregadoCalc = 0D;
        Double valorFreteCTRC = 0D;

        // Every item's charge getters are unboxed in these sums, so each must be non-null.
        for (Object o : itensNota) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) o;
            valorDescontoCalc += i.getValorDesconto();
            valorDespAcessoriasCalc += i.getValorDespAcessoria();
            valorFreteCalc += i.getValorFrete();
            valorSeguroCalc += i.getVrSeguro();
            valorAgregadoCalc += i.getValorAgregado();
            valorFreteCTRC += i.getVrFreteCtrc();
        }

        if (itensNota != null
                && itensNota.size() > 0) {
            // Only the first item absorbs the gaps; the others are left as the apportioning steps
            // wrote them.
            ItemNotaTerceiros i = itensNota.get(0);
            //ajusta a diferenca no primeiro item somente quando o valor foi rateado e nao informado manualmente no item
            if (!naoRatearDesconto
                    && ((i.getDescontoItem() == null) || (i.getDescontoItem().equals((short) 0)))
            ) {
                // The added gap may be negative, which lowers the first item's discount.
                i.setValorDesconto(i.getValorDesconto() + (valorDesconto - valorDescontoCalc));
            }
            if (!naoRatearDespAcessorias
                    && ((i.getDespAcessItem() == null) || (i.getDespAcessItem().equals((short) 0)))
            ) {
                i.setValorDespAcessoria(i.getValorDespAcessoria() + (valorDespAcessorias - valorDespAcessoriasCalc));
            }
            if (!naoRatearFrete
                    && ((i.getFreteItem() == null) || (i.getFreteItem().equals((short) 0)))
            ) {
                i.setValorFrete(i.getValorFrete() + (valorFrete - valorFreteCalc));
            }
            if (!naoRatearSeguro
                    && ((i.getSeguroItem() == null) || (i.getSeguroItem().equals((short) 0)))
            ) {
                i.setVrSeguro(i.getVrSeguro() + (valorSeguro - valorSeguroCalc));
            }
            if (!naoRatearVlrAgregado
                    && ((i.getInformarValorAgregado() == null) || (i.getInformarValorAgregado().equals((short) 0)))
            ) {
                // For items without an informed added value the per-item pass rebuilds this amount
                // from the percentage, replacing the adjustment made here.
                i.setValorAgregado(i.getValorAgregado() + (valorAgregado - valorAgregadoCalc));
            }

            // Transport freight is adjusted on the first item even when that item is excluded from
            // its spreading.
            i.setVrFreteCtrc(i.getVrFreteCtrc() + ((valorTotalFreteCTRC == null ? 0d : valorTotalFreteCTRC) - valorFreteCTRC));
        }

    }

    /**
     * Returns early, leaving earlier PIS/COFINS values untouched, when the no-PIS/COFINS flag
     * holds any non-zero value. Otherwise the PIS/COFINS model supplies include flags, minimum
     * values, incidence and which of normal and ST PIS and COFINS to calculate, while the product
     * supplies quantity-based rates. The call also receives own, exempted and without-credit ICMS
     * and memo IPI.
     */
    private static void valoresPisCofinsItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item, int modoArredondamento) throws Exception {
        if ((item.getNaoCalcularPisCofins() != null) && (item.getNaoCalcularPisCofins() != 0)) {
            return;
        }

        HashMap h
                = new CalculoPisCofins(
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiSeguro()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiFrete()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDespAcess()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDesconto()),
                        item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoCofins(),
                        item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoPis(),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getAbaterValorIcms()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsDesonerado()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIpiObservacao())
                ).calculoPisCofins(
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisNormal()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisSt()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsNormal()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsSt()),
                        item.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins(),
                        itLF.getAliquotaPis(),
                        itLF.getAliquotaPisSt(),
                        itLF.getAliquotaCofins(),
                        itLF.getAliquotaCofinsSt(),
                        item.getValorFrete(), item.getVrSeguro(),
                        item.getValorDespAcessoria(),
                        item.getValorDesconto(),
                        item.getVrProduto() + item.getVrServico(),
                        modoArredondamento,
                        item.getProduto().getPisCofinsTributadoQuantidade(),
                        item.getQuantidadeTotal(),
                        item.getProduto().getAliquotaPisQtde(),
                        item.getProduto().getAliquotaCofinsQtde(),
                        itLF.getVrIcms(),
                        itLF.getVrIcmsDesonerado(),
                        itLF.getVrIcmsSemAprov(),
                        itLF.getVrIpiObservacao(),
                        item.getProduto(),
                        item.getModeloFiscal().getModeloFiscalPisCofins()
                );

        // Twelve fields are replaced from the result: the four rates, the four values and the four
        // bases of normal and ST PIS and COFINS.
        itLF.setAliquotaPis((Double) h.get("aliquotaPis"));
        itLF.setAliquotaPisSt((Double) h.get("aliquotaPisSt"));
        itLF.setAliquotaCofins((Double) h.get("aliquotaCofins"));
        itLF.setAliquotaCofinsSt((Double) h.get("aliquotaCofinsSt"));
        itLF.setVrPis((Double) h.get("valorPis"));
        itLF.setVrPisSt((Double) h.get("valorPisSt"));
        itLF.setVrCofins((Double) h.get("valorCofins"));
        itLF.setVrCofinsSt((Double) h.get("valorCofinsSt"));
        itLF.setVrBCCofins((Double) h.get("valorBCCofins"));
        itLF.setVrBCCofinsSt((Double) h.get("valorBCCofinsSt"));
        itLF.setVrBCPis((Double) h.get("valorBCPis"));
        itLF.setVrBCPisSt((Double) h.get("valorBCPisSt"));
    }

    /**
     * Social contribution: the model's type and minimum value plus the record's rate, reduction
     * and current value go in, with the same charge base as the other taxes; rate, value and
     * reduction come back.
     */
    private static void valoresContSocItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoContSoc(
                item.getModeloFiscal().getTipoContSoc(),
                itLF.getAliquotaContSoc(),
                itLF.getPercRedContSoc(),
                item.getModeloFiscal().getValorMinimoCSLL(),
                itLF.getVrContSoc(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);

        itLF.setAliquotaContSoc((Double) h.get("aliquotaContSoc"));
        itLF.setVrContSoc((Double) h.get("valorContSoc"));
        itLF.setPercRedContSoc((Double) h.get("percRedContSoc"));
    }

    /**
     * FUNRURAL receives the whole fiscal model and the record's rate, reduction and value, and
     * returns the same three.
     */
    private static void valoresFunruralItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoFunrural(
                item.getModeloFiscal(),
                itLF.getAliquotaFunrural(),
                itLF.getPercRedFunrural(),
                itLF.getVrFunrural(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);

        itLF.setAliquotaFunrural((Double) h.get("aliquotaFunrural"));
        itLF.setVrFunrural((Double) h.get("valorFunrural"));
        itLF.setPercRedFunrural((Double) h.get("percRedFunrural"));
    }

    /**
     * Same pattern for the Lei10833 fields: whole model in, rate, value and reduction back.
     */
    private static void valoresLei10833ItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoLei10833(
                item.getModeloFiscal(),
                itLF.getAliquotaLei10833(),
                itLF.getPercRedLei10833(),
                itLF.getVrLei10833(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);

        itLF.setAliquotaLei10833((Double) h.get("aliquotaLei10833"));
        itLF.setVrLei10833((Double) h.get("valorLei10833"));
        itLF.setPercRedLei10833((Double) h.get("percRedLei10833"));
    }

    /**
     * CIDE is based on quantity only; the quantity base it returns is stored as well.
     */
    private static void valoresCideItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoCIDE(
                item.getModeloFiscal(),
                itLF.getAliquotaCIDE(),
                itLF.getValorCIDE(),
                item.getQuantidadeTotal());

        itLF.setAliquotaCIDE((Double) h.get("aliquotaCIDE"));
        itLF.setValorCIDE((Double) h.get("valorCIDE"));
        itLF.setQuantidadeBCCIDE((Double) h.get("bcCIDE"));
    }

    /**
     * INSS takes its type and minimum value from the model and also returns valorInssNaoRetido,
     * which is stored in its own field.
     */
    private static void valoresInssItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {

        HashMap h = CalculoOutrosImpostos.calculoINSS(
                item.getModeloFiscal().getTipoINSS(),
                itLF.getAliquotaInss(),
                itLF.getPercRedBcInss(),
                itLF.getVrInss(),
                item.getModeloFiscal().getValorMinimoInss(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);

        itLF.setAliquotaInss((Double) h.get("aliquotaInss"));
        itLF.setVrInss((Double) h.get("valorInss"));
        itLF.setVrInssNaoRetido((Double) h.get("valorInssNaoRetido"));
        itLF.setPercRedBcInss((Double) h.get("percRedInss"));

    }

    /**
     * IRRF takes its type and minimum value from the model, and its rate, reduction and value from
     * the record.
     */
    private static void valoresIRRFItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {

        HashMap h = CalculoOutrosImpostos.calculoIRRF(
                item.getModeloFiscal().getTipoIRRF(),
                itLF.getAliquotaIrrf(),
                itLF.getPercRedIrrf(),
                itLF.getVrIrrf(),
                item.getModeloFiscal().getValorMinimoIR(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);

        itLF.setAliquotaIrrf((Double) h.get("aliquotaIrrf"));
        itLF.setVrIrrf((Double) h.get("valorIrrf"));
        itLF.setPercRedIrrf((Double) h.get("percRedIRRF"));

    }

    /**
     * ISS passes a fixed 0.0 where the other calls pass a reduction percentage and stores only
     * rate and value; the model's getIssRetido value goes in as the type.
     */
    private static void valoresIssItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {

        HashMap h = CalculoOutrosImpostos.calculoISS(
                item.getModeloFiscal().getIssRetido(),
                itLF.getAliquotaIss(),
                0.0,
                itLF.getVrIss(),
                item.getModeloFiscal().getValorMinimoISS(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);

        itLF.setAliquotaIss((Double) h.get("aliquotaIss"));
        itLF.setVrIss((Double) h.get("valorIss"));
    }

    /**
     * The other-taxes fields follow the same pattern as IRRF.
     */
    private static void valoresOutrosItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {

        HashMap h = CalculoOutrosImpostos.calculoOutros(
                item.getModeloFiscal().getTipoOutros(),
                itLF.getAliquotaOutros(),
                itLF.getPercRedOutros(),
                itLF.getVrOutros(),
                item.getModeloFiscal().getValorMinimoOutros(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);

        itLF.setAliquotaOutros((Double) h.get("aliquotaOutros"));
        itLF.setVrOutros((Double) h.get("valorOutros"));
        itLF.setPercRedOutros((Double) h.get("percRedOutros"));
    }

    /**
     * SEST/SENAT receives the whole fiscal model and returns rate, value and reduction.
     */
    private static void valoresSestSenatItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoSestSenat(
                item.getModeloFiscal(),
                itLF.getAliquotaSestSenat(),
                itLF.getPercRedSestSenat(),
                itLF.getValorSestSenat(),
                item.getValorFrete(),
                item.getVrSeguro(), item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);

        itLF.setAliquotaSestSenat((Double) h.get("aliquotaSestSenat"));
        itLF.setValorSestSenat((Double) h.get("valorSestSenat"));
        itLF.setPercRedSestSenat((Double) h.get("percRedSestSenat"));
    }

    /**
     * Spreads the invoice discount. Items not flagged 1 for a manual discount get one percentage,
     * the discount over the eligible sum rounded to four places, applied to their value and
     * rounded to two. Example: 10 over three items of 100 gives 3.3333% and 3.33 each, and the
     * 0.01 missing goes to the last eligible item.
     */
    private static void ratearDesconto(List<ItemNotaTerceiros> itens,
            double valorDesconto, boolean naoRatearDesconto) throws Exception {

        double valorTotal = 0.0;
        double valorDescontoTotal = valorDesconto;

        for (ItemNotaTerceiros it : itens) {
            // The base counts only items whose flag is null or 0.
            if ((it.getDescontoItem() == null) || (it.getDescontoItem().equals((short) 0))) {
                valorTotal += (it.getVrServico() + it.getVrProduto());
            }
        }

        // A discount with no eligible value to carry it stops before any item is changed.
        if ((valorTotal <= 0.0) && (valorDesconto > 0)) {
            throw new Exception("Não existe itens para ratear o desconto.");
        }

        ItemNotaTerceiros lastItem = null;
        double valorDescTotal = 0.0;

        for (ItemNotaTerceiros item : itens) {
            double vlrProduto = (item.getVrServico() + item.getVrProduto());
            double valorDescCalc;
            double percDescCalc;

            if (!Objects.equals(item.getDescontoItem(), (short) 1)) {
                if ((valorDesconto > 0.0) && (valorTotal > 0.0)) {
                    percDescCalc = ToolFormatter.arrredondarNumero((valorDesconto / valorTotal) * 100, 4);
                } else {
                    percDescCalc = 0.0;
                }
                valorDescCalc = ToolFormatter.arrredondarNumero((vlrProduto * percDescCalc) / 100, 2);
                valorDescTotal += valorDescCalc;

                lastItem = item;

                item.setPercDesconto(percDescCalc);
                item.setValorDesconto(valorDescCalc);
            } else {
                // Manual items keep their own discount: type 0 derives the amount from their
                // percentage, any other type rounds the amount and derives the percentage from it.
                if (item.getTipoDesconto() == 0) {
                    if (item.getPercDesconto() > 0) {
                        item.setValorDesconto(ToolFormatter.arrredondarNumero((item.getPercDesconto() / 100) * vlrProduto, 2));
                    }
                } else {
                    item.setValorDesconto(ToolFormatter.arrredondarNumero(item.getValorDesconto(), 2));
                    if ((item.getValorDesconto() > 0) && (vlrProduto > 0)) {
                        item.setPercDesconto(ToolFormatter.arrredondarNumero((item.getValorDesconto() * 100) / vlrProduto, 4));
                    }
                }
            }
        }

        // The last eligible item absorbs the rounding remainder, which may be positive or
        // negative.
        if ((lastItem != null) && (valorDesconto > 0.0)) {
            Double vrDesconto = (lastItem.getValorDesconto())
                    + (valorDesconto - valorDescTotal);

            lastItem.setValorDesconto(vrDesconto);

            //CASO A DIFERENCA SEJA NEGATIVA
            if (lastItem.getValorDesconto() < 0.0) {
                // If that makes it negative, it is set to zero and the excess is taken from the
                // items in list order, zeroing each one until one can absorb the rest, manual
                // items included.
                lastItem.setValorDesconto(0d);
                lastItem.setPercDesconto(0d);
                vrDesconto = Math.abs(vrDesconto);

                for (ItemNotaTerceiros item : itens) {
                    if (item.getValorDesconto() >= vrDesconto) {
                        item.setValorDesconto(item.getValorDesconto() - vrDesconto);
                        break;
                    } else {
                        vrDesconto = vrDesconto - item.getValorDesconto();
                        item.setValorDesconto(0d);
                    }
                }
            }
        }

        // With spreading off, the proportional result is replaced: walking from the last item
        // backwards, each eligible item takes as much of the discount as its value allows. The
        // flag is set only when an item's value strictly exceeds what remains, so a discount equal
        // to or above the eligible sum raises an error. Example: 150 over items 100 and 200 gives
        // 150 to the 200 item and 0 to the other; 300 over the same items fails.
        if (naoRatearDesconto) {
            Boolean valorTotalmenteRateado = false;
            for (int i = itens.size() - 1; i >= 0; i--) {
                ItemNotaTerceiros it = itens.get(i);

                if ((it.getDescontoItem() == null) || (it.getDescontoItem().equals((short) 0))) {
                    Double valorProduto = (it.getVrServico() + it.getVrProduto());
                    if (valorProduto > valorDescontoTotal) {
                        it.setValorDesconto(valorDescontoTotal);
                        valorDescontoTotal = 0;
                        valorTotalmenteRateado = true;
                    } else {
                        it.setValorDesconto(valorProduto);
                        valorDescontoTotal -= valorProduto;
                    }
                    if ((it.getValorDesconto() > 0) && (valorProduto > 0)) {
                        it.setPercDesconto(
                                (double) ToolFormatter.arrredondarNumero((it.getValorDesconto() * 100) / valorProduto, 4)
                        );
                    } else {
                        it.setPercDesconto(0.0);
                    }
                }
            }

            if (!valorTotalmenteRateado) {
                throw new Exception("Os valores dos itens não foram suficientes para ratear o desconto.");
            }
        }
    }

    /**
     * Freight follows the same scheme as the discount, using the manual-freight flag, freight type
     * and freight percentage. Example: 10 over three items of 50 gives 6.6667% and 3.33 each, with
     * 0.01 more on the last eligible item.
     */
    private static void ratearFrete(List<ItemNotaTerceiros> itens, double valorFrete, boolean naoRatearFrete) throws Exception {
        double valorTotal = 0.0;
        double valorFreteTotal = valorFrete;
        for (ItemNotaTerceiros it : itens) {
            if ((it.getFreteItem() == null) || (it.getFreteItem().equals((short) 0))) {
                valorTotal += (it.getVrServico() + it.getVrProduto());
            }
        }

        // Freight with no eligible value to carry it stops before any item is changed.
        if ((valorTotal <= 0.0) && (valorFrete > 0)) {
            throw new Exception("Não existe itens para ratear o frete.");
        }

        ItemNotaTerceiros lastItem = null;
        double valorFrTotal = 0.0;

        for (ItemNotaTerceiros item : itens) {
            double vlrProduto = (item.getVrServico() + item.getVrProduto());
            double valorFreteCalc;
            double percFreteCalc;

            if (!Objects.equals(item.getFreteItem(), (short) 1)) {
                if ((valorFrete > 0.0) && (valorTotal > 0.0)) {
                    percFreteCalc = ToolFormatter.arrredondarNumero((valorFrete / valorTotal) * 100, 4);
                } else {
                    percFreteCalc = 0.0;
                }
                valorFreteCalc = ToolFormatter.arrredondarNumero((vlrProduto * percFreteCalc) / 100, 2);
                valorFrTotal += valorFreteCalc;

                lastItem = item;

                item.setPercFrete(percFreteCalc);
                item.setValorFrete(valorFreteCalc);
            } else {
                if (item.getTipoFrete() == 0) {
                    if (item.getPercFrete() > 0) {
                        item.setValorFrete(ToolFormatter.arrredondarNumero((item.getPercFrete() / 100) * vlrProduto, 2));
                    }
                } else {
                    item.setValorFrete(ToolFormatter.arrredondarNumero(item.getValorFrete(), 2));
                    if ((item.getValorFrete() > 0) && (vlrProduto > 0)) {
                        item.setPercFrete(ToolFormatter.arrredondarNumero((item.getValorFrete() * 100) / vlrProduto, 4));
                    }
                }
            }
        }

        // Remainder on the last eligible item, with the same negative handling as the discount.
        if ((lastItem != null) && (valorFrete > 0.0)) {
            Double vrFrete = (lastItem.getValorFrete())
                    + (valorFrete - valorFrTotal);

            lastItem.setValorFrete(vrFrete);

            //CASO A DIFERENCA SEJA NEGATIVA
            if (lastItem.getValorFrete() < 0.0) {
                lastItem.setValorFrete(0d);
                lastItem.setPercFrete(0d);
                vrFrete = Math.abs(vrFrete);

                for (ItemNotaTerceiros item : itens) {
                    if (item.getValorFrete() >= vrFrete) {
                        item.setValorFrete(item.getValorFrete() - vrFrete);
                        break;
                    } else {
                        vrFrete = vrFrete - item.getValorFrete();
                        item.setValorFrete(0d);
                    }
                }
            }
        }

        // With spreading off, freight is filled backwards item by item; an amount not strictly
        // smaller than the eligible sum raises an error.
        if (naoRatearFrete) {
            Boolean valorTotalmenteRateado = false;
            for (int i = itens.size() - 1; i >= 0; i--) {
                ItemNotaTerceiros it = itens.get(i);

                if ((it.getFreteItem() == null) || (it.getFreteItem().equals((short) 0))) {
                    Double valorProduto = (it.getVrServico() + it.getVrProduto());
                    if (valorProduto > valorFreteTotal) {
                        it.setValorFrete(valorFreteTotal);
                        valorFreteTotal = 0;
                        valorTotalmenteRateado = true;
                    } else {
                        it.setValorFrete(valorProduto);
                        valorFreteTotal -= valorProduto;
                    }
                    if ((it.getValorFrete() > 0.0) && (valorProduto > 0.0)) {
                        it.setPercFrete((double) ToolFormatter.arrredondarNumero((it.getValorFrete() * 100) / valorProduto, 4));
                    } else {
                        it.setPercFrete(0.0);
                    }
                }
            }

            if (!valorTotalmenteRateado) {
                throw new Exception("Os valores dos itens não foram suficientes para ratear o frete.");
            }
        }
    }

    /**
     * Insurance follows the same scheme as the discount, writing vrSeguro and percSeguro and using
     * the manual-insurance flag and insurance type.
     */
    private static void ratearSeguro(List<ItemNotaTerceiros> itens, double valorSeguro, boolean naoRatearSeguro) throws Exception {
        double valorTotal = 0.0;
        double valorSeguroTotal = valorSeguro;
        for (ItemNotaTerceiros it : itens) {
            if ((it.getSeguroItem() == null) || (it.getSeguroItem().equals((short) 0))) {
                valorTotal += (it.getVrServico() + it.getVrProduto());
            }
        }

        if ((valorTotal <= 0.0) && (valorSeguro > 0)) {
            throw new Exception("Não existe itens para ratear o seguro.");
        }

        ItemNotaTerceiros lastItem = null;
        double valorSegTotal = 0.0;

        for (ItemNotaTerceiros item : itens) {
            double vlrProduto = (item.getVrServico() + item.getVrProduto());
            double valorSeguroCalc;
            double percSeguroCalc;

            if (!Objects.equals(item.getSeguroItem(), (short) 1)) {
                if ((valorSeguro > 0.0) && (valorTotal > 0.0)) {
                    percSeguroCalc = ToolFormatter.arrredondarNumero((valorSeguro / valorTotal) * 100, 4);
                } else {
                    percSeguroCalc = 0.0;
                }
                valorSeguroCalc = ToolFormatter.arrredondarNumero((vlrProduto * percSeguroCalc) / 100, 2);
                valorSegTotal += valorSeguroCalc;

                lastItem = item;

                item.setPercSeguro(percSeguroCalc);
                item.setVrSeguro(valorSeguroCalc);
            } else {
                if (item.getTipoSeguro() == 0) {
                    if (item.getPercSeguro() > 0) {
                        item.setVrSeguro(ToolFormatter.arrredondarNumero((item.getPercSeguro() / 100) * vlrProduto, 2));
                    }
                } else {
                    item.setVrSeguro(ToolFormatter.arrredondarNumero(item.getVrSeguro(), 2));
                    if ((item.getVrSeguro() > 0) && (vlrProduto > 0)) {
                        item.setPercSeguro(ToolFormatter.arrredondarNumero((item.getVrSeguro() * 100) / vlrProduto, 4));
                    }
                }
            }
        }

        // Remainder on the last eligible item; a negative result is zeroed and the excess is taken
        // from the items in list order.
        if ((lastItem != null) && (valorSeguro > 0.0)) {
            Double vrSeguro = (lastItem.getVrSeguro())
                    + (valorSeguro - valorSegTotal);

            lastItem.setVrSeguro(vrSeguro);

            //CASO A DIFERENCA SEJA NEGATIVA
            if (lastItem.getVrSeguro() < 0.0) {
                lastItem.setVrSeguro(0d);
                lastItem.setPercSeguro(0d);

                vrSeguro = Math.abs(vrSeguro);

                for (ItemNotaTerceiros item : itens) {
                    if (item.getVrSeguro() >= vrSeguro) {
                        item.setVrSeguro(item.getVrSeguro() - vrSeguro);
                        break;
                    } else {
                        vrSeguro = vrSeguro - item.getVrSeguro();
                        item.setVrSeguro(0d);
                    }
                }
            }
        }

        // With spreading off, insurance is filled backwards item by item and must end on an item
        // whose value strictly exceeds the remainder.
        if (naoRatearSeguro) {
            Boolean valorTotalmenteRateado = false;
            for (int i = itens.size() - 1; i >= 0; i--) {
                ItemNotaTerceiros it = itens.get(i);

                if ((it.getSeguroItem() == null) || (it.getSeguroItem().equals((short) 0))) {
                    Double valorProduto = (it.getVrServico() + it.getVrProduto());
                    if (valorProduto > valorSeguroTotal) {
                        it.setVrSeguro(valorSeguroTotal);
                        valorSeguroTotal = 0;
                        valorTotalmenteRateado = true;
                    } else {
                        it.setVrSeguro(valorProduto);
                        valorSeguroTotal -= valorProduto;
                    }
                    if ((it.getVrSeguro() > 0) && (valorProduto > 0)) {
                        it.setPercSeguro((double) ToolFormatter.arrredondarNumero((it.getVrSeguro() * 100) / valorProduto, 4));
                    } else {
                        it.setPercSeguro(0.0);
                    }
                }
            }
            if (!valorTotalmenteRateado) {
                throw new Exception("Os valores dos itens não foram suficientes para ratear o seguro.");
            }
        }
    }

    /**
     * Accessory expenses follow the same scheme as the discount, using the manual-expense flag,
     * expense type and expense percentage.
     */
    private static void ratearDespAcess(List<ItemNotaTerceiros> itens, double valorDespAcess, boolean naoRatearDespAcess) throws Exception {

        double valorTotal = 0.0;
        double valorDespAcessTotal = valorDespAcess;
        for (ItemNotaTerceiros it : itens) {
            if ((it.getDespAcessItem() == null) || (it.getDespAcessItem().equals((short) 0))) {
                valorTotal += (it.getVrServico() + it.getVrProduto());
            }
        }

        if ((valorTotal <= 0.0) && (valorDespAcess > 0)) {
            throw new Exception("Não existe itens para ratear as despesas acessórias.");
        }

        ItemNotaTerceiros lastItem = null;
        double valorDespTotal = 0.0;

        for (ItemNotaTerceiros item : itens) {
            double vlrProduto = (item.getVrServico() + item.getVrProduto());
            double valorDespAcessCalc;
            double percDespAcessCalc;

            if (!Objects.equals(item.getDespAcessItem(), (short) 1)) {
                if ((valorDespAcess > 0.0) && (valorTotal > 0.0)) {
                    percDespAcessCalc = ToolFormatter.arrredondarNumero((valorDespAcess / valorTotal) * 100, 4);
                } else {
                    percDespAcessCalc = 0.0;
                }
                valorDespAcessCalc = ToolFormatter.arrredondarNumero((vlrProduto * percDespAcessCalc) / 100, 2);
                valorDespTotal += valorDespAcessCalc;

                lastItem = item;

                item.setPercDespAcessoria(percDespAcessCalc);
                item.setValorDespAcessoria(valorDespAcessCalc);
            } else {
                if (item.getTipoDespAcessoria() == 0) {
                    if (item.getPercDespAcessoria() > 0) {
                        item.setValorDespAcessoria(ToolFormatter.arrredondarNumero((item.getPercDespAcessoria() / 100) * vlrProduto, 2));
                    }
                } else {
                    item.setValorDespAcessoria(ToolFormatter.arrredondarNumero(item.getValorDespAcessoria(), 2));
                    if ((item.getValorDespAcessoria() > 0) && (vlrProduto > 0)) {
                        item.setPercDespAcessoria(ToolFormatter.arrredondarNumero((item.getValorDespAcessoria() * 100) / vlrProduto, 4));
                    }
                }
            }
        }

        // Remainder on the last eligible item, with the same negative handling as the discount.
        if ((lastItem != null) && (valorDespAcess > 0.0)) {
            Double vrDespAcess = (lastItem.getValorDespAcessoria())
                    + (valorDespAcess - valorDespTotal);

            lastItem.setValorDespAcessoria(vrDespAcess);

            //CASO A DIFERENCA SEJA NEGATIVA
            if (lastItem.getValorDespAcessoria() < 0.0) {
                lastItem.setValorDespAcessoria(0d);
                lastItem.setPercDespAcessoria(0d);
                vrDespAcess = Math.abs(vrDespAcess);

                for (ItemNotaTerceiros item : itens) {
                    if (item.getValorDespAcessoria() >= vrDespAcess) {
                        item.setValorDespAcessoria(item.getValorDespAcessoria() - vrDespAcess);
                        break;
                    } else {
                        vrDespAcess = vrDespAcess - item.getValorDespAcessoria();
                        item.setValorDespAcessoria(0d);
                    }
                }
            }
        }

        // With spreading off, expenses are filled backwards item by item, failing when no item's
        // value strictly exceeds the remainder.
        if (naoRatearDespAcess) {
            Boolean valorTotalmenteRateado = false;
            for (int i = itens.size() - 1; i >= 0; i--) {
                ItemNotaTerceiros it = itens.get(i);

                if ((it.getDespAcessItem() == null) || (it.getDespAcessItem().equals((short) 0))) {
                    Double valorProduto = (it.getVrServico() + it.getVrProduto());
                    if (valorProduto > valorDespAcessTotal) {
                        it.setValorDespAcessoria(valorDespAcessTotal);
                        valorDespAcessTotal = 0;
                        valorTotalmenteRateado = true;
                    } else {
                        it.setValorDespAcessoria(valorProduto);
                        valorDespAcessTotal -= valorProduto;
                    }
                    if ((it.getValorDespAcessoria() > 0) && (valorProduto > 0)) {
                        it.setPercDespAcessoria((double) ToolFormatter.arrredondarNumero((it.getValorDespAcessoria() * 100) / valorProduto, 4));
                    } else {
                        it.setPercDespAcessoria(0.0);
                    }
                }
            }

            if (!valorTotalmenteRateado) {
                throw new Exception("Os valores dos itens não foram suficientes para ratear as despesas acessorias.");
            }
        }
    }

    /**
     * Base for transport freight: product plus service value of every item not flagged 1 for
     * exclusion.
     */
    private static Double getValorRatFreteCTRC(List<ItemNotaTerceiros> itens) {
        double valorTotalProdutos = 0.0;
        for (ItemNotaTerceiros item : itens) {
            if (!Objects.equals(item.getNaoRatearFreteCtrc(), (short) 1)) {
                valorTotalProdutos += (item.getVrProduto() + item.getVrServico());
            }
        }

        return valorTotalProdutos;
    }

    /**
     * Runs only for purchase CFOPs (flag 1), so the fiscal-book record must carry a CFOP. Each
     * grade's transfer value first mirrors its cost. If company options and an expression exist,
     * the expression is built per grade through CompOBSDinamica, with the grade as the object and
     * no decimal formatting, and the JEP parser evaluates the resulting string; the result
     * replaces the mirrored cost.
     */
    private static void atualizarValorTransf(ItemNotaTerceiros item, OpcoesImpostosEmp opImpostos) throws ExceptionJEPParser, ExceptionReflection, ExceptionInvalidData {
        //se nao for cfop de compra aborta
        if (!ToolMethods.isEquals(item.getItemNotaLivroFiscal().getCfop().getCfopCompra(), (short) 1)) {
            return;
        }

        //por padrao espelha o custo
        //caso exista fórmula será alterada.
        for (GradeItemNotaTerceiros gr : item.getGrade()) {
            // Mirroring happens before the option checks, so with no options or no expression the
            // transfer value simply equals the grade cost.
            gr.setValorTransfFiscal(gr.getValorCusto());
        }

        //se a opcao dos impostos nao existe aborta
        if (opImpostos == null) {
            return;
        }
        //se a expressao nao existe aborta.
        if (!ToolMethods.isStrWithData(opImpostos.getOpcoesImpostos().getExpressaoAnaliseVrTransfNFT())) {
            return;
        }

        for (GradeItemNotaTerceiros gr : item.getGrade()) {
            String str = Context.get(CompOBSDinamica.class).build(
                    //objeto
                    gr,
                    //Expressão
                    opImpostos.getOpcoesImpostos().getExpressaoAnaliseVrTransfNFT(),
                    //Formatar decimal
                    false
            );
            // An empty variable map is passed, so the expression can use only what build wrote
            // into the string.
            Double d = ToolJepExpressionParser.evaluate(str, new HashMap<>());
            gr.setValorTransfFiscal(d);
        }

    }

    /**
     * Last purchase price per unit for purchase CFOPs: product and service value plus commercial,
     * industrial and memo IPI and ICMS ST, over quantity times the grade's conversion factor,
     * whereas the grade cost uses the item's factor. Example: 1100 over quantity 10 with factor 1
     * gives 110.
     */
    private static void atualizarValorCompra(ItemNotaTerceiros item) {
        if (!ToolMethods.isEquals(item.getItemNotaLivroFiscal().getCfop().getCfopCompra(), (short) 1)) {
            return;
        }

        for (GradeItemNotaTerceiros gr : item.getGrade()) {
            Double d = (item.getVrProduto()
                    + item.getVrServico()
                    + item.getItemNotaLivroFiscal().getVrIpiComercio()
                    + item.getItemNotaLivroFiscal().getVrIpiIndustria()
                    + item.getItemNotaLivroFiscal().getVrIpiObservacao()
                    + item.getItemNotaLivroFiscal().getVrIcmsSt())
                    / (item.getQuantidadeTotal() * gr.getFatorConversao());

            gr.setValorUltPrecoCompra(d);
        }
    }

}
