/*
 * Gathers the inputs for one calculation and derives its base from them. Most setters replace a
 * null argument with a default: 0.0 for amounts and NAO for flags. Both constructors pass every
 * value through those setters, so after construction getBaseCalculo can unbox the amounts it
 * reads. getBaseCalculo starts from vrProdServ and then applies the discount, valorDespAcess,
 * freight and insurance, each only when its own flag is SIM.
 */
package com.fenrevio.basementorservice.components.impostos.ipi.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.fornecedor.EnumConstTipoFornecedor;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;

public class IPIParams {

    /**
     * Sets incidenciaIpi, tipoFornecedor and recuperarTributos as well as every calculation value.
     * All of them go through the setters, so the null defaults apply.
     */
    public IPIParams(
            IncidenciaIpi incidenciaIpi, EnumConstTipoFornecedor tipoFornecedor, EnumConstantsMentorSimNao recuperarTributos,
            Double aliquota, Double quantidade, EnumConstantsMentorSimNao tribQuantidade, EnumConstantsMentorEntSaida entSaida,
            Double vrProdServ, Double valorDesconto, Double valorDespAces, Double valorFrete, Double valorSeguro,
            EnumConstantsMentorSimNao incDesconto, EnumConstantsMentorSimNao incDespAces, EnumConstantsMentorSimNao incFrete,
            EnumConstantsMentorSimNao incSeguro, EnumConstantsMentorSimNao ipiCompoeCBIcms
    ){

        setIncidenciaIpi(incidenciaIpi);
        setTipoFornecedor(tipoFornecedor);
        setRecuperarTributos(recuperarTributos);

        setAliquotaIPI(aliquota);
        setQuantidadeItens(quantidade);
        setTribQuantidade(tribQuantidade);
        setEntradaSaida(entSaida);
        setVrProdServ(vrProdServ);
        setValorDesconto(valorDesconto);
        setValorDespAcess(valorDespAces);
        setValorFrete(valorFrete);
        setValorSeguro(valorSeguro);
        setIncluirValorDesconto(incDesconto);
        setIncluirValorDespAcess(incDespAces);
        setIncluirValorFrete(incFrete);
        setIncluirValorSeguro(incSeguro);
        setIpiCompoeBCIcms(ipiCompoeCBIcms);
    }

    /**
     * Skips tipoFornecedor and recuperarTributos, so both stay null. recuperarTributos does not
     * get its NAO default because its setter is never called. Every other value goes through the
     * same setters as in the longer constructor.
     */
    public IPIParams(
            IncidenciaIpi incidenciaIpi, Double aliquota, Double quantidade, EnumConstantsMentorSimNao tribQuantidade,
            EnumConstantsMentorEntSaida entSaida, Double vrProdServ, Double valorDesconto, Double valorDespAces, Double valorFrete,
            Double valorSeguro, EnumConstantsMentorSimNao incDesconto, EnumConstantsMentorSimNao incDespAces, EnumConstantsMentorSimNao incFrete,
            EnumConstantsMentorSimNao incSeguro, EnumConstantsMentorSimNao ipiCompoeCBIcms
    ){

        setIncidenciaIpi(incidenciaIpi);

        setAliquotaIPI(aliquota);
        setQuantidadeItens(quantidade);
        setTribQuantidade(tribQuantidade);
        setEntradaSaida(entSaida);
        setVrProdServ(vrProdServ);
        setValorDesconto(valorDesconto);
        setValorDespAcess(valorDespAces);
        setValorFrete(valorFrete);
        setValorSeguro(valorSeguro);
        setIncluirValorDesconto(incDesconto);
        setIncluirValorDespAcess(incDespAces);
        setIncluirValorFrete(incFrete);
        setIncluirValorSeguro(incSeguro);
        setIpiCompoeBCIcms(ipiCompoeCBIcms);
    }

