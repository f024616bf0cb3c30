/*
 * Adapts a sales quotation, its items, their size grades and their fiscal records to the
 * BaseVenda, BaseItemVenda, BaseGradeItemVenda and BaseItemVendaFiscal views used by the sale
 * value calculation. Each adapter holds a single reference to the wrapped object and forwards
 * reads and writes to it, so totals, discounts, freight, insurance, accessory expenses and tax
 * values written through an adapter land directly on the quotation graph. The top-level adapter
 * hands out item adapters, and each item adapter hands out grade and fiscal adapters; all are
 * built fresh on each call and keep no state of their own. Interface members with no counterpart
 * here return null or 0.0, or drop the value passed in.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemCotVendas;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendas;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendasFiscal;
import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementor.model.vo.ModalidadeIcmsSt;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Header-level adapter over one CotacaoVendas: discount, freight, insurance and accessory-expense
 * inputs are read from the quotation's informed fields, and the calculated results are written
 * back through its setters.
 */
public class InputCalcCotacaoVenda implements BaseVenda {

    /**
     * The quotation that every read and write goes to. The constructor stores it without a check,
     * so a null quotation only fails, with a NullPointerException, on the first method call.
     */
    private CotacaoVendas cotacao;

    public InputCalcCotacaoVenda(CotacaoVendas cotacao) {
        this.cotacao = cotacao;
    }


    /**
     * Builds a new list on every call, with one item adapter per quotation item in the
     * collection's iteration order. Adding or removing list entries leaves the quotation
     * untouched, but each adapter writes straight into its live item. A null item collection makes
     * the for-each throw NullPointerException; an empty one yields an empty list.
     */
    @Override
    public List<BaseItemVenda> itensVenda() {
        List<BaseItemVenda> ret = new LinkedList<>();
        for (ItemCotacaoVendas it : cotacao.getItemCotacaoVendas()) {
            ret.add(new InputCalcItemCotacaoVendas(it));
        }
        return ret;
    }

    /**
     * Type codes for informed accessory expenses, freight and insurance are passed through
     * unchanged from the quotation, null included.
     */
    @Override
    public Short tipoDespAcessInf() {
        return cotacao.getTipoDespAcessInf();
    }

    @Override
    public Short tipoFreteInf() {
        return cotacao.getTipoFreteInf();
    }

    @Override
    public Short tipoSeguroInf() {
        return cotacao.getTipoSeguroInf();
    }

    /**
     * Always null for a quotation, so any caller that reads the consumer type must handle its
     * absence.
     */
    @Override
    public Short tipoConsumidor() {
        return null;
    }

    /**
     * The following getters expose the payment terms, representative, operation nature, company,
     * billing unit, issue date and condPagMut exactly as stored on the quotation; a missing value
     * reaches the caller as null.
     */
    @Override
    public CondicoesPagamento condicoesPagamento() {
        return cotacao.getCondicoesPagamento();
    }

    @Override
    public Representante representante() {
        return cotacao.getRepresentante();
    }

    @Override
    public NaturezaOperacao naturezaOperacao() {
        return cotacao.getNaturezaOperacao();
    }

    @Override
    public Empresa empresa() {
        return cotacao.getEmpresa();
    }

    @Override
    public UnidadeFatCliente unidadeFatCliente() {
        return cotacao.getUnidadeFatCliente();
    }

    @Override
    public Date dataEmissao() {
        return cotacao.getDataEmissao();
    }

    @Override
    public String condPagMut() {
        return cotacao.getCondPagMut();
    }

    /**
     * This setter and the other empty ones below drop their argument, so the mean payment days,
     * item quantity and count, cost, weight, volume, commission total and tax-discounted totals
     * that a caller computes are not kept on the quotation.
     */
    @Override
    public void setDiasMediosCondPag(Short valor) {
    }

    @Override
    public void setQtdeTotalItens(Double valor) {
    }

    @Override
    public void setVlrTotalCusto(Double valor) {
    }

    @Override
    public void setNrTotalItens(Integer valor) {
    }

    /**
     * Gross and net totals are both written through, so after a calculation the quotation carries
     * the figures the caller produced.
     */
    @Override
    public void setValorTotalBruto(Double valor) {
        cotacao.setValorTotalBruto(valor);
    }

    @Override
    public void setValorTotal(Double valor) {
        cotacao.setValorTotal(valor);
    }

