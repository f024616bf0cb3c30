/*
 * Holds the inputs for one item's PIS and COFINS calculation: the monetary amounts, the two rates,
 * the entry/exit kind, the calculation types and yes/no flags that pick which amounts join each
 * tax's base. Every setter except those for incidenciaPisCofins and entradaSaida replaces null
 * with a default: 0.0 for amounts, rates and quantity, NAO for flags, and CALCULAR for calculation
 * types. Both constructors assign through these setters, so the defaults apply from construction
 * on. getBaseCalculoPis and getBaseCalculoCofins derive each base from the stored fields on every
 * call, with nothing cached.
 */
package com.fenrevio.basementorservice.components.impostos.piscofins.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;

/**
 * Instances stay mutable through the public setters, so a later setter call changes what the next
 * base computation returns.
 */
public class PisCofinsParams {

    /**
     * Stored exactly as given, with no null default, and not read by any computation in this
     * class.
     */
    private IncidenciaPisCofins incidenciaPisCofins;
    /**
     * Rates are only stored here; neither base method multiplies by them.
     */
    private Double aliquotaPis;
    private Double aliquotaCofins;
    /**
     * The only enum field with no null default, so it may hold null.
     */
    private EnumConstantsMentorEntSaida entradaSaida;
    /**
     * Calculation types are stored for the caller to read; nothing in this class branches on them.
     */
    private EnumConstTipoCalcPisCofins tipoCalcPis;
    private EnumConstTipoCalcPisCofins tipoCalcCofins;

    /**
     * The ST types are set independently of the plain types and also default to CALCULAR when
     * null.
     */
    private EnumConstTipoCalcPisCofins tipoCalcPisST;
    private EnumConstTipoCalcPisCofins tipoCalcCofinsST;

    /**
     * These amounts are unboxed by the base methods, which only works because their setters never
     * store null.
     */
    private Double vrProdServ;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorFrete;
    private Double valorSeguro;
    /**
     * Read by no method in this class, unlike the other amounts.
     */
    private Double quantidadeTotal;

    /**
     * PIS inclusion flags; only SIM changes the base, so NAO and any other constant leave the
     * amount out.
     */
    private EnumConstantsMentorSimNao incluirValorDescontoPis;
    private EnumConstantsMentorSimNao incluirValorDespAcessPis;
    private EnumConstantsMentorSimNao incluirValorFretePis;
    private EnumConstantsMentorSimNao incluirValorSeguroPis;

    /**
     * COFINS flags are kept apart from the PIS ones, so the two bases can differ for the same
     * amounts.
     */
    private EnumConstantsMentorSimNao incluirValorDescontoCofins;
    private EnumConstantsMentorSimNao incluirValorDespAcessCofins;
    private EnumConstantsMentorSimNao incluirValorFreteCofins;
    private EnumConstantsMentorSimNao incluirValorSeguroCofins;

    /**
     * Takes separate flags for each tax. The calculation types arrive in the order PIS, PIS ST,
     * COFINS, COFINS ST, which differs from the field order, so positional callers must follow
     * this signature. Each value passes through its setter so null inputs receive the defaults.
     */
    public PisCofinsParams(
            IncidenciaPisCofins incidenciaPisCofins,
            Double aliquotaPis, Double aliquotaCofins,
            EnumConstantsMentorEntSaida entradaSaida, Double vrProdServ, Double valorDesconto, Double valorDespAcess,
            Double valorFrete, Double valorSeguro, Double quantidadeTotal, EnumConstantsMentorSimNao incluirValorDescontoPis, EnumConstantsMentorSimNao incluirValorDespAcessPis,
            EnumConstantsMentorSimNao incluirValorFretePis, EnumConstantsMentorSimNao incluirValorSeguroPis,
            EnumConstantsMentorSimNao incluirValorDescontoCofins, EnumConstantsMentorSimNao incluirValorDespAcessCofins,
            EnumConstantsMentorSimNao incluirValorFreteCofins, EnumConstantsMentorSimNao incluirValorSeguroCofins,
            EnumConstTipoCalcPisCofins tipoCalcPis, EnumConstTipoCalcPisCofins tipoCalcPisST,
            EnumConstTipoCalcPisCofins tipoCalcCofins, EnumConstTipoCalcPisCofins tipoCalcCofinsST) {
        this.setIncidenciaPisCofins(incidenciaPisCofins);
        this.setAliquotaPis(aliquotaPis);
        this.setAliquotaCofins(aliquotaCofins);
        this.setEntradaSaida(entradaSaida);
        this.setVrProdServ(vrProdServ);
        this.setValorDesconto(valorDesconto);
        this.setValorDespAcess(valorDespAcess);
        this.setValorFrete(valorFrete);
        this.setValorSeguro(valorSeguro);
        this.setIncluirValorDescontoPis(incluirValorDescontoPis);
        this.setIncluirValorDespAcessPis(incluirValorDespAcessPis);
        this.setIncluirValorFretePis(incluirValorFretePis);
        this.setIncluirValorSeguroPis(incluirValorSeguroPis);
        this.setIncluirValorDescontoCofins(incluirValorDescontoCofins);
        this.setIncluirValorDespAcessCofins(incluirValorDespAcessCofins);
        this.setIncluirValorFreteCofins(incluirValorFreteCofins);
        this.setIncluirValorSeguroCofins(incluirValorSeguroCofins);
        this.setTipoCalcCofins(tipoCalcCofins);
        this.setTipoCalcPis(tipoCalcPis);

        this.setTipoCalcCofinsST(tipoCalcCofinsST);
        this.setTipoCalcPisST(tipoCalcPisST);
        this.setQuantidadeTotal(quantidadeTotal);
    }