    //params incidencia
    private IncidenciaIpi incidenciaIpi;
    /**
     * Has no null default, because its setter stores null as is.
     */
    private EnumConstTipoFornecedor tipoFornecedor;
    private EnumConstantsMentorSimNao recuperarTributos;

    //params cálculo
    private Double aliquotaIPI;
    private Double quantidadeItens;
    private EnumConstantsMentorSimNao tribQuantidade;
    private EnumConstantsMentorEntSaida entradaSaida;
    private Double vrProdServ;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorFrete;
    private Double valorSeguro;
    private EnumConstantsMentorSimNao incluirValorDesconto;
    private EnumConstantsMentorSimNao incluirValorDespAcess;
    private EnumConstantsMentorSimNao incluirValorFrete;
    private EnumConstantsMentorSimNao incluirValorSeguro;
    private EnumConstantsMentorSimNao ipiCompoeBCIcms;

    public IncidenciaIpi getIncidenciaIpi() {
        return incidenciaIpi;
    }

    public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
        this.incidenciaIpi = incidenciaIpi;
    }

    public EnumConstTipoFornecedor getTipoFornecedor() {
        return tipoFornecedor;
    }

    public void setTipoFornecedor(EnumConstTipoFornecedor tipoFornecedor) {
        this.tipoFornecedor = tipoFornecedor;
    }

    public EnumConstantsMentorSimNao getRecuperarTributos() {
        return recuperarTributos;
    }

    public void setRecuperarTributos(EnumConstantsMentorSimNao recuperarTributos) {
        // A null flag becomes NAO, so a caller comparing against SIM gets false instead of a null.
        if (recuperarTributos == null) recuperarTributos = EnumConstantsMentorSimNao.NAO;
        this.recuperarTributos = recuperarTributos;
    }

    /**
     * Works in a primitive double, which cannot fail on unboxing because the setter for each
     * amount it reads turns null into 0.0. Only SIM on a flag changes the base; NAO leaves that
     * amount out. Example: vrProdServ 100.0, discount 10.0 with SIM, freight 5.0 with SIM and
     * insurance 3.0 with NAO give 100 - 10 + 5 = 95.0.
     */
    public Double getBaseCalculo() {
        double bc = vrProdServ;
        // The discount is subtracted and nothing clamps the result, so a discount of 15.0 on a
        // vrProdServ of 10.0 yields -5.0.
        if (incluirValorDesconto == EnumConstantsMentorSimNao.SIM) bc -= valorDesconto;
        // valorDespAcess, valorFrete and valorSeguro are each added when their own flag is SIM,
        // independently of each other and of the discount.
        if (incluirValorDespAcess == EnumConstantsMentorSimNao.SIM) bc += valorDespAcess;
        if (incluirValorFrete == EnumConstantsMentorSimNao.SIM) bc += valorFrete;
        if (incluirValorSeguro == EnumConstantsMentorSimNao.SIM) bc += valorSeguro;
        // Autoboxed to Double on return, so the result is never null.
        return bc;
    }

    public Double getAliquotaIPI() {
        return aliquotaIPI;
    }

    public void setAliquotaIPI(Double aliquotaIPI) {
        // A missing rate is stored as 0.0 rather than null.
        if (aliquotaIPI == null) aliquotaIPI = 0.0;
        this.aliquotaIPI = aliquotaIPI;
    }

    public Double getQuantidadeItens() {
        return quantidadeItens;
    }

    public void setQuantidadeItens(Double quantidadeItens) {
        // A null quantity becomes 0.0, the same rule each Double setter in this class follows.
        if (quantidadeItens == null) quantidadeItens = 0.0;
        this.quantidadeItens = quantidadeItens;
    }

    public EnumConstantsMentorSimNao getTribQuantidade() {
        return tribQuantidade;
    }

    public void setTribQuantidade(EnumConstantsMentorSimNao tribQuantidade) {
        // Null becomes NAO, as with the other SimNao flags. The exception is recuperarTributos
        // when the shorter constructor is used.
        if (tribQuantidade == null) tribQuantidade = EnumConstantsMentorSimNao.NAO;
        this.tribQuantidade = tribQuantidade;
    }

    public EnumConstantsMentorEntSaida getEntradaSaida() {
        return entradaSaida;
    }

    public void setEntradaSaida(EnumConstantsMentorEntSaida entradaSaida) {
        // Has no default, so null is kept, unlike the amount and flag setters.
        this.entradaSaida = entradaSaida;
    }

    public Double getVrProdServ() {
        return vrProdServ;
    }

    public void setVrProdServ(Double vrProdServ) {
        // vrProdServ is the starting point of getBaseCalculo. Defaulting it to 0.0 keeps that
        // method from unboxing null, and the base is then built only from the included extras.
        if (vrProdServ == null) vrProdServ = 0.0;
        this.vrProdServ = vrProdServ;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        // A null discount becomes 0.0, so a SIM flag with no amount subtracts nothing from the
        // base.
        if (valorDesconto == null) valorDesconto = 0.0;
        this.valorDesconto = valorDesconto;
    }

    public Double getValorDespAcess() {
        return valorDespAcess;
    }

    public void setValorDespAcess(Double valorDespAcess) {
        if (valorDespAcess == null) valorDespAcess = 0.0;
        this.valorDespAcess = valorDespAcess;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        if (valorFrete == null) valorFrete = 0.0;
        this.valorFrete = valorFrete;
    }

    public Double getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        if (valorSeguro == null) valorSeguro = 0.0;
        this.valorSeguro = valorSeguro;
    }

    public EnumConstantsMentorSimNao getIncluirValorDesconto() {
        return incluirValorDesconto;
    }

    public void setIncluirValorDesconto(EnumConstantsMentorSimNao incluirValorDesconto) {
        // Defaulting to NAO means an unset flag keeps the discount out of the base.
        if (incluirValorDesconto == null) incluirValorDesconto = EnumConstantsMentorSimNao.NAO;
        this.incluirValorDesconto = incluirValorDesconto;
    }

    public EnumConstantsMentorSimNao getIncluirValorDespAcess() {
        return incluirValorDespAcess;
    }

    public void setIncluirValorDespAcess(EnumConstantsMentorSimNao incluirValorDespAcess) {
        if (incluirValorDespAcess == null) incluirValorDespAcess = EnumConstantsMentorSimNao.NAO;
        this.incluirValorDespAcess = incluirValorDespAcess;
    }

    public EnumConstantsMentorSimNao getIncluirValorFrete() {
        return incluirValorFrete;
    }

    public void setIncluirValorFrete(EnumConstantsMentorSimNao incluirValorFrete) {
        if (incluirValorFrete == null) incluirValorFrete = EnumConstantsMentorSimNao.NAO;
        this.incluirValorFrete = incluirValorFrete;
    }

    public EnumConstantsMentorSimNao getIncluirValorSeguro() {
        return incluirValorSeguro;
    }

    public void setIncluirValorSeguro(EnumConstantsMentorSimNao incluirValorSeguro) {
        if (incluirValorSeguro == null) incluirValorSeguro = EnumConstantsMentorSimNao.NAO;
        this.incluirValorSeguro = incluirValorSeguro;
    }

    public EnumConstantsMentorSimNao getIpiCompoeBCIcms() {
        return ipiCompoeBCIcms;
    }

    public void setIpiCompoeBCIcms(EnumConstantsMentorSimNao ipiCompoeBCIcms) {
        // Null becomes NAO. getBaseCalculo does not read this flag; it is only stored and returned
        // here.
        if (ipiCompoeBCIcms == null) ipiCompoeBCIcms = EnumConstantsMentorSimNao.NAO;
        this.ipiCompoeBCIcms = ipiCompoeBCIcms;
    }

}