    /**
     * Dropped like the other tax-discounted totals; on the item side these totals also read as
     * 0.0.
     */
    @Override
    public void setValorTotalBrutoDescTrib(Double valor) {
    }

    @Override
    public void setValorTotalDescTrib(Double valor) {

    }

    /**
     * Total including taxes is kept on the quotation, whereas the tax-discounted totals above are
     * not.
     */
    @Override
    public void setValorTotalComImpostos(Double valor) {
        cotacao.setValorTotalComImpostos(valor);
    }

    @Override
    public void setPesoTotal(Double valor) {
    }

    @Override
    public void setVolumeTotal(Double valor) {
    }

    /**
     * The commission total is dropped while the percentage just below is stored, so only the
     * percentage is kept on the quotation.
     */
    @Override
    public void setTotalComissao(Double valor) {
    }

    @Override
    public void setPercComissao(Double valor) {
        cotacao.setPercComissao(valor);
    }

    /**
     * The informed discount can be read and overwritten as a value and as a percentage. The
     * quotation keeps whichever pair the caller last wrote, apart from the calculated discount
     * stored through setValorDesconto and setPercDesconto.
     */
    @Override
    public Double valorDescontoInf() {
        return cotacao.getValorDescontoInf();
    }

    @Override
    public void setValorDescontoInf(Double valor) {
        cotacao.setValorDescontoInf(valor);
    }

    @Override
    public Double percDescontoInf() {
        return cotacao.getPercDescontoInf();
    }

    @Override
    public void setPercDescontoInf(Double valor) {
        cotacao.setPercDescontoInf(valor);
    }

    /**
     * Calculated discount, stored in fields apart from the informed ones, so writing it never
     * overwrites what the user entered.
     */
    @Override
    public void setValorDesconto(Double valor) {
        cotacao.setValorDesconto(valor);
    }

    @Override
    public void setPercDesconto(Double valor) {
        cotacao.setPercDesconto(valor);
    }

    /**
     * Freight follows the same scheme as discount: informed value and percentage are readable and
     * writable, and the calculated pair is stored separately through setValorFrete and
     * setPercFrete.
     */
    @Override
    public void setValorFreteInf(Double valor) {
        cotacao.setValorFreteInf(valor);
    }

    @Override
    public void setPercFreteInf(Double valor) {
        cotacao.setPercFreteInf(valor);
    }

    @Override
    public Double valorFreteInf() {
        return cotacao.getValorFreteInf();
    }

    /**
     * Stores the calculated freight percentage; percFreteInf just below reads the informed one, a
     * separate field.
     */
    @Override
    public void setPercFrete(Double valor) {
        cotacao.setPercFrete(valor);
    }

    @Override
    public Double percFreteInf() {
        return cotacao.getPercFreteInf();
    }

    @Override
    public void setValorFrete(Double valor) {
        cotacao.setValorFrete(valor);
    }

    /**
     * Insurance uses the same informed-versus-calculated split as freight and discount.
     */
    @Override
    public Double valorSeguroInf() {
        return cotacao.getValorSeguroInf();
    }

    @Override
    public void setValorSeguroInf(Double valor) {
        cotacao.setValorSeguroInf(valor);
    }

    @Override
    public Double percSeguroInf() {
        return cotacao.getPercSeguroInf();
    }

    @Override
    public void setPercSeguroInf(Double valor) {
        cotacao.setPercSeguroInf(valor);
    }

    @Override
    public void setValorSeguro(Double valor) {
        cotacao.setValorSeguro(valor);
    }

    @Override
    public void setPercSeguro(Double valor) {
        cotacao.setPercSeguro(valor);
    }

    /**
     * Accessory expenses use the same informed-versus-calculated split; the calculated pair goes
     * to setValorDespAcessoria and setPercDespAcessoria.
     */
    @Override
    public Double valorDespAcessoriaInf() {
        return cotacao.getValorDespAcessoriaInf();
    }

    @Override
    public void setValorDespAcessoriaInf(Double valor) {
        cotacao.setValorDespAcessoriaInf(valor);
    }

    @Override
    public Double percDespAcessoriaInf() {
        return cotacao.getPercDespAcessoriaInf();
    }

    @Override
    public void setPercDespAcessoriaInf(Double valor) {
        cotacao.setPercDespAcessoriaInf(valor);
    }

    @Override
    public void setValorDespAcessoria(Double valor) {
        cotacao.setValorDespAcessoria(valor);
    }