    /**
     * Takes one set of flags and one plain and one ST calculation type, copying each to both
     * taxes. Because the flags match, getBaseCalculoPis and getBaseCalculoCofins always return the
     * same value for objects built here until a setter changes one side; the two rates can still
     * differ.
     */
    public PisCofinsParams(
            IncidenciaPisCofins incidenciaPisCofins,
            Double aliquotaPis, Double aliquotaCofins,
            EnumConstantsMentorEntSaida entradaSaida, Double vrProdServ, Double valorDesconto, Double valorDespAcess,
            Double valorFrete, Double valorSeguro, Double quantidadeTotal, EnumConstantsMentorSimNao incluirValorDesconto, EnumConstantsMentorSimNao incluirValorDespAcess,
            EnumConstantsMentorSimNao incluirValorFrete, EnumConstantsMentorSimNao incluirValorSeguro,
            EnumConstTipoCalcPisCofins tipoCalcPisCofins, EnumConstTipoCalcPisCofins tipoCalcPisCofinsST) {
        this.setIncidenciaPisCofins(incidenciaPisCofins);
        this.setAliquotaPis(aliquotaPis);
        this.setAliquotaCofins(aliquotaCofins);
        this.setEntradaSaida(entradaSaida);
        this.setVrProdServ(vrProdServ);
        this.setValorDesconto(valorDesconto);
        this.setValorDespAcess(valorDespAcess);
        this.setValorFrete(valorFrete);
        this.setValorSeguro(valorSeguro);
        this.setIncluirValorDescontoPis(incluirValorDesconto);
        this.setIncluirValorDespAcessPis(incluirValorDespAcess);
        this.setIncluirValorFretePis(incluirValorFrete);
        this.setIncluirValorSeguroPis(incluirValorSeguro);
        this.setIncluirValorDescontoCofins(incluirValorDesconto);
        this.setIncluirValorDespAcessCofins(incluirValorDespAcess);
        this.setIncluirValorFreteCofins(incluirValorFrete);
        this.setIncluirValorSeguroCofins(incluirValorSeguro);
        this.setTipoCalcCofins(tipoCalcPisCofins);
        this.setTipoCalcPis(tipoCalcPisCofins);

        this.setTipoCalcCofinsST(tipoCalcPisCofinsST);
        this.setTipoCalcPisST(tipoCalcPisCofinsST);

        this.setQuantidadeTotal(quantidadeTotal);
    }

    public IncidenciaPisCofins getIncidenciaPisCofins() {
        return incidenciaPisCofins;
    }

