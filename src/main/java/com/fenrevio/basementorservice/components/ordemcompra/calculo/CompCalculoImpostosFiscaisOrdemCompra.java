/*
 * Computes the fiscal values of each purchase order item and writes them into the item and its
 * fiscal-book record (ItemOrdemCompraLivroFiscal). The per-item method first derives the total
 * quantity from the grades and splits the gross value into product or service. It then runs the
 * IPI, ICMS and other-tax helpers, feeding the IPI result into the ICMS step. Last, it derives the
 * fiscal total and the unit cost from the values those steps left on the item and record. calcular
 * applies this to every item of an order, using the order's supplier unit and company.
 */
package com.fenrevio.basementorservice.components.ordemcompra.calculo;

import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProduto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.ordemcompra.calculo.impl.AuxCalculoIcmsItemOrdemCompra;
import com.fenrevio.basementorservice.components.ordemcompra.calculo.impl.AuxCalculoIpiItemOrdemCompra;
import com.fenrevio.basementorservice.components.ordemcompra.calculo.impl.AuxCalculoOutrosImpostosItemOrdemCompra;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompCalculoImpostosFiscaisOrdemCompra extends BaseMethods {

    /**
     * Used only to look up the company's accounting record, which is passed to the ICMS
     * calculation.
     */
    @Autowired
    private ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidade;

    public void calcular(
            OrdemCompra ordemCompra,
            OpcoesImpostosEmp opcoesImpostos) throws Exception {

        // A null item list leaves the order untouched; every item is calculated with the same
        // supplier unit, company and tax options.
        if (ordemCompra.getItemOrdemCompra() != null) {
            for (ItemOrdemCompra item : ordemCompra.getItemOrdemCompra()) {
                calcularImpostosFiscaisItOrdemCompra(
                        item,
                        ordemCompra.getUnidadeFatFornecedor(),
                        ordemCompra.getEmpresa(),
                        opcoesImpostos);
            }
        }
    }


    /**
     * Mutates item and its fiscal record in place. The product must be non-null. The value getters
     * used in the sums are unboxed, so a null Double among them fails with a NullPointerException.
     */
    public void calcularImpostosFiscaisItOrdemCompra(
            ItemOrdemCompra item,
            UnidadeFatFornecedor fornecedor,
            Empresa empresa,
            OpcoesImpostosEmp opcoesImpostos) throws Exception {

        Produto produto = item.getProduto();

        // Creates the fiscal record on first use so the tax steps below always have a target to
        // write into.
        if (item.getItemOrdemCompraLF() == null) {
            item.setItemOrdemCompraLF(new ItemOrdemCompraLivroFiscal());
        }
        ItemOrdemCompraLivroFiscal itLF = item.getItemOrdemCompraLF();

        // Stored on the item because the ICMS parameters and the unit-cost division both read
        // getQuantidadeTotal.
        Double qtdTotal = getQuantidadeTotal(item.getGradeItemOrdemCompra());
        item.setQuantidadeTotal(qtdTotal);

        // Example: 10 units at 12.5 give 125.0.
        Double vlrProduto = qtdTotal * item.getValorUnitario();

        // The discount is negated, so the base is extras minus discount. Example: discount 5,
        // freight 10, others 0 gives 5.0. The product value is not part of this base.
        Double bcCalculoGeral = (item.getValorDesconto() * -1)
                + item.getValorDespAcessoria()
                + item.getValorFrete()
                + item.getVrSeguro()
                + item.getValorAgregado();

        // Service items add their value to the base and get IRRF, INSS and ISS as percent rates of
        // it. Example: service 100, extras 0, ISS 5 gives 5.0. All ICMS and IPI fields are zeroed
        // and the product value is set to 0.
        if (!isNull(produto.getTipoProduto()) && isEquals(produto.getTipoProduto(), EnumConstTipoProduto.SERVICO.getValue())) {
            item.setVrServico(vlrProduto);
            bcCalculoGeral = bcCalculoGeral + (item.getVrServico());

            itLF.setVrIrrf((produto.getAliquotaIrrf() / 100) * bcCalculoGeral);
            itLF.setVrInss((produto.getAliquotaInss() / 100) * bcCalculoGeral);
            itLF.setVrIss((produto.getAliquotaIss() / 100) * bcCalculoGeral);
            itLF.setAliquotaIcms(0.0);
            itLF.setAliquotaIpi(0.0);
            itLF.setVrBcCalculoIcmsSt(0.0);
            itLF.setVrDifAliquota(0.0);
            itLF.setVrIcms(0.0);
            itLF.setVrIcmsIsento(0.0);
            itLF.setVrIcmsOutros(0.0);
            itLF.setVrIcmsSemAprov(0.0);
            itLF.setVrIcmsSt(0.0);
            itLF.setVrIcmsTributado(0.0);
            item.setVrProduto(0.0);
        } else {
            // Goods keep the product value and zero the service value, so the later sums add only
            // one of the two.
            item.setVrProduto(vlrProduto);
            item.setVrServico(0.0);
        }
        // Without a fiscal model or supplier, no tax helper runs, and total and cost read whatever
        // tax values the record already holds.
        if ((!isNull(item.getModeloFiscal())) && (!isNull(fornecedor))) {
            // IPI goes first because its result is an input of the ICMS calculation.
            IPICalculado ipiCalculado = calcularIpiItemOrdemCompra(itLF, item, fornecedor);
            calcularIcmsItemOrdemCompra(itLF, item, fornecedor, empresa, ipiCalculado, opcoesImpostos);
            calculoOutrosImpostos(item.getItemOrdemCompraLF(), item);
        }
        // Total and cost must come after the tax steps because they read IPI, ICMS ST, PIS and
        // COFINS from the record.
        setValorTotal(item, itLF);
        setValorCusto(item, itLF);
    }


    private IPICalculado calcularIpiItemOrdemCompra(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            UnidadeFatFornecedor fornecedor) throws ExceptionImpostoIPI {

        AuxCalculoIpiItemOrdemCompra aux = new AuxCalculoIpiItemOrdemCompra();

        return aux.calculaValoresIpiItemOrdemCompra(itLF, item, fornecedor);

    }

    /**
     * Queries the company's accounting record on every call, once per item.
     */
    private IcmsCalculado calcularIcmsItemOrdemCompra(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            UnidadeFatFornecedor fornecedor,
            Empresa empresa,
            IPICalculado ipiCalculado,
            OpcoesImpostosEmp opcoesImpostos) throws ExceptionImpostoIcms, InstantiationException, IllegalAccessException {

        AuxCalculoIcmsItemOrdemCompra aux = new AuxCalculoIcmsItemOrdemCompra();

        return aux.calculaValoresIcmsItemOrdemCompra(itLF, item, fornecedor, ipiCalculado, empresa,
                serviceEmpresaContabilidade.findByEmpresa(empresa), opcoesImpostos);

    }

    private void calculoOutrosImpostos(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item) throws Exception {

        AuxCalculoOutrosImpostosItemOrdemCompra aux = new AuxCalculoOutrosImpostosItemOrdemCompra();

        aux.calculoOutrosImpostos(itLF, item);

    }

    /**
     * Goods plus services, minus discount, plus freight, insurance, accessory expenses, both IPI
     * values and ICMS ST, minus waived ICMS, rounded to 2 places. Example: 125 product, 5
     * discount, 10 freight, 6 IPI industry gives 136.0.
     */
    private void setValorTotal(ItemOrdemCompra item, ItemOrdemCompraLivroFiscal itLF) {

        Double valor =
                item.getVrProduto()
                        + item.getVrServico()
                        - item.getValorDesconto()
                        + item.getValorFrete()
                        + item.getVrSeguro()
                        + item.getValorDespAcessoria()
                        + itLF.getVrIpiIndustria()
                        + itLF.getVrIpiObservacao()
                        + itLF.getVrIcmsSt()
                        - itLF.getVrIcmsDispensado();

        itLF.setValorTotal(arredondaNumero(valor, 2));

    }

    /**
     * Builds the item's total cost, nets out the recoverable taxes, then turns it into a unit cost
     * per converted quantity.
     */
    private void setValorCusto(ItemOrdemCompra item, ItemOrdemCompraLivroFiscal itLF) {

        // Unlike the total, the cost includes the rate difference, external freight and the added
        // value, and subtracts COFINS, PIS and commercial IPI.
        item.setValorCusto(
                item.getVrProduto()
                        + item.getVrServico()
                        - item.getValorDesconto()
                        + item.getValorFrete()
                        + item.getVrSeguro()
                        + item.getValorDespAcessoria()
                        + itLF.getVrIcmsSt()
                        + itLF.getVrDifAliquota()
                        + itLF.getVrFreteExterno()
                        - itLF.getVrCofins()
                        - itLF.getVrPis()
                        - itLF.getVrIpiComercio()
                        + item.getValorAgregado()
        );

        ModeloFiscal modeloFiscal = item.getModeloFiscal();

        // The ICMS credit is taken off the cost only when the ICMS model says taxes are recovered.
        if (((!isNull(modeloFiscal))
                && (!isNull(modeloFiscal.getModeloFiscalIcms())))
                && (isAffimative(modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms()))) {
            item.setValorCusto(item.getValorCusto() - (itLF.getVrIcms()));
        }

        // Likewise, the Simples ICMS credit is taken off only when the model asks for it.
        if (((!isNull(modeloFiscal))
                && (!isNull(modeloFiscal.getModeloFiscalIcms())))
                && (isAffimative(modeloFiscal.getModeloFiscalIcms().getCalcularIcmsSimples()))) {
            item.setValorCusto(item.getValorCusto() - (itLF.getValorIcmsSimples()));
        }

        item.setValorCusto(item.getValorCusto() + (itLF.getVrIpiObservacao()));
        // Converts the cost to a unit cost. Example: 120.0 over quantity 10 with factor 12 gives
        // 1.0. Quantity or factor 0 gives a unit cost of 0.
        double divisorCusto = item.getQuantidadeTotal() * item.getFatorConversao();
        item.setValorCusto(divisorCusto != 0 ? item.getValorCusto() / divisorCusto : 0.0);
        // Kept to 6 decimals because it is a per-unit figure.
        item.setValorCusto(arredondaNumero(item.getValorCusto(), 6));

    }


    /**
     * Sums the grade quantities; a null list gives 0.0, and a null quantity on a grade fails on
     * unboxing.
     */
    private Double getQuantidadeTotal(List<GradeItemOrdemCompra> grades) {
        double qtdTotal = 0;
        if (!isNull(grades)) {
            for (GradeItemOrdemCompra grade : grades) {
                qtdTotal += grade.getQuantidade();
            }
        }
        return qtdTotal;
    }

}