    @Override
    public void setPercDespAcessoria(Double valor) {
        cotacao.setPercDespAcessoria(valor);
    }

    /**
     * Returns the quotation's informed discount type, getTipoDescontoInf, so callers of
     * tipoDesconto see the informed code; the item adapter's tipoDesconto reads the item's own
     * field instead.
     */
    @Override
    public Short tipoDesconto() {
        return cotacao.getTipoDescontoInf();
    }

    /**
     * Item adapter over one ItemCotacaoVendas. Totals, quantity, cost, discount, freight,
     * insurance and accessory-expense fields go to the item, while tax-discounted, promotional,
     * per-item informed and apportioned values are reported as 0.0 and their setters drop the
     * value.
     */
    public static class InputCalcItemCotacaoVendas implements BaseItemVenda {

        /**
         * The live item that every call reads or changes; it is the same object held in the
         * quotation's item collection, not a copy.
         */
        private ItemCotacaoVendas itemCotacao;

        public InputCalcItemCotacaoVendas(ItemCotacaoVendas itemCotacao) {
            this.itemCotacao = itemCotacao;
        }

        /**
         * Bruto, total and with-taxes amounts are read from the item, so a header total can be
         * built by summing these over itensVenda.
         */
        @Override
        public Double valorTotalBruto() {
            return this.itemCotacao.getValorTotalBruto();
        }

        @Override
        public Double valorTotal() {
            return this.itemCotacao.getValorTotal();
        }

        /**
         * Constant 0.0 rather than null, so a caller that adds or multiplies this value gets a
         * number back without a null check.
         */
        @Override
        public Double valorTotalBrutoDescTrib() {
            return 0.0;
        }

        @Override
        public Double valorTotalDescTrib() {
            return 0.0;
        }

        @Override
        public Double valorTotalComImpostos() {
            return this.itemCotacao.getValorTotalComImpostos();
        }

        @Override
        public Double valorDesconto() {
            return this.itemCotacao.getValorDesconto();
        }

        @Override
        public Double valorDespesaAcessoria() {
            return this.itemCotacao.getValorDespesaAcessoria();
        }

        @Override
        public Double valorSeguro() {
            return this.itemCotacao.getValorSeguro();
        }

        @Override
        public Double valorFrete() {
            return this.itemCotacao.getValorFrete();
        }

        @Override
        public Double percComissao() {
            return this.itemCotacao.getPercComissao();
        }

        /**
         * Short codes for per-item discount, freight, insurance and accessory-expense settings,
         * passed through from the item and possibly null.
         */
        @Override
        public Short descontoItem() {
            return this.itemCotacao.getDescontoItem();
        }

        @Override
        public Short freteItem() {
            return this.itemCotacao.getFreteItem();
        }

        @Override
        public Short seguroItem() {
            return this.itemCotacao.getSeguroItem();
        }

        @Override
        public Short despAcessItem() {
            return this.itemCotacao.getDespAcessItem();
        }

        /**
         * Always null; a quotation item has no condition type to report.
         */
        @Override
        public Short tipoCondicao() {
            return null;
        }

        /**
         * Quantity is both readable and writable, so a caller may replace it, for instance with a
         * quantity summed from the grades.
         */
        @Override
        public Double quantidadeTotal() {
            return this.itemCotacao.getQuantidadeTotal();
        }

        /**
         * Dropped; valorTotalDescTrib on this adapter keeps returning 0.0 whatever is passed here.
         */
        @Override
        public void setValorTotalDescTrib(Double valor) {

        }

        @Override
        public void setValorTotal(Double valor) {
            this.itemCotacao.setValorTotal(valor);
        }

        /**
         * Dropped; a quotation item keeps no bank-credit value through this adapter.
         */
        @Override
        public void setValorBancoCredito(Double valor) {

        }

        @Override
        public void setValorTotalBruto(Double valor) {
            this.itemCotacao.setValorTotalBruto(valor);
        }

        @Override
        public void setValorTotalBrutoDescTrib(Double valor) {

        }

        /**
         * Writes the quantity onto the live item, so it replaces whatever quantity the item held
         * before.
         */
        @Override
        public void setQuantidadeTotal(Double valor) {
            this.itemCotacao.setQuantidadeTotal(valor);
        }

        /**
         * Cost, unit price and the discount, freight, accessory and insurance percentages are read
         * straight from the item; a setter below exists for each of these but the unit price.
         */
        @Override
        public Double valorCusto() {
            return this.itemCotacao.getValorCusto();
        }