    public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
        this.incidenciaPisCofins = incidenciaPisCofins;
    }

    public Double getAliquotaPis() {
        return aliquotaPis;
    }

    /**
     * A null rate becomes 0.0, so after construction this getter never returns null.
     */
    public void setAliquotaPis(Double aliquotaPis) {
        if (aliquotaPis == null) {
            aliquotaPis = 0.0;
        }
        this.aliquotaPis = aliquotaPis;
    }

    public Double getAliquotaCofins() {
        return aliquotaCofins;
    }

    public void setAliquotaCofins(Double aliquotaCofins) {
        if (aliquotaCofins == null) {
            aliquotaCofins = 0.0;
        }
        this.aliquotaCofins = aliquotaCofins;
    }

    /**
     * Starts from the product or service value, subtracts the discount and adds the accessory
     * expenses, freight and insurance, each only when its PIS flag is SIM. Example: value 100,
     * discount 10 (SIM), accessory expenses 5 (NAO), freight 20 (SIM), insurance 3 (SIM) gives 100
     * - 10 + 20 + 3 = 113. No lower bound is applied, so a discount above the value yields a
     * negative base.
     */
    public Double getBaseCalculoPis() {
        // Unboxing here relies on setVrProdServ having turned null into 0.0.
        double bc = vrProdServ;
        // The discount is the only term subtracted; every other included term is added.
        if (incluirValorDescontoPis == EnumConstantsMentorSimNao.SIM) {
            bc = bc - valorDesconto;
        }
        if (incluirValorDespAcessPis == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorDespAcess;
        }
        if (incluirValorFretePis == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorFrete;
        }
        if (incluirValorSeguroPis == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorSeguro;
        }
        return bc;
    }

    public Double getVrProdServ() {
        return vrProdServ;
    }

    /**
     * Null becomes 0.0, so a missing value starts the bases at zero.
     */
    public void setVrProdServ(Double vrProdServ) {
        if (vrProdServ == null) {
            vrProdServ = 0.0;
        }
        this.vrProdServ = vrProdServ;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    /**
     * The same null-to-0.0 rule as the other amounts lets an omitted discount contribute nothing
     * even when its flag is SIM.
     */
    public void setValorDesconto(Double valorDesconto) {
        if (valorDesconto == null) {
            valorDesconto = 0.0;
        }
        this.valorDesconto = valorDesconto;
    }

    public Double getValorDespAcess() {
        return valorDespAcess;
    }

    public void setValorDespAcess(Double valorDespAcess) {
        if (valorDespAcess == null) {
            valorDespAcess = 0.0;
        }
        this.valorDespAcess = valorDespAcess;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        if (valorFrete == null) {
            valorFrete = 0.0;
        }
        this.valorFrete = valorFrete;
    }

    public Double getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        if (valorSeguro == null) {
            valorSeguro = 0.0;
        }
        this.valorSeguro = valorSeguro;
    }

    public EnumConstantsMentorSimNao getIncluirValorDescontoPis() {
        return incluirValorDescontoPis;
    }

    /**
     * Null becomes NAO, meaning the discount stays out of the PIS base unless SIM is passed
     * explicitly.
     */
    public void setIncluirValorDescontoPis(EnumConstantsMentorSimNao incluirValorDescontoPis) {
        if (incluirValorDescontoPis == null) {
            incluirValorDescontoPis = EnumConstantsMentorSimNao.NAO;
        }
        this.incluirValorDescontoPis = incluirValorDescontoPis;
    }

    public EnumConstantsMentorSimNao getIncluirValorDespAcessPis() {
        return incluirValorDespAcessPis;
    }

    public void setIncluirValorDespAcessPis(EnumConstantsMentorSimNao incluirValorDespAcessPis) {
        if (incluirValorDespAcessPis == null) {
            incluirValorDespAcessPis = EnumConstantsMentorSimNao.NAO;
        }
        this.incluirValorDespAcessPis = incluirValorDespAcessPis;
    }

    public EnumConstantsMentorSimNao getIncluirValorFretePis() {
        return incluirValorFretePis;
    }

    public void setIncluirValorFretePis(EnumConstantsMentorSimNao incluirValorFretePis) {
        if (incluirValorFretePis == null) {
            incluirValorFretePis = EnumConstantsMentorSimNao.NAO;
        }
        this.incluirValorFretePis = incluirValorFretePis;
    }

    public EnumConstantsMentorSimNao getIncluirValorSeguroPis() {
        return incluirValorSeguroPis;
    }

    /**
     * Like the other flag setters, null becomes NAO here.
     */
    public void setIncluirValorSeguroPis(EnumConstantsMentorSimNao incluirValorSeguroPis) {
        if (incluirValorSeguroPis == null) {
            incluirValorSeguroPis = EnumConstantsMentorSimNao.NAO;
        }
        this.incluirValorSeguroPis = incluirValorSeguroPis;
    }

    public EnumConstantsMentorSimNao getIncluirValorDescontoCofins() {
        return incluirValorDescontoCofins;
    }

    /**
     * Changing this flag affects only getBaseCalculoCofins; the PIS discount flag is separate.
     */
    public void setIncluirValorDescontoCofins(EnumConstantsMentorSimNao incluirValorDescontoCofins) {
        if (incluirValorDescontoCofins == null) {
            incluirValorDescontoCofins = EnumConstantsMentorSimNao.NAO;
        }
        this.incluirValorDescontoCofins = incluirValorDescontoCofins;
    }

    public EnumConstantsMentorSimNao getIncluirValorDespAcessCofins() {
        return incluirValorDespAcessCofins;
    }

    public void setIncluirValorDespAcessCofins(EnumConstantsMentorSimNao incluirValorDespAcessCofins) {
        if (incluirValorDespAcessCofins == null) {
            incluirValorDespAcessCofins = EnumConstantsMentorSimNao.NAO;
        }
        this.incluirValorDespAcessCofins = incluirValorDespAcessCofins;
    }

    public EnumConstantsMentorSimNao getIncluirValorFreteCofins() {
        return incluirValorFreteCofins;
    }

    public void setIncluirValorFreteCofins(EnumConstantsMentorSimNao incluirValorFreteCofins) {
        if (incluirValorFreteCofins == null) {
            incluirValorFreteCofins = EnumConstantsMentorSimNao.NAO;
        }
        this.incluirValorFreteCofins = incluirValorFreteCofins;
    }

    public EnumConstantsMentorSimNao getIncluirValorSeguroCofins() {
        return incluirValorSeguroCofins;
    }

    public void setIncluirValorSeguroCofins(EnumConstantsMentorSimNao incluirValorSeguroCofins) {
        if (incluirValorSeguroCofins == null) {
            incluirValorSeguroCofins = EnumConstantsMentorSimNao.NAO;
        }
        this.incluirValorSeguroCofins = incluirValorSeguroCofins;
    }

    /**
     * Follows the same steps as getBaseCalculoPis but reads the COFINS flags. Example: with the
     * amounts above and only the freight flag set to SIM, the result is 100 + 20 = 120 even if the
     * PIS base is 113.
     */
    public Double getBaseCalculoCofins() {
        double bc = vrProdServ;
        if (incluirValorDescontoCofins == EnumConstantsMentorSimNao.SIM) {
            bc = bc - valorDesconto;
        }
        if (incluirValorDespAcessCofins == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorDespAcess;
        }
        if (incluirValorFreteCofins == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorFrete;
        }
        if (incluirValorSeguroCofins == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorSeguro;
        }
        return bc;
    }

    public EnumConstantsMentorEntSaida getEntradaSaida() {
        return entradaSaida;
    }

    /**
     * Unlike the other setters, this one keeps a null as given.
     */
    public void setEntradaSaida(EnumConstantsMentorEntSaida entradaSaida) {
        this.entradaSaida = entradaSaida;
    }

    public EnumConstTipoCalcPisCofins getTipoCalcPis() {
        return tipoCalcPis;
    }

    /**
     * Null becomes CALCULAR, so an omitted type is never stored as null.
     */
    public void setTipoCalcPis(EnumConstTipoCalcPisCofins tipoCalcPis) {
        if (tipoCalcPis == null) {
            tipoCalcPis = EnumConstTipoCalcPisCofins.CALCULAR;
        }
        this.tipoCalcPis = tipoCalcPis;
    }

    public EnumConstTipoCalcPisCofins getTipoCalcCofins() {
        return tipoCalcCofins;
    }

    public void setTipoCalcCofins(EnumConstTipoCalcPisCofins tipoCalcCofins) {
        if (tipoCalcCofins == null) {
            tipoCalcCofins = EnumConstTipoCalcPisCofins.CALCULAR;
        }
        this.tipoCalcCofins = tipoCalcCofins;
    }

    public EnumConstTipoCalcPisCofins getTipoCalcPisST() {
        return tipoCalcPisST;
    }

    /**
     * The ST type has its own CALCULAR default, independent of the value stored by setTipoCalcPis.
     */
    public void setTipoCalcPisST(EnumConstTipoCalcPisCofins tipoCalcPisST) {
        if (tipoCalcPisST == null) {
            tipoCalcPisST = EnumConstTipoCalcPisCofins.CALCULAR;
        }
        this.tipoCalcPisST = tipoCalcPisST;
    }

    public EnumConstTipoCalcPisCofins getTipoCalcCofinsST() {
        return tipoCalcCofinsST;
    }

    /**
     * Null becomes CALCULAR here as well, even when the shared-flag constructor copied a null ST
     * type to both taxes.
     */
    public void setTipoCalcCofinsST(EnumConstTipoCalcPisCofins tipoCalcCofinsST) {
        if (tipoCalcCofinsST == null) {
            tipoCalcCofinsST = EnumConstTipoCalcPisCofins.CALCULAR;
        }
        this.tipoCalcCofinsST = tipoCalcCofinsST;
    }

    public Double getQuantidadeTotal() {
        return quantidadeTotal;
    }

    /**
     * Null becomes 0.0; the quantity is stored only and never enters either base.
     */
    public void setQuantidadeTotal(Double quantidadeTotal) {
        if (quantidadeTotal == null) {
            quantidadeTotal = 0.0;
        }
        this.quantidadeTotal = quantidadeTotal;
    }

}