        @Override
        public Double valorUnitario() {
            return this.itemCotacao.getValorUnitario();
        }

        @Override
        public Double percDesconto() {
            return this.itemCotacao.getPercDesconto();
        }

        @Override
        public Double percFrete() {
            return this.itemCotacao.getPercFrete();
        }

        @Override
        public Double percDespesaAcessoria() {
            return this.itemCotacao.getPercDespesaAcessoria();
        }

        @Override
        public Double percSeguro() {
            return this.itemCotacao.getPercSeguro();
        }

        @Override
        public void setValorDespesaAcessoria(Double valor) {
            this.itemCotacao.setValorDespesaAcessoria(valor);
        }

        /**
         * The tax-discount percentage and the tax-discounted unit price both read as 0.0; with a
         * zero percentage a caller gets no tax-discounted amount from the item.
         */
        @Override
        public Double percDescTrib() {
            return 0.0;
        }

        /**
         * Dropped, so valorUnitarioDescTrib just below keeps returning 0.0.
         */
        @Override
        public void setValorUnitarioDescTrib(Double valor) {

        }

        @Override
        public Double valorUnitarioDescTrib() {
            return 0.0;
        }

        @Override
        public void setValorSeguro(Double valor) {
            this.itemCotacao.setValorSeguro(valor);
        }

        @Override
        public void setPercSeguro(Double valor) {
            this.itemCotacao.setPercSeguro(valor);
        }

        @Override
        public void setPercDespesaAcessoria(Double valor) {
            this.itemCotacao.setPercDespesaAcessoria(valor);
        }

        /**
         * Cost is writable on the item, so the value read back by valorCusto after this call is
         * the one just set.
         */
        @Override
        public void setValorCusto(Double valor) {
            this.itemCotacao.setValorCusto(valor);
        }

        @Override
        public void setValorFrete(Double valor) {
            this.itemCotacao.setValorFrete(valor);
        }

        @Override
        public void setPercFrete(Double valor) {
            this.itemCotacao.setPercFrete(valor);
        }

        @Override
        public void setPercDesconto(Double valor) {
            this.itemCotacao.setPercDesconto(valor);
        }

        @Override
        public void setValorDesconto(Double valor) {
            this.itemCotacao.setValorDesconto(valor);
        }

        /**
         * Minimum value and product come straight from the item; a null product reaches the caller
         * as null.
         */
        @Override
        public Double valorMinimo() {
            return this.itemCotacao.getValorMinimo();
        }

        @Override
        public Produto produto() {
            return this.itemCotacao.getProduto();
        }

        @Override
        public ModeloFiscal modeloFiscal() {
            return itemCotacao.getModeloFiscal();
        }

        /**
         * Returns a fiscal adapter over the item's fiscal record and creates that record when it
         * is missing, so a read here can change the item. The record created is linked back to the
         * item, and later calls wrap it again instead of creating another. Each call builds a new
         * adapter, but all adapters for the same item share one fiscal record.
         */
        @Override
        public BaseItemVendaFiscal itemVendaFiscal() {
            // Only a null record is replaced; an existing one, with any tax values already on it,
            // is reused as is.
            if (itemCotacao.getItemCotacaoVendasFiscal() == null) {
                itemCotacao.setItemCotacaoVendasFiscal(new ItemCotacaoVendasFiscal());
                // Links the new fiscal record back to its item, so the two refer to each other
                // from the first call on.
                itemCotacao.getItemCotacaoVendasFiscal().setItemCotacaoVendas(itemCotacao);
            }
            // Re-reads the record from the item, so the adapter wraps the attached record whether
            // it was just created or already there.
            return new InputCalcItemCotacaoFiscal(itemCotacao.getItemCotacaoVendasFiscal());
        }

        /**
         * A new list on every call, with one grade adapter per entry of the item's grade
         * collection; a null grade collection makes the for-each throw NullPointerException.
         */
        @Override
        public List<BaseGradeItemVenda> grades() {
            List<BaseGradeItemVenda> ret = new LinkedList<>();
            for (GradeItemCotVendas gr : this.itemCotacao.getGrade()) {
                ret.add(new InputCalcGradeItemCotacao(gr));
            }
            return ret;
        }

        /**
         * Replaces the item's fiscal model, so modeloFiscal returns the new model from then on.
         */
        @Override
        public void setModeloFiscal(ModeloFiscal valor) {
            itemCotacao.setModeloFiscal(valor);
        }

        /**
         * Item-level type codes for discount, freight, accessory expense and insurance, passed
         * through unchanged.
         */
        @Override
        public Short tipoDesconto() {
            return itemCotacao.getTipoDesconto();
        }

        @Override
        public Short tipoFrete() {
            return itemCotacao.getTipoFrete();
        }

        @Override
        public Short tipoDespAcessoria() {
            return itemCotacao.getTipoDespAcessoria();
        }

        @Override
        public Short tipoSeguro() {
            return itemCotacao.getTipoSeguro();
        }

        /**
         * Promotional discount reads always report 0.0 and the setters for value, percentage,
         * reference value and promotion table drop their argument, so no promotional discount is
         * stored on a quotation item through this adapter.
         */
        @Override
        public Double percDescontoPromocional() {
            return 0.0;
        }

        @Override
        public void setValorDescontoPromocional(Double valor) {

        }

        @Override
        public void setPercDescontoPromocional(Double valor) {

        }

        @Override
        public void setValorReferenciaDescontoPromocional(Double valor) {

        }

        @Override
        public Double valorDescontoTrib() {
            return 0.0;
        }

        @Override
        public Double valorDescontoPromocional() {
            return 0.0;
        }

        /**
         * Unlike the tax-discounted setters, the total with taxes is written to the item and can
         * be read back through valorTotalComImpostos.
         */
        @Override
        public void setValorTotalComImpostos(Double valor) {
            itemCotacao.setValorTotalComImpostos(valor);

        }

        /**
         * Per-item informed and apportioned amounts for freight, accessory expense, insurance and
         * discount all read as 0.0, so a caller summing them over the items gets 0.0.
         */
        @Override
        public Double valorFreteItemInf() {
            return 0.0;
        }

        @Override
        public Double valorFreteRateado() {
            return 0.0;
        }

        @Override
        public Double valorDespAcessItemInf() {
            return 0.0;
        }

        @Override
        public Double valorDespAcessRateado() {
            return 0.0;
        }

        @Override
        public Double valorSeguroItemInf() {
            return 0.0;
        }

        @Override
        public Double valorSeguroRateado() {
            return 0.0;
        }

        @Override
        public Double valorDescontoItemInf() {
            return 0.0;
        }

        @Override
        public Double valorDescontoRateado() {
            return 0.0;
        }

        /**
         * Dropped; no promotion table is attached to the item.
         */
        @Override
        public void setTabPrecoPromocoesProd(TabelaPrecoPromocoesProd tabelaPrecoPromocoesProd) {

        }

        /**
         * The CBS/IBS tax parameter is read-write, so the value set here is the one
         * paramTribCbsIbsClass returns.
         */
        @Override
        public void setParamTribCbsIbsClass(ParamTribCbsIbsClass valor) {
            itemCotacao.setParamTribCbsIbsClass(valor);
        }

        @Override
        public ParamTribCbsIbsClass paramTribCbsIbsClass() {
            return itemCotacao.getParamTribCbsIbsClass();
        }
    }


    /**
     * Grade adapter that exposes only the quantity of one GradeItemCotVendas entry; it has no
     * setters, so it cannot change the grade.
     */
    public static class InputCalcGradeItemCotacao implements BaseGradeItemVenda {

        /**
         * The wrapped grade entry, stored without a null check.
         */
        private GradeItemCotVendas grade;

        public InputCalcGradeItemCotacao(GradeItemCotVendas grade) {
            this.grade = grade;
        }

        /**
         * Read from the grade as is; a null quantity reaches the caller as null.
         */
        @Override
        public Double quantidade() {
            return this.grade.getQuantidade();
        }
    }

    /**
     * Fiscal adapter over one ItemCotacaoVendasFiscal, normally the record itemVendaFiscal creates
     * or reuses. Every getter and setter forwards to the record, so tax values computed by a
     * caller are kept on the item's fiscal data.
     */
    public static class InputCalcItemCotacaoFiscal implements BaseItemVendaFiscal {

        /**
         * The fiscal record that all reads and writes go to, shared by every adapter built for the
         * same item.
         */
        private ItemCotacaoVendasFiscal itemFiscal;

        public InputCalcItemCotacaoFiscal(ItemCotacaoVendasFiscal itemFiscal) {
            this.itemFiscal = itemFiscal;
        }

        /**
         * Readable withheld and other tax amounts: CIDE, INSS, IRRF, Funrural, social
         * contribution, ISS, the Lei10833 amount, others and SEST/SENAT, each returned as stored
         * and possibly null.
         */
        @Override
        public Double valorCIDE() {
            return itemFiscal.getValorCIDE();
        }

        @Override
        public Double vrInss() {
            return itemFiscal.getVrInss();
        }

        @Override
        public Double vrIrrf() {
            return itemFiscal.getVrIrrf();
        }

        @Override
        public Double vrFunrural() {
            return itemFiscal.getVrFunrural();
        }

        @Override
        public Double vrContSoc() {
            return itemFiscal.getVrContSoc();
        }

        @Override
        public Double vrIss() {
            return itemFiscal.getVrIss();
        }

        @Override
        public Double vrLei10833() {
            return itemFiscal.getVrLei10833();
        }

        @Override
        public Double vrOutros() {
            return itemFiscal.getVrOutros();
        }

        @Override
        public Double valorSestSenat() {
            return itemFiscal.getValorSestSenat();
        }

        /**
         * ICMS, dispensed ICMS and ICMS without appropriation are readable, so a caller can feed
         * an earlier result into a later step.
         */
        @Override
        public Double vrIcms() {
            return itemFiscal.getVrIcms();
        }

        @Override
        public Double vrICMSDispensado() {
            return itemFiscal.getVrICMSDispensado();
        }

        @Override
        public Double vrIcmsSemAprov() {
            return itemFiscal.getVrIcmsSemAprov();
        }

        /**
         * Of the IPI amounts, only observacao and industria can be read back; the other IPI
         * buckets are write-only through this adapter.
         */
        @Override
        public Double vrIpiObservacao() {
            return itemFiscal.getVrIpiObservacao();
        }

        /**
         * Incidence and modality objects for ICMS, IPI and PIS/COFINS, and for ICMS and ICMS-ST,
         * come with setters too, so a caller can resolve and store them before computing the
         * values.
         */
        @Override
        public IncidenciaIcms incidenciaIcms() {
            return itemFiscal.getIncidenciaIcms();
        }

        @Override
        public IncidenciaIpi incidenciaIpi() {
            return itemFiscal.getIncidenciaIpi();
        }

        @Override
        public IncidenciaPisCofins incidenciaPisCofins() {
            return itemFiscal.getIncidenciaPisCofins();
        }

        @Override
        public ModalidadeIcms modalidadeIcms() {
            return itemFiscal.getModalidadeIcms();
        }

        @Override
        public ModalidadeIcmsSt modalidadeIcmsSt() {
            return itemFiscal.getModalidadeIcmsSt();
        }

        @Override
        public void setIncidenciaIcms(IncidenciaIcms valor) {
            itemFiscal.setIncidenciaIcms(valor);
        }

        @Override
        public void setIncidenciaIpi(IncidenciaIpi valor) {
            itemFiscal.setIncidenciaIpi(valor);
        }

        @Override
        public void setIncidenciaPisCofins(IncidenciaPisCofins valor) {
            itemFiscal.setIncidenciaPisCofins(valor);
        }

        @Override
        public void setModalidadeIcms(ModalidadeIcms valor) {
            itemFiscal.setModalidadeIcms(valor);
        }

        @Override
        public void setModalidadeIcmsSt(ModalidadeIcmsSt valor) {
            itemFiscal.setModalidadeIcmsSt(valor);
        }

        /**
         * Each withheld tax is stored as a value and a rate pair; with a rate of 11.0 on a base of
         * 1000.0, for example, a caller would store 110.0 as the value, and this adapter keeps
         * both numbers as given.
         */
        @Override
        public void setVrInss(Double valor) {
            itemFiscal.setVrInss(valor);
        }

        @Override
        public void setAliquotaInss(Double valor) {
            itemFiscal.setAliquotaInss(valor);
        }

        @Override
        public void setVrContSoc(Double valor) {
            itemFiscal.setVrContSoc(valor);
        }

        @Override
        public void setAliquotaContSoc(Double valor) {
            itemFiscal.setAliquotaContSoc(valor);
        }

        @Override
        public void setVrFunrural(Double valor) {
            itemFiscal.setVrFunrural(valor);
        }

        @Override
        public void setAliquotaFunrural(Double valor) {
            itemFiscal.setAliquotaFunrural(valor);
        }

        /**
         * CIDE also stores a quantity base along with value and rate, for a charge computed per
         * quantity.
         */
        @Override
        public void setValorCIDE(Double valor) {
            itemFiscal.setValorCIDE(valor);
        }

        @Override
        public void setAliquotaCIDE(Double valor) {
            itemFiscal.setAliquotaCIDE(valor);
        }

        @Override
        public void setQuantidadeBCCIDE(Double valor) {
            itemFiscal.setQuantidadeBCCIDE(valor);
        }

        @Override
        public void setVrIrrf(Double valor) {
            itemFiscal.setVrIrrf(valor);
        }

        @Override
        public void setAliquotaIrrf(Double valor) {
            itemFiscal.setAliquotaIrrf(valor);
        }

        @Override
        public void setVrIss(Double valor) {
            itemFiscal.setVrIss(valor);
        }

        @Override
        public void setAliquotaIss(Double valor) {
            itemFiscal.setAliquotaIss(valor);
        }

        @Override
        public void setVrLei10833(Double valor) {
            itemFiscal.setVrLei10833(valor);
        }

        @Override
        public void setAliquotaLei10833(Double valor) {
            itemFiscal.setAliquotaLei10833(valor);
        }

        @Override
        public void setVrOutros(Double valor) {
            itemFiscal.setVrOutros(valor);
        }

        @Override
        public void setAliquotaOutros(Double valor) {
            itemFiscal.setAliquotaOutros(valor);
        }

        @Override
        public void setValorSestSenat(Double valor) {
            itemFiscal.setValorSestSenat(valor);
        }

        @Override
        public void setAliquotaSestSenat(Double valor) {
            itemFiscal.setAliquotaSestSenat(valor);
        }

        /**
         * IPI rate plus its comercio, industria, isento, observacao, outros and tributado buckets
         * are stored exactly as passed, each in its own field.
         */
        @Override
        public void setAliquotaIpi(Double valor) {
            itemFiscal.setAliquotaIpi(valor);
        }

        @Override
        public void setVrIpiComercio(Double valor) {
            itemFiscal.setVrIpiComercio(valor);
        }

        @Override
        public void setVrIpiIndustria(Double valor) {
            itemFiscal.setVrIpiIndustria(valor);
        }

        @Override
        public void setVrIpiIsento(Double valor) {
            itemFiscal.setVrIpiIsento(valor);
        }

        @Override
        public void setVrIpiObservacao(Double valor) {
            itemFiscal.setVrIpiObservacao(valor);
        }

        @Override
        public void setVrIpiOutros(Double valor) {
            itemFiscal.setVrIpiOutros(valor);
        }

        @Override
        public void setVrIpiTributado(Double valor) {
            itemFiscal.setVrIpiTributado(valor);
        }

        /**
         * PIS and COFINS each store a rate, a calculation base, a value and an ST value.
         */
        @Override
        public void setAliquotaPis(Double valor) {
            itemFiscal.setAliquotaPis(valor);
        }

        @Override
        public void setVrBCPis(Double valor) {
            itemFiscal.setVrBCPis(valor);
        }

        @Override
        public void setVrPis(Double valor) {
            itemFiscal.setVrPis(valor);
        }

        @Override
        public void setVrPisSt(Double valor) {
            itemFiscal.setVrPisSt(valor);
        }

        @Override
        public void setAliquotaCofins(Double valor) {
            itemFiscal.setAliquotaCofins(valor);
        }

        @Override
        public void setVrBCCofins(Double valor) {
            itemFiscal.setVrBCCofins(valor);
        }

        @Override
        public void setVrCofins(Double valor) {
            itemFiscal.setVrCofins(valor);
        }

        @Override
        public void setVrCofinsSt(Double valor) {
            itemFiscal.setVrCofinsSt(valor);
        }

        /**
         * ICMS rate, base, value and the ST base and value are stored separately, so ST amounts
         * never overwrite normal ICMS amounts.
         */
        @Override
        public void setAliquotaIcms(Double valor) {
            itemFiscal.setAliquotaIcms(valor);
        }

        @Override
        public void setVrBcCalculoIcmsSt(Double valor) {
            itemFiscal.setVrBcCalculoIcmsSt(valor);
        }

        @Override
        public void setVrBcCalculoIcms(Double valor) {
            itemFiscal.setVrBcCalculoIcms(valor);
        }

        @Override
        public void setVrIcmsSt(Double valor) {
            itemFiscal.setVrIcmsSt(valor);
        }

        @Override
        public void setVrIcms(Double valor) {
            itemFiscal.setVrIcms(valor);
        }

        /**
         * Simples ICMS rate and value are kept in their own fields, apart from the normal ICMS
         * rate and value.
         */
        @Override
        public void setAliquotaICMSSimples(Double valor) {
            itemFiscal.setAliquotaICMSSimples(valor);
        }

        @Override
        public void setValorICMSSimples(Double valor) {
            itemFiscal.setValorICMSSimples(valor);
        }

        /**
         * Isento, outros and tributado ICMS buckets, plus the no-appropriation and dispensed
         * amounts, are each stored in their own field.
         */
        @Override
        public void setVrIcmsIsento(Double valor) {
            itemFiscal.setVrIcmsIsento(valor);
        }

        @Override
        public void setVrIcmsOutros(Double valor) {
            itemFiscal.setVrIcmsOutros(valor);
        }

        @Override
        public void setVrIcmsTributado(Double valor) {
            itemFiscal.setVrIcmsTributado(valor);
        }

        @Override
        public void setVrIcmsSemAprov(Double valor) {
            itemFiscal.setVrIcmsSemAprov(valor);
        }

        @Override
        public void setVrICMSDispensado(Double valor) {
            itemFiscal.setVrICMSDispensado(valor);
        }

        /**
         * ICMS-ST adjustments: standard discount, change index and ST rate, stored as given.
         */
        @Override
        public void setDescontoPadraoIcmsST(Double valor) {
            itemFiscal.setDescontoPadraoIcmsST(valor);
        }

        @Override
        public void setIndiceAlteracaoIcmsST(Double valor) {
            itemFiscal.setIndiceAlteracaoIcmsST(valor);
        }

        @Override
        public void setAliquotaIcmsST(Double valor) {
            itemFiscal.setAliquotaIcmsST(valor);
        }

        /**
         * FCP, FCP-ST and retained FCP-ST each store a value, a base and a rate.
         */
        @Override
        public void setValorFCP(Double valor) {
            itemFiscal.setValorFCP(valor);
        }

        @Override
        public void setValorFCPSt(Double valor) {
            itemFiscal.setValorFCPSt(valor);
        }

        @Override
        public void setValorFCPStRetido(Double valor) {
            itemFiscal.setValorFCPStRetido(valor);
        }

        @Override
        public void setValorBCFCP(Double valor) {
            itemFiscal.setValorBCFCP(valor);
        }

        @Override
        public void setValorBCFCPSt(Double valor) {
            itemFiscal.setValorBCFCPSt(valor);
        }

        @Override
        public void setValorBCFCPStRetido(Double valor) {
            itemFiscal.setValorBCFCPStRetido(valor);
        }

        @Override
        public void setAliquotaFCP(Double valor) {
            itemFiscal.setAliquotaFCP(valor);
        }

        @Override
        public void setAliquotaFCPSt(Double valor) {
            itemFiscal.setAliquotaFCPSt(valor);
        }

        @Override
        public void setAliquotaFCPStRetido(Double valor) {
            itemFiscal.setAliquotaFCPStRetido(valor);
        }

        /**
         * Reads back the ICMS rate stored by setAliquotaIcms above, so a caller can use it in a
         * later step.
         */
        @Override
        public Double aliquotaIcms() {
            return itemFiscal.getAliquotaIcms();
        }

        /**
         * This adapter offers no setter for the non-withheld INSS value, so it returns whatever
         * the record holds.
         */
        @Override
        public Double vrInssNaoRetido() {
            return itemFiscal.getVrInssNaoRetido();
        }

        @Override
        public Double vrIpiIndustria() {
            return this.itemFiscal.getVrIpiIndustria();
        }

        /**
         * Reads back the ICMS-ST value that setVrIcmsSt wrote; the ICMS-ST return value below has
         * no setter here.
         */
        @Override
        public Double vrIcmsSt() {
            return itemFiscal.getVrIcmsSt();
        }

        @Override
        public Double vrDevICMSST() {
            return itemFiscal.getVrDevICMSST();
        }

        /**
         * Reads back the FCP-ST value written by setValorFCPSt, for callers that add it to other
         * amounts.
         */
        @Override
        public Double valorFCPSt() {
            return itemFiscal.getValorFCPSt();
        }
    }
}
